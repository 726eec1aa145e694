/*
 * Sends a fragment shader the screen size and a glow value. The constructor sets the shader
 * source, setIntensity replaces the glow, and onInit finds the three uniform locations.
 * applyUniforms sends width, height and glow on each call.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size parameter and one adjustable value.
 *
 */
public class OrangeTvEffect extends BaseShaderFilter {
    private final ScreenSize screenSize;

    /**
     * Starts at 240 and is sent as given. setIntensity applies no range check, and the new value
     * reaches the shader on the next applyUniforms.
     */
    private float glow = 240.0f;

    private int widthLocation;
    private int heightLocation;
    private int glowLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public OrangeTvEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-158827539142230L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        glow = newIntensity;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
        GLES20.glUniform1f(glowLocation, glow);
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        // The locations stay 0 until this runs, so it must come before applyUniforms. A uniform
        // name the shader lacks yields -1, which glUniform1f ignores.
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-163629312579158L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-163655082382934L));
        glowLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-163685147154006L));
    }
}
