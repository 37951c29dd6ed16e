/*
 * Style panel for text: three alignment buttons, three capitalisation buttons, an opacity seek
 * bar, and two SpacingSeekBars for word spacing and line spacing. User input is converted to a
 * value and sent to the callback. The public setters go the other way, moving the controls to
 * match given values. Both spacing bars treat a percent of 0.3 as zero spacing. Above 0.3 the
 * scale is 14 units per step, below it 6, and the setters use the inverse of the listeners'
 * formulas.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.style;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.TextInfo;
import com.solvenor.storymaker.animatedstory.view.SpacingSeekBar;

public class TextStylePanel extends ConstraintLayout {
    private static final String TAG = "TextStylePanel";
    @BindView(R.id.bt_align_center)
    View alignCenterBtn;
    @BindView(R.id.bt_align_left)
    View alignLeftBtn;
    @BindView(R.id.bt_align_right)
    View alignRightBtn;
    @BindView(R.id.seek_line_space)
    SpacingSeekBar lineSpaceSeekBar;
    @BindView(R.id.seek_opacity)
    SeekBar opacitySeekBar;
    @BindView(R.id.rl_opacity)
    View rlOpacity;
    @BindView(R.id.seek_word_space)
    SpacingSeekBar wordSpaceSeekBar;
    private TextInfo.TextAlignment alignment;
    private TextStyleCallback callback;
    /**
     * lineSpacing, opacity and wordSpacing keep the last values given to their setters.
     */
    private float lineSpacing;
    private float opacity;
    private float wordSpacing;

    public interface TextStyleCallback {
        void onAlignmentChanged(TextInfo.TextAlignment alignment);

        void onLineSpacingChanged(float lineSpacing);

        void onWordSpacingChanged(float letterSpacing);

        void onCapitalChanged(int captital);

        void onOpacityChanged(float opacity);
    }

    public TextStylePanel(final Context context) {
        super(context);
        initView();
    }

    public TextStylePanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.textedit_text_style_panel, this);
        ButterKnife.bind(this);
        initSeekBarListeners();
    }

    private void initSeekBarListeners() {
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Only user drags are reported, so setOpacity moving the bar sends no callback.
            // Progress is inverted: 0 gives 1.0 and 51 gives 204/255 = 0.8.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && callback != null) {
                    callback.onOpacityChanged(((float) (255 - progress)) / 255.0f);
                }
            }
        });
        // 0.3 on the spacing seek bars means zero spacing; each side has its own scale
        wordSpaceSeekBar.setOnStateChangeListener(new SpacingSeekBar.OnStateChangeListener() {
            @Override
            public void onSeekEnd(float percent) {

            }

            // For example, a percent of 1.0 gives (0.7 × 100) / 14 = 5.0, 0.3 gives 0, and 0.0
            // gives (-0.3 × 100) / 6 = -5.0.
            @Override
            public void onSeekChanged(float percent) {
                if (callback == null) {
                    return;
                } else if (percent >= 0.3f) {
                    callback.onWordSpacingChanged((((percent - 0.3f) * 100.0f) / 14.0f));
                } else {
                    callback.onWordSpacingChanged(((percent - 0.3f) * 100.0f) / 6.0f);
                }
            }
        });
        lineSpaceSeekBar.setOnStateChangeListener(new SpacingSeekBar.OnStateChangeListener() {
            @Override
            public void onSeekEnd(float percent) {

            }

            // Same shape as word spacing but scaled by 1000 and cast to int, which truncates
            // toward zero. 1.0 gives 700 / 14 = 50, 0.0 gives -50, and 0.31 gives about 0.71,
            // which truncates to 0.
            @Override
            public void onSeekChanged(float percent) {
                if (callback == null) {
                    return;
                } else if (percent >= 0.3f) {
                    callback.onLineSpacingChanged((int) ((((percent - 0.3f) * 1000.0f) / 14.0f)));
                } else {
                    callback.onLineSpacingChanged((int) (((percent - 0.3f) * 1000.0f) / 6.0f));
                }
            }
        });
    }

    @OnClick({R.id.bt_align_center, R.id.bt_align_left, R.id.bt_align_right})
    public void onClickAlignBtn(View view) {
        // The callback gets this.alignment after setAlignment. For an id not matched here it gets
        // the previous value, which may still be null.
        switch (view.getId()) {
            case R.id.bt_align_center:
                setAlignment(TextInfo.TextAlignment.CENTER);
                break;
            case R.id.bt_align_left:
                setAlignment(TextInfo.TextAlignment.LEFT);
                break;
            case R.id.bt_align_right:
                setAlignment(TextInfo.TextAlignment.RIGHT);
                break;
            default:
                break;
        }
        if (callback != null) {
            callback.onAlignmentChanged(alignment);
        }
    }

    @OnClick({R.id.bt_text_capital1, R.id.bt_text_capital2, R.id.bt_text_capital3})
    public void onClickCapitalBtn(View view) {
        switch (view.getId()) {
            case R.id.bt_text_capital1:
                if (callback != null) {
                    callback.onCapitalChanged(1);
                    return;
                }
                return;
            case R.id.bt_text_capital2:
                if (callback != null) {
                    callback.onCapitalChanged(2);
                    return;
                }
                return;
            case R.id.bt_text_capital3:
                if (callback != null) {
                    callback.onCapitalChanged(3);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * All three buttons are cleared first, so a null or unmatched alignment leaves none selected.
     * The callback is not notified.
     */
    public void setAlignment(TextInfo.TextAlignment alignment) {
        this.alignment = alignment;
        this.alignLeftBtn.setSelected(false);
        this.alignRightBtn.setSelected(false);
        this.alignCenterBtn.setSelected(false);
        if (alignment == TextInfo.TextAlignment.LEFT) {
            this.alignLeftBtn.setSelected(true);
            this.alignRightBtn.setSelected(false);
            this.alignCenterBtn.setSelected(false);
        } else if (alignment == TextInfo.TextAlignment.RIGHT) {
            this.alignLeftBtn.setSelected(false);
            this.alignRightBtn.setSelected(true);
            this.alignCenterBtn.setSelected(false);
        } else if (alignment == TextInfo.TextAlignment.CENTER) {
            this.alignLeftBtn.setSelected(false);
            this.alignRightBtn.setSelected(false);
            this.alignCenterBtn.setSelected(true);
        }
    }

    public void setCallback(TextStyleCallback callback) {
        this.callback = callback;
    }

    /**
     * Inverse of the line listener: 50 gives 0.3 + 700/1000 = 1.0, -50 gives 0.3 - 0.3 = 0.0, and
     * 0 gives 0.3.
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        if (lineSpacing > 0.0f) {
            this.lineSpaceSeekBar.setPercent(((0.3f + ((14.0f * lineSpacing) / 1000.0f))));
        } else {
            this.lineSpaceSeekBar.setPercent(((0.3f + ((6.0f * lineSpacing) / 1000.0f))));
        }
    }

    /**
     * The float-to-int cast truncates: 0.0 gives 255, 1.0 gives 0, and 0.5 gives 127.5, truncated
     * to 127.
     */
    public void setOpacity(float opacity) {
        Log.e(TAG, "setOpacity: " + opacity);
        this.opacity = opacity;
        this.opacitySeekBar.setProgress((int) ((1.0f - opacity) * 255.0f));
    }

    /**
     * Takes a View visibility constant such as View.GONE. The null check covers a call made before
     * binding.
     */
    public void setOpacityVisible(int visibility) {
        if (this.rlOpacity != null) {
            this.rlOpacity.setVisibility(visibility);
        }
    }

    /**
     * Inverse of the word listener: 5 gives 0.3 + 70/100 = 1.0, and -5 gives 0.3 - 0.3 = 0.0.
     */
    public void setWordSpacing(float letterSpacing) {
        this.wordSpacing = letterSpacing;
        if (letterSpacing > 0.0f) {
            this.wordSpaceSeekBar.setPercent(((0.3f + ((14.0f * letterSpacing) / 100.0f))));
        } else {
            this.wordSpaceSeekBar.setPercent(((0.3f + ((6.0f * letterSpacing) / 100.0f))));
        }
    }
}
