// Stand-in for EasyImage's MediaSource (com.github.jkwiecien:EasyImage 3.x, JitPack), under the
// name MediaPickerHelper imports: where a picked item came from.
package imagepicker;

public enum PickSource {
    GALLERY,
    CAMERA_IMAGE
}
