package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import app.imaging.RgbColor;
import display.ScreenSize;
import strings.StringLookup;

public class ColorLevelFilter extends BaseShaderFilter{

    private int coefALocation, heightLocation, widthLocation,coefBLocation,coefCLocation;
    /**
     * Static, so every instance shares these and applyParams on one changes what all of them
     * upload. Defaults are .804, .996 and .016.
     */
    private static float coefA = .804f,coefB = .996f,coefC = .016f;
    private final ScreenSize size;

    public ColorLevelFilter(ScreenSize screenSize){
        size = screenSize;
          setFragmentShader(StringLookup.lookup(-391662011225686L));
    }



    @Override
    public void update() {
        super.update();
    }

    @Override
    public void deactivate() {
        super.deactivate();
    }

    @Override
    public void activate() {
        super.activate();
    }

    @Override
    public void applyParams(RgbColor params) {
        super.applyParams(params);
        // Red, green and blue go to coefA, coefB and coefC in that order, stored as given with no
        // range check.
        coefA = params.getRed();
        coefB = params.getGreen();
        coefC = params.getBlue();
    }

    @Override
    public void applyUniforms() {
        // Uploads whatever the static fields hold at draw time, including values set through
        // another instance.
        super.applyUniforms();
        GLES20.glUniform1f(this.widthLocation, size.getWidth());
        GLES20.glUniform1f(this.heightLocation, size.getHeight());
        GLES20.glUniform1f(this.coefALocation, coefA);
        GLES20.glUniform1f(this.coefBLocation, coefB);
        GLES20.glUniform1f(this.coefCLocation, coefC);
    }

    @Override
    public void findUniformLocations() {
        super.findUniformLocations();
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-396274806101590L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-396300575905366L));

        this.coefALocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-396330640676438L));
        this.coefBLocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-396360705447510L));
        this.coefCLocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-396390770218582L));
    }
}
