/*
 * Shader filter that tints with two colors. It sends the viewport size, an alpha and each color's
 * red, green and blue to the shader as six separate float uniforms. The constructor stores the
 * colors and installs a fragment shader. onInit then looks up the nine uniform locations on the
 * linked program, and applyUniforms pushes the current values on each draw. setColors and
 * setIntensity change only Java-side fields, so their effect reaches the shader at the next
 * applyUniforms call.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import app.imaging.RgbColor;
import display.ScreenSize;
import decoding.StringDecoder;

public class ColorTintEffect extends BaseShaderFilter {
    private int firstColor;
    private int secondColor;
    private int widthLoc;
    private int heightLoc;
    private int alphaLoc;
    /**
     * Sent as the alpha uniform; it starts at 1 and is replaced by whatever scale setIntensity
     * receives.
     */
    private float alpha = 1.0F;

    /**
     * Uniform locations for r1, g1, b1, r2, g2 and b2, in that order, as paired in applyUniforms;
     * all stay 0 until onInit runs.
     */
    private int colorLoc1;
    private int colorLoc2;
    private int colorLoc3;
    private int colorLoc4;
    private int colorLoc5;
    private int colorLoc6;

    private final ScreenSize viewport;

    /**
     * Default component values; the constructor's setColors call overwrites all six before the
     * object can be used.
     */
    private float r1 = 0.984F;
    private float g1 = 0.941F;
    private float b1 = 0.098F;
    private float r2 = 0.004F;
    private float g2 = 0.671F;
    private float b2 = 0.427F;

    /**
     * setColors runs before the shader is set, so the six float components come from the packed
     * int arguments, not the field defaults.
     */
    public ColorTintEffect(ScreenSize viewport, int mFirstColor, int mSecondColor) {
        setColors(mFirstColor, mSecondColor);
        this.viewport = viewport;
        setFragmentShader(StringDecoder.decode(-280014336366166L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        this.alpha = scale;
    }

    public int getFirstColor() {
        return this.firstColor;
    }

    public int getSecondColor() {
        return this.secondColor;
    }

    /**
     * Keeps the packed ints for the getters and splits each one through RgbColor into three
     * floats; nothing is sent to GL here.
     */
    public void setColors(int firstColor, int secondColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        RgbColor rgb0 = new RgbColor(firstColor);
        this.r1 = rgb0.getRed();
        this.g1 = rgb0.getGreen();
        this.b1 = rgb0.getBlue();
        RgbColor rgb1 = new RgbColor(secondColor);
        this.r2 = rgb1.getRed();
        this.g2 = rgb1.getGreen();
        this.b2 = rgb1.getBlue();
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
        GLES20.glUniform1f(this.alphaLoc, this.alpha);

        // The first color's components go to locations 1 to 3 and the second color's to 4 to 6;
        // changing these pairings would mix the two tint colors.
        GLES20.glUniform1f(this.colorLoc1, this.r1);
        GLES20.glUniform1f(this.colorLoc2, this.g1);
        GLES20.glUniform1f(this.colorLoc3, this.b1);

        GLES20.glUniform1f(this.colorLoc4, this.r2);
        GLES20.glUniform1f(this.colorLoc5, this.g2);
        GLES20.glUniform1f(this.colorLoc6,  this.b2);
    }

    @Override
    public void onInit() {
        // super.onInit must run first, since every lookup below uses this.program.
        super.onInit();
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-285988635874902L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-286014405678678L));
        this.alphaLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-286044470449750L));
        this.colorLoc1 = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-286087420122710L));
        this.colorLoc2 = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-286138959730262L));
        this.colorLoc3 = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-286190499337814L));
        this.colorLoc4 = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-286242038945366L));
        this.colorLoc5 = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-286297873520214L));
        this.colorLoc6 = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-286353708095062L));
    }
}
