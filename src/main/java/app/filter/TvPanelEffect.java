/*
 * Fragment-shader filter driven by a movable centre point and the screen size. The constructor
 * starts the centre in the middle of the screen and setCenter moves it. onInit resolves four
 * uniform locations, and applyUniforms uploads the centre and the size on each call.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class TvPanelEffect extends BaseShaderFilter {

	private int widthLocation, heightLocation, sizeWidthLocation, sizeHeightLocation;
	private float offsetX = 0.0f, offsetY = 0.0f;

	private final ScreenSize size;

	public TvPanelEffect(ScreenSize screenSize){
		size = screenSize;
		// Dividing by 2f keeps half pixels: a 1080 by 1921 screen starts the centre at (540,
		// 960.5).
		offsetX = screenSize.getWidth() / 2f;
		offsetY = screenSize.getHeight() / 2f;
		setFragmentShader(StringDecoder.decode(-773153891358294L));
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public void setCenter(float x, float y) {
		super.setCenter(x, y);
		this.offsetX = x;
		this.offsetY = y;
	}

	@Override
	public void applyUniforms() {
		super.applyUniforms();
		// The locations stored as widthLocation and heightLocation carry the centre offsets; the
		// screen size goes to the sizeWidth and sizeHeight locations.
		GLES20.glUniform1f(this.widthLocation, this.offsetX);
		GLES20.glUniform1f(this.heightLocation, this.offsetY);
		GLES20.glUniform1f(this.sizeWidthLocation, this.size.getWidth());
		GLES20.glUniform1f(this.sizeHeightLocation, this.size.getHeight());

	}

	@Override
	public void onInit() {
		super.onInit();
		this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-776456721208918L));
		this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-776486785979990L));
		this.sizeWidthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-776516850751062L));
		this.sizeHeightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-776542620554838L));
	}
}
