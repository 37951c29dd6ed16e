package com.solvenor.storymaker.animatedstory.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.AlphaAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BaseViewAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BgColorTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.TranslateAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.ViewAnimatorFactory;
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig;
import com.solvenor.storymaker.animatedstory.bean.animation.ParamDic;
import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType;
import com.solvenor.storymaker.animatedstory.bean.attachment.StickerAttachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.project.ProjectManager;
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ViewPivotHelper;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.utilis.EncryptShaderUtil;

import java.util.List;

/**
 * 管理图层列表的View
 * 可以添加文本框了
 */
public class StickerLayer extends FrameLayout implements OKStickerView.OperationListener {
    private static final String TAG = "StickerLayer";
    private final Context context;

    /**
     * Scale from template constraint values to edit-view pixels; addTextSticker and
     * addTemplateSticker multiply constraint x, y, width and height by it, and every background
     * constant and border width is multiplied by it too. Being static, one value serves every
     * StickerLayer.
     */
    public static float animationEditRadio;

    /**
     * Height in pixels of the animation area: containers are built at twice this, sticker y
     * positions add half of it, and onMove snaps to half of it.
     */
    public static float animationHeight;

    /**
     * Width in pixels of the animation area, used the same way as animationHeight on the
     * horizontal axis.
     */
    public static float animationWidth;

    /**
     * Per sticker id, the animators built by createAnimators, property animators first and the
     * text animator last; an id with none maps to null.
     */
    private SparseArray<BaseViewAnimator[]> animators;
    /**
     * Timeline giving duration, start time, the current layer (page) index and the project's
     * pages; page binding, updateVisibility and onDuplicate read it, so it must be set before they
     * run while stickers exist.
     */
    private ProjectTimeline animationAssist;
    /**
     * Per sticker id, the background view made by setupTextBg; stickers without a paramDic have no
     * entry.
     */
    private SparseArray<TextBgView> bgViews;
    /**
     * Receiver of sticker events; selectSticker and onEdit call it without a null check, so it
     * must be set before either runs.
     */
    private StickerLayerCallback callback;
    /**
     * 当前显示的文字框
     */
    private OKStickerView currentTextView;
    /**
     * Set to false whenever a sticker is selected or edited; no method here sets it back to true.
     */
    public boolean interactive = true;
    /**
     * Per sticker id, the container holding the sticker and its background; removing it from this
     * view removes both.
     */
    private SparseArray<FrameLayout> layouts;
    /**
     * Cleared together with interactive, and likewise never set back to true here.
     */
    public boolean editable = true;
    /**
     * Full-size overlay shown while a moved sticker is within 20 px of the center on either axis,
     * hidden on touch up and by prepareDraw.
     */
    private GuideLineView guideLine;
    /**
     * Created on the first hint and reused afterwards.
     */
    private TextView hintView;
    /**
     * Kept so that a new hint can cancel a fade still running.
     */
    private ObjectAnimator hintAnimator;
    /**
     * Image editors that onSelect deactivates when a sticker gets focus.
     */
    private List<ImageEditView> imageEditViews;
    /**
     * Reused to hold the inverse of a container's transform in dispatchToChild, so no Matrix is
     * allocated per touch event.
     */
    private final Matrix matrix = new Matrix();

    // For delegating touch events to the correct sticker layout
    private View selectedParent;
    /**
     * While null, the watermark neither consumes touches nor reacts to them.
     */
    @Nullable
    private Runnable onWatermarkClickListener;
    /**
     * Per sticker id, the OKStickerView; its index order is also the order in which touches are
     * hit-tested, last index first.
     */
    private SparseArray<OKStickerView> stickerViews;
    /**
     * Per sticker id, the model attachment.
     */
    private SparseArray<Attachment> stickers;
    /**
     * Controls both drawing in dispatchDraw and hits in isInWatermark.
     */
    private boolean showWatermark = false;
    /**
     * True from an ACTION_DOWN inside the watermark until the matching up or cancel; while true,
     * the whole gesture is consumed.
     */
    private boolean watermarkPressed = false;
    /**
     * Decoded once, on the first setShowWatermark(true).
     */
    private Bitmap watermark;
    /**
     * Starts far from any real time so the first setCurrentTime passes the 10000 threshold; a
     * first call with 0 differs by 100000.
     */
    private long currentTime = -100000;

    /**
     * Reset to false whenever a different sticker becomes current or the selection is cleared.
     */
    private boolean showVideoAdjustPanel = false;

    public static float getAnimationEditRadio() {
        return animationEditRadio;
    }

    /**
     * Affects stickers built and backgrounds placed after the call; sizes already applied to views
     * are not recomputed here.
     */
    public static void setAnimationEditRadio(float f) {
        StickerLayer.animationEditRadio = f;
    }

    public static float getAnimationHeight() {
        return animationHeight;
    }

    public static void setAnimationHeight(float f) {
        StickerLayer.animationHeight = f;
    }

    public static float getAnimationWidth() {
        return animationWidth;
    }

    public static void setAnimationWidth(float f) {
        StickerLayer.animationWidth = f;
    }

    public StickerLayer(Context context) {
        this(context, null);
    }

