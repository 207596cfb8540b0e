/*
 * Offers three subscription periods, and each button launches billing with its product ID through
 * billingValue, a field this class does not declare and so inherits from BaseActivity. Each
 * listener method hands its UI work to runOnUiThread, so they can be called from any thread.
 * updateSkuTitle stores the price map and relabels the buttons. A completed purchase or restore
 * shows a toast and closes the screen half a second later, while a lost connection only shows a
 * toast.
 */
package com.talmelin.pix.flib.ui.ux;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.billing.BillingOverListener;
import com.talmelin.pix.flib.libb.billing.Price;
import com.talmelin.pix.flib.ui.BaseActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends BaseActivity implements View.OnClickListener, BillingOverListener {

    private Button week_btn, month_btn, year_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.subs);
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_scale).setVisibility(View.GONE);
        findViewById(R.id.top_bar_img).setVisibility(View.GONE);
        findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);
        init();
    }

    private void init() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.member_btn).setOnClickListener(this);

        week_btn = findViewById(R.id.week_btn);
        month_btn = findViewById(R.id.month_btn);
        year_btn = findViewById(R.id.year_btn);

        week_btn.setOnClickListener(this);
        month_btn.setOnClickListener(this);
        year_btn.setOnClickListener(this);

        // Runs after the three buttons are assigned, since btText writes to them once prices
        // arrive.
        billingValue.initBilling(this);
    }

    @Override
    public void onClick(View v) {
        final int ID = v.getId();

        if (ID == R.id.top_bar_back) {
            onBackPressed();
        } else if (ID == R.id.week_btn) {
            billingValue.billingManager.launchBilling("one_week_subs");
        } else if (ID == R.id.month_btn) {
            billingValue.billingManager.launchBilling("one_month_subs");
        } else if (ID == R.id.year_btn) {
            billingValue.billingManager.launchBilling("one_year_subs");
        } else if (ID == R.id.member_btn) {
        }
    }

    @Override
    public void onDestroy() {
        billingValue.billingManager.onDestroy();
        super.onDestroy();
    }


    /**
     * Latest price map from updateSkuTitle, keyed by product ID; null until the first update,
     * which btText checks.
     */
    private HashMap<String, Price> pm = null;

    @Override
    public void billingIsOver() {
        showToast(R.string.thank_for_your, true);
    }

    @Override
    public void billingServiceDisconnected() {
        showToast(R.string.no_connection, false);
    }

    @Override
    public void restoreIsOver() {
        showToast(R.string.restore_sku_title, true);
    }

    /**
     * The toast and the optional delayed finish both run on the UI thread; with finish true, the
     * screen closes 500 ms after the toast shows.
     */
    private void showToast(Integer resStr, boolean finish) {
        runOnUiThread(() -> {
            Toast.makeText(PayActivity.this, resStr, Toast.LENGTH_LONG).show();
            if (finish) {
                PayActivity.this.finishOfTime(500L);
            }
        });
    }

    @Override
    public void updateSkuTitle(HashMap<String, Price> pmg) {
        pm = pmg;
        runOnUiThread(btText);
    }

    /**
     * Keys compare case-insensitively, so "ONE_WEEK_SUBS" still labels the week button; other keys
     * are skipped, and a button with no price keeps its layout text.
     */
    private Runnable btText = () -> {
        if (pm == null) return;

        for (String sk : pm.keySet()) {
            if (sk.equalsIgnoreCase("one_week_subs")) {
                week_btn.setText(resStr(R.string.dialog_buy_week_) + " " + pm.get(sk).price);
            } else if (sk.equalsIgnoreCase("one_month_subs")) {
                month_btn.setText(resStr(R.string.dialog_buy_month_) + " " + pm.get(sk).price);
            } else if (sk.equalsIgnoreCase("one_year_subs")) {
                year_btn.setText(resStr(R.string.dialog_buy_year_) + " " + pm.get(sk).price);
            }
        }
    };

    private String resStr(int stRes) {
        return getResources().getString(stRes);
    }

    /**
     * The Timer runs the TimerTask on its own thread after the given milliseconds, so finish is
     * called from there rather than from the UI thread.
     */
    private void finishOfTime(Long timer) {
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                finishOfTi();
            }
        }, timer);
    }

    private void finishOfTi() {
        finish();
    }
}
