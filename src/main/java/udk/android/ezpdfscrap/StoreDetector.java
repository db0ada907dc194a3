/*
 * A non-instantiable holder whose one check compares Build.MANUFACTURER with a fixed name,
 * ignoring case.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.os.Build;

/** 단말의 스토어 판별 */
final class StoreDetector {
    private StoreDetector() {
    }

    static boolean isSamsungDevice(Context context) {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
