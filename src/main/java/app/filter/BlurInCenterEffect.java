/*
 * Feeds a fragment shader a scale factor and the screen dimensions. The constructor installs the
 * decoded shader source, and setIntensity replaces the scale, which is 2.0 by default.
 * applyUniforms uploads width, height and scale through the locations that onInit found.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size and scale parameters.
 *
 */
public class BlurInCenterEffect extends BaseShaderFilter {
    private final ScreenSize screenSize;

    private float scale = 2.0f;

    private int widthLocation;
    private int heightLocation;
    private int scaleLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public BlurInCenterEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-530780296910422L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        // The argument goes straight into the uniform with no clamping, so a value of 0 reaches
        // the shader as 0.
        scale = newIntensity;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // glUniform1f writes to the GL program currently in use, so this must run while the
        // filter's program is bound.
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
        GLES20.glUniform1f(scaleLocation, scale);
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-533318622582358L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-533344392386134L));
        scaleLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-533374457157206L));
    }

}
