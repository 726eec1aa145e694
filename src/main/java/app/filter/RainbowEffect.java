/*
 * Animates a fragment shader from the wall clock. update turns the time since startTime into
 * amount, and applyUniforms sends amount, the screen width and height, and speed. setBoosted
 * doubles amount. Between start and stop, speed tracks amount, which then wraps to 0 past 20;
 * otherwise speed keeps the setIntensity value. The static frozen flag stops the clock for all
 * instances together.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class RainbowEffect extends BaseShaderFilter {

    private long startTime;
    private long elapsed;
    private float speed = 1f;
    private float amount;
    // When set, the animation clock stops advancing.
    public static boolean frozen;
    private boolean running = false;
    private boolean enabled;
    /**
     * These hold 0, the int default, until onInit looks them up.
     */
    private int angleLocation, widthLocation, heightLocation, speedLocation;


    private final ScreenSize size;

    public RainbowEffect(final ScreenSize size) {
        this.elapsed = System.currentTimeMillis();
        this.size = size;
        setFragmentShader(StringDecoder.decode(-550567211243094L));
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if(!frozen) {
            this.elapsed = System.currentTimeMillis() - startTime;
            // restart the cycle every 10 seconds
            if (elapsed > 10000) {
                this.startTime = System.currentTimeMillis();
            }
        }
        // amount = elapsed × 0.00125664, so 1000 ms gives about 1.26. With the restart above, an
        // unboosted amount tops out near 12.6, while a doubled one passes 20 at about 7958 ms.
        amount = (float) elapsed / 500.0f * 2.0f * 3.14159f * 0.1f;
        if(enabled){
            amount *= 2f;
        }
        if(this.running) {
            if (amount > 20) {
                this.startTime = System.currentTimeMillis();
                amount = 0f;
            }
            // While running, this overwrites any setIntensity value on every update.
            speed = amount;
        }
    }

    @Override
    public void setIntensity(float speed) {
        super.setIntensity(speed);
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
        GLES20.glUniform1f(angleLocation, amount);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
        GLES20.glUniform1f(speedLocation, speed);
    }

    @Override
    public void onInit() {
        super.onInit();
        angleLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-557851475777110L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-557877245580886L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-557903015384662L));
        speedLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-557933080155734L));
    }
}
