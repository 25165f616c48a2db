/*
 * Answers two questions about the device from Android system state: whether the system reports low
 * memory, and whether the screen is in the large size class or above.
 */
package ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

public abstract class DeviceUtils {
     public static boolean hasEnoughMemory(Context context) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

         ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
         // If the activity service is unavailable, memInfo keeps its default lowMemory of false,
         // so the method still returns true.
         if (actManager != null) {
             actManager.getMemoryInfo(memInfo);
         }

         return !memInfo.lowMemory;
     }

     public static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits, and the size constants are ordered, so LARGE and
        // XLARGE pass while SMALL and NORMAL fail.
        return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
     }
}
