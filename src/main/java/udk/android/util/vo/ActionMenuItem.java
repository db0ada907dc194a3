package udk.android.util.vo;

/** ActionMenus 의 메뉴 항목: 제목, 사용 가능 여부, 선택되면 수행할 작업 */
public class ActionMenuItem {
	private String title;
	private boolean enabled;
	private Runnable action;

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

	public void setAction(Runnable action) {
		this.action = action;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
