/*
 * Drives MainActivity's settings rows and the screens they open. It checks both what the screen
 * shows and the AppSettings value that each row writes, and where it matters it rings a call
 * through Host to confirm the service follows the setting. main() keeps the ActivityController in
 * a field so tests can later pause and resume the same activity. Premium rows are first tapped
 * while unpaid, expecting the upgrade toast and no change, then tapped again after
 * a_2.setPaidForTest(true).
 */
package com.tallerex.handycall;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.a.a.a_2;
import com.tallerex.handycall.d.CustomDialog;
import com.tallerex.handycall.d.LocaleUtil;
import com.tallerex.handycall.ui.MainActivity;
import com.tallerex.handycall.ui.PositionConfigActivity;
import com.tallerex.handycall.ui.StyleChosenActivity;
import com.tallerex.handycall.view.CircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Host {
	/**
	 * Holds the controller from the latest main() call, so pause and resume act on that activity.
	 */
	private ActivityController<MainActivity> controller;

	private MainActivity main() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void toggleRowsFlipTheirBoxAndTheSettingThatTheCallReads() {
		MainActivity main = main();
		// Each row is tapped on its container, and both its CheckBox and its setting must follow.
		tap(main.findViewById(R.id.btn_exclude_launcher));
		tap(main.findViewById(R.id.btn_back_default));
		tap(main.findViewById(R.id.btn_screen_off));
		tap(main.findViewById(R.id.btn_mute_on_touch));
		assertTrue(checked(main, R.id.cb_exclude_launcher) && AppSettings.isExcludeLauncher(app));
		assertTrue(checked(main, R.id.cb_back_default) && AppSettings.isBackDefault(app));
		assertTrue(checked(main, R.id.cb_screen_off) && AppSettings.isScreenOff(app));
		assertTrue(checked(main, R.id.cb_mute) && AppSettings.isMuteOnTouch(app));

		tap(main.findViewById(R.id.btn_incoming_detail));
		// Incoming detail is premium: while unpaid, the tap only shows a toast.
		assertEquals(app.getString(R.string.please_upgrade_desc), ShadowToast.getTextOfLatestToast());
		assertFalse(checked(main, R.id.cb_incoming_detail) || AppSettings.isIncomingDetail(app));
		a_2.setPaidForTest(true);
		tap(main.findViewById(R.id.btn_incoming_detail));
		assertTrue(checked(main, R.id.cb_incoming_detail) && AppSettings.isIncomingDetail(app));

		// Enable starts on, so one tap turns it off, and a later ring shows no panel.
		tap(main.findViewById(R.id.btn_enable));
		assertFalse(checked(main, R.id.cb_enable) || AppSettings.isEnabled(app));
		ring("0912345678");
		assertEquals(0, windows().size());
	}

	@Test
	public void seekBarsSaveOnReleaseAndBroadcast() {
		MainActivity main = main();
		SeekBar transparency = (SeekBar) main.findViewById(R.id.seekbar);
		transparency.setProgress(40);
		// setProgress alone saves nothing: the setting keeps its default of 100 until
		// onStopTrackingTouch.
		assertEquals(100, AppSettings.getTransparency(app));
		shadowOf(transparency).getOnSeekBarChangeListener().onStopTrackingTouch(transparency);
		SeekBar size = (SeekBar) main.findViewById(R.id.seekbar_size);
		size.setProgress(30);
		shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
		assertEquals(40, AppSettings.getTransparency(app));
		assertEquals(30, AppSettings.getSize(app));
		// Each release broadcasts its change, in the order the bars were released: alpha first,
		// then size.
		assertEquals(Arrays.asList("action_configure_alpha", "action_configure_size"), Arrays.asList(
				shadowOf(app).getBroadcastIntents().get(0).getAction(),
				shadowOf(app).getBroadcastIntents().get(1).getAction()));
	}

	@Test
	public void previewShowsAndHidesThePanel() {
		MainActivity main = main();
		// Taps only queue service starts, so runStartedServices runs them; the first tap shows the
		// preview and the second removes it.
		tap(main.findViewById(R.id.btn_preview));
		runStartedServices();
		assertEquals(1, windows().size());
		tap(main.findViewById(R.id.btn_preview));
		runStartedServices();
		assertEquals(0, windows().size());

		tap(main.findViewById(R.id.btn_preview));
		runStartedServices();
		// Back closes the preview and leaves the activity running.
		main.onBackPressed();
		runStartedServices();
		assertEquals(0, windows().size());
		assertFalse(main.isFinishing());

		tap(main.findViewById(R.id.btn_preview));
		runStartedServices();
		assertEquals(1, windows().size());
		// Pausing the activity also removes the preview.
		controller.pause();
		runStartedServices();
		assertEquals(0, windows().size());
	}

	@Test
	public void languageIsSavedAndTheAppRestartsInIt() {
		MainActivity main = main();
		tap(main.findViewById(R.id.btn_language));
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		// Position 2 in the language list is French; choosing it saves fr and finishes the
		// activity so that it restarts.
		list.performItemClick(null, 2, 2);
		assertEquals("Français", LocaleUtil.getSavedLanguageText(app));
		assertEquals("fr", LocaleUtil.getSavedLanguage(app));
		assertTrue(main.isFinishing());

		Intent restart = shadowOf(main).getNextStartedActivity();
		// The restart intent rebuilds MainActivity, whose texts now come from the French
		// resources.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		assertEquals("Français", text(again, R.id.txt_lang));
		assertEquals("Activer HandyCall", text(again, R.id.cb_enable));

		tap(again.findViewById(R.id.btn_language));
		// The translate button opens the translator URL with ACTION_VIEW.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_translate).performClick();
		Intent translate = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, translate.getAction());
		assertEquals(app.getString(R.string.translator_url), translate.getDataString());
	}

	@Test
	public void positionNeedsPremiumAndPlacesThePanel() {
		MainActivity main = main();
		tap(main.findViewById(R.id.btn_config_pos));
		assertEquals(app.getString(R.string.please_upgrade_desc), ShadowToast.getTextOfLatestToast());
		// While unpaid, no activity is started.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		a_2.setPaidForTest(true);
		tap(main.findViewById(R.id.btn_config_pos));
		assertEquals(PositionConfigActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		PositionConfigActivity position = Robolectric.buildActivity(PositionConfigActivity.class).setup().get();
		// district3 selects the bottom position and closes the chooser.
		position.findViewById(R.id.district3).performClick();
		assertEquals(AppSettings.POSITION_BOTTOM, AppSettings.getPosition(app));
		assertTrue(position.isFinishing());
		// Pausing and resuming makes the main screen read the position label again.
		controller.pause().resume();
		assertEquals(app.getString(R.string.bottom), text(main, R.id.txt_pos));

		ring("0912345678");
		// The bottom position places the panel's window centred horizontally at the bottom edge.
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				((WindowManager.LayoutParams) windows().get(0).getLayoutParams()).gravity);
	}

	@Test
	public void circleStyleIsSavedShownAndBuilt() {
		MainActivity main = main();
		tap(main.findViewById(R.id.btn_config_theme));
		// The style chooser is started for a result; its intent both builds the chooser and later
		// carries the result back.
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		StyleChosenActivity style = Robolectric.buildActivity(StyleChosenActivity.class, chooser).setup().get();
		// style2 is the circle style, saved as 2.
		style.findViewById(R.id.style2).performClick();
		assertEquals(2, AppSettings.getStyle(app));
		assertEquals(Activity.RESULT_OK, shadowOf(style).getResultCode());
		// Delivering RESULT_OK back makes main refresh the style label.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals(app.getString(R.string.circle_style), text(main, R.id.txt_style));

		ring("0912345678");
		assertTrue(windows().get(0) instanceof CircleView);

		// Choosing the style that is already saved shows a toast and keeps the chooser open.
		style = Robolectric.buildActivity(StyleChosenActivity.class, chooser).setup().get();
		style.findViewById(R.id.style2).performClick();
		assertEquals(app.getString(R.string.you_already_choose_this_style), ShadowToast.getTextOfLatestToast());
		assertFalse(style.isFinishing());
	}

	@Test
	public void timeRangeDialogSavesAndSwitchesOnThenOff() {
		MainActivity main = main();
		tap(main.findViewById(R.id.btn_time_range));
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		// 22:00 to 07:00 crosses midnight; both ends are saved as zero-padded HH:mm strings.
		dialog.dialogViews.startTimePicker.setCurrentHour(22);
		dialog.dialogViews.startTimePicker.setCurrentMinute(0);
		dialog.dialogViews.endTimePicker.setCurrentHour(7);
		dialog.dialogViews.endTimePicker.setCurrentMinute(0);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertArrayEquals(new String[]{"22:00", "07:00"}, AppSettings.getTimeRange(app));
		assertTrue(checked(main, R.id.cb_time_range) && AppSettings.isTimeRangeEnabled(app));
		assertTrue(text(main, R.id.txt_time_range_sum).endsWith("between 22:00 and 07:00"));
		assertFalse(dialog.isShowing());

		tap(main.findViewById(R.id.btn_time_range));
		// A second tap on the row switches the range off.
		assertFalse(checked(main, R.id.cb_time_range) || AppSettings.isTimeRangeEnabled(app));
	}

	@Test
	public void changeLogShowsOnceAfterAnUpdate() {
		// A saved version code of 1 makes the first launch count as after an update, so the change
		// log opens; the second main() shows no new dialog.
		AppSettings.setSavedVersionCode(app, 1);
		main();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		main();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
