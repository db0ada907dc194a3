/*
 * Mutable value object for a menu item. enabled and showAsAction start false, and this class can
 * only turn them on, never back off.
 */
package udk.android.util.vo;

/** ActionMenus 의 메뉴 항목: 제목, 사용 가능 여부, 선택되면 수행할 작업 */
public class ActionMenuItem {
	private String title;
	private boolean enabled;
	/**
	 * Stays null until setAction is called.
	 */
	private Runnable action;
	private boolean showAsAction;

	public void enable() {
		this.enabled = true;
	}

	public Runnable getAction() {
		return action;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isShowAsAction() {
		return showAsAction;
	}

	public void setAction(Runnable action) {
		this.action = action;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 액션 모드에서 액션 바에 바로 보인다 */
	public void showAsAction() {
		this.showAsAction = true;
	}
}
