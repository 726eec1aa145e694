// Stand-in for PickiT's PickiTCallbacks (com.github.HBiSoft:PickiT, served only on JitPack),
// with the method names MediaPickerHelper implements: the progress and the result of copying a
// picked content Uri to a file path.
package crop;

import java.util.ArrayList;

public interface CropListener {
    void onCropFinished();

    void onCropStarted();

    void onCropProgress(int progress);

    void onCropResult(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason);

    void onCropResults(ArrayList paths, boolean wasSuccessful, String reason);
}
