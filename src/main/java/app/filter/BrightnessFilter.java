/*
 * Feeds a fragment shader an intensity plus the screen width and height as float uniforms. The
 * constructor sets the shader source, onInit looks up the three uniform locations in the linked
 * program, and applyUniforms uploads the current values; the locations stay 0 until onInit runs.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class BrightnessFilter extends BaseShaderFilter {

    private int intensityLocation, widthLocation, heightLocation;
    /**
     * Default intensity sent to the shader until setIntensity is called.
     */
    private float intensity = 0.2f;

    private final ScreenSize size;

    public BrightnessFilter(ScreenSize screenSize){
        size = screenSize;
        setFragmentShader(StringDecoder.decode(-416293648668246L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float strength) {
        // Must stay before the assignment below, which reads value after this call
        // returns.
        super.setIntensity(strength);
        // take the value as stored by the base class
        this.intensity = value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.intensityLocation, this.intensity);
        // Width and height are read from the ScreenSize on each call, so size changes reach the
        // shader without re-running onInit.
        GLES20.glUniform1f(this.widthLocation, this.size.getWidth());
        GLES20.glUniform1f(this.heightLocation, this.size.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-418295103428182L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-418320873231958L));

        this.intensityLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-418350938003030L));
    }
}
