// Stand-in for the maker's onboarding page model (com.lanbenix.languagepicker, not served).
package com.lanbenix.languagepicker.model

import androidx.annotation.DrawableRes

data class OnboardingItem(
    val title: String,
    val description: String,
    @DrawableRes val imageRes: Int
)
