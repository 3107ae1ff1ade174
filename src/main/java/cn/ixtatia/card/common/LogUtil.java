package cn.ixtatia.card.common;

// Logging is switched off; both calls do nothing.
public class LogUtil {
	/**
	 * Both methods are empty, so message strings are built and discarded.
	 */
	public static void debug(Class<?> clazz, String message) {
	}

	public static void info(Class<?> clazz, String message) {
	}
}
