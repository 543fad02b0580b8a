package com.tallerex.handycall.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.R;
import com.tallerex.handycall.a.MessageAdapter;
import com.tallerex.handycall.c.Message;
import com.tallerex.handycall.b.MessageDatabase;
import com.tallerex.handycall.d.ContactUtils;
import com.tallerex.handycall.d.LogUtils;
import com.tallerex.handycall.d.WindowParams;

import java.util.List;

public final class CallerView extends BaseControlView implements  View.OnClickListener{

	CustomLinearLayout wrapper;
	private View btnAnswer;
	private View btnMute;
	private View btnDecline;
	private View btnBack;
	private ImageView contactImage;
	private TextView contactName;
	TextView minuteText;
	private ImageButton btnHide;
	ImageButton btnShow;
	private Button declineText;
    private ListView listView;
    private MessageAdapter adapter;
    private View listWrapper;
    private View btnMsg;
    private TextView msgDetail;

    private Point screenSize;
	
	public CallerView(final Context context){
		super(context, null);
		wrapper = (CustomLinearLayout) findViewById(R.id.wrapper);
		btnAnswer  = findViewById(R.id.btn_answer);
		btnMute = findViewById(R.id.btn_mute);
		btnDecline  = findViewById(R.id.btn_decline);
		btnBack = findViewById(R.id.btn_back);
		contactImage = (ImageView) findViewById(R.id.img_contact);
		contactName = (TextView) findViewById(R.id.txt_contact);
		minuteText = (TextView) findViewById(R.id.txt_minute);
		btnHide = (ImageButton) findViewById(R.id.btn_hide);
		btnShow = (ImageButton) findViewById(R.id.btn_show);
		declineText  = (Button) findViewById(R.id.decline_text);
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_view));
        listWrapper = findViewById(R.id.listview_wrapper);
        btnMsg = findViewById(R.id.btn_msg);
        msgDetail = (TextView) findViewById(R.id.txt_msg_detail);
        btnAnswer.setOnClickListener(this);
		btnMute.setOnClickListener(this);
		btnDecline.setOnClickListener(this);
		btnBack.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
		btnHide.setOnClickListener(this);
		btnShow.setOnClickListener(this);

        WindowManager wm = (WindowManager) getContext().getSystemService( Context.WINDOW_SERVICE );
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        screenSize = size;

		updateAlpha();
        updateWidth();
		wrapper.setTapAction(new MuteOnTouchRunnable(this));
	}
	
	@Override
	public void addToWindow(){
		super.addToWindow();
		if(isIncomingCall()){
			ContactUtils.showContactInfo(getContext(), contactImage, contactName);
		}
		if (AppSettings.isIncomingDetail(getContext())) {
			LogUtils.showCallText(getContext(), msgDetail, msgDetail);
		}
        if (AppSettings.isQuickReplyEnabled(getContext())){
            btnMsg.setVisibility(View.VISIBLE);
        }
	}
	
	void silenceIfEnabled(Context context){
		if(AppSettings.isMuteOnTouch(context)){
			getService().silenceRinger();
		}
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.view_rectangle;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		contactName.setTextSize(20); //Set default name textSize

		//Reset views to default state
		btnAnswer.setVisibility(View.VISIBLE);
		wrapper.setTranslationY(0);
		wrapper.setVisibility(View.VISIBLE);
		btnShow.setVisibility(View.GONE);
		minuteText.setVisibility(View.GONE);
		declineText.setText(getContext().getString(R.string.decline));
		if(timer != null)
			timer.onFinish();
		//Reset mute button to default state
		btnMute.setSelected(false);
        //Hide listview
        listView.setVisibility(View.GONE);
        //Hide msg button
        if (!AppSettings.isQuickReplyEnabled(getContext())) btnMsg.setVisibility(View.GONE);
        Log.e("CallerView1", "remove view");
    }

	@Override
	public void toggleMute() {
		super.toggleMute();
		btnMute.setSelected(toggled);
	}

	@Override
	public void answerCall() {
		super.answerCall();
		startCall();
	}
	
	@Override
	public void declineCall(){
		super.declineCall();
		dismiss();
	}

    public void updateWidth(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wrapper.getLayoutParams();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.width_rectangle_view);
        params.width *= LogUtils.scaleForSize(AppSettings.getSize(getContext()));
        params.width = params.width > screenSize.x ? screenSize.x : params.width;
        wrapper.setLayoutParams(params);
	}
	
	public void updateAlpha(){
		wrapper.setAlpha(LogUtils.scaleForPercent(AppSettings.getTransparency(getContext())));
	}

	private CountDownTimer timer;
	public void startCall(){
		timer = new CallTimer(this, 10 * 60 *60 *1000, 1000).start();
		btnMute.setSelected(toggled);
		declineText.setText(R.string.end_call);
		contactName.setTextSize(17);
		minuteText.setVisibility(View.VISIBLE);
		btnAnswer.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		android.support.v4.a.AppUtils.makeVibrate(getContext());
		if(view.getId() == R.id.btn_answer){
			answerCall();
		}else if(view.getId() == R.id.btn_mute){
            toggleMute();
		}else if(view.getId() == R.id.btn_decline){
			dismiss();
			declineCall();
		}else if(view.getId() == R.id.btn_back){
			Log.e("Rec", "back pressed");
			getService().bringPhoneToFront(getContext());
			dismiss();
		}else if(view.getId() == R.id.btn_hide || view.getId() == R.id.img_contact){
			wrapper.animate().scaleX(0).scaleY(0).setDuration(200).start();
			wrapper.animate().setListener(new HideAnimationListener(this));
			getWindowManager().updateViewLayout(CallerView.this, WindowParams.createParams(isPortrait(), getContext()));
		}else if(view.getId() == R.id.btn_show){
			wrapper.setVisibility(VISIBLE);
			wrapper.animate().scaleX(1).scaleY(1).setDuration(200).start();
			wrapper.animate().setListener(new ShowAnimationListener(this));
			btnShow.setVisibility(View.GONE);
			getWindowManager().updateViewLayout(CallerView.this, WindowParams.createParams(isPortrait(), getContext()));
		}else if (view.getId() == R.id.btn_msg){
            if (listWrapper.getVisibility() == View.GONE){
                //Get Data from database
                List<Message> messages = MessageDatabase.getInstance(getContext()).getAllMessages();
                adapter = new MessageAdapter(getContext(), 0, messages, new QuickReplyListener(this));
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                //Ok, show it
                listWrapper.setVisibility(VISIBLE);
            } else{
                listWrapper.setVisibility(GONE);
            }
        }
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateOrientation(newConfig.orientation);
	}
}
