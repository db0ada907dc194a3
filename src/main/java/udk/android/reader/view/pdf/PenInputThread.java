/*
 * Polls the pen device through reflection while the device stays open and splits each 48-byte read
 * into pen records. It turns each record into a touch event for the target view. Down state and
 * down time live in the shared device object, so a stroke can span several reads. Any throwable is
 * logged and ends the thread.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

import udk.android.util.ErrorLogger;
import udk.android.util.ViewHelper;

final class PenInputThread extends Thread {
	
	final InoteDevice parent;
	
	PenInputThread(InoteDevice parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
			while (this.parent.isOpen) {
				byte[] data = new byte[48];
				// A value of -1 ends the thread, 0 polls again at once, and a positive value
				// triggers a read. Other negative values also poll again.
				int ready = ((Integer) this.parent.deviceClass.getMethod("isDeviceReadyNative").invoke(null)).intValue();
				
				if (ready == -1) {
					ErrorLogger.logMessage("## INOTE READY ERROR");
					return;
				} else if (ready == 0) {
					ErrorLogger.logMessage("## INOTE NOT READY");
					continue;
				} else if (ready > 0) {
					if (((Integer) this.parent.deviceClass.getMethod("readDataNative", new Class[] { byte[].class }).invoke(null, new Object[] { data })).intValue() < 0) {
						ErrorLogger.logMessage("## INOTE READ ERROR");
						return;
					}
					
					byte[] xBytes = new byte[2];
					byte[] yBytes = new byte[2];
					
					// 6바이트 단위 레코드: [타입, 상태, x(2), y(2)]
					for (int i = 0; i < 48; i += 6) {
						// Records whose type byte matches no pen type are skipped.
						if (InoteDevice.parsePenType(data[i]) >= 0) {
							xBytes[0] = data[i + 2];
							xBytes[1] = data[i + 3];
							
							short pos_x = (short) (((xBytes[1] & 0xFF) << 8) | (xBytes[0] & 0xFF));

							yBytes[0] = data[i + 4];
							yBytes[1] = data[i + 5];

							// The top bit of y's high byte is masked off, so y is never negative.
							short pos_y = (short) (((yBytes[1] & 0x7F) << 8) | (yBytes[0] & 0xFF) );
							
							// 인식 범위를 벗어난 좌표가 나오면 이번 데이터 처리를 중단한다.
							if (pos_x < -3200 || pos_x > 3200) break;
							if (pos_y < 1200 || pos_y > 10700) break;
							
							// Scaling maps x from -3200..3200 to 0..853 and y from 1200..10700 to
							// 0..1266. For example, x 0 becomes 3200*4/30 = 426.
							int x = (int) pos_x + 3200;
							pos_x = (short) (x * 4 / 30);
							pos_y = (short) ((pos_y - 1200) * 4 / 30);
							
							MotionEvent event = null;
							if (InoteDevice.parsePenType(data[i]) >= 0) {
								// Bit 0x01 of the status byte means contact. The first contact
								// record starts a stroke with a new down time, and later ones move
								// it.
								if ((data[i + 1] & 0x01) == 0x01) {
									if (this.parent.touchDown)
										event = MotionEvent.obtain(this.parent.lastDownTime, System.currentTimeMillis(), MotionEvent.ACTION_MOVE, pos_x, pos_y, 0);
									else {
										this.parent.lastDownTime = System.currentTimeMillis();
										event = MotionEvent.obtain(this.parent.lastDownTime, System.currentTimeMillis(), MotionEvent.ACTION_DOWN, pos_x, pos_y, 0);
									}
									this.parent.touchDown = true;
								} else {
									// Without contact, UP is sent only while a stroke is open.
									// Otherwise no event is made.
									if (this.parent.touchDown)
										event = MotionEvent.obtain(this.parent.lastDownTime, System.currentTimeMillis(), MotionEvent.ACTION_UP, pos_x, pos_y, 0);
									this.parent.touchDown = false;
								}
							}
							
							// ViewHelper hands the event over to the view's own thread.
							if (event != null)
								ViewHelper.dispatchTouchEvent(this.parent.targetView, event);
						}
					}
				}
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
		}
	}
	
}
