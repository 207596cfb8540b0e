/*
 * Builds a payment dialog that cannot be cancelled and that has a pay button or a video button,
 * plus sub and close buttons. Each button goes through onClick, which hands the pressed view to
 * the caller's listener and then cancels the dialog. The caller tells the buttons apart by view
 * id. setPrice writes the price into a label held from construction, so it works before or after
 * show.
 */
package com.talmelin.pix.flib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talmelin.pix.flib.R;

public class DialogPay implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View.OnClickListener onClickListener;
    private TextView s_pay_coint;

    public DialogPay(Activity activity, View.OnClickListener onClickListener, Boolean video, String rwVideo){
        this.onClickListener = onClickListener;
        builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_pay, null);

        dialogView.findViewById(R.id.d_pay_bt_pay).setOnClickListener(this);

        dialogView.findViewById(R.id.d_video_bt).setOnClickListener(this);
        // The flag picks exactly one of the two buttons: true shows only the video button, and
        // false shows only the pay button.
        dialogView.findViewById(R.id.d_pay_bt_pay).setVisibility(video ? View.GONE : View.VISIBLE);
        dialogView.findViewById(R.id.d_video_bt).setVisibility(video ? View.VISIBLE : View.GONE);

        String text = activity.getResources().getString(R.string.pouring_bt_video);
        TextView tv = dialogView.findViewById(R.id.d_video_bt);
        // rwVideo fills the placeholder in the pouring_bt_video format string. PouringDialog uses
        // the same string.
        tv.setText(String.format(text, rwVideo));

        dialogView.findViewById(R.id.d_pay_bt_sub).setOnClickListener(this);

        dialogView.findViewById(R.id.s_pay_coint_close).setOnClickListener(this);

        // Held in a field so setPrice can update the label after the dialog is built.
        s_pay_coint = dialogView.findViewById(R.id.s_pay_coint);

        builder.setView(dialogView);
    }

    public void setPrice(Integer price){
        // The price is written as a decimal number, for example 150 becomes "150".
        s_pay_coint.setText(Integer.toString(price));
    }

    public void show() {
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the dialog is cancelled, and a null listener is skipped.
        if (onClickListener != null)
            onClickListener.onClick(v);

        hide();
    }

    public void hide() {
        dialog.cancel();
    }
}
