package com.Soltenia.Developer.photoeditor.TrainPhotoEditor.MultiTouch;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that two fingers pinch-zoom around the point between them.
 */
public class TH_TouchImageView extends ImageView {
    /**
     * Holds the accumulated zoom and only takes effect once the scale type is MATRIX.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public TH_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch starts from the fitted image as it is shown.
                if (getScaleType() != ScaleType.MATRIX) {
                    zoomMatrix.set(getImageMatrix());
                    // The view applies setImageMatrix only in MATRIX scale type; other types
                    // recompute the matrix from the view's size.
                    setScaleType(ScaleType.MATRIX);
                }
                // Scaling about the focus keeps the point between the fingers still. Factors
                // multiply, so 1.5 then 1.2 gives 1.8.
                zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /**
     * A newly opened image is shown fitted again.
     */
    @Override
    public void setImageURI(Uri uri) {
        // Leaving MATRIX makes the next pinch copy the new fit, dropping the old zoom.
        setScaleType(ScaleType.FIT_CENTER);
        super.setImageURI(uri);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the scale detector sees touches, so a single finger does nothing and ImageView's
        // own touch handling never runs.
        return scaleDetector.onTouchEvent(event);
    }
}
