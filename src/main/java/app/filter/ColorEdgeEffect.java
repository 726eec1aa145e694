/*
 * Supplies a decoded fragment shader with a centre point, a radius, an RGB colour and the screen
 * size, eight float uniforms in all. Each value has a default, the centre defaulting to
 * mid-screen. setIntensity, setColor and setCenter override the defaults, onInit resolves the
 * eight locations, and applyUniforms uploads every value on each call.
 */
package app.filter;

import android.opengl.GLES20;
import app.imaging.RgbColor;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with center point, radius, color and screen size parameters.
 *
 */
public class ColorEdgeEffect extends BaseShaderFilter {
    private final ScreenSize screenSize;

    private float radius = 80.0f;
    /**
     * setColor copies whatever RgbColor returns into these floats, so their range follows that
     * class.
     */
    private float red = 0.804f;
    private float green = 0.996f;
    private float blue = 0.016f;
    private float centerX = 0.0f;
    private float centerY = 0.0f;

    private int centerXLocation;
    private int centerYLocation;
    private int widthLocation;
    private int heightLocation;
    private int radiusLocation;
    private int redLocation;
    private int greenLocation;
    private int blueLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public ColorEdgeEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;

        // The default centre is half the size as read at construction; for example, 1080×1920
        // gives (540, 960). It is not recomputed if the size changes later.
        centerX = screenSize.getWidth() / 2.0f;
        centerY = screenSize.getHeight() / 2.0f;

        setFragmentShader(StringDecoder.decode(-175680990811734L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        // Intensity controls the radius here; the radius starts at 80.
        radius = newIntensity;
    }

    /**
     * Sets the color.
     *
     * @param color The color.
     */
    @Override
    public void setColor(RgbColor color) {
        super.setColor(color);
        red = color.getRed();
        green = color.getGreen();
        blue = color.getBlue();
    }

    @Override
    public void setCenter(float centerX, float centerY) {
        super.setCenter(centerX, centerY);
        // Centre coordinates are stored exactly as given; no conversion to another coordinate
        // space happens here.
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(centerXLocation, centerX);
        GLES20.glUniform1f(centerYLocation, centerY);
        // Width and height are read live, while the centre stays as stored; after a resize, the
        // default centre is no longer recomputed from the new size.
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
        GLES20.glUniform1f(radiusLocation, radius);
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
        // The eight lookups read program, so they must follow super.onInit(); any name the shader
        // lacks yields -1.
        centerXLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-186220840556118L));
        centerYLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-186250905327190L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-186280970098262L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-186306739902038L));
        radiusLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-186336804673110L));
        redLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-186375459378774L));
        greenLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-186405524149846L));
        blueLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-186435588920918L));
    }
}
