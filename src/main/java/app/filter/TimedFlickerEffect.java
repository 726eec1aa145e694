/*
 * Drives a fragment shader with a time-based flicker value plus screen size and intensity
 * uniforms. update derives flicker from the clock and from the start, stop, boosted and paused
 * state, and applyUniforms then sends it. update must run before applyUniforms on each frame for
 * the newest value to be drawn.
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
public class TimedFlickerEffect extends BaseShaderFilter {
    /**
     * The flag is static, so setting it freezes every TimedFlickerEffect at once; while it is set,
     * elapsed keeps its last value and flicker stops changing.
     */
    public static boolean paused = false;

    private final ScreenSize screenSize;

    private long startTime;
    private long elapsed = System.currentTimeMillis();
    private boolean running = false;
    private boolean boosted;
    private float intensity = 1.0f;
    private float flicker;

    private int widthLocation;
    private int heightLocation;
    private int flickerLocation;
    private int intensityLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public TimedFlickerEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-533400226960982L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();

        if(running) {
            // Restart the cycle every 5 seconds unless paused.
            if (!paused) {
                // elapsed is read before the reset, so the frame that passes 5000 ms still uses
                // that larger value, and only the next frame drops back near zero.
                elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 5000) {
                    startTime = System.currentTimeMillis();
                }
            }

            // For example, an elapsed of 2000 ms gives 2.0 * 2 * 3.14159 * 0.75 ≈ 9.42, and just
            // past 5000 ms it gives about 23.56.
            flicker = (float) elapsed / 1000.0f * 2.0f * 3.14159f * 0.75f;
        } else {
            // While stopped, the uniform holds a fixed 1.0 rather than a time value. Boosting
            // still applies below and gives 3.0.
            flicker = 1.0f;
        }

        if (boosted) {
            flicker = flicker * 3f;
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
        GLES20.glUniform1f(flickerLocation, flicker);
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
        flickerLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-545735373035094L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-545761142838870L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-545786912642646L));
        intensityLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-545816977413718L));
    }
}
