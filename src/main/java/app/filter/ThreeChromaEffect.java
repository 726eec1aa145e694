/*
 * Animates a three-channel chroma shader with a phase, the screen size and a strength value. The
 * phase comes from a 40-second wall-clock cycle, and the static frozen flag stops that clock for
 * all instances. start and stop toggle active. While active, update derives strength from the
 * phase and overrides any setIntensity value; otherwise strength keeps its last value.
 * applyUniforms sends the result.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class ThreeChromaEffect extends BaseShaderFilter{

    private int phaseLocation, widthLocation, heightLocation, strengthLocation;
    /**
     * Strength defaults to 0.42.
     */
    private float phase, strength = .42f;
    private final ScreenSize size;
    /**
     * lastReset marks the start of the current 40-second cycle.
     */
    private long elapsed = 0,lastReset;
    private boolean active = false, boosted;
    public static boolean frozen;

    public ThreeChromaEffect(ScreenSize screenSize){
        size = screenSize;
        setFragmentShader(StringDecoder.decode(-714377263912534L));
        lastReset = System.currentTimeMillis();
    }



    @Override
    public void update() {
        super.update();
        if(!frozen){
            elapsed = System.currentTimeMillis() - lastReset;
            // restart the cycle once it has run for 40 seconds
            if(elapsed > 40000){
                lastReset = System.currentTimeMillis();
            }
        }
        // At 40000 ms the phase is about 50.27, or 100.53 when boosted.
        this.phase = elapsed / 500.f * 2.0f * 3.14159f * 0.1f;
        if(boosted) phase *= 2;
        if(active){
            // Dividing by 12 gives a strength of up to about 4.19, or 8.38 boosted, and it is
            // recomputed every frame while active.
            strength = phase / 12.f;
        }
    }

    @Override
    public void setIntensity(float strength) {
        super.setIntensity(strength);
        // Takes effect only while inactive, since update overwrites strength whenever active is
        // true.
        this.strength = strength;
    }

    @Override
    public void stop() {
        super.stop();
        this.active = false;
    }

    @Override
    public void setBoosted(boolean boosted) {
        super.setBoosted(boosted);
        this.boosted = boosted;
    }

    @Override
    public void start() {
        super.start();
        this.active = true;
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
        this.phaseLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-724633645815382L));
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-724659415619158L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-724685185422934L));
        this.strengthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-724715250194006L));
    }
}
