/*
 * Shows a dialog built from the promo layout, with an OK button that passes the click to the
 * caller and then closes it. The builder is prepared in the constructor, and the dialog is created
 * on each show. hide and onClick therefore need show to have run first.
 */
package com.talmelin.pix.flib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.talmelin.pix.flib.R;

public class DialogPromo implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View.OnClickListener onClickListener;

    public DialogPromo(Activity activity, View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_promo, null);

        dialogView.findViewById(R.id.promo_bt_ok).setOnClickListener(this);

        builder.setView(dialogView);
    }

    public void show() {
        dialog = builder.create();
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back and outside taps cannot close it, so OK is the only way out.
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
