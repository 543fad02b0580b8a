/*
 * Shows the app's settings screen: onCreate loads each saved option from AppSettings into check
 * boxes, seek bars and labels, and tapping a row writes the changed value back. Every row gets a
 * touch ripple through initButtonEffect, which runs the row's action either at once or after the
 * ripple animation ends. A preview of the call popup is started or ended through MyService, and
 * mIsAddSystemView tracks whether it is showing. The preview is closed on back, on pause, and when
 * the end-call broadcast arrives. The upgrade and theme screens report back through
 * onActivityResult, which refreshes only the labels they affect.
 */
package com.tallerex.handycall.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.lib.ActivityTracker;
import com.android.a.a.a_2;
import com.facebook.widget.FacebookDialog;
import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.R;
import com.tallerex.handycall.b.MessageDatabase;
import com.tallerex.handycall.d.CustomDialog;
import com.tallerex.handycall.d.LocaleUtil;
import com.tallerex.handycall.d.LogUtils;
import com.tallerex.handycall.exception.ExceptionActivity;
import com.tallerex.handycall.service.MyService;

public class MainActivity extends BaseTintStatusBarActivity implements View.OnClickListener {

	private FrameLayout mBtnPreview;
	/**
	 * True while a preview started by doPreviewAction is believed to be showing; flipped by
	 * doPreviewAction, onBackPressed and onPause, and forced to false by mReceiver.
	 */
	boolean mIsAddSystemView = false;

	LinearLayout mSeekbarParent;
	private SeekBar mSeekBarTransparent, mSeekBarSize;
	TextView mTxtSeekBar;
	TextView mTxtTimeRange;
	private TextView mTextPosition;
	private LinearLayout mSeekbarSizeParent;
	private CheckBox mCbEnable, mCbExcludelc, mCbBackDefault, mCbScreenOff;
	CheckBox mCbTimeRange;
	private CheckBox mCbIncoming;
	private CheckBox mCbMute;

	/**
	 * Request codes passed to startActivityForResult so that onActivityResult can tell which
	 * screen returned.
	 */
	public final static int UPGRADE_ACTIVITY = 1;
	public final static int CONFIG_THEME_ACTIVITY = 2;
	private FacebookApi mFbApi;

	@Override
	public void onClick(View v) {
	}

	/**
	 * Registered in onCreate for "action_end_incomming_call" and unregistered in onDestroy; it
	 * only clears the preview flag, so the next preview tap starts a new preview instead of ending
	 * one already gone.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mIsAddSystemView = false;

		}
	};

	/**
	 * Expects at least two entries; for {"22:00", "07:00"} it returns "Use default phone app if
	 * time is between 22:00 and 07:00".
	 */
	final String formatTextTimeRangeSum(String[] values) {
		return "Use default phone app if time is between "
				+ String.format("%s and %s", values[0], values[1]);
	}

	/**
	 * Removes the support row entirely when a_2.b is true for the context; it is never made
	 * visible again here.
	 */
	private void hideButtonUpgradeIfNeed(Context context) {
		if (a_2.b(context)) {
			findViewById(R.id.btn_support).setVisibility(View.GONE);
		}

	}

	private void init() {
		mCbEnable.setChecked(AppSettings.isEnabled(this));
		mCbExcludelc.setChecked(AppSettings.isExcludeLauncher(this));
		mCbBackDefault.setChecked(AppSettings.isBackDefault(this));
		mCbScreenOff.setChecked(AppSettings.isScreenOff(this));
		initConfigPosition();
	}

	/**
	 * Dims the position row to half alpha unless a_2.b is true; the row stays tappable, and its
	 * click handler checks the same call again.
	 */
	private void initBtnConfigPost(Context context) {
		if (!a_2.b(context)) {
			findViewById(R.id.btn_config_pos).setAlpha(0.5f);
		} else {
			findViewById(R.id.btn_config_pos).setAlpha(1);
		}
	}

