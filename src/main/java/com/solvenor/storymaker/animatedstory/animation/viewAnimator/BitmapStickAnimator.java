/*
 * Draws two asset bitmaps, an image named by assetName and a fixed arrow, on top of the text
 * background, and also scales the text in. onUpdate turns elapsed time into a 24 fps frame index
 * and samples keyframe tracks for each property into fields. It then invalidates both views. The
 * background's custom draw hook, onDrawOverlay, reads those fields to build each bitmap's matrix
 * and paint alpha. onCycleEnd puts the views and fields back to their resting state, and
 * onAttached captures the base translations it restores to.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.TransformationList;
import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class BitmapStickAnimator extends BaseViewAnimator {

    private Bitmap arrowBitmap;
    private int arrowHeight;
    private int arrowWidth;
    private Bitmap animBitmap;
    private int animWidth;
    private int animHeight;
    private TextStickView contentView;
    private float startTranslationY;
    private final TextBgView bgView;
    private float bgStartTranslationY;

    /**
     * These are on-screen sizes in pixels that each bitmap is scaled to, whatever its native size;
     * the animated scale tracks multiply on top of them.
     */
    private final int arrowTargetWidth = 40;
    private final int arrowTargetHeight = 40;
    private final int animTargetWidth = 80;
    private final int animTargetHeight = 80;

    
    /**
     * Each track maps a frame index to a value through segments of the form (startFrame, endFrame,
     * from, to, easing).
     */
    private final TransformationList arrowAlphaTrack = new TransformationList();
    
    private final TransformationList arrowXTrack = new TransformationList();
    
    private final TransformationList arrowYTrack = new TransformationList();
    
    private final TransformationList animAlphaTrack = new TransformationList();

    
    private float arrowAlpha = 0f;


    private final Matrix arrowMatrix = new Matrix();
    private float arrowScale;
    private float arrowRotation;
    private float arrowOffsetX = 0;
    private float arrowOffsetY = 0;
    private final Paint arrowPaint = new Paint();
    private final TransformationList arrowRotationTrack = new TransformationList();
    private final TransformationList arrowScaleTrack = new TransformationList();

    private float animAlpha = 1f;

    private final Matrix animMatrix = new Matrix();
    private float animScale;
    private final Paint animPaint = new Paint();

    private final TransformationList animScaleTrack = new TransformationList();
    private final TransformationList stickScaleTrack = new TransformationList();
    private final String assetName;


    public BitmapStickAnimator(View view, long startTimeUs, float scale, String assetName) {
        super(view, null, startTimeUs, scale);

        arrowScale = 1;
        // The resting rotation of 41 degrees matches the final value of arrowRotationTrack.
        arrowRotation = 41;

        animScale = 1f;

        // Between frames 19 and 37 the text content grows from scale 0 to 1 with a cubic ease.
        stickScaleTrack.addSegment(19, 37, 0, 1f, broadcast -> {
            return easeInOutCubicUnit(broadcast);
        });
        this.assetName = assetName;

        if (view instanceof StickerView) {
            contentView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            contentView = (TextStickView) view;
        }

        // Bitmaps load before the draw hook is installed, so the hook's null checks see the final
        // state.
        loadBitmaps();
        bgView = contentView.getTextBgView();
        bgStartTranslationY = bgView.getTranslationY();
        bgView.setCustomBgDraw(broadcast -> {
            onDrawOverlay(broadcast);
        });

        // The reset is posted to the view's queue, so it runs after construction finishes, when
        // the view is ready.
        contentView.post(this::onCycleEnd);
        buildTracks();
    }

    private void drawArrow(Canvas canvas) {
        arrowMatrix.reset();
        // Native size is mapped to the target size. For a 120 px wide arrow at arrowScale 1,
        // scaleX is 40/120 ≈ 0.333.
        float scaleX = (arrowTargetWidth / (float) arrowWidth) * arrowScale;
        float scaleY = (arrowTargetHeight / (float) arrowHeight) * arrowScale;
        arrowMatrix.postScale(scaleX, scaleY, arrowWidth / 2f, arrowHeight / 2f);
        // The arrow's centre is placed 60 px left of and 40 px below the background's centre, and
        // then moved by the animated offsets.
        float translateX = bgView.getWidth() / 2f - 60f + arrowOffsetX;
        float translateY = bgView.getHeight() / 2f + 40f + arrowOffsetY;
        // The scale was applied about the bitmap's own centre, so this translation puts that
        // centre exactly at (translateX, translateY); the rotation then pivots about the same
        // point.
        arrowMatrix.postTranslate(translateX - arrowWidth / 2f, translateY - arrowHeight / 2f);
        arrowMatrix.postRotate(arrowRotation, translateX, translateY);
        // Alpha 0..1 becomes a paint alpha of 0..255, truncated; 0.5 gives 127.
        arrowPaint.setAlpha((int) (arrowAlpha * 255));
        canvas.drawBitmap(arrowBitmap, arrowMatrix, arrowPaint);
    }
    private void drawAnim(Canvas canvas) {
        animMatrix.reset();
        float scaleX = (animTargetWidth / (float) animWidth) * animScale;
        float scaleY = (animTargetHeight / (float) animHeight) * animScale;
        animMatrix.postScale(scaleX, scaleY, animWidth / 2f, animHeight / 2f);
        // Uses the native half-size because the scale was taken about the native centre, so the
        // scaled image ends up centred on the background.
        float translateX = bgView.getWidth() / 2f - animWidth / 2f;
        float translateY = bgView.getHeight() / 2f - animHeight / 2f;
        animMatrix.postTranslate(translateX, translateY);
        animPaint.setAlpha((int) (animAlpha * 255));
        canvas.drawBitmap(animBitmap, animMatrix, animPaint);
    }

    private float easeInOutSineUnit(float t) {
        // The sine ease maps 0→0, 0.5→0.5, 1→1.
        return (float) (-(Math.cos(Math.PI * t) - 1) / 2);
    }

    private float easeInOutCubicUnit(float t) {
        // Cubic in-out: t=0.25 gives 4·0.25³ = 0.0625, and the curve is symmetric about t=0.5.
        return t < 0.5 ? 4 * t * t * t : (float) (1 - Math.pow(-2f * t + 2, 3) / 2);
    }
    private float easeInQuint(float t) {
        return t * t * t * t * t;
    }

    private float easeOutQuadUnit(float t) {
        float inv = 1f - t;
        return 1f - inv * inv;
    }
    private void loadBitmaps() {
        String arrowAsset = "anim/text_anim_social_4_arrow.png";
        // If an asset fails to load, its size fields stay 0; onDrawOverlay then skips that bitmap,
        // so the scale divisions by width and height never run.
        animBitmap = BitmapUtil.loadAssetBitmap("anim/" + assetName);
        if (animBitmap != null) {
            animWidth = animBitmap.getWidth();
            animHeight = animBitmap.getHeight();
            animPaint.setAntiAlias(true);
        }

        arrowBitmap = BitmapUtil.loadAssetBitmap(arrowAsset);
        if (arrowBitmap != null) {
            arrowWidth = arrowBitmap.getWidth();
            arrowHeight = arrowBitmap.getHeight();
            arrowPaint.setAntiAlias(true);
        }
    }

    // Keyframe tracks, indexed by frame at 24 fps
    private void buildTracks() {
        // The image fades in and settles from 1.186 to 1.0 over frames 0–16. It then bounces: down
        // to 0.7966 by frame 21, back to 1.0 at 24, a smaller dip to 0.9491 at 28, and settles at
        // 1.0 by 35.
        animAlphaTrack.addSegment(0, 16, 0.0f, 1.0f ,broadcast->{return easeInOutCubicUnit(broadcast);});

        animScaleTrack.addSegment(0, 16, 1.18600f, 1.0f ,broadcast->{return easeInOutCubicUnit(broadcast);});
        animScaleTrack.addSegment(16, 21, 1.0f, 0.7966f ,broadcast->{return easeInOutCubicUnit(broadcast);});
        animScaleTrack.addSegment(21, 24, 0.7966f, 1.0f ,broadcast->{return easeOutQuadUnit(broadcast);});
        animScaleTrack.addLinearSegment(24, 28, 1.0f, 0.9491f);
        animScaleTrack.addSegment(28, 35, 0.9491f, 1.0f ,this::easeOutQuartUnit);

        // The arrow fades in over frames 4–16, holds full opacity until 30, and fades out by 35.
        // Meanwhile its scale pulses 0.72→1→0.58→1, and it rotates from −24° to 0°, then out to
        // 41° over frames 21–28.
        arrowAlphaTrack.addSegment(4, 16, 0.0f, 1.0f ,broadcast->{return easeInOutSineUnit(broadcast);});
        arrowAlphaTrack.addLinearSegment(16, 30, 1.0f, 1.0f);
        arrowAlphaTrack.addSegment(30, 35, 1.0f, 0.0f ,broadcast->{return easeInOutSineUnit(broadcast);});

        arrowScaleTrack.addLinearSegment(4, 16, 0.72f, 1.0f);
        arrowScaleTrack.addLinearSegment(16, 18, 1.0f, 0.5800f);
        arrowScaleTrack.addLinearSegment(18, 21, 0.5800f, 1.0f);

        arrowRotationTrack.addSegment(4, 16, -24f, 0.0f ,broadcast->{return easeInOutCubicUnit(broadcast);});
        arrowRotationTrack.addLinearSegment(16, 21, 0.0f, 0.0f);
        arrowRotationTrack.addSegment(21, 28, 0.0f, 41f ,broadcast->{return easeInOutSineUnit(broadcast);});

        // The X and Y tracks are in 40 px units and are turned into pixel offsets in onUpdate.
        arrowXTrack.addSegment(4, 16, 4.400f, 3.400f , broadcast -> {return easeInQuint(broadcast);});
        arrowXTrack.addSegment(16, 37, 3.400f, 0.0f ,broadcast -> {return easeInQuint(broadcast);});
        arrowYTrack.addSegment(4, 16, 3.39473F, 0.0f, broadcast-> {return easeInQuint(broadcast);});
    }

    private void onDrawOverlay(Canvas canvas) {
        // Recycled or missing bitmaps are skipped instead of drawn.
        if (animBitmap != null && !animBitmap.isRecycled()) {
            drawAnim(canvas);
        }
        if (arrowBitmap != null && !arrowBitmap.isRecycled()) {
            drawArrow(canvas);
        }
    }



    @Override
    public void onCycleEnd() {
        bgView.setAlpha(1f);
        bgView.setScaleX(1f);
        bgView.setScaleY(1f);
        bgView.setTranslationY(bgStartTranslationY);
        animAlpha = 1f;
        animScale = 1f;
        arrowAlpha = 0f;
        arrowScale = 1f;
        arrowRotation = 41f;
        arrowOffsetX = 0f;
        arrowOffsetY = 0f;


        // The background is invalidated so its overlay redraws with the reset fields.
        bgView.invalidate();
        contentView.setAlpha(1f);
        contentView.setScaleX(1f);
        contentView.setScaleY(1f);
        contentView.setTranslationY(startTranslationY);
        contentView.invalidate();
        // The saved translation is cleared after it is restored, so later resets restore 0 until
        // onAttached captures a value again.
        startTranslationY = 0f;
    }

    @Override
    public void onUpdate() {
        float f = this.elapsed;
        float startusec = this.startTimeUs;
        float endusec = (f - startusec) / 1000000.0f;
        // The elapsed time past startTimeUs is converted to seconds and then truncated to a 24 fps
        // frame. For example, 500,000 past the start is 0.5 s, which is frame 12.
        int fr = (int) (endusec * 24.0f);

        float stickScale = stickScaleTrack.getValue(fr);
        contentView.setScaleX(stickScale);
        contentView.setScaleY(stickScale);

        animAlpha = animAlphaTrack.getValue(fr);
        animScale = animScaleTrack.getValue(fr);
        arrowAlpha = arrowAlphaTrack.getValue(fr);
        arrowScale = arrowScaleTrack.getValue(fr);
        arrowRotation = arrowRotationTrack.getValue(fr);

        float arrowLocalX = arrowXTrack.getValue(fr);
        float arrowLocalY = arrowYTrack.getValue(fr);
        // Track units are scaled by 40 px and shifted. At frame 4, X 4.4 gives offsetX 106 and Y
        // 3.39473 gives offsetY ≈ 125.8; once Y reaches 0, offsetY is −10.
        arrowOffsetX = arrowLocalX * 40f - 70;
        arrowOffsetY = arrowLocalY * 40f - 10f;

        bgView.invalidate();
        contentView.invalidate();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The current translations become the base values that onCycleEnd restores.
        startTranslationY = contentView.getTranslationY();
        bgStartTranslationY = bgView.getTranslationY();
    }

}
