/*
 * Tests the quick-reply message list and the upgrade screen. The add helper opens the dialog from
 * the floating button, types the text and confirms it. The tests then compare what the ListView
 * shows with what MessageDatabase stores. Each test starts from the cleared database and unpaid
 * state that Host sets up, so counts such as the three-message limit begin at zero. Dialogs and
 * popup menus are reached through Robolectric's trackers for the latest one shown, so each helper
 * reads them right after the click that opens them.
 */
package com.tallerex.handycall;

import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.a.a.a_2;
import com.tallerex.handycall.b.MessageDatabase;
import com.tallerex.handycall.c.Message;
import com.tallerex.handycall.d.CustomDialog;
import com.tallerex.handycall.ui.QuickReplySettingActivity;
import com.tallerex.handycall.ui.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest extends Host {

	private static QuickReplySettingActivity open() {
		return Robolectric.buildActivity(QuickReplySettingActivity.class).setup().get();
	}

	private static void add(QuickReplySettingActivity screen, String text) {
		screen.findViewById(R.id.fabbutton).performClick();
		// The latest dialog is the one this click just opened; read any later, it could be a
		// different one.
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		dialog.dialogViews.contentInput.setText(text);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	private static ListView list(QuickReplySettingActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// Rows are laid out only after populateItems, so every row lookup depends on it.
		shadowOf(list).populateItems();
		return list;
	}

	private List<String> shown(QuickReplySettingActivity screen) {
		ListView list = list(screen);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.main)).getText().toString());
		}
		return rows;
	}

	private List<String> stored() {
		List<String> contents = new ArrayList<String>();
		// The elements come back typed as Object, so each one is cast to Message.
		for (Object message : MessageDatabase.getInstance(app).getAllMessages()) {
			contents.add(((Message) message).getContent());
		}
		return contents;
	}

	private static void rowMenu(QuickReplySettingActivity screen, int row, int item) {
		list(screen).getChildAt(row).findViewById(R.id.btn_more).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Items are picked by index: 0 opens the edit dialog and 1 deletes, as
		// rowMenuEditsAndDeletes relies on.
		MenuItem chosen = menu.getMenu().getItem(item);
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(chosen);
	}

	@Test
	public void addedMessagesAreListedNewestFirstAndKept() {
		QuickReplySettingActivity screen = open();
		add(screen, "In a meeting");
		add(screen, "Call you later");
		assertEquals(Arrays.asList("Call you later", "In a meeting"), shown(screen));
		// A newly opened screen shows the same order, so the list is read back from storage.
		assertEquals(Arrays.asList("Call you later", "In a meeting"), shown(open()));
		assertEquals(Arrays.asList("Call you later", "In a meeting"), stored());
	}

	@Test
	public void emptyMessageIsRefused() {
		// Confirming empty text shows a toast and stores nothing.
		add(open(), "");
		assertEquals(app.getString(R.string.please_enter_message_content), ShadowToast.getTextOfLatestToast());
		assertTrue(stored().isEmpty());
	}

	@Test
	public void rowMenuEditsAndDeletes() {
		QuickReplySettingActivity screen = open();
		add(screen, "Im driving");
		rowMenu(screen, 0, 0);
		CustomDialog edit = (CustomDialog) ShadowDialog.getLatestDialog();
		// The edit dialog opens filled with the row's text; confirming updates the row in place,
		// so there is still only one entry.
		assertEquals("Im driving", edit.dialogViews.contentInput.getText().toString());
		edit.dialogViews.contentInput.setText("I'm driving");
		edit.findViewById(R.id.btn_ok).performClick();
		assertEquals(Arrays.asList("I'm driving"), shown(screen));
		assertEquals(Arrays.asList("I'm driving"), stored());

		rowMenu(screen, 0, 1);
		// Delete empties both the adapter and the database.
		assertEquals(0, list(screen).getAdapter().getCount());
		assertTrue(stored().isEmpty());
	}

	@Test
	public void aMessageComesBackFromAParcel() {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		parcel.writeParcelable(new Message(7, "Busy", 42), 0);
		// Rewinds the parcel so that the same bytes are read back.
		parcel.setDataPosition(0);
		Message message = parcel.readParcelable(Message.class.getClassLoader());
		// Id, content and time must all survive the round trip: 7, Busy and 42.
		assertEquals(Arrays.asList(7L, "Busy", 42L), Arrays.asList(message.getId(), message.getContent(), message.getTime()));
	}

	@Test
	public void switchNeedsAMessage() {
		QuickReplySettingActivity screen = open();
		CheckBox box = (CheckBox) screen.findViewById(R.id.cb_enable);
		tap(screen.findViewById(R.id.btn_enable));
		// With no stored message, enabling is refused with a toast, and both the box and the
		// setting stay off.
		assertEquals(app.getString(R.string.please_create_messages_desc), ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked() || AppSettings.isQuickReplyEnabled(app));
		add(screen, "Busy");
		tap(screen.findViewById(R.id.btn_enable));
		assertTrue(box.isChecked() && AppSettings.isQuickReplyEnabled(app));
	}

	@Test
	public void aFourthMessageNeedsPremium() {
		QuickReplySettingActivity screen = open();
		add(screen, "One");
		add(screen, "Two");
		add(screen, "Three");
		screen.findViewById(R.id.fabbutton).performClick();
		// Three messages is the limit while unpaid: the fourth click shows the upgrade toast
		// instead of a dialog, so only the three add dialogs were ever shown.
		assertEquals(app.getString(R.string.please_upgrade_to_create_more_message), ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		// After setPaidForTest(true), the same click opens the dialog and a fourth message is
		// stored.
		a_2.setPaidForTest(true);
		add(screen, "Four");
		assertEquals(4, stored().size());
	}

	@Test
	public void upgradeStartsThePurchaseAndStaysUnpaid() {
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		upgrade.findViewById(R.id.btn_upgrade).performClick();
		// The effect view shows at once and is gone after 400 ms of idling.
		assertEquals(View.VISIBLE, upgrade.findViewById(R.id.btn_effect).getVisibility());
		idle(400);
		assertEquals(View.GONE, upgrade.findViewById(R.id.btn_effect).getVisibility());
		// Exactly one toast is shown, and the screen must stay open afterwards.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(a_2.b(app) || upgrade.isFinishing());
	}
}
