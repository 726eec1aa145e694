/*
 * Supplies a fragment shader with an amount and the screen width and height as float uniforms. The
 * constructor installs the shader, and onInit looks the locations up in the inherited program.
 * applyUniforms uploads the values on each call, so it relies on onInit having run first.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class DitheringEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int amountLocation;

    private float amount = 4f;

    private final ScreenSize screen;

    public DitheringEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-433705446086230L));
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
        // Assigns the inherited field value rather than the parameter; the parameter shadows the
        // amount field, which is why the field is written as this.amount.
        this.amount = value;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(amountLocation,amount);

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-438146442270294L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-438172212074070L));
        amountLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-438202276845142L));
    }
}
