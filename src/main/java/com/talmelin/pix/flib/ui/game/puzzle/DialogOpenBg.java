/*
 * Wraps an AlertDialog built from the dialog_open_bg layout, which shows a price and three
 * buttons. The constructor inflates the view and fills in the price, and show() creates and
 * displays a non-cancelable dialog on a transparent window. Each button click first cancels the
 * dialog and then forwards the clicked view to the caller's listener, which can tell the buttons
 * apart by id.
 */
package com.talmelin.pix.flib.ui.game.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talmelin.pix.flib.R;

public class DialogOpenBg implements View.OnClickListener {

    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View.OnClickListener listener;

    /**
     * pay is unboxed for Integer.toString, so a null price throws here.
     */
    public DialogOpenBg(Activity activity, View.OnClickListener onClickListener, Integer pay){
        listener = onClickListener;

        builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_open_bg, null);
        builder.setView(v);
        TextView total = v.findViewById(R.id.p_pay_coint);
        total.setText(Integer.toString(pay));
        v.findViewById(R.id.p_pay_bt_pay).setOnClickListener(this);
        v.findViewById(R.id.p_pay_bt_close).setOnClickListener(this);
        v.findViewById(R.id.p_pay_coint_close).setOnClickListener(this);
    }

    public void show(){
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Requires show() to have run first, because dialog is assigned only there.
     */
    public void hide(){
        dialog.cancel();
    }
    @Override
    public void onClick(View view) {
        hide();
        if(listener != null)
            listener.onClick(view);
    }
}
