package com.solvenor.storymaker.animatedstory.activity

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.transition.ChangeBounds
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.BillingManager
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.adapter.PageTransformer
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.view.AnimationPagerView
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.StickerView
import com.solvenor.storymaker.animatedstory.view.TextColorPickerView
import com.solvenor.storymaker.model.PurchaseInfo
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.screen.templateuse.ActionCallback
import com.solvenor.storymaker.util.DeviceUtils
import com.solvenor.storymaker.wiget.PurchaseBottomSheet
import loading.LoadingDialog
import videoplayer.AnimationPlayer
import kotlin.math.roundToInt

class AnimatedEditActivity : BaseBillingActivity(),
    View.OnClickListener,
    ImageEditView.ImageEditListener,
    AnimationPlayer.PlayCallback,
    MediaExporter.ExportCallback,
    ProjectTimeline,
    StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {
    private var clickBusy = false
    private var helper: PurchaseBottomSheet? = null

    private var activeSubPanel: EditPanel? = null
    private var pagerAdapter: PagerAdapter? = null
    private var colorPanel: ColorPickerPanel? = null

    private var colorPicker: TextColorPickerView? = null
    private lateinit var project: Project
    private lateinit var pagers: List<AnimationPagerConfig>
    private var templateEditor: ActionCallback? = null
    private var templateName: String? = null

    private lateinit var soundAttachment: SoundAttachment

    companion object {
        private const val TAG = "EditActivity"
        const val COLLECTION_NAME = "collection_name"

        var pageScale = 0f

        /** Height of each page view. */
        var maxStickerScale = 0f

        /** Width of each page view. */
        var offsetZ = 0f
    }

    private lateinit var pagerViews: MutableList<AnimationPagerView>
    private lateinit var editViews: MutableList<ImageEditView>
    private var currentImageEditView: ImageEditView? = null

    private var backgroundPath: String? = null

    private lateinit var loadingDialog: LoadingDialog

    private lateinit var pickImageLauncher: ActivityResultLauncher<Int>

    /**
     * Lays out the page indicator dots. When there is a single page (or none)
     * the indicator and the navigation buttons are hidden.
     */
    private fun updatePageIndicators() {
        // With zero or one page, no dots are added and both navigation buttons stay hidden.
        if (this.pagers.size <= 1) {
            binding.btnNext.visibility = View.GONE
            binding.btnLast.visibility = View.GONE
            return
        }
        for (i in this.pagers.indices) {
            val view = View(this)
            view.setBackgroundResource(R.drawable.selector_point_pager)
            // Dots are disabled so they only reflect the selected page through the selector and do
            // not take input.
            view.isEnabled = false
            val layoutParams = LinearLayout.LayoutParams(ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(8f))
            layoutParams.marginStart = ScreenUtils.dpToPx(5f)
            layoutParams.marginEnd = ScreenUtils.dpToPx(5f)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            binding.viewPagerLine.addView(view, layoutParams)
        }
        // The first page starts selected, so only the next button is shown. The back button keeps
        // whatever visibility it already had.
        binding.viewPagerLine.getChildAt(0).isSelected = true
        binding.btnNext.visibility = View.VISIBLE
    }

    private fun onPanelDismissClick(view: View) {
        dismissCurrentPanel()
    }

    private fun onPanelBackgroundClick(view: View) {
        dismissCurrentPanel()
    }

    /**
     * Creates one page view per pager config, collects their edit views for the
     * sticker layer and wires the view pager.
     */
    private fun setupPagers() {
        // Requires editViews to be assigned first. It is lateinit and only appended to here, so
        // reading it earlier throws.
        this.pagerViews = ArrayList()
        for (pagerConfig in pagers) {
            val pageView = AnimationPagerView(this, pagerConfig, this, this.project.templateId)
            pageView.layoutParams = ViewGroup.LayoutParams(
                offsetZ.toInt(), maxStickerScale
                    .toInt()
            )
            // Color.parseColor throws IllegalArgumentException if bgColor is not a colour string
            // it can parse.
            pageView.setBackgroundColor(Color.parseColor(this.project.bgColor))
            this.pagerViews.add(pageView)
            if (pageView.editViewList != null) {
                if (pageView.editViewList.size > 0) {
                    // Edit views from every page go into one list, and the sticker layer receives
                    // the cumulative list after each page is added.
                    this.editViews.addAll(pageView.editViewList)
                }
            }
            binding.stickerLayer.setImageEditViews(this.editViews)
        }
        updatePageIndicators()
        pagerAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as AnimationPagerView)
            }

            override fun getCount(): Int {
                return pagerViews.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return try {
                    val view: AnimationPagerView = pagerViews[position]
                    container.addView(view)
                    view
                } catch (e: java.lang.Exception) {
                    Log.e(
                        "EditActivity",
                        "============= throw new IllegalStateException() "
                    )
                }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // Pages are returned from instantiateItem as the views themselves, so identity is
                // the match.
                return view === obj
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            override fun onPageSelected(i: Int) {
                try {
                    // The old dot is deselected using the position stored before
                    // setSelectedPosition updates it, so this must run first.
                    binding.viewPagerLine
                        .getChildAt(
                            this@AnimatedEditActivity.getSelectedPosition()
                        ).isSelected = false
                    binding.viewPagerLine.getChildAt(i).isSelected =
                        true
                    this@AnimatedEditActivity.setSelectedPosition(i)
                    if (this@AnimatedEditActivity.getSelectedPosition() > 0) {
                        binding.btnLast.visibility =
                            View.VISIBLE
                    } else {
                        binding.btnLast.visibility =
                            View.GONE
                    }
                    if (this@AnimatedEditActivity.getSelectedPosition() < pagerViews.size - 1) {
                        binding.btnNext.visibility =
                            View.VISIBLE
                    } else {
                        binding.btnNext.visibility =
                            View.GONE
                    }
                    // Any sticker selection is cleared so it does not carry over to the newly
                    // shown page.
                    binding.stickerLayer.resetSelection()
                    AnimationPagerView.currentPage = i
                } catch (unused: java.lang.Exception) {
                    Log.e("EditActivity", "============= throw new Exception() ")
                }
            }
        })
        // Keeps up to three pages on each side attached, so the prebuilt page views are removed
        // and re-added less often.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = pagerAdapter
        // The final 0 is View.LAYER_TYPE_NONE, so transformed pages are not drawn into a hardware
        // layer.
        binding.viewPager.setPageTransformer(false, PageTransformer(), 0)
    }

    /** Whether the raw screen point lies inside the view, taking its rotation into account. */
    private fun isPointInView(view: View, x: Float, y: Float): Boolean {
        val initRotation = view.rotation
        // Rotation is cleared only while reading the screen location, so the location describes
        // the unrotated box. It is restored before the angle is read below.
        view.rotation = 0f
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        view.rotation = initRotation
        val f = RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            (location[0] + view.width * view.scaleX),
            (location[1] + view.height * view.scaleY)
        )
        val f2 = PointF()
        f2.x = f.left + f.width() / 2
        f2.y = f.top + f.height() / 2
        val newX =
            (f2.x + (x - f2.x) * Math.cos((-view.rotation * 0.017453292519943295).toDouble()) -
                    (y - f2.y) * Math.sin((-view.rotation * 0.017453292519943295).toDouble())).toFloat()
        val newY =
            (f2.y + (x - f2.x) * Math.sin((-view.rotation * 0.017453292519943295).toDouble()) +
                    (y - f2.y) * Math.cos((-view.rotation * 0.017453292519943295).toDouble())).toFloat()
        return newX >= location[0] && newX <= location[0] + view.width * view.scaleX && newY >= location[1] && newY <= location[1] + view.height * view.scaleY
    }

    private fun countSelectedEditViews(): Int {
        try {
            var count = 0
            for (view in editViews) {
                if (view.isEditing()) {
                    count += 1
                }
            }
            return count
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
        return 0
    }

    private fun measureRotatedBounds(rect: RectF, degree: Float): Int {
        // The four corners are stored as x, y pairs, so the odd indices hold the y values after
        // rotating about the rect's centre.
        val array =
            floatArrayOf(rect.left, rect.top, rect.left, rect.bottom, rect.right, rect.top, rect.right, rect.bottom)
        val matrix = Matrix()
        matrix.setRotate(degree, (rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2)
        matrix.mapPoints(array)
        // The largest of the first three mapped y values, truncated to an int, is capped at the
        // fourth corner's y.
        val size = Math.max(Math.max(array[1], array[3]).toInt().toFloat(), array[5]).toInt().toFloat()
            .coerceAtMost(array[7]).toInt()
        Log.e(
            TAG,
            "measureRect: " + array[0] + " " + java.lang.Float.toString(
                array[1]
            ) + " " + java.lang.Float.toString(
                array[2]
            ) + " " + java.lang.Float.toString(
                array[3]
            )
        )
        return size
    }

    private fun onPriceLoaded(map: Map<String, ProductDetails>?) {
        // A null map or a missing product id passes null to getPriceText.
        val priceText: String = getPriceText(map?.get(getPurchaseProductId()))
        val trialDays = getTrialDays(getPurchaseProductId())
        val info = PurchaseInfo(priceText, trialDays)
        // Throws if the purchase sheet has not been created yet by getPurchaseBottomSheet.
        helper!!.setPurchaseInfo(info)
    }

    private fun restoreTextSticker(sticker: TextSticker, stickerView: StickerView) {
        binding.stickerLayer.addSticker(sticker)
        stickerView.refreshLayout()
    }

    private fun resetClickBusy() {
        clickBusy = false
    }

    /** Shows the color picker overlay that samples colors from the current page. */
    private fun hideTextViews() {
        if (colorPicker == null) {
            colorPicker = TextColorPickerView(this)
        }
        if (!isDestroyed && colorPicker != null) {
            // Both -1 values are MATCH_PARENT, so the picker covers the whole container.
            val layoutParams = RelativeLayout.LayoutParams(-1, -1)
            // Removing first keeps the picker from being added twice. addView throws if the child
            // already has a parent.
            binding.container.removeView(colorPicker)
            binding.container.addView(colorPicker, layoutParams)
            colorPicker?.reset()
            colorPicker?.listener = object : TextColorPickerView.ColorPickerListener {
                override fun onPickUp(point: Point, originalPoint: PointF) {
                    val shot = getScreenshot() ?: return
                    // The touch point is shifted into view-pager coordinates to index into the
                    // page screenshot.
                    val x = point.x - binding.viewPager.x
                    val y = point.y - binding.viewPager.y
                    // The bounds check keeps getPixel from throwing for points outside the
                    // screenshot.
                    if (x >= 0 && y >= 0 && x < shot.width && y < shot.height) {
                        val pickedColor = shot.getPixel(x.roundToInt(), y.roundToInt())
                        getDecorationView()?.setFillColor(pickedColor)
                        // Only lifting the finger commits the colour to the recent list and the
                        // callback. Down and move events only preview it on the decoration view.
                        getColorPanel()?.addRecentColor(pickedColor)
                        onColorPicked(pickedColor)
                    }
                }

                override fun onPickDown(point: Point, rawPoint: PointF) {
                    val shot = getScreenshot() ?: return
                    val x = point.x - binding.viewPager.x
                    val y = point.y - binding.viewPager.y
                    if (x >= 0 && y >= 0 && x < shot.width && y < shot.height) {
                        getDecorationView()?.setFillColor(shot.getPixel(x.roundToInt(), y.roundToInt()))
                    }
                }

                override fun onPickMove(point: Point, originalPoint: PointF) {
                    val shot = getScreenshot() ?: return
                    val x = point.x - binding.viewPager.x
                    val y = point.y - binding.viewPager.y
                    if (x >= 0 && y >= 0 && x < shot.width && y < shot.height) {
                        val pickedColor = shot.getPixel(x.roundToInt(), y.roundToInt())
                        Log.e(TAG, "onTouchMove: $x $y")
                        getDecorationView()?.setFillColor(pickedColor)
                    }
                }
            }
        }
        binding.mockFrame.visibility = View.VISIBLE
    }

    private fun getPurchaseBottomSheet(): PurchaseBottomSheet {
        helper?.let {
            return it
        }
        // Reuses a sheet the fragment manager still holds under this tag, such as after
        // recreation, before creating a new one.
        val sheet = supportFragmentManager.findFragmentByTag("PurchaseBottomSheet") as? PurchaseBottomSheet
            ?: PurchaseBottomSheet()
        sheet.setDismissible(true)
        sheet.setCallback { fetchPurchaseDetails() }
        helper = sheet
        return sheet
    }

    private fun reattachTextSticker(sticker: TextSticker, stickerView: StickerView) {
        binding.stickerLayer.addSticker(sticker)
        stickerView.refreshLayout()
    }

    private fun fetchPurchaseDetails() {
        val productDetails = BillingManager.getInstance().getProductDetails(getPurchaseProductId())
        // Does nothing if the product details have not been loaded yet.
        if (productDetails != null) {
            launchPurchase(productDetails)
        }
    }

    private fun showPageIndicator() {
        binding.appBarLayout.visibility = View.VISIBLE
        // The controller is shown again only if it was already visible or a sub-panel is open.
        if (binding.controllerContainer?.visibility == View.VISIBLE || activeSubPanel != null) {
            binding.controllerContainer?.visibility = View.VISIBLE
        }
    }

    private fun createPageTransition(): Transition {
        // Pages slide in from the bottom in portrait and from the start edge in landscape. Both
        // transitions run together for 300 ms.
        val gravity = if (DeviceUtils.isPortrait(this)) Gravity.BOTTOM else Gravity.START
        return TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(Slide(gravity).apply { duration = 300 })
            addTransition(ChangeBounds().apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
            })
        }
    }

}
