package app.filter;

import android.opengl.GLES20;
import app.imaging.RgbColor;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size, factor and color parameters.
 *
 */
public class ColorKeyEffect extends BaseShaderFilter {
    /**
     * Sends the screen size, a factor and a key color to the fragment shader.
     */
    private final ScreenSize screenSize;

    private float factor = 1.0f;

    /**
     * Each ColorKeyEffect holds its own key color, and a new instance starts with these defaults.
     */
    private float red = 0.804f;
    private float green = 0.996f;
    private float blue = 0.016f;

    private int widthLocation;
    private int heightLocation;
    private int factorLocation;
    private int redLocation;
    private int greenLocation;
    private int blueLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public ColorKeyEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-502957498766934L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        // The factor uniform takes the intensity as given, with no clamping; it starts at 1.0.
        factor = newIntensity;
    }

    /**
     * Sets the color.
     *
     * @param color The color.
     */
    @Override
    public void setColor(RgbColor color) {
        super.setColor(color);
        // Components go to the shader unchanged; the defaults lie between 0 and 1.
        red = color.getRed();
        green = color.getGreen();
        blue = color.getBlue();
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
        GLES20.glUniform1f(factorLocation, factor);
        GLES20.glUniform1f(redLocation, red);
        GLES20.glUniform1f(greenLocation, green);
        GLES20.glUniform1f(blueLocation, blue);
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-508042740045398L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-508068509849174L));
        factorLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-508098574620246L));
        redLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-508145819260502L));
        greenLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-508175884031574L));
        blueLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-508205948802646L));
    }
}
