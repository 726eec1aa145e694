/*
 * Supplies a shader with a clock-based phase, the surface dimensions and an intensity, which
 * starts at 1. update derives the phase from elapsed time only between start and stop. At other
 * times the phase is 1. Fast mode multiplies the result by three. A static timeWrapDisabled flag
 * freezes the clock for every instance. onInit looks up the uniform locations that applyUniforms
 * later writes to, so it has to run first.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class PulseWaveEffect extends BaseShaderFilter {

    private int phaseLoc;
    private int widthLoc;
    private int heightLoc;
    private int intensityLoc;
    private final ScreenSize surface;
    private long elapsed = System.currentTimeMillis();
    private long startTime;
    private float phase;
    private float intensity = 1f;
    private boolean fastMode;
    /**
     * Set true by start and false by stop; only while it is true does the phase follow elapsed
     * time.
     */
    private boolean paused = false;
    public static boolean timeWrapDisabled = false;

    public PulseWaveEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-647229745206870L));
    }

    @Override
    public void update() {
        super.update();

        if(paused) {
            if(!timeWrapDisabled) {
                // Time since startTime. It is refreshed only when timeWrapDisabled is false, so
                // otherwise phase freezes.
                elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 5000) { // restart the animation every five seconds
                    startTime = System.currentTimeMillis();
                }
            }
            // Elapsed seconds × 2π × 0.75, so 3000 ms gives about 14.14.
            phase = ((elapsed/1000f)*2f*3.14159f) * .75f;
        } else {
            // Idle state: the shader receives 1, which becomes 3 when fast mode is on.
            phase = 1f;
        }
        if(fastMode) {
            phase *= 3f;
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
        phaseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-652585569424982L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-652611339228758L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-652637109032534L));
        intensityLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-652667173803606L));
    }


}
