/*
 * Callback interface whose get produces a value each time it is asked.
 */
package udk.android.util;

/**
 * 값을 요청할 때 만들어 주는 공급자
 */
public interface ValueSupplier {

	Object get();
}
