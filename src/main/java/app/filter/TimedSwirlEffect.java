/*
 * Animates a fragment shader around a center point: update turns the time since the last cycle
 * restart into a phase, and applyUniforms sends that phase with the center, screen size and
 * intensity. start and stop switch between the time-based phase and a fixed 1.0, setBoosted
 * triples the phase, and the static paused flag freezes it. update is expected before
 * applyUniforms on each frame so the phase sent is current.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Time-animated shader filter with a center point.
 *
 */
public class TimedSwirlEffect extends BaseShaderFilter {
    /**
     * This flag is shared by all TimedSwirlEffect instances and is separate from the flag of the
     * same name in TimedFlickerEffect.
     */
    public static boolean paused = false;
    private final ScreenSize screenSize;

    private long elapsed = System.currentTimeMillis();
    private long startTime;
    private boolean running = false;
    private boolean boosted;
    private float intensity = 1.0f;
    private float centerX = 0.0f;
    private float centerY = 0.0f;
    private float phase;

    private int widthLocation;
    private int heightLocation;
    private int centerXLocation;
    private int centerYLocation;
    private int phaseLocation;
    private int intensityLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public TimedSwirlEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        // The default center is the middle of the screen size at construction; for example, 1080
        // by 1920 gives (540, 960). It is not recomputed if the size changes later, and only
        // setCenter moves it.
        centerX = screenSize.getWidth() / 2.0f;
        centerY = screenSize.getHeight() / 2.0f;
        setFragmentShader(StringDecoder.decode(-508236013573718L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();

        if(running) {
            // Restart the cycle every 5 seconds unless paused.
            if (!paused) {
                elapsed = System.currentTimeMillis() - startTime;
                // The reset happens after elapsed is read, so one frame sees a value above 5000
                // before the cycle restarts near zero.
                if (elapsed > 5000) {
                    startTime = System.currentTimeMillis();
                }
            }

            // With elapsed at 4000 ms the phase is 4.0 * 2 * 3.14159 * 0.75 ≈ 18.85, or about
            // 56.55 when boosted.
            phase = (float) elapsed / 1000.0f * 2.0f * 3.14159f * 0.75f;
        } else {
            phase = 1.0f;
        }

        if (boosted) {
            phase = phase * 3f;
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

    @Override
    public void setCenter(float centerX, float centerY) {
        super.setCenter(centerX, centerY);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(phaseLocation, phase);
        GLES20.glUniform1f(centerXLocation, centerX);
        GLES20.glUniform1f(centerYLocation, centerY);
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
        phaseLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-516112983594582L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-516138753398358L));
        centerXLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-516164523202134L));
        centerYLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-516194587973206L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-516224652744278L));
        intensityLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-516254717515350L));
    }
}
