/*
 * Stand-in for the platform's hidden task API that PhoneTaskRunnable names (not in the public SDK).
 * It reorders nothing.
 */
package android.a;

public final class a_2 {
	public static void a() {
	}
}
