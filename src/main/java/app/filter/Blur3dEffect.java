/*
 * Animates a fragment shader over time. Each update turns the milliseconds since the last reset
 * into a phase, and applyUniforms uploads the phase, the strength and the screen size. The clock
 * restarts after 10 seconds. A static flag can freeze the clock for every instance, and setBoosted
 * doubles the phase.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class Blur3dEffect extends BaseShaderFilter{

    private int phaseLocation, widthLocation, heightLocation, strengthLocation;
    private float phase, strength = .02f;
    private final ScreenSize size;
    private long elapsed = System.currentTimeMillis(),lastReset;
    /**
     * Static, so setting it freezes the clock of every Blur3dEffect at once; elapsed then keeps
     * its last value and the phase holds.
     */
    public static boolean frozen;
    private boolean  boosted;

    public Blur3dEffect(ScreenSize screenSize){
        size = screenSize;
        setFragmentShader(StringDecoder.decode(-724766789801558L));
        lastReset = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if(!frozen){
            elapsed = System.currentTimeMillis() - lastReset;
            // restart the cycle once it has run for 10 seconds
            if(elapsed > 10000){
                lastReset = System.currentTimeMillis();
            }
        }
        // Phase is elapsed/500 × 2π × 0.1, so at 10000 ms it is 20 × 0.628 ≈ 12.57. That is about
        // 4π, a whole number of turns, before the reset brings it back to 0.
        this.phase = elapsed / 500.f * 2.0f * 3.14159f * 0.1f;
        // The phase is recomputed on every update before it is doubled, so the boost never
        // compounds across frames.
        if(boosted) phase *= 2;
    }

    @Override
    public void setIntensity(float strength) {
        super.setIntensity(strength);
        this.strength = strength;
    }

    @Override
    public void setBoosted(boolean boosted) {
        super.setBoosted(boosted);
        this.boosted = boosted;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.phaseLocation, this.phase);
        GLES20.glUniform1f(this.widthLocation, size.getWidth());
        GLES20.glUniform1f(this.heightLocation, size.getHeight());
        GLES20.glUniform1f(this.strengthLocation, strength);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.phaseLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-730947247740502L));
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-730973017544278L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-730998787348054L));

        this.strengthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-731028852119126L));
    }
}
