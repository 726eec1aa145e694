/*
 * Feeds a fragment shader a center point and the current screen width and height. The center
 * starts at half the size read in the constructor and afterwards changes only through setCenter.
 * onInit resolves the four uniform locations, after which applyUniforms sends all four on each
 * call.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class Rg3dEffect extends BaseShaderFilter {

    private float centerX = 0;
    private float centerY = 0;
    private int centerXLocation, centerYLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public Rg3dEffect(final ScreenSize size) {
        this.size = size;
        // For a 720 by 1280 size the default is (360, 640); it is not recomputed if the size
        // changes later.
        centerX = size.getWidth() / 2.0f;
        centerY = size.getHeight() / 2.0f;
        setFragmentShader(StringDecoder.decode(-642217518372438L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setCenter(float x, float y) {
        super.setCenter(x, y);
        centerX = x;
        centerY = y;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(centerXLocation, centerX);
        GLES20.glUniform1f(centerYLocation, centerY);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        centerXLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-647113781089878L));
        centerYLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-647143845860950L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-647173910632022L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-647199680435798L));
    }
}
