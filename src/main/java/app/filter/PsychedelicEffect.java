/*
 * Animates a fragment shader from the wall clock. update derives a phase from the time since
 * startMs, and applyUniforms sends that phase with the viewport width, height and a scale. start
 * and stop decide whether the scale follows the phase, which while active also wraps back to 0
 * once it passes 5; otherwise the scale keeps the last setIntensity value. setBoosted doubles the
 * phase, and the static paused flag halts the clock for every instance at once.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class PsychedelicEffect extends BaseShaderFilter {
    private long startMs;
    private long elapsedMs = System.currentTimeMillis();
    private float phase;
    private float scale = 1.0F;
    private int widthLoc;
    private int heightLoc;
    private int phaseLoc;
    private int  scaleLoc;
    private final ScreenSize viewport;
    private boolean active = false;
    private boolean reversed;
    public static boolean paused;

    public PsychedelicEffect(ScreenSize viewport) {
        this.viewport = viewport;

        setFragmentShader(StringDecoder.decode(-582216825247318L));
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

        // phase = elapsedMs × 0.00125664 (500 ms units × 2π × 0.1), so 1000 ms gives about 1.26,
        // and the 10-second restart caps it near 12.57.
        this.phase = (this.elapsedMs / 500.0F) * 2.0F * 3.14159F * 0.1F;

        if (this.reversed) {
            this.phase *= 2.0F; // Double speed
        }

        if (this.active) {
            // While active, the wrap at 5 comes first: about 3979 ms after startMs, or about 1989
            // ms when doubled, the clock restarts, so the scale ramps from 0 to 5 over and over.
            if (this.phase > 5.0F) {
                this.startMs = System.currentTimeMillis();
                this.phase = 0;
            }
            this.scale = this.phase;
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
        this.phaseLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-588620621485654L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-588646391289430L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-588672161093206L));
        this.scaleLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-588702225864278L));
    }
}
