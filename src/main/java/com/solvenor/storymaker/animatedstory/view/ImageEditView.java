package com.solvenor.storymaker.animatedstory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.element.Constraints;
import com.solvenor.storymaker.animatedstory.bean.element.MediaElement;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A photo slot of an animated page (one MediaElement). An empty slot shows a plus and asks the
 * listener for photos when tapped. A filled slot draws the photo centre-cropped; tapped, it enters
 * editing, where a drag moves and a pinch scales the photo inside the slot, and its delete and
 * replace buttons (children of the page container, placed by the listener) show.
 * The placement is kept as the preview reads it: point is the photo's centre in the slot (0..1)
 * and mediaElement.rescale the photo's pixel scale, so the photo covers
 * resultBm.width * rescale / viewWidth of the slot's width.
 */
public class ImageEditView extends FrameLayout {

    public interface ImageEditListener {
        void onImageEditViewSelected(ImageEditView imageEditView);

        void showImageEditIcons(ImageEditView imageEditView);

        void onReplaceImage(ImageEditView imageEditView);

        void onImageEditViewChanged(ImageEditView imageEditView);

        void hideEditButtons(ImageEditView imageEditView);

        void onImageEdited(ImageEditView imageEditView);

        /** The photo was moved or scaled in the editing that just ended. */
        void onLeaveEditor();
    }

    private final MediaElement mediaElement;
    private final ImageEditListener listener;
    private final ImageView imageView;
    private final ImageView deleteBtn;
    private final ImageView replaceBtn;
    private final ImageView editBtn;
    private final Matrix imageMatrix = new Matrix();
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    public final float[] point = {0.5f, 0.5f};
    public int viewWidth;
    public int viewHeight;
    public boolean interactive = true;
    private boolean editable = true;
    private boolean editing;
    private boolean placementChanged;

    private float downX, downY, lastX, lastY, lastSpan;
    private boolean moved;

