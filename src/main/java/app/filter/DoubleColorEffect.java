/*
 * Configures a fragment shader with a centre point, the viewport size, a radius and three channel
 * weights together with their complements. setIntensity sets the radius, setColor sets the weights
 * and recomputes the complements at once, and setCenter moves the centre. None of them touch GL;
 * that happens only in applyUniforms. onInit resolves all eleven uniform locations and must run
 * before applyUniforms.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import app.imaging.RgbColor;
import display.ScreenSize;
import decoding.StringDecoder;

public class DoubleColorEffect extends BaseShaderFilter {
    private float radius = 80.0F;
    private float alphaA = 1.0F;
    private float alphaB = 0.83F;
    private float alphaC = 0.0F;
    /**
     * Initialisers run in declaration order after the alpha fields, giving 1 - 1 = 0, 1 - 0.83 ≈
     * 0.17 and 1 - 0 = 1.
     */
    private float invAlphaA = 1.0F - alphaA;
    private float invAlphaB = 1.0F - alphaB;
    private float invAlphaC = 1.0F - alphaC;
    private int widthLoc;
    private int heightLoc;
    private int radiusLoc;
    private int alphaALoc;
    private int alphaBLoc;
    private int alphaCLoc;
    private int invAlphaALoc;
    private int invAlphaBLoc;
    private int invAlphaCLoc;
    private float centerX = 0.0F;
    private float centerY = 0.0F;
    private int centerXLoc;
    private int centerYLoc;
    private final ScreenSize viewport;

    public DoubleColorEffect(ScreenSize viewport) {
        this.viewport = viewport;
        // The default centre is computed once here with float division; for example, a 1080 by
        // 1920 viewport gives (540, 960). A later resize does not move it; only setCenter does.
        this.centerX = viewport.getWidth() / 2.0F;
        this.centerY = viewport.getHeight() / 2.0F;

        setFragmentShader(StringDecoder.decode(-273954137511510L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        this.radius=scale;
    }

    @Override
    public void setColor(RgbColor color) {
        super.setColor(color);
        this.alphaA = color.getRed();
        this.alphaB = color.getGreen();
        this.alphaC = color.getBlue();

        // The complements are recomputed together with the weights, so each uploaded pair sums to
        // 1; for example, a red of 0.3 gives invAlphaA 0.7.
        this.invAlphaA = (1.0F - this.alphaA);
        this.invAlphaB = (1.0F - this.alphaB);
        this.invAlphaC = (1.0F - this.alphaC);
    }

    @Override
    public void setCenter(float x, float y) {
        super.setCenter(x, y);
        this.centerX = x;
        this.centerY = y;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // The centre comes from the stored fields, while width and height are re-read from
        // viewport on every call.
        GLES20.glUniform1f(this.centerXLoc, this.centerX);
        GLES20.glUniform1f(this.centerYLoc, this.centerY);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
        GLES20.glUniform1f(this.radiusLoc, this.radius);
        GLES20.glUniform1f(this.alphaALoc, this.alphaA);
        GLES20.glUniform1f(this.alphaBLoc, this.alphaB);
        GLES20.glUniform1f(this.alphaCLoc, this.alphaC);
        GLES20.glUniform1f(this.invAlphaALoc, this.invAlphaA);
        GLES20.glUniform1f(this.invAlphaBLoc, this.invAlphaB);
        GLES20.glUniform1f(this.invAlphaCLoc, this.invAlphaC);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.centerXLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279666444015190L));
        this.centerYLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279696508786262L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279726573557334L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279752343361110L));
        this.radiusLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279782408132182L));
        this.alphaALoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279821062837846L));
        this.alphaBLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279851127608918L));
        this.alphaCLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279881192379990L));
        this.invAlphaALoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279911257151062L));
        this.invAlphaBLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279945616889430L));
        this.invAlphaCLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-279979976627798L));
    }
}
