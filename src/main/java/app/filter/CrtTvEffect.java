/*
 * Drives a fragment shader with the screen width, the screen height and a thickness value, all as
 * float uniforms. The constructor sets the shader source, and onInit resolves the uniform
 * locations against the inherited program handle. applyUniforms pushes the values each time it is
 * called, reading the screen size fresh every time.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class CrtTvEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int thicknessLocation;

    /**
     * Starts at 0.25; setIntensity overwrites it with the raw argument.
     */
    private float thickness = 0.25f;

    private final ScreenSize screen;

    public CrtTvEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-218458865079894L));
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
        this.thickness = amount;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
        GLES20.glUniform1f(thicknessLocation,thickness);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-225631460464214L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-225657230267990L));
        thicknessLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-225687295039062L));
    }
}
