/*
 * Extends the bitmap-based filter with a single bitmap resource and sends the screen size plus a
 * radius. The fragment shader comes from getFragmentShader, not from setFragmentShader.
 * setIntensity writes the radius and onInit finds the uniform locations. applyUniforms sends
 * width, height and radius on each call.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;
import app.texture.BitmapFilter;

/**
 * Bitmap filter with screen size and radius parameters.
 */

public class LutFilter extends BitmapFilter {
    private final ScreenSize screenSize;

    private int widthLocation;
    private int heightLocation;
    private int radiusLocation;

    /**
     * Static, so every LutFilter shares one radius: setIntensity on any instance changes what all
     * instances send on their next applyUniforms.
     */
    private static float radius = 1.0f;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public LutFilter(Context context, String bitmapResource, ScreenSize screenSize) {
        // The single resource name is wrapped in a one-element array for the base constructor.
        super(context, new String[]{bitmapResource});
        this.screenSize = screenSize;
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        radius = newIntensity;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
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
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-194819365082710L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-194845134886486L));
        // Must run before applyUniforms, which otherwise sends all three values to location 0.
        radiusLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-194875199657558L));
    }

    @Override
    protected String getFragmentShader() {
        return StringDecoder.decode(-186465653691990L);
    }
}
