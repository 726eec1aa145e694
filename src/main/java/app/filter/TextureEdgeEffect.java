package app.filter;

import android.opengl.GLES20;

import app.screen.ScreenSize;
import app.texture.BitmapFilter;

public class TextureEdgeEffect extends BitmapFilter
{
    private int screenWidthLocation;
    private int screenHeightLocation;

    private final ScreenSize screen;

    /**
     * This takes no bitmap and no intensity. Only the screen size is fed to the shader.
     */
    public TextureEdgeEffect(ScreenSize screen)
    {
        this.screen = screen;

        setShaderName(x1.a_2.a(-442059157476950L));
    }

    @Override
    public void update()
    {
        super.update();
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();


        // Read on every call, so a resized screen is sent on the next draw.
        GLES20.glUniform1f(screenWidthLocation,screen.getWidth());
        GLES20.glUniform1f(screenHeightLocation,screen.getHeight());

    }

    @Override
    public void bindLocations()
    {
        super.bindLocations();
        // Lookups need the linked program. A missing uniform gives -1, which glUniform1f ignores.
        screenWidthLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-446590347974230L));
        screenHeightLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-446616117778006L));
    }
}
