/*
 * Keeps the indicator in step with the pager through a listener that setViewPager installs:
 * onPageScrolled stores the page and how far the swipe has gone, and onPageSelected resets that
 * fraction and scrolls the strip to centre the chosen tab. onDraw reads those two fields to place
 * the indicator, sliding it between neighbouring tabs during a swipe. notifyDataSetChanged
 * rebuilds the tabs from the adapter and reads the pager, so setViewPager must be called first.
 * The text setters restyle the current tabs at once, and rebuilt tabs get the same values.
 */
package com.talmelin.pix.flib.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip of tabs bound to a ViewPager: one tab a page, titled by the adapter's page
 * title, the current page marked by an indicator line under its tab. A tap on a tab shows its page
 * and tells the OnClickTab listener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnClickTab {
        void click(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private OnClickTab onClickTab;
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the swipe from the tab at currentPosition towards the next one; 0
     * draws the indicator exactly under the current tab.
     */
    private float currentOffset = 0f;
    /**
     * In pixels, as is textSize below, which is applied with COMPLEX_UNIT_PX.
     */
    private int indicatorHeight = 8;
    private int textColor = Color.BLACK;
    private int textSize = 36;
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport lets the weighted tabs stretch across the whole strip when together they
        // are narrower than it.
        setFillViewport(true);
        // A scroll view skips onDraw unless this is cleared, and the indicator is drawn only in
        // onDraw.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.BLACK);
    }

    /**
     * The pager must already have an adapter. Each call adds one more page-change listener to the
     * pager.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0f;
                View tab = tabsContainer.getChildAt(position);
                // Centres the tab: with a 1000-pixel strip and a 200-pixel tab at left 900, this
                // scrolls to 500.
                if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Builds one tab for each page of the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // The loop variable is copied to a final local so that each click listener keeps its
            // own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(24, 0, 24, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                    if (onClickTab != null) onClickTab.click(position);
                }
            });
            // Width is wrap-content with weight 1, so any spare width is shared equally among the
            // tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        // The new TextViews start with default text settings, so the stored colour, size and
        // typeface are applied after each rebuild.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        // No tab exists at this position when the adapter has no pages.
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentOffset > 0f && next != null) {
            // Linear interpolation: with the current tab at 0 to 200, the next at 200 to 400 and
            // an offset of 0.25, the indicator spans 50 to 250.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    public void setOnClickTab(OnClickTab onClickTab) {
        this.onClickTab = onClickTab;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }
}
