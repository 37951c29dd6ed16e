/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

public final class AnimTextHelper {
}
