package udk.android.reader.view.pdf;

import android.view.View;
import android.widget.Toast;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.ErrorLogger;

/**
 * Reads pen input from a native USB device loaded by reflection and feeds it to a view as touch
 * events.
 */
public final class InoteDevice {
	
	private static int pen_tip = 0x40;
	private static int eraser = 0x41;
	private static int btn = 0x42;

	private PenInputThread readerThread;
	
	private static InoteDevice instance;
	
	Class<?> deviceClass;
	boolean isOpen;
	boolean touchDown;
	long lastDownTime;
	
	View targetView;
	
	private InoteDevice() {
	}
	
	/**
	 * Pen 타입을 반환한다.
	 * 
	 * @param data 읽혀진 pen 데이터
	 * @return 0: 펜, 1: 지우개, 2: 버튼, -1: 해당 없음
	 */
	static int parsePenType(byte data) {
		// The eraser and button bits include the pen tip bit, so they are tested before the pen tip.
		int penId = data & 0xFF;
		if ((penId & eraser) == eraser)
			return 1;
		else if ((penId & btn) == btn)
			return 2;
		else if ((penId & pen_tip) == pen_tip)
			return 0;
		else
			return -1;
	}
	
	/**
	 * InoteDevice 싱글톤 객체를 반환한다.
	 *  
	 * @return InoteDevice 싱글톤 객체
	 */
	public static InoteDevice getInstance() {
		// Lazily created, with no locking.
		if (instance == null)
			instance = new InoteDevice();

		return instance;
	}

	/**
	 * 종료한다.
	 */
	public final void close() {
		// targetView must be set by open() beforehand, or the toast fails. Clearing isOpen ends
		// the reader thread's loop.
		Toast.makeText(this.targetView.getContext(), "End INote", Toast.LENGTH_SHORT).show();
		if (LibConfiguration.useInoteDevice) {
			try {
				this.deviceClass.getMethod("closeDeviceNative").invoke(null);
			} catch (Throwable e) {
				ErrorLogger.logError(e);
			}
			this.targetView = null;
			this.isOpen = false;
		}
	}
	
	/**
	 * 시작한다.
	 *
	 * @param view 터치 이벤트를 전달받을 View
	 */
	public final void open(View view) {
		// If the class or the native open fails, the error is logged and the device is not marked
		// open.
		Toast.makeText(view.getContext(), "Start INote", Toast.LENGTH_SHORT).show();
		
		if (LibConfiguration.useInoteDevice) {
			try {
				this.deviceClass = Class.forName("com.usb.inote.inoteInterface");
				((Integer) this.deviceClass.getMethod("openDeviceNative").invoke(null)).intValue();
			} catch (Throwable e) {
				ErrorLogger.logError(e);
				return;
			}
			
			this.targetView = view;
			this.isOpen = true;

			// A new reader starts only if none is alive. It is a daemon, so it does not keep the
			// process running.
			if (this.readerThread == null || !this.readerThread.isAlive()) {
				this.readerThread = new PenInputThread(this);
				this.readerThread.setDaemon(true);
				this.readerThread.start();
			}
		}
	}

}
