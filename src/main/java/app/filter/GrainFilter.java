package app.filter;

import android.opengl.GLES20;
import app.display.ScreenSize;
import app.shader.BaseShaderFilter;
import app.util.StringLookup;

public class GrainFilter extends BaseShaderFilter {

    /**
     * Default grain strength until setAmount is first called.
     */
    private float amount = 0.05f;
    private int amountLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public GrainFilter(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringLookup.get(-301244359710294L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setAmount(float radius) {
        super.setAmount(radius);
        // Reads currentAmount after the base call, so the base class decides the final value.
        amount = currentAmount;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(amountLocation, amount);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // Unknown names give -1, and glUniform1f on -1 does nothing.
        widthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-304091923027542L));
        heightLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-304117692831318L));
        amountLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-304147757602390L));
    }
}
