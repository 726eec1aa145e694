/*
 * Drives a GLSL fragment shader, whose source comes from StringDecoder.decode, with three float
 * uniforms: an amount, the screen width and the screen height. onInit looks up the three uniform
 * locations, setIntensity stores the amount, and applyUniforms uploads all three values each time
 * it runs.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class AnamorphicEffect extends BaseShaderFilter {

    private float amount = 0.05f;
    private int amountLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public AnamorphicEffect(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringDecoder.decode(-301244359710294L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float radius) {
        super.setIntensity(radius);
        // Reads value after the base call, so the base class decides the final value.
        amount = value;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(amountLocation, amount);
        // Width and height are read from the ScreenSize on every call, so a size change after
        // construction reaches the shader on the next frame.
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-304091923027542L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-304117692831318L));
        amountLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-304147757602390L));
    }
}
