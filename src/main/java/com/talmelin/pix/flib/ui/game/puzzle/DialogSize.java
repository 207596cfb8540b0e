/*
 * Wraps an AlertDialog built from the dialog_size layout, which offers four size buttons (bt_3,
 * bt_5, bt_10, bt_15) and a close button. show() builds and displays a non-cancelable dialog on a
 * transparent window. Every click cancels the dialog and passes the clicked view to the caller's
 * listener, which tells the choice apart by view id.
 */
package com.talmelin.pix.flib.ui.game.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.talmelin.pix.flib.R;

public class DialogSize implements View.OnClickListener {

    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View.OnClickListener listener;

    public DialogSize(Activity activity, View.OnClickListener onClickListener){
        listener = onClickListener;

        builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_size, null);
        builder.setView(v);
        v.findViewById(R.id.bt_3).setOnClickListener(this);
        v.findViewById(R.id.bt_5).setOnClickListener(this);
        v.findViewById(R.id.bt_10).setOnClickListener(this);
        v.findViewById(R.id.bt_15).setOnClickListener(this);
        v.findViewById(R.id.s_pay_coint_close).setOnClickListener(this);


    }

    /**
     * Each call creates a new Dialog from the same builder, and hide() cancels only the most
     * recent one.
     */
    public void show(){
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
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
