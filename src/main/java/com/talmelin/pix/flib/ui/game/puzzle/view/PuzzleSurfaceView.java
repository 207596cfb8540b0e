/*
 * Shows a puzzle world on a SurfaceView: a background thread has SurfaceGraph draw each frame into
 * an off-screen RGB_565 framebuffer, then copies it to the surface. One shared matrix maps world
 * coordinates to view pixels; sizeInit fits the world to the view, pinch zoom and one-finger drags
 * change it, and fixTrans clamps the translation. Touches go back to world coordinates through the
 * inverted matrix, so the World can pick up, move and drop pieces. The loop runs from
 * surfaceCreated or onResume until surfaceDestroyed or onPause, and setWorld must come before the
 * surface is created.
 */
package com.talmelin.pix.flib.ui.game.puzzle.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talmelin.pix.flib.ui.game.puzzle.World;
import com.talmelin.pix.flib.ui.game.puzzle.object.Vector2;

import java.io.IOException;
import java.io.InputStream;

public class PuzzleSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback, View.OnTouchListener {

    private ScaleListener scaleListener;

    private SurfaceHolder holder;
    private Context context;
    private Thread renderThread = null;
    private Bitmap framebuffer, bgPzl;

    /**
     * Volatile because the UI thread writes it and the render thread reads it; clearing it ends
     * the loop in run.
     */
    volatile boolean running = false;

    private SurfaceGraph graph;

    /**
     * View size captured in surfaceCreated; it stays zero until then.
     */
    private float _width;
    private float _height;

    //Трансформация рендера
    private Matrix matrix, lineMatrix, invertMatrix;
    /**
     * Scratch array that fixTrans reuses to read the matrix translation.
     */
    private float[] matrixValues;
    private ScaleGestureDetector mScaleDetector;
    private float minScale = 1f;  //Минимум
    private float maxScale = 3f; //Максимум
    /**
     * Zoom relative to the fitted scale; onScale keeps it within minScale and maxScale, and each
     * thread restart resets it to 1.
     */
    private float saveScale = 1f; //Текщий

    // Remember some things for zooming
    private PointF last = new PointF();
    /**
     * DRAG pans the view, DRAG_PZL moves a piece, and ZOOM is set by the scale listener so that
     * later moves do neither.
     */
    private int mode = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int DRAG_PZL = 3;
    static final float CLICK = 25f;

    private World world;

    private IPuzzleSurfaceViewAction iPuzzleSurfaceViewAction;
    /**
     * Size in view pixels of the fitted world at zoom 1, set by sizeInit.
     */
    protected float origWidth, origHeight;
    int oldMeasuredWidth = 0, oldMeasuredHeight = 0;

    public PuzzleSurfaceView(Context context) {
        this(context, null);
    }

