/*
 * Draws two asset bitmaps as the background of a text sticker, swings the text and background
 * together into place, and makes the top bitmap and the text blink. setupKeyframes fills three
 * frame-indexed curves. onUpdate samples them at 24 fps, rotates both views about a pivot tied to
 * the background and stores the two alpha values in fields. drawBitmaps, registered as the
 * background's custom draw, reads those fields when the invalidated background redraws.
 * onAttached, which onCycleEnd also calls, returns both views to upright and fully opaque.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.TransformationList;
import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.util.ViewPivotHelper;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class DualImageRotateAnimation extends BaseViewAnimator {
   private float imageAlpha;
   private float overlayAlpha;
   private TextStickView textView12;
   private final Paint paint;
   private final Bitmap topBitmap;
   private final Bitmap bottomBitmap;
   private final Rect srcRect;
   private final RectF dstRect;
   private final TextBgView bgView;
   /**
    * These ratios set how much smaller than the background the top bitmap is drawn; drawBitmaps
    * turns them into an inset.
    */
   private static final float WIDTH_RATIO = 1.1061008F;
   private static final float HEIGHT_RATIO = 1.0954064F;
   private static final int[] ALPHA_TIMES = new int[]{0, 10};
   /**
    * Eight groups of three frames, each group starting 11 frames after the previous one. Each
    * group drives one fade-out and fade-in of the overlay.
    */
   private static final int[] OVERLAY_TIMES = new int[]{7, 9, 11, 18, 20, 22, 29, 31, 33, 40, 42, 44, 51, 53, 55, 62, 64, 66, 73, 75, 77, 84, 86, 88};
   private static final String ASSET_PREFIX = "anim/";
   private static final String[] IMAGE_FILES = new String[]{"text_anim_46_1.png", "text_anim_46_2.png"};
   private final TransformationList imageAlphaCurve = new TransformationList();
   private final TransformationList overlayAlphaCurve = new TransformationList();
   /**
    * Paired by index with ROTATION_TIMES: −137° at frame 0, an overshoot to 8° at frame 10, back
    * to −5° at 15, and 0° by frame 18, which is 0.75 s at 24 fps.
    */
   private static final float[] ROTATION_VALUES = new float[]{-137.0F, 8.0F, -5.0F, 0.0F};
   private static final int[] ROTATION_TIMES = new int[]{0, 10, 15, 18};
   private final TransformationList rotationCurve = new TransformationList();

   public DualImageRotateAnimation(View view, long duration, float scale) {
      super(view, null, duration, scale);
      if (view instanceof StickerView) {
         this.textView12 = ((StickerView)view).getContentView();
      } else if (view instanceof TextStickView) {
         this.textView12 = (TextStickView)view;
      }

      this.setupKeyframes();
      String[] imageFiles = IMAGE_FILES;
      // Index 0 is drawn first as the full-size bottom image, and index 1 is drawn over it, inset.
      this.bottomBitmap = BitmapUtil.loadAssetBitmap("anim/" + imageFiles[0]);
      this.topBitmap = BitmapUtil.loadAssetBitmap("anim/" + imageFiles[1]);
      this.srcRect = new Rect();
      this.dstRect = new RectF();
      this.paint = new Paint();
      this.bgView = this.textView12.getTextBgView();
      // From here the background draws through drawBitmaps, which relies on the bitmaps, rects and
      // paint set above.
      this.bgView.setCustomBgDraw(this::drawBitmaps);
   }

   private void setupKeyframes() {
      this.rotationCurve.addLinear(ROTATION_TIMES[0], ROTATION_TIMES[1], ROTATION_VALUES[0], ROTATION_VALUES[1]);
      this.rotationCurve.addLinear(ROTATION_TIMES[1], ROTATION_TIMES[2], ROTATION_VALUES[1], ROTATION_VALUES[2]);
      this.rotationCurve.addLinear(ROTATION_TIMES[2], ROTATION_TIMES[3], ROTATION_VALUES[2], ROTATION_VALUES[3]);
      // This alpha uses the 0–255 Paint scale, unlike the overlay curve's 0–1 range.
      this.imageAlphaCurve.addLinear(ALPHA_TIMES[0], ALPHA_TIMES[1], 0.0F, 255.0F);
      // overlay blinks off and on repeatedly
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[0], OVERLAY_TIMES[1], 1.0F, 0.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[1], OVERLAY_TIMES[2], 0.0F, 1.0F);
      // Within each group the first segment runs from 1 to 0 and the second from 0 to 1, so frames
      // 7–9 fade out and 9–11 fade in. No segment joins the last frame of one group to the first
      // of the next, such as 11 and 18.
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[3], OVERLAY_TIMES[4], 1.0F, 0.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[4], OVERLAY_TIMES[5], 0.0F, 1.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[6], OVERLAY_TIMES[7], 1.0F, 0.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[7], OVERLAY_TIMES[8], 0.0F, 1.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[9], OVERLAY_TIMES[10], 1.0F, 0.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[10], OVERLAY_TIMES[11], 0.0F, 1.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[12], OVERLAY_TIMES[13], 1.0F, 0.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[13], OVERLAY_TIMES[14], 0.0F, 1.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[15], OVERLAY_TIMES[16], 1.0F, 0.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[16], OVERLAY_TIMES[17], 0.0F, 1.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[18], OVERLAY_TIMES[19], 1.0F, 0.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[19], OVERLAY_TIMES[20], 0.0F, 1.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[21], OVERLAY_TIMES[22], 1.0F, 0.0F);
      this.overlayAlphaCurve.addLinear(OVERLAY_TIMES[22], OVERLAY_TIMES[23], 0.0F, 1.0F);
   }

   @Override
   public void onCycleEnd() {
      // The reset matches the attach state: both views upright, image alpha 255, overlay alpha 1.
      this.onAttached();
   }

   public void drawBitmaps(Canvas canvas) {
      this.paint.setAlpha((int)this.imageAlpha);
      this.dstRect.set(0.0F, 0.0F, (float)this.bgView.getWidth(), (float)this.bgView.getHeight());
      this.srcRect.set(0, 0, this.bottomBitmap.getWidth(), this.bottomBitmap.getHeight());
      canvas.drawBitmap(this.bottomBitmap, this.srcRect, this.dstRect, this.paint);
      // overlayAlpha is in 0–1 and is scaled to the Paint range here. onUpdate also uses it as the
      // text view's alpha.
      this.paint.setAlpha((int)(this.overlayAlpha * 255.0F));
      // Each side is inset so the top image spans width / WIDTH_RATIO, centred. A 400 px wide
      // background gives about 361.6 px and a pad of about 19.2 px.
      float padX = ((float)this.bgView.getWidth() - (float)this.bgView.getWidth() / WIDTH_RATIO) / 2.0F;
      float padY = ((float)this.bgView.getHeight() - (float)this.bgView.getHeight() / HEIGHT_RATIO) / 2.0F;
      this.dstRect.set(padX, padY, (float)this.bgView.getWidth() - padX, (float)this.bgView.getHeight() - padY);
      this.srcRect.set(0, 0, this.topBitmap.getWidth(), this.topBitmap.getHeight());
      canvas.drawBitmap(this.topBitmap, this.srcRect, this.dstRect, this.paint);
   }

   @Override
   public void onUpdate() {
      int fps = 24;
      int frameIndex = (int)((float)(this.elapsed - this.startTimeUs) / 1000000.0F * (float)fps);
      // The pivot sits at 80% of the background's width and height. After ViewPivotHelper.mapPoint
      // from bgView to textView12, the same array supplies the text's pivot, so both views turn by
      // the same angle.
      float[] pivotPoint = new float[]{(float)this.bgView.getWidth() * 0.8F, (float)this.bgView.getHeight() * 0.8F};
      float rotation = this.rotationCurve.valueAt(frameIndex);
      this.bgView.setPivotX(pivotPoint[0]);
      this.bgView.setPivotY(pivotPoint[1]);
      this.bgView.setRotation(rotation);
      ViewPivotHelper.mapPoint(pivotPoint, this.bgView, this.textView12);
      this.textView12.setPivotX(pivotPoint[0]);
      this.textView12.setPivotY(pivotPoint[1]);
      this.textView12.setRotation(rotation);
      this.imageAlpha = this.imageAlphaCurve.valueAt(frameIndex);
      this.overlayAlpha = this.overlayAlphaCurve.valueAt(frameIndex);
      this.textView12.setAlpha(this.overlayAlpha);
      // Invalidating the background makes drawBitmaps repaint with the new alphas.
      this.bgView.invalidate();
      this.textView12.invalidate();
   }

   @Override
   public void onAttached() {
      float[] pivotPoint = new float[]{(float)this.bgView.getWidth() * 0.8F, (float)this.bgView.getHeight() * 0.8F};
      this.bgView.setPivotX(pivotPoint[0]);
      this.bgView.setPivotY(pivotPoint[1]);
      this.bgView.setRotation(0.0F);
      ViewPivotHelper.mapPoint(pivotPoint, this.bgView, this.textView12);
      this.textView12.setPivotX(pivotPoint[0]);
      this.textView12.setPivotY(pivotPoint[1]);
      this.textView12.setRotation(0.0F);
      this.imageAlpha = 255.0F;
      this.overlayAlpha = 1.0F;
      this.textView12.setAlpha(this.overlayAlpha);
      this.bgView.invalidate();
      this.textView12.invalidate();
   }
}
