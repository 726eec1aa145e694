/*
 * Fragment-shader filter with a centre point and the screen dimensions as uniforms. The centre
 * begins at mid-screen and is replaced by setCenter, which also logs the new coordinates. onInit
 * looks up the four uniform locations, and applyUniforms pushes the centre and the size to them on
 * each draw.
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
public class VerticalMirrorEffect extends BaseShaderFilter {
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
    public VerticalMirrorEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;

        // Float division keeps halves: a 720 by 1281 screen gives a starting centre of (360,
        // 640.5).
        centerX = screenSize.getWidth() / 2.0f;
        centerY = screenSize.getHeight() / 2.0f;

        setFragmentShader(StringDecoder.decode(-567351943435862L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setCenter(float centerX, float centerY) {
        // The base class gets the centre first; the two fields set next are what applyUniforms
        // uploads.
        super.setCenter(centerX, centerY);
        this.centerX = centerX;
        this.centerY = centerY;

        LogUtils.i(StringDecoder.decode(-571569601320534L),
                StringDecoder.decode(-571612550993494L) + centerX + StringDecoder.decode(-571638320797270L) + centerY);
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
        // If the shader has no active uniform with a looked-up name, GL returns -1, and
        // glUniform1f calls on that location are ignored, so that parameter stays unset without
        // any error.
        super.onInit();

        centerXLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-571453637203542L));
        centerYLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-571483701974614L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-571513766745686L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-571539536549462L));
    }
}
