// Stand-in for the ads library's visibility tracker (com.lanbenix.adsmodule, not served): between
// start and stop it calls back whenever a draw finds the view shown on screen.
package com.lanbenix.adsmodule

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class VisibilityTracker(private val view: View, private val onVisible: () -> Unit) {
    private val rect = Rect()
    private val listener = ViewTreeObserver.OnPreDrawListener {
        if (view.isShown && view.getGlobalVisibleRect(rect)) onVisible()
        true
    }

    fun start() {
        view.viewTreeObserver.addOnPreDrawListener(listener)
    }

    fun stop() {
        view.viewTreeObserver.removeOnPreDrawListener(listener)
    }
}
