/*
 * Feeds a shader a clock-driven phase, the surface size and an intensity on every applyUniforms
 * call. update computes the phase. start and stop switch it between following the clock and a
 * fixed value of 1. setBoosted triples the phase, and setIntensity replaces the intensity. The
 * static timeWrapDisabled flag freezes the clock for all instances. onInit must run first so the
 * four uniform locations are looked up.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class PulseEffect2 extends BaseShaderFilter {

    private final ScreenSize surface;
    public static boolean timeWrapDisabled = false;
    private int phaseLoc;
    private int widthLoc;
    private int heightLoc;
    private int intensityLoc;
    private float phase;
    private long startTime;
    /**
     * Holds the epoch time until update first measures from startTime.
     */
    private long elapsed = System.currentTimeMillis();
    private boolean fastMode;
    /**
     * True only between start and stop; it selects the clock-driven branch in update.
     */
    private boolean paused = false;
    private float intensity = 0.2f;

    public PulseEffect2(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-324248204547670L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if (paused) {
            if (!timeWrapDisabled) {
                // Not refreshed while timeWrapDisabled is set, so phase then stays at its last
                // value.
                elapsed = System.currentTimeMillis() - startTime;
                // After 5000 ms the reference time moves on, while elapsed keeps its over-5000
                // value for this frame.
                if (elapsed > 5000) {
                    startTime = System.currentTimeMillis();
                }
            }
            // For example, 2000 ms gives 2 × 6.28318 × 0.75 ≈ 9.42, and the largest values sit
            // near 23.6.
            phase = ((elapsed / 1000f) * 2f * 3.14159f) * .75f;
        } else {
            // Outside start and stop a fixed phase of 1 is sent, or 3 with fast mode.
            phase = 1.f;
        }
        if (fastMode) {
            phase = phase * 3f;
        }
    }

    @Override
    public void setIntensity(float intensity) {
        super.setIntensity(intensity);
        this.intensity = intensity;
    }

    @Override
    public void stop() {
        super.stop();
        paused = false;
    }

    @Override
    public void setBoosted(boolean fastMode) {
        super.setBoosted(fastMode);
        this.fastMode = fastMode;
    }

    @Override
    public void start() {
        super.start();
        paused = true;
    }



    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(phaseLoc, phase);
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());
        GLES20.glUniform1f(intensityLoc, intensity);

    }

    @Override
    public void onInit() {
        super.onInit();
        phaseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-327984826095190L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-328010595898966L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-328036365702742L));
        intensityLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-328066430473814L));
    }

}
