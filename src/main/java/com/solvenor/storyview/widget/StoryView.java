/*
 * Keeps a list of stickers drawn over a background and turns touch input into selection, dragging,
 * two-finger scale and rotate, and icon-driven edits of the selected sticker. Touches pass through
 * onInterceptTouchEvent and onTouchEvent into onDownTouch, onTouchMove and onUpTouch. These share
 * touchX/touchY, midPoint, initialMatrix, touchMatrix, scaleDistance and startAngle, so a move
 * rebuilds the sticker's matrix from the snapshot taken at the down event. dispatchDraw paints the
 * background, the children, the stickers, the watermark, and the selection frame with its icons,
 * then the snap grid during a drag or when the border option is on. layerMode changes which
 * stickers can be hit and which icon set is shown, and the export methods render the same layers
 * into a new bitmap.
 */
package com.solvenor.storyview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.solvenor.storyview.StickerIcon;
import com.solvenor.storyview.ResourceIds;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.sticker.BitmapSticker;
import com.solvenor.storyview.sticker.DefaultBitmapSticker;
import com.solvenor.storyview.sticker.ImageIcon;
import com.solvenor.storyview.sticker.PlaceholderSticker;
import com.solvenor.storyview.sticker.StickerText;
import com.solvenor.storyview.sticker.StripedSticker;
import com.solvenor.storyview.util.ColorMatrixUtils;
import com.solvenor.storyview.util.DensityUtils;
import com.solvenor.storyview.util.MatrixUtils;
import com.solvenor.storyview.util.VectorUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import background.StoryBackground;
import iconevent.CloudIconEvent;
import iconevent.DeleteIconEvent;
import iconevent.FlipIconEvent;
import iconevent.ImageFlipEvent;
import iconevent.ImageRotateEvent;
import iconevent.RotateIconEvent;
import iconevent.ScaleIconEvent;
import iconevent.StaticIconEvent;
import iconevent.IconEvent;

/**
 * A view that hosts stickers and lets them be moved, scaled and rotated by touch.
 */

public class StoryView extends FrameLayout {

    private static final float ICON_HIT_SCALE = 2f;

    /** Exponent used when comparing squared distances to an icon's hit radius. */
    private static final double ICON_RADIUS_SCALE = 2.0;

    /** Snap threshold distance (px) for dragging stickers to grid lines. */
    private static final float SNAP_THRESHOLD = 5f;

    /**
     * Default limit in milliseconds between the previous up event and a tap's up event for
     * onUpTouch to treat the tap as a double tap. setClickDelayTime replaces it.
     */
    private static final int DEFAULT_CLICK_DELAY_MS = 200;
    /**
     * Icon edge length in dp. initDefaults converts it once into iconSize, and every icon setter
     * applies that pixel size to its list.
     */
    private static final float ICON_SIZE_DP = 12f;
    /**
     * Dash pattern for the text-sticker selection border, 8 px drawn and 6 px skipped, built into
     * dashPathEffect in initDefaults.
     */
    private static final float DASH_ON_PX = 8f;
    private static final float DASH_OFF_PX = 6f;
    /**
     * Stroke width of grid lines, applied to gridPaint both by the constructor and by
     * resetGridAndStickers.
     */
    private static final float CENTER_LINE_WIDTH_PX = 2f;
    /**
     * Dash pattern applied only when resetGridAndStickers rebuilds gridPaint; the constructor
     * gives the grid a 5 on, 3 off pattern instead.
     */
    private static final float CENTER_DASH_ON_PX = 10f;
    private static final float CENTER_DASH_OFF_PX = 5f;

    /**
     * Width of the selection frame lines; drawSelection sets it again before each frame because
     * borderPaint is also handed to the icons.
     */
    private static final float BORDER_STROKE_WIDTH_PX = 2f;

    /**
     * A view can only be in one touch state at a time.
     * Having touch modes allows for easier code management.
     */
    protected static final int ZOOM = 2;
    /**
     * Touch modes held in touchMode. onDownTouch sets GRID (a one-finger drag) on every down, ZOOM
     * marks a two-finger transform, ICON routes moves to the touched icon, CLICK marks a short tap
     * found on up, and NONE is idle. The values match the ActionMode constants, with GRID equal to
     * DRAG.
     */
    private static final int GRID = 1;
    private static final int ICON = 3;
    protected static final int CLICK = 4;
    private static final int NONE = 0;


    /**
     * Callbacks for operations performed on stickers.
     */
    public interface OnStickerOperationListener {

        /**
         * Fired from addStickerInternal after the sticker has been placed and appended to the
         * list.
         */
        void onStickerAdded(@NonNull Sticker sticker);


        /**
         * Fired from onUpTouch when a one-finger gesture on the current sticker moved less than
         * touchSlop on both axes.
         */
        void onStickerClicked(@NonNull Sticker sticker);


        /**
         * Fired after onStickerClicked when the tap's up came within clickDelayTime of the
         * previous up event.
         */
        void onStickerDoubleTapped(@NonNull Sticker sticker);

        /**
         * Fired only by notifyStickerChanged, which passes the current selection.
         */
        void onStickerChanged(@NonNull Sticker sticker);

        /**
         * Fired from onUpTouch for a drag that ended in GRID mode; a tap switches the mode to
         * CLICK first, so it does not get this call.
         */
        void onStickerReleased(@NonNull Sticker sticker);

        /**
         * Fired by removeSticker only when the sticker was in the list; removeAllStickers and
         * resetGridAndStickers do not fire it.
         */
        void onStickerRemoved(@NonNull Sticker sticker);

        /**
         * Fired from onDownTouch each time a down leaves a sticker selected, before any click
         * detection on up.
         */
        void onStickerSelected(@NonNull Sticker sticker);

        /**
         * Fired from onDownTouch when a down hits neither an icon nor a sticker.
         */
        void onSelectionCleared();
    }

    /**
     * Asked to supply content for a sticker. notifyEditRequested calls it for a placeholder
     * without a bitmap, and notifyEditListener calls it for the current selection.
     */
    public interface StickerEditListener {
        void onEditRequested(BitmapSticker sticker);
    }

    /**
     * Optional callbacks for two-finger transforms of a sticker.
     */
    public interface OnTransformListener {
        void onTransformStart(Sticker sticker);

        /**
         * Called from onTouchEvent when a finger lifts while a two-finger transform of the current
         * sticker is active.
         */
        void onTransformEnd(Sticker sticker);

        void onTransformUpdate(Sticker sticker);
    }

    /**
     * Shared by the selection frame and by every icon's draw call, so drawSelection resets its
     * colour, width and path effect for each frame.
     */
    protected final Paint borderPaint = new Paint();

    /**
     * Draw order follows list order, so later stickers are painted on top; findStickerAtTouch
     * scans from the end so that the topmost sticker wins a hit test.
     */
    protected final List<Sticker> stickers = new ArrayList<>();
    /**
     * The selection that the frame, the icons and all the *Current* methods act on; null means
     * nothing is selected, and the export methods set it to null.
     */
    protected Sticker currentSticker;
    /**
     * When true, onTouchEvent and onInterceptTouchEvent hand events to FrameLayout and
     * drawSelection draws nothing.
     */
    protected boolean stickersLocked;
    protected final boolean showIcons;
    private int backgroundColor;
    protected OnStickerOperationListener operationListener;
    /**
     * Receives the whole list after adds and removals, and the selected sticker (or null) after
     * taps and cleared selections.
     */
    protected StickerLayers.StickerStateListener stickerStateListener;
    private OnTransformListener transformListener;
    private StickerEditListener editListener;
    /**
     * Drawn only when backgroundMode is 1; setBackgroundBitmap and release recycle it.
     */
    private Bitmap backgroundBitmap;
    /**
     * Integer part of the bitmap chosen by updateBackgroundRect, drawn stretched into
     * backgroundDstRect.
     */
    private Rect backgroundSrcRect;
    /**
     * Full bounds of the background bitmap, or an empty rect when there is none;
     * updateBackgroundRect fits this to the view size.
     */
    private RectF backgroundSrc;
    /**
     * Covers the whole view; rebuilt on every updateBackgroundRect call.
     */
    private RectF backgroundDstRect;
    protected final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DashPathEffect dashPathEffect;
    /**
     * Tone value read by buildToneFilter. The filter is applied to striped stickers on every draw,
     * and to the background paint only while backgroundHaveTone is set.
     */
    private float colorTone;
    private boolean backgroundHaveTone;
    /**
     * Icon size in pixels, computed from ICON_SIZE_DP before any icon list is filled.
     */
    private float iconSize;
    /**
     * Frame colour used for text stickers; other sticker types get black frames.
     */
    private int borderColor;

    /**
     * False if all touch events are handled by this view instead of its children.
     */
    private boolean dispatchToChild;

    /**
     * When non-null, a down inside the watermark area claims the whole gesture, and this runs on
     * an up that is still inside that area.
     */
    @Nullable
    private Runnable watermarkClickListener;

    /**
     * Mode 0 fills the canvas with backgroundColor and mode 1 draws backgroundBitmap; with any
     * other value drawBackground paints nothing.
     */
    @StoryBackground.Mode
    private int backgroundMode;

    public StoryView(Context context) {
        this(context, null);
    }

