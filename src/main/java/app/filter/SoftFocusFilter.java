package app.filter;

import android.opengl.GLES20;
import app.display.ScreenSize;
import app.shader.BaseShaderFilter;
import app.util.StringLookup;

public class SoftFocusFilter extends BaseShaderFilter {

    /**
     * Used until the first setAmount call.
     */
    private float radius = 700;
    private int radiusLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public SoftFocusFilter(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringLookup.get(-297439018686038L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setAmount(float radius) {
        super.setAmount(radius);
        // Takes currentAmount from the base class, not the argument, so the shader gets whatever
        // the base setAmount stored.
        this.radius = currentAmount;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // A name the shader lacks gives -1, and that uniform is skipped.
        widthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-301149870429782L));
        heightLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-301175640233558L));
        radiusLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-301205705004630L));
    }
}
