/*
 * Sends a fragment shader the screen size and a level value. onInit finds the three uniform
 * locations, and applyUniforms sends the level, width and height on each call.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class LegoEffect extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    /**
     * Starts at 0.2, and whatever it holds is sent unchanged on every applyUniforms.
     */
    private float level = 0.2f;

    private int widthLoc, heightLoc, levelLoc;

    public LegoEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-403438811551318L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        this.level = this.value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(levelLoc, level);
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();

        // The locations are 0 until this runs, so it must come before applyUniforms. A -1 returned
        // for a name the shader lacks makes the matching glUniform1f a no-op.
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-406986454537814L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-407012224341590L));

        levelLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-407042289112662L));

    }
}
