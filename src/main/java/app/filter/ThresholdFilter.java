package app.filter;

import android.opengl.GLES20;
import app.display.ScreenSize;
import app.shader.BaseShaderFilter;
import app.util.StringLookup;

public class ThresholdFilter extends BaseShaderFilter {

    private float threshold = 0;
    private int thresholdLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public ThresholdFilter(final ScreenSize size) {
        this.size = size;
        // Defaults to half the screen height at construction, for example 960 for a height of
        // 1920. It does not follow later size changes.
        threshold = (float) (size.getHeight()/2.0);
        setFragmentShader(StringLookup.get(-652718713411158L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setAmount(float threshold) {
        super.setAmount(threshold);
        // Uses currentAmount as stored by the base class rather than the argument.
        this.threshold = currentAmount;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(thresholdLocation, threshold);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-658323645732438L));
        heightLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-658349415536214L));
        thresholdLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-658379480307286L));
    }
}
