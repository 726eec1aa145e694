package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size and intensity uniforms.
 *
 */
public class ChromaMiddleEffect extends BaseShaderFilter {
    /**
     * Feeds the screen width, height and an intensity to the fragment shader. The size comes from
     * the holder on every applyUniforms call, not once at construction.
     */
    private final ScreenSize screenSize;

    /**
     * Sent as the intensity uniform; starts at 0.002.
     */
    private float intensity = 0.002f;

    private int widthLocation;
    private int heightLocation;
    private int intensityLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public ChromaMiddleEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-131215194396246L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        intensity = newIntensity;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(intensityLocation, intensity);
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        // Locations belong to the linked program, so this must run after linking. Missing names
        // give -1, which glUniform1f ignores.
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-135042010256982L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-135067780060758L));
        intensityLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-135097844831830L));
    }
}
