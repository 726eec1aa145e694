/*
 * Animates a line-style fragment shader by converting elapsed wall-clock time into a phase
 * uniform, sent each frame with the viewport size and a fade value. The constructor sets the
 * shader and starts the clock. onInit finds the uniform locations, update advances the phase, and
 * applyUniforms uploads the values, so the phase sent is whatever the last update produced. All
 * instances share the static paused flag.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class RgbLinesEffect extends BaseShaderFilter {
    /**
     * Start of the current ten-second cycle; reset in update once that span is exceeded.
     */
    private long startMs;
    private long elapsedMs = 0L;
    private float phase;
    /**
     * Fade starts at 0 and only changes through setIntensity.
     */
    private float scale = 0.0F;
    private int widthLoc;
    private int heightLoc;
    private int phaseLoc;
    private int fadeLoc;
    private final ScreenSize viewport;
    private boolean reversed;
    /**
     * Static: a single flag pauses all RgbLinesEffect instances.
     */
    public static boolean paused;

    public RgbLinesEffect(ScreenSize viewport) {
        this.viewport = viewport;
        setFragmentShader(StringDecoder.decode(-614493504476758L));
        startMs = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if (!paused) {
            // Skipped while paused, leaving elapsedMs and therefore the phase fixed at their last
            // values.
            this.elapsedMs = System.currentTimeMillis() - this.startMs;
            // The reset takes effect on the next frame; this frame still uses the value just above
            // 10000.
            if (this.elapsedMs > 10000) {
                this.startMs = System.currentTimeMillis();
            }
        }

        // Each millisecond adds about 0.0012566 to the phase; at 2500 ms the phase is about 3.14.
        this.phase = (this.elapsedMs / 500.0F) * 2.0F * 3.14159F * 0.1F;
        if (this.reversed) {
            this.phase *= 2.0F; // Double speed
        }
    }

    @Override
    public void setBoosted(boolean reversed) {
        super.setBoosted(reversed);
        this.reversed = reversed;
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        this.scale = scale;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.phaseLoc, this.phase);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
        // The value named scale here is what reaches the shader's fade uniform.
        GLES20.glUniform1f(this.fadeLoc, this.scale);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must run after super.onInit so that program holds the linked program these names are
        // resolved against.
        this.phaseLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-620261645555286L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-620287415359062L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-620313185162838L));
        this.fadeLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-620343249933910L));
    }
}
