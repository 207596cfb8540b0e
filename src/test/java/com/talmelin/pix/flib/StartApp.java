package com.talmelin.pix.flib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talmelin.pix.flib.ui.TagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app from its launcher under Robolectric with the
 * content stand-in running, follows it to the main screen and saves a PNG of that screen under
 * target/. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TagActivity main = AppFlow.toMainScreen();
        long end = System.currentTimeMillis() + 3000;
        AppFlow.idleUntil(() -> System.currentTimeMillis() > end);
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("build.dir", "target"), "main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Main screen reached: " + main.getClass().getSimpleName() + ", saved " + out);
    }
}
