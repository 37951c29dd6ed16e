/*
 * Plays a two-part text entrance. First a thin vertical stroke appears down the text's centre
 * while the sticker moves in from an offset of −120 × scale in Y and fades in. Then the text and
 * its background widen from the centre. onUpdate sets strokeRect, scale5 and the view properties
 * from the elapsed time. The custom text draw paints the stroke in one layer and the text, scaled
 * horizontally by scale5, in another. Translations stay relative to savedTranslationY and
 * savedBgTranslationY, which onCycleEnd restores.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class StrokeScaleAnimation extends BaseViewAnimator {
   /**
    * Captured once in the constructor, unlike savedTranslationY, which onAttached refreshes.
    */
   private final float savedBgTranslationY;
   private float savedTranslationY;
   private int color;
   private final int defaultColor;
   private TextStickView textView6;
   private final TextBgView textBgView;
   private final RectF strokeRect;
   private final Paint strokePaint;
   private float scale5;

   public StrokeScaleAnimation(View view, long duration, float size) {
      super(view, null, duration, size);
      // As an ARGB int, −1 is 0xFFFFFFFF, opaque white.
      this.defaultColor = -1;
      if (view instanceof StickerView) {
         this.textView6 = ((StickerView)view).getContentView();
      } else if (view instanceof TextStickView) {
         this.textView6 = (TextStickView)view;
      }

      this.textBgView = this.textView6.getTextBgView();
      TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
         @Override
         public void onDrawText(Canvas canvas, TextStickView textStickView) {
            textStickView.setOnSuperDraw(true);
            int cCount = canvas.saveLayer(0.0F, 0.0F, textStickView.getWidth(), textStickView.getHeight(), null);

            // The stroke is drawn before the text and in its own layer, so the text scale below
            // does not affect it.
            canvas.drawRect(getStrokeRect(StrokeScaleAnimation.this), getStrokePaint(StrokeScaleAnimation.this));
            canvas.restoreToCount(cCount);
            cCount = canvas.saveLayer(0.0F, 0.0F, textStickView.getWidth(), textStickView.getHeight(), null);
            // stretch the text horizontally around its center
            canvas.scale(getScale(StrokeScaleAnimation.this), 1.0F, (float)(textStickView.getWidth() / 2), (float)(textStickView.getHeight() / 2));

            textStickView.draw(canvas);
            canvas.restoreToCount(cCount);
            textStickView.setOnSuperDraw(false);
         }
      };
      if (this.textView6 != null) {
         this.textView6.setCustomeTextDraw(customTextDraw);
      }

      this.savedTranslationY = view.getTranslationY();
      this.savedBgTranslationY = this.textBgView.getTranslationY();
      this.strokeRect = new RectF();
      this.strokePaint = new Paint();
      this.strokePaint.setStyle(Paint.Style.STROKE);
      // Stroke width grows with size: size 2 gives 6 px.
      this.strokePaint.setStrokeWidth(3.0F * size);
      this.color = this.defaultColor;
      this.strokePaint.setColor(this.defaultColor);
      this.textView6.post(this::onCycleEnd);
   }

   static Paint getStrokePaint(StrokeScaleAnimation animation) {
      return animation.strokePaint;
   }

   static RectF getStrokeRect(StrokeScaleAnimation animation) {
      return animation.strokeRect;
   }

   static float getScale(StrokeScaleAnimation animation) {
      return animation.scale5;
   }

   @Override
   public void onCycleEnd() {
      this.strokeRect.set(0.0F, 0.0F, 0.0F, 0.0F);

      this.scale5 = 1.0F;
      this.textBgView.setScaleX(this.scale5);

      this.view.setTranslationY(this.savedTranslationY);
      this.textBgView.setTranslationY(this.savedBgTranslationY);
      this.textView6.invalidate();
   }

   @Override
   public void onIndexChanged(int index) {
      // Index 0 restores white. Any other value is used directly as the stroke colour.
      if (index == 0){
         this.color = this.defaultColor;
      } else
      this.color = index;
      this.strokePaint.setColor(this.color);
      this.textView6.invalidate();
   }

   @Override
   public void onUpdate() {
      if (this.elapsed <= 750000.0F) {
         // The rectangle is 2 × scale wide, centred on the text and full height. For a 300 px wide
         // view and scale 2, x runs from 148 to 152.
         this.strokeRect.set((float)(this.textView6.getWidth() / 2) - this.scale, 0, (float)(this.textView6.getWidth() / 2) + this.scale, (float)this.textView6.getHeight());

         float progress1 = this.elapsed / 750000.0F;
         // The whole sticker view starts 120 × scale above its stored position and eases back to
         // it while the text fades in.
         this.view.setTranslationY(this.easeInOutSine(-120.0F * this.scale, 0, progress1) + this.savedTranslationY);
         this.textView6.setAlpha(this.easeInOutSine(0, 1, progress1));

         // A scale5 of 0 collapses both the drawn text and the background horizontally, so only
         // the stroke shows in this phase.
         this.scale5 = 0.0F;
         this.textBgView.setTranslationY(this.savedBgTranslationY);
         this.textBgView.setScaleX(this.scale5);
      } else if (this.elapsed <= 1750000.0F) {
         this.strokeRect.set(0.0F, 0.0F, 0.0F, 0.0F);

         this.view.setTranslationY(this.savedTranslationY);
         this.textView6.setAlpha(1.0F);

         // This phase is one second of ease-out from 0 to 1: elapsed 1,250,000 gives progress 0.5.
         this.scale5 = this.easeOutQuart(0.0F, 1.0F, (float)(this.elapsed - 750000.0F) / 1000000.0F);
         this.textBgView.setScaleX(this.scale5);
         this.textBgView.setTranslationY(this.savedBgTranslationY);
      } else {
         this.strokeRect.set(0.0F, 0.0F, 0.0F, 0.0F);

         this.view.setTranslationY(this.savedTranslationY);
         this.textView6.setAlpha(1.0F);

         this.scale5 = 1.0F;
         this.textBgView.setScaleX(this.scale5);
         this.textBgView.setTranslationY(this.savedBgTranslationY);
      }

      this.textView6.invalidate();
   }

   @Override
   public void onAttached() {
      super.onAttached();
      this.savedTranslationY = this.view.getTranslationY();
   }
}