	/**
	 * When immediately is true, the callback runs on finger-up alongside the ripple; when false,
	 * it runs only after the 150 ms grow animation ends. A null callback just plays the effect.
	 */
	private void initButtonEffect(View view, final View effect,
			final boolean immediately, final Runnable callback) {
		view.setOnTouchListener(new View.OnTouchListener() {

			// Set when the gesture is cancelled, so an up event arriving after a cancel neither
			// animates nor fires the callback; each down resets it.
			boolean mIsDragOverView = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					effect.setVisibility(View.VISIBLE);
					mIsDragOverView = false;

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// move events are ignored
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& !mIsDragOverView) {
					// Stops any earlier animation on the effect view before the ripple grows 8.2
					// times over 150 ms.
					effect.clearAnimation();
					effect.animate().scaleX(8.2f).scaleY(8.2f)
							.setDuration(150).start();
					effect.animate().setListener(new AnimatorListenerAdapter() {

						// the end event may arrive more than once; run the
						// callback only the first time
						boolean mIsEnd = false;

						@Override
						public void onAnimationEnd(Animator animation) {
							// Hides the effect and restores scale 1 so the next press starts from
							// the view's normal size.
							effect.setVisibility(View.INVISIBLE);
							effect.setScaleX(1);
							effect.setScaleY(1);
							if (!immediately && callback != null && !mIsEnd) {
								callback.run();
								mIsEnd = true;
							}
						}
					});
					// Runs before the animation finishes, so toggles update their check box
					// without waiting for the ripple.
					if (immediately && callback != null) {
						callback.run();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Cancel hides the effect at once because no up event will play the closing
					// animation.
					effect.setVisibility(View.INVISIBLE);
					mIsDragOverView = true;
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs after this listener.
				return false;
			}
		});
	}

	/**
	 * Any stored position other than the three constants leaves the label unchanged.
	 */
	private void initConfigPosition() {
		if (AppSettings.getPosition(this) == AppSettings.POSITION_TOP) {
			mTextPosition.setText(R.string.top);
		} else if (AppSettings.getPosition(this) == AppSettings.POSITION_CENTER) {
			mTextPosition.setText(R.string.center);
		} else if (AppSettings.getPosition(this) == AppSettings.POSITION_BOTTOM) {
			mTextPosition.setText(R.string.bottom);
		}
	}

	private void initFacebook(Bundle bundle) {
		mFbApi = new FacebookApi(this);
		mFbApi.onCreate(bundle);
		mFbApi.initSession(this, bundle);
	}

	private void initIncomingDetail(Context context) {
		mCbIncoming.setChecked(AppSettings.isIncomingDetail(context));
		if (!a_2.b(context)) {
			findViewById(R.id.btn_incoming_detail).setAlpha(0.5f);
		} else {
			findViewById(R.id.btn_incoming_detail).setAlpha(1);
		}
	}

	private void initLanguage(Context context) {
		TextView txtLang = (TextView) findViewById(R.id.txt_lang);
		if (TextUtils.isEmpty(LocaleUtil.getSavedLanguageText(context))) {
			txtLang.setText(context.getString(R.string.default_text));
		} else {
			txtLang.setText(LocaleUtil.getSavedLanguageText(context));
		}
	}

	private void initMute(Context context) {
		mCbMute.setChecked(AppSettings.isMuteOnTouch(context));
	}

