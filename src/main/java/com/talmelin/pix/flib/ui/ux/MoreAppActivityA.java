/*
 * Shows a page with one link and a back button. Tapping the link opens the address stored in
 * string resource url_c with whatever app handles ACTION_VIEW for it, and back finishes the
 * screen.
 */
package com.talmelin.pix.flib.ui.ux;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pix.flib.R;

public class MoreAppActivityA extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app);

        findViewById(R.id.link_c).setOnClickListener(this);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);
        // Unlike the FAQ screen, this bar also hides the scale control.
        findViewById(R.id.top_bar_scale).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_bar_title)).setText("More APP");
    }

    @Override
    public void onClick(View v) {
        final int ID = v.getId();
        if (ID == R.id.link_c) {
            statBrowse(R.string.url_c);
        } else if (ID == R.id.top_bar_back) {
            finish();
        }
    }

    /**
     * Takes a string resource ID, not the URL itself; the resource text is parsed into the Uri.
     */
    private void statBrowse(Integer url) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(url))));
    }
}
