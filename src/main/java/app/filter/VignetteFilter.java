package app.filter;

import android.opengl.GLES20;
import app.display.ScreenSize;
import app.shader.BaseShaderFilter;
import app.util.StringLookup;

/**
 * Vignette pass whose strength uniform mirrors the base class's current amount.
 */
public class VignetteFilter extends BaseShaderFilter {

    private float strength = 0.5f;
    private int strengthLocation, widthLocation, heightLocation;

    private final ScreenSize size;

    public VignetteFilter(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringLookup.get(-294913577915990L));
    }

    @Override
    public void setAmount(float amount) {
        super.setAmount(amount);
        // Copies currentAmount rather than the argument, so any adjustment the base setAmount
        // makes is what the shader sees.
        strength = currentAmount;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(strengthLocation, strength);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // A name the linked program lacks gives location -1, and glUniform1f ignores location -1.
        widthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-297344529405526L));
        heightLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-297370299209302L));
        strengthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-297400363980374L));
    }
    @Override
    public void update() {
        super.update();
    }
}
