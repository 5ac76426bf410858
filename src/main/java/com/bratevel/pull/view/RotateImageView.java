/*
 * ImageView whose onDraw rotates the canvas about the view's centre by angle before drawing the
 * image. run adds 30 degrees and posts an invalidate every 80 ms for as long as running is true.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView implements Runnable {
    private Matrix rotateMatrix = new Matrix();
    private int angle = 0;
    private boolean running = false;
    private Thread thread = null;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rotation matrix replaces the canvas matrix, and ImageView then draws the image under
        // it.
        rotateMatrix.setRotate(angle, getWidth() / 2, getHeight() / 2);
        canvas.setMatrix(rotateMatrix);
        super.onDraw(canvas);
    }

    @Override
    public void run() {
        try {
            while (running) {
                // angle keeps growing past 360. A rotation of 390 draws the same as 30, so twelve
                // steps, about 960 ms, make one turn.
                angle += 30;
                postInvalidate();
                Thread.sleep(80);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
