/*
 * Animates a fragment shader from the wall clock. update computes a phase from the time since
 * startMs, and applyUniforms sends that phase with the viewport width, height and a scale. The
 * phase moves only between start and stop and is held at 1 otherwise. setBoosted doubles it, and
 * the scale comes solely from setIntensity, starting at 0.05.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class RgbBlack extends BaseShaderFilter {
    private long startMs;
    private long elapsedMs = 0L;
    private float phase;
    private float scale = 0.05F;
    private int widthLoc;
    private int heightLoc;
    private int phaseLoc;
    private int scaleLoc;
    private final ScreenSize viewport;
    private boolean active = false;
    private boolean reversed;

    /**
     * Static: one flag pauses every RgbBlack at once.
     */
    public static boolean paused;

    public RgbBlack(ScreenSize viewport) {
        this.viewport = viewport;

        setFragmentShader(StringDecoder.decode(-595342245303894L));
        startMs = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if (!paused) {
            this.elapsedMs = System.currentTimeMillis() - this.startMs;
            if (this.elapsedMs > 10000) {
                this.startMs = System.currentTimeMillis();
            }
        }

        // phase = elapsedMs × 0.00125664, so 2000 ms gives about 2.51. With the 10-second restart
        // it peaks near 12.57, or 25.13 when doubled, then drops back toward 0.
        this.phase = (this.elapsedMs / 500.0F) * 2.0F * 3.14159F * 0.1F;
        if (this.reversed) {
            this.phase *= 2.0F; // Double speed
        }

        // This override runs last, so a stopped filter sends exactly 1 even when boosted. The
        // clock keeps running meanwhile, so start resumes mid-cycle rather than from 0.
        if (!this.active) {
            this.phase = 1.0F;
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
    public void stop() {
        super.stop();
        this.active = false;
    }

    @Override
    public void start() {
        super.start();
        this.active = true;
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
        this.phaseLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-604718158911062L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-604743928714838L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-604769698518614L));
        this.scaleLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-604799763289686L));
    }
}
