// Stand-in for CropImageOptions of ArthurHub's Android-Image-Cropper (the app's vendored copy in
// utils.cropper is not in the first commit): only the rotation step the cropper screen reads.
package maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper;

public class CropImageOptions {
    /** Degrees one tap on the rotate button turns the picture. */
    public int rotationDegrees = 90;
}
