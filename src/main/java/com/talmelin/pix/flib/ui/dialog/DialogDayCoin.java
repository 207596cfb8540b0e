/*
 * Shows a dialog built from the day-coin layout, with an OK button that passes the click to the
 * caller and then closes it. The constructor only prepares the builder. The dialog itself exists
 * only after show, so hide and onClick need show to have run first.
 */
package com.talmelin.pix.flib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.talmelin.pix.flib.R;

public class DialogDayCoin implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View.OnClickListener onClickListener;

    public DialogDayCoin(Activity activity, View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_day_coin, null);

        dialogView.findViewById(R.id.day_bt_ok).setOnClickListener(this);

        builder.setView(dialogView);
    }

    public void show() {
        dialog = builder.create();
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back and outside taps cannot close it, so the OK button is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // A null listener is allowed. The dialog is cancelled either way.
        if (onClickListener != null)
            onClickListener.onClick(v);

        hide();
    }

    public void hide() {
        dialog.cancel();
    }
}
