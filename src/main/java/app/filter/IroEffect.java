/*
 * Sends a fragment shader a strength, the screen size and three coefficients. setIntensity sets
 * the strength, and setColor replaces the coefficients with the colour's red, green and blue.
 * applyUniforms sends all six values on each call, using the locations that onInit found in the
 * linked program.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import app.imaging.RgbColor;
import display.ScreenSize;
import decoding.StringDecoder;

public class IroEffect extends BaseShaderFilter {

	private int strengthLocation, widthLocation, heightLocation, coefALocation, coefBLocation, coefCLocation;
	/**
	 * These are per instance, unlike the static coefficients in DancingLine; the defaults are
	 * the same .804, .996 and .016.
	 */
	private float coefA = .804f, coefB = .996f, coefC = .016f;
	private final ScreenSize size;
	/**
	 * Starts at 1 and afterwards takes whatever value setIntensity passes, with no clamping.
	 */
	private float strength = 1;

	public IroEffect(ScreenSize screenSize){
		size = screenSize;
		setFragmentShader(StringDecoder.decode(-396420834989654L));
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public void setIntensity(float strength) {
		super.setIntensity(strength);
		this.strength = strength;
	}

	@Override
	public void setColor(RgbColor params) {
		super.setColor(params);
		// Red goes to coefA, green to coefB and blue to coefC, which are the values sent to the
		// uniforms that onInit looked up for them.
		coefA = params.getRed();
		coefB = params.getGreen();
		coefC = params.getBlue();
	}

	@Override
	public void applyUniforms() {
		super.applyUniforms();
		GLES20.glUniform1f(this.strengthLocation, this.strength);
		GLES20.glUniform1f(this.widthLocation, this.size.getWidth());
		GLES20.glUniform1f(this.heightLocation, this.size.getHeight());
		GLES20.glUniform1f(this.coefALocation, coefA);
		GLES20.glUniform1f(this.coefBLocation, coefB);
		GLES20.glUniform1f(this.coefCLocation, coefC);
	}

	@Override
	public void onInit() {
		super.onInit();
		// Until this runs each location is 0, so applyUniforms would write to location 0. Names
		// the shader lacks yield -1, which GL ignores.
		this.strengthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-403249832990294L));
		this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-403292782663254L));
		this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-403318552467030L));
		this.coefALocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-403348617238102L));
		this.coefBLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-403378682009174L));
		this.coefCLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-403408746780246L));
	}
}