    public ImageEditView(Context context, MediaElement mediaElement, ImageEditListener listener) {
        super(context);
        this.mediaElement = mediaElement;
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Constraints c = mediaElement.constraints;
        viewWidth = c == null ? 0 : Math.round(c.width);
        viewHeight = c == null ? 0 : Math.round(c.height);
        setClipChildren(true);
        setBackgroundColor(Color.parseColor("#33808080"));
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStrokeWidth(ScreenUtils.dp2px(2));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = ScreenUtils.dpToPx(24f);
        deleteBtn = makeButton(context, R.drawable.ic_sticker_cancel, size);
        replaceBtn = makeButton(context, R.drawable.ic_image_replace, size);
        editBtn = makeButton(context, R.drawable.ic_sticker_edit, size);
        deleteBtn.setOnClickListener(v -> deleteImage());
        replaceBtn.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onReplaceImage(this);
            }
        });
        setWillNotDraw(false);
        // A saved story's slot shows its photo again.
        if (mediaElement.resultBm == null && mediaElement.srcImage != null) {
            mediaElement.resultBm = decode(mediaElement.srcImage);
        }
        updateImage(false);
    }

    private static ImageView makeButton(Context context, int drawable, int size) {
        ImageView button = new ImageView(context);
        button.setImageResource(drawable);
        button.setLayoutParams(new LayoutParams(size, size));
        button.setVisibility(View.INVISIBLE);
        return button;
    }

    /** Scales a slot's place on the page, from template pixels to the edit canvas. */
    public static void scaleElement(MediaElement element, float scale) {
        Constraints c = element.constraints;
        if (c == null) {
            return;
        }
        c.x *= scale;
        c.y *= scale;
        c.cx *= scale;
        c.cy *= scale;
        c.width *= scale;
        c.height *= scale;
    }

    public MediaElement getMediaElement() {
        return mediaElement;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getDeleteBtn() {
        return deleteBtn;
    }

    public View getReplaceBtn() {
        return replaceBtn;
    }

    public View getEditBtn() {
        return editBtn;
    }

    public boolean hasImage() {
        return mediaElement.resultBm != null && !mediaElement.resultBm.isRecycled();
    }

    public boolean hasMedia() {
        return hasImage();
    }

    public boolean hasContent() {
        return hasImage();
    }

    public boolean isImageSet() {
        return hasImage();
    }

    public boolean getEditable() {
        return editable;
    }

    /** Taking the slot out of the selection also ends its editing. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            setEditMode(false);
        }
    }

    /** A sticker taking the focus ends the slot's editing. */
    public void setActive(boolean active) {
        if (!active) {
            setEditMode(false);
        }
    }

    public boolean isEditing() {
        return editing;
    }

    /** Editing shows the slot's buttons, through the listener that places them. */
    public void setEditing(boolean editing) {
        this.editing = editing;
        if (listener == null) {
            return;
        }
        if (editing) {
            listener.showImageEditIcons(this);
        } else {
            listener.hideEditButtons(this);
            if (placementChanged) {
                placementChanged = false;
                listener.onLeaveEditor();
            }
        }
    }

    public void setEditMode(boolean editMode) {
        if (editing != editMode) {
            setEditing(editMode);
        }
    }

    /** Makes this the slot being edited, as a tap on its photo does. */
    public void setEditSelected(boolean selected) {
        if (!selected) {
            setEditMode(false);
        } else if (listener != null) {
            listener.onImageEditViewChanged(this);
        }
    }

    /** A new photo, placed centre-cropped in the middle of the slot. */
    public void setImage(String srcPath, String resultPath) {
        setImagePath(srcPath, resultPath);
        updateImage(true);
    }

    /** Keeps srcPath as the photo's source and loads the picture to show from resultPath. */
    public void setImagePath(String srcPath, String resultPath) {
        mediaElement.srcImage = srcPath;
        mediaElement.resultBm = resultPath == null ? null : decode(resultPath);
    }

    /** The filtered picture of the same photo: the placement stays. */
    public void modifyMedia(String originalSrcPath, String resultPath) {
        setImagePath(originalSrcPath, resultPath);
        updateImage(false);
    }

    /** Another photo: the old source file goes (through the listener) and the placement resets. */
    public void replaceMedia(String originalSrcPath, String resultPath) {
        if (listener != null && mediaElement.srcImage != null
                && !mediaElement.srcImage.equals(originalSrcPath)) {
            listener.onImageEdited(this);
        }
        setImagePath(originalSrcPath, resultPath);
        updateImage(true);
    }

    /** Shows the photo; with reset it is centre-cropped into the slot again. */
    public void updateImage(boolean reset) {
        Bitmap bm = mediaElement.resultBm;
        if (bm == null || bm.isRecycled()) {
            imageView.setImageBitmap(null);
            invalidate();
            return;
        }
        if (reset || mediaElement.rescale <= 0) {
            point[0] = 0.5f;
            point[1] = 0.5f;
            mediaElement.rescale = Math.max(viewWidth / (float) bm.getWidth(), viewHeight / (float) bm.getHeight());
        }
        imageView.setImageBitmap(bm);
        applyMatrix();
    }

    private void applyMatrix() {
        Bitmap bm = mediaElement.resultBm;
        if (bm == null) {
            return;
        }
        float s = mediaElement.rescale;
        imageMatrix.setScale(s, s);
        imageMatrix.postTranslate(point[0] * viewWidth - bm.getWidth() * s / 2f,
                point[1] * viewHeight - bm.getHeight() * s / 2f);
        imageView.setImageMatrix(imageMatrix);
        invalidate();
    }

    private void deleteImage() {
        mediaElement.srcImage = null;
        mediaElement.resultBm = null;
        imageView.setImageBitmap(null);
        setEditMode(false);
        invalidate();
    }

    /** Decodes at most about twice the slot's size, so big photos stay small in memory. */
    private Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decodeStream(path, opts);
        int sample = 1;
        int target = Math.max(1, Math.max(viewWidth, viewHeight) * 2);
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return decodeStream(path, opts);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options opts) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hasImage()) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = ScreenUtils.dp2px(12);
            canvas.drawLine(cx - r, cy, cx + r, cy, plusPaint);
            canvas.drawLine(cx, cy - r, cx, cy + r, plusPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                moved = true;
                return true;
            case MotionEvent.ACTION_POINTER_UP: {
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (!editing || !hasImage()) {
                    return true;
                }
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0) {
                        mediaElement.rescale *= span / lastSpan;
                    }
                    lastSpan = span;
                } else {
                    if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    point[0] += (event.getX() - lastX) / Math.max(1, viewWidth);
                    point[1] += (event.getY() - lastY) / Math.max(1, viewHeight);
                }
                lastX = event.getX();
                lastY = event.getY();
                placementChanged = true;
                applyMatrix();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) {
                    if (!hasImage()) {
                        listener.onImageEditViewSelected(this);
                    } else if (!editing) {
                        setEditSelected(true);
                    }
                }
                return true;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
