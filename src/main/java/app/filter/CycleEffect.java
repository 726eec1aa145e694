/*
 * Renders a time-driven shader effect. update turns the wall-clock time since startMs into a
 * phase, and applyUniforms sends that phase, the viewport size and a scale value to the shader.
 * start, stop, setBoosted and setIntensity only set the flags and value that update reads. The
 * static paused flag freezes the clock for all instances at once, so their phase holds. onInit
 * must run before applyUniforms, because until then all four locations hold 0.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class CycleEffect extends BaseShaderFilter {
    private float phase;
    private int widthLoc;
    private int heightLoc;
    private int phaseLoc;
    private final ScreenSize viewport;
    private int  scaleLoc;
    /**
     * Reference time for the clock; it is moved forward once more than 10000 ms have passed, so
     * elapsedMs keeps cycling from zero.
     */
    private long startMs;
    private long elapsedMs = 0L;
    private boolean active = false;
    private boolean reversed = false;
    private float scale = 0.98F;
    /**
     * Static: one flag pauses every CycleEffect.
     */
    public static boolean paused;

    public CycleEffect(ScreenSize viewport) {
        this.viewport = viewport;
        this.startMs = System.currentTimeMillis();
        setFragmentShader(StringDecoder.decode(-620369019737686L));
    }

    @Override
    public void update() {
        super.update();
        if (!paused) {
            this.elapsedMs = System.currentTimeMillis() - this.startMs;
            if (this.elapsedMs > 10000) {
                // Only the reference moves here: elapsedMs keeps its over-10000 value for this
                // frame and drops near zero on the next update.
                this.startMs = System.currentTimeMillis();
            }
        }

        // Phase grows 2π·0.1 per 500 ms: at 2500 ms it is 5 × 0.628318 ≈ 3.14, and at 10000 ms it
        // is about 12.57.
        this.phase = (this.elapsedMs / 500.0F) * 2.0F * 3.14159F * 0.1F;

        if (this.reversed) {
            this.phase *= 2.0F; // Double speed
        }

        // While started, scale follows phase every frame and overrides setIntensity; after stop it
        // keeps its last value until setIntensity changes it.
        if (this.active) {
            this.scale = this.phase;
        }
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale); this.scale = scale;
    }

    @Override
    public void stop() {
        super.stop(); this.active = false;
    }

    @Override
    public void setBoosted(boolean reversed) {
        super.setBoosted(reversed); this.reversed = reversed;
    }

    @Override
    public void start() {
        super.start(); this.active = true;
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
        this.phaseLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-634830174623318L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-634855944427094L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-634881714230870L));
        this.scaleLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-634911779001942L));
    }
}
