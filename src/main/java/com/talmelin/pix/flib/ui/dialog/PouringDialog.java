/*
 * Builds a pour dialog that cannot be cancelled, with close, video and sub buttons. The video
 * button's label is formatted with rwVideo. Each press closes the dialog first and then passes the
 * view to the caller's listener, which is called without a null check. hide needs show to have run
 * first, because show creates the dialog.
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

public class PouringDialog implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View.OnClickListener onClickListener;

    public PouringDialog(Activity activity, View.OnClickListener onClickListener, String rwVideo){
        builder = new AlertDialog.Builder(activity);
        this.onClickListener = onClickListener;

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_pouring, null);

        dialogView.findViewById(R.id.pour_close).setOnClickListener(this);
        dialogView.findViewById(R.id.pour_video).setOnClickListener(this);
        dialogView.findViewById(R.id.pour_sub).setOnClickListener(this);

        String text = activity.getResources().getString(R.string.pouring_bt_video);
        TextView tv = dialogView.findViewById(R.id.pouring_bt_video);
        // This uses the same format string as the video button in DialogPay, with rwVideo filling
        // its placeholder.
        tv.setText(String.format(text, rwVideo));

        builder.setView(dialogView);
    }

    public void show() {
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs.
        hide();
        onClickListener.onClick(v);
    }

    public void hide() {
        // The window is hidden first and the dialog is then cancelled.
        dialog.hide();
        dialog.cancel();
    }
}
