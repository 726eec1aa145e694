/*
 * Sends the surface size and a glow value to a fragment shader. The glow starts at 8 and is
 * replaced through setIntensity from the base class's stored value. The width and height fields
 * are refreshed from the size source on each applyUniforms.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class SixteenBitsEffect extends BaseShaderFilter {

    private ScreenSize sizeSource;
    private int widthLoc, heightLoc, glowLoc;

    /**
     * Sent as 8 until setIntensity changes it.
     */
    private float glow = 8.0f;

    private int width, height;

    public SixteenBitsEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-58458448402006L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        // Reads the base class's field after super.setIntensity, not the parameter itself.
        glow = this.value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        // Refreshed on every upload, so the fields always hold the latest size.
        width = sizeSource.getWidth();
        height = sizeSource.getHeight();
        GLES20.glUniform1f(widthLoc, width);
        GLES20.glUniform1f(heightLoc, height);
        GLES20.glUniform1f(glowLoc, glow);
    }

    @Override
    public void onInit() {
        super.onInit();

        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-65935986464342L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-65961756268118L));

        glowLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-65991821039190L));

    }
}
