/*
 * Forwards appearance changes to whichever panel the service holds, so new settings take effect
 * without recreating the views.
 */
package com.tallerex.handycall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for alpha and size configuration changes.
 */
final class ConfigReceiver extends BroadcastReceiver {

	/**
	 * The service's package-private panel fields are read on each broadcast, so this sees
	 * whichever panel exists at that moment.
	 */
	private MyService service;

	ConfigReceiver(MyService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any action other than "action_configure_alpha", including "action_configure_size", is
		// handled as a size change.
		if (intent.getAction().equals("action_configure_alpha")) {
			if (service.panel != null) {
				service.panel.applyAlpha();
			} else if (service.alternatePanel != null) {
				service.alternatePanel.updateAlpha();
			}
		} else {
			if (service.panel != null) {
				service.panel.updateSize();
			} else if (service.alternatePanel != null) {
				service.alternatePanel.updateWidth();
			}
		}
	}
}
