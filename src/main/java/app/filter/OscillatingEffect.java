/*
 * Shader filter whose fragment shader receives a time-based phase, the viewport size and a scale.
 * update computes the phase from the milliseconds since startMs, doubles it when boosted, and pins
 * it to 1 while the effect is stopped. start and stop toggle that state. applyUniforms sends the
 * values to the locations found in onInit, and the static paused flag freezes the clock for all
 * instances.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class OscillatingEffect extends BaseShaderFilter {
    private long startMs;
    private long elapsedMs = System.currentTimeMillis();
    private float phase;
    /**
     * Sent as the scale uniform; it is 100 until setIntensity replaces it.
     */
    private float scale = 100.0F;
    private int widthLoc;
    private int heightLoc;
    private int phaseLoc;
    private int scaleLoc;
    private final ScreenSize viewport;
    private boolean active = false;
    private boolean reversed;

    public static boolean paused;

    public OscillatingEffect(ScreenSize viewport) {
        this.viewport = viewport;

        setFragmentShader(StringDecoder.decode(-233572854994518L));
        // Starting the clock here means the first update measures elapsedMs from construction.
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

        // For example, 2500 ms gives 5 × 0.628318 ≈ 3.14 radians, or ≈ 6.28 when boosted.
        this.phase = (this.elapsedMs / 500.0F) * 2.0F * 3.14159F * 0.1F;
        if (this.reversed) {
            this.phase *= 2.0F;
        }

        // Checked after the boost step, so an inactive effect always reports exactly 1.0, whatever
        // the clock reads.
        if (!this.active) {
            this.phase = 1.0F;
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
        this.phaseLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-243296660952662L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-243322430756438L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-243348200560214L));
        this.scaleLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-243378265331286L));
    }
}
