package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size parameter.
 *
 */
public class Mirror3x3Effect extends BaseShaderFilter {
    /**
     * Passes only the screen width and height to its fragment shader. Both are read from the
     * holder on each applyUniforms call.
     */
    private final ScreenSize screenSize;

    private int widthLocation;
    private int heightLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public Mirror3x3Effect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-163728096826966L));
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
        // Needs the linked program. Names the shader lacks yield -1, and uniform writes to -1 are
        // ignored.
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-175625156236886L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-175650926040662L));
    }
}
