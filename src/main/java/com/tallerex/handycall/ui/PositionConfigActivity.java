/*
 * Screen for choosing where the caller view appears, with three tappable areas mapped to top,
 * center and bottom. On open, the stored position is shown by making its matching preview visible.
 * A tap saves the chosen position, sends an analytics event and closes the screen.
 */
package com.tallerex.handycall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tracking.analytics.lib.ActivityTracker;
import com.tallerex.handycall.AppSettings;
import com.tallerex.handycall.R;

public class PositionConfigActivity extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_config);

        findViewById(R.id.district1).setOnClickListener(this);
        findViewById(R.id.district2).setOnClickListener(this);
        findViewById(R.id.district3).setOnClickListener(this);

        // If the stored value matches none of the three constants, no preview is toggled and the
        // layout's own visibility stands. A match also re-saves the position and sends an
        // analytics event, because toggle3View does both.
        if (AppSettings.getPosition(this) == AppSettings.POSITION_TOP) {
            toggle3View(R.id.district1);
        } else if (AppSettings.getPosition(this) == AppSettings.POSITION_CENTER) {
            toggle3View(R.id.district2);
        } else if (AppSettings.getPosition(this) == AppSettings.POSITION_BOTTOM) {
            toggle3View(R.id.district3);
        }
    }

    /**
     * Shows exactly one of the three caller previews for the given district id, stores the
     * matching position and reports it. Any other id changes nothing.
     */
    private void toggle3View(int which) {
        if (which == R.id.district1) {
            findViewById(R.id.callerview1).setVisibility(View.VISIBLE);
            findViewById(R.id.callerview2).setVisibility(View.GONE);
            findViewById(R.id.callerview3).setVisibility(View.GONE);

            AppSettings.setPosition(this, AppSettings.POSITION_TOP);
            android.support.v4.a.AppUtils.sendAnalytics(this, "Position", "top");
        } else if (which == R.id.district2) {
            findViewById(R.id.callerview1).setVisibility(View.GONE);
            findViewById(R.id.callerview2).setVisibility(View.VISIBLE);
            findViewById(R.id.callerview3).setVisibility(View.GONE);

            AppSettings.setPosition(this, AppSettings.POSITION_CENTER);
            android.support.v4.a.AppUtils.sendAnalytics(this, "Position", "center");
        } else if (which == R.id.district3) {
            findViewById(R.id.callerview1).setVisibility(View.GONE);
            findViewById(R.id.callerview2).setVisibility(View.GONE);
            findViewById(R.id.callerview3).setVisibility(View.VISIBLE);

            AppSettings.setPosition(this, AppSettings.POSITION_BOTTOM);
            android.support.v4.a.AppUtils.sendAnalytics(this, "Position", "bottom");
        }

    }

    @Override
    public void onClick(View view) {
        // Only the three district ids have an effect, and the screen closes in every case.
        toggle3View(view.getId());
        finish();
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

}
