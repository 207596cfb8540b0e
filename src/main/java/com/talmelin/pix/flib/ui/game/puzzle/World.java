/*
 * Holds the state of a jigsaw game on a 660 by 660 board. It cuts a picture into a size-by-size
 * grid of pieces, scatters them, tracks the piece being dragged and snaps a piece home when it is
 * dropped near its place. The constructor loads two mask bitmaps from assets for the grid size and
 * frame. loadImg must run next: it cuts the pieces into gameObjects and builds a gray copy of the
 * picture in bgImage. overlapEndPoint moves placed pieces to pasiveGameObjects and fires
 * WorldEndGame once none remain.
 */
package com.talmelin.pix.flib.ui.game.puzzle;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.talmelin.pix.flib.ui.game.puzzle.object.PzlGameObject;
import com.talmelin.pix.flib.ui.game.puzzle.object.Vector2;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class World {
    public int ramka;
    private Bitmap maskBg;
    public List<PzlGameObject> gameObjects;
    public PzlGameObject draggedObj;
    public int _width;
    public int _height;
    public Bitmap bgImage;
    public Bitmap baseImage;
    public Bitmap maskImage;
    public Vector2 deltaVector;
    private final int frame;
    public final int size;
    private int WH = 660;
    private Random random = new Random();
    public Boolean isShowBgImage = false;
    private Context context;
    private WorldEndGame worldEndGame;

    public List<PzlGameObject> pasiveGameObjects;

    public World(Context context,int size, int frame, WorldEndGame worldEndGame) {
        this.draggedObj = null;
        this.worldEndGame = worldEndGame;
        this.size = size;
        this.frame = frame;
        Log.e("_tg", size + " : " + frame);

        this.context = context;
        gameObjects = new ArrayList<>();
        pasiveGameObjects = new ArrayList<>();
        try {
            init();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset is rethrown unchecked, so construction fails rather than leaving the
            // masks null.
            throw new RuntimeException(e);
        }

        _width = WH;
        _height = WH;
    }

    private void init() throws IOException {
        // For size 3 and frame 1, this reads bg/9pic1_1.webp and bg/9pic1_0.webp; only maskBg is
        // used for cutting.
        maskImage = loadBitmap("bg/"+size * size+"pic"+ frame +"_1.webp");
        maskBg = loadBitmap("bg/"+size * size+"pic"+ frame +"_0.webp");
        // ramka is the margin each piece carries around its cell. It stays 0 for any size not
        // listed.
        switch (size){
            case 3:
                ramka = 59;
                break;
            case 5:
                ramka = 36;
                break;
            case 10:
                ramka = 18;
                break;
            case 15:
                ramka = 12;
                break;
        }
    }
    public void loadImg(String img){
        try {
            baseImage = new ImgPuzzleCash(context).openBitmap(img);
            // Both steps read baseImage. If the picture cannot be read, neither step runs and the
            // error is only printed.
            cutGameObject();
            compileBgImage();
        } catch (SVGParseException | IOException e) {
            e.printStackTrace();
        }
    }


    private void cutGameObject(){

        int x,y;
        int ramka2 = ramka*2;
        int gmsize = WH/ size;
        int[] pix = new int[baseImage.getWidth()*baseImage.getHeight()];
        int[] pixMask;
        Bitmap bms;
        int[] maskpix;
        // The picture and maskBg are copied into canvases padded by ramka on every side, so a
        // window reaching ramka past its cell on each side stays inside the padded bitmap.
        Bitmap baseList = Bitmap.createBitmap(baseImage.getWidth()+(ramka*2),baseImage.getHeight()+(ramka*2), Bitmap.Config.ARGB_8888);
        baseImage.getPixels(pix,0,baseImage.getWidth(),0,0,baseImage.getWidth(),baseImage.getHeight());
        baseList.setPixels(pix,0, baseImage.getWidth(), ramka,ramka, baseImage.getWidth(), baseImage.getHeight());
        Bitmap maskList = Bitmap.createBitmap(baseImage.getWidth()+(ramka*2),baseImage.getHeight()+(ramka*2), Bitmap.Config.ARGB_8888);
        int center;
        maskBg.getPixels(pix,0,maskBg.getWidth(),0,0,maskBg.getWidth(),maskBg.getHeight());
        maskList.setPixels(pix,0, maskBg.getWidth(),ramka,ramka,maskBg.getWidth(),maskBg.getHeight());


        // For size 3, gmsize is 220 and ramka2 is 118, so each piece window is 338 by 338. That
        // gives center = 57122 + 169 = 57291, which is row 169, column 169.
        pixMask = new int[(ramka2+gmsize)*(ramka2+gmsize)];
        maskpix = new int[(ramka2+gmsize)*(ramka2+gmsize)];
        // index of the center pixel of a piece
        center = pixMask.length/2 + (ramka2+gmsize)/2;

        for(y = 0;y < size;y++)
            for(x = 0;x < size;x++){
                bms = Bitmap.createBitmap((ramka2+gmsize),(ramka2+gmsize), Bitmap.Config.ARGB_8888);
                maskList.getPixels(pixMask,0,(ramka2+gmsize),x*gmsize,y*gmsize,(ramka2+gmsize),(ramka2+gmsize));
                baseList.getPixels(maskpix,0,(ramka2+gmsize),x*gmsize,y*gmsize,(ramka2+gmsize),(ramka2+gmsize));
                // keep only the pixels whose mask colour matches the piece center
                int target = pixMask[center];
                for(int f = 0;f < pixMask.length;f++){
                    if(target != pixMask[f]) maskpix[f] = 0x00FFFFFF;
                }

                bms.setPixels(maskpix, 0, (ramka2+gmsize), 0,0, (ramka2+gmsize), (ramka2+gmsize));
                // The random start x is below WH - gmsize - ramka2 and y is below WH - gmsize; for
                // size 3, that is below 322 and 440.
                PzlGameObject piece = new PzlGameObject(
                        random.nextInt(WH - gmsize - ramka2),
                        random.nextInt(WH - gmsize),
                        gmsize, gmsize,
                        bms,x,y,ramka);
                gameObjects.add(piece);
            }
    }

    private Bitmap loadBitmap(String filename) throws IOException {

        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(filename);
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
    private void compileBgImage(){
        bgImage = Bitmap.createBitmap(baseImage.getWidth(), baseImage.getHeight(), Bitmap.Config.ARGB_8888);
        int r, g, b, gray;
        int targetPixel;
        for (int x = 0; x < baseImage.getWidth(); x++)
            for (int y = 0; y < baseImage.getHeight(); y++) {
                targetPixel = baseImage.getPixel(x, y);
                r = Color.red(targetPixel);
                g = Color.green(targetPixel);
                b = Color.blue(targetPixel);
                // Takes the plain average of the three channels. Alpha is dropped, so transparent
                // pixels come out opaque.
                gray = (r + g + b)/3 ;
                targetPixel = Color.rgb(gray, gray, gray);
                bgImage.setPixel(x, y, targetPixel);
            }
    }

    public boolean overlapObj(Vector2 click){

        // Searches from the end of the list, so among overlapping pieces the one latest in the
        // list is picked. deltaVector keeps the touch offset from the piece's position.
        for(int i = gameObjects.size();i > 0;i--) {
            PzlGameObject obj = gameObjects.get(i-1);
            if(obj.bounds.lowerLeft.x <= click.x && (obj.bounds.lowerLeft.x + obj.bounds.width >= click.x)) {
                if(obj.bounds.lowerLeft.y <= click.y && obj.bounds.lowerLeft.y + obj.bounds.height >= click.y) {
                    this.draggedObj = obj;
                    this.deltaVector = new Vector2(click.x - obj.position.x, click.y - obj.position.y);
                    return true;
                }
            }
        }
        this.draggedObj = null;
        return false;
    }

    public boolean overlapEndPoint(Vector2 click){
        if(this.draggedObj == null) return false;
        int gamesize = WH / size;

        // A piece snaps when its centre lies in a cell-sized square whose corner is the cell's
        // corner shifted back by ramka. For size 3, cell (1,0) gives a1 = 161 and a2 = -59, so the
        // centre must fall in x 161..381 and y -59..161.
        float center_x = this.draggedObj.position.x + this.draggedObj.bounds.width/2;
        float center_y = this.draggedObj.position.y + this.draggedObj.bounds.height/2;

        float a1 = draggedObj.baseX* gamesize - ramka;
        float a2 = draggedObj.baseY* gamesize - ramka;

        if(center_x < a1 || center_x > a1 + gamesize) return false;
        if(center_y < a2 || center_y > a2 + gamesize) return false;
        this.draggedObj.setNewPosition(new Vector2(a1, a2), new Vector2(0, 0));

        // Once moved, the piece can no longer be picked by overlapObj, which searches only
        // gameObjects.
        synchronized(this) {
            pasiveGameObjects.add(this.draggedObj);
            gameObjects.remove(this.draggedObj);
        }

        if(gameObjects.size() == 0){
            worldEndGame.endGame();
        }
        return true;
    }


    /**
     * Parks pieces outside the board, alternately above and below it, keeping each x. For size 3,
     * gw is 338; with zero_point 500, spread is 162, so even-indexed pieces get y from -499 to
     * -338 and odd ones from 660 to 821. spread is kept at least 1 because nextInt needs a
     * positive bound.
     */
    public void reRand(float zero_point){
        float gw = WH /size + ramka*2;
        int spread = (int) (zero_point - gw);
        if(spread < 1 ) spread = 1;
        int count = 0;
        for (PzlGameObject obj:gameObjects) {
            float y;
            if(count%2 == 0) {
                y = -(random.nextInt(spread) + gw);
            }else{
                y = WH + (random.nextInt(spread));
            }
            obj.setNewPosition(new Vector2(obj.position.x, y), new Vector2(0, 0));
            count++;
        }
    }
    public void showBgImg(boolean show){
        isShowBgImage = show;
    }
}
