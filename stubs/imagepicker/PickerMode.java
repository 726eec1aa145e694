// Stand-in for EasyImage's ChooserType (com.github.jkwiecien:EasyImage 3.x, JitPack), under the
// name MediaPickerHelper imports.
package imagepicker;

public enum PickerMode {
    CAMERA_AND_GALLERY
}
