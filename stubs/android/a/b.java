/*
 * Stand-in for the interface of the platform's hidden task API that PhoneTaskRunnable names.
 */
package android.a;

public interface b {
	void b();

	void c();
}
