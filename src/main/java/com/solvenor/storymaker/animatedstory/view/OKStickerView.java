/*
 * A text sticker box draws a border and four corner handles (cancel, duplicate, edit, scale)
 * around a TextStickView, and turns touches on it into drag, pinch, handle rotation and tap
 * actions. onTouchEvent records start state on down events and hands moves to handleMove. On up it
 * chooses between a handle tap, a double tap and a plain select, and reports each to an
 * OperationListener. Dragging and rotating act on the parent ViewGroup's position and rotation,
 * while scaling resizes this view's layout params and text metrics in applyScale. refreshLayout
 * then places the handles, border and content inside the new bounds.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MotionEventCompat;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.util.GeometryUtil;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * getScreenCenter casts the parent and the grandparent to FrameLayout, and setRotation,
 * getRotation and dragging all act on the parent, so the view must sit inside a FrameLayout that
 * is itself inside a FrameLayout.
 */
public class OKStickerView extends StickerView {


    protected Context context;
    protected TextStickView contentView;
    private View borderView;
    private ImageView cancelIcon, duplicateIcon, editIcon, scaleIcon;
    /**
     * Spacing of the two fingers at ACTION_POINTER_DOWN; during MODE_SCALE the scale factor is the
     * current spacing divided by this value.
     */
    private float baseDistance = 0f;
    /**
     * Angle in degrees of the previous sample; each move adds only the change since then to the
     * rotation.
     */
    private float lastAngle = 0f;
    private float lastOffset;
    private final float baseRotation = 0;
    private PointF screenCenter = new PointF();
    private final float[] centerCoords = new float[2];
    /**
     * Offset of the content from the box edge, half of HANDLE_SIZE, so a content area 80 px
     * smaller than the box sits centred with 40 px on each side.
     */
    private static final int HALF_PADDING = 40;

    private static final String TAG = "OKStickerView";
    private final float[] mappedCoords = new float[2];

    private int startWidth, startHeight;
    private int baseHeight;
    private int baseWidth;
    /**
     * Each handle is a square of this many pixels, and the content area is the box minus this
     * value on each axis.
     */
    public static final int HANDLE_SIZE = 80;
    private static final int MIN_WIDTH_CLAMP = 200;
    private static final int MIN_HEIGHT_CLAMP = 160;

    private static final int MIN_TEXT_WIDTH = 240;

    private boolean cancelPressed;

    /**
     * Screen coordinates at ACTION_DOWN; both the drag offset and the tap slop test measure from
     * them.
     */
    private float downRawX, downRawY;
    /**
     * Parent position at ACTION_DOWN, because a drag moves the parent, not this view.
     */
    private float parentStartX, parentStartY;
    private float startViewX, startViewY;
    /**
     * Holds one of the TouchMode values; down events set it and up events return it to MODE_IDLE.
     */
    private int touchMode = TouchMode.MODE_IDLE;

    private boolean hasMoved;

    /**
     * System distance below which finger movement still counts as a tap.
     */
    private final int touchSlop;

    private float aspectRatio;

    /**
     * First and second finger positions in this view's coordinates, mapped through the parent's
     * matrix on every event.
     */
    private final float[] firstPointer = new float[2];
    private final float[] secondPointer = new float[2];


    /* ---------- 帮助函数 ---------- */
    private float distance(float X, float Y, float cX, float cY) {
        double dx = X - cX;
        return (float) Math.sqrt(dx * dx + 100.0);
    }

