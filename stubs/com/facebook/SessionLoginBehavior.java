/*
 * Stand-in for the Facebook SDK (a sign-in service whose served SDK calls its servers at start).
 * No network: there is no server to refuse a login, so a session opens when asked.
 */
package com.facebook;

public enum SessionLoginBehavior {
	/**
	 * Only SUPPRESS_SSO; the SDK also has SSO_WITH_FALLBACK and SSO_ONLY.
	 */
	SUPPRESS_SSO
}
