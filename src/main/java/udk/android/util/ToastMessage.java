/*
 * Mutable holder that pairs a message's text with an active flag that starts out true.
 */
package udk.android.util;

/** 한 번 보일 토스트 문구: 보이고 나면 active 가 false 가 된다. */
public final class ToastMessage {
	public String text;
	public boolean active = true;

	public ToastMessage(String text) {
		this.text = text;
	}
}
