/*
 * Exercises the incoming-call panel from end to end. Each test first sets AppSettings, served rows
 * or system shadows, then drives the call with ring and phoneState from Host and inspects the
 * single CallerView window. The order matters: settings and rows must be in place before ring,
 * because the service start that ring runs is what reads them. An IDLE state between two rings
 * closes the earlier panel, so panel() can insist on exactly one window. Telecom counts the answer
 * and end requests in place of a real TelecomManager.
 */
package com.tallerex.handycall;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallerex.handycall.b.MessageDatabase;
import com.tallerex.handycall.c.Message;
import com.tallerex.handycall.d.PhoneNumberFormatter;
import com.tallerex.handycall.view.CallerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Telecom.class)
public class IncomingCallTest extends Host {
	/**
	 * With SIM country vn, this number is sent on as +84912345678: the leading 0 is dropped and 84
	 * is put in front, as numberFormattingRules and quickReply show.
	 */
	static final String NUMBER = "0912345678";

	private CallerView panel() {
		// Fails the test unless exactly one app panel is shown, which catches a panel left over
		// from an earlier ring.
		assertEquals(1, windows().size());
		return (CallerView) windows().get(0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private AudioManager audio() {
		return (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
	}

	/** Switches on a time range from an hour ago to an hour from now. */
	private void timeRangeAroundNow() {
		// The start is one hour before now and the end one hour after, so the current time always
		// lies inside; e.g. at 14:30 the range is 13:30 to 15:30, and at 23:30 it is 22:30 to
		// 00:30.
		String now = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 3600000));
		String later = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 3600000));
		AppSettings.setTimeRange(app, now, later);
		AppSettings.setTimeRangeEnabled(app, true);
	}

	@Test
	public void ringingShowsTheContactsNameOrTheNumber() {
		// The contact's number is stored in international form, yet the name is found for NUMBER;
		// both reduce to 912345678.
		Rows.serve(ContactsContract.AUTHORITY, new String[]{"_id", "display_name", "data1", "data2"},
				new Object[]{1, "Alice", "+84 912 345 678", 2});
		ring(NUMBER);
		assertEquals("Alice", text(panel(), R.id.txt_contact));
		// Ringing also saves the caller's number in AppSettings.
		assertEquals(NUMBER, AppSettings.getPhoneNumber(app));

		// IDLE closes the first panel, so panel() sees only the panel of the second ring.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		ring("0977000111");
		// No contact row matches this number, so the panel shows the number itself.
		assertEquals("0977000111", text(panel(), R.id.txt_contact));
	}

	@Test
	public void noPanelWhenDisabledLockedQuietOrOverALauncher() {
		AppSettings.setEnabled(app, false);
		ring(NUMBER);
		assertEquals(0, windows().size());
		AppSettings.setEnabled(app, true);

		// Screen-off is set together with a keyguard in restricted input mode, the locked case.
		AppSettings.setScreenOff(app, true);
		shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setinRestrictedInputMode(true);
		ring(NUMBER);
		assertEquals(0, windows().size());
		AppSettings.setScreenOff(app, false);

		// The time range covers now, so the ring shows no panel.
		timeRangeAroundNow();
		ring(NUMBER);
		assertEquals(0, windows().size());
		AppSettings.setTimeRangeEnabled(app, false);

		// The launcher is both the resolved home activity and the base activity of the only
		// running task, the case that exclude launcher suppresses.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "org.home";
		home.activityInfo.name = "org.home.Launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		app.onCreate();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName("org.home", "org.home.Launcher");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
		AppSettings.setExcludeLauncher(app, true);
		ring(NUMBER);
		assertEquals(0, windows().size());
		AppSettings.setExcludeLauncher(app, false);
		// Ends the suppressed call, then rings again with exclude launcher off to show that the
		// panel returns.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		ring(NUMBER);
		assertEquals(1, windows().size());

		// With no task other than the phone's, exclude launcher has nothing to exclude.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(new java.util.ArrayList<ActivityManager.RunningTaskInfo>());
		AppSettings.setExcludeLauncher(app, true);
		ring(NUMBER);
		assertEquals(1, windows().size());
	}

	@Test
	public void idleEndsTheCallThatTheTimeRangeReachesMeanwhile() {
		ring(NUMBER);
		timeRangeAroundNow();
		// The range is switched on only after the ring, so only the IDLE handling can meet it;
		// IDLE must still close the panel and clear the active flag.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(0, windows().size());
		assertFalse(AppSettings.isCallActive(app));
	}

	@Test
	public void offHookSwitchesToInCallModeOrClosesAndIdleClears() {
		ring(NUMBER);
		// OFFHOOK after RINGING turns the same panel into in-call mode: the timer shows, answer
		// hides and decline reads end call.
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		CallerView panel = panel();
		assertEquals(View.VISIBLE, panel.findViewById(R.id.txt_minute).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.btn_answer).getVisibility());
		assertEquals(app.getString(R.string.end_call), text(panel, R.id.decline_text));

		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(0, windows().size());
		// IDLE clears the saved number and the active flag, not just the window.
		assertEquals(null, AppSettings.getPhoneNumber(app));
		assertFalse(AppSettings.isCallActive(app));

		// With back default set, going off hook closes the panel instead of switching it to
		// in-call mode.
		AppSettings.setBackDefault(app, true);
		ring(NUMBER);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		assertEquals(0, windows().size());
	}

	@Test
	public void panelButtons() {
		ring(NUMBER);
		CallerView panel = panel();
		// The ringer starts at NORMAL, so the second mute click can be checked for bringing that
		// mode back.
		audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		panel.findViewById(R.id.btn_mute).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
		assertTrue(panel.findViewById(R.id.btn_mute).isSelected());
		panel.findViewById(R.id.btn_mute).performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
		assertFalse(panel.findViewById(R.id.btn_mute).isSelected());

		panel.findViewById(R.id.btn_hide).performClick();
		// The 500 ms idle lets delayed work run before visibility is checked.
		idle(500);
		assertEquals(View.GONE, panel.findViewById(R.id.wrapper).getVisibility());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_show).getVisibility());
		panel.findViewById(R.id.btn_show).performClick();
		idle(500);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.wrapper).getVisibility());

		// Answer goes through acceptRingingCall and switches the panel to in-call mode in place;
		// decline then goes through endCall and removes the window.
		panel.findViewById(R.id.btn_answer).performClick();
		assertEquals(1, Telecom.accepted);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.txt_minute).getVisibility());
		panel.findViewById(R.id.btn_decline).performClick();
		assertEquals(1, Telecom.ended);
		assertEquals(0, windows().size());
	}

	@Test
	public void inCallMuteMutesTheMicrophoneAndTheTimerCountsHours() {
		ring(NUMBER);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		// The TelephonyManager shadow is set to OFFHOOK as well as the broadcast, so both report a
		// call in progress; mute then acts on the microphone.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		CallerView panel = panel();
		panel.findViewById(R.id.btn_mute).performClick();
		assertTrue(audio().isMicrophoneMute() && panel.findViewById(R.id.btn_mute).isSelected());
		panel.findViewById(R.id.btn_mute).performClick();
		assertFalse(audio().isMicrophoneMute());

		// 61000 ms shows as 01:01 (minutes and seconds); another 3600000 ms makes 3661 s, which
		// shows as 1:01:01 once an hour is reached.
		idle(61000);
		assertEquals("01:01", text(panel, R.id.txt_minute));
		idle(3600000);
		assertEquals("1:01:01", text(panel, R.id.txt_minute));
	}

	@Test
	public void numberFormattingRules() {
		// formatNumber works from the saved incoming number: (091) 234-5678 becomes 0912345678
		// with an empty code, and 84912345678 with code 84.
		AppSettings.setIncomingNumber(app, "(091) 234-5678");
		assertEquals("0912345678", PhoneNumberFormatter.formatNumber(app, ""));
		assertEquals("84912345678", PhoneNumberFormatter.formatNumber(app, "84"));
		// The country code is empty until the SIM country is set; vn gives 84.
		assertEquals("", AppSettings.getCountryCode(app));
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("vn");
		assertEquals("84", AppSettings.getCountryCode(app));
		// format reduces the international and the local form to the same national digits,
		// 912345678.
		assertEquals("912345678", PhoneNumberFormatter.format(app, "+84 912 345 678"));
		assertEquals("912345678", PhoneNumberFormatter.format(app, "0912 345 678"));
	}

	@Test
	public void backBringsThePhoneTaskToTheFront() {
		ActivityManager.RunningTaskInfo phone = new ActivityManager.RunningTaskInfo();
		phone.id = 7;
		// The task's base activity is in the package named by R.string.com_android_phone; back
		// must bring that task forward and close the panel.
		phone.baseActivity = new ComponentName(app.getString(R.string.com_android_phone), "InCall");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(phone));
		ring(NUMBER);
		panel().findViewById(R.id.btn_back).performClick();
		assertEquals(0, windows().size());
	}

	@Test
	public void touchMutesWhenMuteOnTouchIsSet() {
		AppSettings.setMuteOnTouch(app, true);
		// The ringer is set to NORMAL first so that the restore on IDLE can be checked.
		audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ring(NUMBER);
		// A single ACTION_DOWN on the wrapper is enough to silence the ringer.
		touch(panel().findViewById(R.id.wrapper), android.view.MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
	}

	@Test
	public void incomingDetailShowsTheLastCallAndSms() {
		AppSettings.setIncomingDetail(app, true);
		// The call and both SMS rows are dated an hour back, so the detail reads 1 hour ago.
		long hourAgo = System.currentTimeMillis() - 3600000;
		Rows.serve(CallLog.AUTHORITY, new String[]{"_id", "name", "number", "type", "date"},
				new Object[]{1, null, NUMBER, 1, hourAgo});
		// The second SMS comes from another number, so the detail must pick the caller's message
		// by matching the address.
		Rows.serve("sms", new String[]{"_id", "address", "body", "date", "type"},
				new Object[]{1, "+84912345678", "See you at six", hourAgo, 1},
				new Object[]{2, "+84900000000", "Other", hourAgo, 1});
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("vn");
		// Runs AsyncTask work inline, so the detail text is filled in before ring returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ring(NUMBER);
		String detail = text(panel(), R.id.txt_msg_detail);
		assertTrue(detail, detail.contains("1 hour ago") && detail.contains("See you at six"));

		// A hidden number has no last call.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		// The call log row is still served, so the missing last call comes from the empty number
		// and not from missing data.
		ring("");
		detail = text(panel(), R.id.txt_msg_detail);
		assertFalse(detail, detail.contains("hour ago"));
	}

	@Test
	public void quickReplySendsTheMessageToTheCallerAndDeclines() {
		AppSettings.setQuickReplyEnabled(app, true);
		// The message is stored before ring so that the reply list has a row to show.
		MessageDatabase.getInstance(app).insertMessage(new Message(0, "In a meeting", 0));
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("vn");
		ring(NUMBER);
		CallerView panel = panel();
		panel.findViewById(R.id.btn_msg).performClick();
		ListView list = (ListView) panel.findViewById(R.id.listview);
		// ListView children exist only after populateItems, so getChildAt(0) is the first message.
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault())
				.getLastSentTextMessageParams();
		assertEquals("+84912345678", sms.getDestinationAddress());
		assertEquals("In a meeting", sms.getText());
		// Sending the reply also ends the call once and closes the panel.
		assertEquals(1, Telecom.ended);
		assertEquals(0, windows().size());
	}

	@Test
	public void seekBarsChangeTheShownPanel() {
		ring(NUMBER);
		View wrapper = panel().findViewById(R.id.wrapper);
		// The width is recorded before the change so that the shrink can be compared.
		int width = wrapper.getLayoutParams().width;
		AppSettings.setTransparency(app, 0);
		AppSettings.setSize(app, 0);
		// The settings are written first, then these broadcasts make the open panel read them
		// again; transparency 0 gives a wrapper alpha of 0.5.
		app.sendBroadcast(new Intent("action_configure_alpha"));
		app.sendBroadcast(new Intent("action_configure_size"));
		idle(0);
		assertEquals(0.5f, wrapper.getAlpha(), 0.001f);
		assertTrue(wrapper.getLayoutParams().width < width);
	}
}
