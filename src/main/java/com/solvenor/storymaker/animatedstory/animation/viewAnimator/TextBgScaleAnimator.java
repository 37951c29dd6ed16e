/*
 * Grows a text sticker's bitmap background from nothing while the text slides up into the view.
 * The constructor loads the background from the "anim/" assets and builds two frame-indexed
 * curves. It also routes the text drawing through a callback that shifts the text by offsetY.
 * onUpdate turns elapsed time into a 24 fps frame number and reads both curves. It sets the
 * background scale and offsetY from them, then invalidates so the callback redraws. onCycleEnd
 * restores full scale and zero offset.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.TransformationList;
import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * Text background image scale-in animator
 */
public class TextBgScaleAnimator extends BaseViewAnimator {

  private TextStickView contentView;
  private TextBgView textBgView;
  /**
   * Vertical shift of the text in px, written by onUpdate and read by the draw callback.
   */
  private float offsetY;
  private final TransformationList scaleCurve;
  private final TransformationList alphaCurve;

  public TextBgScaleAnimator(View target, long startTimeUs, float scale, String resName) {
    super(target, null, startTimeUs, scale);
    scaleCurve = new TransformationList();
    alphaCurve = new TransformationList();
    if (target instanceof StickerView) {
      contentView = ((StickerView) target).getContentView();
    } else if (target instanceof TextStickView) {
      contentView = (TextStickView) target;
    }
    TextStickView.CustomTextDraw scaleDraw = new TextStickView.CustomTextDraw() {
      @Override
      public void onDrawText(Canvas canvas, TextStickView textStickView) {
        textStickView.setOnSuperDraw(true);
        // The layer bounds are the view's own size, so any text shifted below the view is clipped
        // away.
        int save = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
        canvas.translate(0, offsetY);
        textStickView.draw(canvas);
        canvas.restoreToCount(save);
        textStickView.setOnSuperDraw(false);
      }
    };
    if (contentView != null) {
      contentView.setCustomeTextDraw(scaleDraw);
      textBgView = contentView.getTextBgView();
      // Posted rather than called directly, so the reset runs on the view's message queue after
      // the constructor has returned.
      contentView.post(this::onCycleEnd);
      initCurves();
      Bitmap bitmap = BitmapUtil.loadAssetBitmap("anim/" + resName);
      textBgView.setBackground(new BitmapDrawable(textBgView.getResources(), bitmap));
    }
  }

  /**
   * 初始化曲线数据
   */
  private void initCurves() {
    // Background scale runs from 0 to 1 over frames 0..19 with a cubic ease-out.
    scaleCurve.addSegment(0, 19, 0.0F, 1.0F, this::easeOut);
    // Despite its name, this curve supplies the text offset as a fraction of height, going from 1
    // to 0 over frames 8..20.
    alphaCurve.addLinearSegment(8, 20, 1.0F, 0.0F);
  }

  @Override
  public void onCycleEnd() {
    textBgView.setScaleX(1f);
    textBgView.setScaleY(1f);
    offsetY = 0;
    contentView.invalidate();
  }

  public float easeOut(float value) {
    // Cubic ease-out: an input of 0.5 gives 1 - 0.5³ = 0.875 before the lerp.
    return lerp(0, 1, (float) (1 - Math.pow(1 - value, 3)));
  }

  @Override
  public void onAttached() {
    super.onAttached();
  }

  @Override
  public void onUpdate() {
    // The frame number is truncated toward zero: 500000 µs after startTimeUs gives 0.5 × 24 =
    // frame 12.
    int n = (int) ((float) (elapsed - startTimeUs) / 1000000L * 24);
    float s = scaleCurve.getValue(n);
    textBgView.setScaleY(s);
    textBgView.setScaleX(s);
    // Example: a curve value of 0.5 on a 200 px view pushes the text 100 px down.
    offsetY = alphaCurve.getValue(n) * 1f * contentView.getHeight();
    contentView.invalidate();

  }
}
