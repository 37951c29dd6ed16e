// Stand-in for the ads library's shimmer placeholder (com.lanbenix.adsmodule.shimmer, not served):
// a plain frame that holds the placeholder views while an ad loads.
package com.lanbenix.adsmodule.shimmer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ShimmerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
