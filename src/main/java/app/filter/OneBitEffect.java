/*
 * Extends the bitmap-based filter with one bitmap and drives its fragment shader with a time-based
 * wave, the screen size and a strength. Unless the static frozen flag is set, update advances a
 * 10-second clock and derives the wave. It doubles the wave when boosted and pins it to 1 unless
 * the filter is started. applyUniforms sends the four values through locations that onInit found.
 */
package app.filter;

import app.texture.BitmapFilter;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class OneBitEffect extends BitmapFilter {

    /**
     * Static, so setting it holds the clock of every OneBitEffect at once. elapsed keeps its last
     * value, and the wave holds.
     */
    public static boolean frozen;
    private final ScreenSize sizeSource;
    private long startTime;
    private float wave;
    private long elapsed = System.currentTimeMillis();

    private int widthLoc, heightLoc, waveLoc, strengthLoc;

    /**
     * Starts at 14 and changes only through setIntensity.
     */
    private float strength = 14;

    private boolean active = false;
    private boolean boosted;

    public OneBitEffect(Context context, Bitmap texture, ScreenSize sizeSource) {
        super(context, new Bitmap[]{texture});
        this.sizeSource = sizeSource;
    }

    @Override
    public void update() {
        super.update();

        // elapsed time restarts after 10 s unless frozen
        if(!frozen) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 10000) {
                startTime = System.currentTimeMillis();
            }
        }

        // Worked example: elapsed 5000 gives 10 × 2 × 3.14159 × 0.1 ≈ 6.28, and elapsed just past
        // 10000 gives ≈ 12.57. The wave drops back near 0 on the update after the clock restarts.
        wave = ((float) elapsed / 500.0f) *2.0f* 3.14159f* 0.1f;

        if(this.boosted) {
            wave *= 2;
        }
        // This check comes last, so when the filter is not started the wave is 1 regardless of
        // boosted or the clock. After stop, the next update returns the wave to 1.
        if(!this.active) {
            wave = 1.0f;
        }
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        strength = value;
    }

    @Override
    public void stop() {
        super.stop();
        this.active = false;
    }

    @Override
    public void setBoosted(boolean value) {
        super.setBoosted(value);
        this.boosted = value;
    }

    @Override
    public void start() {
        super.start();
        this.active = true;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(waveLoc, wave);
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());

        GLES20.glUniform1f(strengthLoc, strength);
    }

    @Override
    protected String getFragmentShader() {
        // startTime is set only here and by the 10-second reset, so the clock counts from when the
        // shader source is requested. Until then startTime is 0, so an earlier unfrozen update
        // sees elapsed far past 10000 and restarts the clock.
        startTime = System.currentTimeMillis();
        return StringDecoder.decode(-418389592708694L);
    }

    @Override
    public void onInit() {
        super.onInit();

        waveLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-425811296196182L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-425837065999958L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-425862835803734L));

        strengthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-425892900574806L));
    }
}
