/*
 * Feeds a fragment shader seven float uniforms: an animated amount, the screen width and height, a
 * strength from setIntensity, and the red, green and blue of the hue. update recomputes amount on
 * each call, onInit resolves the uniform locations and applyUniforms sends the current values, so
 * update has to precede applyUniforms for a fresh amount.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import app.imaging.RgbColor;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Time-driven color cycle. The clock advances only between start() and stop(), and each instance
 * holds its own hue color.
 */
public class RedLineEffect extends BaseShaderFilter {

    private long startTime;
    private long elapsed;
    private float strength = 0.5f;
    private float amount;
    // When set, the animation clock stops advancing.
    public static boolean frozen;
    private boolean running = false;
    private boolean enabled;
    private int amountLocation, widthLocation, heightLocation, strengthLocation;
    /**
     * Each instance holds its own hue, so setColor on one changes only what it sends. The default
     * is pure red.
     */
    private float hueR = 1f;
    private float hueG = 0f;
    private float hueB = 0f;
    private int hueRLocation, hueGLocation, hueBLocation;


    private final ScreenSize size;

    public RedLineEffect(final ScreenSize size) {
        // Because elapsed starts at 0, if frozen is set before the first running update, amount
        // computes to 0.
        this.elapsed = 0;
        this.size = size;
        setFragmentShader(StringDecoder.decode(-561712651376214L));
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        // start does not reset startTime, so the first running update measures from construction
        // or the last restart and may hit the 5-second restart at once.
        if(this.running) {
            if(!frozen) {
                this.elapsed = System.currentTimeMillis() - startTime;
                // restart the cycle every 5 seconds
                if (elapsed > 5000) {
                    this.startTime = System.currentTimeMillis();
                }
            }
            // amount = elapsed × 0.0047124 (seconds × 2π × 0.75), so 1000 ms gives about 4.71, and
            // the 5-second restart caps it near 23.6.
            this.amount = (float) elapsed / 1000.0f * 2.0f * 3.14159f * 0.75f;
        }else{
            amount = 1;
        }
        // The tripling follows either branch, so a stopped, boosted filter sends 3.
        if(enabled){
            amount *= 3;
        }
    }

    @Override
    public void setIntensity(float strength) {
        super.setIntensity(strength);
        // update never touches strength, so the value set here is exactly what applyUniforms
        // sends.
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
    public void setColor(RgbColor color) {
        super.setColor(color);
        // Components are stored as RgbColor returns them, with no range check.
        hueR = color.getRed();
        hueG = color.getGreen();
        hueB = color.getBlue();
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(amountLocation, amount);

        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
        GLES20.glUniform1f(strengthLocation, strength);

        GLES20.glUniform1f(hueRLocation, hueR);
        GLES20.glUniform1f(hueGLocation, hueG);
        GLES20.glUniform1f(hueBLocation, hueB);
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-567128605136470L));
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-567154374940246L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-567180144744022L));
        strengthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-567210209515094L));

        hueRLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-567261749122646L));
        hueGLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-567291813893718L));
        hueBLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-567321878664790L));
    }
}
