/*
 * Slides a text sticker's text up into place. offsetY starts at the view height and eases to 0
 * over the first 750,000 µs, and the custom text draw translates the canvas by it. onUpdate sets
 * the offset and invalidates, and onCycleEnd zeroes it.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class SlideUpAnimation extends BaseViewAnimator {
   private TextStickView textView10;
   private float offsetY;
   @Override
   public void onCycleEnd()
   {
      this.offsetY = 0.0F;
      this.textView10.invalidate();
   }
   @Override
   public void onUpdate() {
      if (this.elapsed <= 750000.0F) {
         // A view 200 px tall gives an offset of 200 at elapsed 0 and 0 at 750,000. Later updates
         // keep it at 0.
         this.offsetY = this.easeInOutSine(this.textView10.getHeight(), 0, this.elapsed / 750000.0F);
      } else {
         this.offsetY = 0.0F;
      }

      this.textView10.invalidate();
   }
   public SlideUpAnimation(View view, long duration, float scale) {
      super(view, null, duration, scale);
      if (view instanceof StickerView) {
         this.textView10 = ((StickerView)view).getContentView();
      } else if (view instanceof TextStickView) {
         this.textView10 = (TextStickView)view;
      }

      TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
         @Override
         public void onDrawText(Canvas canvas, TextStickView textStickView) {
            textStickView.setOnSuperDraw(true);
            // This layer spans the view size rather than the canvas size, so the clip comes from
            // the view bounds.
            int cCount = canvas.saveLayer(0.0F, 0.0F, textStickView.getWidth(), textStickView.getHeight(), null);
            canvas.translate(0.0F, getOffsetY(SlideUpAnimation.this));
            textStickView.draw(canvas);
            canvas.restoreToCount(cCount);
            textStickView.setOnSuperDraw(false);
         }
      };
      if (this.textView10 != null) {
         this.textView10.setCustomeTextDraw(customTextDraw);
      }

      // Called directly so the text draws unshifted until the first update.
      this.onCycleEnd();
   }

   /**
    * Lets the anonymous draw callback read offsetY.
    */
   static float getOffsetY(SlideUpAnimation animation) {
      return animation.offsetY;
   }
}
