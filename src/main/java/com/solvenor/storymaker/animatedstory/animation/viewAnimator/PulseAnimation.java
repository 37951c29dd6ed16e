/*
 * Scales a text sticker up from nothing, holds it, then pulses it between 1.0 and 1.2 for as long
 * as updates continue. onCycleEnd, also posted from the constructor, restores scale and alpha to
 * 1.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class PulseAnimation extends BaseViewAnimator {
   private TextStickView textView8;
   private ColorCircleView unusedImageView;
   private float elapsed2;
   public PulseAnimation(View view, long duration, float scale) {
      super(view, null, duration, scale);
      if (view instanceof StickerView) {
         this.textView8 = ((StickerView)view).getContentView();
      } else if (view instanceof TextStickView) {
         this.textView8 = (TextStickView)view;
      }

      this.textView8.post(this::onCycleEnd);
   }
   @Override
   public void onCycleEnd()
   {
      this.textView8.setScaleX(1.0F);
      this.textView8.setScaleY(1.0F);
      this.textView8.setAlpha(1.0F);
   }
   @Override
   public void onUpdate()
   {
      // elapsed time in milliseconds
      this.elapsed2 = (float)(this.elapsed - this.startTimeUs) / 1000.0F;
      float scale;
      if (this.elapsed2 < 625.0F) {
         // Scale grows linearly over the first 625 ms: 312.5 ms gives scale 0.5.
         scale = this.elapsed2 / 625.0F;
         this.textView8.setScaleX(scale);
         this.textView8.setScaleY(scale);
      } else if (this.elapsed2 < 775.0F) {
         this.textView8.setScaleX(1.0F);
         this.textView8.setScaleY(1.0F);
      } else {
         // repeating pulse between 1.0 and 1.2
         float elapsed3 = (this.elapsed2 - 625.0F - 150.0F) % 833.0F;
         // Time is measured from the end of the 775 ms hold in 833 ms cycles. The first 416 ms
         // rise and the rest fall. For example, elapsed2 of 1,000 gives 225, so the scale is about
         // 1 + 225/416 × 0.2 ≈ 1.108.
         if (elapsed3 < 416.0F) {
            float scale1 = 1.0F + elapsed3 / 416.0F * 0.2F;
            this.textView8.setScaleX(scale1);
            this.textView8.setScaleY(scale1);
         } else {
            float scale2 = 1.2F - (elapsed3 - 416.0F) / 416.0F * 0.2F;
            this.textView8.setScaleX(scale2);
            this.textView8.setScaleY(scale2);
         }
      }

   }
   @Override
   public void onAttached() {
      super.onAttached();
   }
}
