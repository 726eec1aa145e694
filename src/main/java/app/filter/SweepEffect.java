/*
 * Animates a shader from wall-clock time, sending a phase, the surface size and an intensity on
 * every applyUniforms call. The clock always runs, wrapping every 10000 ms unless the static
 * timeWrapDisabled flag freezes it. Between start and stop, the intensity tracks the phase and
 * restarts once the phase exceeds 5. Otherwise setIntensity controls it, starting from 4.2. onInit
 * must run first so the uniform locations are known.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class SweepEffect extends BaseShaderFilter {

    private final ScreenSize surface;
    public static boolean timeWrapDisabled = false;
    private int phaseLoc;
    private int widthLoc;
    private int heightLoc;
    private int intensityLoc;
    private float phase;
    private float intensity = 4.2f;
    private long startTime;
    /**
     * Holds the epoch time until update first measures elapsed time.
     */
    private long elapsed = System.currentTimeMillis();
    private boolean fastMode;
    /**
     * Set by start and cleared by stop; only while it is true does phase drive intensity.
     */
    private boolean paused = false;

    public SweepEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-692911017367126L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if(!timeWrapDisabled) {
            // Skipped while timeWrapDisabled is set, freezing phase at its last value.
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 10000) { // restart the animation every ten seconds
                startTime = System.currentTimeMillis();
            }
        }
            // Phase rises by 2π·0.1 per 500 ms, so 1000 ms gives about 1.26 and 4000 ms gives
            // about 5.03.
            phase = ((elapsed/500f)*2f*3.14159f) * .1f;
            if(fastMode) {
                phase *= 2;
            }
            if(paused) {
                // With that rate the reset comes after about 3979 ms, or half that in fast mode.
                // Resetting startTime as well makes the next frame count from zero.
                if(phase > 5f) {
                    phase = 0;
                    startTime = System.currentTimeMillis();
                }
                // Overrides the setIntensity value on every frame while started. After stop, the
                // last ramp value stays until setIntensity is called.
                intensity = phase;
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
        phaseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-704065047434838L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-704090817238614L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-704116587042390L));
        intensityLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-704146651813462L));
    }

}
