/*
 * Feeds a decoded fragment shader the screen width and height and a radius. onInit resolves the
 * locations and applyUniforms re-sends all three values on each call.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class AudienceEffect extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    private float radius = 160.0f;

    private int widthLoc, heightLoc, radiusLoc;

    public AudienceEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-44478329853526L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        // The argument is used directly, not the base's stored value, so the radius uniform is
        // exactly what the caller passed; before any call it is 160.
        this.radius = value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());

        GLES20.glUniform1f(radiusLoc, radius);
    }

    @Override
    public void onInit() {
        super.onInit();

        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-51590795695702L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-51616565499478L));

        // If a name is not an active uniform, GL returns -1 here and the matching glUniform1f call
        // is silently ignored.
        radiusLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-51646630270550L));
    }
}
