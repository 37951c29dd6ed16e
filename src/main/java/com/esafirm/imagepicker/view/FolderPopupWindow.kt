/*
 * Shows the folder list from the given adapter in a RecyclerView inside a popup opened below an
 * anchor view, over a half-dimmed backdrop. Opening plays the show animation on the list and
 * passes the open arrow drawable to ArrowAnimator for the arrow view set through setArrowView, if
 * any. Closing passes the closed drawable, plays the hide animation and closes the window only
 * when that animation ends. The dismissing flag links both paths, so repeated dismiss calls during
 * the hide animation do nothing.
 */
package com.esafirm.imagepicker.view

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import config.Resources2

import adapters.FolderAdapter

import util.ArrowAnimator

class FolderPopupWindow(
    private val activity: Activity,
    private val adapter: FolderAdapter
) : PopupWindow(), View.OnClickListener {

    /**
     * Inflated without a parent; init then installs it as the popup's content, and setupViews
     * finds the list and root layout inside it.
     */
    private val contentView: View =
        LayoutInflater.from(activity).inflate(Resources2.Layout2.folderPopup, null)!!

    private val closedArrow: Drawable = activity.resources.getDrawable(Resources2.Drawable2.folderArrowClosed)
    private val openArrow: Drawable = activity.resources.getDrawable(Resources2.Drawable2.folderArrowOpen)
    private val showAnimation: Animation = AnimationUtils.loadAnimation(activity, Resources2.Attr.popupShow)
    private val hideAnimation: Animation = AnimationUtils.loadAnimation(activity, Resources2.Attr.popupHide)

    /**
     * Set by the first dismiss call and cleared when the hide animation ends; showAsDropDown also
     * clears it.
     */
    private var dismissing: Boolean = false
    private var rootLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var arrowView: TextView? = null

    init {
        setContentView(contentView)
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        width = metrics.widthPixels
        height = metrics.heightPixels
        animationStyle = Resources2.Styles.popupAnimation
        isFocusable = true
        isOutsideTouchable = true
        update()
        // Alpha 123 of 255 gives a roughly half-transparent black backdrop behind the list.
        setBackgroundDrawable(ColorDrawable(Color.argb(123, 0, 0, 0)))
        setupViews()
    }

    private fun setupViews() {
        this.rootLayout = contentView.findViewById(Resources2.Id.imageSecond)
        this.recyclerView = contentView.findViewById(Resources2.Id.imageFirst)
        // Uses the full screen height set in init, for example 2000 px gives a 1200 px list; the
        // later height change in showAsDropDown does not resize it.
        this.recyclerView?.layoutParams?.height = (height * 0.6).toInt()
        this.recyclerView?.layoutManager = LinearLayoutManager(activity)
        this.recyclerView?.adapter = adapter
        rootLayout?.setOnClickListener(this)
    }

    fun setArrowView(arrowView: TextView?) {
        this.arrowView = arrowView
    }

    override fun dismiss() {
        // The nested call below re-enters this method and returns at once because dismissing is
        // already true; taps during the hide animation are ignored the same way.
        if (!dismissing) {
            ArrowAnimator.animate(arrowView, closedArrow, 2)
            dismissing = true
            recyclerView!!.startAnimation(hideAnimation)
            this.dismiss()
            // The popup is actually closed once the hide animation has finished
            hideAnimation.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {
                }

                // Calls PopupWindow's own dismiss, bypassing this override, so the window closes
                // only after the animation; clearing the flag lets the next dismiss animate again.
                override fun onAnimationEnd(animation: Animation) {
                    dismissing = false
                    super@FolderPopupWindow.dismiss()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
    }

    override fun onClick(view: View) {
        // Only the root layout registers this listener, so tapping the area around the list closes
        // the popup.
        if (view.id == Resources2.Id.imageSecond) {
            dismiss()
        }
    }

    override fun showAsDropDown(view: View) {
        // Any exception while showing is printed and swallowed, so the popup and the arrow simply
        // stay unchanged.
        try {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            // The window fills the space under the anchor, for example a 2000 px screen with the
            // anchor ending at 300 px gives a 1700 px window.
            height = view.resources.displayMetrics.heightPixels - rect.bottom
            super.showAsDropDown(view)
            dismissing = false
            recyclerView?.let {
                it.startAnimation(showAnimation)
            }
            ArrowAnimator.animate(arrowView, openArrow, 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
