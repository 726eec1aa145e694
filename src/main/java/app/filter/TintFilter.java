package app.filter;

import android.opengl.GLES20;
import app.display.ScreenSize;
import app.imaging.RgbColor;
import app.shader.BaseShaderFilter;
import app.util.StringLookup;

public class TintFilter extends BaseShaderFilter {

    private float strength = 0.1f;
    /**
     * The tint channels are static and shared by every instance, defaulting to pure red. Strength
     * stays per instance.
     */
    private static float tintR = 1f;
    private static float tintG = 0f;
    private static float tintB = 0f;
    private int widthLocation, heightLocation, strengthLocation;
    private int tintRLocation, tintGLocation, tintBLocation;


    private final ScreenSize size;

    public TintFilter(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringLookup.get(-557984619763286L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setAmount(float strength) {
        super.setAmount(strength);
        // Uses currentAmount from the base class rather than the argument.
        this.strength = currentAmount;
    }
    @Override
    public void setColors(RgbColor color) {
        super.setColors(color);
        // Overwrites the shared tint, so every instance picks it up at its next applyUniforms.
        tintR = color.getRed();
        tintG = color.getGreen();
        tintB = color.getBlue();
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(strengthLocation, strength);

        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());

        GLES20.glUniform1f(tintRLocation, tintR);
        GLES20.glUniform1f(tintGLocation, tintG);
        GLES20.glUniform1f(tintBLocation, tintB);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-561523672815190L));
        heightLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-561549442618966L));
        strengthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-561579507390038L));

        // Each channel is a separate float uniform. Names the shader lacks give -1 and are
        // skipped.
        tintRLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-561622457062998L));
        tintGLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-561652521834070L));
        tintBLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-561682586605142L));
    }
}
