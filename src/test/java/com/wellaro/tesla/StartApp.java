/*
 * Starts the quiz screen in Robolectric, prints the question and four answer texts, and saves a
 * picture of the window to target/screen.png. Native graphics mode makes the drawing produce real
 * pixels.
 */
package com.wellaro.tesla;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(QuestionairesActivity.class).setup().get();
        int[] ids = {R.id.question, R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
        for (int id : ids) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        // The decor view covers the whole window, so drawing it into a bitmap of its size captures
        // the screen.
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
        System.out.println("Screenshot: target/screen.png");
    }
}
