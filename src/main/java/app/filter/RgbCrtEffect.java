/*
 * Animates a fragment shader with a clock-derived pulse, sent alongside the screen width, height
 * and an intensity. Each update recomputes the pulse from the time since startTime, and
 * applyUniforms sends the latest values, so calling update before applyUniforms keeps the pulse
 * current. start and stop decide whether intensity tracks the pulse or keeps the value from
 * setIntensity.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Time-animated shader filter.
 *
 */
public class RgbCrtEffect extends BaseShaderFilter {
    /**
     * Static, so it pauses every RgbCrtEffect together. The pulse follows a ten-second cycle
     * and, while running, also replaces the intensity.
     */
    public static boolean paused = false;
    private final ScreenSize screenSize;

    /**
     * Because elapsed starts at 0, if paused is set before the first update, the pulse is 0 rather
     * than a value taken from the raw clock.
     */
    private long elapsed = 0;
    private long startTime;
    private float intensity = 1.0f;
    private boolean running = false;
    private boolean boosted;
    private float pulse;

    private int widthLocation;
    private int heightLocation;
    private int pulseLocation;
    private int intensityLocation;


    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public RgbCrtEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-516306257122902L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        // Restart the cycle every 10 seconds unless paused.
        if (!paused) {
            elapsed = System.currentTimeMillis() - startTime;

            // The restart takes effect on the next update. This one still uses the elapsed value
            // above 10000, e.g. 10016 ms gives a pulse near 12.58.
            if (elapsed > 10000) {
                startTime = System.currentTimeMillis();
            }
        }

        // pulse = elapsed × 0.00125664, so 5000 ms gives about 6.28, one full 2π.
        pulse = (float) elapsed/500.0f * 2.0f * 3.14159f * 0.1f;

        // Double the pulse when boosted.
        if (boosted) {
            pulse = pulse * 2f;
        }

        if(running) {
            // While running, a setIntensity value lasts only until the next update overwrites it.
            intensity = pulse;
        }
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        intensity = newIntensity;
    }

    @Override
    public void stop() {
        super.stop();
        running = false;
    }

    @Override
    public void setBoosted(boolean boosted) {
        super.setBoosted(boosted);
        this.boosted = boosted;
    }

    @Override
    public void start() {
        super.start();
        running = true;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(pulseLocation, pulse);
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
        GLES20.glUniform1f(intensityLocation, intensity);
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        pulseLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-525987113408086L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-526012883211862L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-526038653015638L));
        intensityLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-526068717786710L));
    }
}
