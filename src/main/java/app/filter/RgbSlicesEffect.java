/*
 * Drives a slicing fragment shader with an animated amount, the surface size and a speed value.
 * start and stop toggle running. While it is running, update derives amount from a five-second
 * clock; while it is not, amount is fixed at 1. The boosted flag triples whichever value results.
 * applyUniforms sends the last computed values, so it should follow update each frame. The static
 * frozen flag halts the clock for every instance.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class RgbSlicesEffect extends BaseShaderFilter {

    /**
     * Recomputed on every update, so it cannot be set from outside.
     */
    private float amount;
    private int amountLocation, widthLocation, heightLocation, speedLocation;
    private long startTime;
    private long elapsed;
    // When set, the animation clock stops advancing.
    public static boolean frozen;
    /**
     * Starts false, so amount stays at 1 until start is called.
     */
    private boolean running = false;
    /**
     * Speed defaults to 0.2 and reaches the shader unchanged.
     */
    private float speed = 0.2f;
    private boolean enabled;

    private final ScreenSize size;

    public RgbSlicesEffect(final ScreenSize size) {
        this.elapsed = 0;
        this.size = size;
        setFragmentShader(StringDecoder.decode(-634963318609494L));
        this.startTime = System.currentTimeMillis();
    }


    @Override
    public void update() {
        super.update();
        if(running){
            // When frozen, elapsed keeps its old value and amount is recomputed from it unchanged.
            if(!frozen) {
                this.elapsed = System.currentTimeMillis() - startTime;
                // restart the cycle every 5 seconds
                if (elapsed > 5000) {
                    this.startTime = System.currentTimeMillis();
                }
            }
            // amount = elapsed × 0.002356, so 5000 ms gives about 11.78.
            amount = (float) elapsed / 1000.0f * 2.0f * 3.14159f * 0.75f / 2.0f;
        }else{
            // When not running, amount is a constant 1, or 3 when boosted.
            amount = 1;
        }
        if(enabled){
            // Applied after both branches, so boost also affects the stopped value.
            amount *= 3;
        }
    }


    @Override
    public void setIntensity(float speed) {
        super.setIntensity(speed);
        // Keeps the raw argument, not value, and update never overwrites it.
        this.speed = speed;
    }

    @Override
    public void stop() {
        super.stop();
        running = false;
    }

    @Override
    public void setBoosted(boolean enabled) {
        super.setBoosted(enabled);
        this.enabled = enabled;
    }

    @Override
    public void start() {
        super.start();
        running = true;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(amountLocation, amount);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
        GLES20.glUniform1f(speedLocation, speed);
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-642084374386262L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-642110144190038L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-642135913993814L));
        speedLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-642165978764886L));
    }
}
