/*
 * Carries a public, mutable Type that stays null until assigned.
 */
package udk.android.reader.view.pdf;

/**
 * 애니메이션 이벤트: Am1 스냅 종료, Am2 관성이동 종료
 */
public final class AnimationEvent {

	public enum Type {
		Am1, Am2
	}

	public Type type;
}
