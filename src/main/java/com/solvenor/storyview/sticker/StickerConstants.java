/*
 * Final class that declares no members, so it supplies no constants.
 */
package com.solvenor.storyview.sticker;

public final class StickerConstants {
}
