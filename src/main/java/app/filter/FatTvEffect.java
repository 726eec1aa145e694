/*
 * Gives a fragment shader a radius and the screen width and height as float uniforms, looked up
 * once in onInit and uploaded on each applyUniforms call. The radius starts at 700 and changes
 * only through setIntensity, while width and height are re-read from the ScreenSize on every call.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class FatTvEffect extends BaseShaderFilter {

    private float radius = 700;
    private int radiusLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public FatTvEffect(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringDecoder.decode(-297439018686038L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float radius) {
        super.setIntensity(radius);
        // Takes value from the base class, not the argument, so the shader gets whatever
        // the base setAmount stored.
        this.radius = value;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-301149870429782L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-301175640233558L));
        radiusLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-301205705004630L));
    }
}
