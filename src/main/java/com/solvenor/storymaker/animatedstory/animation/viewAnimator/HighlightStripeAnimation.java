/*
 * Draws the text normally, then draws a filled horizontal stripe across its vertical middle. The
 * stripe widens from nothing to full width between 833,333 and 1,333,333 elapsed µs. onUpdate sets
 * scale6 from the elapsed time and invalidates the text. The custom text draw installed in the
 * constructor reads scale6, clipRect and fillPaint through the static accessors. onIndexChanged
 * swaps the stripe colour, and onCycleEnd shows the stripe at full width.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class HighlightStripeAnimation extends BaseViewAnimator {
   private float scale6;
   private final int highlightColor = Color.parseColor("#FFA7A7");
   private int color;
   private final Paint fillPaint;
   private final RectF clipRect;
   private TextStickView textView13;

   public HighlightStripeAnimation(View view, long duration, final float size) {
      super(view, null, duration, size);
      if (view instanceof StickerView) {
         this.textView13 = ((StickerView)view).getContentView();
      } else if (view instanceof TextStickView) {
         this.textView13 = (TextStickView)view;
      }

      TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
         @Override
         public void onDrawText(Canvas canvas, TextStickView textStickView) {
            // The flag is raised only around the draw calls below and lowered at the end.
            textStickView.setOnSuperDraw(true);
            // horizontal stripe through the vertical center of the text
            HighlightStripeAnimation.getClipRect(HighlightStripeAnimation.this).set(0.0F, (float)(textStickView.getHeight() / 2) - size * 3.0F, (float)textStickView.getWidth(), (float)(textStickView.getHeight() / 2) + size * 3.0F);
            // The text is drawn in its own layer first, so the stripe drawn next sits on top of
            // it. The stripe is 6 × size tall: size 2 gives 12 px.
            int cCount = canvas.saveLayer(0.0F, 0.0F, textStickView.getWidth(), textStickView.getHeight(), null);
            textStickView.draw(canvas);
            canvas.restoreToCount(cCount);
            cCount = canvas.saveLayer(0.0F, 0.0F, textStickView.getWidth(), textStickView.getHeight(), null);
            // Scaling x by scale6 about the view centre grows the stripe outward from the middle;
            // at 0 the stripe has no width.
            canvas.scale(HighlightStripeAnimation.getScale(HighlightStripeAnimation.this), 1.0F, (float)(textStickView.getWidth() / 2), (float)(textStickView.getHeight() / 2));
            canvas.drawRect(HighlightStripeAnimation.getClipRect(HighlightStripeAnimation.this), HighlightStripeAnimation.getFillPaint(HighlightStripeAnimation.this));
            canvas.restoreToCount(cCount);
            textStickView.setOnSuperDraw(false);
         }
      };
      if (this.textView13 != null) {
         this.textView13.setCustomeTextDraw(customTextDraw);
      }

      this.clipRect = new RectF();
      this.fillPaint = new Paint();
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.color = this.highlightColor;
      this.fillPaint.setColor(this.highlightColor);
      if (this.textView13 != null) {
         // Posting queues the full-width reset on the view's message queue instead of running it
         // during construction.
         this.textView13.post(this::onCycleEnd);
      }
   }

   /**
    * These static accessors let the anonymous draw callback read this instance's fields.
    */
   static Paint getFillPaint(HighlightStripeAnimation animation) {
      return animation.fillPaint;
   }

   static RectF getClipRect(HighlightStripeAnimation animation) {
      return animation.clipRect;
   }

   static float getScale(HighlightStripeAnimation animation) {
      return animation.scale6;
   }

   @Override
   public void onCycleEnd() {
      this.scale6 = 1.0F;
      this.textView13.invalidate();
   }

   @Override
   public void onIndexChanged(int index) {
      // Index 0 selects the default highlight colour. Any other index is used directly as an ARGB
      // colour int.
      if (index ==0) {
         this.color = this.highlightColor;
      } else {
         this.color = index;
      }
      this.fillPaint.setColor(this.color);
      this.textView13.invalidate();
   }

   @Override
   public void onUpdate() {
      if (this.elapsed <= 833333.0F) {
         this.scale6 = 0.0F;
      } else if (this.elapsed <= 1333333.0F) {
         // Progress runs over a 500,000 µs window: elapsed 1,083,333 gives 0.5.
         float progress1 = (this.elapsed - 833333.0F) / 500000.0F;
         this.scale6 = this.linear(0.0F, 1.0F, progress1);
      } else {
         this.scale6 = 1.0F;
      }

      this.textView13.invalidate();
   }
}