	/**
	 * The saved transparency sets both the seek bar and the row's alpha, so the row previews its
	 * own opacity.
	 */
	private void initSeekBarProgress(Context context) {
		final int progress = AppSettings.getTransparency(context);
		float alpha = LogUtils.scaleForPercent(progress);
		mSeekBarTransparent.setProgress(progress);
		mSeekbarParent.setAlpha(alpha);
		mTxtSeekBar.setText(getString(R.string.popup_transparency));
		mSeekBarTransparent
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The value is saved and broadcast only when the drag ends, which avoids
						// one write and broadcast for every progress step.
						AppSettings.setTransparency(getApplicationContext(),
								seekBar.getProgress());
						sendBroadcast(new Intent(
								"action_configure_alpha"));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Updates the row alpha live while dragging; nothing is stored until
						// onStopTrackingTouch.
						float alpha = LogUtils.scaleForPercent(progress);
						mSeekbarParent.setAlpha(alpha);
					}
				});
	}

	/**
	 * Same pattern as the transparency bar, but with no live preview: only the final progress is
	 * saved and announced with "action_configure_size".
	 */
	private void initSeekBarSize(Context context) {
		int progress = AppSettings.getSize(context);
		mSeekBarSize.setProgress(progress);
		mSeekBarSize
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						AppSettings.setSize(getApplicationContext(),
								seekBar.getProgress());
						sendBroadcast(new Intent(
								"action_configure_size"));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
	}

	private void initTimeRange() {
		mCbTimeRange.setChecked(AppSettings.isTimeRangeEnabled(this));
	}

	/**
	 * A stored version code of 0 skips the first branch, so a fresh install falls through to the
	 * first-launch check. For example, saved 5 and current 7 saves 7 and shows the change log
	 * once.
	 */
	private void showChangeLogDialogIfNeed(Context context) {
		if (AppSettings.getSavedVersionCode(context) != 0
				&& AppSettings.getSavedVersionCode(context) < ExceptionActivity
						.getVersionCode(context)) {
			AppSettings.setSavedVersionCode(context,
					ExceptionActivity.getVersionCode(context));
			AppSettings.setChangeLogPending(context, false);
			new CustomDialog(this).showChangeLog();

		} else if (AppSettings.isFirstLaunch(context)) {
			// On first launch the current version is stored, so the first branch can trigger on
			// later upgrades.
			AppSettings.setSavedVersionCode(context,
					ExceptionActivity.getVersionCode(context));
			AppSettings.setChangeLogPending(context, false);
			// The change log is shown here only if messages exist, back-default is on, or
			// transparency or size differ from the values 100 and 80 it checks against.
			if (MessageDatabase.getInstance(this).getAllMessages().size() != 0
					|| AppSettings.isBackDefault(context)
					|| AppSettings.getTransparency(context) != 100
					|| AppSettings.getSize(context) != 80) {
				new CustomDialog(this).showChangeLog();
			}
		}

	}

	void configPos() {
		// The preview is hidden before the position screen opens; the end broadcast that this
		// causes resets mIsAddSystemView.
		MyService.endIncomingCall(this);
		startActivity(new Intent(this, PositionConfigActivity.class));
	}

	void configTheme() {
		startActivityForResult(new Intent(this, StyleChosenActivity.class),
				CONFIG_THEME_ACTIVITY);
	}

	/**
	 * Toggles between starting and ending the preview; the flag flips after the service call,
	 * whichever branch ran.
	 */
	public void doPreviewAction() {
		if (!mIsAddSystemView) {
			MyService.startPreview(this);
		} else {
			MyService.endIncomingCall(this);
		}
		mIsAddSystemView = !mIsAddSystemView;
	}

	void initThemeStyle(Context context) {
		TextView style = (TextView) findViewById(R.id.txt_style);
		// A style of 1 shows the rectangle label; every other value shows the circle label.
		if (AppSettings.getStyle(context) == 1) {
			style.setText(R.string.rectangle_style);
		} else {
			style.setText(R.string.circle_style);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Results other than RESULT_OK, or unknown request codes, change nothing.
		if (resultCode == RESULT_OK && requestCode == UPGRADE_ACTIVITY) {
			hideButtonUpgradeIfNeed(this);
			initIncomingDetail(this);
			initBtnConfigPost(this);

		} else if (resultCode == RESULT_OK
				&& requestCode == CONFIG_THEME_ACTIVITY) {
			initThemeStyle(this);
		}
	}

	@Override
	public void onBackPressed() {
		// While a preview is showing, back only closes the preview and keeps the activity open.
		if (mIsAddSystemView) {
			MyService.endIncomingCall(this);
			mIsAddSystemView = !mIsAddSystemView;
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_plus);

		mBtnPreview = (FrameLayout) findViewById(R.id.btn_preview);
		mSeekBarTransparent = (SeekBar) findViewById(R.id.seekbar);
		mSeekBarSize = (SeekBar) findViewById(R.id.seekbar_size);
		mSeekbarParent = (LinearLayout) findViewById(R.id.seekbar_parent);
		mSeekbarSizeParent = (LinearLayout) findViewById(R.id.seekbar_parent_size);
		mTxtSeekBar = (TextView) findViewById(R.id.txt_seekbar);
		final FrameLayout btnPreview = (FrameLayout) findViewById(R.id.btn_preview_effect);
		mTextPosition = (TextView) findViewById(R.id.txt_pos);
		mCbEnable = (CheckBox) findViewById(R.id.cb_enable);
		mCbExcludelc = (CheckBox) findViewById(R.id.cb_exclude_launcher);
		mCbBackDefault = (CheckBox) findViewById(R.id.cb_back_default);
		mCbScreenOff = (CheckBox) findViewById(R.id.cb_screen_off);
		mCbTimeRange = (CheckBox) findViewById(R.id.cb_time_range);
		mTxtTimeRange = (TextView) findViewById(R.id.txt_time_range_sum);
		mCbIncoming = (CheckBox) findViewById(R.id.cb_incoming_detail);
		mCbMute = (CheckBox) findViewById(R.id.cb_mute);

		// Runs after every view lookup above, because init and the other init methods below
		// dereference those fields.
		init();
		hideButtonUpgradeIfNeed(this);
		registerReceiver();

		// The preview action waits for the ripple to finish before starting or ending the preview.
		initButtonEffect(mBtnPreview, btnPreview, false, new Runnable() {
			@Override
			public void run() {
				doPreviewAction();
			}
		});

		initButtonEffect(findViewById(R.id.btn_enable),
				findViewById(R.id.btn_enable_effect), true, new Runnable() {
					@Override
					public void run() {
						toggleEnable();
					}
				});
		initButtonEffect(findViewById(R.id.btn_exclude_launcher),
				findViewById(R.id.btn_exclude_launcher_effect), true,
				new Runnable() {
					@Override
					public void run() {
						toggleExcludeLauncher();
					}
				});

		initButtonEffect(findViewById(R.id.btn_back_default),
				findViewById(R.id.btn_back_default_effect), true,
				new Runnable() {
					@Override
					public void run() {
						toggleBackDefault();
					}
				});

		initButtonEffect(findViewById(R.id.btn_screen_off),
				findViewById(R.id.btn_screen_off_effect), true,
				new Runnable() {
					@Override
					public void run() {
						toggleScreenOff();
					}
				});

		initButtonEffect(findViewById(R.id.btn_language),
				findViewById(R.id.btn_language_effect), false, new Runnable() {
					@Override
					public void run() {

						final CustomDialog dialog = new CustomDialog(
								MainActivity.this);
						dialog.showLanguageDialog(new View.OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								// The translate button opens the URL from the translator_url
								// string resource and closes the dialog.
								if (clickedView.getId() == R.id.btn_translate) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(getString(R.string.translator_url))));
									dialog.dismiss();
								} else if (clickedView.getId() == R.id.lv) {
									Context context = MainActivity.this;
									Intent intent = context
											.getPackageManager()
											.getLaunchIntentForPackage(
													context.getPackageName());
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
									finish();
								}

							}
						});

					}
				});

		initButtonEffect(findViewById(R.id.btn_config_pos),
				findViewById(R.id.btn_config_pos_effect), false,
				new Runnable() {
					@Override
					public void run() {
						// The same a_2.b check that dims the row decides here whether the position
						// screen opens or a toast is shown.
						if (a_2.b(getApplicationContext())) {
							configPos();
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.please_upgrade_desc,
									Toast.LENGTH_LONG).show();
						}
					}
				});

		initButtonEffect(findViewById(R.id.btn_config_theme),
				findViewById(R.id.btn_config_theme_effect), false,
				new Runnable() {
					@Override
					public void run() {
						configTheme();
					}
				});

		initButtonEffect(findViewById(R.id.btn_support),
				findViewById(R.id.btn_support_effect), false, new Runnable() {
					@Override
					public void run() {
						upgrade();
					}
				});

		initButtonEffect(findViewById(R.id.btn_time_range),
				findViewById(R.id.btn_time_range_effect), false,
				new Runnable() {
					@Override
					public void run() {
						// When enabled, a single tap disables it without a dialog; the dialog
						// appears only when turning it on.
						if (AppSettings.isTimeRangeEnabled(getApplicationContext())) {
							AppSettings.setTimeRangeEnabled(
									getApplicationContext(), false);
							mCbTimeRange.setChecked(false);
						} else {
							CustomDialog dialog = new CustomDialog(
									MainActivity.this);
							dialog.showTimeRangeDialog(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String[] timeRangeValues = AppSettings
											.getTimeRange(getApplicationContext());
									// If no time range is stored, the click changes neither the
									// setting nor the check box.
									if (timeRangeValues != null) {
										boolean isEnabled = AppSettings
												.isTimeRangeEnabled(getApplicationContext());
										// Inverts the current value rather than forcing true, so
										// the stored flag and check box stay in step with each
										// other.
										AppSettings.setTimeRangeEnabled(
												getApplicationContext(),
												!isEnabled);
										mCbTimeRange.setChecked(!isEnabled);
										mTxtTimeRange
												.setText(formatTextTimeRangeSum(timeRangeValues));
									}
								}
							});
						}
					}
				});

		initButtonEffect(findViewById(R.id.btn_incoming_detail),
				findViewById(R.id.btn_incoming_effect), true,
				new Runnable() {
					@Override
					public void run() {
						if (a_2.b(getApplicationContext())) {
							toggleIncomingDetail(getApplicationContext());
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.please_upgrade_desc),
									Toast.LENGTH_LONG).show();
						}
					}
				});
		initButtonEffect(findViewById(R.id.btn_mute_on_touch),
				findViewById(R.id.btn_mute_effect), true, new Runnable() {
					@Override
					public void run() {
						toggleMuteOnTouch(getApplicationContext());
					}
				});
		initButtonEffect(findViewById(R.id.btn_quick_reply),
				findViewById(R.id.btn_reply_effect), false, new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(getApplicationContext(),
								QuickReplySettingActivity.class));
					}
				});

		initButtonEffect(findViewById(R.id.btn_share_fb),
				findViewById(R.id.btn_share_effect), false, new Runnable() {
					@Override
					public void run() {
						showFbDialog();
					}
				});

		initThemeStyle(this);
		initTimeRange();
		initSeekBarProgress(this);
		initSeekBarSize(this);
		initLanguage(this);
		initIncomingDetail(this);
		initBtnConfigPost(this);
		initMute(this);
		initFacebook(savedInstanceState);
		// Runs last, after every view and the Facebook helper are set up, so the dialog appears
		// over a fully built screen.
		showChangeLogDialogIfNeed(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mFbApi.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends any preview when the screen leaves the foreground, so the popup does not stay
		// behind another app.
		if (mIsAddSystemView) {
			MyService.endIncomingCall(this);
			mIsAddSystemView = !mIsAddSystemView;
		}
		mFbApi.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the position each time the screen returns, so a change made on the position
		// screen shows up.
		initConfigPosition();
		// Needs mFbApi, which onCreate creates in initFacebook before the first onResume.
		mFbApi.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mFbApi.onSavedInstance(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityTracker.getInstance().activityStop(this);
	}

	public void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"action_end_incomming_call");
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Uses the native share dialog when it can be presented; otherwise it posts through the feed
	 * dialog if logged in, or starts login first.
	 */
	public final void showFbDialog() {
		if (FacebookDialog.canPresentShareDialog(this,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			mFbApi.publishUsingShareDialog(this);
		} else {
			if (mFbApi.isLoginned()) {
				mFbApi.publishFeedDialog();
			} else {
				mFbApi.authenticate(this);
			}
		}
	}

	/**
	 * Each toggle reads the stored flag, inverts it, saves it and mirrors the new value into its
	 * check box, so screen and storage agree after every tap.
	 */
	void toggleBackDefault() {
		boolean isBackDefault = !AppSettings.isBackDefault(this);
		AppSettings.setBackDefault(this, isBackDefault);
		mCbBackDefault.setChecked(isBackDefault);
	}

	void toggleEnable() {
		boolean isEnable = !AppSettings.isEnabled(getApplicationContext());
		AppSettings.setEnabled(getApplicationContext(), isEnable);
		mCbEnable.setChecked(isEnable);
	}

	void toggleExcludeLauncher() {
		boolean isExcludeLauncher = !AppSettings.isExcludeLauncher(this);
		AppSettings.setExcludeLauncher(this, isExcludeLauncher);
		mCbExcludelc.setChecked(isExcludeLauncher);
	}

	void toggleIncomingDetail(Context context) {
		boolean isIncomingDetail = !AppSettings.isIncomingDetail(context);
		AppSettings.setIncomingDetail(context, isIncomingDetail);
		mCbIncoming.setChecked(isIncomingDetail);
	}

	void toggleMuteOnTouch(Context context) {
		boolean isMuteOnTouch = !AppSettings.isMuteOnTouch(context);
		AppSettings.setMuteOnTouch(context, isMuteOnTouch);
		mCbMute.setChecked(isMuteOnTouch);
	}

	void toggleScreenOff() {
		boolean isScreenOff = !AppSettings.isScreenOff(this);
		AppSettings.setScreenOff(this, isScreenOff);
		mCbScreenOff.setChecked(isScreenOff);
	}

	/**
	 * The result arrives in onActivityResult under UPGRADE_ACTIVITY, which refreshes the support,
	 * incoming-detail and position rows.
	 */
	void upgrade() {
		startActivityForResult(new Intent(this, UpgradeActivity.class),
				UPGRADE_ACTIVITY);
	}
}
