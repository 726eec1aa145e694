package app.filter;

import android.opengl.GLES20;
import app.display.ScreenSize;
import app.shader.BaseShaderFilter;
import app.util.StringLookup;

public class RippleFilter extends BaseShaderFilter {

    /**
     * Default frequency until setAmount is called.
     */
    private float frequency = 30f;
    private int frequencyLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public RippleFilter(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringLookup.get(-319901697644118L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setAmount(float frequency) {
        super.setAmount(frequency);
        // Uses currentAmount as stored by the base class, not the argument.
        this.frequency = currentAmount;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(frequencyLocation, frequency);
        // Width and height are resent each frame, so size changes after construction reach the
        // shader.
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // Unknown names give -1, which glUniform1f ignores, leaving that uniform at 0.
        widthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-324153715267158L));
        heightLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-324179485070934L));
        frequencyLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-324209549842006L));
    }
}
