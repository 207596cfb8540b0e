package com.talmelin.pix.flib.ui.game.pixel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayDeque;

/**
 * Board of a pixel image: draws pole.preview fitted to the view on its own thread, zooms by pinch
 * or scaleToMax/scaleToMin, pans by a drag, and colours cells by tap, pen drag or pouring. Touches
 * are handled on the UI thread and do not depend on the surface, which the drawing thread only
 * uses while it exists.
 */
public class ColorSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

    /**
     * What the board tells its screen.
     */
    public interface ITouchPoint {
        /**
         * A cell of colour x has been coloured.
         */
        void touchPoint(int x);

        /**
         * Asked before each pouring fill; false refuses it.
         */
        boolean touchPour();

        /**
         * The player has coloured something.
         */
        void action();
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, PEN = 3;
    /**
     * A finger moving less than this many dp is still a tap.
     */
    private static final float CLICK_DP = 8f;
    /**
     * At the greatest zoom a cell is at least this many dp wide.
     */
    private static final float MAX_CELL_DP = 40f;

    private final SurfaceHolder holder;
    private volatile Pole pole;
    private ITouchPoint iTouchPoint;
    private MyScaleListener scaleListener;
    private int color = -1;
    private boolean pen = false;
    private boolean pouring = false;

    /**
     * Maps cells to view pixels; changed on the UI thread only.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private float baseScale = 1f;
    private float saveScale = 1f;
    private float maxScale = 2f;

    private final ScaleGestureDetector scaleDetector;
    private final PointF start = new PointF(), last = new PointF(), lastFocus = new PointF();
    private int mode = NONE;
    private boolean moved = false;

    private final Object lock = new Object();
    private final Matrix drawMatrix = new Matrix();
    private final Matrix frameMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private Thread renderThread;
    private volatile boolean running = false;
    private boolean surfaceReady = false;
    private boolean dirty = true;

    public ColorSurfaceView(Context context) {
        this(context, null);
    }

    public ColorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
        // sharp cells when enlarged
        bitmapPaint.setFilterBitmap(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mode = ZOOM;
                lastFocus.set(detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                matrix.postTranslate(detector.getFocusX() - lastFocus.x, detector.getFocusY() - lastFocus.y);
                lastFocus.set(detector.getFocusX(), detector.getFocusY());
                fixTrans();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleListener != null)
                    scaleListener.onScale();
            }
        });
        // a double tap and drag would zoom instead of colouring
        scaleDetector.setQuickScaleEnabled(false);
    }

    public void setPole(Pole pole) {
        this.pole = pole;
        fit();
    }

    public void setiTouchPoint(ITouchPoint iTouchPoint) {
        this.iTouchPoint = iTouchPoint;
    }

    public void setScaleListener(MyScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    /**
     * The selected colour, -1 for none.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPen(boolean pen) {
        this.pen = pen;
    }

    public void setPouring(boolean pouring) {
        this.pouring = pouring;
    }

    public boolean isScaled() {
        return saveScale > 1.01f;
    }

    public void scaleToMax() {
        zoom(maxScale / saveScale, getWidth() / 2f, getHeight() / 2f);
        fixTrans();
    }

    public void scaleToMin() {
        fit();
    }

    // ---- geometry

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Fits the whole image into the view, centred, with no zoom.
     */
    private void fit() {
        saveScale = 1f;
        matrix.reset();
        if (pole != null && getWidth() > 0 && getHeight() > 0) {
            baseScale = Math.min((float) getWidth() / pole.getWidth(), (float) getHeight() / pole.getHeight());
            float maxCell = MAX_CELL_DP * getResources().getDisplayMetrics().density;
            maxScale = Math.max(2f, maxCell / baseScale);
            matrix.setScale(baseScale, baseScale);
            matrix.postTranslate((getWidth() - pole.getWidth() * baseScale) / 2,
                    (getHeight() - pole.getHeight() * baseScale) / 2);
        }
        redraw();
    }

    /**
     * Multiplies the zoom by factor around px, py, kept between 1 and maxScale.
     */
    private void zoom(float factor, float px, float py) {
        float to = Math.max(1f, Math.min(maxScale, saveScale * factor));
        factor = to / saveScale;
        saveScale = to;
        matrix.postScale(factor, factor, px, py);
    }

    /**
     * Keeps the image in place after a zoom or pan: centred along a side where it is smaller than
     * the view, and covering the view where it is larger.
     */
    private void fixTrans() {
        if (pole == null)
            return;
        float[] v = new float[9];
        matrix.getValues(v);
        float dx = fixTrans(v[Matrix.MTRANS_X], getWidth(), pole.getWidth() * baseScale * saveScale);
        float dy = fixTrans(v[Matrix.MTRANS_Y], getHeight(), pole.getHeight() * baseScale * saveScale);
        matrix.postTranslate(dx, dy);
        redraw();
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize)
            return (viewSize - contentSize) / 2 - trans;
        if (trans > 0)
            return -trans;
        if (trans < viewSize - contentSize)
            return viewSize - contentSize - trans;
        return 0;
    }

    /**
     * The cell under a view point, in cell units (not rounded).
     */
    private PointF toCell(float x, float y) {
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pole == null)
            return true;
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start.set(x, y);
                last.set(x, y);
                moved = false;
                mode = DRAG;
                if (pen && !pouring && color != -1) {
                    mode = PEN;
                    penLine(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == PEN) {
                    penLine(last.x, last.y, x, y);
                } else if (mode == DRAG) {
                    float click = CLICK_DP * getResources().getDisplayMetrics().density;
                    if (Math.hypot(x - start.x, y - start.y) > click)
                        moved = true;
                    if (moved) {
                        matrix.postTranslate(x - last.x, y - last.y);
                        fixTrans();
                    }
                }
                last.set(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG && !moved)
                    tap(x, y);
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private void tap(float vx, float vy) {
        PointF c = toCell(vx, vy);
        int x = (int) Math.floor(c.x), y = (int) Math.floor(c.y);
        int cellColor = pole.getCellColor(x, y);
        if (cellColor == Color.TRANSPARENT || pole.isColored(x, y))
            return;
        if (pouring) {
            if (iTouchPoint != null && !iTouchPoint.touchPour())
                return;
            pour(x, y, cellColor);
            colored(cellColor);
        } else if (color != -1 && cellColor == color && pole.paint(x, y)) {
            colored(color);
        }
    }

    /**
     * Colours every cell of the selected colour on the segment between two view points.
     */
    private void penLine(float x0, float y0, float x1, float y1) {
        PointF a = toCell(x0, y0), b = toCell(x1, y1);
        // steps of at most half a cell, so that no cell on the way is skipped
        int steps = (int) Math.ceil(Math.max(Math.abs(b.x - a.x), Math.abs(b.y - a.y)) * 2) + 1;
        boolean any = false;
        for (int i = 0; i <= steps; i++) {
            int x = (int) Math.floor(a.x + (b.x - a.x) * i / steps);
            int y = (int) Math.floor(a.y + (b.y - a.y) * i / steps);
            if (pole.getCellColor(x, y) == color && pole.paint(x, y))
                any = true;
        }
        if (any)
            colored(color);
    }

    /**
     * Colours the cell at x, y and every cell of the same colour joined to it side by side.
     */
    private void pour(int x, int y, int cellColor) {
        int w = pole.getWidth();
        boolean[] seen = new boolean[w * pole.getHeight()];
        ArrayDeque<int[]> stack = new ArrayDeque<>();
        stack.push(new int[]{x, y});
        seen[y * w + x] = true;
        int[][] sides = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        while (!stack.isEmpty()) {
            int[] p = stack.pop();
            pole.paint(p[0], p[1]);
            for (int[] s : sides) {
                int nx = p[0] + s[0], ny = p[1] + s[1];
                if (pole.getCellColor(nx, ny) == cellColor && !seen[ny * w + nx]) {
                    seen[ny * w + nx] = true;
                    stack.push(new int[]{nx, ny});
                }
            }
        }
    }

    private void colored(int c) {
        redraw();
        if (iTouchPoint != null) {
            iTouchPoint.action();
            iTouchPoint.touchPoint(c);
        }
    }

    // ---- drawing

    /**
     * Asks the drawing thread for a new frame with the current matrix.
     */
    private void redraw() {
        synchronized (lock) {
            drawMatrix.set(matrix);
            dirty = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        startThread();
    }

    public void onPause() {
        stopThread();
    }

    private void startThread() {
        synchronized (lock) {
            if (running)
                return;
            running = true;
            dirty = true;
        }
        renderThread = new Thread(this, "ColorSurfaceView");
        renderThread.start();
    }

    private void stopThread() {
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }
        if (renderThread != null) {
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }

    @Override
    public void run() {
        while (true) {
            synchronized (lock) {
                while (running && !(dirty && surfaceReady)) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!running)
                    return;
                dirty = false;
                frameMatrix.set(drawMatrix);
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                continue;
            try {
                canvas.drawColor(Color.WHITE);
                if (pole != null) {
                    synchronized (pole) {
                        canvas.drawBitmap(pole.preview, frameMatrix, bitmapPaint);
                    }
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        synchronized (lock) {
            surfaceReady = true;
        }
        startThread();
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        synchronized (lock) {
            surfaceReady = false;
        }
        stopThread();
    }
}
