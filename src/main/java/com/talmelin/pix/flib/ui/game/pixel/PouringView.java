/*
 * An image view that paints a short label near its top-right corner. The label is either a coin
 * count or an asterisk when the view is marked free, and it is blue when active and black
 * otherwise. The count starts from the "total coins" value in the "SP_KEY" preferences, or 50 if
 * that value is absent, and setTotal can replace it.
 */
package com.talmelin.pix.flib.ui.game.pixel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PouringView extends ImageView {

    private Paint mPaint = new Paint();
    private Context context;

    private int total;
    private boolean isActive = false;
    private boolean isfree = false;

    public PouringView(Context context) {
        super(context);
        init(context);
    }
    public PouringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public PouringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context c){
        this.context = c;
        SharedPreferences prefs = context.getSharedPreferences("SP_KEY", Context.MODE_PRIVATE);
        // The preference is read only once, at construction, so later changes to it show up only
        // through setTotal.
        total = prefs.getInt("total coins", 50);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int width = canvas.getWidth();
        if(isActive){
            mPaint.setColor(Color.BLUE);
        }else{
            mPaint.setColor(Color.BLACK);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(24.0f);

        // The text starts 25 px left of the right edge, with its baseline 24 px down, equal to the
        // text size.
        if(isfree){
            canvas.drawText("*", width-25, 24.0f, mPaint);
        }else {
            canvas.drawText(Integer.toString(total), width - 25, 24.0f, mPaint);
        }
    }
    //основные методы
    public void setActive(boolean active){
        this.isActive = active;
        invalidate();
    }

    /**
     * Negative values are clamped to 0. No redraw is requested here, so the new value appears on
     * the next draw.
     */
    public void setTotal(int newTotal){
        this.total = newTotal;
        if(newTotal < 0 ){
            this.total = 0;
        }
    }
    public boolean isActive() {
        return isActive;
    }
    public void setIsFree(boolean free){
        this.isfree = free;
    }
}
