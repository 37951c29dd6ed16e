/*
 * Declares a final class with no members in the purchase package.
 */
package com.solvenor.storymaker.screen.purchase;

public final class PurchaseUtils {

}
