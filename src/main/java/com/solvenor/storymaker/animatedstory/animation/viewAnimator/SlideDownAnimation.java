/*
 * Slides a text sticker's text down into place by drawing it through a canvas translation of
 * offsetY. The offset starts at minus the view height and eases to 0 over the first 750,000 µs.
 * onUpdate computes the offset and invalidates, and the custom text draw reads it through
 * getOffsetY.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class SlideDownAnimation extends BaseViewAnimator {
   private float offsetY;
   private TextStickView textView7;
   @Override
   public void onCycleEnd()
   {
      this.offsetY = 0.0F;
      this.textView7.invalidate();
   }
   @Override
   public void onUpdate() {
      if (this.elapsed <= 750000.0F) {
         // At elapsed 375,000 the progress is 0.5. At 0 the text sits a full height above its
         // place, outside the layer bounds.
         this.offsetY = this.easeInOutSine(-this.textView7.getHeight(), 0, this.elapsed / 750000.0F);
      } else {
         this.offsetY = 0.0F;
      }

      this.textView7.invalidate();
   }
   public SlideDownAnimation(View view, long duration, float scale) {
      super(view, null, duration, scale);
      if (view instanceof StickerView) {
         this.textView7 = ((StickerView)view).getContentView();
      } else if (view instanceof TextStickView) {
         this.textView7 = (TextStickView)view;
      }

      TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
         @Override
         public void onDrawText(Canvas canvas, TextStickView textStickView) {
            textStickView.setOnSuperDraw(true);
            // The layer covers the view bounds, so any part of the text shifted above them is not
            // shown.
            int cCount = canvas.saveLayer(0.0F, 0.0F, textStickView.getWidth(), textStickView.getHeight(), null);
            canvas.translate(0.0F, getOffsetY(SlideDownAnimation.this));
            textStickView.draw(canvas);
            canvas.restoreToCount(cCount);
            textStickView.setOnSuperDraw(false);
         }
      };
      if (this.textView7 != null) {
         this.textView7.setCustomeTextDraw(customTextDraw);
      }

      // The offset starts at 0, so the text draws in place before any update.
      this.onCycleEnd();
   }

   static float getOffsetY(SlideDownAnimation animation) {
      return animation.offsetY;
   }
}
