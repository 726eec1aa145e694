/*
 * Builds a VHS-style fragment shader from a literal source string and feeds it the output size on
 * each frame. The constructor stores the size holder and sets the source. Once the base has built
 * the program, onInit looks up the width and height uniforms, and applyUniforms uploads the
 * holder's current width and height on every draw. The shader divides gl_FragCoord by those two
 * values to get texture coordinates, so they need to match the drawn surface in pixels. Blur
 * spread, chroma shift and noise strength are constants inside the shader string, so changing them
 * means editing that string.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;

/**
 * Recolors the input through a luma/chroma split. It blurs and sideways-shifts the chroma and adds
 * blocky per-channel noise.
 */
public class LightVhsEffect extends BaseShaderFilter {

    /**
     * Read on every draw rather than cached, so a change in the holder's size reaches the shader
     * on the next frame.
     */
    private final ScreenSize sizeSource;
    /**
     * Both locations stay 0 until onInit assigns them, so applyUniforms relies on onInit having
     * run first.
     */
    private int widthLoc, heightLoc;
    /**
     * In the shader, each chroma channel is the mean of 7 × 7 = 49 samples spread up to 0.004 in
     * UV around the pixel. Cb is read 0.005 to the right and Cr 0.005 to the left, which pulls the
     * two colour fringes apart. The luma is multiplied by 0.6 and the whole colour is then divided
     * by 0.6, so luma comes back unchanged apart from noise while chroma grows by 1 / 0.6 ≈ 1.67.
     */
    public LightVhsEffect(ScreenSize sizeSource) {
        // The shader below also scales each channel by its own noise factor between 0.97 and 1.03,
        // since noiseIns is 0.03. That factor is blended bilinearly across 3-pixel cells, so the
        // grain looks blocky. The seeds 1, 2 and 3 passed to randPix give each channel a different
        // pattern.
        this.sizeSource = sizeSource;

        // d and e follow from the luma weights: d = 2 × (1 − 0.0593) = 1.8814 and e = 2 × (1 −
        // 0.2627) = 1.4746. Since the weights sum to 1.0, YBRtoRGB undoes RGBtoYBR.
        setFragmentShader("precision highp float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "#define iResolution vec2(width,height)\n" +
                "const float a = 0.2627;\n" +
                "const float b = 0.6780;\n" +
                "const float c = 0.0593;\n" +
                "const float d = 1.8814;\n" +
                "const float e = 1.4746;\n" +
                "\n" +
                "vec3 RGBtoYBR(vec3 rgb) {\n" +
                "    float cr = rgb.r;\n" +
                "    float cg = rgb.g;\n" +
                "    float cb = rgb.b;\n" +
                "    \n" +
                "    float y = a * cr + b * cg + c * cb;\n" +
                "    return vec3(\n" +
                "        y,\n" +
                "        (cb - y) / d,\n" +
                "        (cr - y) / e\n" +
                "    );\n" +
                "}\n" +
                "\n" +
                "vec3 YBRtoRGB(vec3 rgb) {\n" +
                "    float y = rgb.r;\n" +
                "    float cb = rgb.g;\n" +
                "    float cr = rgb.b;\n" +
                "    \n" +
                "    return vec3(\n" +
                "        y + e * cr,\n" +
                "        y - (a * e / b) * cr - (c * d / b) * cb,\n" +
                "        y + d * cb\n" +
                "    );\n" +
                "}\n" +
                "\n" +
                "const float boxSize = 0.004;\n" +
                "const int boxCount  = 3;\n" +
                "\n" +
                "const float colorOff = 0.005;\n" +
                "\n" +
                "vec2 UV = vec2(0.0, 0.0);\n" +
                "\n" +
                "const float lumiance = 0.6;\n" +
                "\n" +
                "vec2 colorBlur(vec2 off) {\n" +
                "    vec2 ret = vec2(0.0, 0.0);\n" +
                "    \n" +
                "    for (int x = -boxCount; x <= boxCount; x++) {\n" +
                "        for (int y = -boxCount; y <= boxCount; y++) {\n" +
                "            vec2 offset = vec2(float(x) / float(boxCount), float(y) / float(boxCount));\n" +
                "            vec2 pos = UV + offset * vec2(boxSize, boxSize) + off;\n" +
                "            \n" +
                "           ret += RGBtoYBR(texture2D(inputImageTexture, pos).rgb).yz;\n" +
                "        }\n" +
                "    }\n" +
                "    \n" +
                "    const int sampleCount = (2 * boxCount + 1) * (2 * boxCount + 1);\n" +
                "    \n" +
                "    return ret / vec2(float(sampleCount), float(sampleCount));\n" +
                "}\n" +
                "\n" +
                "highp float rand(vec2 co)\n" +
                "{\n" +
                "    highp float a = 12.9898;\n" +
                "    highp float b = 78.233;\n" +
                "    highp float c = 43758.5453;\n" +
                "    highp float dt= dot(co.xy ,vec2(a,b));\n" +
                "    highp float sn= mod(dt,3.14);\n" +
                "    return fract(sin(sn) * c);\n" +
                "}\n" +
                "const float imageScale = 3.0;\n" +
                "\n" +
                "float randSamp(vec2 pos, float diff, float ins) {\n" +
                "    vec2 randInput = (pos / vec2(150.0, 150.0)) * vec2(1. * diff, 1.0);\n" +
                "\n" +
                "    return mix(1.0 - ins, 1.0 + ins, mod(rand(randInput), 1.0));\n" +
                "}\n" +
                "\n" +
                "vec2 fragPos = vec2(0.0, 0.0);\n" +
                "float noiseIns = 0.03;\n" +
                "float streakLength = 100.0;\n" +
                "\n" +
                "float randPix(float diff) {\n" +
                "    vec2 coord = fragPos / vec2(imageScale, imageScale);\n" +
                "    float LX = floor(coord.x);\n" +
                "    float HX = ceil(coord.x);\n" +
                "    float LY = floor(coord.y);\n" +
                "    float HY = ceil(coord.y);\n" +
                "    float TL = randSamp(vec2(LX, HY), diff, noiseIns);\n" +
                "    float BL = randSamp(vec2(LX, LY), diff, noiseIns);\n" +
                "    float TR = randSamp(vec2(HX, HY), diff, noiseIns);\n" +
                "    float BR = randSamp(vec2(HX, LY), diff, noiseIns);\n" +
                "    float valB = mix(BL, BR, mod(coord.x, 1.0));\n" +
                "    float valT = mix(TL, TR, mod(coord.x, 1.0));\n" +
                "    return mix(valB, valT, mod(coord.y, 1.0));\n" +
                "}\n" +
                "\n" +
                "float streak() {\n" +
                "    vec2 coord = fragPos / vec2(imageScale, imageScale);\n" +
                "    float offset = floor(coord.y) * iResolution.x + floor(coord.x);\n" +
                "    return 0.0;\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    fragPos = gl_FragCoord.xy;\n" +
                "    UV = gl_FragCoord.xy/iResolution.xy;\n" +
                "    vec3 color = texture2D(inputImageTexture, UV).rgb;\n" +
                "    vec3 colYBR = RGBtoYBR(color);\n" +
                "    float CB = colorBlur(vec2(colorOff,  0.0)).x;\n" +
                "    float CR = colorBlur(vec2(-colorOff, 0.0)).y;\n" +
                "    float nY = randPix(1.0);\n" +
                "    float nB = randPix(2.0);\n" +
                "    float nR = randPix(3.0);\n" +
                "    gl_FragColor = vec4(YBRtoRGB(vec3(colYBR.x * lumiance * nY, CB * nB, CR * nR) / lumiance), 1.0);\n" +
                "}");
    }

    /**
     * No uniform here depends on boost; the call only forwards to the base class.
     */
    @Override
    public void setBoosted(boolean value) {
        super.setBoosted(value);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        // UV is gl_FragCoord divided by these two values, so pixel (540, 960) on a 1080×1920
        // surface samples UV (0.5, 0.5). A size that differs from the real target would stretch or
        // shrink the sampled image.
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());
    }

    @Override
    public void onInit() {
        // The lookups below read program, so the base initialisation has to run first.
        super.onInit();

        // These literal names must match the uniform declarations in the shader source above.
        widthLoc = GLES20.glGetUniformLocation(program, "width");
        heightLoc = GLES20.glGetUniformLocation(program, "height");
    }
}