    public StoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the XML flags, sets up the border and grid paints, then fills in the defaults and
     * icons that need the context.
     */
    public StoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // touchSlop is final, so it has to be assigned here; onUpTouch uses it to tell a tap from
        // a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The final flags showIcons, showBorderFlag and bringToFrontOnTouch can only be set from
        // these attributes, and the finally block recycles the array even if a read fails.
        final TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ATTRS);
        try {
            showIcons = array.getBoolean(ResourceIds.Styleable.SHOW_ICONS, false);
            showBorderFlag = array.getBoolean(ResourceIds.Styleable.SHOW_BORDER, false);
            bringToFrontOnTouch = array.getBoolean(ResourceIds.Styleable.BRING_TO_FRONT, false);

            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(BORDER_STROKE_WIDTH_PX);
            // drawLine ignores the paint style, so FILL does not stop the frame lines from being
            // stroked.
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(array.getColor(ResourceIds.Styleable.BORDER_COLOR, Color.BLACK));
            // Alpha is set after the colour because setColor also replaces the alpha channel.
            borderPaint.setAlpha(array.getInteger(ResourceIds.Styleable.BORDER_ALPHA, 255));

        } finally {
            array.recycle();
        }

        // This is the view's own padding field, read by getPadding; it is separate from the View
        // padding used in layout.
        padding = 0;

        gridColor = Color.BLACK;
        centerGridColor = Color.RED;
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(CENTER_LINE_WIDTH_PX);
        // Grid lines are dashed 5 px on and 3 px off; resetGridAndStickers switches this to the
        // CENTER_DASH pattern.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5f, 3f}, 0));
        gridPath = new Path();
        // Runs last because icon creation and colour lookups use getContext and the paints set up
        // above.
        initDefaults();
    }

    /**
     * Builds the colour matrix from the colorTone field through ColorMatrixUtils.setTone. Each
     * call allocates a new filter, which drawStickers does once per pass.
     */
    private ColorMatrixColorFilter buildToneFilter(float tone) {
        ColorMatrix cm = new ColorMatrix();
        ColorMatrixUtils.setTone(cm, colorTone);

        ColorMatrixColorFilter toneFilter = new ColorMatrixColorFilter(cm);
        return toneFilter;
    }

    private void initDefaults() {
        // DensityUtils is initialised before dpToPx is used for the icon size.
        DensityUtils.init(getContext());
        iconSize = DensityUtils.dpToPx(getContext(), ICON_SIZE_DP);
        dashPathEffect = new DashPathEffect(new float[]{DASH_ON_PX, DASH_OFF_PX}, 0);
        borderColor = ContextCompat.getColor(getContext(), ResourceIds.ColorRes.BORDER);

        // Starts in solid-colour mode with a white fill, no bitmap and no tone.
        backgroundMode = 0;
        backgroundColor = Color.WHITE;
        backgroundSrcRect = new Rect();
        backgroundSrc = new RectF();
        backgroundDstRect = new RectF();
        colorTone = 0f;
        backgroundHaveTone = false;
        // Must follow the iconSize assignment, because each icon setter applies iconSize to its
        // icons.
        initIcons();
    }

    /**
     * Builds the four icon sets that getIconForCurrent chooses from. The second constructor
     * argument is the slot read by drawSelection: 0 top left, 1 top right, 2 bottom left, 3 bottom
     * right. The delete, flip and scale instances are placed in three lists, so a position stored
     * on one of them while drawing one set is the same object seen by the others.
     */
    public void initIcons() {

        int[] buttonResources = new int[]{
                ResourceIds.DrawableRes.ICON_DELETE,
                ResourceIds.DrawableRes.ICON_ROTATE,
                ResourceIds.DrawableRes.ICON_SCALE,
                ResourceIds.DrawableRes.ICON_FLIP
        };

        //create the icon
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), buttonResources[0]), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());


        // Flip sits in slot 3, the bottom-right corner.
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), buttonResources[3]), 3);
        flipIcon.setIconEvent(new FlipIconEvent());

        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), buttonResources[2]), 2);
        scaleIcon.setIconEvent(new ScaleIconEvent());

        StickerIcon rotateIcon = new ImageIcon(ContextCompat.getDrawable(getContext(), buttonResources[1]), 1);
        rotateIcon.setIconEvent(new RotateIconEvent());

        // Default set, used for text stickers, for stickers of other types, and for BitmapSticker
        // in layer mode.
        setIcons(Arrays.asList(deleteIcon, flipIcon, scaleIcon, rotateIcon));


        // init ImageSticker icon
        ImageIcon imageRotate = new ImageIcon(ContextCompat.getDrawable(getContext(), buttonResources[0]), 1);
        imageRotate.setIconEvent(new ImageRotateEvent());

        ImageIcon imageFlip = new ImageIcon(ContextCompat.getDrawable(getContext(), buttonResources[1]), 3);
        imageFlip.setIconEvent(new ImageFlipEvent());

        // Set shown for BitmapSticker outside layer mode; each icon's drawable and its event are
        // assigned separately.
        setImageIcons(Arrays.asList(imageRotate, imageFlip));

        // init static image
        StickerIcon timeLineStatic = new ImageIcon(ContextCompat.getDrawable(getContext(), buttonResources[1]), 1);
        timeLineStatic.setIconEvent(new StaticIconEvent());

        // Set for StripedSticker in layer mode: the default icons, with timeLineStatic in the
        // top-right slot.
        setStaticImageIcon(Arrays.asList(deleteIcon, flipIcon, scaleIcon, timeLineStatic));

        // init cloud sticker
        StickerIcon cloudRotate = new StickerIcon(ContextCompat.getDrawable(getContext(), ResourceIds.DrawableRes.ICON_CLOUD), 1);
        cloudRotate.setIconEvent(new CloudIconEvent());

        // Set for DefaultBitmapSticker, with the cloud icon in the top-right slot.
        setCloudStickerIcon(Arrays.asList(deleteIcon, cloudRotate, flipIcon, scaleIcon));

    }

    /**
     * Sizes the icons first, then replaces the list contents; the list object itself is kept, so
     * existing references to cloudIcons stay valid.
     */
    private void setCloudStickerIcon(@NonNull List<StickerIcon> icons) {
        for (StickerIcon icon : icons) {
            icon.setIconSize(iconSize);
        }
        this.cloudIcons.clear();
        this.cloudIcons.addAll(icons);
        invalidate();
    }

    private void addStickerNow(Sticker sticker, int position) {
        addStickerInternal(sticker, position);
    }


    /**
     * Position 1 sets none of the bits 2, 4, 8 or 16, so positionSticker centres the sticker on
     * both axes.
     */
    @NonNull
    public StoryView addSticker(@NonNull Sticker sticker) {
        return addSticker(sticker, 1);
    }


    /**
     * Add a new sticker to the view, placed according to the position flags.
     * If the view is not attached yet, the sticker is added once it is.
     */

    public StoryView addSticker(@NonNull Sticker sticker, int position) {
        // Before the view is attached its size is not reliable for placement, so the add is posted
        // to run later instead of running at once.
        if (ViewCompat.isAttachedToWindow(this)) {
            addStickerNow(sticker, position);
        } else {
            post(() -> addStickerNow(sticker, position));
        }
        return this;
    }

    /**
     * Text stickers are only translated. Other stickers are also scaled about the view centre to
     * half of the largest size that fits. The sticker is appended and selected before the
     * listeners run, so they see it in the list and as the current sticker.
     */
    protected void addStickerInternal(@NonNull Sticker sticker, int position) {
        if (sticker instanceof StickerText) {
            positionSticker(sticker, position);
            currentSticker = sticker;
            stickers.add(sticker);
            if (operationListener != null) {
                operationListener.onStickerAdded(sticker);
            }
            if (stickerStateListener != null) {
                stickerStateListener.onStickersChanged(stickers);
            }
            sticker.onBoundsChanged();
        } else {
            positionSticker(sticker, position);

            // Worked example: a 1080x1920 view and a 540x540 sticker give ratios 2 and 3.56; the
            // smaller is 2, so the scale is 1 and the centred sticker covers half the view width.
            float widthRatio = (float) getWidth() / sticker.getWidth();
            float heightRatio = (float) getHeight() / sticker.getHeight();
            float minScale = widthRatio > heightRatio ? heightRatio : widthRatio;
            // Scaling about the integer view centre keeps the sticker centred by positionSticker
            // in place and changes only its size.
            sticker.getMatrix().postScale(minScale / 2f, minScale / 2f, getWidth() / 2, getHeight() / 2);

            currentSticker = sticker;
            stickers.add(sticker);
            if (operationListener != null) {
                operationListener.onStickerAdded(sticker);
            }
            if (stickerStateListener != null) {
                stickerStateListener.onStickersChanged(stickers);
            }
            sticker.onBoundsChanged();
        }

        invalidate();
    }

    /**
     * Places a sticker according to the position flags:
     * 2 top, 16 bottom, 4 left, 8 right; otherwise centered on that axis.
     */

    protected void positionSticker(@NonNull Sticker sticker, int position) {
        float offsetXFactor;
        float offsetYFactor;
        final float freeSpaceX = (float) getWidth() - sticker.getWidth();
        final float freeSpaceY = (float) getHeight() - sticker.getHeight();

        // Top is tested before bottom, so when both bits are set the top placement wins; the same
        // holds for left over right below.
        if ((position & 2) > 0) {
            offsetYFactor = 0.25f;
        } else if ((position & 16) > 0) {
            offsetYFactor = 0.75f;
        } else {
            offsetYFactor = 0.5f;
        }
        if ((position & 4) > 0) {
            offsetXFactor = 0.25f;
        } else if ((position & 8) > 0) {
            offsetXFactor = 0.75f;
        } else {
            offsetXFactor = 0.5f;
        }


        // postTranslate adds the offset on top of whatever the matrix already holds, so a reused
        // sticker keeps its earlier transform.
        final float offsetX = freeSpaceX * offsetXFactor;
        final float offsetY = freeSpaceY * offsetYFactor;
        sticker.getMatrix().postTranslate(offsetX, offsetY);
    }


    /**
     * Remove stored stickers and selection state.
     * This view can be reused with a new collection of stickers.
     */

    public void removeAllStickers() {
        stickers.clear();
        if (currentSticker != null) {
            currentSticker.onDetached();
            currentSticker = null;
        }

        invalidate();
    }

    /**
     * Attempt to remove a sticker from the view.
     */
    public boolean removeSticker(@Nullable Sticker sticker) {
        if (stickers.contains(sticker)) {
            stickers.remove(sticker);
            if (operationListener != null) {
                operationListener.onStickerRemoved(sticker);
            }
            if (stickerStateListener != null) {
                stickerStateListener.onStickersChanged(stickers);
            }
            if (currentSticker == sticker) {
                currentSticker = null;
            }
            invalidate();
            return true;
        }
        return false;
    }


    /**
     * Remove the current sticker from the view.
     */

    public boolean removeCurrentSticker() {
        return removeSticker(currentSticker);
    }


    /**
     * Only a DefaultBitmapSticker selection is duplicated. The clone is appended through
     * addStickerToList, so it is not repositioned or selected and onStickerAdded is not called.
     */
    public void duplicateCurrentSticker() {
        if (getCurrentSticker() instanceof DefaultBitmapSticker) {
            DefaultBitmapSticker dbs = (DefaultBitmapSticker) getCurrentSticker();
            try {
                addStickerToList(dbs.clone());
                invalidate();
            } catch (CloneNotSupportedException cnse) {
                // A sticker that cannot be cloned is simply not duplicated.
            }

        }

    }

    /**
     * Only DefaultBitmapSticker selections respond; other types are left as they are, but the view
     * is still not redrawn for them.
     */
    public void flipCurrentSticker() {
        if (getCurrentSticker() instanceof DefaultBitmapSticker) {
            DefaultBitmapSticker dbs = (DefaultBitmapSticker) getCurrentSticker();
            dbs.flipHorizontal();
            invalidate();

        }

    }

    /**
     * Turns the selection by half a degree about its centre; on screen, a negative angle turns
     * anticlockwise because the y axis points down. getCenterPoint overwrites the shared midPoint.
     * Unknown strings change nothing but still refresh and redraw.
     */
    public void rotateCurrentByName(String text) {
        Sticker sc = getCurrentSticker();
        if (sc != null) {
            Matrix m = sc.getMatrix();
            midPoint = getCenterPoint();
            switch (text) {
                case "rotLeft":
                    m.postRotate(-0.5f, midPoint.x, midPoint.y);


                    break;
                case "rotRight":
                    m.postRotate(0.5f, midPoint.x, midPoint.y);

                    break;
                default:
                    break;


            }
            sc.refresh();
        }
        invalidate();
    }

    /**
     * preScale acts in the sticker's own axes, so the stretch follows its rotation, and it pivots
     * on the local origin rather than the centre.
     */
    public void resizeCurrentByName(String text) {
        Sticker sc = getCurrentSticker();
        if (sc != null) {
            Matrix m = sc.getMatrix();
            midPoint = getCenterPoint();
            // If getScale reports 2, the factor is 0.5, and incSclX multiplies the x scale by 1.5,
            // taking it to 3; each step moves the scale by about one unit.
            float sxfactor = 1f / sc.getScale(sc.getMatrix());
            float syfactor = 1f / sc.getScaleY(sc.getMatrix());

            switch (text) {
                case "decSclX":
                    m.preScale(1 - sxfactor, 1f);
                    break;
                case "decSclY":
                    m.preScale(1f, 1 - syfactor);
                    break;
                case "incSclX":
                    m.preScale(1 + sxfactor, 1f);
                    break;
                case "incSclY":
                    m.preScale(1f, 1 + syfactor);

                    break;
                default:
                    break;

            }
            sc.refresh();
        }
        invalidate();
    }

    /**
     * Nudges the selection one pixel in view coordinates; postTranslate makes "up" move up on
     * screen whatever the sticker's rotation.
     */
    public void moveCurrentByDirection(String direction) {
        Sticker cursticker = getCurrentSticker();
        if (cursticker != null) {
            Matrix m = cursticker.getMatrix();

            switch (direction) {
                case "up":
                    m.postTranslate(0f, -1f);

                    break;
                case "down":
                    m.postTranslate(0f, 1f);


                    break;
                case "left":
                    m.postTranslate(-1f, 0f);

                    break;
                case "right":
                    m.postTranslate(1f, 0f);
                    break;
                default:
                    break;
            }
            cursticker.refresh();
        }
        invalidate();


    }

    /**
     * Replace a sticker.
     */

    public boolean replaceSticker(@Nullable Sticker sticker) {
        return replaceCurrentSticker(sticker, true);
    }

    /**
     * Replace the current sticker. If flip is true the new sticker takes over
     * the current sticker's matrix and flip states.
     */
    public boolean replaceCurrentSticker(@Nullable Sticker sticker, boolean flip) {
        if (currentSticker != null && sticker != null) {
            float width = getWidth();
            float height = getHeight();


            float dX;
            float dY;
            if (flip) {
                // The new sticker receives the current sticker's matrix through setMatrix, along
                // with both flip flags.
                sticker.setMatrix(currentSticker.getMatrix());
                sticker.setFlippedHorizontal(currentSticker.isFlippedHorizontal());
                sticker.setFlippedVertical(currentSticker.isFlippedVertical());
            } else {
                // Without flip, the new sticker is centred and half-fitted using the outgoing
                // sticker's width and height, not its own.
                currentSticker.getMatrix().reset();
                dX = (width - currentSticker.getWidth()) / 2;
                dY = (height - currentSticker.getHeight()) / 2;

                sticker.getMatrix().postTranslate(dX, dY);
                // The scale uses width / stickerWidth when the view is narrower than it is tall,
                // and height / stickerHeight otherwise, then halves it.
                float minScale = width < height ? width / currentSticker.getWidth() : height / currentSticker.getHeight();
                sticker.getMatrix().postScale(minScale / 2, minScale / 2, width / 2, height / 2);
            }

            int currentIndex = stickers.indexOf(currentSticker);
            stickers.set(currentIndex, sticker);
            currentSticker = sticker;

            invalidate();
            return true;
        }
        return false;
    }


    @NonNull
    public StoryView setOperationListener(@Nullable OnStickerOperationListener operationListener) {
        this.operationListener = operationListener;
        return this;
    }

    /**
     * Passes the current selection, which may be null.
     */
    public void notifyStickerChanged() {
        if (operationListener != null) {
            operationListener.onStickerChanged(currentSticker);
        }
    }

    /**
     * Use callbacks for more detailed details on when stickers are being edited and how.
     */
    @NonNull
    public StoryView setTransformListener(@Nullable OnTransformListener transformListener) {
        this.transformListener = transformListener;
        return this;
    }

    /**
     * All painting is done in dispatchDraw, which a ViewGroup runs whether or not onDraw is
     * called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Mode 0 fills the whole canvas with drawPaint. Mode 1 stretches the fitted source rect over
     * the view. A RuntimeException from drawing, such as one for a recycled bitmap, is printed
     * instead of ending the draw pass.
     */
    private void drawBackground(Canvas canvas) {

        if (backgroundMode == 0) {
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStyle(Paint.Style.FILL);

            try {
                canvas.drawPaint(backgroundPaint);
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
        } else if (backgroundMode == 1 && backgroundBitmap != null) {

            try {
                canvas.drawBitmap(backgroundBitmap, backgroundSrcRect, backgroundDstRect, backgroundPaint);
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        // A tap on the watermark is taken even over children, so that handleWatermarkTouch in
        // onTouchEvent sees the whole gesture.
        if (actionMasked == MotionEvent.ACTION_DOWN && watermarkClickListener != null && isWatermarkHit(ev.getX(), ev.getY())) {
            // Let this view's onTouchEvent handle the watermark tap.
            return true;
        }
        // dispatchToChild starts false, so every event is taken here until
        // setDispatchToChild(true) is called.
        if (!dispatchToChild) {
            return true;
        }

        // Locked stickers defer to the normal FrameLayout decision.
        if (stickersLocked) {
            return super.onInterceptTouchEvent(ev);
        }

        // After the down, the decision made at the down stands, so later events are not
        // intercepted here.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(ev);
        }
        // The touch point is stored first because findIconAtTouch and findStickerAtTouch read
        // touchX and touchY.
        touchX = ev.getX();
        touchY = ev.getY();
        // Only a down on an icon or a sticker is taken; downs elsewhere reach the children.
        return findIconAtTouch() != null || findStickerAtTouch() != null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            layoutRect.left = left;
            layoutRect.top = top;
            layoutRect.right = right;
            layoutRect.bottom = bottom;
        }
        // Integer division; a view under 4 px in a dimension gets a cell size of 0.
        gridCellWidth = getWidth() / 4;
        gridCellHeight = getHeight() / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A watermark gesture is handled completely and never reaches the sticker logic.
        if (handleWatermarkTouch(event)) {
            return true;
        }
        if (stickersLocked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down tells Android this view wants no more events of the
                // gesture, so empty taps and locked stickers are let go.
                boolean onTouch = handleTouchDown(event);
                if (!onTouch) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the two-finger baseline distance, angle and midpoint that scaleAndRotate
                // compares each move against.
                scaleDistance = getTwoFingerDistance(event);
                startAngle = getTwoFingerAngle(event);
                midPoint = getMidPoint(event);

                // ZOOM starts only if the second finger is also on the selected sticker and the
                // first finger's down point was not on an icon. initialMatrix from the first down
                // serves as the base.
                if (currentSticker != null
                        && isStickerHit(currentSticker, event.getX(1), event.getY(1))
                        && findIconAtTouch() == null) {
                    touchMode = ZOOM;
                    notifyScaleStart(midPoint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onUpTouch(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger resets the mode to NONE, so moves are ignored until the next
                // down, including a one-finger drag still in progress.
                if (touchMode == ZOOM && currentSticker != null) {
                    if (transformListener != null) {
                        transformListener.onTransformEnd(currentSticker);
                    }
                }
                touchMode = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: going from 1080 to 540 gives a ratio of 0.5.
        if (oldw > 0 && w != oldw) {
            float ratio = 1.0f * w / oldw;
            for (int i = 0; i < stickers.size(); i++) {
                final Sticker sticker = stickers.get(i);
                if (sticker != null) {
                    if (sticker instanceof StickerText) {
                        StickerText st = (StickerText) sticker;
                        // Text stickers scale through their own scaleBy.
                        st.scaleBy(ratio);
                    } else {
                        // Other stickers scale about the view origin, so both size and position
                        // shrink; a centre at x=540 moves to 270.
                        scaleStickerByHeight(sticker, w, h, oldw, oldh);

                    }
                }
            }

        }
        updateBackgroundRect(w, h);
    }

    /**
     * Uses only the width ratio; the height arguments take no part. postScale pivots on (0,0), and
     * refresh follows the matrix change.
     */
    private void scaleStickerByHeight(Sticker sticker, int w, int h, int oldw, int oldh) {
        float ratio = 1.0f * w / oldw;
        sticker.getMatrix().postScale(ratio, ratio);
        sticker.refresh();

    }

    /**
     * Ratio of w to neww. resizeAllStickers passes the current size as w and the target as neww,
     * so a current 1080 and a target of 540 give 2. Text stickers then autoFit to the new scale.
     */
    private void scaleLayerSticker(Sticker sticker, int w, int h, int neww, int newh) {
        float ratio = 1.0f * w / neww;
        sticker.getMatrix().postScale(ratio, ratio);
        if (sticker instanceof StickerText) {
            ((StickerText) sticker).autoFit();

        }
    }

    /**
     * The destination is the whole view. The source is the part of the bitmap that
     * MatrixUtils.fitRect picks for a w by h target, with its edges truncated to whole pixels.
     */
    private void updateBackgroundRect(int w, int h) {
        backgroundDstRect = new RectF(0, 0, 1f * w, 1f * h);
        // An empty backgroundSrc, which happens when there is no bitmap, is still passed through.
        RectF outRect = MatrixUtils.fitRect(backgroundSrc, w, h, 0);

        backgroundSrcRect.set(
                (int) outRect.left,         //  Left
                (int) outRect.top,          //  Top
                (int) outRect.right,        //  Right
                (int) outRect.bottom        //  Bottom
        );
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawBackground(canvas);
        super.dispatchDraw(canvas);
        drawStickers(canvas, false);
        // During a drag the grid uses the snap flags set by moveSticker and returns early, so it
        // is not drawn twice.
        if (gridVisible) {
            drawGrid(canvas);
            return;
        }
        // With the border option on and no drag, the snap flags are worked out from the
        // selection's resting centre before the grid is drawn.
        boolean border = showBorder;
        if (border) {
            updateSnapFlags();
            drawGrid(canvas);
        }
    }

    /**
     * Applies the tone filter to striped stickers, draws each non-null sticker in list order, then
     * the watermark, then the selection. When exporting, placeholders without a bitmap are skipped
     * so that empty slots stay out of the output.
     */
    protected void drawStickers(Canvas canvas, boolean exporting) {
        // Built once per pass and shared by every striped sticker in it.
        ColorMatrixColorFilter toneFilter = buildToneFilter(colorTone);

        for (int i = 0; i < stickers.size(); i++) {
            final Sticker sticker = stickers.get(i);
            if (sticker != null) {

                if (sticker instanceof StripedSticker) {
                    ((StripedSticker) sticker).applyColorFilter(toneFilter);
                }

                // Only exports skip empty placeholders; on screen they stay visible so they can be
                // tapped and filled.
                if (exporting && sticker instanceof PlaceholderSticker
                        && ((PlaceholderSticker) sticker).getBitmap() == null) {
                    continue;
                }
                sticker.draw(canvas);
            }
        }

        // The watermark is drawn before the selection so it does not cover the selection icons.
        if (showWatermark) {
            drawWatermark(canvas);
        }

        drawSelection(canvas);
    }

    /**
     * Small state machine: a down on the watermark sets watermarkPressed and claims the gesture,
     * moves and other actions stay claimed while pressed, cancel clears the flag, and up runs the
     * listener only if the finger is still on the watermark. It returns false whenever nothing is
     * pressed, so normal handling goes on.
     */
    private boolean handleWatermarkTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without a listener the watermark is never pressed, so it does not take any
                // touches.
                watermarkPressed = watermarkClickListener != null && isWatermarkHit(event.getX(), event.getY());
                return watermarkPressed;
            case MotionEvent.ACTION_UP:
                if (!watermarkPressed) {
                    return false;
                }
                watermarkPressed = false;
                // The position is checked again on up, so sliding off the watermark before lifting
                // cancels the click.
                if (watermarkClickListener != null && isWatermarkHit(event.getX(), event.getY())) {
                    watermarkClickListener.run();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!watermarkPressed) {
                    return false;
                }
                watermarkPressed = false;
                return true;
            default:
                return watermarkPressed;
        }
    }

    /**
     * Uses the same width share and scale as drawWatermark, but the hit box reaches an 8 dp margin
     * further left and up than the image, which is drawn flush in the corner. Example: a 1080 px
     * view with density 3 gives a margin of 24 and a target width of 108, so the hit box starts at
     * x = 948 while the image starts at 972.
     */
    private boolean isWatermarkHit(float x, float y) {
        if (!showWatermark || watermarkBitmap == null || watermarkBitmap.isRecycled()) {
            return false;
        }
        // Margin in pixels: 8 dp times the display density.
        float margin = 8f * getResources().getDisplayMetrics().density;
        float targetWidth = getWidth() * 0.1f;
        float scale = targetWidth / watermarkBitmap.getWidth();
        float targetHeight = watermarkBitmap.getHeight() * scale;
        float left = getWidth() - targetWidth - margin;
        float top = getHeight() - targetHeight - margin;
        // The right and bottom limits are the view edges.
        return x >= left && x <= getWidth() && y >= top && y <= getHeight();
    }

    /**
     * Scales the bitmap to a tenth of the view width, keeping its aspect ratio, and puts it in the
     * bottom-right corner. Example: a 400x200 bitmap in a 1080x1920 view gets a scale of 0.27 and
     * a size of 108x54, drawn at (972, 1866).
     */
    private void drawWatermark(Canvas canvas) {
        if (!showWatermark || watermarkBitmap == null || watermarkBitmap.isRecycled()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float targetWidth = w * 0.10f;
        float scale = targetWidth / watermarkBitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Translation is applied after scaling, so the offsets are in view pixels.
        matrix.postTranslate(w - targetWidth, h - watermarkBitmap.getHeight() * scale);
        canvas.drawBitmap(watermarkBitmap, matrix, null);
    }

    /**
     * Draw the selection(border, Icons)
     * for the current sticker when moved, resized or rotated.
     *
     * @param canvas the canvas to be drawn on.
     */
    protected void drawSelection(Canvas canvas) {
        if (getCurrentSticker() == null || stickersLocked) {
            return;
        }
        if (!showBorderFlag && !showIcons) {
            return;
        }
        // The mapped corners come back in pairs: 1 top left, 2 top right, 3 bottom left, 4 bottom
        // right, matching the icon slots.
        getStickerPoints(getCurrentSticker(), stickerPoints);

        float x1 = stickerPoints[0];
        float y1 = stickerPoints[1];
        float x2 = stickerPoints[2];
        float y2 = stickerPoints[3];
        float x3 = stickerPoints[4];
        float y3 = stickerPoints[5];
        float x4 = stickerPoints[6];
        float y4 = stickerPoints[7];

        if (showBorderFlag) {
            // default
            borderPaint.setStrokeWidth(BORDER_STROKE_WIDTH_PX);
            // Reset to black each frame; the type checks below then pick solid black for bitmap
            // stickers and the dashed borderColor for text.
            borderPaint.setColor(Color.BLACK);

            // Dynamic Behaviour
            if (getCurrentSticker() instanceof BitmapSticker) {
                borderPaint.setPathEffect(null);
                borderPaint.setColor(Color.BLACK);
            } else if (getCurrentSticker() instanceof StickerText) {
                borderPaint.setColor(borderColor);
                borderPaint.setPathEffect(dashPathEffect);
            }

            // The four edges are 1-2 (top), 1-3 (left), 2-4 (right) and 4-3 (bottom).
            canvas.drawLine(x1, y1, x2, y2, borderPaint);
            canvas.drawLine(x1, y1, x3, y3, borderPaint);
            canvas.drawLine(x2, y2, x4, y4, borderPaint);
            canvas.drawLine(x4, y4, x3, y3, borderPaint);
        }

        if (showIcons) {
            // draw icons
            float rotation = angle(x4, y4, x3, y3);

            // The midpoint of the 1-4 diagonal is the centre of the quadrilateral.
            float centerX = (x1+x4)/2f;
            float centerY = (y1+y4)/2f;

            // Each icon moves along the line from the centre to its anchor: outward by iconSize
            // for most stickers, inward by 1.2 × iconSize for bitmap stickers. Example: an
            // unrotated 200x100 sticker at the origin with iconSize 36 puts the top-left icon at
            // (-32.2, -16.1).
            float edgeOffset = 0f;
            if (getCurrentSticker() instanceof BitmapSticker) {
                edgeOffset = -iconSize * 1.2f; //inset inward
            } else {edgeOffset = iconSize;}

            // Slots 4 to 7 are edge midpoints; an unknown slot is anchored at (0,0) before the
            // offset.
            for (StickerIcon icon : getIconForCurrent()) {
                float positionX, positionY;

                switch (icon.getPosition()) {
                    case 0:
                        // top left
                        positionX = x1;
                        positionY = y1;
                        break;
                    case 1:
                        // top right
                        positionX = x2;
                        positionY = y2;
                        break;
                    case 2:
                        // bottom left
                        positionX = x3;
                        positionY = y3;
                        break;
                    case 3:
                        // bottom right
                        positionX = x4;
                        positionY = y4;
                        break;
                    case 4:
                        // RIGHT CENTER
                        positionX = (x2 + x4) / 2f;
                        positionY = (y2+y4)/2f;
                        break;
                    case 5:
                        // LEFT CENTER
                        positionX = (x1 + x3) / 2f;
                        positionY = (y1 + y3) / 2f;
                        break;
                    case 6:
                        //TOP CENTER
                        positionX = (x1 + x2) / 2f;
                        positionY = (y1 + y2) / 2f;
                        break;
                    case 7:
                        // BOTTOM CENTER
                        positionX = (x3 + x4) / 2f;
                        positionY = (y3 + y4) / 2f;
                        break;

                    default:
                        positionX = 0f;
                        positionY = 0f;
                        break;
                }

                // The direction from the centre to the anchor, normalised below so the offset is
                // measured in pixels.
                float pdx = positionX - centerX;
                float pdy = positionY - centerY;

                // Calculate length and normalize
                float edgeLen = (float) Math.hypot(pdx, pdy);

                // Skips the offset when the anchor coincides with the centre, which would mean
                // dividing by zero.
                if (edgeLen > 0) {
                    // Normalize (unit vector) and move by edgeOffset outward
                    positionX += (pdx / edgeLen) * edgeOffset;
                    positionY += (pdy / edgeLen) * edgeOffset;
                }

                // The position is stored on the icon, so findIconAtTouch tests against where the
                // icon was last drawn.
                setIconPosition(icon, positionX, positionY, rotation);
                icon.draw(canvas, borderPaint);
            }

        }
    }

    /**
     * Rotates the icon about its own centre, then translates it so that its centre lands on (x,
     * y); x and y are also kept for hit testing.
     */
    protected void setIconPosition(@NonNull StickerIcon icon, float x, float y, float rotation) {
        icon.setX(x);
        icon.setY(y);
        icon.getMatrix().reset();
        // Rotating before translating makes the pivot the icon's local centre rather than a point
        // on screen.
        icon.getMatrix().postRotate(rotation, icon.getWidth() / 2, icon.getHeight() / 2);
        icon.getMatrix().postTranslate(x - (icon.getWidth() / 2f), y - (icon.getHeight() / 2f));
    }

    /**
     * Grid state shared by moveSticker, updateSnapFlags and drawGrid.
     */
    private Paint gridPaint;
    private Path gridPath;
    private int gridColor;
    private int centerGridColor;
    /**
     * Index of the snapped vertical grid line counted from the centre line, or Integer.MAX_VALUE
     * when none is snapped, a value no drawn line index reaches.
     */
    private int snappedColumn;

    private int snappedRow;
    /**
     * Set on a drag's down, cleared on every up; it makes dispatchDraw draw the grid.
     */
    private boolean gridVisible = false;

    /**
     * Highlight the centre lines when the sticker's centre sits on them.
     */
    private boolean snapCenterY = false;
    private boolean snapCenterX = false;
    private int gridCellWidth;
    private int gridCellHeight;

    /**
     * Reuses the single gridPath for every line, so no path is allocated while drawing.
     */
    private void drawGridLine(int startX, int startY, int stopX, int stopY, Canvas canvas) {
        gridPath.reset();
        gridPath.moveTo(startX, startY);
        gridPath.lineTo(stopX, stopY);
        canvas.drawPath(gridPath, gridPaint);
    }

    /**
     * 画网格
     *
     * @param canvas the canvas to draw on
     */
    private void drawGrid(Canvas canvas) {
        // Draws the two centre lines, then walks outward from the centre in steps of one cell in
        // each of the four directions; a line is coloured centerGridColor when its index equals
        // the snapped row or column. The loops stop only once they pass the canvas edge, so they
        // rely on the positive cell size that onLayout sets.
        int halfWidth = canvas.getWidth() / 2;
        int halfHeight = canvas.getHeight() / 2;

        //画中心线
        gridPaint.setColor(snapCenterX ? centerGridColor : gridColor);
        drawGridLine(halfWidth, 0, halfWidth, canvas.getHeight(), canvas);


        //画中心线
        gridPaint.setColor(snapCenterY ? centerGridColor : gridColor);
        drawGridLine(0, halfHeight, canvas.getWidth(), halfHeight, canvas);

        // Every loop starts from the normal colour and resets it after each line, so only the
        // snapped line is highlighted.
        gridPaint.setColor(gridColor);

        boolean drawing;

        drawing = true;
        // Example with a height of 1920 and a cell of 480: this loop draws 1440 and 1920, then
        // stops at 2400; the upward loop draws 480 and 0, then stops at -480.
        int py = halfHeight;
        while (drawing) {
            py += gridCellHeight;
            // The line index is its distance from the centre in cells: 1440 gives (1440 - 960) /
            // 480 = 1.
            if ((py - getHeight() / 2) / gridCellHeight == snappedRow) {
                gridPaint.setColor(centerGridColor);
            }
            // A line exactly on the edge is still drawn; only a position past it ends the loop.
            if (py > canvas.getHeight()) {
                drawing = false;
            } else {
                drawGridLine(0, py, canvas.getWidth(), py, canvas);
            }
            gridPaint.setColor(gridColor);
        }
        drawing = true;
        py = halfHeight;
        while (drawing) {
            py -= gridCellHeight;
            if ((py - getHeight() / 2) / gridCellHeight == snappedRow) {
                gridPaint.setColor(centerGridColor);
            }
            if (py < 0) {
                drawing = false;
            } else {
                drawGridLine(0, py, canvas.getWidth(), py, canvas);
            }
            gridPaint.setColor(gridColor);
        }


        drawing = true;
        int px = halfWidth;
        while (drawing) {
            px += gridCellWidth;
            if ((px - getWidth() / 2) / gridCellWidth == snappedColumn) {
                gridPaint.setColor(centerGridColor);
            }
            if (px > canvas.getWidth()) {
                drawing = false;
            } else {
                drawGridLine(px, 0, px, canvas.getHeight(), canvas);
            }
            gridPaint.setColor(gridColor);
        }

        drawing = true;
        px = halfWidth;
        while (drawing) {
            px -= gridCellWidth;
            if ((px - getWidth() / 2) / gridCellWidth == snappedColumn) {
                gridPaint.setColor(centerGridColor);
            }
            if (px < 0) {
                drawing = false;
            } else {
                drawGridLine(px, 0, px, canvas.getHeight(), canvas);
            }
            gridPaint.setColor(gridColor);
        }

    }


    /**
     * The down position, used as the drag origin by moveSticker and scaleStickerByTouch and by the
     * tap-distance test in onUpTouch.
     */
    protected float touchX;
    protected float touchY;
    /**
     * Scratch space for the selection's eight corner coordinates, refilled by every drawSelection.
     */
    protected final float[] stickerPoints = new float[8];
    /**
     * The selection's matrix captured at the down; move handlers start from it each time, so
     * errors from one move do not add up.
     */
    protected final Matrix initialMatrix = new Matrix();
    /**
     * Working matrix rebuilt from initialMatrix on each move, then handed to the sticker with
     * setMatrix.
     */
    protected final Matrix touchMatrix = new Matrix();
    private final RectF layoutRect = new RectF();
    /**
     * Reused buffers that keep drawing and touch paths free of allocations; they are not safe for
     * nested calls that use the same buffer.
     */
    private final Matrix tmpMatrix = new Matrix();
    private final float[] tmpPoints = new float[8];
    private final float[] tmpFloats = new float[2];
    private final PointF tmpPoint = new PointF();
    private final float[] tmpPointPair = new float[2];
    /**
     * Centre of the selection at the down; moveSticker adds the finger offset to it to predict the
     * new centre for snapping.
     */
    private PointF touchOffset;
    /**
     * Pivot shared by rotate and scale. The sticker's centre is stored here on a down, the
     * two-finger midpoint on a second finger, and the sticker's centre again by the rotate and
     * resize-by-name methods.
     */
    protected PointF midPoint = new PointF();
    /**
     * Baseline distance: from the pivot to the finger for icon scaling, or between the fingers for
     * ZOOM.
     */
    protected float scaleDistance = 0f;
    protected int touchMode = NONE;
    /**
     * The icon found at the down, which receives move and up events while touchMode is ICON.
     */
    private StickerIcon touchedIcon;
    private float startAngle = 0f;

    /**
     * When true, moveSticker pulls the selection's centre back inside the view after each move.
     */
    private boolean limitToBounds = false;

    private boolean showBorder = false;

    /**
     * Uptime of the previous up of any gesture, not only of taps.
     */
    private long lastClickTime = 0;
    private int clickDelayTime = DEFAULT_CLICK_DELAY_MS;
    /**
     * Starts true; it changes which stickers can be picked, which icons show, and whether
     * placeholder and bitmap stickers get their own touch handling.
     */
    private boolean layerMode = true;

    private boolean showWatermark = false;
    private Bitmap watermarkBitmap;
    /**
     * True from a down on the watermark until the matching up or cancel.
     */
    private boolean watermarkPressed;

    /**
     * The other icon lists chosen by getIconForCurrent; their contents are replaced by the
     * setters, never the lists themselves.
     */
    private List<StickerIcon> stickerIcons = new ArrayList<>();
    private List<StickerIcon> staticIcons = new ArrayList<>();
    private List<StickerIcon> cloudIcons = new ArrayList<>(); // icons for cloud stickers
    /**
     * Default icon set; also used when nothing is selected.
     */
    protected final List<StickerIcon> icons = new ArrayList<>(4);

    /**
     * From XML; turns the selection frame on. The grid border is the separate showBorder.
     */
    protected final boolean showBorderFlag;
    /**
     * From XML; when true, onDownTouch moves a touched sticker to the end of the list so it draws
     * on top.
     */
    private final boolean bringToFrontOnTouch;
    private final int touchSlop;

    private int padding;

    /**
     * Picks the icon set by sticker type; the order of the checks matters because a sticker that
     * matches more than one type gets the first matching set. Striped stickers get no icons
     * outside layer mode.
     */
    private List<StickerIcon> getIconForCurrent() {
        Sticker sticker = getCurrentSticker();
        // The empty list is new on each call, so nothing ever hits or draws on it.
        if (sticker instanceof StripedSticker) {
            // Striped stickers only use static icons in layered mode
            return layerMode ? staticIcons : new ArrayList<>();
        } else if (sticker instanceof DefaultBitmapSticker) {
            // DefaultBitmapSticker is tested before BitmapSticker, so a sticker that is both gets
            // the cloud icons.
            return cloudIcons;
        } else if (sticker instanceof BitmapSticker) {
            return layerMode ? icons : stickerIcons;
        } else {
            return icons;
        }
    }

    /**
     * Scales point a toward the origin by 1 - shiftX / |b - a|. Example: a = (100, 0), b = (200,
     * 0) and shiftX = 10 give a ratio of 0.9 and the point (90, 0).
     */
    private float[] shrinkPoint(float xa, float ya, float xb, float yb, float shiftX) {
        float lengthOfA = VectorUtils.length(new float[]{xb - xa, yb - ya});
        float ratio = 1f - shiftX / lengthOfA;
        float[] returnPoint = new float[2];
        returnPoint[0] = xa * ratio;
        returnPoint[1] = ya * ratio;
        return returnPoint;
    }

    /**
     * Fills dst, which needs at least 8 floats, with the sticker's corners mapped to view space; a
     * null sticker gives all zeros.
     */
    public void getStickerPoints(@Nullable Sticker sticker, @NonNull float[] dst) {
        if (sticker == null) {
            Arrays.fill(dst, 0f);
            return;
        }
        // Corners are taken in the sticker's own space, then mapped through its matrix by
        // mapPointsInto.
        sticker.getCornerPoints(tmpPoints);
        sticker.mapPointsInto(dst, tmpPoints);
    }

    @NonNull
    public float[] getStickerPoints(@Nullable Sticker sticker) {
        float[] points = new float[8];
        getStickerPoints(sticker, points);
        return points;
    }

    /**
     * Moves the sticker to the center of the view and scales it to half of the best fit.
     */
    protected void scaleToBestFit(@Nullable Sticker sticker) {
        // Replaces the sticker's matrix with a fresh one that centres it and scales it about the
        // view centre to half the chosen fit.
        tmpMatrix.reset();
        float width = getWidth();
        float height = getHeight();
        float stickerWidth = sticker.getWidth();
        float stickerHeight = sticker.getHeight();
        tmpMatrix.postTranslate((width - stickerWidth) / 2f, (height - stickerHeight) / 2f);
        // The axis is picked by comparing the view's width and height, not the two ratios. For
        // example, a 1080x1920 view and a 540x1080 sticker use 1080 / 540 = 2, halved to 1.
        float minScale = width < height ? width / stickerWidth : height / stickerHeight;
        tmpMatrix.postScale(minScale / 2f, minScale / 2f, width / 2f, height / 2f);
        sticker.getMatrix().reset();
        sticker.setMatrix(tmpMatrix);
        invalidate();
    }

    /**
     * Scans from the top sticker down and returns the first hit that can be picked: in layer mode
     * locked stickers are skipped, and outside it striped stickers are skipped. It reads touchX
     * and touchY, so the touch point must be stored first.
     */
    @Nullable
    protected Sticker findStickerAtTouch() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (isStickerHit(stickers.get(i), touchX, touchY)) {
                // A locked sticker under an unlocked one does not block the lower sticker from
                // being found.
                if (layerMode) {
                    if (!stickers.get(i).isLocked()) {
                        return stickers.get(i);
                    }
                } else if (!(stickers.get(i) instanceof StripedSticker)) {
                    return stickers.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Hit-test a sticker against a point using its quadrilateral.
     *
     * @param sticker sticker to test
     * @param x       x coordinate in view space
     * @param y       y coordinate in view space
     * @return true if the point lies within the sticker
     */
    protected boolean isStickerHit(@NonNull Sticker sticker, float x, float y) {
        // The point goes into the shared tmpPointPair, so no array is allocated for each test.
        tmpPointPair[0] = x;
        tmpPointPair[1] = y;
        return sticker.contains(tmpPointPair);
    }

    /**
     * Find an icon whose hit circle contains the current touch point.
     *
     * @return the icon under the finger, or null if none
     */
    @Nullable
    protected StickerIcon findIconAtTouch() {
        // Returns the first icon in the current set whose stored centre is within its hit radius
        // of the touch point; the squared distance is compared with the radius raised to
        // ICON_RADIUS_SCALE. Positions come from the last drawSelection, so with nothing selected
        // the default icons can still match at their last drawn spots.
        for (StickerIcon icon : getIconForCurrent()) {
            float x = icon.getX() - touchX;
            float y = icon.getY() - touchY;
            // Example: a radius of 30 and a touch 20 px away on both axes give 800 <= 900, which
            // is a hit.
            if (x * x + y * y <= Math.pow(icon.getHitRadius(), ICON_RADIUS_SCALE)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Only placeholders outside layer mode are told about a two-finger scale start.
     */
    protected void notifyScaleStart(PointF pt) {
        if (getCurrentSticker() instanceof PlaceholderSticker && !layerMode) {
            PlaceholderSticker ps = (PlaceholderSticker) getCurrentSticker();
            ps.beginScale(pt);
        }

    }

    /**
     * Asks the edit listener for content only when the selected placeholder is still empty and
     * layer mode is off.
     */
    protected void notifyEditRequested(MotionEvent event) {
        if (getCurrentSticker() instanceof PlaceholderSticker && !layerMode) {
            BitmapSticker sticker = (PlaceholderSticker) getCurrentSticker();
            if (editListener != null && sticker.getBitmap() == null) {
                editListener.onEditRequested(sticker);
            }
        }
    }

    /**
     * Outside layer mode, a double tap on a placeholder toggles its edit mode.
     */
    protected void handleDoubleTap(MotionEvent me) {
        if (getCurrentSticker() instanceof PlaceholderSticker && !layerMode) {
            PlaceholderSticker ps = (PlaceholderSticker) getCurrentSticker();
            ps.toggleEditMode(me);
        }
    }

    /**
     * Updates the selection through onDownTouch first, so the placeholder check below sees the
     * sticker just touched.
     */
    protected boolean handleTouchDown(@NonNull MotionEvent event) {
        boolean r = onDownTouch(event);
        // Icon drags are not passed on, so a placeholder does not also start its own drag.
        if (getCurrentSticker() instanceof PlaceholderSticker && !layerMode && touchMode != ICON) {
            PlaceholderSticker ps = (PlaceholderSticker) getCurrentSticker();
            ps.onTouchDown(event);
        }
        return r;
    }

    /**
     * Sends each move to the handler for the mode chosen at the down or at the second finger; NONE
     * and CLICK ignore moves.
     */
    protected void onTouchMove(@NonNull MotionEvent event) {
        switch (touchMode) {
            case ZOOM:
                scaleAndRotate(event);
                break;
            case GRID:
                moveSticker(event);
                break;
            case ICON:
                if (currentSticker != null && touchedIcon != null) {
                    touchedIcon.onActionMove(this, event);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works out tap, double tap and release from the gesture's mode, then resets the mode, the
     * grid and lastClickTime.
     */
    protected void onUpTouch(@NonNull MotionEvent event) {
        long currentTime = SystemClock.uptimeMillis();
        // The touched icon gets the up only if it owned the gesture.
        if (touchMode == ICON && touchedIcon != null && currentSticker != null) {
            touchedIcon.onActionUp(this, event);
        }
        if (touchMode == GRID) {
            // A tap means the finger moved less than touchSlop on both axes from the down point.
            if (Math.abs(event.getX() - touchX) < touchSlop && Math.abs(event.getY() - touchY) < touchSlop && currentSticker != null) {
                touchMode = CLICK;
                notifyEditRequested(event);
                if (operationListener != null) {
                    operationListener.onStickerClicked(currentSticker);
                }
                if (stickerStateListener != null) {
                    stickerStateListener.onStickerSelected(currentSticker);
                }
                // Example with a delay of 200: a previous up at 1000 and this up at 1150 are 150
                // apart, which counts as a double tap.
                if (currentTime - lastClickTime < clickDelayTime) {
                    handleDoubleTap(event);
                    if (operationListener != null) {
                        operationListener.onStickerDoubleTapped(currentSticker);
                    }
                }
            }
        }
        // A tap has already switched the mode to CLICK, so only real drags report a release here.
        if (touchMode == GRID) {
            if (currentSticker != null) {
                if (operationListener != null) {
                    operationListener.onStickerReleased(currentSticker);
                }
            }
        }
        touchMode = NONE;
        // Updated on every up, drags included, so a tap soon after a drag can count as a double
        // tap.
        lastClickTime = currentTime;

        gridVisible = false;
        invalidate();
        // A placeholder outside layer mode gets every up, after the view's own handling.
        if (getCurrentSticker() instanceof PlaceholderSticker && !layerMode) {
            PlaceholderSticker ps = (PlaceholderSticker) getCurrentSticker();
            ps.onTouchUp(event);
        }

    }

    /**
     * Sets up a new gesture. It measures the finger against the centre of the sticker selected so
     * far, looks for an icon, and only then may change the selection. It returns false when the
     * gesture should be let go: a locked sticker in layer mode, or a tap on empty space.
     */
    protected boolean onDownTouch(@NonNull MotionEvent event) {
        touchMode = GRID;
        touchX = event.getX();
        touchY = event.getY();
        // The pivot, distance and angle relate to the previous selection; icon drags such as
        // rotate and scale measure against them.
        midPoint = getCenterPoint();
        scaleDistance = distance(midPoint.x, midPoint.y, touchX, touchY);
        startAngle = angle(midPoint.x, midPoint.y, touchX, touchY);
        // Icons are looked up for the previous selection, since the icons on screen belong to it.
        touchedIcon = findIconAtTouch();
        if (touchedIcon != null) {
            // With no selection, an icon hit just selects the sticker under the finger, without
            // starting an icon drag.
            if (currentSticker == null) {
                currentSticker = findStickerAtTouch();
            } else if (layerMode) {
                if (!currentSticker.isLocked()) {
                    touchMode = ICON;
                    touchedIcon.onActionDown(this, event);
                }
            } else if (currentSticker instanceof PlaceholderSticker || currentSticker instanceof StickerText || currentSticker instanceof DefaultBitmapSticker) {
                touchMode = ICON;
                touchedIcon.onActionDown(this, event);
            }
        } else {
            currentSticker = findStickerAtTouch();
        }

        if (currentSticker != null) {
            // The gesture is let go, but currentSticker stays set to the locked sticker.
            if (currentSticker.isLocked() && layerMode) {
                return false;
            }
            // The grid shows during plain drags and for icons whose event is an IconEvent.
            if (touchedIcon == null || touchedIcon.getIconEvent() instanceof IconEvent) {
                gridVisible = true;
            }
            // Snapshot for the move handlers, taken after the selection is final.
            initialMatrix.set(currentSticker.getMatrix());
            // Stores the centre for moveSticker's snap prediction.
            touchOffset = currentSticker.getCenter();
            // Moving the sticker to the end of the list raises it to the top of both drawing and
            // hit testing.
            if (bringToFrontOnTouch) {
                stickers.remove(currentSticker);
                stickers.add(currentSticker);
            }
            if (operationListener != null) {
                operationListener.onStickerSelected(currentSticker);
            }
        }

        // An empty tap clears the selection for both listeners and lets the gesture go.
        if (touchedIcon == null && currentSticker == null) {
            invalidate();
            if (operationListener != null) {
                operationListener.onSelectionCleared();
            }
            if (stickerStateListener != null) {
                stickerStateListener.onStickerSelected(null);
            }
            return false;
        }

        invalidate();
        return true;
    }


    /**
     * Outside layer mode placeholders move their content themselves. For other stickers the new
     * position is initialMatrix plus the finger offset, and each axis snaps to a grid line within
     * SNAP_THRESHOLD of the predicted centre.
     */
    protected void moveSticker(MotionEvent event) {
        // Layer mode is tested first, so in layer mode placeholders are dragged like other
        // stickers.
        if (!layerMode && getCurrentSticker() instanceof PlaceholderSticker) {
            PlaceholderSticker ps = (PlaceholderSticker) getCurrentSticker();
            ps.moveWithTouch(event);
        } else {
            if (currentSticker != null) {
                touchMatrix.set(initialMatrix);
                // Predicted centre: the centre at the down plus the distance the finger has moved.
                float projectedX = (event.getX() - touchX) + touchOffset.x;
                float projectedY = (event.getY() - touchY) + touchOffset.y;

                // Index of the nearest vertical line. Example with a width of 1080 and a cell of
                // 270: a predicted x of 813 gives round(273 / 270) = 1, which is the line at 810.
                int xgridTest = Math.round((projectedX - getWidth() / 2) * 1.0f / gridCellWidth);

                int xGridLine = xgridTest * gridCellWidth + getWidth() / 2;

                // The prediction is 3 px from that line, within the 5 px threshold, so the move
                // snaps to it.
                if (Math.abs(projectedX - xGridLine) <= SNAP_THRESHOLD) {
                    // snap to the vertical grid line
                    snappedColumn = xgridTest;
                    snapCenterX = snappedColumn == 0;

                    // Moves the centre exactly onto the line: the line position minus the centre
                    // at the down.
                    touchMatrix.postTranslate((getWidth() / 2f) + (snappedColumn * gridCellWidth) - touchOffset.x, 0);


                } else {
                    touchMatrix.postTranslate(event.getX() - touchX, 0);
                    // Not near a line: follow the finger, and use MAX_VALUE so no column is
                    // highlighted.
                    snappedColumn = Integer.MAX_VALUE;
                    snapCenterX = false;

                }


                // The y axis is snapped on its own, so a drag can lock to one line and still move
                // freely along the other axis.
                int ygridTest = Math.round((projectedY - getHeight() / 2) * 1.0f / gridCellHeight);
                int yGridLine = ygridTest * gridCellHeight + getHeight() / 2;


                if (Math.abs(projectedY - yGridLine) <= SNAP_THRESHOLD) {
                    // snap to the horizontal grid line
                    snappedRow = ygridTest;
                    snapCenterY = snappedRow == 0;

                    touchMatrix.postTranslate(0, (getHeight() / 2f) + (snappedRow * gridCellHeight) - touchOffset.y);


                } else {
                    touchMatrix.postTranslate(0, event.getY() - touchY);
                    snapCenterY = false;
                    snappedRow = Integer.MAX_VALUE;

                }

                currentSticker.setMatrix(touchMatrix);

                // Runs after the matrix is set, so the bounds check sees the snapped position.
                if ((limitToBounds)) {
                    keepInsideBounds(currentSticker);
                }

            }

        }
    }


    /**
     * Clears the selection only when it is a text sticker; no listener is notified.
     */
    public void clearSelectedText() {
        if (currentSticker instanceof StickerText) {
            currentSticker = null;
            invalidate();
        }
    }

    /**
     * Drops the selection and redraws without notifying any listener.
     */
    public void clearSelection() {
        currentSticker = null;
        invalidate();
    }

    /**
     * Outside layer mode, bitmap stickers scale themselves by the finger-distance ratio. Otherwise
     * the matrix captured at the down is scaled and rotated about the two-finger midpoint.
     */
    protected void scaleAndRotate(MotionEvent event) {
        // In layer mode bitmap stickers take the shared matrix path instead.
        if (!layerMode && getCurrentSticker() instanceof BitmapSticker) {
            float newDistance = getTwoFingerDistance(event);
            BitmapSticker s = (BitmapSticker) getCurrentSticker();
            s.updateScale(event, newDistance / scaleDistance);
        } else {
            if (currentSticker != null) {
                float newDistance = getTwoFingerDistance(event);
                float newRotation = getTwoFingerAngle(event);
                touchMatrix.set(initialMatrix);
                // Example: fingers 200 px apart at the second down and 300 px apart now scale by
                // 1.5; then the change in the line's angle since that down, say 0 to 30 degrees,
                // is applied as rotation.
                touchMatrix.postScale(newDistance / scaleDistance, newDistance / scaleDistance, midPoint.x, midPoint.y); // scale bitmap
                touchMatrix.postRotate(newRotation - startAngle, midPoint.x, midPoint.y);

                currentSticker.setMatrix(touchMatrix);
            }

        }
    }

    /**
     * Keeps only the centre inside the view, so up to half the sticker can still hang over an
     * edge. Example: a centre at x = 1200 in a 1080 px view is moved by -120.
     */
    protected void keepInsideBounds(@NonNull Sticker sticker) {
        final int width = getWidth();
        final int height = getHeight();

        // Fills tmpPoint through the shared scratch buffers.
        sticker.getCenterInto(tmpPoint, tmpFloats, tmpPointPair);
        float moveX = 0f;
        float moveY = 0f;

        // Each axis is clamped on its own.
        if (tmpPoint.x > width) {
            moveX = width - tmpPoint.x;
        } else if (tmpPoint.x < 0) {
            moveX = -tmpPoint.x;
        }

        if (tmpPoint.y > height) {
            moveY = height - tmpPoint.y;
        } else if (tmpPoint.y < 0) {
            moveY = -tmpPoint.y;
        }

        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    /**
     * Works out the snap highlights from the selection's resting centre, for the border grid drawn
     * while no drag is active.
     */
    protected void updateSnapFlags() {
        Sticker c = currentSticker;
        if (c == null) return;

        float px = c.getCenter().x;
        float py = currentSticker.getCenter().y;

        // x
        int ix = Math.round((px - getWidth() / 2) * 1.0f / gridCellWidth);
        int cell = (ix * gridCellWidth) + getWidth() / 2;
        // Matches only when the truncated centre equals the line exactly: 540.7 truncates to 540
        // and is highlighted at 540, while 541.2 is not.
        if ((int) px == cell) {
            snappedColumn = ix;
            snapCenterX = snappedColumn == 0;
        } else {
            snappedColumn = Integer.MAX_VALUE;
            snapCenterX = false;
        }

        // y
        int iy = Math.round((py - getHeight() / 2) * 1.0f / gridCellHeight);
        int cell2 = (iy * gridCellHeight) + getHeight() / 2;
        if ((int) py == cell2) {
            snappedRow = iy;
            snapCenterY = snappedRow == 0;
        } else {
            snapCenterY = false;
            snappedRow = Integer.MAX_VALUE;
        }
    }

    /**
     * Rotates the selection using the pivot and start angle stored at the down.
     */
    public void rotateCurrentByTouch(@NonNull MotionEvent event) {
        rotateSticker(currentSticker, event);
    }

    /**
     * Rotate a sticker by a touch event, snapping to multiples of 90 degrees.
     */
    public void rotateSticker(@Nullable Sticker sticker, @NonNull MotionEvent event) {
        // Rotates by the finger's angle change about midPoint, but snaps to the nearest multiple
        // of 90 degrees when the resulting angle is within 2 degrees of it.
        if (sticker != null) {

            // The finger's angle around the pivot; the change from startAngle gives the turn.
            final float newAngle = angle(midPoint.x, midPoint.y, event.getX(), event.getY());
            touchMatrix.set(initialMatrix);
            double currDelta = MatrixUtils.diffAngle(newAngle, startAngle);
            double curInit = MatrixUtils.getAngle(sticker.getMatrix());
            double baseInit = MatrixUtils.getAngle(initialMatrix);
            // The absolute angle the sticker would reach. The remainder keeps its sign, so
            // negative angles stay negative.
            double delta = (currDelta + baseInit) % 360;
            // The nearest multiple of 90. Example: a start angle of 10 and a finger turn of 79
            // give 89, rounded to 90.
            double remainder = (int) (Math.round(delta / 90) * 90L) % 360;

            // In the example, |89 - 90| = 1, within 2, so the turn snaps; the 360 test also
            // catches angles close to a full turn.
            if ((Math.abs(delta - remainder) <= 2) || (Math.abs(delta - 360) <= 2)) {
                double finalz;

                // A current angle of 358 or more snaps to a full turn instead of the rounded
                // remainder.
                if (curInit >= 358d) {
                    finalz = 360 - baseInit;

                } else {
                    finalz = remainder - baseInit;
                }

                touchMatrix.postRotate((float) finalz, midPoint.x, midPoint.y);

            } else {
                // Outside the snap window the sticker follows the finger's raw angle change.
                touchMatrix.postRotate(newAngle - startAngle, midPoint.x, midPoint.y);
            }

            currentSticker.setMatrix(touchMatrix);
        }
    }

    /**
     * The angle of pointer 0 as seen from pointer 1, or 0 with fewer than two pointers.
     */
    protected float getTwoFingerAngle(@Nullable MotionEvent event) {

        if (event != null && event.getPointerCount() >= 2) {
            return angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        }
        return 0f;
    }

    /**
     * calculate Distance in two fingers
     *
     * @param event MotionEvent received from {@link #onTouchEvent}
     * @return calculated Distance
     */
    protected float getTwoFingerDistance(@Nullable MotionEvent event) {
        // Returns 0 with fewer than two pointers; a zero baseline then makes later scale ratios
        // divide by zero.
        if (event == null || event.getPointerCount() < 2) {
            return 0f;
        }
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * calculate mid point of two fingers
     *
     * @param event MotionEvent received from {@link #onTouchEvent}
     * @return calculated mid point
     * use Global var PointF midPoint
     */
    @NonNull
    protected PointF getMidPoint(@Nullable MotionEvent event) {
        // Writes into the shared midPoint and returns that same object, so callers that keep it
        // see later changes.
        if (event == null || event.getPointerCount() < 2) {
            midPoint.set(0f, 0f);
            return midPoint;
        }
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        midPoint.set(x, y);
        return midPoint;
    }

    /**
     * Also returns the shared midPoint, set to the selection's centre or to (0,0) when nothing is
     * selected.
     */
    @NonNull
    protected PointF getCenterPoint() {
        if (currentSticker == null) {
            midPoint.set(0f, 0f);
            return midPoint;
        }
        currentSticker.getCenterInto(midPoint, tmpFloats, tmpPointPair);
        return midPoint;
    }

    /**
     * calculate rotation angle in two fingers
     *
     * @param xFirst  point x of first finger
     * @param yFirst  point y of first finger
     * @param xSecond point x of second finger
     * @param ySecond point y of second finger
     * @return calculated rotation angle
     */
    protected float angle(float xFirst, float yFirst, float xSecond, float ySecond) {
        // The result is in degrees, from -180 to 180, with screen y pointing down. Example: (0,0)
        // against (10,10) gives atan2(-10, -10) = -135.
        float deltaX = xFirst - xSecond;
        float deltaY = yFirst - ySecond;
        double radian = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radian);
    }

    /**
     * calculate Euclidean distance
     *
     * @param x1 point x of first finger
     * @param y1 point y of first finger
     * @param x2 point x of second finger
     * @param y2 point y of second finger
     * @return calculated Euclidean distance
     */
    protected float distance(float x1, float y1, float x2, float y2) {
        // Computed in double precision, then narrowed to float.
        double deltaX = x1 - x2;
        double deltaY = y1 - y2;
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Takes effect on the next touch or draw; nothing is redrawn here.
     */
    public void setLayerMode(boolean layerMode) {
        this.layerMode = layerMode;
    }

    /**
     * Returns the live list, so changes made through it bypass the listeners and the redraw.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Current sticker that is being edited. This is either the last
     * sticker to be interacted with or a sticker that is selected while
     * editing.
     */
    public @Nullable
    Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * @return this for chaining
     */
    @NonNull
    public StoryView setLimitToBounds(boolean limitToBounds) {
        // postInvalidate lets this setter be called from any thread.
        this.limitToBounds = limitToBounds;
        postInvalidate();
        return this;
    }

    public boolean isLimitToBounds() {
        return limitToBounds;
    }

    public boolean isLayerMode() {
        return layerMode;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public boolean isDispatchToChild() {
        return dispatchToChild;
    }

    /**
     * When false, onInterceptTouchEvent takes every gesture from the children.
     */
    public void setDispatchToChild(boolean dispatchToChild) {
        this.dispatchToChild = dispatchToChild;
    }


    /**
     * @return this for chaining
     */
    @NonNull
    public StoryView setStickersLocked(boolean locked) {
        // Redraws so the selection frame and icons appear or disappear at once.
        stickersLocked = locked;
        invalidate();
        return this;
    }

    /**
     * @return true if no stickers have been added to the StoryView
     */
    public boolean isEmpty() {
        return getStickerCount() == 0;
    }

    /**
     * Indicates if the grid is shown while editing.
     */
    public boolean isEditing() {
        return gridVisible;
    }

    /**
     * The next down or up overwrites this, and it does not redraw by itself.
     */
    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
    }

    /**
     * Indicates if stickers are locked or not.
     */
    public boolean isStickersLocked() {
        return stickersLocked;
    }

    /**
     * Sizes the icons first, then replaces the contents of the default set.
     */
    public void setIcons(@NonNull List<StickerIcon> icons) {
        for (StickerIcon icon : icons) {
            icon.setIconSize(iconSize);
        }
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * Sets the icons used for bitmap stickers outside layer mode; they are sized after being
     * added, which gives the same result.
     */
    public void setImageIcons(List<ImageIcon> imageIcons) {
        stickerIcons.clear();
        stickerIcons.addAll(imageIcons);
        for (StickerIcon icon : imageIcons) {
            icon.setIconSize(iconSize);
        }
        invalidate();
    }

    /**
     * Sets the icons used for striped stickers in layer mode.
     */
    public void setStaticImageIcon(List<StickerIcon> imageIcons) {
        staticIcons.clear();
        staticIcons.addAll(imageIcons);
        for (StickerIcon icon : imageIcons) {
            icon.setIconSize(iconSize);
        }
        invalidate();
    }


    /**
     * Whether the border grid is enabled.
     */
    public boolean isGridEnabled() {
        return showBorder;
    }

    /**
     * 设置Grid为visible
     *
     * @param showBorder true to indicate this View should show the grid borders
     */
    public void setShowBorder(boolean showBorder) {
        // Takes effect on the next draw; nothing is redrawn here.
        this.showBorder = showBorder;
    }

    /**
     * 设置网格颜色
     *
     * @param gridColor 网格颜色
     */
    public void setGridColor(int gridColor) {
        // Read by drawGrid on the next draw; no redraw is requested.
        this.gridColor = gridColor;
    }

    public int getGridColor() {
        return this.gridColor;
    }

    public void setCenterGridColor(int centerGridColor) {
        this.centerGridColor = centerGridColor;
    }

    public int getCenterGridColor() {
        return this.centerGridColor;
    }

    /**
     * Restores the default grid colors and paint and removes all stickers.
     */
    public void resetGridAndStickers() {
        // Unlike removeAllStickers, it leaves currentSticker in place and notifies no listener.
        gridColor = Color.BLACK;
        centerGridColor = Color.RED;
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(CENTER_LINE_WIDTH_PX);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{CENTER_DASH_ON_PX, CENTER_DASH_OFF_PX}, 0));
        gridPath = new Path();
        // Stickers are dropped without onDetached or a redraw.
        stickers.clear();
    }


    public int getPadding() {
        return padding;
    }


    /**
     * Overloads View.setPadding with a single value that only getPadding reads; layout padding is
     * not changed.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Sets the maximum delay between two clicks for them to count as a double tap.
     *
     * @return this for chaining
     */
    @NonNull
    public StoryView setClickDelayTime(int clickDelayTime) {
        // A larger value lets slower taps count as double taps in onUpTouch.
        this.clickDelayTime = clickDelayTime;
        return this;
    }

    public int getMinClickDelayTime() {
        return clickDelayTime;
    }

    /**
     * Touch modes.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface ActionMode {
        /**
         * Mirrors the touchMode constants; DRAG has the same value as GRID.
         */
        int NONE = 0;
        int DRAG = 1;
        int ZOOM = 2;
        int ICON = 3;
        int CLICK = 4;
    }

    /**
     * The background bitmap.
     *
     * @return the background bitmap.
     */
    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * The current background color.
     *
     * @return the current background color.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }


    /**
     * Returns this so calls can be chained.
     */
    public StoryView setStickerEditListener(StickerEditListener listener) {
        editListener = listener;
        return this;
    }

    /**
     * Casts the selection to BitmapSticker, so it needs a bitmap sticker or null as the current
     * selection; any other type fails the cast.
     */
    public void notifyEditListener() {
        if (editListener != null) {
            editListener.onEditRequested(((BitmapSticker) getCurrentSticker()));
        }
    }

    @StoryBackground.Mode
    public int getBackgroundMode() {
        return backgroundMode;
    }

    /**
     * Set the view background to a specific bitmap.
     * Will cause a redraw of the view.
     */

    public void setBackgroundBitmap(Bitmap bitmap) {

        // Cleanup previous bitmap
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            // The previous bitmap is recycled, so no caller may keep drawing it. A null bitmap
            // clears the background.
            backgroundBitmap.recycle();
        }

        // Assign new bitmap
        backgroundBitmap = bitmap;
        // backgroundSrc spans the whole bitmap, or is empty for null, before being fitted to the
        // current view size.
        backgroundSrc = bitmap == null ? new RectF() : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Update & Draw
        updateBackgroundRect(getWidth(), getHeight());
        invalidate();
    }

    public void setStickerStateListener(StickerLayers.StickerStateListener l) {
        this.stickerStateListener = l;
    }

    public StoryView addStickerToList(Sticker sticker) {
        // Appends without positioning, selecting, onStickerAdded or a redraw; only the state
        // listener is told.
        stickers.add(sticker);

        if (stickerStateListener != null) {
            stickerStateListener.onStickersChanged(this.stickers);

        }
        return this;
    }

    public void saveToFile(@NonNull File file) {
        // Exporting clears the selection as a side effect. An IllegalArgumentException or
        // IllegalStateException from creating, writing or scanning the file is swallowed, so the
        // caller cannot tell that the save failed.
        try {
            Bitmap bitmap = exportBitmap();
            MatrixUtils.saveBitmap(file, bitmap);
            MatrixUtils.scanFile(getContext(), file);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Saving failures are ignored.
        }
    }

    /**
     * 导出bitmap对应导出时需要不绘制控制点
     *
     * @return the exported bitmap
     */
    @NonNull
    public Bitmap exportBitmap() {
        // Clearing the selection before drawing keeps the frame and icons out of the image; the
        // selection stays cleared afterwards.
        currentSticker = null;

        // The bitmap has the view's size, and createBitmap throws IllegalArgumentException when
        // the view has zero size.
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // draw runs the whole view pipeline, so children, the watermark, empty placeholders and
        // any visible grid are all included.
        this.draw(canvas);
        return bitmap;
    }

    /**
     * 导出缩放后的bitmap
     *
     * @param deWidth int
     * @return bitmap the converted bitmap
     */
    public Bitmap exportBitmapScaled(int deWidth) {

        // Draws only the background and the stickers, scaled to the requested width, without
        // children or grid and with empty placeholders skipped; the selection is cleared so no
        // frame is drawn.
        currentSticker = null;


        // Example: a 1080x1920 view gives a ratio of 0.5625, so a width of 540 gives a height of
        // 960 and a scale of 0.5.
        float vRatio = 1.0f * getWidth() / getHeight();

        int deHeight = (int) (deWidth / vRatio);

        // Returns null for sizes of zero or less, for example when the view is not laid out yet.
        if (deWidth <= 0 || deHeight <= 0) {
            return null;
        }

        final Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(deWidth, deHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        final Canvas canvas = new Canvas(bitmap);
        // The canvas is scaled by width alone; the height follows from the view's aspect ratio.
        float sizeRatio = deWidth * 1.0f / getWidth();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.preScale(sizeRatio, sizeRatio);
        canvas.concat(scaleMatrix);
        // Same drawing calls as the screen, with exporting set so empty placeholders are left out.
        drawBackground(canvas);
        drawStickers(canvas, true);
        return bitmap;
    }

    public Bitmap exportBitmapWithoutWatermark() {
        // Hides the watermark only for this export and then restores the previous setting.
        boolean prevShowWatermark = showWatermark;
        showWatermark = false;
        Bitmap bitmap = exportBitmap();
        showWatermark = prevShowWatermark;
        return bitmap;
    }

    public void setSelectSticker(Sticker sticker) {
        // Sets the selection without redrawing or notifying any listener.
        currentSticker = sticker;
    }

    public float getColorTone() {
        return colorTone;
    }

    public void setColorTone(float colorTone) {
        this.colorTone = colorTone;
        // The background filter is rebuilt only while tone is enabled; striped stickers pick up
        // the new tone on the next draw, and nothing is redrawn here.
        backgroundPaint.setColorFilter(backgroundHaveTone ? buildToneFilter(colorTone) : null);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stores the colour for mode 0 without calling super, so the View's own background
        // drawable is untouched; nothing is redrawn.
        this.backgroundColor = color;
    }

    public void setBackgroundMode(@StoryBackground.Mode int backgroundMode) {
        // Takes effect on the next draw.
        this.backgroundMode = backgroundMode;
    }

    public boolean isBackgroundHaveTone() {
        return backgroundHaveTone;
    }

    public void setBgHaveTone(boolean bgHaveTone) {
        // Sets only the flag; unlike setBackgroundHaveTone, the paint's filter is left as it was.
        this.backgroundHaveTone = bgHaveTone;
    }

    public void setBackgroundHaveTone(boolean backgroundHaveTone) {
        this.backgroundHaveTone = backgroundHaveTone;
        // Applies or removes the tone filter on the background paint at once.
        backgroundPaint.setColorFilter(backgroundHaveTone ? buildToneFilter(colorTone) : null);
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
        // The watermark is decoded once on first use and then kept.
        if (showWatermark && watermarkBitmap == null) {
            watermarkBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.WATERMARK);
        }
        invalidate();
    }

    public void setOnWatermarkClickListener(@Nullable Runnable listener) {
        watermarkClickListener = listener;
    }

    public void release() {
        // The field keeps the recycled bitmap; setBackgroundBitmap checks isRecycled before
        // recycling it again.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        removeAllStickers();
    }

    public void setAllLock(boolean locked) {
        for (Sticker sticker : stickers) {
            // In layer mode locked stickers can no longer be picked by touch; nothing is redrawn
            // here.
            sticker.setLocked(locked);
        }
    }

    public void scaleCurrentWithTouch(@NonNull MotionEvent event) {
        Sticker sticker = getCurrentSticker();
        // Scales the selection from the touch position stored at the down.
        scaleStickerByTouch(sticker, event);
    }

    public void scaleStickerByTouch(@Nullable Sticker sticker, @NonNull MotionEvent event) {
        // Projects the finger onto the sticker's edges. The ratio of the current projection to the
        // one at the down gives the scale along each of the sticker's own axes, which is applied
        // with preScale to the matrix captured at the down.
        if (sticker != null) {

            if (sticker instanceof BitmapSticker) {
                // Initial scale factors read from initialMatrix, used to enforce the 48 px minimum
                // below.
                float scalex = sticker.getScale(initialMatrix); // initials width/orign  width
                float scaley = sticker.getScaleY(initialMatrix);// initial height/orign  height

                float[] mpoints = sticker.getPoints();
                PointF ia = new PointF(mpoints[0], mpoints[1]);
                PointF ib = new PointF(mpoints[2], mpoints[3]);
                PointF ic = new PointF(mpoints[4], mpoints[5]);

                // The top-edge vector (corner 1 to corner 2) measures width, and the left-edge
                // vector (corner 1 to corner 3) measures height.
                float[] vec1 = VectorUtils.subtract(ia, ib); // width
                float[] vec2 = VectorUtils.subtract(ia, ic); // height

                float minScaleTouch = 48; //px
                PointF curt = new PointF(event.getX(), event.getY());
                PointF prev = new PointF(touchX, touchY);

                // Example: with corner 1 at (0,0) and corner 2 at (200,0), a down at (200,0)
                // projects to 40000.
                float initialProjectionX = VectorUtils.dot(VectorUtils.subtract(ia, prev), vec1);
                float initialProjectionY = VectorUtils.dot(VectorUtils.subtract(ia, prev), vec2);

                float currenrProjectionX = VectorUtils.dot(VectorUtils.subtract(ia, curt), vec1);
                float currenrProjectionY = VectorUtils.dot(VectorUtils.subtract(ia, curt), vec2);

                // Continuing the example, a finger now at (300,0) projects to 60000, so the width
                // factor is 1.5.
                float newx = currenrProjectionX / initialProjectionX;
                float newy = currenrProjectionY / initialProjectionY;
                // A factor whose scaled size is 48 or less is raised to that minimum.
                if (!(Math.abs(newx * scalex) > minScaleTouch)) {
                    newx = minScaleTouch / scalex;
                }
                if (!(Math.abs(newy * scaley) > minScaleTouch)) {

                    newy = minScaleTouch / scaley;
                }


                // DefaultBitmapSticker keeps its aspect ratio by using the larger of the two
                // factors for both axes.
                if (sticker instanceof DefaultBitmapSticker) {
                    newx = Math.max(newx, newy);
                    newy = newx;
                }

                touchMatrix.set(initialMatrix);
                // preScale applies the factors in the sticker's own axes, so a rotated sticker
                // stretches along its edges.
                touchMatrix.preScale(newx, newy);
                sticker.setMatrix(touchMatrix);
            }

            // Text stickers stretch only horizontally; their height factor stays 1.
            if (sticker instanceof StickerText) {

                float scalex = sticker.getScale(initialMatrix); // initials width/orign  width
                float[] mpoints = sticker.getPoints();
                PointF ia = new PointF(mpoints[0], mpoints[1]);
                PointF ib = new PointF(mpoints[2], mpoints[3]);
                float[] vec1 = VectorUtils.subtract(ia, ib); // width

                float minScaleTouch = 48; //px
                PointF curt = new PointF(event.getX(), event.getY());
                PointF prev = new PointF(touchX, touchY);

                float initialProjectionX = VectorUtils.dot(VectorUtils.subtract(ia, prev), vec1);
                float currenrProjectionX = VectorUtils.dot(VectorUtils.subtract(ia, curt), vec1);

                float newx = currenrProjectionX / initialProjectionX;
                if (!(Math.abs(newx * scalex) > minScaleTouch)) {
                    newx = minScaleTouch / scalex;
                }

                touchMatrix.set(initialMatrix);
                // Text stickers keep their height and change only their width.
                touchMatrix.preScale(newx, 1);
                sticker.setMatrix(touchMatrix);

            }

        }
    }

    public void scaleCurrentSticker(@NonNull MotionEvent event) {
        scaleSticker(currentSticker, event);
    }

    public void scaleSticker(@Nullable Sticker sticker, @NonNull MotionEvent event) {
        if (sticker != null) {

            // A uniform scale: the finger's current distance from the pivot over its distance at
            // the down. Example: 150 against 100 scales by 1.5 about midPoint.
            final float newDistance = distance(midPoint.x, midPoint.y, event.getX(), event.getY());
            touchMatrix.set(initialMatrix);
            touchMatrix.postScale(newDistance / scaleDistance, newDistance / scaleDistance, midPoint.x, midPoint.y);
            currentSticker.setMatrix(touchMatrix);

        }
    }

    public void swapStickers(int then, int now) {
        // Indices at or past the list size are ignored.
        if (stickers.size() > then && stickers.size() > now) {
            Collections.swap(stickers, then, now);
            invalidate();
        }
    }

    public void moveStickerTo(int oldPos, int newPos) {
        // Removes the sticker, then inserts it at newPos in the shortened list. Example: A, B, C
        // with moveStickerTo(0, 2) gives B, C, A.
        if (stickers.size() > oldPos && stickers.size() >= newPos) {
            Sticker sth = stickers.get(oldPos);
            stickers.remove(oldPos);
            stickers.add(newPos, sth);
            invalidate();
        }

    }

    public void resizeAllStickers(int w, int h) {
        // Scales every sticker by the current width over the target width, for example 1080 / 540
        // = 2; text stickers are then auto-fitted. The view's own size does not change.
        final int currwidth = getWidth();
        final int currheight = getHeight();
        for (int i = 0; i < stickers.size(); i++) {
            final Sticker sticker = stickers.get(i);
            if (sticker != null) {
                // Text stickers go through scaleLayerSticker for the autoFit; all others scale
                // about the view origin.
                if (sticker instanceof StickerText) {
                    scaleLayerSticker(sticker, currwidth, currheight, w, h);
                } else {
                    scaleStickerByHeight(sticker, currwidth, currheight, w, h);

                }
            }
        }

    }

    public @Nullable
    OnStickerOperationListener getOnStickerOperationListener() {
        return operationListener;
    }

    public OnTransformListener getOnTransformListener() {
        return transformListener;
    }

}
