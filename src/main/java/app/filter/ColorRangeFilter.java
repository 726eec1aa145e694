package app.filter;

import android.opengl.GLES20;
import app.display.ScreenSize;
import app.imaging.RgbColor;
import app.shader.BaseShaderFilter;
import app.util.StringLookup;

/**
 * Passes low, mid and high values, taken from an RgbColor, to the shader.
 */
public class ColorRangeFilter extends BaseShaderFilter {

    /**
     * These three are static. Every instance shares them, so setColors on one changes what all
     * instances send on the next frame.
     */
    private static float lowValue = 0.804f;
    private static float midValue = 0.996f;
    private static float highValue = 0.016f;
    private int widthLocation, heightLocation;
    private int lowLocation, midLocation, highLocation;


    private final ScreenSize size;

    public ColorRangeFilter(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringLookup.get(-545868517021270L));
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
    public void setColors(RgbColor colors) {
        super.setColors(colors);
        // Red, green and blue become the low, mid and high values, in that order.
        lowValue = colors.getRed();
        midValue = colors.getGreen();
        highValue = colors.getBlue();
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
        // Sent every frame from the shared statics, so an instance shows colors set through
        // another instance.
        GLES20.glUniform1f(lowLocation, lowValue);
        GLES20.glUniform1f(midLocation, midValue);
        GLES20.glUniform1f(highLocation, highValue);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-550421182355030L));
        heightLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-550446952158806L));
        lowLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-550477016929878L));
        midLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-550507081700950L));
        highLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-550537146472022L));
    }
}
