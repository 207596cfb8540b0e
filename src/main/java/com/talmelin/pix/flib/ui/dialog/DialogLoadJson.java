/*
 * Shows a loading dialog with no buttons that cannot be cancelled, so it stays up until the caller
 * calls hide. The dialog is created on the first show, so hide needs a show before it.
 */
package com.talmelin.pix.flib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.talmelin.pix.flib.R;

public class DialogLoadJson {
    private AlertDialog.Builder builder;
    private Dialog dialog;

    public DialogLoadJson(Activity activity){
        builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_load, null);
        builder.setView(dialogView);
    }

    public void show() {
        // The one inflated view can belong to one dialog only, so a later show reuses it.
        if (dialog == null) dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hide() {
        // Cancelling keeps the dialog object, and the next show displays that same dialog again.
        dialog.cancel();
    }
}
