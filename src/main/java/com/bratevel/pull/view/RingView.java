/*
 * Draws two opposing arcs under a rotation matrix: progress shortens both arcs and rotation turns
 * the whole drawing. setProgress ties both values to a pull fraction. start runs a background
 * thread that bounces progress between 0 and maxProgress while advancing rotation, and posts
 * invalidates for the UI thread to draw. stop ends that thread by clearing running and
 * interrupting it.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.magsdk.R;

public class RingView extends View implements Runnable {
    private RectF arcRect = new RectF();
    private RectF innerRect = new RectF();
    private int progress = 0;
    private int rotation = 0;
    private int maxProgress = 100;
    /**
     * Pixel margin from the view's edge to the outer arc. The inner arc sits 6 pixels further in.
     */
    private int strokeInset = 4 ;
    private Matrix rotateMatrix = new Matrix();
    private boolean running = false;
    private Thread animThread = null;
    private boolean reverse=false;
    
    float fraction=0;

    private Paint arcPaint = new Paint();
    private Paint secondaryPaint;

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(1.5f);
        arcPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint = new Paint(arcPaint);
        arcPaint.setColor(getResources().getColor(R.color.pull_common_red_color));
        secondaryPaint.setColor(getResources().getColor(R.color.pull_common_red_color));
        setDrawingCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private float getSweepAngle() {
        // Maps progress onto 0 to 180 degrees. Example: 50 of 100 gives 90.
        return ((float) progress / maxProgress) * 180;
    }

    public final void start() {
        // The old thread is stopped and joined before the fields are reset, so its loop has exited
        // before progress and rotation restart from 0.
        Thread previous = animThread;
        stop();
        if (previous != null) {
            try {
                previous.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        rotation=0;
        progress=0;
        reverse=false;
        running = true;
        animThread = new Thread(this);
        animThread.start();
    }
    
    
    public final void setProgress(float offset){
    	// Scales a 0-to-1 fraction to 0-to-100, and rotation follows progress so the ring turns as
    	// it fills. Example: 0.25 gives progress 25 and a 90-degree turn.
    	progress = (int)(maxProgress * offset);
    	rotation = progress;
        postInvalidate();
    }
    
    
    public final void reset() {
        // An idle ring is left as it is. A running one stops with rotation 0 and progress at
        // maxProgress.
        if (running) {
            stop();
            rotation = 0;
            progress = 100;
            rotateMatrix.reset();
        }
    }
    
    public final void stop() {
        running = false;
        if (animThread != null) {
            // The interrupt wakes the thread from sleep, and the exception caught in run ends its
            // loop.
            animThread.interrupt();
        }
        animThread = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotation from 0 to 100 becomes 0 to 360 degrees about the centre.
        rotateMatrix.setRotate((int) (((float) rotation / maxProgress) * 360), getWidth() / 2,
                getHeight() / 2);
        canvas.setMatrix(rotateMatrix);
        // Each arc's start moves forward by the sweep angle while its length shrinks by twice
        // that, so both shrink toward fixed centres at -45 and 135 degrees. At progress 0 the arcs
        // span 180 and 181 degrees.
        float arcStart = -135 + getSweepAngle();
        float arcSweep = 180 - getSweepAngle() * 2;
        canvas.drawArc(innerRect, arcStart, arcSweep, false, secondaryPaint);
        arcStart = 45 + getSweepAngle();
        arcSweep = 181 - getSweepAngle() * 2;
        canvas.drawArc(arcRect, arcStart, arcSweep, false, arcPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc bounds follow the view size, inset so the strokes stay inside the edges.
        arcRect.set(strokeInset, strokeInset, w - strokeInset, h - strokeInset);
        innerRect.set(strokeInset + 6, strokeInset + 6, w - strokeInset -6, h - strokeInset -6);
    }

    @Override
    public void run() {
        try {
            while(running) {
            	// progress bounces between 0 and maxProgress while the ring keeps turning
            	if(reverse){
                	progress += 5;
            	}else{
                	progress -= 5;
            	}
            	
            	rotation += 5;
            	
            	
                // After start, progress is 0 and reverse is false, so the first step would reach
                // -5. The clamp holds it at 0 and the check below switches to counting up.
                progress = Math.min(maxProgress, Math.max(0, progress));
                // Rotation wraps after 20 steps, one full turn, and each half of a progress bounce
                // also takes 20 steps.
                if(rotation>=100){
                	rotation = 0;
                }

                postInvalidate();
                if(progress >=100){
                	reverse = false;
                }else if (progress <= 0) {
                	reverse = true;
                }
                // 1000/18 is integer division, giving 55 ms, so one turn takes about 1.1 s.
                Thread.sleep((long)(1000 /18));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
