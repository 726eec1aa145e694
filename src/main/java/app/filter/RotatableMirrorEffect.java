/*
 * Feeds a mirror fragment shader a threshold and the surface size. The threshold starts at half
 * the surface height measured at construction and can be replaced through setIntensity. Width and
 * height are read on every applyUniforms. onInit must run before the uploads have valid locations.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class RotatableMirrorEffect extends BaseShaderFilter {

    private float threshold = 0;
    private int thresholdLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public RotatableMirrorEffect(final ScreenSize size) {
        this.size = size;
        // For a surface 1920 pixels tall the starting threshold is 960.
        threshold = (float) (size.getHeight()/2.0);
        setFragmentShader(StringDecoder.decode(-652718713411158L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float threshold) {
        super.setIntensity(threshold);
        // Uses value as stored by the base class rather than the argument.
        this.threshold = value;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // Sent as is; nothing clamps it to the surface height.
        GLES20.glUniform1f(thresholdLocation, threshold);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-658323645732438L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-658349415536214L));
        thresholdLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-658379480307286L));
    }
}
