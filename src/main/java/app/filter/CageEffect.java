package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

/**
 * Passes only the current screen size to its shader. Width and height are re-read on every
 * applyUniforms call.
 */
public class CageEffect extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    private int widthLoc, heightLoc;

    public CageEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-786463995008598L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();

        // Runs after super.onInit so programId is already set.
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-791995912885846L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-792021682689622L));
    }
}
