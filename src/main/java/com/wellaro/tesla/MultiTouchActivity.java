/*
 * Shows an asset image full screen and lets the user pan it with one finger and pinch-zoom it with
 * two. At each gesture start the current matrix is copied into savedMatrix, and every move
 * rebuilds the matrix from that copy plus the total scale or shift since then, so changes do not
 * pile up across events. The start point, pinch middle and first finger distance are kept between
 * touch events.
 */
package com.wellaro.tesla;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class MultiTouchActivity extends ActionBarActivity implements OnTouchListener {

    // The image matrix, and the one it had when the gesture started
    Matrix matrix = new Matrix(), savedMatrix = new Matrix();
    // Where the drag started, the middle of the pinch and the fingers' first distance
    PointF start = new PointF(), mid = new PointF();
    float oldDist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_touch);
        ImageView image = (ImageView) findViewById(R.id.imageZoom);
        try {
            // The asset name comes from the imagezoom extra; if it cannot be opened, a placeholder
            // drawable is shown instead.
            InputStream stream = getAssets().open(getIntent().getStringExtra("imagezoom"));
            image.setImageDrawable(Drawable.createFromStream(stream, null));
            stream.close();
        } catch (IOException ex) {
            // if there is no image
            image.setImageResource(R.drawable.empty_image);
            Log.println(1, "", "seguro la imagen no existe");
        }
        image.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                savedMatrix.set(matrix);
                // The first spacing and the middle point anchor the pinch; fingers at (100,100)
                // and (120,120) give a spacing of about 28.3 and a middle of (110,110).
                oldDist = spacing(event);
                mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the image drags on from where it is
                int other = event.getActionIndex() == 0 ? 1 : 0;
                // Restarting from the current matrix keeps the zoom just made when the remaining
                // finger goes on dragging.
                savedMatrix.set(matrix);
                start.set(event.getX(other), event.getY(other));
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(savedMatrix);
                if (event.getPointerCount() > 1) {
                    // Scale is the current spacing over the first one; moving those fingers to
                    // (90,90) and (130,130) gives about 56.6 / 28.3 = 2, applied around (110,110).
                    float scale = spacing(event) / oldDist;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                } else {
                    // The shift is measured from start, so a finger moving from (90,90) to
                    // (110,130) moves the image by (20,40).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                }
                break;
        }
        ((ImageView) v).setImageMatrix(matrix);
        // Returning true takes the event, so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Straight-line distance between the first two pointers, from their x and y gaps.
     */
    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
