/*
 * Holds float parameters for a fragment shader. On each applyUniforms it sends the screen width
 * and height plus five of them: phase, scale, contrast, offset and threshold. Each of those five
 * has a setter, and a new value reaches the shader on the next applyUniforms once onInit has
 * resolved its location. The remaining parameters have only getters and keep the values given in
 * their declarations.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class RgbLampEffect extends BaseShaderFilter {

    private final ScreenSize sizeSource;

    private int
            widthLoc, heightLoc, phaseLoc, scaleLoc, contrastLoc, offsetLoc, thresholdLoc;

    /**
     * Only phase, scale, contrast, offset and threshold are written after construction. Being
     * private with no setter, tint through ratio always read back as declared, e.g. getFrequency
     * returns 4 and getDirection returns -1.
     */
    private float
            phase = 0.0f,
            scale = 1.0f,
            contrast = 1.0f,
            offset = 0.0f,
            threshold = 0.75f,
            tint = 0.0f, saturation=1.0f, brightness= 1.0f,
            angle=0.0f, softness = 0.75f, shift = 0.000f, radius = 0.5f, intensity = 0.0f, direction = -1.0f, spread = 0.75f, weight = 0.8f, frequency = 4.0f, density = 2.5f, speed = 1.0f, ratio = 0.3f;

    public RgbLampEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-3943503446L));
    }


    @Override
    public void update() {
        super.update();
    }


    public float getAngle() {
        return angle;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }
    public float getOffset() {
        return offset;
    }

    public float getTint() {
        return tint;
    }

    public float getWeight() {
        return weight;
    }

    public float getShift() {
        return shift;
    }

    public float getPhase() {
        return phase;
    }

    public float getSaturation() {
        return saturation;
    }
    public float getFrequency() {
        return frequency;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        // Width and height are read from sizeSource on every call and are not cached here.
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());

        GLES20.glUniform1f(phaseLoc, phase);
        GLES20.glUniform1f(scaleLoc, scale);
        GLES20.glUniform1f(contrastLoc, contrast);
        GLES20.glUniform1f(offsetLoc, offset);
        GLES20.glUniform1f(thresholdLoc, threshold);
    }


    public float getRadius() {
        return radius;
    }
    public float getScale() {
        return scale;
    }

    public float getBrightness() {
        return brightness;
    }
    public float getDensity() {
        return density;
    }

    public float getIntensity() {
        return intensity;
    }
    public float getContrast() {
        return contrast;
    }

    public float getSoftness() {
        return softness;
    }
    public float getRatio() {
        return ratio;
    }

    public float getSpread() {
        return spread;
    }
    public float getThreshold() {
        return threshold;
    }
    public void setOffset(float value) {
        // No range check; the value reaches the shader only at the next applyUniforms.
        this.offset = value;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Until this runs, the seven location fields hold 0, the int default, so applyUniforms
        // belongs after onInit.
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-11935362651734L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-11961132455510L));

        phaseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-11991197226582L));
        scaleLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-12059916703318L));
        contrastLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-12120046245462L));
        offsetLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-12188765722198L));
        thresholdLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-12244600297046L));
    }

    /**
     * Like the other four setters, this only stores the value; nothing here pushes it to GL.
     */
    public void setPhase(float value) {
        this.phase = value;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    public void setContrast(float value) {
        this.contrast = value;
    }

    public void setThreshold(float value) {
        this.threshold = value;
    }
}
