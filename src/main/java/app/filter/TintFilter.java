/*
 * Tints the rendered image through a fragment shader fed with a strength, the screen width and
 * height and three color channels. The constructor sets the shader source, onInit looks up each
 * uniform location in the linked program, and applyUniforms sends the current field values, so
 * setColor and setIntensity take effect at the next apply. update adds nothing to the base class.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import app.imaging.RgbColor;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class TintFilter extends BaseShaderFilter {

    private float strength = 0.1f;
    /**
     * Each instance holds its own tint, defaulting to pure red, and its own strength.
     */
    private float tintR = 1f;
    private float tintG = 0f;
    private float tintB = 0f;
    private int widthLocation, heightLocation, strengthLocation;
    private int tintRLocation, tintGLocation, tintBLocation;


    private final ScreenSize size;

    public TintFilter(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringDecoder.decode(-557984619763286L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float strength) {
        super.setIntensity(strength);
        // Uses value from the base class rather than the argument.
        this.strength = value;
    }
    @Override
    public void setColor(RgbColor color) {
        super.setColor(color);
        // Overwrites this instance's tint; it is sent at the next applyUniforms.
        tintR = color.getRed();
        tintG = color.getGreen();
        tintB = color.getBlue();
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // strength stays at its 0.1 default until setIntensity runs.
        GLES20.glUniform1f(strengthLocation, strength);

        // Width and height are read from ScreenSize on every apply, so a new size is picked up
        // without running onInit again.
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());

        GLES20.glUniform1f(tintRLocation, tintR);
        GLES20.glUniform1f(tintGLocation, tintG);
        GLES20.glUniform1f(tintBLocation, tintB);
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-561523672815190L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-561549442618966L));
        strengthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-561579507390038L));

        // Each channel has its own uniform, so the shader receives the tint as three separate
        // floats rather than one vector.
        tintRLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-561622457062998L));
        tintGLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-561652521834070L));
        tintBLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-561682586605142L));
    }
}
