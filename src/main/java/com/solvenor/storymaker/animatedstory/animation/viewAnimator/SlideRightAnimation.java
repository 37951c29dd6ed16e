/*
 * Pops the text's background in, then slides the background and text into their resting places.
 * onUpdate runs three phases. Until 166,667 µs the background scales from 0 to 1. Until 833,333 µs
 * both hold, with the text pushed a full width left and the background half a width right. Until
 * 2,000,000 µs both ease back to zero offset. The custom draw applies the text offset through
 * getOffsetX, and the background moves through its translationX relative to savedTranslationX.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class SlideRightAnimation extends BaseViewAnimator {
   private float savedTranslationX;
   private float offsetX;
   private TextBgView bgView;
   private TextStickView textView11;
   @Override
   public void onCycleEnd()
   {
      this.bgView.setScaleX(1.0F);
      this.bgView.setScaleY(1.0F);
      this.bgView.setTranslationX(this.savedTranslationX);
      this.offsetX = 0.0F;
      this.textView11.invalidate();
   }
   @Override
   public void onUpdate() {
      if (this.elapsed < 166667.0F) {
         float progress0 = this.elapsed / 166667.0F;
         float bgScale = this.linear(0.0F, 1.0F, progress0);
         this.bgView.setScaleX(bgScale);
         this.bgView.setScaleY(bgScale);
         this.offsetX = -this.textView11.getWidth();
         // width / 2 is integer division, so a 301 px wide text shifts the background by 150 px.
         this.bgView.setTranslationX(this.savedTranslationX + this.textView11.getWidth() / 2);
      } else if (this.elapsed <= 833333.0F) {
         this.bgView.setScaleX(1.0F);
         this.bgView.setScaleY(1.0F);
         this.offsetX = -this.textView11.getWidth();
         this.bgView.setTranslationX(this.savedTranslationX + this.textView11.getWidth() / 2);
      } else if (this.elapsed <= 2000000.0F) {
         float progress1 = (this.elapsed - 833333.0F) / 1166667.0F;
         // Both offsets share progress1, so at 1,416,666 µs (progress 0.5) the background and text
         // are at the same point on the easing curve.
         float bgOffsetX = this.easeOutSine(this.textView11.getWidth() / 2, 0, progress1);
         this.bgView.setScaleX(1.0F);
         this.bgView.setScaleY(1.0F);
         this.bgView.setTranslationX(this.savedTranslationX + bgOffsetX);
         this.offsetX = this.easeOutSine(-this.textView11.getWidth(), 0, progress1);
      }

      // Past 2,000,000 µs no property is set, so the values from the last update stay.
      this.textView11.invalidate();
   }
   public SlideRightAnimation(View view, long duration, float scale) {
      super(view, null, duration, scale);
      if (view instanceof StickerView) {
         this.textView11 = ((StickerView)view).getContentView();
      } else if (view instanceof TextStickView) {
         this.textView11 = (TextStickView)view;
      }

      TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
         @Override
         public void onDrawText(Canvas canvas, TextStickView textStickView) {
            textStickView.setOnSuperDraw(true);
            int cCount = canvas.saveLayer(0.0F, 0.0F, textStickView.getWidth(), textStickView.getHeight(), null);
            canvas.translate(getOffsetX(SlideRightAnimation.this), 0.0F);
            textStickView.draw(canvas);
            canvas.restoreToCount(cCount);
            textStickView.setOnSuperDraw(false);
         }
      };
      if (this.textView11 != null) {
         this.textView11.setCustomeTextDraw(customTextDraw);
         this.bgView = this.textView11.getTextBgView();
         // This is stored before onCycleEnd is posted, because the reset restores this value.
         this.savedTranslationX = this.bgView.getTranslationX();
         this.textView11.post(this::onCycleEnd);
      }

   }

   static float getOffsetX(SlideRightAnimation animation) {
      return animation.offsetX;
   }

   @Override
   public void onAttached() {
      super.onAttached();
      // Re-read on attach so later offsets build on wherever the background sits now.
      this.savedTranslationX = this.bgView.getTranslationX();
   }
}
