/*
 * Animates a bitmap-textured fragment shader with a pulse taken from wall-clock time. Unlike the
 * phase alone, update advances the clock whether or not the filter is started, unless the static
 * frozen flag is set. While started, the pulse also overwrites strength. When stopped, strength
 * keeps its last pulse or setIntensity value. applyUniforms sends the pulse, the screen size and
 * the strength, and onInit must run first so the uniform locations match the program.
 */
package app.filter;

import app.texture.BitmapFilter;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class TexturedPulseFilter extends BitmapFilter {

    public static boolean frozen;
    private final ScreenSize sizeSource;
    private long startTime;
    private float pulse;
    private long elapsed = System.currentTimeMillis();

    private int widthLoc, heightLoc, pulseLoc, strengthLoc;

    private float strength = 1.0f;

    private boolean active = false;
    private boolean boosted = false;

    public TexturedPulseFilter(Context context, Bitmap texture, ScreenSize sizeSource) {
        super(context, new Bitmap[]{texture});
        this.sizeSource = sizeSource;
    }

    @Override
    public void update() {
        super.update();

        // elapsed time restarts after 10 s unless frozen
        if(!frozen) {
            elapsed = System.currentTimeMillis() - startTime;
            // The clock wraps after 10000 ms. The frame that crosses the limit still uses its full
            // elapsed value.
            if (elapsed > 10000) {
                startTime = System.currentTimeMillis();
            }
        }

        // The value is elapsed/500 times 2π·0.1. So 1000 ms gives about 1.257, and 10000 ms gives
        // about 12.57 just before the wrap.
        pulse = ((float) elapsed / 500.0f) *2.0f* 3.14159f* 0.1f;

        if(this.boosted) {
            pulse *= 2;
        }
        // The boost is applied before this copy, so a started, boosted filter sends the doubled
        // pulse as its strength too.
        if(this.active) {
            strength = pulse;
        }
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        // A later update on a started filter replaces this value with the pulse, so it only lasts
        // while the filter is stopped.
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

        GLES20.glUniform1f(pulseLoc, pulse);
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());

        GLES20.glUniform1f(strengthLoc, strength);
    }

    @Override
    protected String getFragmentShader() {
        // startTime is set only here and on each wrap, so the clock starts when the shader source
        // is fetched rather than at construction.
        startTime = System.currentTimeMillis();
        return StringDecoder.decode(-407080943818326L);
    }

    @Override
    public void onInit() {
        super.onInit();

        pulseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-416160504682070L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-416186274485846L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-416212044289622L));

        strengthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-416242109060694L));
    }
}
