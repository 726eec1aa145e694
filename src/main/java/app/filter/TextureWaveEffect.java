/*
 * Bitmap-backed shader pass controlled by an amplitude and an offset. The bitmap goes up to
 * BitmapFilter as a one-element array, and the fragment source comes from getFragmentShader.
 * onInit resolves four uniform locations, and each applyUniforms uploads amplitude, offset, width
 * and height, so setIntensity and setCenter take effect on the next upload rather than
 * immediately.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import display.ScreenSize;
import app.texture.BitmapFilter;

public class TextureWaveEffect extends BitmapFilter
{
    private int widthLocation;
    private int heightLocation;
    private int amplitudeLocation;
    private int offsetLocation;

    private float amplitude = 1;
    /**
     * Held as a float although both writers take an int; for example, setCenter(120) uploads
     * 120.0, which is exact for any int up to 2^24 in magnitude.
     */
    private float offset;

    private String label;



    private final ScreenSize screen;

    /**
     * The offset argument seeds the same field that setCenter later replaces, and amplitude starts
     * at 1 until setIntensity is called.
     */
    public TextureWaveEffect(Context context, Bitmap bitmap, ScreenSize screen, int offset)
    {
        super(context, new Bitmap[]{bitmap});
        this.screen = screen;
        this.offset = offset;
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
        this.amplitude = value;
    }


    public String getLabel() {
        return label;
    }

    public void setCenter(int offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(amplitudeLocation,amplitude);
        GLES20.glUniform1f(offsetLocation,offset);
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    protected String getFragmentShader()
    {
        return decoding.StringDecoder.decode(-85984893802070L);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // the second lookup replaces the first
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-102928539784790L));
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-102954309588566L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-102980079392342L));
        amplitudeLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-103010144163414L));
        offsetLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-103053093836374L));
    }
}
