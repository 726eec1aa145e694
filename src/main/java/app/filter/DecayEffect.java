/*
 * Time-driven shader filter that feeds a phase angle, the viewport size, a speed and an on/off
 * strength to its fragment shader. update advances the phase from wall-clock time, start and stop
 * switch strength between 1 and 0, and applyUniforms sends the values to the locations found in
 * onInit. The static speed and paused fields are shared by every DecayEffect instance.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class DecayEffect extends BaseShaderFilter {
    /**
     * Static, so setIntensity on any instance changes the speed uniform sent by all instances.
     */
    private static float speed = 0.2F;
    private float phase;
    private int widthLoc;
    private int heightLoc;
    private int phaseLoc;
    private int speedLoc;
    private int strengthLoc;
    private long startMs;
    private long elapsedMs = System.currentTimeMillis();
    private float strength = 0.0F;
    private final ScreenSize viewport;
    private boolean reversed;
    /**
     * While true, update leaves elapsedMs unchanged, so the phase holds its last value.
     */
    public static boolean paused;

    public DecayEffect(ScreenSize viewport) {
        this.viewport = viewport;

        setFragmentShader(StringDecoder.decode(-243429804938838L));
    }

    @Override
    public void update() {
        super.update();
        if (!paused) {
            this.elapsedMs = System.currentTimeMillis() - this.startMs;
            // The clock restarts once more than 10000 ms have passed. The large elapsedMs is still
            // used for this frame, and the next update measures from the new start.
            if (this.elapsedMs > 10000) {
                this.startMs = System.currentTimeMillis();
            }
        }

        // The phase is elapsedMs × about 0.0012566 radians: 5000 ms gives 10 × 0.628318 ≈ 6.283,
        // and 10000 ms gives ≈ 12.566.
        this.phase = (this.elapsedMs / 500.0F) * 2.0F * 3.14159F * 0.1F;
        if (this.reversed) {
            this.phase *= 2.0F; // Double speed
        }
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        speed=scale;
    }

    @Override
    public void stop() {
        super.stop();
        this.strength = 0.0F;
    }

    @Override
    public void setBoosted(boolean reversed) {
        super.setBoosted(reversed);
        this.reversed = reversed;
    }

    @Override
    public void start() {
        super.start();
        this.strength = 1.0F;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.phaseLoc, this.phase);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
        GLES20.glUniform1f(this.speedLoc, speed);
        GLES20.glUniform1f(this.strengthLoc, strength);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.phaseLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-256928887150166L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-256954656953942L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-256980426757718L));
        this.speedLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-257010491528790L));
        this.strengthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-257066326103638L));
    }
}
