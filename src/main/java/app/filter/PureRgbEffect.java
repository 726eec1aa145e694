/*
 * Feeds a fragment shader a center point together with the current screen width and height. The
 * center starts at the middle of the size read in the constructor and afterwards changes only
 * through setCenter, which also writes an info log line. onInit resolves the four uniform
 * locations and applyUniforms sends the values on each call.
 */
package app.filter;

import android.opengl.GLES20;
import com.blankj.utilcode.util.LogUtils;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with a center point and screen size parameter.
 *
 */
public class PureRgbEffect extends BaseShaderFilter {
    private final ScreenSize screenSize;

    private float centerX = 0.0f;
    private float centerY = 0.0f;

    private int centerXLocation;
    private int centerYLocation;
    private int widthLocation;
    private int heightLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public PureRgbEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;

        // Computed once from the size at construction, e.g. 1080 by 1920 gives (540, 960); a later
        // size change does not move it.
        centerX = screenSize.getWidth() / 2.0f;
        centerY = screenSize.getHeight() / 2.0f;

        setFragmentShader(StringDecoder.decode(-526115962426966L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setCenter(float centerX, float centerY) {
        super.setCenter(centerX, centerY);
        // Values are kept as given, with no clamping to the screen, and reach the shader on the
        // next applyUniforms.
        this.centerX = centerX;
        this.centerY = centerY;

        LogUtils.i(StringDecoder.decode(-530677217695318L),
                StringDecoder.decode(-530720167368278L) + centerX + StringDecoder.decode(-530745937172054L) + centerY);
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(centerXLocation, centerX);
        GLES20.glUniform1f(centerYLocation, centerY);
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();

        centerXLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-530561253578326L));
        centerYLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-530591318349398L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-530621383120470L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-530647152924246L));
    }
}
