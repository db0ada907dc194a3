package udk.android.util;

/** 익명 클래스 사이에서 값을 주고받기 위한 holder */
public class BooleanHolder<T> {
	public T value;

	public BooleanHolder() {
	}

	public BooleanHolder(T value) {
		this.value = value;
	}
}