    /**
     * Angle in degrees of the vector from (x2, y2) to (x1, y1), from atan2, in the range -180 to
     * 180; with y pointing down, (1, 1) against (0, 0) gives 45.
     */
    private float angle(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
    /**
     * Same as angle for point arrays, measured from b to a; a = (0, 10), b = (0, 0) gives 90.
     */
    private float pointAngle(float[] a, float[] b) {
        return (float) Math.toDegrees(Math.atan2(a[1] - b[1], a[0] - b[0]));
    }
    /**
     * Euclidean distance; (3, 4) against (0, 0) gives 5.
     */
    private float pointDistance(float[] a, float[] b) {
        double dx = a[0]-b[0];
        double dy = a[1]-b[1];
        return (float) Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Applies the parent's transform (its rotation about its pivot, scale and translation) to the
     * point in place.
     */
    private void mapByParent(float[] arr) {
        ViewGroup parent = (ViewGroup) getParent();
        parent.getMatrix().mapPoints(arr);
    }

    private final float[] pivotCoords = new float[2];
    private final float[] scratchCoords = new float[2];
    private float pivotDistance = 0f;

    /**
     * Centre of the box from its layout-param width and height, so a size just set is used before
     * any layout pass; 400 x 200 gives (200, 100) before the parent mapping.
     */
    private void updatePivotCoords() {
        pivotCoords[0] = getLayoutParams().width / 2f;
        pivotCoords[1] = getLayoutParams().height / 2f;
        ViewGroup parent = (ViewGroup) getParent();
        parent.getMatrix().mapPoints(pivotCoords);
    }

    /**
     * New width is baseWidth times the factor, clamped to MIN_WIDTH_CLAMP..maxWidth, and X moves
     * left by half the growth from startViewX to keep the centre; baseWidth 300 at 1.5 gives 450,
     * delta 150, X minus 75.
     */
    private void scaleWidth(float scaleFactor) {
        int newWidth = (int)(baseWidth * scaleFactor);

        // 限制最大/最小
        if (newWidth > maxWidth) newWidth = (int)(maxWidth);
        else if (newWidth < MIN_WIDTH_CLAMP) newWidth = (int)(MIN_WIDTH_CLAMP);

        // 居中：保持原视觉中心
        int deltaWidth = newWidth - baseWidth;
        float newTranslateX = startViewX - deltaWidth / 2;
        setX(newTranslateX);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = newWidth;
        setLayoutParams(layoutParams);
        if (operationListener!=null)
            operationListener.onWidthChanged(this, newWidth, newTranslateX, isTouching);

    }

    /**
     * Written by scaleWidthAroundPivot; onLayout reports it through onTextScaled when it is
     * non-zero during MODE_SCALE.
     */
    private float scaledFontSize;


    /**
     * Scales only the width beyond 1.5 handles (120 px) and keeps that margin fixed; width 320 at
     * factor 2 gives 200 * 2 + 120 = 520. Centring uses pivotCoords, so updatePivotCoords must run
     * first.
     */
    private void scaleWidthAroundPivot(float scaleFactor) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        int newWidth1 = (int)((layoutParams.width - HANDLE_SIZE * 1.5f) * scaleFactor + HANDLE_SIZE * 1.5f);
        // 限制最大/最小
        if (newWidth1 > maxWidth) newWidth1 = (int)(maxWidth);
        else if (newWidth1 < MIN_WIDTH_CLAMP) newWidth1 = (int)(MIN_WIDTH_CLAMP);
        // Actual ratio after clamping, used for the font; in the example above it is 400 / 200 =
        // 2. If the width was clamped, it differs from the requested factor.
        float newS = (newWidth1 - HANDLE_SIZE * 1.5f) / (layoutParams.width - HANDLE_SIZE * 1.5f);
        layoutParams.width = newWidth1;
        setLayoutParams(layoutParams);
        // 居中：保持pivot视觉中心
        setX(pivotCoords[0] - newWidth1 / 2f);
        // A text element font size of 0 falls back to the view's current text size as the base.
        if (getContentView().getTextElement().fontSize == 0)
            scaledFontSize = getContentView().getTextSize() * newS;
        else
        scaledFontSize = getContentView().getTextElement().fontSize * newS;
    }

    /**
     * Midpoint of the first two pointers in this view's coordinates, or (0, 0) with fewer than
     * two; it returns the shared screenCenter object, which the next call overwrites.
     */
    public PointF getTouchCenter(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            screenCenter.set(0, 0);   // 单指用 0 占位
            return screenCenter;
        }

        float cx = (event.getX(0) + event.getX(1)) / 2f;
        float cy = (event.getY(0) + event.getY(1)) / 2f;
        screenCenter.set(cx, cy);
        return screenCenter;

    }


    /**
     * Only changes visibility; positions come from layoutIcons.
     */
    private void showIcons() {
        cancelIcon.setVisibility(View.VISIBLE);
        scaleIcon.setVisibility(View.VISIBLE);
        duplicateIcon.setVisibility(View.VISIBLE);
        editIcon.setVisibility(View.VISIBLE);

        borderView.setVisibility(View.VISIBLE);
    }

