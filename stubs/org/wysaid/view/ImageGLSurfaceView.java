/*
 * Unlike the library, which filters through native OpenGL code on its render thread, each filter
 * pass here runs in Java on the main thread, the first time the view draws or the result is asked
 * for after a change.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Stands in for gpuimage-plus's ImageGLSurfaceView (org.wysaid, not on Maven Central), a GL
 * renderer; here no GL: the view draws its result bitmap on a Canvas, placed as the display mode
 * says. The surface counts as created once the view is attached; the result bitmap is the image put
 * in, through the filter config set at its intensity by CGENativeLibrary's stand-in.
 */
public class ImageGLSurfaceView extends GLSurfaceView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap image;
    private String filterConfig = "";
    private float filterIntensity = 1.0f;
    private DisplayMode displayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private Bitmap result;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(() -> {
            if (surfaceCreatedCallback != null) {
                surfaceCreatedCallback.surfaceCreated();
            }
        });
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void setImageBitmap(Bitmap bmp) {
        image = bmp;
        changed();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
        changed();
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
        changed();
    }

    private void changed() {
        result = null;
        invalidate();
    }

    private Bitmap resultBitmap() {
        if (result == null && image != null) {
            result = CGENativeLibrary.filterImage_MultipleEffects(image, filterConfig, filterIntensity);
        }
        return result;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // Here the callback runs on the main thread, while the library calls it from its GL
        // thread.
        handler.post(() -> callback.get(resultBitmap()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bmp = resultBitmap();
        if (bmp == null) {
            return;
        }
        float scaleX = getWidth() / (float) bmp.getWidth();
        float scaleY = getHeight() / (float) bmp.getHeight();
        if (displayMode != DisplayMode.DISPLAY_SCALE_TO_FILL) {
            scaleX = scaleY = displayMode == DisplayMode.DISPLAY_ASPECT_FIT ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate((getWidth() - bmp.getWidth() * scaleX) / 2, (getHeight() - bmp.getHeight() * scaleY) / 2);
        canvas.drawBitmap(bmp, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    public void release() {
        image = null;
        result = null;
    }
}
