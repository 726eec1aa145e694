/*
 * Sends a fragment shader the screen size and three colour values, which come from built-in
 * defaults or from an RgbColor passed to setColor. onInit finds the five uniform locations.
 * applyUniforms sends all five on each call, so a setColor takes effect on the next call. start,
 * stop and update only delegate to the base class.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import app.imaging.RgbColor;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class InMiddleEffect extends BaseShaderFilter {

    /**
     * Each instance holds its own three, so setColor on one changes only what it sends.
     */
    private float lowValue = 0.804f;
    private float midValue = 0.996f;
    private float highValue = 0.016f;
    private int widthLocation, heightLocation;
    private int lowLocation, midLocation, highLocation;


    private final ScreenSize size;

    public InMiddleEffect(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringDecoder.decode(-545868517021270L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void setColor(RgbColor colors) {
        super.setColor(colors);
        // Red, green and blue map in that order to low, mid and high, and the getters' results are
        // sent as given, without range checks.
        lowValue = colors.getRed();
        midValue = colors.getGreen();
        highValue = colors.getBlue();
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
        // Sent every frame from this instance's values.
        GLES20.glUniform1f(lowLocation, lowValue);
        GLES20.glUniform1f(midLocation, midValue);
        GLES20.glUniform1f(highLocation, highValue);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must run before applyUniforms, since until then every location is 0. A name the shader
        // lacks yields -1, which glUniform1f ignores.
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-550421182355030L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-550446952158806L));
        lowLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-550477016929878L));
        midLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-550507081700950L));
        highLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-550537146472022L));
    }
}
