/*
 * Animates a glitch fragment shader through a phase and an intensity, both derived from a
 * ten-second wall-clock cycle. The static timeWrapDisabled flag stops the clock for all instances.
 * start sets the paused flag and stop clears it. While that flag is set, update ties intensity to
 * the phase and restarts the cycle each time the phase passes 5. Otherwise intensity keeps its
 * default or the value last given to setIntensity.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class SharpGlitchEffect extends BaseShaderFilter {

    private final ScreenSize surface;
    public static boolean timeWrapDisabled = false;
    private int phaseLoc;
    private int widthLoc;
    private int heightLoc;
    private int intensityLoc;
    private float phase;
    /**
     * Used until setIntensity is called, or until update overwrites it while the paused flag is
     * set.
     */
    private float intensity = .1f;
    private long startTime;
    private long elapsed = System.currentTimeMillis();
    private boolean fastMode;
    /**
     * Set true by start and false by stop; while it is true, update drives intensity from the
     * phase.
     */
    private boolean paused = false;

    public SharpGlitchEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-664254995568214L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        // While the static flag is set, elapsed is frozen for every instance and the phase below
        // repeats.
        if(!timeWrapDisabled) {
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 10000) { // restart the animation every ten seconds
                startTime = System.currentTimeMillis();
            }
        }
        // phase = elapsed × 0.0012566, so 1000 ms gives about 1.26.
        phase = ((elapsed/500f)*2f*3.14159f) * .1f;
        if(fastMode) {
            phase *= 2;
        }
        if(paused) {
            // The phase passes 5 after about 3979 ms, or about 1989 ms when doubled, so this reset
            // fires well before the ten-second wrap.
            if(phase > 5) {
                phase = 0;
                startTime = System.currentTimeMillis();
            }
            // Intensity follows the phase, so it climbs from 0 to just over 5 and then restarts.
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
        phaseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-683573758465622L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-683599528269398L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-683625298073174L));
        intensityLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-683655362844246L));
    }

}
