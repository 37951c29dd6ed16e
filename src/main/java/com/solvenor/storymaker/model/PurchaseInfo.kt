/*
 * Holds a displayed price string and a number of free-trial days.
 */
package com.solvenor.storymaker.model

data class PurchaseInfo(val price: String, val freeTrialDays: Int)
