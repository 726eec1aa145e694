package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size parameter.
 *
 */
public class ScreenSizeEffect extends BaseShaderFilter {
    /**
     * Passes only the screen width and height to its fragment shader. Both are read fresh from the
     * holder each time uniforms are applied.
     */
    private final ScreenSize screenSize;

    private int widthLocation;
    private int heightLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public ScreenSizeEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-126658234095190L));
    }

    @Override
    public void update() {
        super.update();
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        // Called after the program links. An unknown uniform name yields -1, and glUniform1f on
        // that location does nothing.
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-131159359821398L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-131185129625174L));
    }
}
