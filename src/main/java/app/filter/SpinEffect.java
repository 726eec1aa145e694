/*
 * Drives a shader with a clock-based phase, the surface size, a rotation center and an intensity.
 * The clock runs whether or not the effect is started. Between start and stop, intensity follows
 * the phase and restarts once the phase passes 5, giving a repeating ramp. setIntensity sets
 * intensity only while that ramp is not running. setCenter moves the center, which defaults to the
 * middle of the surface. The static timeWrapDisabled flag freezes the clock for every instance.
 * onInit must precede applyUniforms so the six uniform locations exist.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class SpinEffect extends BaseShaderFilter {

    public static boolean timeWrapDisabled = false;
    private final ScreenSize surface;
    private int phaseLoc;
    private int widthLoc;
    private int heightLoc;
    private int centerXLoc;
    private int centerYLoc;
    private int intensityLoc;
    private float phase;
    private long startTime;
    /**
     * Holds the epoch time until update first measures elapsed time.
     */
    private long elapsed = System.currentTimeMillis();
    private float centerX = 0f;
    private float centerY = 0f;

    private boolean fastMode;
    /**
     * True only between start and stop; it enables the ramp that drives intensity from phase.
     */
    private boolean paused = false;
    private float intensity = 0f;

    public SpinEffect(ScreenSize surface) {
        this.surface = surface;
        this.centerX = surface.getWidth() / 2.f;
        this.centerY = surface.getHeight() / 2.f;

        setFragmentShader(StringDecoder.decode(-360798376236630L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();

        if (!timeWrapDisabled) {
            // Not updated while timeWrapDisabled is set, which leaves phase fixed at its last
            // value.
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 10000) { // restart the animation every ten seconds
                startTime = System.currentTimeMillis();
            }
        }
        // Phase = elapsed × 0.0012566 (2π·0.1 per 500 ms), so 2500 ms gives about 3.14 and 10000
        // ms gives about 12.57.
        phase = ((elapsed / 500f) * 2f * 3.14159f) * .1f;
        if (fastMode) {
            phase *= 2;
        }
        if (paused) {
            // Phase passes 5 after about 3979 ms, or about 1990 ms in fast mode. The ramp then
            // restarts before the 10000 ms wrap is reached.
            if (phase > 5) {
                phase = 0;
                startTime = System.currentTimeMillis();
            }
            // While started, this overrides any setIntensity value on every frame. After stop,
            // intensity keeps its last ramp value.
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


    /**
     * Overrides the surface-center default set in the constructor. The new values reach the shader
     * on the next applyUniforms.
     */
    @Override
    public void setCenter(float x, float y) {
        super.setCenter(x, y);
        this.centerX  = x;
        this.centerY = y;
    }



    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(phaseLoc, phase);
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());
        GLES20.glUniform1f(intensityLoc, intensity);
        GLES20.glUniform1f(centerXLoc, centerX);
        GLES20.glUniform1f(centerYLoc, centerY);

    }

    @Override
    public void onInit() {
        super.onInit();
        phaseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-366772675745366L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-366798445549142L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-366824215352918L));
        intensityLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-366854280123990L));
        centerXLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-366905819731542L));
        centerYLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-366935884502614L));
    }

}
