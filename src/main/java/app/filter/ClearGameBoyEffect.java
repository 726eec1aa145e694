package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size parameter.
 *
 */
public class ClearGameBoyEffect extends BaseShaderFilter {
    /**
     * Passes only the screen width and height to its fragment shader.
     */
    private final ScreenSize screenSize;
    private int widthLocation;
    private int heightLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public ClearGameBoyEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-135149384439382L));
    }

    @Override
    public void update() {
        super.update();
    }

    /**
     * Runs after the base uniforms. Width and height are read from the holder each time, so size
     * changes apply the next time this runs.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-158771704567382L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-158797474371158L));
    }
}
