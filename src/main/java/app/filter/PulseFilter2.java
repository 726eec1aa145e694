/*
 * Drives an animated pulse in a fragment shader. While the filter is started, update turns
 * wall-clock time into a phase value; when stopped, it holds the value at 1.0. applyUniforms then
 * sends the pulse, the screen size and the strength. The static frozen flag is shared by every
 * instance and stops the clock, so the last elapsed value is reused.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class PulseFilter2 extends BaseShaderFilter {

    public static boolean frozen;
    private long startTime;
    private final ScreenSize sizeSource;
    private float pulse;
    private long elapsed = System.currentTimeMillis();

    private int widthLoc, heightLoc, pulseLoc, strengthLoc;

    private float strength = 0.008f;

    private boolean active = false;
    private boolean boosted;

    public PulseFilter2(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        this.setFragmentShader(StringDecoder.decode(-12304729839190L));
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();

        if(active) {
            // elapsed time restarts after 5 s unless frozen
            if(!frozen) {
                elapsed = System.currentTimeMillis() - startTime;
                // This wraps the phase. Once more than 5000 ms have passed, the start is reset,
                // but this frame still uses the value above 5000 and the next frame starts near 0.
                if (elapsed > 5000) {
                    startTime = System.currentTimeMillis();
                }
            }
            // The value is elapsed seconds times 2π·0.75, which is 0.75 cycles per second. For
            // example, 5000 ms gives about 23.56.
            pulse = ((float) elapsed / 1000.0f) *2.0f* 3.14159f* 0.75f;
        } else {
            pulse = 1.0f;
        }

        // The boost is applied after either branch, so a stopped but boosted filter sends 3.0.
        if(this.boosted) {
            pulse *= 3;
        }
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        // Strength stays at 0.008 until this is called.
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
    public void onInit() {
        super.onInit();

        pulseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-20843124823638L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-20868894627414L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-20894664431190L));

        strengthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-20924729202262L));
    }
}
