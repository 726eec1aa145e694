/*
 * Turns wall-clock time into an animated phase and feeds it, with the viewport size and a scale
 * factor, to a fragment shader each frame. The constructor installs the shader source and starts
 * the clock. onInit resolves the uniform locations once the program exists. update recomputes the
 * phase, and applyUniforms uploads it, so update must run first for the current frame's phase to
 * be sent. The static paused flag is shared by every instance.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class RgbLensEffect extends BaseShaderFilter {
    /**
     * Start of the current animation cycle; moved to "now" whenever more than 10000 ms have
     * passed.
     */
    private long startMs;
    private long elapsedMs = 0L;
    private float phase;
    private float scale = 0.6F;
    private int widthLoc;
    private int heightLoc;
    private int phaseLoc;
    private int scaleLoc;
    private final ScreenSize viewport;
    private boolean reversed;
    /**
     * Static: pausing freezes every RgbLensEffect instance together.
     */
    public static boolean paused;

    public RgbLensEffect(ScreenSize viewport) {
        this.viewport = viewport;
        setFragmentShader(StringDecoder.decode(-604851302897238L));
        startMs = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if (!paused) {
            // While paused, elapsedMs is not refreshed, so the phase below is rebuilt from the
            // same stored value each frame.
            this.elapsedMs = System.currentTimeMillis() - this.startMs;
            // Past 10000 ms only the start is reset, so this frame still uses the over-limit value
            // and the next one drops back near zero.
            if (this.elapsedMs > 10000) {
                this.startMs = System.currentTimeMillis();
            }
        }

        // phase = elapsedMs × 0.0012566, so 5000 ms gives about 6.28 and 10000 ms about 12.57,
        // roughly two full turns per cycle.
        this.phase = (this.elapsedMs / 500.0F) * 2.0F * 3.14159F * 0.1F;
        // The boosted flag doubles the phase after it is computed, so 10000 ms yields about 25.13.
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
        // Replaces the default of 0.6 that is sent until setIntensity is first called.
        this.scale = scale;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.phaseLoc, this.phase);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
        GLES20.glUniform1f(this.scaleLoc, this.scale);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations are looked up by name on the linked program; until onInit runs, every location
        // field keeps its default of 0.
        this.phaseLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-614364655457878L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-614390425261654L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-614416195065430L));
        this.scaleLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-614446259836502L));
    }
}
