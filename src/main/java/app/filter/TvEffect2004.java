/*
 * Fragment-shader filter that passes a strength and the ScreenSize's width and height to its
 * shader. The constructor sets the shader source, onInit resolves the three uniform locations,
 * setIntensity updates strength and applyUniforms sends the current values on each call.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class TvEffect2004 extends BaseShaderFilter {

    /**
     * This value is used as it is until setIntensity is first called.
     */
    private float strength = 0.5f;
    private int strengthLocation, widthLocation, heightLocation;

    private final ScreenSize size;

    public TvEffect2004(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringDecoder.decode(-294913577915990L));
    }

    @Override
    public void setIntensity(float amount) {
        super.setIntensity(amount);
        // Copies value rather than the argument, so any adjustment the base setAmount
        // makes is what the shader sees.
        strength = value;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(strengthLocation, strength);
        // Width and height are read from size on every call rather than cached, so the shader gets
        // whatever the holder reports at draw time.
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-297344529405526L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-297370299209302L));
        strengthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-297400363980374L));
    }
    @Override
    public void update() {
        super.update();
    }
}
