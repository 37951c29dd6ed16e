// Stand-in for the billing library's discount offer dialog (com.lanbenix.billing.dialog, not
// served): it shows the product's price as the billing stand-in reports it (none is known here)
// and a buy button; buy hands on to onPurchase, closing without a buy to onClose.
package com.lanbenix.billing.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lanbenix.billing.BillingManager
import com.solvenor.storymaker.R

class ProDiscountDialog(
    context: Context,
    private val productId: String,
    private val onPurchase: () -> Unit,
    private val onClose: () -> Unit,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = BillingManager.getInstance().getProductDetails(productId)
        val price = details?.subscriptionOfferDetails?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            ?: context.getString(R.string.purchase_price_unavailable)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        layout.addView(TextView(context).apply { text = context.getString(R.string.pro_discount_title) })
        layout.addView(TextView(context).apply { text = price })
        layout.addView(Button(context).apply {
            id = R.id.btnBuyDiscount
            text = context.getString(R.string.purchase_continue)
            setOnClickListener {
                dismiss()
                onPurchase()
            }
        })
        layout.addView(Button(context).apply {
            id = R.id.btnCloseDiscount
            text = context.getString(R.string.purchase_close)
            setOnClickListener {
                dismiss()
                onClose()
            }
        })
        setContentView(layout)
    }
}
