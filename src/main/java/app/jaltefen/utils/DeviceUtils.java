/*
 * Small device helpers: a low-memory check based on total RAM, a vibrator presence check, and a
 * short haptic tick that callers can switch off with a flag.
 */
package app.jaltefen.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.blankj.utilcode.util.ConvertUtils;

public abstract class DeviceUtils {

    public static boolean isLowMemoryDevice(Activity activity) {
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // byte2MemorySize with 1048576 converts bytes to megabytes, so devices under 3000 MB
            // count as low memory; any exception falls through to false.
            activityManager.getMemoryInfo(memoryInfo);

            // Total memory in megabytes below 3000
            if (ConvertUtils.byte2MemorySize(memoryInfo.totalMem, 1048576) < 3000) {
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean hasVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator();
    }

    public static void vibrate(Context context, boolean vibrate) {
        if (context == null || !vibrate) {
            return;
        }

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (!vibrator.hasVibrator()) {
            return;
        }

        // From API 26 the 25 ms pulse uses amplitude 1, the weakest non-zero strength on the 1 to
        // 255 scale; older versions get the plain 25 ms call.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
            int amplitude = 1;
            vibrator.vibrate(VibrationEffect.createOneShot(25, amplitude));
        }else{
            vibrator.vibrate(25);
        }
    }
}
