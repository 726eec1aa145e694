/*
 * Shader pass that feeds an edge float and the current screen dimensions to its fragment shader.
 * The shader source is set at construction, onInit caches the three uniform locations, and
 * applyUniforms uploads edge, width and height on each call, so those locations stay 0 until
 * onInit has run.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class OutlineEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int edgeLocation;

    /**
     * Defaults to 1.4 and is overwritten from the inherited value field in setIntensity.
     */
    private float edge = 1.4f;

    private final ScreenSize screen;

    public OutlineEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-488199991137878L));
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
        this.edge = value;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(edgeLocation,edge);
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-491666029745750L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-491691799549526L));
        edgeLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-491721864320598L));
    }
}
