/*
 * Draws one puzzle frame into a framebuffer: a green fill, the background stretched over the whole
 * buffer, then the world's images, the passive pieces, the other pieces and the dragged piece
 * last, all placed through the given matrix. createCanvas must run before present, because it
 * binds the canvas and the world. The piece lists are read while holding the world's lock.
 */
package com.talmelin.pix.flib.ui.game.puzzle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.talmelin.pix.flib.ui.game.puzzle.World;
import com.talmelin.pix.flib.ui.game.puzzle.object.PzlGameObject;

public class SurfaceGraph {
    private float _width;
    private float _height;
    public World world;
    private Canvas canvas;
    private Paint paint;
    private Paint paintT;
    private Matrix tmMatrix;
    private RectF rectF;

    public SurfaceGraph() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        tmMatrix = new Matrix();

        paintT = new Paint();
        paintT.setFilterBitmap(false);
    }

    /**
     * rectF covers the whole framebuffer, so the background fills it whatever the matrix is.
     */
    public void createCanvas(World world, float _width, float _height, Bitmap framebuffer) {
        this.world = world;
        this._width = _width;
        this._height = _height;
        canvas = new Canvas(framebuffer);
        rectF = new RectF(0, 0, framebuffer.getWidth(), framebuffer.getHeight());
    }

    /**
     * Returns true in every case, so the render loop posts each frame it draws.
     */
    public boolean present(Matrix matrix, Matrix lineMatrix, float deltaTime, Bitmap bgGame) {

        // First draw the game elements.
        canvas.drawColor(Color.GREEN);

        //Фон
        canvas.drawBitmap(bgGame, null, rectF, null);

        drawPole(matrix);

        return true;
    }

    private void drawPole(Matrix matrix) {

        tmMatrix.set(matrix);

        // Maps the world's corners through the matrix; for a scale-and-translate matrix, arr[0]
        // and arr[1] give the world origin in buffer pixels and scaleWidth and scaleHeight the
        // scale on each axis.
        float[] arr = {0, 0, world._width, world._height};
        tmMatrix.mapPoints(arr);

        final float width = arr[2] - arr[0];
        final float height = arr[3] - arr[1];
        float scaleWidth = (width / world._width);
        float scaleHeight = (height / world._height);

        //Рисуем подложку
        if (world.isShowBgImage) {
            // bgImage, when shown, and maskImage always cover a fixed 660 by 660 world-unit square
            // from the world origin.
            canvas.drawBitmap(world.bgImage, null, new RectF(arr[0], arr[1], arr[0] + 660f * scaleWidth, arr[1] + 660f * scaleHeight), null);
        }

        canvas.drawBitmap(world.maskImage, null, new RectF(arr[0], arr[1], arr[0] + 660f * scaleWidth, arr[1] + 660f * scaleHeight), null);

        // Code that locks the world while changing these lists can't change them in the middle of
        // this iteration.
        synchronized (world) {

            for (PzlGameObject gameObject : world.pasiveGameObjects) {
                // Each piece is drawn at its position, sized viewWidth by viewHeight, both scaled,
                // with the top-left corner truncated to whole pixels.
                int x = (int) (gameObject.position.x * scaleWidth + arr[0]);
                int y = (int) (gameObject.position.y * scaleHeight + arr[1]);

                RectF dstRect = new RectF(x, y, x + gameObject.viewWidth * scaleWidth, y + gameObject.viewHeight * scaleHeight);

                canvas.drawBitmap(gameObject.bitmap, null, dstRect, null);
            }

            for (PzlGameObject gameObject : world.gameObjects) {
                // The dragged piece is skipped here and drawn after the loop, so it appears above
                // all other pieces.
                if (world.draggedObj != null && world.draggedObj == gameObject) {
                    continue;
                }

                int x = (int) (gameObject.position.x * scaleWidth + arr[0]);
                int y = (int) (gameObject.position.y * scaleHeight + arr[1]);

                RectF dstRect = new RectF(x, y, x + gameObject.viewWidth * scaleWidth, y + gameObject.viewHeight * scaleHeight);

                canvas.drawBitmap(gameObject.bitmap, null, dstRect, null);
            }

            if (world.draggedObj != null) {

                PzlGameObject gameObject = world.draggedObj;
                int x = (int) (gameObject.position.x * scaleWidth + arr[0]);
                int y = (int) (gameObject.position.y * scaleHeight + arr[1]);

                RectF dstRect = new RectF(x, y, x + gameObject.viewWidth * scaleWidth, y + gameObject.viewHeight * scaleHeight);

                canvas.drawBitmap(gameObject.bitmap, null, dstRect, null);
            }
        }
    }

    /**
     * True for a negative size or a rectangle starting beyond the right or bottom edge of the
     * buffer; the left and top edges are not tested.
     */
    private boolean overlap(int x, int y, int width, int height) {
        return (width < 0 || height < 0 || x > this._width || y > this._height);
    }
}
