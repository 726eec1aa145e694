/*
 * Drives a fragment shader with a pixel size and the screen width and height as float uniforms.
 * onInit resolves the three locations and applyUniforms uploads them, so the first must come
 * before the second. pixelSize starts at 128 and is replaced in setIntensity.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class GameBoyEffect extends BaseShaderFilter {

    private float pixelSize = 128;
    private ScreenSize size;
    private int sizeLocation, widthLocation, heightLocation;
    /**
     * Hold the last size read in applyUniforms; they are refreshed on every call and used only
     * there.
     */
    private int width, height;

    public GameBoyEffect(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringDecoder.decode(-304225067013718L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float size) {
        super.setIntensity(size);
        // Uses value set by the base class.
        this.pixelSize = value;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(sizeLocation, pixelSize);
        width = size.getWidth();
        height = size.getHeight();

        GLES20.glUniform1f(widthLocation, width);
        GLES20.glUniform1f(heightLocation, height);
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-308833566922326L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-308859336726102L));
        sizeLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-308889401497174L));
    }
}
