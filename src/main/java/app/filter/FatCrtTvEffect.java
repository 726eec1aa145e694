/*
 * Applies a CRT look to the input texture. The fragment shader written out in full below bends the
 * image with barrel distortion, splits the red and blue channels, multiplies by a scanline pattern
 * and darkens the corners and borders. The only inputs from Java are the width and height
 * uniforms, looked up by name in onInit and uploaded from the ScreenSize in applyUniforms, so
 * onInit has to run first. All effect strengths are fixed #define constants in the source, and no
 * setter changes them.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;

public class FatCrtTvEffect extends BaseShaderFilter {

    /**
     * Both stay 0 until onInit fills them.
     */
    private int widthLocation, heightLocation;


    private final ScreenSize size;

    /**
     * The shader divides gl_FragCoord by (width, height) to get uv in 0..1, so a stale size skews
     * every stage. The distortion step maps uv to -1..1, multiplies it by 1 + 0.3·r2 + 0.1·r2·r2,
     * maps it back and scales it by 0.7 around the centre. The centre stays at 0.5, while the
     * corner (1,1) gets r2 = 2 and factor 2, becomes 1.5, and ends at 1.2, outside the texture.
     */
    public FatCrtTvEffect(final ScreenSize size) {
        this.size = size;
        // Chromatic aberration samples red at (uv - 0.5)·(1 + 15/size) + 0.5 and blue with 1 -
        // 15/size; at a width of 1000 that is a 1.5 percent stretch either way. The scanline
        // factor averages |sin(height·uv.y)| and |sin(width·uv.x)|. The vignette zeroes pixels
        // more than 0.61 + 1/16 from the centre and fades toward the outer 0.04 of each edge. The
        // output alpha is always 1.
        setFragmentShader("precision highp float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "#define iResolution vec2(width,height)\n" +
                "#define SCANLINES 1\n" +
                "#define CHROMATIC_ABERRATION 1\n" +
                "#define VIGNETTE 1\n" +
                "#define DISTORT 1\n" +
                "\n" +
                "//Chromatic aberration parameters\n" +
                "#define CA_STRENGTH 15.0\n" +
                "\n" +
                "// Vignette parameters\n" +
                "#define CORNER_OFFSET 0.61\n" +
                "#define CORNER_MASK_INTENSITY_MULT 16.0\n" +
                "#define BORDER_OFFSET 0.04\n" +
                "\n" +
                "vec3 ChromaticAberration(vec2 uv)\n" +
                "{\n" +
                " vec3 color = texture2D(inputImageTexture, uv).rgb;\n" +
                "\tcolor.r = texture2D(inputImageTexture, (uv - 0.5) * (1.0 + CA_STRENGTH / iResolution.xy) + 0.5).r;\n" +
                "\tcolor.b = texture2D(inputImageTexture, (uv - 0.5) * (1.0 - CA_STRENGTH / iResolution.xy) + 0.5).b;\n" +
                "\n" +
                "    return color;\n" +
                "}\n" +
                "\n" +
                "vec2 BrownConradyDistortion(in vec2 uv)\n" +
                "{\n" +
                "    // positive values of K1 give barrel distortion\n" +
                "    float k1 = 0.3;\n" +
                "    float k2 = 0.1;\n" +
                "\n" +
                "    uv = uv * 2.0 - 1.0; // brown conrady takes [-1:1]\n" +
                "    \n" +
                "    float r2 = uv.x * uv.x + uv.y * uv.y;\n" +
                "    uv *= 1.0 + k1 * r2 + k2 * r2 * r2;\n" +
                "    \n" +
                "    uv = uv * 0.5 + 0.5; // [0:1]\n" +
                "    \n" +
                "    // using the distortion param as a scale factor, to keep the image close to the viewport dims\n" +
                "    float scale = abs(k1) < 1.0 ? 1.0 - abs(k1) : 1.0 / (k1 + 1.0);\t\t\n" +
                "    \n" +
                "    uv = uv * scale - (scale * 0.5) + 0.5; // scale from center\n" +
                "    \n" +
                "    return uv;\n" +
                "}\n" +
                "\n" +
                "float Scanlines(vec2 uv)\n" +
                "{\n" +
                "    return (abs(sin( iResolution.y * uv.y)) + abs(sin( iResolution.x * uv.x))) / 2.0;\n" +
                "}\n" +
                "\n" +
                "// Or we can bake vignette map to get more custom vignette with better visual result\n" +
                "// But current implementation is faster on GPU\n" +
                "float Vignette(vec2 uv)\n" +
                "{\n" +
                "    uv = uv - 0.5; // [-0.5; 0.5]\n" +
                "    \n" +
                "    // Cut the corners\n" +
                "    float res = length(uv)- CORNER_OFFSET;\n" +
                "    res *= CORNER_MASK_INTENSITY_MULT;\n" +
                "    res = clamp(res, 0.0, 1.0);\n" +
                "    res = 1.0 - res;\n" +
                "    \n" +
                "    // Cut the out of bounds information\n" +
                "    uv = abs(uv); // [0.0; 0.5]\n" +
                "    uv = uv - (0.5 - BORDER_OFFSET);\n" +
                "    uv = smoothstep(1.0, 0.0, uv / BORDER_OFFSET);\n" +
                "    \n" +
                "    // combine\n" +
                "\treturn min(uv.x, uv.y) * res;\n" +
                "}\n" +
                "\n" +
                "void main( )\n" +
                "{\n" +
                "    // screen space coordinates [0;1]\n" +
                "\tvec2 uv = gl_FragCoord.xy / iResolution.xy;\n" +
                "    \n" +
                "#if DISTORT\n" +
                "    uv = BrownConradyDistortion(uv);\n" +
                "#endif\n" +
                "    \n" +
                "#if CHROMATIC_ABERRATION\n" +
                "    vec3 result = ChromaticAberration(uv);\n" +
                "#else\n" +
                "    vec3 result = texture2D(inputImageTexture, uv).rgb;\n" +
                "#endif\n" +
                "    \n" +
                "#if SCANLINES\n" +
                "    result *= Scanlines(uv);\n" +
                "#endif    \n" +
                "\n" +
                "#if VIGNETTE\n" +
                "    result *= Vignette(uv);\n" +
                "#endif\n" +
                "     \n" +
                "    // final output\n" +
                "    gl_FragColor = vec4( result, 1.0 );\n" +
                "}");
    }

    /**
     * The shader declares no uniform tied to this flag; the override only forwards to the base.
     */
    @Override
    public void setBoosted(boolean enabled) {
        super.setBoosted(enabled);
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        // These names must match the width and height declarations in the source above. On a
        // mismatch the location is -1, the upload is dropped, and the shader keeps the uniform's
        // initial 0.
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }
}
