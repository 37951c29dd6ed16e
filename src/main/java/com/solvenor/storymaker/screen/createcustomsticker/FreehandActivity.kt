/*
 * Lets the user cut a sticker out of the image given as the intent's data URI by drawing around
 * part of it. Once the drawing view has its size, a fitted copy of the image is loaded, and both
 * image views are resized to the image's aspect ratio. When a path is finished, a worker thread
 * masks that copy with the path, trims the transparent edges and scales the result toward 512 by
 * 512. The result then goes to a confirm dialog. Confirming saves it through StickerSaver and
 * returns the file URI as the activity result, while the BitmapSticker view model keeps the crop
 * so the dialog reopens after recreation.
 */
package com.solvenor.storymaker.screen.createcustomsticker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.dialog.CropConfirmDialog
import com.solvenor.storymaker.base.BaseActivity
import com.solvenor.storymaker.databinding.ActivityFreehandBinding
import com.solvenor.storymaker.util.AppPreferences
import com.solvenor.storymaker.util.BitmapUtils
import com.bumptech.glide.load.engine.GlideException
import java.io.File

class FreehandActivity : BaseActivity() {

    private lateinit var binding: ActivityFreehandBinding
    /**
     * Holds the pending crop and the selected flag across recreation; selected is true while a
     * crop waits in the confirm dialog, and it is checked at the end of onCreate.
     */
    private lateinit var viewModel: BitmapSticker
    /**
     * Scaled to the laid-out size of freeHandView so drawn path coordinates line up with its
     * pixels; it stays null until the Glide load succeeds, and until then finished paths are
     * ignored.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * Kept so onDestroy can dismiss an open dialog.
     */
    private var dialog: CropConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(BitmapSticker::class.java)
        // The screen size is used only as the size requested from Glide for the bitmap load.
        val screenSize = Point()
        windowManager.defaultDisplay.getSize(screenSize)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_freehand)
        setupToolbar()
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Apply the insets as a margin to the view.
            (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin = systemInsets.top
            // Setting the layout params back on the view requests a new layout, so the changed
            // margin is applied.
            v.layoutParams = v.layoutParams
            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.editView) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Apply the insets as a margin to the view.
            (v.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = systemInsets.bottom
            v.layoutParams = v.layoutParams
            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            insets
        }

        setShowAds(false)
        // With no data URI nothing is shown here, and the later bitmap load gets a null model.
        intent.data?.let { uri ->
            Glide.with(this)
                .load(uri)
                .placeholder(R.drawable.ic_firebase_sticker_placeholder)
                .error(R.drawable.ic_firebase_sticker_placeholder).into(binding.img)
        }

        // The flag is stored only from the snackbar action, so the hint returns on every launch
        // until the action is tapped.
        if (!AppPreferences.getInstance(this).isFreehandHintShown()) {
            val snack = Snackbar.make(
                binding.root, getString(R.string.draw_around_photo_to_crop),
                Snackbar.LENGTH_INDEFINITE
            )
            snack.setAction(R.string.got_it) { view ->
                if (snack.isShown)
                    snack.dismiss()
                AppPreferences.getInstance(this).setFreehandHintShown(true)
            }
            snack.show()
        }

        // Posting defers the work until after layout, so width and height are the measured sizes
        // rather than zero.
        binding.freeHandView.post {
            binding.freeHandView.let {
                val width = it.width
                val height = it.height
                Glide.with(this).asBitmap().load(intent.data)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling to Glide; sourceBitmap stays
                            // null, so drawing has no effect.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            runOnUiThread {
                                val lp = binding.freeHandView.layoutParams
                                // The side whose ratio is relatively wider is fitted; for example,
                                // a 1080x1600 view and a 2000x1000 image give 2.0 > 0.675, so the
                                // size becomes 1080 by 1080*1000/2000 = 540. Multiplying before
                                // the integer division limits truncation.
                                if (resource.width.div(resource.height * 1f) > width.div(height * 1f)) {
                                    lp.width = width
                                    lp.height = width.times(resource.height).div(resource.width)
                                } else {
                                    lp.height = height
                                    lp.width = height.times(resource.width).div(resource.height)
                                }
                                sourceBitmap = Bitmap.createScaledBitmap(
                                    resource, lp.width, lp.height, false
                                )
                                // The image view shares the same params, so the displayed image
                                // and the drawing surface stay the same size.
                                binding.freeHandView.layoutParams = lp
                                binding.img.layoutParams = lp
                            }
                            // Returning true marks the resource as handled, so Glide does not
                            // deliver it to the target.
                            return true
                        }
                    })
                    .submit(screenSize.x, screenSize.y)
            }
        }

        binding.freeHandView.setOnFreehandCompletedListener(object :
            FreehandView.OnFreehandCompletedListener {
            override fun onPathCompleted(path: Path) {
                sourceBitmap?.let { source ->
                    binding.clProgressing.visibility = View.VISIBLE
                    // Bitmap masking runs off the main thread while the progress overlay is shown.
                    Thread {
                        val bitmap = Bitmap.createBitmap(
                            source.width, source.height,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                        // The path is drawn opaque, then SRC_IN keeps source pixels only where the
                        // path was painted, leaving everything outside it transparent.
                        canvas.drawPath(path, paint)
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        canvas.drawBitmap(source, 0f, 0f, paint)
                        val newCrop = BitmapUtils.trimTransparent(bitmap)
                        // A null trim result is reported as a save error, and the thread ends
                        // without opening the dialog.
                        if (newCrop == null) {
                            runOnUiThread {
                                binding.clProgressing.visibility = View.GONE
                                Toast.makeText(
                                    this@FreehandActivity, getString(R.string.save_error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            return@Thread
                        }
                        val resizeCrop = BitmapUtils.scaleDownToFit(newCrop, 512, 512)
                        runOnUiThread {
                            binding.clProgressing.visibility = View.GONE
                            // The activity may have finished while the thread ran, and showing a
                            // dialog then would attach to a dead window.
                            if (!isFinishing && !isDestroyed) {
                                viewModel.bitmap = resizeCrop
                                viewModel.selected = true
                                startCrop(resizeCrop)
                            }
                        }
                    }.start()
                }
            }
        })

        // After recreation, a crop that was still awaiting confirmation is shown again from the
        // retained bitmap.
        if (viewModel.selected)
            viewModel.bitmap?.let { startCrop(it) }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
    }

    override fun onBaseCreated() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up is handled like Back, and the item is still passed to the superclass.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startCrop(bitmap: Bitmap) {
        // The first lambda is the confirm action, which saves the sticker, and the second only
        // clears the selected flag.
        dialog = CropConfirmDialog(
            this,
            bitmap,
            {
                StickerSaver.saveSticker(
                    this@FreehandActivity,
                    bitmap,
                    object : StickerCreateCallback {
                        override fun onSuccess(imagePath: String) {
                            setResult(Activity.RESULT_OK, Intent().apply {
                                data = Uri.fromFile(File(imagePath))
                            })
                            // Clearing the flag stops the dialog from reopening if the activity is
                            // recreated before it finishes.
                            viewModel.selected = false
                            finish()
                        }

                        // On failure, selected stays true, so the crop is offered again after
                        // recreation.
                        override fun onFailure() {
                            Toast.makeText(
                                this@FreehandActivity, getString(R.string.save_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
            },
            {
                viewModel.selected = false
            }
        ).also {
            it.show()
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        dialog?.dismiss()
        super.onDestroy()
    }
}
