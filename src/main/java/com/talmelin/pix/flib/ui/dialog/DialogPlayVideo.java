/*
 * Builds a dialog that cannot be cancelled, with close, play and bt_bue buttons and a body text
 * formatted with rwVideo. Each button cancels the dialog and then passes the clicked view to the
 * listener. The listener is called without a null check, so the caller has to supply one. The
 * dialog exists only after show.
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

public class DialogPlayVideo implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View.OnClickListener onClickListener;

    public DialogPlayVideo(Activity activity, View.OnClickListener onClickListener, String rwVideo){
        builder = new AlertDialog.Builder(activity);
        this.onClickListener = onClickListener;

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_play_rwvideo, null);

        dialogView.findViewById(R.id.bt_close_play_dialog).setOnClickListener(this);
        dialogView.findViewById(R.id.bt_play_video).setOnClickListener(this);
        dialogView.findViewById(R.id.bt_bue).setOnClickListener(this);

        String text = activity.getResources().getString(R.string.dialog_light_watch);
        TextView tv = dialogView.findViewById(R.id.play_video_body);
        // rwVideo fills the placeholder of the dialog_light_watch string in the body text.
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
        // The dialog is cancelled before the callback runs, the opposite order to DialogPay.
        hide();
        onClickListener.onClick(v);
    }

    /**
     * hide is private, so the dialog is closed only by one of its buttons.
     */
    private void hide() {
        dialog.cancel();
    }
}
