package app.filter;

import android.opengl.GLES20;

import app.screen.ScreenSize;
import app.texture.BitmapFilter;

public class TextureBlurEffect extends BitmapFilter
{
    private int widthLocation;
    private int heightLocation;
    private int radiusLocation;

    /**
     * Sent unchanged until setIntensity replaces it.
     */
    private float radius = 80f;

    private final ScreenSize screen;

    public TextureBlurEffect(ScreenSize screen)
    {
        this.screen = screen;

        setShaderName(x1.a_2.a(-114357447759446L));
    }

    @Override
    public void update()
    {
        super.update();
    }

    @Override
    public void setIntensity(float value)
    {
        super.setIntensity(value);
        // radius comes from the base's intensity after the base call, so the base call must come
        // first.
        this.radius = intensity;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(radiusLocation,radius);
        // Size is read per call, so a resize applies on the next draw.
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    public void bindLocations()
    {
        super.bindLocations();
        // A missing uniform gives -1, which glUniform1f ignores.
        widthLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-119829236094550L));
        heightLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-119855005898326L));
        radiusLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-119885070669398L));
    }
}
