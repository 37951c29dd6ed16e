/*
 * Hosts a sticker crop screen: the image URI from the launching intent goes through CropViewModel
 * into a CropImageView, where the user picks a crop shape, rotates or flips, and either crops or
 * takes the whole image. A crop is written as a 512x512 PNG to the view model's cache file, then
 * shown in a CropConfirmDialog. Confirming hands the save to the view model, and its stickerUri or
 * resultState LiveData then closes the screen. The eraser and freehand buttons open other
 * activities instead, and their returned URI is relayed as this screen's result. Shape choice, the
 * pending bitmap and the image URI live in the view model, so onCreate rebuilds the UI from it
 * after recreation.
 */
package com.solvenor.storymaker.screen.createcustomsticker

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.canhub.cropper.CropImageView
import com.example.samplestickerapp.stickermaker.erase.erase.EraserActivity
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.dialog.CropConfirmDialog
import com.solvenor.storymaker.base.BaseActivity
import com.solvenor.storymaker.databinding.ActivityCropBinding
import com.solvenor.storymaker.util.UriPathUtils

class CropActivity : BaseActivity() {

    private lateinit var binding: ActivityCropBinding
    private lateinit var viewModel: CropViewModel
    /**
     * Kept so onDestroy can dismiss the dialog if it is still on screen.
     */
    private var loadingDialog: CropConfirmDialog? = null
    /**
     * Highlight colour for the selected shape button; white until onCreate reads the app colour.
     */
    private var primaryColor: Int = Color.WHITE

    companion object {
        @JvmField
        var EXTRA_IMAGE_URI = "CROP_IMAGE_URI"

        @JvmField
        var EXTRA_STICKER_PATH = "custom_sticker_path"
    }

