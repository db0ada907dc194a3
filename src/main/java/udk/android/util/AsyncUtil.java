package udk.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** 작업을 백그라운드에서 수행하고 결과를 UI 스레드에서 처리한다 */
public final class AsyncUtil {
	private static final Handler UI = new Handler(Looper.getMainLooper());

	private AsyncUtil() {
	}

	/** task 를 백그라운드에서 수행한다 */
	public static void run(Runnable task) {
		runInBackground(null, null, task, null);
	}

	/**
	 * task 를 진행 메시지와 함께 백그라운드에서 수행한다. task 가 실패하면 onError 를 UI 스레드에서 수행한다.
	 */
	public static void run(Context context, String message, final Runnable task, final Runnable onError) {
		final ProgressDialog progress = ProgressDialog.show(context, null, message, true, false);
		new Thread(new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (Throwable e) {
					ErrorLogger.log(e);
					if (onError != null) {
						runOnUiThread(onError);
					}
				} finally {
					runOnUiThread(new Runnable() {
						public void run() {
							progress.dismiss();
						}
					});
				}
			}
		}).start();
	}

	public static void runOnUiThread(Runnable runnable) {
		UI.post(runnable);
	}

	/** background 를 백그라운드에서 수행한 뒤 after 를 UI 스레드에서 수행한다 */
	public static void runInBackground(Context context, String message, final Runnable background, final Runnable after) {
		new Thread(new Runnable() {
			public void run() {
				try {
					background.run();
					if (after != null) {
						runOnUiThread(after);
					}
				} catch (Throwable e) {
					ErrorLogger.log(e);
				}
			}
		}).start();
	}

	/** background 를 진행 메시지와 함께 백그라운드에서 수행한 뒤 after 를 UI 스레드에서 수행한다 */
	public static void runWithProgress(Context context, String message, final Runnable background, final Runnable after) {
		final ProgressDialog progress = ProgressDialog.show(context, null, message, true, false);
		runInBackground(context, message, background, new Runnable() {
			public void run() {
				progress.dismiss();
				if (after != null) {
					after.run();
				}
			}
		});
	}

	/** 인터럽트는 무시한다 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ignored) {
		}
	}
}
