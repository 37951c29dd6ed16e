/*
 * Declares an empty final class with no fields or methods.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

public final class AnimTextUtils {
}