    public StickerLayer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * init runs here so the guide line and the five id maps exist before any sticker is added.
     */
    public StickerLayer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        init();
    }

    /**
     * Maps an event from this view's coordinates into the child's by subtracting the child's
     * layout position and adding this view's scroll. A child with an identity matrix gets the same
     * event, offset and then restored. Otherwise a copy is offset and multiplied by the inverse of
     * the child's matrix, which holds its translation, rotation and scale: a container laid out at
     * left 0 and moved by setX(100) turns x = 150 into 50. Returns whether the child consumed the
     * event.
     */
    private boolean dispatchToChild(MotionEvent motionEvent, View view) {
        if (view.getMatrix().isIdentity()) {
            float scrollX = getScrollX() - view.getLeft();
            float scrollY = getScrollY() - view.getTop();
            motionEvent.offsetLocation(scrollX, scrollY);
            boolean dispatchTouchEvent = view.dispatchTouchEvent(motionEvent);
            // The offset is undone because the caller goes on using this event, for other stickers
            // or for super.dispatchTouchEvent.
            motionEvent.offsetLocation(-scrollX, -scrollY);
            return dispatchTouchEvent;
        }

        // A copy is used since the matrix transform is not undone afterwards and the caller still
        // needs the original coordinates.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        event.offsetLocation(getScrollX() - view.getLeft(), getScrollY() - view.getTop());
        view.getMatrix().invert(matrix);
        event.transform(matrix);
        boolean dispatchTouchEvent = view.dispatchTouchEvent(event);
        // The obtained copy goes back to the pool once dispatched.
        event.recycle();
        return dispatchTouchEvent;
    }

    /**
     * Returns true when the watermark takes the event. A down counts only with a listener set and
     * a point inside the watermark area. An up after such a down is consumed even when released
     * outside, but runs the listener only when still inside. Cancel just clears the pressed state.
     * Any other action, such as a move, returns the pressed flag, so a gesture started on the
     * watermark never reaches the stickers.
     */
    private boolean handleWatermarkTouch(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                watermarkPressed = onWatermarkClickListener != null
                        && isInWatermark(motionEvent.getX(), motionEvent.getY());
                return watermarkPressed;
            case MotionEvent.ACTION_UP:
                if (!watermarkPressed) {
                    return false;
                }
                watermarkPressed = false;
                if (onWatermarkClickListener != null && isInWatermark(motionEvent.getX(), motionEvent.getY())) {
                    onWatermarkClickListener.run();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!watermarkPressed) {
                    return false;
                }
                watermarkPressed = false;
                return true;
        }
        return watermarkPressed;
    }

    /**
     * The guide line is added first, so every sticker container added later is drawn above it;
     * clipping is turned off so children are not cut to their own bounds.
     */
    private void init() {
        this.guideLine = new GuideLineView(getContext());
        this.guideLine.setVisibility(View.INVISIBLE);
        addView(this.guideLine, new LayoutParams(-1, -1));
        this.stickers = new SparseArray<Attachment>();
        this.stickerViews = new SparseArray<OKStickerView>();
        this.bgViews = new SparseArray<TextBgView>();
        this.animators = new SparseArray<BaseViewAnimator[]>();
        this.layouts = new SparseArray<FrameLayout>();
        setClipChildren(false);
    }

    /**
     * The hit area matches the drawn watermark (10% of the width, bottom right, aspect kept)
     * widened by 8 dp on the left and top. With width 1080, a 200x100 bitmap and density 3, the
     * image is 108x54 and the margin 24, so x from 948 to 1080 and y within 78 px of the bottom
     * are hits. False while the watermark is hidden, not loaded or recycled.
     */
    private boolean isInWatermark(float x, float y) {
        if (this.showWatermark && this.watermark != null && !this.watermark.isRecycled()) {
            float width = getWidth() * 0.1f;
            float height = (width / this.watermark.getWidth()) * this.watermark.getHeight();
            float margin = getResources().getDisplayMetrics().density * 8.0f;
            return x >= ((float) getWidth()) - width - margin
                    && x <= ((float) getWidth())
                    && y >= ((float) getHeight()) - height - margin
                    && y <= ((float) getHeight());
        }
        return false;
    }

    /**
     * Makes the sticker current and shows its border, disables text editing on it and on every
     * other sticker, and hides the other borders; showVideoAdjustPanel resets only when the
     * current sticker changes. onStickerSelected is reported before the other stickers are
     * updated, and refreshLayout runs last.
     */
    public void selectSticker(OKStickerView oKStickerView) {
        if (this.currentTextView != oKStickerView) {
            this.showVideoAdjustPanel = false;
            this.currentTextView = oKStickerView;
            this.currentTextView.setShowBorderAndIcon(true);
        }
        this.interactive = false;
        this.editable = false;
        oKStickerView.getContentView().setEnabled(false);
        this.callback.onStickerSelected(oKStickerView);
        SparseArray<OKStickerView> sparseArray = this.stickerViews;
        if (sparseArray != null && sparseArray.size() > 0) {
            for (int i = 0; i < this.stickerViews.size(); i++) {
                OKStickerView oKStickerView2 = this.stickerViews.valueAt(i);
                if (oKStickerView2 != oKStickerView) {
                    oKStickerView2.setShowBorderAndIcon(false);
                    oKStickerView2.getContentView().setEnabled(false);
                }
            }
        }
        oKStickerView.refreshLayout();
    }

    /**
     * Sizes and places a background against its sticker. The sticker's layout size carries 120 px
     * of padding, 60 per side as addTemplateSticker builds it, so (size - 120) is the text area:
     * the percentage applies to it and the constant is scaled by animationEditRadio. Width 420,
     * percentage 1, constant 10 and ratio 2 give 300 + 20 = 320. For bgType 1 it also fills the
     * background from textBgColor, or from paramDic.imageColor when that color is empty or parses
     * to 0.
     */
    static void updateTextBg(ViewGroup.LayoutParams layoutParams,
                             ParamDic paramDic, TextBgView textBgView,
                             OKStickerView oKStickerView, TextSticker textSticker) {
        int width = (int) ((((float) (layoutParams.width - 120)) * paramDic.bgConstraints.width.percentage)
                + (paramDic.bgConstraints.width.constant * animationEditRadio));
        int height = (int) ((((float) (layoutParams.height - 120)) * paramDic.bgConstraints.height.percentage)
                + (paramDic.bgConstraints.height.constant * animationEditRadio));
        // A circle takes the larger side for both, so 320x180 becomes 320x320.
        if ("circle".equals(paramDic.type)) {
            if (width > height) {
                height = width;
            } else {
                width = height;
            }
        }
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) textBgView.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = height;
        textBgView.setLayoutParams(layoutParams2);
        // centerX gives the background's center, so half its width is subtracted. Sticker x 100,
        // text area 300, centerX 0.5 and constant 0 put the center at 100 + 60 + 150 = 310, and a
        // 320-wide background starts at 150.
        textBgView.setX(oKStickerView.getX() + (((float) (layoutParams.width - 120))
                * paramDic.bgConstraints.centerX.percentage) + 60.0f
                + (paramDic.bgConstraints.centerX.constant * animationEditRadio) - ((float) (width / 2)));
        textBgView.setY(oKStickerView.getY() + (((float) (layoutParams.height - 120))
                * paramDic.bgConstraints.centerY.percentage) + 60.0f
                + (paramDic.bgConstraints.centerY.constant * animationEditRadio) - ((float) (height / 2)));
        // The corner radius scales with the shorter side: 320x180 with percentage 0.5 and constant
        // 0 gives 90.
        if (paramDic.cornerRadius != null) {
            textBgView.setCornerRadius(((width > height ? height : width) * paramDic.cornerRadius.percentage)
                    + (paramDic.cornerRadius.constant * animationEditRadio));
        }
        if (textSticker.textAnimation.bgType == 1) {
            // Stores the color with a leading "#" so Color.parseColor can read it;
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            if (!(TextUtils.isEmpty(textSticker.textBgColor)
                    || textSticker.textBgColor.contains("#"))) {
                textSticker.textBgColor = "#" + textSticker.textBgColor;
            }
            // A color that parses to 0, fully transparent in Android's ARGB ints, falls back to
            // paramDic.imageColor just like an empty one.
            if (!TextUtils.isEmpty(textSticker.textBgColor)
                    && Color.parseColor(textSticker.textBgColor) != 0) {
                if (textSticker.textBgColor.contains("#")) {
                    textBgView.setColor(Color.parseColor(textSticker.textBgColor));
                } else {
                    textBgView.setColor(Color.parseColor("#" + textSticker.textBgColor));
                }
            } else if (!TextUtils.isEmpty(paramDic.imageColor)) {
                if (paramDic.imageColor.contains("#")) {
                    textBgView.setColor(Color.parseColor(paramDic.imageColor));
                } else {
                    textBgView.setColor(Color.parseColor("#" + paramDic.imageColor));
                }
            }
        }
    }

    /**
     * updateTextSticker copies the text into the stored attachment and rebuilds the background and
     * animators; saveText then reads from the view.
     */
    private void saveStickerText(TextSticker textSticker, OKStickerView oKStickerView) {
        updateTextSticker(textSticker);
        textSticker.saveText(oKStickerView);
    }

    /**
     * Each call replaces the text, cancels a running fade, shows the hint at full opacity, then
     * fades it to 0 over 1000 ms after a 500 ms delay; the view stays added at zero alpha.
     */
    private void showHint(String str) {
        if (this.hintView == null) {
            this.hintView = new TextView(this.context);
            // Wrap-content size, centered horizontally 10 dp below the top.
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = ScreenUtils.dp(10.0f);
            this.hintView.setLayoutParams(layoutParams);
            this.hintView.setTextSize(15.0f);
            this.hintView.setTextColor(-16777216);
            this.hintView.setBackgroundColor(-1);
            addView(this.hintView);
            // Padding and shape need the measured height, known only after layout, hence the post.
            // A radius of half the height rounds the ends fully: a hint 40 px tall gets 20 px side
            // padding and 20 px corners.
            this.hintView.post(new Runnable() {
                @Override
                public final void run() {
                    hintView.setPadding((int) (hintView.getHeight() / 2.0f), 0, (int) (hintView.getHeight()
                            / 2.0f), 0);
                    float height = (float) ((int) (hintView.getHeight() / 2.0f));
                    ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{height, height,
                            height, height, height, height,
                            height, height}, null, null));
                    shapeDrawable.getPaint().setColor(-1);
                    shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                    hintView.setBackground(shapeDrawable);
                }
            });
        }
        this.hintView.setText(str);
        if (this.hintAnimator != null) {
            this.hintAnimator.cancel();
        }
        this.hintView.setAlpha(1.0f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.hintView, "alpha", 1.0f, 0.0f);
        ofFloat.setDuration(1000);
        ofFloat.setStartDelay(500);
        ofFloat.start();
        this.hintAnimator = ofFloat;
    }


    /**
     * The array length is the number of animationGroup entries plus one when animationClass is
     * set. Group property animators fill indices 0 to n-1 and the text animator takes the last
     * slot, so a group of 2 plus a class gives [property, property, text]. If the factory returns
     * null for the text animator, that slot stays null. The array is stored under the sticker id,
     * or null when its length is 0.
     */
    private void createAnimators(OKStickerView oKStickerView, TextSticker textSticker) {
        BaseViewAnimator createTextAnimator;
        int animatorCount = !TextUtils.isEmpty(textSticker.textAnimation.animationClass) ? 1 : 0;
        if (!(textSticker.textAnimation.animationGroup == null)) {
            animatorCount += textSticker.textAnimation.animationGroup.size();
        }
        BaseViewAnimator[] baseViewAnimatorArr = new BaseViewAnimator[animatorCount];
        if (!(textSticker.textAnimation.animationGroup == null
                || textSticker.textAnimation.animationGroup.size() <= 0)) {
            for (int i = 0; i < textSticker.textAnimation.animationGroup.size(); i++) {
                baseViewAnimatorArr[i] = ViewAnimatorFactory
                        .createPropertyAnimator(oKStickerView, textSticker.textAnimation.animationGroup.get(i),
                                textSticker.getDuration(), animationEditRadio);
            }
        }
        if (!TextUtils.isEmpty(textSticker.textAnimation.animationClass)) {
            createTextAnimator = ViewAnimatorFactory
                    .createTextAnimator(oKStickerView, textSticker.textAnimation,
                            textSticker.getDuration(), animationEditRadio);
            // A BgColorTextAnimation gets its own second set of property animators built from the
            // same group, separate from those in the array.
            if (createTextAnimator instanceof BgColorTextAnimation) {
                if (!(textSticker.textAnimation.animationGroup == null
                        || textSticker.textAnimation.animationGroup.size() <= 0)) {
                    BaseViewAnimator[] baseViewAnimatorArr2 = new BaseViewAnimator[textSticker.textAnimation
                            .animationGroup.size()];
                    for (int i = 0; i < textSticker.textAnimation.animationGroup.size(); i++) {
                        baseViewAnimatorArr2[i] = ViewAnimatorFactory
                                .createPropertyAnimator(oKStickerView, textSticker.textAnimation.animationGroup.get(i),
                                        textSticker.getDuration(), animationEditRadio);
                    }
                    ((BgColorTextAnimation) createTextAnimator).setAnimators(baseViewAnimatorArr2);
                }
            }
            // For bgType 2 the sticker's background color reaches the text animator through
            // onIndexChanged, with "#" added when missing.
            if (textSticker.textAnimation.bgType == 2) {
                if (!TextUtils.isEmpty(textSticker.textBgColor)) {
                    if (textSticker.textBgColor.contains("#")) {
                        createTextAnimator.onIndexChanged(Color.parseColor(textSticker.textBgColor));
                    } else {
                        createTextAnimator.onIndexChanged(Color.parseColor("#" + textSticker.textBgColor));
                    }
                }
            }
            if (!(createTextAnimator == null)) {
                baseViewAnimatorArr[animatorCount - 1] = createTextAnimator;
            }
        }
        if (animatorCount > 0) {
            this.animators.put(textSticker.id, baseViewAnimatorArr);
        } else {
            this.animators.put(textSticker.id, null);
        }
    }



    /**
     * Static accessors used by the text watcher below.
     */
    static OKStickerView getCurrentView(StickerLayer stickerLayer) {
        return stickerLayer.currentTextView;
    }

    static TextView getHintView(StickerLayer stickerLayer) {
        return stickerLayer.hintView;
    }

    /**
     * 根据paramDic创建文字背景View并加入布局
     */
    private void setupTextBg(OKStickerView oKStickerView, TextSticker textSticker, FrameLayout frameLayout) {
        // Runs only with a paramDic. The first matching case picks the view type: "circle", then
        // "uparrow", then an image name, then a positive border width, else a plain color view; a
        // circle that also has an image name is still a circle.
        TextBgView colorTextBgView;
        if (textSticker.textAnimation.paramDic != null) {
            final ViewGroup.LayoutParams layoutParams = oKStickerView.getLayoutParams();
            final ParamDic paramDic = textSticker.textAnimation.paramDic;
            if ("circle".equals(paramDic.type)) {
                colorTextBgView = new ColorCircleView(this.context);
            } else if ("uparrow".equals(paramDic.type)) {
                colorTextBgView = new TriangleBorderView(this.context);
                ((TriangleBorderView) colorTextBgView)
                        .setBorderWidth(paramDic.borderWidth * animationEditRadio);
            } else if (!TextUtils.isEmpty(paramDic.imageName)) {
                colorTextBgView = new BitmapOverlayView(this.context);
                Project project = ProjectManager.getManager().getProject();
                // The image is decoded through EncryptShaderUtil from the file
                // TemplateDownloadManager resolves for the current project's folder, name and
                // paramDic.imageName.
                Bitmap decryptBitmap = EncryptShaderUtil.instance
                        .decryptBitmap(TemplateDownloadManager.getInstance(this.context)
                                .getAnimatedResourceFile(project.folder, project.name, paramDic.imageName).getPath());
                // hideImage keeps the view in the layout but invisible, so its size and position
                // still follow the sticker.
                if (paramDic.hideImage) {
                    colorTextBgView.setVisibility(View.INVISIBLE);
                }
                ((BitmapOverlayView) colorTextBgView).setBitmap(decryptBitmap);
                ((BitmapOverlayView) colorTextBgView).setNinePatchBounds(paramDic.ninePatch);
            } else if (paramDic.borderWidth > 0.0f) {
                colorTextBgView = new BorderView(this.context);
                ((BorderView) colorTextBgView)
                        .setBorderWidth(paramDic.borderWidth * animationEditRadio);
            } else {
                colorTextBgView = new ColorTextBgView(this.context);
            }
            // The content view also keeps a reference to its background.
            oKStickerView.getContentView().setTextBgView(colorTextBgView);
            this.bgViews.put(textSticker.id, colorTextBgView);
            // A 10x10 placeholder until updateTextBg sizes it after the post.
            LayoutParams layoutParams2 = new LayoutParams(10, 10);
            // Inserting at the sticker's index puts the background just under it, so it is drawn
            // first; if the sticker is not in this container, the background goes on top.
            int indexOfChild = frameLayout.indexOfChild(oKStickerView);
            if (indexOfChild >= 0) {
                frameLayout.addView(colorTextBgView, indexOfChild, layoutParams2);
            } else {
                frameLayout.addView(colorTextBgView, layoutParams2);
            }
            final TextBgView textBgView = colorTextBgView;
            // Posted so the sticker's layout params and position are settled before the background
            // is placed from them.
            oKStickerView.post(() -> updateTextBg(layoutParams, paramDic, textBgView, oKStickerView, textSticker));
        }
    }

    /**
     * Builds a sticker from raw constraint values, without animationEditRadio: its container is
     * placed at the parent constraints with no gravity, so from the top left, and the sticker at
     * its own constraints within it. Rotation is applied after a post. Unlike addTextSticker,
     * addStickerView and addTemplateSticker, it leaves bgType as it is.
     */
    public OKStickerView addSticker(final TextSticker textSticker) {
        FrameLayout frameLayout = new FrameLayout(this.context);
        int width = (int) animationWidth;
        int height = (int) animationHeight;
        addView(frameLayout, new LayoutParams(width * 2, height * 2));
        OKStickerView oKStickerView = new OKStickerView(getContext(), (int) animationWidth, (int) animationHeight);
        oKStickerView.setLayoutParams(new LayoutParams((int) textSticker.getConstraints().width, (int) textSticker.getConstraints().height));
        frameLayout.addView(oKStickerView);
        oKStickerView.setX(textSticker.getConstraints().x);
        oKStickerView.setY(textSticker.getConstraints().y);
        frameLayout.setX(textSticker.getParentConstraints().x);
        frameLayout.setY(textSticker.getParentConstraints().y);
        oKStickerView.setShowBorderAndIcon(false);
        oKStickerView.setOperationListener(this);
        oKStickerView.setSelect(true);
        TextStickView textStickView = new TextStickView(getContext());
        textStickView.setEnabled(false);
        textStickView.setTextElement(textSticker, false);
        textStickView.addTextChangedListener(this.textWatcher);
        oKStickerView.setContentView(textStickView);
        // The id is assigned before the maps are filled and before setupTextBg and
        // createAnimators, which key on it.
        textSticker.id = Attachment.nextId();
        this.stickers.put(textSticker.id, textSticker);
        this.stickerViews.put(textSticker.id, oKStickerView);
        this.layouts.put(textSticker.id, frameLayout);
        if (textSticker.textAnimation != null) {
            setupTextBg(oKStickerView, textSticker, frameLayout);
            createAnimators(oKStickerView, textSticker);
        }
        final OKStickerView oKStickerView2 = oKStickerView;
        frameLayout.post(() -> oKStickerView2.setRotation(textSticker.getConstraints().rotation));
        frameLayout.getX();
        frameLayout.getY();
        oKStickerView.getX();
        oKStickerView.getY();
        return oKStickerView;
    }

    /**
     * 带padding的文本Sticker
     */
    public OKStickerView addTextSticker(final TextSticker textSticker) {
        // The container is twice the animation size and centered; when this layer has the
        // animation's size, the animation's origin sits at half the animation size inside the
        // container, which is why dx and dy are added below.
        FrameLayout frameLayout = new FrameLayout(this.context);
        LayoutParams layoutParams = new LayoutParams((int) animationWidth * 2, (int) animationHeight * 2);
        layoutParams.gravity = Gravity.CENTER;
        addView(frameLayout, layoutParams);
        OKStickerView oKStickerView = new OKStickerView(getContext(), (int) animationWidth, (int) animationHeight);
        // 动态计算布局大小
        int padding = ScreenUtils.dp(10f) * 2;
        // 获取文本的实际尺寸
        float textSize = ScreenUtils.sp(textSticker.fontSize);
        // The text is measured with a fresh Paint at fontSize converted from sp, line by line; the
        // widest line wins, plus 5 px.
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        // 计算文本的最大宽度
        float maxWidth = 0;
        // Null text leaves a width of 5 and counts as one line.
        if (textSticker.text != null) {
            String[] lines = textSticker.text.split("\n");
            for (String line : lines) {
                float lineWidth = textPaint.measureText(line);
                if (lineWidth > maxWidth) {
                    maxWidth = lineWidth;
                }
            }
        }
        maxWidth += 5;

        // 计算文本的实际高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // String.split drops trailing empty strings, so "a\nb\n" counts 2 lines and an empty text
        // counts 1. With a line height of 50, 2 lines give 50 * 2 * 1.1 = 110.
        int lineCount = textSticker.text != null ? textSticker.text.split("\n").length : 1;
        float totalTextHeight = textHeight * lineCount * 1.1f; // 1.1是行距因子

        // 计算布局的实际大小
        float padding_bottom = 80;
        // Both 80 px extras enlarge the sticker: padding_bottom is added to the width, and half of
        // it, 40 px, is the left inset for left-aligned text; paddingTop is added to the height.
        float paddingTop = 80;
        // The constraint box scaled to pixels; the content area is that minus padding, and the
        // layout keeps the larger of the measured text and the content. Width 150 and ratio 2 give
        // 300, padding 60 leaves 240, a measured 285 wins, and the width becomes 285 + 60 + 80 =
        // 425.
        float actualContentWidth = textSticker.getConstraints().width * animationEditRadio;
        float actualContentHeight = textSticker.getConstraints().height * animationEditRadio;
        float contentWidth = actualContentWidth - padding;
        float contentHeight = actualContentHeight - padding;
        float layoutWidth = maxWidth > contentWidth ? maxWidth : contentWidth;
        float layoutHeight = totalTextHeight > contentHeight ? totalTextHeight : contentHeight;

        int width = (int) (layoutWidth + padding + padding_bottom);
        int height = (int) (layoutHeight + padding + paddingTop);
        oKStickerView.setLayoutParams(new LayoutParams(width, height));
        frameLayout.addView(oKStickerView);
        float x = textSticker.getConstraints().x * animationEditRadio;
        float y = textSticker.getConstraints().y * animationEditRadio;
        float w = actualContentWidth;
        float h = actualContentHeight;
        float dx = animationWidth * 0.5f;
        float dy = animationHeight * 0.5f;
        float bx = 0;
        // A null alignment, or any value besides "left" and "right", centers. bx is the point in
        // the sticker that lines up with x.
        String alignment = textSticker.textAlignmentStr != null ? textSticker.textAlignmentStr.toLowerCase() : "center";
        // Left: the sticker's left edge sits 40 px before the constraint box's left edge.
        if (alignment.equals("left")) {
            bx = padding_bottom * 0.5f;
        } else if (alignment.equals("right")) {
            x = x + w + padding_bottom * 0.5f;
            bx = width;
        } else {
            // Center: the sticker's center meets the constraint box's center.
            x += w / 2;
            bx = width / 2f;
        }
        oKStickerView.setX(x - bx + dx);
        // Vertically the sticker is centered on the constraint box whatever the alignment.
        oKStickerView.setY(y + h / 2 - height / 2f + dy);
        oKStickerView.setRotation(textSticker.getConstraints().rotation);
        oKStickerView.setShowBorderAndIcon(false);
        oKStickerView.setOperationListener(this);
        oKStickerView.setSelect(true);
        TextStickView textStickView = new TextStickView(getContext());
        textStickView.setEnabled(false);
        textStickView.setTextElement(textSticker, false);
        textStickView.addTextChangedListener(this.textWatcher);
        textSticker.id = Attachment.nextId();
        this.stickers.put(textSticker.id, textSticker);
        oKStickerView.setContentView(textStickView);
        this.stickerViews.put(textSticker.id, oKStickerView);
        this.layouts.put(textSticker.id, frameLayout);
        final OKStickerView oKStickerView2 = oKStickerView;
        // After layout the content view learns the sticker's height, then the sticker refreshes.
        textStickView.post(() -> {
            textStickView.stickerHeight = oKStickerView2.getLayoutParams().height;
            oKStickerView2.refreshLayout();
        });
        if (textSticker.textAnimation != null) {
            // With a paramDic, a sticker with a background color but bgType 0 is switched to 1 in
            // the model, so updateTextBg fills the background with that color.
            if (!(textSticker.textAnimation.paramDic == null)) {
                if (textSticker.textAnimation.bgType == 0
                        && !TextUtils.isEmpty(textSticker.textBgColor)) {
                    textSticker.textAnimation.bgType = 1;
                }
            }
            setupTextBg(oKStickerView, textSticker, frameLayout);
            createAnimators(oKStickerView, textSticker);
        }
        return oKStickerView;
    }

    /**
     * Assigns the page whose time range holds the sticker's begin time. A page starts at (duration
     * - startTime) * sDelay + start * 1,000,000 and ends where the next one starts; the last is
     * open ended. Span 10,000,000, sDelay 0.5 and start 2 give 7,000,000; if the next page starts
     * at 9,000,000, a sticker beginning at 8,000,000 gets this page. With one page or none the
     * page is 0; a begin time before the first page leaves belongPager unchanged.
     */
    public void attachPages(final StickerAttachment stickerAttachment, final List<AnimationPagerConfig> list) {
        if (list == null || list.size() <= 1) {
            stickerAttachment.belongPager = 0;
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            AnimationPagerConfig pagerConfig = list.get(i);
            // The bound is computed in float and then truncated to long.
            long longValue = Float.valueOf(
                    (((float) (this.animationAssist.getDuration() - this.animationAssist.getStartTime()))
                            * pagerConfig.sDelay)
                            + (pagerConfig.start * 1000000.0f)).longValue();
            long longValue2 = Long.MAX_VALUE;
            if (i < list.size() - 1) {
                AnimationPagerConfig pagerConfig2 = list.get(i + 1);
                longValue2 = Float.valueOf(
                        (pagerConfig2.start * 1000000.0f)
                                + (((float) (this.animationAssist.getDuration() - this.animationAssist.getStartTime()))
                                * pagerConfig2.sDelay)).longValue();
            }
            if (stickerAttachment.getBeginTime() >= longValue
                    && stickerAttachment.getBeginTime() < longValue2) {
                stickerAttachment.belongPager = i;
                return;
            }
        }
    }

    public boolean hasStickers() {
        return this.stickers.size() > 0;
    }

    /**
     * Same page assignment as attachPages. It also shows the sticker and its background only when
     * its page is the timeline's current layer index.
     */
    public void bindPages(final StickerAttachment stickerAttachment, final List<AnimationPagerConfig> list) {
        // With one page or none only the page is set to 0 and visibility is left alone.
        if (list == null || list.size() <= 1) {
            stickerAttachment.belongPager = 0;
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            AnimationPagerConfig pagerConfig = list.get(i);
            long longValue = Float.valueOf(
                    (((float) (this.animationAssist.getDuration() - this.animationAssist.getStartTime()))
                            * pagerConfig.sDelay)
                            + (pagerConfig.start * 1000000.0f)).longValue();
            long longValue2 = Long.MAX_VALUE;
            if (i < list.size() - 1) {
                AnimationPagerConfig pagerConfig2 = list.get(i + 1);
                longValue2 = Float.valueOf(
                        (pagerConfig2.start * 1000000.0f)
                                + (((float) (this.animationAssist.getDuration() - this.animationAssist.getStartTime()))
                                * pagerConfig2.sDelay)).longValue();
            }
            if (stickerAttachment.getBeginTime() >= longValue
                    && stickerAttachment.getBeginTime() < longValue2) {
                stickerAttachment.belongPager = i;

                // The sticker must have a view under its id at this point.
                final OKStickerView oKStickerView = this.stickerViews.get(stickerAttachment.id);
                synchronized (oKStickerView) {
                    // Visible only on the timeline's current layer; the background follows the
                    // sticker.
                    if (stickerAttachment.belongPager == this.animationAssist.getLayerIndex()) {
                        if (oKStickerView.getVisibility() != View.VISIBLE) {
                            oKStickerView.setVisibility(View.VISIBLE);
                            if (this.bgViews.get(stickerAttachment.id) != null) {
                                this.bgViews.get(stickerAttachment.id).setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (oKStickerView.getVisibility() != View.INVISIBLE) {
                            Log.e("555555", "updateStickerShowOnPager123: ");
                            oKStickerView.setVisibility(View.INVISIBLE);
                            if (this.bgViews.get(stickerAttachment.id) != null) {
                                this.bgViews.get(stickerAttachment.id).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * The callback hears of the delete before any state changes. All five id maps drop the entry,
     * each animator is released, the container leaves this view with the sticker and background in
     * it, and the project deletes the attachment.
     */
    public void removeTextElement(StickerAttachment stickerAttachment) {
        StickerLayerCallback stickerLayerCallback = this.callback;
        if (stickerLayerCallback != null) {
            stickerLayerCallback.onStickerDeleted();
        }
        this.stickers.remove(stickerAttachment.id);
        this.stickerViews.remove(stickerAttachment.id);
        this.bgViews.remove(stickerAttachment.id);
        BaseViewAnimator[] baseViewAnimatorArr = this.animators.get(stickerAttachment.id);
        if (baseViewAnimatorArr != null) {
            for (BaseViewAnimator baseViewAnimator : baseViewAnimatorArr) {
                if (baseViewAnimator != null) {
                    baseViewAnimator.release();
                }
            }
        }
        this.animators.remove(stickerAttachment.id);
        FrameLayout frameLayout = this.layouts.get(stickerAttachment.id);
        this.layouts.remove(stickerAttachment.id);
        if (frameLayout != null && frameLayout.getParent() != null) {
            removeView(frameLayout);
        }
        ProjectManager.getManager().getProject().deleteAttachment(stickerAttachment);
    }

    public TextBgView getBgView(Integer num) {
        return this.bgViews.get(num);
    }

    public Attachment getAttachment(Integer num) {
        return this.stickers.get(num);
    }

    /**
     * Hides every border and disables text editing on all stickers, then drops the current
     * sticker.
     */
    public void clearSelection() {
        if (this.stickerViews != null && this.stickerViews.size() > 0) {
            for (int i = 0; i < this.stickerViews.size(); i++) {
                OKStickerView oKStickerView = this.stickerViews.valueAt(i);
                oKStickerView.setShowBorderAndIcon(false);
                oKStickerView.getContentView().setEnabled(false);
            }
        }
        this.currentTextView = null;
        this.showVideoAdjustPanel = false;
    }

    public boolean isShowWatermark() {
        return this.showWatermark;
    }

    /**
     * 播放内部的动画
     */
    public void startPlay() {
        // Turns play state on for each sticker's content and calls onAttached on each of its
        // animators; page visibility is then reapplied.
        if (!(this.stickers == null || this.stickers.size() <= 0)) {
            for (int i = 0; i < this.stickers.size(); i++) {
                int keyAt = this.stickers.keyAt(i);
                OKStickerView oKStickerView = this.stickerViews.get(keyAt);
                if (oKStickerView != null) {
                    oKStickerView.getContentView().setPlayState(true);
                }
                BaseViewAnimator[] baseViewAnimatorArr = this.animators.get(keyAt);
                if (!(baseViewAnimatorArr == null || baseViewAnimatorArr.length <= 0)) {
                    int length = baseViewAnimatorArr.length;
                    for (int i2 = 0; i2 < length; i2++) {
                        baseViewAnimatorArr[i2].onAttached();
                    }
                }
            }
        }
        updateVisibility();
    }

    /**
     * 暂停内部的动画
     */
    public void stopAnimation() {
        // Counterpart of startPlay: play state off and onCycleEnd on each animator, then page
        // visibility.
        if (!(this.stickers == null || this.stickers.size() <= 0)) {
            for (int i = 0; i < this.stickers.size(); i++) {
                int keyAt = this.stickers.keyAt(i);
                OKStickerView oKStickerView = this.stickerViews.get(keyAt);
                if (oKStickerView != null) {
                    oKStickerView.getContentView().setPlayState(false);
                }
                BaseViewAnimator[] baseViewAnimatorArr = this.animators.get(keyAt);
                if (!(baseViewAnimatorArr == null || baseViewAnimatorArr.length <= 0)) {
                    int length = baseViewAnimatorArr.length;
                    for (int i2 = 0; i2 < length; i2++) {
                        baseViewAnimatorArr[i2].onCycleEnd();
                    }
                }
            }
        }
        updateVisibility();
    }

    /**
     * Before a frame is drawn for the preview or the export: no sticker border, handle or guide
     * line is drawn into it.
     */
    public void prepareDraw() {
        // Borders now shown are hidden; nothing here shows them again.
        for (int i = 0; i < this.stickerViews.size(); i++) {
            OKStickerView oKStickerView = this.stickerViews.valueAt(i);
            if (oKStickerView.isShowBorderAndIcon()) {
                oKStickerView.setShowBorderAndIcon(false);
            }
        }
        this.guideLine.setVisibility(View.INVISIBLE);
    }

    /** Before an export: nothing selected, and every text animation in its playing state. */
    public void prepareForExport() {
        clearSelection();
        startPlay();
    }

    /** After the timeline: no sticker is held back from showing at its time. */
    public void clearEditState() {
        // Unlocking lets updateStickerVisibility show a sticker within its time range;
        // updateVisibility then applies page visibility.
        for (int i = 0; i < this.stickerViews.size(); i++) {
            this.stickerViews.valueAt(i).isLocked = false;
        }
        updateVisibility();
    }

    public SparseArray<OKStickerView> getStickerViews() {
        return this.stickerViews;
    }

    public void refreshStickers() {
        // Rebinds each sticker-type attachment to a page of the timeline's project, which also
        // sets its visibility.
        if (!(this.stickers == null || this.stickers.size() <= 0)) {
            for (int i = 0; i < this.stickers.size(); i++) {
                Attachment attachment = this.stickers.get(this.stickers.keyAt(i));
                if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                    bindPages((StickerAttachment) attachment, this.animationAssist.getProject().pages);
                }
            }
        }
    }

    public SparseArray<Attachment> getStickers() {
        return this.stickers;
    }

    public OKStickerView findStickerView(Integer num) {
        return this.stickerViews.get(num);
    }

    /**
     * Adds a new sticker centered in the animation and selects it after a post. Width and height
     * come from the constraints, or 230 dp and 48 dp when not positive, plus 80 px each. With
     * animationWidth 1000 and width 400, x = 300 + 500 = 800 in the container, which spans 300 to
     * 700 in a layer 1000 wide.
     */
    public OKStickerView addStickerView(TextSticker textSticker) {
        FrameLayout frameLayout = new FrameLayout(this.context);
        LayoutParams layoutParams =
                new LayoutParams(((int) animationWidth) * 2, ((int) StickerLayer.animationHeight) * 2);
        layoutParams.gravity = Gravity.CENTER;
        addView(frameLayout, layoutParams);
        OKStickerView oKStickerView =
                new OKStickerView(getContext(), (int) animationWidth, (int) StickerLayer.animationHeight);
        float width = textSticker.getConstraints().width;
        float height = textSticker.getConstraints().height;
        final LayoutParams layoutParams2 = new LayoutParams((int) ((width > 0.0f ? width : ScreenUtils.dp(230.0f)) + 80.0f), (int) ((height > 0.0f ? height : ScreenUtils.dp(48.0f)) + 80.0f));
        oKStickerView.setLayoutParams(layoutParams2);
        frameLayout.addView(oKStickerView);
        oKStickerView.setX((animationWidth - ((float) layoutParams2.width)) / 2.0f + (animationWidth * 0.5f));
        oKStickerView.setY((StickerLayer.animationHeight - ((float) layoutParams2.height)) / 2.0f + (StickerLayer.animationHeight * 0.5f));
        oKStickerView.setOperationListener(this);
        oKStickerView.setSelect(true);
        TextStickView textStickView = new TextStickView(getContext());
        textStickView.setTextElement(textSticker, false);
        textStickView.setEnabled(false);
        textStickView.addTextChangedListener(this.textWatcher);
        textSticker.id = Attachment.nextId();
        this.stickers.put(textSticker.id, textSticker);
        oKStickerView.setContentView(textStickView);
        this.stickerViews.put(textSticker.id, oKStickerView);
        this.layouts.put(textSticker.id, frameLayout);
        if (textSticker.textAnimation != null) {
            if (!(textSticker.textAnimation.paramDic == null)) {
                if (textSticker.textAnimation.bgType == 0
                        && !TextUtils.isEmpty(textSticker.textBgColor)) {
                    textSticker.textAnimation.bgType = 1;
                }
            }
            setupTextBg(oKStickerView, textSticker, frameLayout);
            createAnimators(oKStickerView, textSticker);
        }
        final OKStickerView oKStickerView2 = oKStickerView;
        // Posted so selectSticker runs once the sticker is laid out.
        post(() -> selectSticker(oKStickerView2));
        return oKStickerView;
    }

    /**
     * First copies the new text into the stored attachment with the same id, searching linearly.
     * Then the old background leaves its container and map, play stops, custom text drawing is
     * cleared, and each animator is ended and released before the map entry goes. A new background
     * and animators are built only when the sticker view exists and textAnimation is set. layouts
     * must hold a container for the id whenever a background exists.
     */
    public void updateTextSticker(TextSticker textSticker) {
        if (!(this.stickers == null || this.stickers.size() <= 0)) {
            int i = 0;
            while (true) {
                if (i >= this.stickers.size()) {
                    break;
                }
                Attachment attachment = this.stickers.get(this.stickers.keyAt(i));
                if (attachment.id.equals(textSticker.id)) {
                    ((TextSticker) attachment).text = textSticker.text;
                    break;
                }
                i++;
            }
        }
        TextBgView bgView = this.bgViews.get(textSticker.id.intValue());
        FrameLayout frameLayout = this.layouts.get(textSticker.id.intValue());
        if (!(bgView == null)) {
            // Removed before setupTextBg below inserts a fresh one into the same container.
            frameLayout.removeView(bgView);
        }
        this.bgViews.remove(textSticker.id);
        OKStickerView oKStickerView = this.stickerViews.get(textSticker.id.intValue());
        if (!(oKStickerView == null)) {
            TextStickView contentView = oKStickerView.getContentView();
            if (contentView != null) {
                contentView.setPlayState(false);
                contentView.setCustomeTextDraw(null);

                contentView.invalidate();
                BaseViewAnimator[] baseViewAnimatorArr = this.animators.get(textSticker.id.intValue());
                if (!(baseViewAnimatorArr == null || baseViewAnimatorArr.length <= 0)) {
                    for (int i2 = 0; i2 < baseViewAnimatorArr.length; i2++) {
                        BaseViewAnimator baseViewAnimator = baseViewAnimatorArr[i2];
                        if (!(baseViewAnimator == null)) {
                            baseViewAnimator.onCycleEnd();
                            baseViewAnimatorArr[i2].release();
                            baseViewAnimatorArr[i2] = null;
                        }
                    }
                }
                this.animators.remove(textSticker.id);
            }
            if (textSticker.textAnimation != null) {
                setupTextBg(oKStickerView, textSticker, frameLayout);
                createAnimators(oKStickerView, textSticker);
            }
        }
    }

    /**
     * Shows stickers whose page is the timeline's current layer index and hides the rest, with
     * their backgrounds; visibility is set only when it differs. Only sticker-type attachments
     * with a view are touched.
     */
    public void updateVisibility() {
        if (!(this.stickers == null || this.stickers.size() <= 0)) {
            for (int i = 0; i < this.stickers.size(); i++) {
                Attachment attachment = this.stickers.get(this.stickers.keyAt(i));
                if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                    OKStickerView oKStickerView = this.stickerViews.get(attachment.id.intValue());
                    if (!(oKStickerView == null)) {
                        if (((StickerAttachment) attachment).belongPager == this.animationAssist.getLayerIndex()) {
                            if (oKStickerView.getVisibility() != View.VISIBLE) {
                                oKStickerView.setVisibility(View.VISIBLE);
                                if (this.bgViews.get(attachment.id.intValue()) != null) {
                                    this.bgViews.get(attachment.id.intValue()).setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (oKStickerView.getVisibility() != View.INVISIBLE) {
                                Log.e("555555", "updateStickerShowOnPager: ");
                                oKStickerView.setVisibility(View.INVISIBLE);
                                if (this.bgViews.get(attachment.id.intValue()) != null) {
                                    this.bgViews.get(attachment.id.intValue()).setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Shows the message passed when scaling stops at a limit.
     */
    @Override
    public void onScaleLimitReached(String str) {
        showHint(str);
    }

    /**
     * A sticker is visible while currentTime lies in its begin to end range, ends included, and it
     * is not locked. Each animator gets the sticker's duration and is sought to the local time
     * currentTime - begin. With several AlphaAnimators, or several TranslateAnimators, each is
     * sought only inside its own startTimeUs to endTimeUs window, so one does not overwrite
     * another: fade-in 0 to 500000 and fade-out 2500000 to 3000000 are both skipped at local time
     * 1000000.
     */
    public void updateStickerVisibility(final StickerAttachment stickerAttachment) {
        final OKStickerView oKStickerView = this.stickerViews.get(stickerAttachment.id.intValue());
        if (!(oKStickerView == null)) {
            if (this.currentTime >= stickerAttachment.getBeginTime()
                    && this.currentTime <= stickerAttachment.getEndTime() && !oKStickerView.isLocked) {
                int alphaAnimatorNum = 0;
                int translateAnimatorNum = 0;
                if (oKStickerView.getVisibility() != View.VISIBLE) {
                    oKStickerView.setVisibility(View.VISIBLE);
                    if (this.bgViews.get(stickerAttachment.id) != null) {
                        this.bgViews.get(stickerAttachment.id).setVisibility(View.VISIBLE);
                    }
                }
                final BaseViewAnimator[] baseViewAnimatorArr = this.animators.get(stickerAttachment.id);
                if (baseViewAnimatorArr != null && baseViewAnimatorArr.length > 0) {
                    // Null slots fail instanceof and are not counted.
                    for (int i = 0; i < baseViewAnimatorArr.length; i++) {
                        BaseViewAnimator baseViewAnimator = baseViewAnimatorArr[i];
                        if (baseViewAnimator instanceof AlphaAnimator) {
                            alphaAnimatorNum++;
                        } else if (baseViewAnimator instanceof TranslateAnimator) {
                            translateAnimatorNum++;
                        }
                    }
                }
                if (baseViewAnimatorArr == null || baseViewAnimatorArr.length <= 0) {
                    return;
                }
                for (BaseViewAnimator baseViewAnimator : baseViewAnimatorArr) {
                    baseViewAnimator.setDuration2(stickerAttachment.getDuration());
                    if (baseViewAnimator instanceof AlphaAnimator && alphaAnimatorNum > 1) {
                        float currentTime = this.currentTime - stickerAttachment.getBeginTime();
                        if (currentTime >= baseViewAnimator.startTimeUs && currentTime <= baseViewAnimator.endTimeUs) {
                            baseViewAnimator.seek(this.currentTime - stickerAttachment.getBeginTime());
                        }
                    } else if (!(baseViewAnimator instanceof TranslateAnimator) || translateAnimatorNum <= 1) {
                        baseViewAnimator.seek(this.currentTime - stickerAttachment.getBeginTime());
                    } else {
                        float currentTime2 = this.currentTime - stickerAttachment.getBeginTime();
                        if (currentTime2 >= baseViewAnimator.startTimeUs && currentTime2 <= baseViewAnimator.endTimeUs) {
                            baseViewAnimator.seek(this.currentTime - stickerAttachment.getBeginTime());
                        }
                    }
                }
            } else if (oKStickerView.getVisibility() != View.INVISIBLE
                    && oKStickerView.getContentView().getPlayState()) {
                oKStickerView.setVisibility(View.INVISIBLE);
                Log.e("555555", "updateStickerShowOnPager456: " + this.currentTime + "  "
                        + stickerAttachment.getBeginTime() + "   " + stickerAttachment.getEndTime() + "  "
                        + oKStickerView.isLocked);
                if (this.bgViews.get(stickerAttachment.id) != null) {
                    this.bgViews.get(stickerAttachment.id).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public BaseViewAnimator[] getAnimators(Integer num) {
        return this.animators.get(num);
    }

    /**
     * 获得当前编辑的文字框
     */
    @Nullable
    public OKStickerView getCurrentTextView() {
        return this.currentTextView;
    }

    public boolean getShowVideoAdjustPanel() {
        return this.showVideoAdjustPanel;
    }

    @Override // android.widget.FrameLayout, android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onShowBorderChanged(OKStickerView oKStickerView, boolean z) {
    }

    /**
     * Shows the sticker's border. Selecting the current sticker again disables its text editing,
     * while a different sticker only becomes current. Other stickers lose borders and editing,
     * image editors are deactivated, and onStickerFocused is reported when a callback is set.
     */
    @Override
    public void onSelect(OKStickerView oKStickerView) {
        oKStickerView.setShowBorderAndIcon(true);
        if (this.currentTextView == oKStickerView) {
            this.interactive = false;
            this.editable = false;
            oKStickerView.getContentView().setEnabled(false);
        } else {
            this.currentTextView = oKStickerView;
            this.showVideoAdjustPanel = false;
        }
        if (!(this.stickerViews == null || this.stickerViews.size() <= 0)) {
            for (int i = 0; i < this.stickerViews.size(); i++) {
                OKStickerView oKStickerView2 = this.stickerViews.valueAt(i);
                if (oKStickerView2 != oKStickerView) {
                    oKStickerView2.setShowBorderAndIcon(false);
                    oKStickerView2.getContentView().setEnabled(false);
                }
            }
        }
        if (!(this.imageEditViews == null || this.imageEditViews.size() <= 0)) {
            for (int i2 = 0; i2 < this.imageEditViews.size(); i2++) {
                this.imageEditViews.get(i2).setActive(false);
            }
        }
        if (this.callback != null) {
            this.callback.onStickerFocused(this.currentTextView);
        }
    }

    @Override
    public void onDoubleTap(OKStickerView oKStickerView) {
        // Forwards to onStickerSelected when a callback is set.
        StickerLayerCallback stickerLayerCallback = this.callback;
        if (stickerLayerCallback != null) {
            stickerLayerCallback.onStickerSelected(oKStickerView);
        }
    }

    @Override
    public void onEdit(OKStickerView oKStickerView) {
        // Like selectSticker, but reports onStickerEdited with false before hiding other borders
        // and does not refresh the layout; the callback must be set.
        if (this.currentTextView != oKStickerView) {
            this.showVideoAdjustPanel = false;
            this.currentTextView = oKStickerView;
            oKStickerView.setShowBorderAndIcon(true);
        }
        this.interactive = false;
        this.editable = false;
        oKStickerView.getContentView().setEnabled(false);
        this.callback.onStickerEdited(oKStickerView, false);
        if (!(this.stickerViews == null || this.stickerViews.size() <= 0)) {
            for (int i = 0; i < this.stickerViews.size(); i++) {
                OKStickerView oKStickerView2 = this.stickerViews.valueAt(i);
                if (oKStickerView2 != oKStickerView) {
                    oKStickerView2.setShowBorderAndIcon(false);
                    oKStickerView2.getContentView().setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Drawn after the children so the watermark is on top: scaled to 10% of the width with
        // aspect kept, flush with the bottom right corner. Width 1080 and a 200x100 bitmap give
        // scale 0.54, a 108x54 image at x 972 and 54 px above the bottom.
        super.dispatchDraw(canvas);
        if (this.showWatermark && this.watermark != null && !this.watermark.isRecycled()) {
            int width = getWidth();
            int height = getHeight();
            float width2 = ((float) width) * 0.1f;
            float width3 = width2 / ((float) this.watermark.getWidth());
            Matrix matrix2 = new Matrix();
            matrix2.postScale(width3, width3);
            matrix2.postTranslate(((float) width) - width2, ((float) height) - (((float) this.watermark.getHeight()) * width3));
            canvas.drawBitmap(this.watermark, matrix2, null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // The watermark gets first claim. On each down the target is forgotten and stickers are
        // tried from last index to first: the point is mapped into the sticker's own coordinates,
        // rotation included, and on a hit the event goes to the sticker's container, whose
        // transform dispatchToChild applies. The first container that consumes the down receives
        // the rest of the gesture, even outside the sticker. super runs when no container consumed
        // the event.
        if (handleWatermarkTouch(motionEvent)) {
            return true;
        }
        boolean z = false;
        PointF pointF = new PointF();
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.selectedParent = null;
        }
        if (this.selectedParent == null) {
            for (int i = this.stickerViews.size() - 1; i >= 0; i--) {
                OKStickerView oKStickerView = this.stickerViews.valueAt(i);
                FrameLayout frameLayout = (FrameLayout) oKStickerView.getParent();
                pointF.set(motionEvent.getX(), motionEvent.getY());
                ViewPivotHelper.mapToView(pointF, this, oKStickerView);
                if (ViewPivotHelper.isPointInView(oKStickerView, pointF.x, pointF.y)) {
                    z = dispatchToChild(motionEvent, frameLayout);
                    if (z) {
                        this.selectedParent = frameLayout;
                        break;
                    }
                }
            }
        } else {
            z = dispatchToChild(motionEvent, this.selectedParent);
        }
        return z || super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onDelete(OKStickerView oKStickerView) {
        // Goes through removeTextElement, so maps, animators, container and project entry all go.
        removeTextElement(oKStickerView.getContentView().getTextElement());
    }

    @Override
    public void onDuplicate(OKStickerView oKStickerView) {
        // The current sticker's text is first re-set from its own text. The copy gets a new id and
        // a view 20 px right and down from the original, is bound to its page, and replaces its
        // attachment in the project. After a post, saveStickerText rebuilds its background and
        // animators and saves the text.
        OKStickerView oKStickerView2 = this.currentTextView;
        if (oKStickerView2 != null) {
            oKStickerView2.getContentView().setText(this.currentTextView.getContentView().getText().toString());
        }
        TextSticker textSticker = oKStickerView.getContentView().getTextElement();
        // copy returns a StickerAttachment; the cast below requires it to be a TextSticker.
        StickerAttachment copy = textSticker.copy();
        Log.e(TAG, "onStickerCropClick: " + textSticker.fontSize + " " + oKStickerView.getWidth() + " " + oKStickerView.getHeight());
        final TextSticker textSticker2 = (TextSticker) copy;
        final OKStickerView copyStickerView = copyStickerView(textSticker2, oKStickerView);
        bindPages(copy, this.animationAssist.getProject().pages);
        ProjectManager.getManager().getProject().replaceAttachment(copy);
        copyStickerView.getContentView().setTextElement(textSticker2, false);
        final OKStickerView oKStickerView3 = copyStickerView;
        post(new Runnable() {
            @Override
            public final void run() {
                saveStickerText(textSticker2, oKStickerView3);
            }
        });
    }

    @Override
    public void onMove(OKStickerView stickerView, float tx, float ty) {
        Log.e(TAG, "onMove: " + tx + "  " + ty);
        // Per-axis distance between the sticker's center after the move and the animation's
        // center, with tx and ty the container's new position. animationWidth 1000, width 400,
        // sticker x 700 in its container and tx -390 give |700 - 390 + 200 - 500| = 10.
        int abs = (int) Math.abs((stickerView.getX() + tx) + (((float) stickerView.getWidth()) / 2.0f) - (animationWidth / 2.0f));
        int abs2 = (int) Math.abs((stickerView.getY() + ty) + (((float) stickerView.getHeight()) / 2.0f) - (animationHeight / 2.0f));
        // Within 20 px the container snaps so the sticker's center meets the animation's; the case
        // above snaps tx to -400. The guide line shows when either axis snaps and is hidden only
        // when neither does.
        if (abs < 20) {
            this.guideLine.setVisibility(View.VISIBLE);
            // Container x = (animationWidth - stickerWidth) / 2 - stickerX. tx and ty hold the
            // snapped values from here on, and the background position below uses them.
            tx = (animationWidth - stickerView.getWidth()) / 2.0f
                    - stickerView.getX();
            ((ViewGroup) stickerView.getParent()).setX(tx);
        } else {
            this.guideLine.setVisibility(View.INVISIBLE);
        }
        if (abs2 < 20) {
            this.guideLine.setVisibility(View.VISIBLE);
            ty = (animationHeight - stickerView.getHeight()) / 2.0f
                    - stickerView.getY();
            ((ViewGroup) stickerView.getParent()).setY(ty);
        }
        // The background follows by the updateTextBg rule, placed from tx and ty with its current
        // size.
        TextSticker textSticker = stickerView.getContentView().getTextElement();
        View view = this.bgViews.get(textSticker.id.intValue());
        if (!(view == null)) {
            ParamDic paramDic = textSticker.textAnimation.paramDic;
            if (!(paramDic == null)) {
                int width = view.getWidth();
                int height = view.getHeight();
                view.setX((tx + (((float) (stickerView.getWidth() - 120)) * paramDic.bgConstraints.centerX.percentage) + 60.0f + (paramDic.bgConstraints.centerX.constant * animationEditRadio) - (((float) width) / 2.0f)));
                view.setY((ty + (((float) (stickerView.getHeight() - 120)) * paramDic.bgConstraints.centerY.percentage) + 60.0f + (paramDic.bgConstraints.centerY.constant * animationEditRadio) - (((float) height) / 2.0f)));
            }
        }
        if (this.callback != null) {
            this.callback.onStickerMoved();
        }
    }

    @Override
    public void onRotate(OKStickerView oKStickerView, float f) {
        // Only reports the rotation; backgrounds are not moved here.
        if (this.callback != null) {
            this.callback.onStickerRotated();
        }
    }

    @Override
    public void onWidthChanged(OKStickerView oKStickerView, int i, float f, boolean z) {
        // i is used as the sticker width and f as the x the background is placed from; the height
        // comes from the sticker's layout params. The background is resized by the updateTextBg
        // rule, circles made square, and setLayoutParams applies the size after the new position
        // is set. onStickerChanged then receives z.
        TextSticker textSticker = oKStickerView.getContentView().getTextElement();
        View view = this.bgViews.get(textSticker.id.intValue());
        if (!(view == null)) {
            ParamDic paramDic = textSticker.textAnimation.paramDic;
            if (!(paramDic == null)) {
                int width = (int) ((((float) (i - 120)) * paramDic.bgConstraints.width.percentage)
                        + (paramDic.bgConstraints.width.constant * animationEditRadio));
                int height = (int) ((((float) (oKStickerView.getLayoutParams().height - 120)) * paramDic.bgConstraints.height.percentage)
                        + (paramDic.bgConstraints.height.constant * animationEditRadio));
                if ("circle".equals(paramDic.type)) {
                    if (width > height) {
                        height = width;
                    } else {
                        width = height;
                    }
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                view.setX(f + (((float) (i - 120))
                        * paramDic.bgConstraints.centerX.percentage) + 60.0f
                        + (paramDic.bgConstraints.centerX.constant * animationEditRadio) - ((float) (width / 2)));
                view.setY(oKStickerView.getY() + (((float) (oKStickerView.getLayoutParams().height - 120))
                        * paramDic.bgConstraints.centerY.percentage)
                        + 60.0f + (paramDic.bgConstraints.centerY.constant * animationEditRadio)
                        - ((float) (height / 2)));
                view.setLayoutParams(layoutParams);
            }
        }
        if (this.callback != null) {
            this.callback.onStickerChanged(z);
        }
    }

    @Override
    public void onTranslateXChanged(OKStickerView oKStickerView, boolean z, float f) {
    }

    @Override
    public void onTouchUp(OKStickerView oKStickerView) {
        // Ends the snapping feedback shown during a move.
        this.guideLine.setVisibility(View.INVISIBLE);
        if (!(this.callback == null)) {
            this.callback.onStickerClicked();
        }
    }

    @Override
    public void onTextScaled(OKStickerView stickerView, int newWidth, float x, float y, float newS) {
        stickerView.getContentView().setTextSize(newS);
    }

    public void setAnimationAssist(ProjectTimeline animationAssist) {
        this.animationAssist = animationAssist;
    }

    public void setCallback(StickerLayerCallback stickerLayerCallback) {
        this.callback = stickerLayerCallback;
    }

    public void setCurrentTime(long j) {
        // Changes under 10000 are ignored: from 1,000,000, a call with 1,005,000 is skipped and
        // the stored time stays 1,000,000. Otherwise each sticker-type attachment has its
        // visibility and animators updated for the new time.
        if (Math.abs(j - this.currentTime) >= 10000) {
            this.currentTime = j;
            if (this.stickers != null) {
                if (this.stickers.size() > 0) {
                    for (int i = 0; i < this.stickers.size(); i++) {
                        Attachment attachment = this.stickers.get(this.stickers.keyAt(i));
                        if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                            updateStickerVisibility((StickerAttachment) attachment);
                        }
                    }
                }
            }
        }
    }

    public void setImageEditViews(List<ImageEditView> list) {
        this.imageEditViews = list;
    }

    public void setOnWatermarkClickListener(@Nullable Runnable runnable) {
        this.onWatermarkClickListener = runnable;
    }

    public void setShowVideoAdjustPanel(boolean z) {
        this.showVideoAdjustPanel = z;
    }

    public void setShowWatermark(boolean z) {
        // Decodes the watermark bitmap once, on the first show, and redraws.
        this.showWatermark = z;
        if (z && this.watermark == null) {
            this.watermark = BitmapFactory.decodeResource(getResources(), R.drawable.image_watermark);
        }
        invalidate();
    }

    public void setShowWatermarkTemporarily(boolean z) {
        // Only flips the flag; if setShowWatermark(true) never loaded the bitmap, nothing is
        // drawn.
        this.showWatermark = z;
        invalidate();
    }

    public void setStickerViewAble(boolean z) {
        // Sets both touch-mode focusability and focusability on every sticker.
        if (!(this.stickerViews == null || this.stickerViews.size() <= 0)) {
            for (int i = 0; i < this.stickerViews.size(); i++) {
                OKStickerView oKStickerView = this.stickerViews.valueAt(i);
                oKStickerView.setFocusableInTouchMode(z);
                oKStickerView.setFocusable(z);
            }
        }
    }

    /**
     * Shared by every TextStickView this layer creates. After a text change the current sticker is
     * refreshed 50 ms later; refreshCurrent checks again because the selection may have been
     * cleared in the meantime.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (!(getCurrentView(StickerLayer.this) == null)) {
                StickerLayer.this.postDelayed(() -> refreshCurrent(), 50);
            }
        }

        private void refreshCurrent() {
            if (getCurrentView(StickerLayer.this) != null) {
                getCurrentView(StickerLayer.this).refreshLayout();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    };

    /**
     * Places a template sticker so its text box matches the template: the sticker is the scaled
     * constraint size plus 120 px, and x - 60, y - 60 put the box's top left at the constraint
     * point, plus the container offset. After layout y is recomputed to center the sticker on the
     * box: with content 100 and sticker 220, (100 + 80 - 220) / 2 - 40 = -60 as before, and a
     * sticker grown to 260 moves to -80.
     */
    public OKStickerView addTemplateSticker(final TextSticker textSticker) {
        FrameLayout frameLayout = new FrameLayout(this.context);
        int width = (int) animationWidth;
        int height = (int) animationHeight;
        LayoutParams layoutParams = new LayoutParams(width * 2, height * 2);
        layoutParams.gravity = Gravity.CENTER;
        addView(frameLayout, layoutParams);
        OKStickerView oKStickerView = new OKStickerView(getContext(), (int) animationWidth, (int) animationHeight);
        // 设置布局大小为文本内容的大小加上边距
        LayoutParams layoutParams2 = new LayoutParams((int) (textSticker.getConstraints().width * animationEditRadio) + 120, (int) (textSticker.getConstraints().height * animationEditRadio) + 120);
        oKStickerView.setLayoutParams(layoutParams2);
        frameLayout.addView(oKStickerView);
        float x = textSticker.getConstraints().x * animationEditRadio;
        float y = textSticker.getConstraints().y * animationEditRadio;
        float dx = animationWidth * 0.5f;
        float dy = animationHeight * 0.5f;
        oKStickerView.setX(x - 60 + dx);
        oKStickerView.setY(y - 60 + dy);
        oKStickerView.setShowBorderAndIcon(false);
        oKStickerView.setOperationListener(this);
        oKStickerView.setSelect(true);
        TextStickView textStickView = new TextStickView(getContext());
        textStickView.setEnabled(false);
        textStickView.setTextElement(textSticker, false);
        textStickView.addTextChangedListener(this.textWatcher);
        textSticker.id = Attachment.nextId();
        this.stickers.put(textSticker.id, textSticker);
        oKStickerView.setContentView(textStickView);
        this.stickerViews.put(textSticker.id, oKStickerView);
        this.layouts.put(textSticker.id, frameLayout);
        final OKStickerView oKStickerView2 = oKStickerView;
        textStickView.post(() -> {
            textStickView.stickerHeight = oKStickerView2.getLayoutParams().height;
            textStickView.contentHeight = textSticker.getConstraints().height * animationEditRadio;
            oKStickerView2.setY(textSticker.getConstraints().y * animationEditRadio - 40 + (textStickView.contentHeight + 80 - textStickView.stickerHeight) / 2 + animationHeight * 0.5f);
            oKStickerView2.setRotation(textSticker.getConstraints().rotation);
        });
        if (textSticker.textAnimation != null) {
            if (!(textSticker.textAnimation.paramDic == null)) {
                if (textSticker.textAnimation.bgType == 0
                        && !TextUtils.isEmpty(textSticker.textBgColor)) {
                    textSticker.textAnimation.bgType = 1;
                }
            }
            setupTextBg(oKStickerView, textSticker, frameLayout);
            createAnimators(oKStickerView, textSticker);
        }

        return oKStickerView;
    }

    public OKStickerView copyStickerView(TextSticker textSticker, OKStickerView oKStickerView) {
        // The id comes first, since the maps and setupTextBg key on it. The copy takes the
        // source's measured size and its x and y inside the container. getX and setX work in this
        // layer's coordinates, so the new container lands 20 px right and down from the source's
        // whatever gravity that one used. Rotation is copied after a post, and onSelect makes the
        // copy current.
        textSticker.id = Attachment.nextId();
        FrameLayout frameLayout = new FrameLayout(this.context);
        int width = (int) animationWidth;
        int height = (int) animationHeight;
        addView(frameLayout, new LayoutParams(width * 2, height * 2));
        OKStickerView oKStickerView2 = new OKStickerView(getContext(), (int) animationWidth, (int) animationHeight);
        LayoutParams layoutParams = new LayoutParams(oKStickerView.getWidth(), oKStickerView.getHeight());
        oKStickerView2.setLayoutParams(layoutParams);
        frameLayout.addView(oKStickerView2);
        float x = ((ViewGroup) oKStickerView.getParent()).getX();
        float y = ((ViewGroup) oKStickerView.getParent()).getY();
        oKStickerView2.setX(oKStickerView.getX());
        oKStickerView2.setY(oKStickerView.getY());
        frameLayout.setX(x + 20.0f);
        frameLayout.setY(y + 20.0f);
        oKStickerView2.setShowBorderAndIcon(false);
        oKStickerView2.setOperationListener(this);
        oKStickerView2.setSelect(true);
        TextStickView textStickView = new TextStickView(getContext());
        textStickView.setEnabled(false);
        textStickView.setTextElement(textSticker, false);
        textStickView.addTextChangedListener(this.textWatcher);
        oKStickerView2.setContentView(textStickView);
        this.stickers.put(textSticker.id, textSticker);
        this.stickerViews.put(textSticker.id, oKStickerView2);
        this.layouts.put(textSticker.id, frameLayout);
        if (textSticker.textAnimation != null) {
            setupTextBg(oKStickerView2, textSticker, frameLayout);
            createAnimators(oKStickerView2, textSticker);
        }
        final OKStickerView oKStickerView3 = oKStickerView2;
        // 复制原文字框的旋转角度
        frameLayout.post(() -> oKStickerView3.setRotation(oKStickerView.getRotation()));
        onSelect(oKStickerView2);
        return oKStickerView2;
    }

    /**
     * Events reported to the host; onStickerChanged passes through the flag from onWidthChanged,
     * and onEdit always passes false to onStickerEdited.
     */
    public interface StickerLayerCallback {
        void onStickerChanged(boolean z);

        void onStickerDeleted();

        void onStickerEdited(OKStickerView oKStickerView, boolean z);

        void onStickerFocused(OKStickerView oKStickerView);

        void onStickerMoved();

        void onStickerRotated();

        void onStickerSelected(OKStickerView oKStickerView);

        void onStickerClicked();
    }
}
