package com.solvenor.storymaker.screen.createcustomsticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Draws the line a finger traces around the photo; lifting the finger closes it into the crop path. */
class FreehandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnFreehandCompletedListener {
        fun onPathCompleted(path: Path)
    }

    private val path = Path()
    private var listener: OnFreehandCompletedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = Color.RED
    }

    fun setOnFreehandCompletedListener(listener: OnFreehandCompletedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.reset()
                path.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                path.close()
                listener?.onPathCompleted(Path(path))
            }
        }
        invalidate()
        return true
    }
}
