/*
 * Draws a VHS-style picture with the inline fragment shader below, feeding it a noise amount and
 * the surface size. onInit looks up three uniform locations in the linked program, setIntensity
 * copies the base class's stored value into noise, and applyUniforms sends noise and the current
 * size on each draw. The shader blurs the input three times with a growing radius. It then
 * rebuilds the colour from the luma of the first pass and the two chroma channels of the next two
 * passes.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.texture.BitmapFilter;
import display.ScreenSize;

/**
 * Draws through a BitmapFilter that is given a one-element array holding decMap. Its fragment
 * shader is the inline source below, not a looked-up string.
 */
public class TrueVhsEffect extends BitmapFilter {

    /**
     * Uniform locations, filled by onInit and used by applyUniforms; they stay 0, the int default,
     * until onInit runs.
     */
    private int bitValueLocation,widthLocation, heightLocation;
    /**
     * Sent as the shader's bitValue uniform, and stays .004 until setStrength is called.
     */
    private float noise = .004f;
    /**
     * Kept as a reference and read on every draw, so the shader's resolution follows later size
     * changes.
     */
    private final ScreenSize size;

    public TrueVhsEffect(Context ctx, Bitmap decMap, ScreenSize screenSize){
        super(ctx, new Bitmap[]{decMap});
        size = screenSize;
    }

