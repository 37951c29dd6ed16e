/*
 * Draws text one line at a time inside a solid bar centered vertically in the sticker view, on a
 * three-phase timeline driven by getElapsedTime(). During the first WordSpan.segmentDuration the
 * bar first widens from zero to the first line's width, then grows from edgeOffset to full height.
 * In the middle phase it follows the width of whichever line is showing. In the last
 * segmentDuration it collapses in height and then in width. onLayoutLines must run before any
 * draw, because it builds the WordSpan list, the per-line duration and the sizes that onDrawText
 * reads; onIndexChanged and onDrawStick set and use the fill color.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar Reveal 效果
 * 背景矩形先横向展开再纵向展开，单词按顺序滑入、滑出，
 * 结束时矩形先纵向收起再横向收起
 */
public class BarRevealTextAnimation extends BaseTextAnimation {
    /**
     * 实心背景矩形颜色
     */
    private int color=Color.WHITE;

    /**
     * Fill paint shared by the bar in onDrawText and the full background in onDrawStick.
     */
    private final Paint paint=new Paint();

    /**
     * 单个文本行的时间
     */
    private long lineDuration;

    /**
     * 矩形相对文本的内边距
     */
    private static float padding;

    /**
     * 矩形收起时保留的最小高度
     */
    private static float edgeOffset;
    /**
     * 每个文本行
     */
    private List<WordSpan> lines;

    /**
     * 每文本行的高度
     */
    private float lineHeight;

    private float baseline;

