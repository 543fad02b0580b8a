/*
 * Stand-in for the platform's hidden task API that PhoneTaskRunnable names (not in the public SDK).
 * It reorders nothing: it fails as the hidden API fails where it is missing.
 */
package android.a;

public final class a_2 {
	public static b a() {
		throw new UnsupportedOperationException("hidden task API not available");
	}
}
