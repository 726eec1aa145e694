/*
 * Shader filter that passes a gain value, plus the viewport width and height, to its fragment
 * shader. setIntensity writes the gain, onInit looks up the three uniform locations, and
 * applyUniforms uploads the values on each draw.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class GainEffect extends BaseShaderFilter {
    /**
     * Static, so every GainEffect instance sends the same gain, taken from whichever instance last
     * received setIntensity.
     */
    private static float gain = 1.0F;
    private int widthLoc;
    private int heightLoc;
    private int gainLoc;
    private final ScreenSize viewport;

    public GainEffect(ScreenSize viewport) {
        this.viewport = viewport;
        setFragmentShader(StringDecoder.decode(-588753765471830L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        GainEffect.gain = scale;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
        GLES20.glUniform1f(this.gainLoc, gain);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-595230576154198L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-595256345957974L));
        this.gainLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-595286410729046L));
    }
}
