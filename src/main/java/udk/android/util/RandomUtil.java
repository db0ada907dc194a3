package udk.android.util;

import java.util.Random;

public final class RandomUtil {
	private static final Random RANDOM = new Random();

	private RandomUtil() {
	}

	/** min 이상 max 이하의 정수 */
	public static int nextInt(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}
