/*
 * Shows one banner page holding an image and a description. newInstance stores the drawable id and
 * text in the fragment arguments, onCreate copies them into fields, and onViewCreated loads the
 * image with Glide and sets the text.
 */
package com.solvenor.storymaker.screen.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.solvenor.storymaker.databinding.FragmentPurchaseBannerBinding

class PurchaseDetailFragment : Fragment() {
    @DrawableRes
    private var resId: Int = 0
    /**
     * The keys are instance fields, so newInstance reads them from the new fragment before filling
     * its arguments; both sides must use the same strings.
     */
    private val descriptionKey = "key_description"
    private val resIdKey = "key_resid"
    private val binding by lazy { FragmentPurchaseBannerBinding.inflate(layoutInflater) }

    private var description = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, resId stays 0 and the description stays empty.
        resId = arguments?.getInt(resIdKey) ?: 0
        description = arguments?.getString(descriptionKey) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the one lazily inflated binding, built from the fragment's own inflater rather
        // than the passed one and not attached to container.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(view.context).load(resId).into(binding.img)
        binding.tvDescription.text = description
    }

    companion object FACTORY {
        fun newInstance(
            description: String,
            @DrawableRes
            resId: Int
        ): PurchaseDetailFragment {
            val fragment = PurchaseDetailFragment()
            val args = Bundle()
            args.putInt(fragment.resIdKey, resId)
            args.putString(fragment.descriptionKey, description)
            fragment.arguments = args
            return fragment
        }
    }
}
