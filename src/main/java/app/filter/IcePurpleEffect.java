/*
 * Drives a fragment shader with a phase that climbs over a repeating 10-second clock, plus the
 * screen size and a strength. Unless the static frozen flag is set, update advances the clock and
 * derives the phase, doubling it when boosted. While the filter is started, update also copies the
 * phase into strength. applyUniforms sends the four values through the locations that onInit
 * found.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class IcePurpleEffect extends BaseShaderFilter{

    private int phaseLocation, widthLocation, heightLocation, strengthLocation;
    private float phase, strength = .1f;
    private final ScreenSize size;
    /**
     * lastReset marks the start of the current cycle. While frozen, elapsed keeps its last value,
     * so the phase holds.
     */
    private long elapsed = 0,lastReset;
    private boolean active = false, boosted;
    /**
     * Static, so setting it pauses the clock of every instance at once.
     */
    public static boolean frozen;

    public IcePurpleEffect(ScreenSize screenSize){
        size = screenSize;
        setFragmentShader(StringDecoder.decode(-371402650490454L));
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
        // Worked example: elapsed 5000 gives 10 × 2 × 3.14159 × 0.1 ≈ 6.28, and elapsed near 10000
        // gives ≈ 12.57. On the update that resets lastReset, elapsed is still above 10000, so the
        // drop back near 0 shows only on the next update.
        this.phase = elapsed / 500.f * 2.0f * 3.14159f * 0.1f;
        // Applied after the base phase, so with boost on, a cycle spans about 0 to 25.13.
        if(boosted) phase *= 2;
        if(active){
            // While active, strength follows the phase, and a value from setIntensity is
            // overwritten on the next update. After stop, strength keeps its last value until
            // setIntensity sets it again.
            strength = phase;
        }
    }

    @Override
    public void setIntensity(float strength) {
        super.setIntensity(strength);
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
        this.phaseLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-374602401125974L));
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-374628170929750L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-374653940733526L));

        this.strengthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-374684005504598L));
    }
}