    /**
     * Adds nothing per frame: the effect has no clock, so its output changes only through
     * setIntensity, the size and the input image.
     */
    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float strength) {
        // Must stay before the assignment below, which reads value after this call
        // returns.
        super.setIntensity(strength);
        // take the value as stored by the base class
        this.noise = value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // noise arrives as bitValue and sets the blur radius c = max(bitValue/100, bitValue*d).
        // Since d is .051 plus abs(sin(s/4)), the second term wins for any positive bitValue; for
        // example .004 with d = .051 gives .000204 against .00004.
        GLES20.glUniform1f(this.bitValueLocation, this.noise);
        // width and height form iResolution, which divides gl_FragCoord to give uv, so they must
        // be the surface size in pixels; with a width of 1080, the fragment at x = 540 samples at
        // uv.x = 0.5.
        GLES20.glUniform1f(this.widthLocation, size.getWidth());
        GLES20.glUniform1f(this.heightLocation, size.getHeight());
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform float bitValue;\nuniform float touchX;\nuniform float touchY;\nuniform float width;\nuniform float height;\n#define iResolution vec2(width,height)\n//YIQ/RGB shit\nvec3 rgb2yiq(vec3 c) {\n  return vec3(\n    (0.2989 * c.x + 0.5959 * c.y + 0.2115 * c.z),\n    (0.5870 * c.x - 0.2744 * c.y - 0.5229 * c.z),\n    (0.1140 * c.x - 0.3216 * c.y + 0.3114 * c.z)\n  );\n}\n\nvec3 yiq2rgb(vec3 c) {\n  return vec3(\n    (1.0 * c.x + 1.0 * c.y + 1.0 * c.z),\n    (0.956 * c.x - 0.2720 * c.y - 1.1060 * c.z),\n    (0.6210 * c.x - 0.6474 * c.y + 1.7046 * c.z)\n  );\n}\n\n// Simple hash function to create noise\nfloat hash(vec2 p) {\n    return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453123);\n}\n\n// Function to return medium grey noise\nfloat greyNoise(vec2 uv) {\n    // Scale UV coordinates to control noise frequency\n    float scale = 10.0;  // adjust this value to control noise size\n    uv *= scale;\n    \n    // Generate noise value in the range [0, 1]\n    float noise = hash(floor(uv));\n    \n    // Shift noise to be centered around medium grey (0.5)\n    return 0.4 + noise * 0.2; // results in noise values in [0.4, 0.6] range\n}\n\nvec2 Circle(float Start, float Points, float Point)\n{\n  float Rad = (3.141592 * 2.0 * (1.0 / Points)) * (Point + Start);\n  //return vec2(sin(Rad), cos(Rad));\n  return vec2(-(.3 + Rad), cos(Rad));\n}\n\nvec3 Blur(vec2 uv, float f, float d) {\n  //  d=abs(d);\n  float t = (sin(1. * 5.0 + uv.y * 5.0)) / 10.0;\n  float b = 1.0;\n  t = 0.0;\n  vec2 PixelOffset = vec2(d + .0005 * t, 0);\n\n  float Start = 2.0 / 14.0;\n  vec2 Scale = 0.66 * 4.0 * 2.0 * PixelOffset.xy;\n\n  vec3 N0 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 0.0) * Scale).rgb;\n  vec3 N1 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 1.0) * Scale).rgb;\n  vec3 N2 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 2.0) * Scale).rgb;\n  vec3 N3 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 3.0) * Scale).rgb;\n  vec3 N4 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 4.0) * Scale).rgb;\n  vec3 N5 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 5.0) * Scale).rgb;\n  vec3 N6 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 6.0) * Scale).rgb;\n  vec3 N7 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 7.0) * Scale).rgb;\n  vec3 N8 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 8.0) * Scale).rgb;\n  vec3 N9 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 9.0) * Scale).rgb;\n  vec3 N10 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 10.0) * Scale).rgb;\n  vec3 N11 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 11.0) * Scale).rgb;\n  vec3 N12 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 12.0) * Scale).rgb;\n  vec3 N13 = texture2D(inputImageTexture, uv + Circle(Start, 14.0, 13.0) * Scale).rgb;\n  vec3 N14 = texture2D(inputImageTexture, uv).rgb;\n  vec4 clr = texture2D(inputImageTexture, uv);\n  float W = 1.0 / 15.0;\n\n  clr.rgb =\n    (N0 * W) +\n    (N1 * W) +\n    (N2 * W) +\n    (N3 * W) +\n    (N4 * W) +\n    (N5 * W) +\n    (N6 * W) +\n    (N7 * W) +\n    (N8 * W) +\n    (N9 * W) +\n    (N10 * W) +\n    (N11 * W) +\n    (N12 * W) +\n    (N13 * W) +\n    (N14 * W);\n\n  return vec3(clr.xyz) * b;\n}\n\nvoid main()\n{\n\n  float d = .1 * 1. / 50.0;\n  vec2 uv = gl_FragCoord.xy / iResolution.xy;\n  float s = (texture2D(inputImageTexture, gl_FragCoord.xy).r); \n  float e = min(.30, pow(max(0.0, cos(uv.y * 4.0 + .3) - .75) * (s + 0.5) * 1.0, 3.0)) * 25.0;\n  s -= pow(texture2D(inputImageTexture, vec2(0.01 + (uv.y * 32.0) / 32.0, 1.0)).r, 1.0);\n  uv.x += e * abs(s * 3.0);\n  float r = greyNoise(vec2(mod(1. * 10.0, mod(1. * 10.0, 256.0) * (1.0 / 256.0)), 0.0)) * (2.0 * s);\n  uv.x += abs(r * pow(min(.003, (uv.y - .15)) * 6.0, 2.0));\n\n  d = .051 + abs(sin(s / 4.0));  float c = max(bitValue/100., bitValue * d);\n  vec2 uvo = uv;\n  gl_FragColor.xyz = Blur(uv, 0.0, c + c * (uv.x));\n  float y = rgb2yiq(gl_FragColor.xyz).r;\n\n  uv.x += .01 * d;\n  c *= 6.0;\n  gl_FragColor.xyz = Blur(uv, .333, c);\n  float i = rgb2yiq(gl_FragColor.xyz).g;\n\n  uv.x += .005 * d;\n  c *= 2.50;\n  gl_FragColor.xyz = Blur(uv, .666, c);\n  float q = rgb2yiq(gl_FragColor.xyz).b;\n  gl_FragColor.xyz = yiq2rgb(vec3(y, i, q)) - pow(s + e * 2.0, 3.0);\n  gl_FragColor.xyz *= smoothstep(1.0, .999, uv.x - .1);\n}\n";
    }

    /**
     * The lookups read program, so they follow super.onInit.
     */
    @Override
    public void onInit() {
        super.onInit();
        // These names must match the uniform declarations in the shader text above.
        // glGetUniformLocation returns -1 for a name that is not an active uniform, and
        // glUniform1f on -1 is ignored without error.
        this.widthLocation = GLES20.glGetUniformLocation(this.program, "width");
        this.heightLocation = GLES20.glGetUniformLocation(this.program, "height");

        this.bitValueLocation = GLES20.glGetUniformLocation(this.program, "bitValue");
    }
}