    public BarRevealTextAnimation(View contentView, long duration) {
        super(contentView, duration);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onIndexChanged(int i) {
        // Index 0 selects white; any other value is used directly as the ARGB fill color.
        if(i==0){
            color=Color.WHITE;
        }else{
            color=i;
        }
        if(paint!=null){
            paint.setColor(color);
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        // No non-empty layout line means nothing to draw; lines is only assigned in onLayoutLines,
        // so that must run before any draw.
        if (lines.isEmpty()) return;
        long elapsed= getElapsedTime();
        // Top of the single line-height slot centered in the view; the bar extends padding above
        // and below it.
        float centerY=(stickView.getHeight()-lineHeight)/2f;

        /**
         * 实心矩形上边界
         */
        float leftRectLeftY=centerY- padding;
        /**
         * 实心矩形下边界
         */
        float leftRectRightY=centerY+lineHeight+ padding;
        /**
         * 实心矩形宽度
         */
        float leftRectWidth=0f;

        /*
         * 根据时间确定矩形的形状
         */
        if (elapsed >= WordSpan.segmentDuration) {
            // Exit phase, covering the last segmentDuration of the animation.
            if (elapsed > getDuration() - WordSpan.segmentDuration) {//存在缩放动画的末尾阶段
                // Maps the exit window onto 0..segmentDuration; for example, duration 3000 and
                // elapsed 2850 give 150, which is progress 0.5.
                long exitElapsed=elapsed-getDuration()+ WordSpan.segmentDuration;
                float progress=(float)exitElapsed/ WordSpan.segmentDuration;
                /*
                 * 文本显示区域包含padding 矩形的宽度
                 */
                leftRectWidth=lines.get(lines.size()-1).width+2*padding;
                /*
                 * 将矩形纵向缩短
                 */
                if (progress < 0.5f) {
                    // First half: the top edge moves down until only edgeOffset of height remains;
                    // at progress 0.25 it has covered half of the shrinkable height.
                    leftRectLeftY+=progress*2f*(leftRectRightY-leftRectLeftY-edgeOffset);
                } else { // 开始缩短宽度
                    leftRectLeftY=leftRectRightY-edgeOffset;
                    // Second half: the width scales linearly from full to zero, so progress 0.75
                    // leaves half the width.
                    leftRectWidth *= 1f - (progress - 0.5f) * 2f;
                }
            } else {
                // Middle phase: the loop leaves the width of the last line whose first word has
                // started, counting from 60 ms before that word's start time.
                leftRectWidth=0f;
                for (int i=0; i < lines.size(); i++) {
                    WordSpan span=lines.get(i);
                    if (span.words.length > 0) {
                        long lineStartTime=span.wordStarts[0]-60;
                        if (elapsed >= lineStartTime) {
                            leftRectWidth=span.width+2* padding;
                            // For the first 100 ms of a line the width blends from the previous
                            // line's width, e.g. previous 300, current 500 and 50 ms in give 400;
                            // the first line has no predecessor and snaps to its own width.
                            if (elapsed <= lineStartTime+100) {
                                int pre=i-1;
                                if (pre > -1) {
                                    float width=lines.get(pre).width+2* padding;
                                    // 从上一行的宽度过渡到当前行的宽度
                                    float progress =(float)(elapsed - lineStartTime) / 100;
                                    leftRectWidth =width + (leftRectWidth - width) * progress;
                                }
                            }
                        }
                    }
                }
            }
        } else { //掩盖掉动画的开始阶段
            // Entry phase: progress runs from 0 to 1 over the first segmentDuration.
            float progress=(float)elapsed/ WordSpan.segmentDuration;
            leftRectWidth =lines.get(0).width+2*padding;
            if (progress < 0.5f) {
                // First half: the bar is edgeOffset tall while its width grows from 0 to full,
                // reaching half width at progress 0.25.
                leftRectWidth*=2f*progress;
                leftRectRightY=leftRectLeftY+edgeOffset;
            } else {
                // Second half: the bottom edge moves from edgeOffset down to the full padded
                // height.
                leftRectRightY=leftRectLeftY+edgeOffset+(leftRectRightY-leftRectLeftY-edgeOffset)*(progress-0.5f)*2f;
            }
        }

        // The bar is centered horizontally on the view, using the width chosen by the phase above.
        canvas.drawRect(stickView.getWidth()/2-leftRectWidth/2f,
                leftRectLeftY,
                stickView.getWidth() / 2+ leftRectWidth/2f,
                leftRectRightY,
                paint);

        /*
         * 按矩形裁剪显示
         */
        canvas.clipRect(stickView.getWidth()/2-leftRectWidth/2f,
                centerY,
                stickView.getWidth() / 2+ leftRectWidth/2f,
                centerY+lineHeight);

        // Every word of every line is checked each frame; the clip keeps words inside the current
        // bar width and the text slot.
        for (WordSpan span : lines) {
            for (int i = 0; i < span.words.length; i++) {
                long wordStartTime=span.wordStarts[i]-60;
                // Entry: during lineDuration from its start, the word slides down from one
                // lineHeight above into place over its own wordDuration, then holds still.
                if (elapsed >= wordStartTime && elapsed < wordStartTime + lineDuration) {
                    float progress=(float)(elapsed - wordStartTime)/ span.wordDurations[i];
                    if (progress > 1f) {
                        progress=1f;
                    }
                    canvas.drawText(span.words[i],span.wordX[i],
                            centerY + baseline + lineHeight*(easeInOutQuad(progress) - 1f),
                            textPaint);
                } else if (elapsed >= wordStartTime + lineDuration) {
                    // Exit: after lineDuration the word slides down by one lineHeight and stops
                    // being drawn once its progress passes 1.
                    float progress=(float)(elapsed - wordStartTime-lineDuration)/ span.wordDurations[i];
                    if (progress <= 1f)
                        canvas.drawText(span.words[i],span.wordX[i],
                                centerY + baseline + lineHeight*(easeOutQuad(progress)),
                                textPaint);
                }
            }
        }
    }

    @Override
    public void onDrawStick(Canvas canvas, TextStickView stickView) {
        // Fills the whole sticker view with the current color before the view draws itself.
        paint.setColor(color);
        // The flag is set only around stickView.draw and cleared right after it.
        stickView.setOnSuperDraw(true);
        canvas.drawRect(0,0,stickView.getWidth(),stickView.getHeight(),paint);
        stickView.draw(canvas);
        stickView.setOnSuperDraw(false);
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        // Time left after entry and exit is split evenly across all layout lines, e.g. 3600 ms
        // with 3 lines gives 1000 ms each.
        lineDuration=(getDuration()-2* WordSpan.segmentDuration)/layout.getLineCount();
        lines=new ArrayList<>();
        for (int i=0; i < layout.getLineCount(); ++i) {
            // Empty lines are skipped but still count in the division above and in the start
            // offset i * lineDuration.
            if (layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            lines.add(new WordSpan(layout, i, textOrigin, WordSpan.segmentDuration + i * lineDuration));
        }

        lineHeight=layout.getLineBottom(0)-layout.getLineTop(0);
        baseline=layout.getLineBaseline(0);

        // padding and edgeOffset are static, so the most recent layout's 10 dp and 3 dp values
        // apply to every instance.
        padding=10*stickView.getResources().getDisplayMetrics().density;
        edgeOffset=3*stickView.getResources().getDisplayMetrics().density;
    }

    /**
     * 表示其中一行文本
     */
    public static class WordSpan extends LayoutLine {
        /**
         * 入场和出场动画的时长
         */
        public static long segmentDuration= 300;

        /**
         * 一行文本转化为数组
         */
        public String[] words;

        /**
         * 表示line 显示的时间
         */
        public long startTime;

        /**
         * 文本宽度
         */
        public float width;

        /**
         * 每个单词的开始时间和持续时间
         */
        public long[] wordStarts;
        public long[] wordDurations;
        /**
         * 每个单词的起始x坐标
         */
        public float[] wordX;

        /**
         * Splits the layout line into space-separated words and gives each word a start time, a
         * slide duration and an x position; the line must contain at least one character.
         */
        public WordSpan(Layout layout, int line, PointF textOrigin, long startTime) {
            super(layout, line, textOrigin);
            // Distance from the first character's left edge to the last character's right edge.
            width=charXs[text.length()-1]+charWidths[text.length()-1]-charXs[0];
            this.startTime=startTime;
            words=text.toString().split(" ");
            wordStarts=new long[words.length];
            wordDurations=new long[words.length];
            wordX=new float[words.length];

            // wordIndex is the character offset of word i, advanced by the word's length plus one
            // for the separating space.
            for (int i=0, wordIndex=0; i < words.length; wordIndex+=words[i].length()+1, ++i) {
                // stagger word start times
                wordStarts[i]=startTime+50*i;
                // Starts are staggered 50 ms apart and later words slide more slowly; with 2 words
                // the durations are 160 and 200 ms.
                wordDurations[i]=(long)(200*(0.6f+0.4*(i+1)/words.length));
                wordX[i]=charXs[wordIndex];
            }
        }
    }
}
