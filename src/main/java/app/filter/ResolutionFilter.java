package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import strings.StringLookup;

/**
 * Passes only the current screen size to its shader. Width and height are re-read on every
 * applyUniforms call.
 */
public class ResolutionFilter extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    private int widthLoc, heightLoc;

    public ResolutionFilter(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringLookup.get(-792051747460694L));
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
        widthLoc = GLES20.glGetUniformLocation(programId, StringLookup.get(-796149146261078L));
        heightLoc = GLES20.glGetUniformLocation(programId, StringLookup.get(-796174916064854L));
    }
}
