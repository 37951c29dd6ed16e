package com.solvenor.storymaker.screen.createcustomsticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import kotlin.math.cos
import kotlin.math.sin

/** The shapes a photo is cut into; each but the rectangle masks the crop to its outline. */
enum class StickerShape {
    RECT, CIRCLE, STAR, HEART, CLOUD, HEXAGON, FLOWER, DIAMOND;

    /** The crop with everything outside the shape made transparent. */
    fun cut(source: Bitmap): Bitmap {
        if (this == RECT) return source
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawPath(outline(w, h), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return result
    }

    private fun outline(w: Float, h: Float): Path = Path().apply {
        when (this@StickerShape) {
            CIRCLE -> addOval(RectF(0f, 0f, w, h), Path.Direction.CW)
            STAR -> polygon(this, w, h, 10) { i -> if (i % 2 == 0) 1f else 0.4f }
            HEXAGON -> polygon(this, w, h, 6) { 1f }
            DIAMOND -> {
                moveTo(w / 2, 0f); lineTo(w, h / 2); lineTo(w / 2, h); lineTo(0f, h / 2); close()
            }
            HEART -> {
                moveTo(w / 2, h)
                cubicTo(-w * 0.1f, h * 0.55f, 0f, -h * 0.1f, w / 2, h * 0.25f)
                cubicTo(w, -h * 0.1f, w * 1.1f, h * 0.55f, w / 2, h)
                close()
            }
            CLOUD -> {
                addOval(RectF(0f, h * 0.4f, w * 0.45f, h), Path.Direction.CW)
                addOval(RectF(w * 0.2f, 0f, w * 0.75f, h * 0.75f), Path.Direction.CW)
                addOval(RectF(w * 0.5f, h * 0.3f, w, h), Path.Direction.CW)
                addRect(RectF(w * 0.2f, h * 0.6f, w * 0.8f, h), Path.Direction.CW)
            }
            FLOWER -> {
                val r = minOf(w, h) / 4
                for (i in 0 until 6) {
                    val a = Math.PI * i / 3
                    val cx = w / 2 + (w / 2 - r) * cos(a).toFloat()
                    val cy = h / 2 + (h / 2 - r) * sin(a).toFloat()
                    addOval(RectF(cx - r, cy - r, cx + r, cy + r), Path.Direction.CW)
                }
                addOval(RectF(w / 2 - r * 1.5f, h / 2 - r * 1.5f, w / 2 + r * 1.5f, h / 2 + r * 1.5f), Path.Direction.CW)
            }
            RECT -> addRect(0f, 0f, w, h, Path.Direction.CW)
        }
    }

    /** A regular polygon of n corners from the top, each at radius(i) of the half size. */
    private inline fun polygon(path: Path, w: Float, h: Float, n: Int, radius: (Int) -> Float) {
        for (i in 0 until n) {
            val a = -Math.PI / 2 + 2 * Math.PI * i / n
            val x = w / 2 + w / 2 * radius(i) * cos(a).toFloat()
            val y = h / 2 + h / 2 * radius(i) * sin(a).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }
}
