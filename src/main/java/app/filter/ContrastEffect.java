/*
 * Runs a screen-sized fragment-shader pass whose strength is a single contrast float. The
 * constructor installs the shader source, onInit looks up three uniform locations in the linked
 * program, and each applyUniforms uploads the current contrast plus the screen width and height,
 * so onInit must run before the first applyUniforms.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class ContrastEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int contrastLocation;

    /**
     * Starts at 1 until setIntensity replaces it; for example, setIntensity(1.5f) makes the next
     * applyUniforms upload 1.5.
     */
    private float contrast = 1f;

    private final ScreenSize screen;

    public ContrastEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-81350624089686L));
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
        this.contrast = amount;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
        GLES20.glUniform1f(contrastLocation,contrast);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-85903289423446L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-85929059227222L));
        contrastLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-85959123998294L));
    }
}
