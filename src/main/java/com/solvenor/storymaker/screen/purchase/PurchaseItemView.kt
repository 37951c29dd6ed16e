/*
 * A labelled row for one purchase option, with a label that reads title, then ": ", then cost, and
 * a discount badge that can be shown or hidden. Title, cost and badge visibility are read from the
 * PurchaseItemView styleable attributes at inflation. The cost setter and setTitle rebuild the
 * label afterwards. updateSelection switches the check state, the container's selected state and
 * the label font together.
 */
package com.solvenor.storymaker.screen.purchase

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.solvenor.storymaker.R
import com.solvenor.storymaker.databinding.ViewPurchaseItemBinding

class PurchaseItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val binding by lazy { ViewPurchaseItemBinding.bind(View.inflate(context, R.layout.view_purchase_item, this)) }
    private var badgeVisible = false
    private var title = ""
    /**
     * Backing value for cost, which setTitle and each label rebuild read directly.
     */
    private var _cost = ""

    var cost: String
        get() = _cost
        set(value) {
            _cost = value
            binding.rbLabel.text = title
            binding.rbLabel.append(": ")
            binding.rbLabel.append(_cost)
        }

    var itemSelected: Boolean = false

    init {

        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PurchaseItemView, 0, 0
        )
        // title must be read before cost, because assigning cost rebuilds the label from the
        // current title.
        try {
            // Attribute indices: 0 = cost, 1 = badge visibility, 2 = title
            badgeVisible = a.getBoolean(1, false)
            title = a.getString(2) ?: ""
            cost = a.getString(0) ?: ""
            if (badgeVisible) {
                binding.llDiscount.visibility = View.VISIBLE
            } else {
                binding.llDiscount.visibility = View.GONE
            }
            binding.rbLabel.text = title
            binding.rbLabel.append(": ")
            binding.rbLabel.append(_cost)
        } finally {
            // Recycling in finally releases the TypedArray even when reading or binding throws.
            a.recycle()
        }

    }

    /**
     * A null title is ignored, so the previous label stays.
     */
    fun setTitle(title: String?) {
        if (title != null) {
            this.title = title
            binding.rbLabel.text = title
            binding.rbLabel.append(": ")
            binding.rbLabel.append(_cost)
        }
    }

    fun updateSelection(isSelected: Boolean) {
        this.itemSelected = isSelected
        binding.rbLabel.isChecked = itemSelected
        binding.clContainer.isSelected = itemSelected
        // Selected rows use poppins_regular and unselected rows poppins_light, and both fonts are
        // looked up on every call.
        val fontLight = ResourcesCompat.getFont(context, R.font.poppins_light)
        val fontBold = ResourcesCompat.getFont(context, R.font.poppins_regular)
        binding.rbLabel.typeface = if (itemSelected) fontBold else fontLight
    }

}
