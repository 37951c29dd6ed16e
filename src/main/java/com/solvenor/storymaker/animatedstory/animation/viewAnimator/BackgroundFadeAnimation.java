/*
 * Animates a text sticker's background bitmap and its text in from rest, using three frame-indexed
 * curves sampled at 24 fps. The constructor loads an asset bitmap as the background of the text's
 * TextBgView, builds the curves and posts onCycleEnd so both views start at rest. onAttached
 * stores the text's current translationY. onUpdate offsets the text from that stored value each
 * frame, and onCycleEnd puts it back and then clears it.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.CubicBezierCurve;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.TransformationList;
import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class BackgroundFadeAnimation extends BaseViewAnimator {
   private float savedTranslationY;
   private final TransformationList scaleCurve = new TransformationList();
   private final TransformationList alphaCurve = new TransformationList();
   private final TransformationList translateCurve = new TransformationList();
   private TextStickView textView9;
   private final TextBgView bgView;

   public BackgroundFadeAnimation(View view, long duration, float animationScale, String assetPath) {
      super(view, null, duration, animationScale);
      if (view instanceof StickerView) {
         this.textView9 = ((StickerView)view).getContentView();
      } else if (view instanceof TextStickView) {
         this.textView9 = (TextStickView)view;
      }

      this.bgView = this.textView9.getTextBgView();
      this.textView9.post(this::onCycleEnd);
      this.setupCurves();
      this.bgView.setBackground(new BitmapDrawable(this.bgView.getResources(), BitmapUtil.loadAssetBitmap("anim/" + assetPath)));
   }

   private void setupCurves() {
      // Frame ranges are at 24 fps. Scale grows from 0 to 1 over frames 0–8, a third of a second,
      // while text alpha and slide both run over frames 6–18, overlapping the end of the scale.
      this.scaleCurve.addBezier(0, 8, 0.0F, 1.0F, new CubicBezierCurve(0.33F, 0.0F, 0.2F, 1.0F, false));
      this.alphaCurve.addBezier(6, 18, 0.0F, 1.0F, new CubicBezierCurve(0.33F, 0.0F, 0.66F, 1.0F, false));
      this.translateCurve.addEased(6, 18, 0.0F, 1.0F, this::easeInOutCircle);
   }

   @Override
   public void onCycleEnd() {
      this.bgView.setAlpha(1.0F);
      this.bgView.setScaleX(1.0F);
      this.bgView.setScaleY(1.0F);
      this.textView9.setAlpha(1.0F);
      this.textView9.setTranslationY(this.savedTranslationY);
      this.savedTranslationY = 0.0F;
   }

   // circular ease-in-out
   public float easeInOutCircle(float num) {
      // Two quarter-circle halves meet at 0.5. num 0.25 gives (1 − √0.75)/2 ≈ 0.067 and 0.75 gives
      // (√0.75 + 1)/2 ≈ 0.933. The shaped value then goes through interpolate(0, 1, …).
      double d = num;
      return this.interpolate(0.0F, 1.0F,
            (float)(d < 0.5D ? (1.0D - Math.sqrt(1.0D - Math.pow(d * 2.0D, 2.0D))) / 2.0D
            : (Math.sqrt(1.0D - Math.pow(d * -2.0D + 2.0D, 2.0D)) + 1.0D) / 2.0D));
   }

   @Override
   public void onUpdate() {
      int fps = 24;
      // Microseconds since start become a frame number: 500,000 µs gives 0.5 × 24 = 12.
      int frameIndex = (int)((float)(this.elapsed - this.startTimeUs) / 1000000.0F * fps);
      float scale = this.scaleCurve.valueAt(frameIndex);
      // The background's alpha follows the same curve as its scale, so it fades in as it grows.
      this.bgView.setAlpha(scale);
      this.bgView.setScaleX(scale);
      this.bgView.setScaleY(scale);
      this.textView9.setAlpha(this.alphaCurve.valueAt(frameIndex));
      // The offset is (1 − t) × −0.2 × height. For a 100 px tall text, t = 0 puts it 20 px up, t =
      // 0.5 gives −10 and t = 1 returns it to the stored position.
      float translation = (float)((1.0D - (double)this.translateCurve.valueAt(frameIndex)) * -this.textView9.getHeight() * 0.2D);
      this.textView9.setTranslationY(this.savedTranslationY + translation);
   }

   @Override
   public void onAttached() {
      super.onAttached();
      this.savedTranslationY = this.textView9.getTranslationY();
   }
}
