// Stand-in for com.canhub.cropper's CropImageView (not served): shows an image with a crop window
// (the largest centred one of the set aspect ratio, moved by dragging), rotates and flips the
// image, and crops the window into a bitmap and a file. The shape masks are the app's own code.
package com.canhub.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.FileOutputStream

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    enum class CropShape { RECTANGLE, OVAL, STAR, HEART, CLOUD, HEXAGON, FLOWER, DIAMOND }

    class CropResult(val bitmap: Bitmap?, val uriContent: Uri?, val error: Exception?) {
        val isSuccessful: Boolean get() = error == null
    }

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    var cropShape: CropShape = CropShape.RECTANGLE
        set(value) { field = value; invalidate() }

    private var image: Bitmap? = null
    private var aspectX = 1
    private var aspectY = 1
    private var fixedRatio = false
    /** The crop window in image pixels. */
    private val window = RectF()
    private var listener: OnCropImageCompleteListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lastX = 0f
    private var lastY = 0f

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        this.listener = listener
    }

    fun setAspectRatio(x: Int, y: Int) {
        // In the library, setAspectRatio also turns on a fixed ratio. Here it only stores the
        // ratio, which shapes the window after setFixedAspectRatio(true).
        aspectX = x
        aspectY = y
        resetWindow()
    }

    fun setFixedAspectRatio(fixed: Boolean) {
        fixedRatio = fixed
        resetWindow()
    }

    fun setImageUriAsync(uri: Uri?) {
        // This stub decodes the image on the calling thread, unlike the library, which loads it in
        // the background.
        image = uri?.let { context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
        resetWindow()
    }

    fun rotateImage(degrees: Int) = transform(Matrix().apply { setRotate(degrees.toFloat()) })

    fun flipImageHorizontally() = transform(Matrix().apply { setScale(-1f, 1f) })

    fun flipImageVertically() = transform(Matrix().apply { setScale(1f, -1f) })

    /** Crops the window, scaled down to fit reqWidth x reqHeight, writes it to customOutputUri and reports it. */
    fun croppedImageAsync(
        saveCompressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        saveCompressQuality: Int = 90,
        reqWidth: Int = 0,
        reqHeight: Int = 0,
        customOutputUri: Uri? = null,
    ) {
        // Cropping, scaling and writing run on the calling thread here, unlike the library. Only
        // the listener call is posted.
        val result = try {
            val source = image ?: throw IllegalStateException("no image")
            val r = Rect()
            window.round(r)
            var cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height())
            if (reqWidth > 0 && reqHeight > 0 && (cropped.width > reqWidth || cropped.height > reqHeight)) {
                val scale = minOf(reqWidth.toFloat() / cropped.width, reqHeight.toFloat() / cropped.height)
                cropped = Bitmap.createScaledBitmap(cropped, maxOf(1, (cropped.width * scale).toInt()),
                    maxOf(1, (cropped.height * scale).toInt()), true)
            }
            customOutputUri?.let { uri ->
                val out = if (uri.scheme == "file") FileOutputStream(uri.path) else context.contentResolver.openOutputStream(uri)
                out?.use { cropped.compress(saveCompressFormat, saveCompressQuality, it) }
            }
            CropResult(cropped, customOutputUri, null)
        } catch (e: Exception) {
            CropResult(null, null, e)
        }
        Handler(Looper.getMainLooper()).post { listener?.onCropImageComplete(this, result) }
    }

    private fun transform(matrix: Matrix) {
        val source = image ?: return
        image = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        resetWindow()
    }

    private fun resetWindow() {
        val source = image ?: return
        var w = source.width.toFloat()
        var h = source.height.toFloat()
        if (fixedRatio) {
            if (w * aspectY > h * aspectX) w = h * aspectX / aspectY else h = w * aspectY / aspectX
        }
        window.set((source.width - w) / 2, (source.height - h) / 2, (source.width + w) / 2, (source.height + h) / 2)
        invalidate()
    }

    private fun scale(source: Bitmap) = minOf(width.toFloat() / source.width, height.toFloat() / source.height)

    override fun onDraw(canvas: Canvas) {
        val source = image ?: return
        val s = scale(source)
        canvas.save()
        canvas.translate((width - source.width * s) / 2, (height - source.height * s) / 2)
        canvas.scale(s, s)
        canvas.drawBitmap(source, 0f, 0f, null)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3 / s
        paint.color = Color.WHITE
        if (cropShape == CropShape.RECTANGLE) canvas.drawRect(window, paint) else canvas.drawOval(window, paint)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val source = image ?: return false
        // Drags here only move the window within the image. The library also resizes it from its
        // edges and corners.
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            val s = scale(source)
            val dx = ((event.x - lastX) / s).coerceIn(-window.left, source.width - window.right)
            val dy = ((event.y - lastY) / s).coerceIn(-window.top, source.height - window.bottom)
            window.offset(dx, dy)
            invalidate()
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