    private void hideIcons() {
        cancelIcon.setVisibility(View.INVISIBLE);
        scaleIcon.setVisibility(View.INVISIBLE);
        duplicateIcon.setVisibility(View.INVISIBLE);
        editIcon.setVisibility(View.INVISIBLE);

        borderView.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancel goes top-left, edit top-right, duplicate bottom-left and scale bottom-right, computed
     * from the layout params and not from the measured size.
     */
    public void layoutIcons() {
        cancelIcon.setX(0);
        cancelIcon.setY(0);
        duplicateIcon.setX(0);
        duplicateIcon.setY(getLayoutParams().height - HANDLE_SIZE);
        editIcon.setX(getLayoutParams().width - HANDLE_SIZE);
        editIcon.setY(0);

        scaleIcon.setX(getLayoutParams().width - HANDLE_SIZE);
        scaleIcon.setY(getLayoutParams().height - HANDLE_SIZE);

        // Brought to front after positioning so the handles draw above the content view, which
        // setContentView adds after them.
        bringChildToFront(cancelIcon);
        bringChildToFront(scaleIcon);
        bringChildToFront(duplicateIcon);
        bringChildToFront(editIcon);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.e(TAG, "dispatchTouchEvent: " + event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        Log.e(TAG, "onTouchEvent: "+this.selected );
        if (!this.selected)
            return false;

        // Masking drops the pointer-index bits so that ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match the cases below.
        final int action = MotionEventCompat.getActionMasked(event);

        firstPointer[0] = event.getX();       // 第一指 X
        firstPointer[1] = event.getY();
        mapByParent(firstPointer);
        // The second pointer is refreshed only while present; otherwise it keeps its last value.
        if (event.getPointerCount() >= 2) {
            secondPointer[0] = event.getX(1);   // 第二指 X
            secondPointer[1] = event.getY(1);   // 第二指 Y
            mapByParent(secondPointer);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN://单指的按下
                isTouching = true;
                downTime = System.currentTimeMillis();
                // Every gesture starts as a drag, and a press on the scale handle switches it to
                // rotate below.
                touchMode = TouchMode.MODE_DRAG;
                hasMoved = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                parentStartX = ((ViewGroup) getParent()).getX();
                parentStartY = ((ViewGroup) getParent()).getY();
                startViewX = getX();       // 记录自身初始 X
                startViewY = getY();       // 记录自身初始 Y
                // The scale handle captures its distance and angle from the box centre, so later
                // moves both rotate and resize around that centre.
                if (isInView(event, scaleIcon)) {
                    updatePivotCoords();
                    pivotDistance = pointDistance(pivotCoords, firstPointer);
                    lastAngle = pointAngle(pivotCoords, firstPointer);
                    screenCenter = getScreenCenter();
                    initialRotation = getRotation();
                    initialTouchAngle = GeometryUtil.angleBetweenPoints(
                            new float[]{screenCenter.x, screenCenter.y},
                            new float[]{event.getRawX(), event.getRawY()});
                    rotateRawX = event.getRawX();
                    rotateRawY = event.getRawY();
                    startWidth = getWidth();
                    startHeight = getHeight();
                    originalWidth = getWidth();
                    originalHeight = getHeight();
                    originalTextSize = contentView.getTextSize();
                    originalLineSpacing = contentView.getLineSpacingExtra();
                    originalLetterSpacing = contentView.getLetterSpacing();
                    hideIcons();
                    touchMode = TouchMode.MODE_ROTATE;
                }
                if (touchCallback != null)
                    touchCallback.onTouchStart();
                // Icons are hidden only when the press starts outside every handle, so a tap on a
                // handle keeps the handles visible.
                if (!isInView(event, cancelIcon)&&!isInView(event, duplicateIcon)&&!isInView(event, editIcon)&&!isInView(event, scaleIcon))
                hideIcons();

                break;
            // A second finger switches to MODE_SCALE and takes fresh baselines, so the pinch is
            // measured from this moment.
            case MotionEvent.ACTION_POINTER_DOWN: // 第二根手指按下
                isTouching = true;
                touchMode = TouchMode.MODE_SCALE;
                startWidth = getWidth();
                startHeight = getHeight();
                originalWidth = getWidth();
                originalHeight = getHeight();
                baseDistance = GeometryUtil.distance(firstPointer, secondPointer);   // 两指初始距离
                lastAngle = pointAngle(firstPointer, secondPointer);
                originalTextSize = contentView.getTextSize();
                originalLineSpacing = contentView.getLineSpacingExtra();
                originalLetterSpacing = contentView.getLetterSpacing();
                hideIcons();
                break;
            // Lifting one finger ends the gesture; in MODE_IDLE handleMove changes nothing, so the
            // remaining finger does nothing until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP://多指的抬起
                touchMode = TouchMode.MODE_IDLE;
                if (showBorderAndIcon) {
                    showIcons();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                long currentTime = System.currentTimeMillis();
                // Restores the icons after a rotate or drag; after a pinch they came back on
                // ACTION_POINTER_UP.
                if (touchMode == TouchMode.MODE_ROTATE || touchMode == TouchMode.MODE_DRAG)
                    if (showBorderAndIcon)
                        showIcons();

                // A tap is a gesture still in drag mode that moved less than touchSlop on both
                // axes.
                if (touchMode == TouchMode.MODE_DRAG && Math.abs(event.getRawX() - downRawX) < touchSlop &&
                        Math.abs(event.getRawY() - downRawY) < touchSlop) {
                    touchMode = TouchMode.MODE_CLICK;

                    // A cancel tap deletes only if the press lasted under 200 ms, and
                    // cancelPressed then suppresses the onTouchUp call below.
                    if (isInView(event, cancelIcon)&&showBorderAndIcon) {
                        cancelPressed = true;


                        if (operationListener != null && (currentTime - downTime < 200))
                            operationListener.onDelete(this);
                    } else {

                        cancelPressed = false;


                        if (isInView(event, duplicateIcon)&&showBorderAndIcon) {
                            if (operationListener != null && (currentTime - downTime < 200))
                                operationListener.onDuplicate(this);
                        }

                        else if (isInView(event, editIcon)&&showBorderAndIcon) {
                            if (operationListener != null && (currentTime - downTime < 200))
                            {
                                operationListener.onEdit(this);
                            }
                        }
                        else if ((currentTime - lastClickTime < doubleTapTimeout)) {
                            if (operationListener != null)
                                operationListener.onDoubleTap(this);
                        }else{
                            // A plain tap selects only when the press lasted under 200 ms.
                            if (operationListener != null && (currentTime - downTime < 200))
                                operationListener.onSelect(this);
                        }

                    }
                }
                touchMode = TouchMode.MODE_IDLE;
                // Recorded on every ACTION_UP, drags included, as the reference for the double-tap
                // test.
                lastClickTime = currentTime;
                if (touchCallback != null)
                    touchCallback.onTouchEnd();
                if (!cancelPressed)
                    if (operationListener != null)
                        operationListener.onTouchUp(this);

                isTouching = false;
                break;
            // A cancel reports the end of the touch without tap handling and leaves touchMode
            // unchanged until the next ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL:
                if (touchCallback != null)
                    touchCallback.onTouchEnd();

                if (operationListener != null)
                    operationListener.onTouchUp(this);
                isTouching = false;
                break;
        }
        return true;
    }

    /**
     * Screen centre of the box: grandparent screen position plus parent offset plus own offset
     * plus half the size. With the grandparent at (0, 200), parent x 50, own x 10 and width 300, x
     * = 0 + 50 + 10 + 150 = 210. Rotation is not applied.
     */
    private PointF getScreenCenter() {
        final int[] location = new int[2];
        FrameLayout stickersLayerContainer = (FrameLayout) getParent();

        FrameLayout stickerLayer = (FrameLayout) stickersLayerContainer.getParent();

        stickerLayer.getLocationOnScreen(location);

        float x = location[0] + stickersLayerContainer.getX() + getX() + getWidth() / 2f;
        float y = location[1] + stickersLayerContainer.getY() + getY() + getHeight() / 2f;
        float[] coordinates = {x, y};

        screenCenter.x = coordinates[0];
        screenCenter.y = coordinates[1];
        return screenCenter;
    }

    private float initialTouchAngle, initialRotation;


    private final float rotationDegrees = 0;

    public boolean isLocked = false;

    /**
     * Returns rotationDegrees, a final field fixed at 0; the applied rotation is read with
     * getRotation.
     */
    public float getRotationDegrees() {
        return rotationDegrees;
    }

    @Override
    public float getRotation() {
        ViewGroup parent = (ViewGroup) getParent();
        return parent.getRotation();
    }
    /**
     * Top-left of the content area in parent coordinates, offset by HALF_PADDING.
     */
    public PointF getOriginalPoint() {


        return new PointF(getX() + HALF_PADDING, getY() + HALF_PADDING);
    }

    /**
     * Measured width minus the handle size, which matches the content width set in
     * updateContentLayout.
     */
    public float getContentW() {
        return getWidth() - HANDLE_SIZE;
    }


    public float getContentH() {
        return getHeight() - HANDLE_SIZE;
    }

    @Override
    public void setRotation(float rotation) {

        Log.e(TAG, "setRotation: "+rotation );
        ViewGroup parent = (ViewGroup) getParent();
        parent.setPivotX(getX() + getWidth() / 2f);
        parent.setPivotY(getY() + getHeight() / 2f);
        parent.setRotation(rotation);

    }

    private OperationListener operationListener;

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }


    private boolean showBorderAndIcon = true;
    private long downTime = 0L;

    /**
     * Source-only int constants; onLayout compares touchMode with the literal 2, which is
     * MODE_SCALE.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface TouchMode {
        int MODE_IDLE = 0;  //空闲
        int MODE_DRAG = 1;  //移动
        int MODE_SCALE = 2;
        int MODE_ROTATE = 3;
        int MODE_CLICK = 4;//点击

    }

    public interface OperationListener {
        void onScaleLimitReached(String message);
        void onTouchUp(OKStickerView stickerView);//touch up
        void onDelete(OKStickerView stickerView);
        void onRotate(OKStickerView stickerView,float degree);
        void onDuplicate(OKStickerView stickerView);
        void onWidthChanged(OKStickerView stickerView,int w2,float x,boolean isFirst);
        void onTranslateXChanged(OKStickerView stickerView, boolean flag,float tx);
        void onEdit(OKStickerView stickerView);
        void onMove(OKStickerView stickerView,float tx ,float ty);
        void onSelect(OKStickerView stickerView);
        void onDoubleTap(OKStickerView stickerView);
        void onTextScaled(OKStickerView stickerView, int newWidth, float x, float y, float newS);
        void onShowBorderChanged(OKStickerView stickerView, boolean showBorderAndIcon);
    }

    /**
     * Supplies empty bodies for onDuplicate, onSelect and onDoubleTap only; subclasses must
     * implement every other callback.
     */
    public static abstract class OperationListenerAdapter implements OperationListener {

        @Override
        public void onDuplicate(OKStickerView stickerView) {
        }


        @Override
        public void onSelect(OKStickerView stickerView) {
        }

        @Override
        public void onDoubleTap(OKStickerView stickerView) {
        }
    }


    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    private TouchCallback touchCallback;

    public interface TouchCallback {
        /* 手指按下时调用 */
        void onTouchStart();

        /* 手指抬起或取消时调用 */
        void onTouchEnd();
          }


    /**
     * Limits are five times the given size, so w = 1080 allows a width of 5400; the other
     * constructors leave both limits at 0.
     */
    public OKStickerView(Context context, int w, int h) {
        this(context, (AttributeSet) null);
        maxWidth = w * MAX_SCALE_MULTIPLIER;
        maxHeight = h * MAX_SCALE_MULTIPLIER;
    }

    public OKStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The border is added first and the icons after it, so they sit above it. refreshLayout reads
     * getLayoutParams, which the view does not have yet at construction, so it runs after a 100 ms
     * delay.
     */
    public OKStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
        initBorderView();
        initIcons();
        // 延迟 100ms 再调用 refreshLayout()
        ThreadUtils.runDelayed(OKStickerView.this::refreshLayout, 100L);

    }

    private void initBorderView() {
        this.borderView = new View(context);
        borderView.setBackground(ContextCompat.getDrawable(context, R.drawable.sticker_rect));
        addView(borderView);
    }

    private int maxWidth;
    private int maxHeight;
    private final static int MAX_SCALE_MULTIPLIER = 5;


    /**
     * Content is the box minus HANDLE_SIZE on each axis, clamped at 0, placed at (40, 40); a 400 x
     * 200 box gives 320 x 120, with 40 px left on every side.
     */
    private void updateContentLayout() {
        if (contentView != null) {
            int newWidth = getLayoutParams().width-HANDLE_SIZE;
            int newHeight = getLayoutParams().height-HANDLE_SIZE;
            if (newWidth<0)
                newWidth = 0;
            if (newHeight<0)
                newHeight = 0;
            contentView.setLayoutParams(new LayoutParams(newWidth, newHeight));
            contentView.setX(HALF_PADDING);
            contentView.setY(HALF_PADDING);

        }


    }


    private void initIcons() {
        // cancel
        this.cancelIcon = new ImageView(context);
        duplicateIcon = new ImageView(context);
        editIcon = new ImageView(context);
        scaleIcon = new ImageView(context);

        cancelIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        duplicateIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        editIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        scaleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // All four handles share this one LayoutParams instance.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(HANDLE_SIZE, HANDLE_SIZE);
        cancelIcon.setLayoutParams(lp);
        duplicateIcon.setLayoutParams(lp);

        editIcon.setLayoutParams(lp);

        scaleIcon.setLayoutParams(lp);
        cancelIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_sticker_cancel, null));
        duplicateIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_sticker_duplicate, null));
        editIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_sticker_edit, null));

        scaleIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_sticker_scale, null));
        addView(cancelIcon);
        addView(scaleIcon);
        addView(duplicateIcon);
        addView(editIcon);
        invalidate();
    }


    /**
     * Scales the content part of the box size captured at gesture start; originalWidth 400 at 1.5
     * gives 320 * 1.5 + 80 = 560. Out-of-range results only report a warning and leave everything
     * unchanged.
     */
    private void applyScale(float scaleFactor, String minWarning, String maxWarning) {
        int newWidth = (int) ((originalWidth-HANDLE_SIZE) * scaleFactor + HANDLE_SIZE);
        int newHeight = (int) ((originalHeight-HANDLE_SIZE) * scaleFactor + HANDLE_SIZE);

        // Too wide, too tall, or a scaled text size above MAX_TEXT_WIDTH counts as the maximum.
        if (newWidth > maxWidth || newHeight > maxHeight || originalTextSize * scaleFactor > MAX_TEXT_WIDTH) {
            if (operationListener != null)
                operationListener.onScaleLimitReached(maxWarning);
            return;
        }
        if (newWidth < MIN_TEXT_WIDTH || newHeight < MIN_HEIGHT_CLAMP) {
            if (operationListener != null)
                operationListener.onScaleLimitReached(minWarning);
            return;
        }

        // The pixel size is converted to sp because TextView.setTextSize(float) takes sp.
        float newTextS = ScreenUtils.pxToSp(originalTextSize * scaleFactor);

        contentView.setTextSize(newTextS);
        contentView.setLineSpacing(originalLineSpacing * scaleFactor, contentView.getLineSpacingMultiplier());
        contentView.setLetterSpacing(originalLetterSpacing * scaleFactor);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        setLayoutParams(layoutParams);

        // Recentres against startWidth, the size after the previous move, which is then updated so
        // each move shifts only by its own change; 400 to 560 moves X by minus 80.
        float newX = getX() - (newWidth - startWidth) / 2f;
        float newY = getY() - (newHeight - startHeight) / 2f;
        setX(newX);
        setY(newY);

        startWidth = newWidth;
        startHeight = newHeight;
        refreshLayout();
    }


    /**
     * The border is 70 px smaller than the box and inset 35 px, 5 px outside the content
     * rectangle; a width of 400 gives a border from 35 to 365 around content from 40 to 360.
     */
    public void layoutBorder() {
        borderView.setLayoutParams(
                new LayoutParams(getLayoutParams().width-70, getLayoutParams().height-70)
        );
        borderView.setX(HALF_PADDING-5);
        borderView.setY(HALF_PADDING-5);
    }

    public TextStickView getContentView() {
        return contentView;
    }

    /**
     * Icons, border and content are all placed from the layout params.
     */
    public void refreshLayout() {
        layoutIcons();
        layoutBorder();
        updateContentLayout();
    }

    /**
     * The listener hears the new state before it is applied. Alpha is reset to 1 only when
     * showing, and while hidden handleMove ignores every move.
     */
    public void setShowBorderAndIcon(boolean showBorderAndIcon) {
        if (operationListener != null)
            operationListener.onShowBorderChanged(this, showBorderAndIcon);
        if (showBorderAndIcon)
            setAlpha(1f);
        this.showBorderAndIcon = showBorderAndIcon;

        int fix = showBorderAndIcon ? View.VISIBLE : View.INVISIBLE;
        cancelIcon.setVisibility(fix);
        scaleIcon.setVisibility(fix);

        duplicateIcon.setVisibility(fix);

        editIcon.setVisibility(fix);

        borderView.setVisibility(fix);
    }

    /**
     * Sizes the content before adding it, and adds it only when it has no parent; a view that
     * already has a parent is stored but not added here.
     */
    public void setContentView(TextStickView textStickView) {

        this.contentView = textStickView;
        updateContentLayout();
        if (textStickView != null) {
            if (textStickView.getParent() == null) {
                addView(textStickView);
            }
        }

    }

    /**
     * Widths above maxWidth are ignored; otherwise the box becomes content plus handle, and X
     * shifts by half the change from the measured width to keep the centre.
     */
    public void setContentWidth(int homeTextWidth) {
        if (homeTextWidth > maxWidth) {
            return;
        }
        int oldWidth = getWidth();
        int newWidth = homeTextWidth + HANDLE_SIZE;
        getLayoutParams().width = newWidth;

          setX(getX() - (newWidth - oldWidth) / 2.0F);

        refreshLayout();

    }

    /**
     * Snapshot taken at gesture start; applyScale multiplies these values, so scaling never
     * compounds across moves.
     */
    private int originalHeight;
    private float originalTextSize;
    private float originalLineSpacing;
    private float originalLetterSpacing;
    private int originalWidth;


    private static final int LONG_PRESS_MS = 500;


    private long lastClickTime = 0L;
    private final int doubleTapTimeout = 200;


    /**
     * 320 dp in pixels, computed when the class loads.
     */
    private static final int MAX_TEXT_WIDTH = (int) ScreenUtils.dpToPx(320f);

    private static final int DEFAULT_TEXT_PADDING = (int) ScreenUtils.dpToPx(12);   // 四周留白
    /**
     * Writes the local centre mapped through this view's matrix and then the parent's into
     * screenCenter.
     */
    private PointF getMappedCenter() {
        mapLocalCenter(screenCenter, mappedCoords, centerCoords);
        return screenCenter;
    }
    private void mapLocalCenter(PointF outPoint, float[] result, float[] center) {
        getLocalCenter(outPoint);
        center[0] = outPoint.x;
        center[1] = outPoint.y;
        mapToParent(result, center);
        outPoint.set(result[0], result[1]);
    }
    /**
     * center is changed in place by this view's matrix, then mapped through the parent's matrix
     * into result.
     */
    private void mapToParent(float[] result, float[] center) {
        getMatrix().mapPoints(center);
        ((ViewGroup) getParent()).getMatrix().mapPoints(result, center);
    }
    private float initialRadius;


    private float rotateRawX, rotateRawY;


    /**
     * Returns early when the border and icons are hidden, so a hidden sticker cannot be dragged,
     * rotated or scaled.
     */
    private void handleMove(MotionEvent event) {
        if (!showBorderAndIcon)
            return;



        if (touchMode == TouchMode.MODE_DRAG) {
            // 只有移动超过 touchSlop 才真正拖动
            if (!hasMoved) {
                if (Math.abs(event.getRawX() - downRawX) < touchSlop
                        && Math.abs(event.getRawY() - downRawY) < touchSlop) {
                    return;   // 还在抖动范围内，不重新布局
                }
                hasMoved = true;  // 到这里说明真正开始移动
            }
            // Once the slop is crossed, hasMoved stays true for the rest of the gesture.
            FrameLayout parent = ((FrameLayout) getParent());


            // The parent is placed at its start position plus the raw screen delta, so positions
            // are absolute, not accumulated; raw coordinates do not shift when the parent moves.
            parent.setX(parentStartX + event.getRawX() - downRawX);
            parent.setY(parentStartY + event.getRawY() - downRawY);
            refreshLayout();
            if (operationListener != null)
                operationListener.onMove(this,parentStartX + event.getRawX() - downRawX,parentStartY + event.getRawY() - downRawY);
        } else {
            String minWarning = getContext().getString(R.string.minimum);
            String maxWarning = getContext().getString(R.string.maximum);
            if (touchMode == TouchMode.MODE_SCALE) {
                //scale
                updatePivotCoords();
                //scale rotate
                float touchAngle1 = pointAngle(firstPointer, secondPointer);
                // New rotation is the parent's current rotation plus the change in the finger-pair
                // angle since the last sample.
                float rotate1 = getRotation() + (touchAngle1 - lastAngle);

                // Snaps to 0, 90, 180 or 270 within 2 degrees, negatives included; 88.5 becomes 90
                // and 93 stays. Because getRotation then returns the snapped value, slow turning
                // stays snapped until one step exceeds 2 degrees.
                if (Math.abs(rotate1) <= 2 || (Math.abs(rotate1) >= 360-2 && Math.abs(rotate1) <= 360)) {
                    setRotation(0);
                } else if ((rotate1 >= 90-2 && rotate1 <= 90+2) || (rotate1 >= -270-2 && rotate1 <= -270+2)) {
                    setRotation(90);
                } else if ((rotate1 >= 180-2 && rotate1 <= 180+2) || (rotate1 >= -180-2 && rotate1 <= -180+2)) {
                    setRotation(180);
                } else if ((rotate1 >= 270-2 && rotate1 <= 270+2) || (rotate1 >= -90-2 && rotate1 <= -90+2)) {
                    setRotation(270);
                } else {
                    setRotation(rotate1);
                }
                lastAngle = touchAngle1;
                // The listener receives the unsnapped angle.
                if (operationListener != null)
                    operationListener.onRotate(this, rotate1);

                float currentDistance = GeometryUtil.distance(firstPointer, secondPointer);

                // Ratio of finger spacings, applied to the gesture-start size; 200 px growing to
                // 300 px gives 1.5.
                float scaleFactor = currentDistance / baseDistance;

                applyScale(scaleFactor, minWarning, maxWarning);

            } else if (touchMode == TouchMode.MODE_ROTATE) {
                updatePivotCoords();
                // The handle angle is measured from the box centre to the finger.
                float touchAngle = pointAngle(pivotCoords, firstPointer);
                float rotate = getRotation() + (touchAngle - lastAngle);

                if (Math.abs(rotate) <= 2 || (Math.abs(rotate) >= 360-2 && Math.abs(rotate) <= 360)) {
                    setRotation(0);
                } else if ((rotate >= 90-2 && rotate <= 90+2) || (rotate >= -270-2 && rotate <= -270+2)) {
                    setRotation(90);
                } else if ((rotate >= 180-2 && rotate <= 180+2) || (rotate >= -180-2 && rotate <= -180+2)) {
                    setRotation(180);
                } else if ((rotate >= 270-2 && rotate <= 270+2) || (rotate >= -90-2 && rotate <= -90+2)) {
                    setRotation(270);
                } else {
                    setRotation(rotate);
                }
                lastAngle = touchAngle;
                if (operationListener != null)
                    operationListener.onRotate(this, rotate);
                float currentDistance = pointDistance(pivotCoords, firstPointer);

                // Distance from the centre compared with the distance at press; grabbed 150 px out
                // and now 225 px gives 1.5.
                float scaleFactor = currentDistance / pivotDistance;
                applyScale(scaleFactor, minWarning, maxWarning);
            }
        }
    }


    /**
     * Half of the measured size in this view's own coordinates.
     */
    private void getLocalCenter(PointF outPoint) {
        float cX = getWidth() / 2f;
        float cY = getHeight() / 2f;
        outPoint.set(cX, cY);
    }


    /**
     * Height becomes content plus handle. Y moves up by half the growth only for "center"
     * alignment, so 200 to 260 moves it up 30; every other alignment keeps Y.
     */
    public void setContentHeight(int width, int height) {

        int oldWidth = getWidth();
        int oldHeight = getHeight();
        int newHeight = height + HANDLE_SIZE;
        getLayoutParams().height = newHeight;

        aspectRatio = (float) width / height;


        //只有在文本左对齐或右对齐的情况下以及 Y 应该保持不变
        if (!"left".equals(contentView.getTextElement().textAlignmentStr) && // 左
             !"right".equals(contentView.getTextElement().textAlignmentStr)) {//右
            if("center".equals(contentView.getTextElement().textAlignmentStr)) //中
                setY(getY() - (newHeight - oldHeight) / 2f);
        }


        refreshLayout();



    }


    /**
     * Both axes are recentred; a width going from 300 to 380 moves X by minus 40.
     */
    public void setContentSize(int width1, int height1) {
        int oldWidth = getWidth();
        int oldHeight = getHeight();
        int newWidth = width1 + HANDLE_SIZE;
        int newHeight = height1 + HANDLE_SIZE;
        getLayoutParams().width = newWidth;
        getLayoutParams().height = newHeight;

        setX(getX() - (newWidth - oldWidth) / 2f);
        setY(getY() - (newHeight - oldHeight) / 2f);

        refreshLayout();


    }



    /**
     * Angle from pointer 1 to pointer 0, or 0 with fewer than two pointers.
     */
    public float getTouchAngle(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) return 0f;
        return angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    private boolean isTouching = false;

    public boolean isShowBorderAndIcon() {
        return showBorderAndIcon;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null) {

            LayoutParams layoutParams = (LayoutParams) getLayoutParams();

            int contentH = contentView.getHeight() + HANDLE_SIZE;

            // During a pinch with a scaled font, Y moves by half the height change and
            // onTextScaled reports it.
            if (touchMode==2){
                if (scaledFontSize != 0)
                {
                    float newY = getY() - ((contentH - getHeight()) / 2f);
                    setY(newY);
                    if (operationListener!=null)
                        operationListener.onTextScaled(this,layoutParams.width,getX(),newY,scaledFontSize);
                }
            }

            layoutParams.height = contentH;
            setLayoutParams(layoutParams);
            if (operationListener!=null) {
                // The flag is true only while a finger is down in rotate or scale mode.
                boolean fix = isTouching && (touchMode == TouchMode.MODE_ROTATE || touchMode == TouchMode.MODE_SCALE);
                operationListener.onWidthChanged(this,layoutParams.width,getX(),fix);
            }
        }

        invalidate();

        refreshLayout();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * An unselected sticker returns false from onTouchEvent for every event.
     */
    public void setSelect(boolean select) {
        this.selected = select;
    }

    private boolean selected = true;


    /**
     * Tests only pointer 0, in this view's coordinates, against the child's x/y and measured size,
     * edges included; a zero-size child still matches exactly its corner point.
     */
    private boolean isInView(MotionEvent event, View view) {
        float left = view.getX();                       // 第一根手指是否在视图范围内
        float right = view.getX() + view.getWidth();
        float top = view.getY();
        float bottom = view.getY() + view.getHeight();

        if (event.getX(0) >= left && event.getX(0) <= right &&
                event.getY(0) >= top && event.getY(0) <= bottom) {
            return true;
        }

        return false;
    }

    @Override
    public void setX(float x) {
        super.setX(x);

    }
    @Override
    public void setY(float y) {
        super.setY(y);

    }

    private float pivotX;
    private float pivotY;

}
