package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import strings.StringLookup;

/**
 * Sends a blur radius, 4.5 until set, along with the current screen size.
 */
public class BlurFilter extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    private float radius = 4.5f;

    private int widthLoc, heightLoc, radiusLoc;

    public BlurFilter(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringLookup.get(-39358728836694L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setValue(float value) {
        super.setValue(value);
        // Copies this.value after super.setValue, so radius takes what the base class stored, not
        // the raw argument.
        this.radius = this.value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(radiusLoc, radius);
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();

        // Valid only after super.onInit has set programId.
        widthLoc = GLES20.glGetUniformLocation(programId, StringLookup.get(-44383840573014L));
        heightLoc = GLES20.glGetUniformLocation(programId, StringLookup.get(-44409610376790L));

        radiusLoc = GLES20.glGetUniformLocation(programId, StringLookup.get(-44439675147862L));

    }
}
