package app.filter;

import android.opengl.GLES20;

import app.screen.ScreenSize;
import app.shader.BaseShaderFilter;

public class EdgeEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int edgeLocation;

    private float edge = 1.4f;

    private final ScreenSize screen;

    public EdgeEffect(ScreenSize screen)
    {
        this.screen = screen;

        setShaderName(x1.a_2.a(-488199991137878L));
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
        // edge comes from the base's intensity after the base call, so the order matters.
        this.edge = intensity;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(edgeLocation,edge);
        // Size is read per call, so resizes apply on the next draw.
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    public void bindLocations()
    {
        super.bindLocations();
        // Locations need the linked program. Missing names give -1, which glUniform1f ignores.
        widthLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-491666029745750L));
        heightLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-491691799549526L));
        edgeLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-491721864320598L));
    }
}
