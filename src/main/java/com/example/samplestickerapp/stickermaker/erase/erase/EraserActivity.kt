/*
 * Loads the image at the intent's data URI into an EraseView, where a finger drag clears pixels
 * along its path in a mutable copy of that image. The Done item trims transparent borders from
 * what is left and hands the result to StickerSaver; on success the activity returns RESULT_OK
 * with the saved file's URI and finishes, and on failure it stays open and shows a toast. A
 * missing or undecodable image ends the activity at once.
 */
package com.example.samplestickerapp.stickermaker.erase.erase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.solvenor.storymaker.R
import com.solvenor.storymaker.screen.createcustomsticker.StickerCreateCallback
import com.solvenor.storymaker.screen.createcustomsticker.StickerSaver
import com.solvenor.storymaker.util.BitmapUtils
import java.io.File

/**
 * The background eraser: the photo of the intent's data, where a finger erases what it drags
 * over. Done saves what is left as a custom sticker and returns its file URI.
 */
class EraserActivity : AppCompatActivity() {

    private lateinit var eraseView: EraseView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eraser)
        setSupportActionBar(findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // !! turns a missing view into a crash here instead of at a later use.
        eraseView = findViewById<EraseView>(R.id.eraseView)!!
        // Null when there is no data URI, the stream cannot be opened, or the bytes do not decode
        // to a bitmap.
        val image = intent.data?.let { uri ->
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }
        if (image == null) {
            Toast.makeText(this, R.string.save_error, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        eraseView.setImage(image)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The Done item is added in code under the confirmCrop id and always sits in the action
        // bar.
        menu.add(Menu.NONE, R.id.confirmCrop, Menu.NONE, R.string.crop_done)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes without setting a result, so the caller gets RESULT_CANCELED.
            android.R.id.home -> finish()
            R.id.confirmCrop -> save()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        // Erasing everything leaves no sticker to save.
        val left = eraseView.image?.let { BitmapUtils.trimTransparent(it) }
        if (left == null) {
            Toast.makeText(this, R.string.save_error, Toast.LENGTH_SHORT).show()
            return
        }
        StickerSaver.saveSticker(this, left, object : StickerCreateCallback {
            override fun onSuccess(imagePath: String) {
                setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(imagePath))))
                finish()
            }

            override fun onFailure() {
                // The activity stays open, so Done can be tried again.
                Toast.makeText(this@EraserActivity, R.string.save_error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** Shows the photo fitted to the view; a drag clears a round brush along its way. */
    class EraseView @JvmOverloads constructor(context: Context, attrs: android.util.AttributeSet? = null) :
        View(context, attrs) {

        /**
         * The mutable copy being erased, read by save.
         */
        var image: Bitmap? = null
            private set
        /**
         * Draws into image itself, so erasing changes the bitmap's pixels, not only what is on
         * screen.
         */
        private var canvas: Canvas? = null
        private val brush = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // CLEAR makes the pixels under the stroke fully transparent.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            // The width is in image pixels, since strokes go onto the bitmap's canvas; on screen
            // it appears scaled by the fit factor.
            strokeWidth = 40f
        }
        private var lastX = 0f
        private var lastY = 0f

        fun setImage(source: Bitmap) {
            // An ARGB_8888 mutable copy has an alpha channel to clear and can back a Canvas; the
            // source bitmap is left unchanged.
            image = source.copy(Bitmap.Config.ARGB_8888, true).also { canvas = Canvas(it) }
            invalidate()
        }

        /**
         * The smaller ratio fits the whole image in the view. Example: a 400x200 view and an
         * 800x800 image give min(0.5, 0.25) = 0.25.
         */
        private fun scale(bitmap: Bitmap) = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)

        override fun onDraw(canvas: Canvas) {
            val bitmap = image ?: return
            val s = scale(bitmap)
            canvas.save()
            // Centers the scaled image; in the example the image is 200x200, so the offsets are
            // (400-200)/2 = 100 and 0.
            canvas.translate((width - bitmap.width * s) / 2, (height - bitmap.height * s) / 2)
            canvas.scale(s, s)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            canvas.restore()
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            val bitmap = image ?: return false
            val s = scale(bitmap)
            // The touch point in image pixels.
            val x = (event.x - (width - bitmap.width * s) / 2) / s
            val y = (event.y - (height - bitmap.height * s) / 2) / s
            // Only MOVE draws, from the previous point; DOWN just records the start, so a tap
            // erases nothing.
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                canvas?.drawLine(lastX, lastY, x, y, brush)
                invalidate()
            }
            lastX = x
            lastY = y
            // Returns true for DOWN too, so the view keeps getting the gesture's MOVE events.
            return true
        }
    }
}
