/*
 * Drives a fragment shader with three float uniforms: screen width, screen height and a radius.
 * The constructor installs the shader source, onInit resolves the uniform locations from program,
 * and applyUniforms sends the current values, so onInit has to run before applyUniforms.
 * setIntensity is the only way the radius changes.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size and radius parameters.
 *
 */
public class PixelationEffect extends BaseShaderFilter {
    private final ScreenSize screenSize;

    private final float constantA = 1f;
    private final float constantB = 0.83f;
    private final float constantC = 0.0f;
    private final float constantD = 0.0f;
    private final float constantE = 0.17000002f;
    private final float constantF = 1f;
    /**
     * Default radius until setIntensity replaces it.
     */
    private float radius = 12f;

    private int widthLocation;
    private int heightLocation;
    private int radiusLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public PixelationEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-499203697350230L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        // The intensity becomes the radius unscaled and unclamped, so 5 sends a radius uniform of
        // 5 on the next applyUniforms.
        radius = newIntensity;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // The size is read from screenSize on every call rather than stored, so any new size the
        // holder reports reaches the shader.
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
        GLES20.glUniform1f(radiusLocation, radius);
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-502863009486422L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-502888779290198L));
        radiusLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-502918844061270L));
    }

}
