/*
 * Shader pass driven by a smoothing float and the live screen size: the constructor sets the
 * fragment shader, onInit resolves the three uniform locations, and applyUniforms pushes smooth,
 * width and height every time it runs.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class EdgeEffect extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    private float smooth = 0.04f;

    private int widthLoc, heightLoc, smoothLoc;

    public EdgeEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-425944440182358L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        // Copies the inherited value field rather than the parameter; this line sits after the
        // super call so it sees whatever that call left in value.
        this.smooth = this.value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(smoothLoc, smooth);
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();

        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-428847838074454L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-428873607878230L));

        smoothLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-428903672649302L));

    }
}
