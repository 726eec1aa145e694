/*
 * Drives a fragment shader with the screen width, the screen height and a brightness value. onInit
 * resolves the three uniform locations from program, after which applyUniforms sends all three on
 * each call.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class PurpleGradientEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int brightnessLocation;

    /**
     * Sent until setIntensity is called; the intensity is passed through unscaled, so 0.5 sends
     * 0.5.
     */
    private float brightness = 2f;

    private final ScreenSize screen;

    public PurpleGradientEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-452053546374742L));
    }

    @Override
    public void update()
    {
        super.update();
    }

    @Override
    public void setIntensity(float amount)
    {
        super.setIntensity(amount);
        this.brightness = amount;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
        GLES20.glUniform1f(brightnessLocation,brightness);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-459677113325142L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-459702883128918L));
        brightnessLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-459732947899990L));
    }
}
