/*
 * Steps through three FAQ pages, each a picture and a text taken from the same index of two
 * parallel resource arrays. The left and right buttons move incId by one and redraw through
 * showFAQId. showFAQId hides whichever arrow would leave the range, so the index stays within 0 to
 * 2.
 */
package com.talmelin.pix.flib.ui.ux;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.ui.BaseActivity;

public class FaqActivity extends BaseActivity implements View.OnClickListener {
    private ImageView faqImg;
    private TextView faqText;
    private int incId;

    private int[] imgId = new int[]{R.drawable.fq_1, R.drawable.fq_2, R.drawable.fq_3};
    private int[] txtId = new int[]{R.string.fq_1, R.string.fq_2, R.string.fq_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.title_faq);

        faqImg = findViewById(R.id.faq_img);
        faqText = findViewById(R.id.faq_text);

        findViewById(R.id.faq_bt_left).setOnClickListener(this);
        findViewById(R.id.faq_bt_right).setOnClickListener(this);

        // Set only here, so the page reached survives pause and resume; onResume redraws it.
        incId = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFAQId();
    }

    private void showFAQId() {
        faqText.setText(txtId[incId]);
        faqImg.setImageResource(imgId[incId]);

        // Both arrows are made visible first, so that leaving an end page brings the hidden one
        // back.
        findViewById(R.id.faq_bt_right).setVisibility(View.VISIBLE);
        findViewById(R.id.faq_bt_left).setVisibility(View.VISIBLE);

        // For example, at incId 2, which equals imgId.length-1, the right arrow hides, so no click
        // can reach index 3.
        if (incId == 0) {
            findViewById(R.id.faq_bt_left).setVisibility(View.INVISIBLE);
        } else if (incId == imgId.length-1) {
            findViewById(R.id.faq_bt_right).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int ID = v.getId();
        if (ID == R.id.top_bar_back) {
            onBackPressed();
        } else if (ID == R.id.faq_bt_left) {
            incId -= 1;
            showFAQId();
        } else if (ID == R.id.faq_bt_right) {
            incId += 1;
            showFAQId();
        }
    }
}