    public PuzzleSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurfaceView(context);
    }

    /**
     * Registering as the holder callback lets the surface lifecycle drive the render thread. The
     * background bitmap is decoded once here and is null if the asset can't be opened.
     */
    private void initSurfaceView(Context context) {
        this.context = context;
        this.holder = getHolder();
        holder.addCallback(this);

        graph = new SurfaceGraph();

        scaleListener = new ScaleListener();
        mScaleDetector = new ScaleGestureDetector(context, scaleListener);
        matrix = new Matrix();
        lineMatrix = new Matrix();
        invertMatrix = new Matrix();
        matrixValues = new float[9];

        bgPzl = loadDg("bg_pzl.webp");

        setOnTouchListener(this);
    }

    public void setWorld(World world) {
        this.world = world;
    }

    /**
     * Applies the correction from getFixTrans on each axis, so content larger than the view leaves
     * no gap at its edges and smaller content stays inside the view.
     */
    private void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, _width, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, _height, origHeight * saveScale);

        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        _width = getWidth();
        _height = getHeight();

        oldMeasuredWidth = (int)_width;
        oldMeasuredHeight = (int)_height;

        // Bitmap.createBitmap rejects zero sizes, so setup stops here and no thread starts.
        if(_width == 0 || _height == 0){
            return;
        }

        //Инициализация
        framebuffer = Bitmap.createBitmap((int) _width, (int) _height, Bitmap.Config.RGB_565);
        // graph draws into this framebuffer through its own Canvas, and run stretches the
        // framebuffer onto the surface.
        graph.createCanvas(world, _width, _height, framebuffer);

        restartGraphThread();
    }

    /**
     * Size changes after creation are not handled here; _width, _height and framebuffer keep their
     * surfaceCreated values.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // join waits for the loop to exit so the thread does not lock a canvas on a surface that
        // is going away. renderThread is null if no thread was ever started.
        running = false;
        try {
            renderThread.join();
        } catch (InterruptedException | NullPointerException ignored) {

        }
    }

    /**
     * Starts a thread only when none is running and a framebuffer exists, so repeated onResume
     * calls never start a second loop. sizeInit replaces the whole matrix, so each start drops
     * earlier pan and zoom.
     */
    private void restartGraphThread() {
        if (!this.running && this.framebuffer != null) {
            sizeInit();
            saveScale = 1f;
            this.running = true;
            this.renderThread = new Thread(this);
            this.renderThread.start();
        }
    }

    private void sizeInit() {
        //Масштаб мира под размер вида
        float scale = _width / world._width;
        float scaleHeight = _height / world._height;

        // Passed to world.reRand before fitting; for a 1080x1920 view it is (660/1080*1920 -
        // 660)/2 ≈ 256.7, it is zero for a square view and negative for a wide one.
        final float ramka = (660f / _width * _height - 660f) / 2;

        world.reRand(ramka);

        //Берём меньший масштаб, чтобы мир поместился целиком
        scale = Math.min(scale, scaleHeight);

        matrix.setScale(scale, scale);

        // Center the image
        final float redundantYSpace = _height - (scale * world._height);
        // Example: a 1080x1920 view with a 660x1000 world gives scale min(1.636, 1.92) = 1.636, so
        // redundantX is 0 and redundantY is 284, shifting the world down by 142.
        final float redundantXSpace = _width - (scale * world._width);

        float transDy = redundantYSpace / 2;
        float transDx = redundantXSpace / 2;
        matrix.postTranslate(transDx, transDy);

        // Equals the scaled world size, scale times world size, which is 1080 x 1636 in the
        // example above.
        origWidth = _width - 2 * transDx;
        origHeight = _height - 2 * transDy;
    }


    public void onResume() {
        restartGraphThread();
    }

    /**
     * Same shutdown as surfaceDestroyed; framebuffer is kept, so onResume can start a new loop.
     */
    public void onPause() {
        running = false;
        try {
            renderThread.join();
        } catch (InterruptedException | NullPointerException ignored) {
        }
    }

    /**
     * Every event goes to the scale detector first, so a pinch can set ZOOM before the switch
     * runs. Returning true keeps the rest of the gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());

        Vector2 poleClick;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                last.set(curr);
                mode = DRAG;
                // The down point in world coordinates; if overlapObj reports a hit, later moves
                // reposition world.draggedObj instead of panning.
                poleClick = conversionInPole(new Vector2(curr.x, curr.y));
                if(world.overlapObj(poleClick)){
                    mode = DRAG_PZL;
                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                mode = NONE;
                // On release the world point is tested with overlapEndPoint, and the callback runs
                // when it returns true and one is set.
                poleClick = conversionInPole(new Vector2(curr.x, curr.y));
                if(world.overlapEndPoint(poleClick)){
                    if(iPuzzleSurfaceViewAction != null) {
                        iPuzzleSurfaceViewAction.action();
                    }
                }
            }
            break;
            // Lifting one finger of a pinch ends the gesture, and the remaining finger does not
            // pan until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: {
                mode = NONE;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (mode == DRAG) {
                    float deltaX = curr.x - last.x;
                    float deltaY = curr.y - last.y;
                    //Если изображение не может масштабироваться по ширине, то не двигаю
                    float fixTransX = getFixDragTrans(deltaX, _width, origWidth * saveScale);
                    float fixTransY = getFixDragTrans(deltaY, _height, origHeight * saveScale);
                    // The pan applies only after the finger has moved more than 10 px from last on
                    // some axis, and last updates only then, so small moves add up rather than
                    // being lost.
                    if (Math.abs(event.getX() - last.x) > 10 || Math.abs(event.getY() - last.y) > 10) {
                        matrix.postTranslate(fixTransX, fixTransY);
                        fixTrans();
                        last.set(curr.x, curr.y);
                    }
                } else if (mode == DRAG_PZL) {
                    if(world.draggedObj != null){
                        final Vector2 where = conversionInPole(new Vector2(curr.x, curr.y));
                        // The finger in world coordinates; setNewPosition places the piece at this
                        // point minus world.deltaVector.
                        world.draggedObj.setNewPosition(where, world.deltaVector);
                    }
                }
            }
            break;
        }
        return true;
    }

    /**
     * Maps a view point to world coordinates: the view corners, mapped through the inverse matrix,
     * give the visible world area, and the point is scaled into it linearly and truncated to whole
     * units. Example: with scale 2 and translation (100, 50), arr starts at (-50, -25) and the
     * factors are 0.5, so view point (300, 150) maps to world (100, 50).
     */
    private Vector2 conversionInPole(Vector2 vector2) {

        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);

        float[] arr = {0, 0, _width, _height};
        invertMatrix.mapPoints(arr);

        final float width = arr[2] - arr[0];
        final float height = arr[3] - arr[1];
        float scaleWidth = (width / _width);
        float scaleHeight = (height / _height);

        int x = (int) (vector2.x * scaleWidth + arr[0]);
        int y = (int) (vector2.y * scaleHeight + arr[1]);

        return new Vector2(x,y);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // At a limit the factor is recomputed so the total lands exactly on it: saveScale 2.8
            // times 1.2 gives 3.36, clamped to 3 with factor 3 / 2.8 ≈ 1.071.
            float mScaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= mScaleFactor;
            if (saveScale >= maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale <= minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // While the zoomed content still fits either dimension it scales about the view centre
            // so it stays centred; otherwise it scales about the fingers' focus, and fixTrans then
            // removes any gap.
            if (origWidth * saveScale <= _width || origHeight * saveScale <= _height)
                matrix.postScale(mScaleFactor, mScaleFactor, _width / 2, _height / 2);
            else
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

            fixTrans();
            return true;
        }
    }

    @Override
    public void run() {
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();
        while (running) {
            // Spins without drawing until the surface is valid.
            if (!holder.getSurface().isValid())
                continue;

            // Seconds since the previous frame, from nanoseconds.
            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();

            if (graph.present(matrix, lineMatrix, deltaTime, bgPzl)) {
                Canvas canvas = holder.lockCanvas();
                // lockCanvas can return null, in which case the frame is not posted.
                if (canvas != null) {
                    canvas.getClipBounds(dstRect);
                    canvas.drawBitmap(framebuffer, null, dstRect, null);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Decodes an asset into a bitmap, giving null if the asset can't be opened or decoded; the
     * stream is closed in either case.
     */
    private Bitmap loadDg(String path) {
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        Bitmap dg = null;

        try {
            inputStream = assets.open(path);
            dg = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return dg;
    }

    public void setiPuzzleSurfaceViewAction(IPuzzleSurfaceViewAction iPuzzleSurfaceViewAction) {
        this.iPuzzleSurfaceViewAction = iPuzzleSurfaceViewAction;
    }

    //Смещение при перетаскивании: 0, если содержимое помещается в вид
    private float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Returns the shift that brings trans back into [minTrans, maxTrans]: larger content must
     * cover the view and smaller content must stay inside it. Example: view 1080, content 1500 and
     * trans 40 give the range [-420, 0] and a result of -40.
     */
    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Run from onTouch when a release lands on the world's end point.
     */
    public interface IPuzzleSurfaceViewAction {
        public void action();
    }
}
