/*
 * Sends three colour-driven coefficients and the screen size to a fragment shader as float
 * uniforms. setColor is the input path: it copies the red, green and blue channels of an RgbColor
 * into coefA, coefB and coefC. applyUniforms later uploads them alongside the width and height.
 * onInit resolves all five locations and has to come before applyUniforms; start, stop and update
 * only defer to the base class.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import app.imaging.RgbColor;
import display.ScreenSize;
import decoding.StringDecoder;

public class DancingLine extends BaseShaderFilter{

    /**
     * Filled by onInit; a name that the linked program lacks yields -1, and OpenGL ES ignores
     * uploads to that location.
     */
    private int coefALocation, heightLocation, widthLocation,coefBLocation,coefCLocation;
    /**
     * Each instance holds its own, so setColor on one changes only what it uploads. Defaults are
     * .804, .996 and .016.
     */
    private float coefA = .804f,coefB = .996f,coefC = .016f;
    private final ScreenSize size;

    public DancingLine(ScreenSize screenSize){
        size = screenSize;
          setFragmentShader(StringDecoder.decode(-391662011225686L));
    }



    @Override
    public void update() {
        super.update();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void setColor(RgbColor params) {
        super.setColor(params);
        // The channels go straight through with no scaling, so whatever range RgbColor reports is
        // what the shader receives.
        coefA = params.getRed();
        coefB = params.getGreen();
        coefC = params.getBlue();
    }

    @Override
    public void applyUniforms() {
        // Uploads whatever this instance's fields hold at draw time.
        super.applyUniforms();
        GLES20.glUniform1f(this.widthLocation, size.getWidth());
        GLES20.glUniform1f(this.heightLocation, size.getHeight());
        GLES20.glUniform1f(this.coefALocation, coefA);
        GLES20.glUniform1f(this.coefBLocation, coefB);
        GLES20.glUniform1f(this.coefCLocation, coefC);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-396274806101590L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-396300575905366L));

        this.coefALocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-396330640676438L));
        this.coefBLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-396360705447510L));
        this.coefCLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-396390770218582L));
    }
}
