package com.velvenia.magazinereader;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full-screen viewer for the cover image. The image takes tap, fling and long-press gestures, and
 * the activity handles pinch-to-zoom.
 */
public class CoverZoom extends AppCompatActivity {
    private ScaleGestureDetector mScaleGestureDetector;
    private float mScaleFactor = 1.0f;
    private View coverImage;
    private GestureDetector mDetector;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_zoom);
        coverImage =  findViewById(R.id.img);
        mDetector = new GestureDetector(this, new MyGestureListener());

        // The view's listener returns what the gesture detector returns. onDown returns true, so
        // the image consumes every touch that starts on it, and the listener hands each of those
        // touches to the scale detector as well.
        coverImage.setOnTouchListener(touchListener);
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());


    }
    /**
     * The activity only receives touches that no view consumed. Touches that start on the image
     * reach the scale detector through the image's listener instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Let the ScaleGestureDetector inspect all events.
        mScaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Each callback gives the change since the previous one, so the factors multiply into
            // a running total.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // Limits zoom to 0.1x–5x. For example, 4.0 × 1.5 = 6.0 is clamped to 5.0.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            coverImage.setScaleX(mScaleFactor);
            coverImage.setScaleY(mScaleFactor);
            return true;
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mScaleGestureDetector.onTouchEvent(event);
            return mDetector.onTouchEvent(event);
        }
    };

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("TAG", "onDown: ");
            // Returning true from onDown is what lets the detector go on to report scroll, fling
            // and tap events for this touch.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("TAG", "onFling: ");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("TAG", "onSingleTapConfirmed: ");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Toast.makeText(CoverZoom.this, "Long Press", Toast.LENGTH_SHORT).show();
            Log.i("TAG", "onLongPress: ");
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("TAG", "onDoubleTap: ");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("TAG", "onScroll: ");
            return true;
        }
    }

}