    private fun showErrorToast(message: String?) {
        // A null message shows nothing.
        message ?: return
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the file path of the saved sticker, not the URI string, so it only suits file URIs;
     * a null URI does nothing.
     */
    private fun finishWithResult(stickerUri: Uri?) {
        stickerUri ?: return
        val intent = Intent().apply {
            putExtra(EXTRA_STICKER_PATH, stickerUri.path)
        }
        setResult(RESULT_OK, intent)
        viewModel.clearResult()
        finish()
    }

    /**
     * Finishes on COMPLETED or FAIL without setting a result itself; any other state, including
     * null, leaves the screen open.
     */
    private fun finishOnSaveStatus(state: CropViewModel.ResultState?) {
        if (state == CropViewModel.ResultState.COMPLETED || state == CropViewModel.ResultState.FAIL) {
            finish()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
    }

    /**
     * Pushes the toolbar below the status bar with a top margin equal to its height; the insets
     * are returned unconsumed so other listeners still get them.
     */
    private fun applyTopInsetMargin(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = systemBars.top
        view.layoutParams = lp
        return insets
    }

    /**
     * Pads the bottom bar by the navigation bar height, again without consuming the insets.
     */
    private fun applyBottomInsetPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
        return insets
    }

    /**
     * Rectangle is the only free-ratio shape; it resets only the circle button, because the rect
     * and circle buttons sit apart from the other shape buttons.
     */
    private fun selectRectCrop() {
        viewModel.selectShape(StickerShape.RECT)
        binding.cropImageView.cropShape = CropImageView.CropShape.RECTANGLE
        binding.cropImageView.setFixedAspectRatio(false)
        tintShapeButton(Color.WHITE, binding.tvCircleCrop)
        tintShapeButton(primaryColor, binding.tvRectCrop)
    }

    /**
     * Each shape selector follows the same pattern: store the shape in the view model, set the
     * view's shape, lock its aspect ratio, then retint the buttons.
     */
    private fun selectCircleCrop() {
        viewModel.selectShape(StickerShape.CIRCLE)
        binding.cropImageView.cropShape = CropImageView.CropShape.OVAL
        binding.cropImageView.setAspectRatio(1, 1)
        binding.cropImageView.setFixedAspectRatio(true)
        tintShapeButton(Color.WHITE, binding.tvRectCrop)
        tintShapeButton(primaryColor, binding.tvCircleCrop)
    }

    /**
     * The fixed ratio is width to height, so 25:24 makes the frame slightly wider than tall.
     */
    private fun selectStarCrop() {
        viewModel.selectShape(StickerShape.STAR)
        binding.cropImageView.cropShape = CropImageView.CropShape.STAR
        binding.cropImageView.setAspectRatio(25, 24)
        binding.cropImageView.setFixedAspectRatio(true)
        resetShapeColors()
        tintShapeButton(primaryColor, binding.tvStar)
    }

    private fun selectHeartCrop() {
        viewModel.selectShape(StickerShape.HEART)
        binding.cropImageView.cropShape = CropImageView.CropShape.HEART
        // 21:18 means that for a frame 210 px wide the crop box is 180 px tall.
        binding.cropImageView.setAspectRatio(21, 18)
        binding.cropImageView.setFixedAspectRatio(true)
        resetShapeColors()
        tintShapeButton(primaryColor, binding.tvHeart)
    }

    private fun selectCloudCrop() {
        viewModel.selectShape(StickerShape.CLOUD)
        binding.cropImageView.cropShape = CropImageView.CropShape.CLOUD
        binding.cropImageView.setAspectRatio(23, 16)
        binding.cropImageView.setFixedAspectRatio(true)
        resetShapeColors()
        tintShapeButton(primaryColor, binding.tvCloud)
    }

    private fun selectHexagonCrop() {
        viewModel.selectShape(StickerShape.HEXAGON)
        binding.cropImageView.cropShape = CropImageView.CropShape.HEXAGON
        // 21:24 is the only ratio here besides the rectangle's free one that makes the box taller
        // than wide.
        binding.cropImageView.setAspectRatio(21, 24)
        binding.cropImageView.setFixedAspectRatio(true)
        resetShapeColors()
        tintShapeButton(primaryColor, binding.tvHexagon)
    }

    private fun selectFlowerCrop() {
        viewModel.selectShape(StickerShape.FLOWER)
        binding.cropImageView.cropShape = CropImageView.CropShape.FLOWER
        binding.cropImageView.setAspectRatio(23, 24)
        binding.cropImageView.setFixedAspectRatio(true)
        resetShapeColors()
        tintShapeButton(primaryColor, binding.tvFlower)
    }

    private fun selectDiamondCrop() {
        viewModel.selectShape(StickerShape.DIAMOND)
        binding.cropImageView.cropShape = CropImageView.CropShape.DIAMOND
        binding.cropImageView.setAspectRatio(25, 19)
        binding.cropImageView.setFixedAspectRatio(true)
        resetShapeColors()
        tintShapeButton(primaryColor, binding.tvDiamond)
    }

    /**
     * Whitens only the six decorative-shape buttons; the rect and circle buttons are handled by
     * their own selectors.
     */
    private fun resetShapeColors() {
        tintShapeButton(Color.WHITE, binding.tvStar)
        tintShapeButton(Color.WHITE, binding.tvHeart)
        tintShapeButton(Color.WHITE, binding.tvDiamond)
        tintShapeButton(Color.WHITE, binding.tvCloud)
        tintShapeButton(Color.WHITE, binding.tvHexagon)
        tintShapeButton(Color.WHITE, binding.tvFlower)
    }

    private fun setupClickListeners() {
        // Fires after croppedImageAsync, started from the confirm menu item; a failed or
        // bitmap-less result is dropped silently.
        binding.cropImageView.setOnCropImageCompleteListener { _, result ->
            if (result.isSuccessful) {
                result.bitmap?.let { showSaveDialog(it, false) }
            }
        }
        binding.tvCircleCrop.setOnClickListener { selectCircleCrop() }
        binding.tvRectCrop.setOnClickListener { selectRectCrop() }
        binding.tvFreeHand.setOnClickListener { openFreehand() }
        binding.tvErase.setOnClickListener { openEraser() }
        binding.tvShape.setOnClickListener { enableCropMode() }
        binding.tvHeart.setOnClickListener { selectHeartCrop() }
        binding.tvStar.setOnClickListener { selectStarCrop() }
        binding.tvCloud.setOnClickListener { selectCloudCrop() }
        binding.tvHexagon.setOnClickListener { selectHexagonCrop() }
        binding.tvDiamond.setOnClickListener { selectDiamondCrop() }
        binding.tvFlower.setOnClickListener { selectFlowerCrop() }
        binding.closeButton.setOnClickListener { cancelCropping() }
        // Skips cropping and loads the full source image with Glide, then opens the dialog in
        // popup mode so the confirm path saves the bitmap itself.
        binding.tvSelectAll.setOnClickListener {
            val uri = viewModel.imageUri.value
            if (uri != null) {
                // Use the whole image as the sticker
                Glide.with(this@CropActivity)
                    .asBitmap()
                    .load(uri)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            showSaveDialog(resource, true)
                        }
                    })
            } else {
                // Without an image URI there is nothing to load, so a save error is shown.
                Toast.makeText(this, getString(R.string.save_error), Toast.LENGTH_SHORT).show()
            }
        }
        binding.rotate.setOnClickListener { binding.cropImageView.rotateImage(90) }
        binding.flipVertical.setOnClickListener { binding.cropImageView.flipImageHorizontally() }
        binding.flipHorizontal.setOnClickListener { binding.cropImageView.flipImageVertically() }
    }

    private fun observeViewModel() {
        // The URI is passed back to setImageUri, and the image is loaded into the crop view only
        // when isImageLoaded is false; setImageLoadRequested(true) is recorded right after
        // starting the load.
        viewModel.imageUri.observe(this) { uri ->
            if (uri != null) {
                viewModel.setImageUri(uri)
                if (!viewModel.isImageLoaded()) {
                    binding.cropImageView.setImageUriAsync(uri)
                    viewModel.setImageLoadRequested(true)
                }
            }
        }
        // A true value shows the shape panel and close button; false restores the main bar.
        // LiveData delivers the current value when the activity starts, so a false value then
        // calls selectCircleCrop and overrides the shape restored in onCreate.
        viewModel.loading.observe(this) { state ->
            if (state) {
                binding.lyBottomMain.visibility = View.GONE
                binding.lyBottomShape.visibility = View.VISIBLE
                binding.closeButton.visibility = View.VISIBLE
            } else {
                binding.lyBottomMain.visibility = View.VISIBLE
                binding.lyBottomShape.visibility = View.GONE
                binding.closeButton.visibility = View.GONE
                selectCircleCrop()
            }
        }
        viewModel.errorMessage.observe(this) { message ->
            showErrorToast(message)
        }
        viewModel.stickerUri.observe(this) { stickerUri ->
            finishWithResult(stickerUri)
        }
        viewModel.resultState.observe(this) { state ->
            finishOnSaveStatus(state)
        }
    }

    /**
     * Stores the bitmap and popup flag in the view model before showing the dialog, so onCreate
     * can show it again after recreation. Both dialog outcomes clear that state.
     */
    private fun showSaveDialog(bitmap: Bitmap, popup: Boolean) {
        viewModel.setProcessing(true)
        viewModel.setTempBitmap(bitmap)
        viewModel.setOval(popup)
        loadingDialog = CropConfirmDialog(
            this@CropActivity, bitmap,
            onConfirm = {
                viewModel.setProcessing(false)
                viewModel.setTempBitmap(null)
                binding.tvProgress.text = getString(R.string.processing_save)
                if (popup) {
                    // Popup mode, used by select-all, has no crop output file, so the bitmap kept
                    // in the view model is saved.
                    viewModel.saveCroppedBitmap()
                } else {
                    // Crop mode uses the PNG that croppedImageAsync wrote to the cache file; if
                    // getCacheFile returns null, nothing is saved and the dialog just closes.
                    viewModel.getCacheFile()?.let { file ->
                        val uri = Uri.fromFile(file)
                        // The oval flag comes from the view's current shape, not from the shape
                        // stored in the view model.
                        val isOval = binding.cropImageView.cropShape == CropImageView.CropShape.OVAL
                        viewModel.saveSticker(uri, isOval)
                    }
                }
            },
            onCancel = {
                viewModel.setProcessing(false)
                viewModel.setTempBitmap(null)
            })
        loadingDialog?.show()
    }

    private fun openEraser() {
        val intent = Intent(this, EraserActivity::class.java)
        intent.data = viewModel.imageUri.value
        // Request codes 2000 and 2001 are matched in onActivityResult; both editors get the
        // current image URI as intent data.
        startActivityForResult(intent, 2001)
    }

    private fun openFreehand() {
        val intent = Intent(this, FreehandActivity::class.java)
        intent.data = viewModel.imageUri.value
        startActivityForResult(intent, 2000)
    }

    /**
     * Entering shape mode always starts on the heart shape.
     */
    private fun enableCropMode() {
        viewModel.setCropping(true)
        selectHeartCrop()
    }

    private fun cancelCropping() {
        viewModel.setCropping(false)
    }

    /**
     * Index 1 of compoundDrawables is the top drawable. mutate() keeps the tint from spreading to
     * other views that share the same drawable resource, and the wrapped copy is set back as the
     * top icon.
     */
    private fun tintShapeButton(color: Int, textView: TextView) {
        textView.setTextColor(color)
        textView.compoundDrawables[1]?.let { drawable ->
            val wrapped = DrawableCompat.wrap(drawable.mutate())
            DrawableCompat.setTint(wrapped, color)
            textView.setCompoundDrawablesWithIntrinsicBounds(null, wrapped, null, null)
        }
    }

    private fun setupBackPress() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the shape panel is active, back leaves shape mode instead of closing the
                // screen.
                if (viewModel.loading.value == true) {
                    cancelCropping()
                } else {
                    finish()
                }
            }
        }
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onBaseSetup() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_crop)
        // Must run before any shape selector, since they all tint with primaryColor.
        primaryColor = ContextCompat.getColor(this, R.color.appPrimaryColor)
        viewModel = ViewModelProvider(
            this,
            CropViewModelFactory(requireNotNull(application))
        )[CropViewModel::class.java]
        // Lets the layout's data binding observe the view model's LiveData.
        binding.lifecycleOwner = this
        binding.customSticker = viewModel

        setupToolbar()
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            applyTopInsetMargin(view, insets)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.lyBottom) { view, insets ->
            applyBottomInsetPadding(view, insets)
        }

        // The intent extra is read only on first creation; after recreation the view model already
        // holds the URI. A missing extra passes null.
        if (viewModel.imageUri.value == null) {
            val uriString = intent.getStringExtra(EXTRA_IMAGE_URI)
            viewModel.setInitialUri(uriString?.let { Uri.parse(it) })
        }

        // Reapplies the stored shape to the fresh view, since the view's crop shape does not
        // survive recreation.
        val shape = viewModel.selectedShape
        when (shape) {
            StickerShape.CIRCLE -> selectCircleCrop()
            StickerShape.RECT -> selectRectCrop()
            StickerShape.HEART -> selectHeartCrop()
            StickerShape.CLOUD -> selectCloudCrop()
            StickerShape.HEXAGON -> selectHexagonCrop()
            StickerShape.STAR -> selectStarCrop()
            StickerShape.FLOWER -> selectFlowerCrop()
            StickerShape.DIAMOND -> selectDiamondCrop()
        }

        // Observers and listeners are attached only after the view model has its URI and the shape
        // is applied.
        observeViewModel()
        setupClickListeners()
        setupBackPress()

        setBaseOptionEnabled(false)

        // If a confirm dialog was open before recreation, it is shown again with the kept bitmap;
        // the popup flag comes from isCircleCrop().
        if (viewModel.isRestoring()) {
            viewModel.tempBitmap?.let { bitmap ->
                showSaveDialog(bitmap, viewModel.isCircleCrop())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, and the user stays on this
        // screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2000 || requestCode == 2001) {
                val intent = Intent().apply {
                    // Turns the editor's returned URI into a file path, the same extra format
                    // finishWithResult uses.
                    putExtra(EXTRA_STICKER_PATH, UriPathUtils.getPath(this@CropActivity, data?.data))
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.crop_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through the same back handling as the system back
            // button.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            R.id.confirmCrop -> {
                // A saver is set just before cropping, so the save triggered from the dialog has
                // one to use.
                viewModel.setSaver(StickerSaver.create(this))
                // The crop result arrives asynchronously in the listener set in
                // setupClickListeners.
                binding.cropImageView.croppedImageAsync(
                    saveCompressFormat = Bitmap.CompressFormat.PNG,
                    saveCompressQuality = 100,
                    reqWidth = 512,
                    reqHeight = 512,
                    customOutputUri = Uri.fromFile(viewModel.getCacheFile()),
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Dismisses only a dialog still on screen, so no dialog window outlives the activity.
        loadingDialog?.takeIf { it.isShown }?.dismiss()
        super.onDestroy()
    }
}
