/*
 * Sends a wave center point and the surface size to a fragment shader. The center starts at the
 * middle of the surface measured at construction and is replaced by setCenter, which also logs the
 * new point. Width and height are read fresh from the surface on every applyUniforms call, while
 * the center changes only through setCenter. update adds no per-frame state.
 */
package app.filter;

import android.opengl.GLES20;
import com.blankj.utilcode.util.LogUtils;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class RgbWaveEffect extends BaseShaderFilter {

    private final ScreenSize surface;
    private int centerXLoc;
    private int centerYLoc;
    private int widthLoc;
    private int heightLoc;
    private float centerX = 0f;
    private float centerY = 0f;

    public RgbWaveEffect(ScreenSize surface) {
        this.surface = surface;
        // For a 1080×1920 surface the default center is (540, 960); later size changes do not move
        // it.
        this.centerX = surface.getWidth() / 2.f;
        this.centerY = surface.getHeight() / 2.f;

        setFragmentShader(StringDecoder.decode(-357104704362070L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setCenter(float x, float y) {
        super.setCenter(x,y);
        // Stored as given, with no clamping to the surface bounds.
        this.centerX  = x;
        this.centerY = y;

        LogUtils.i(StringDecoder.decode(-360708181923414L),
                StringDecoder.decode(-360738246694486L) + centerX + StringDecoder.decode(-360764016498262L) + centerY);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(centerXLoc, centerX);
        GLES20.glUniform1f(centerYLoc, centerY);
        // Read from the surface on every call, so size changes show up on the next frame.
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());

    }

    @Override
    public void onInit() {
        super.onInit();
        centerXLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-360592217806422L));
        centerYLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-360622282577494L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-360652347348566L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-360678117152342L));


    }


}
