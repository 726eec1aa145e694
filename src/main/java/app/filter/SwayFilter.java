/*
 * Animates a fragment shader over time: update turns milliseconds since startTime into amount, and
 * applyUniforms sends amount, the screen width and height and strength to the uniform locations
 * that onInit reads from the program. The static frozen flag is shared by every instance. While
 * started, strength follows amount rather than the value given to setIntensity.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class SwayFilter extends BaseShaderFilter {

    private long startTime;
    // When set, the animation clock stops advancing.
    public static boolean frozen;
    private long elapsed;
    private float strength = 0.2f;
    private float amount;
    private boolean running = false;
    private boolean enabled;
    private int amountLocation, widthLocation, heightLocation, strengthLocation;


    private final ScreenSize size;

    public SwayFilter(final ScreenSize size) {
        // elapsed starts as absolute wall-clock milliseconds, not a duration; the first unfrozen
        // update replaces it with time since startTime.
        this.elapsed = System.currentTimeMillis();
        this.size = size;
        setFragmentShader(StringDecoder.decode(-308928056202838L));
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if(!frozen) {
            this.elapsed = System.currentTimeMillis() - startTime;
            // restart the cycle every 10 seconds
            if (elapsed > 10000) {
                // Only startTime resets here, so this frame still uses the elapsed value above
                // 10000, and the next update counts from zero.
                this.startTime = System.currentTimeMillis();
            }
        }
        // amount grows by about 0.0012566 per millisecond: elapsed 1000 gives
        // 1000/500*2*3.14159*0.1, about 1.2566, and boosting doubles that.
        amount = (float) elapsed / 500.0f * 2.0f * 3.14159f * 0.1f;
        if(enabled){
            amount *= 2f;
        }
        if(this.running) {
            // amount passes 5 near 3979 ms, or near 1989 ms when boosted, so while running this
            // wrap comes before the 10 second restart.
            if (amount > 5) {
                this.startTime = System.currentTimeMillis();
                amount = 0f;
            }
            strength = amount;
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
        GLES20.glUniform1f(strengthLocation, strength);
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-319768553657942L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-319794323461718L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-319820093265494L));
        strengthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-319850158036566L));
    }
}
