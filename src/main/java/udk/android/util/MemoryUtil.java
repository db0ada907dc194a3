package udk.android.util;

import android.app.ActivityManager;
import android.content.Context;

/** Memory figures of the device. */
public final class MemoryUtil {

	private MemoryUtil() {
	}

	/** The device's total memory in bytes. */
	public static long getTotalMemory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info.totalMem;
	}
}
