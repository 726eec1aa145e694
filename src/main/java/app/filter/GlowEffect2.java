package app.filter;

import android.opengl.GLES20;

import app.screen.ScreenSize;
import app.shader.BaseShaderFilter;

public class GlowEffect2 extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int amountLocation;

    /**
     * Sent unchanged until setIntensity replaces it.
     */
    private float amount = 4f;

    private final ScreenSize screen;

    public GlowEffect2(ScreenSize screen)
    {
        this.screen = screen;

        setShaderName(x1.a_2.a(-433705446086230L));
    }

    @Override
    public void update()
    {
        super.update();
    }

    @Override
    public void setIntensity(float amount)
    {
        // The stored amount comes from the base's intensity after this call, not from the
        // argument, so the order matters.
        super.setIntensity(amount);
        this.amount = intensity;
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
    public void bindLocations()
    {
        super.bindLocations();
        // A uniform the shader lacks gives -1, which glUniform1f silently ignores.
        widthLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-438146442270294L));
        heightLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-438172212074070L));
        amountLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-438202276845142L));
    }
}
