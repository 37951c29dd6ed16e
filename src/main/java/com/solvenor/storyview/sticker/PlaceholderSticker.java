package com.solvenor.storyview.sticker;

/**
 * A {@link BitmapSticker} that starts in {@link EditMode#MODE_EDIT}.
 */
public class PlaceholderSticker extends BitmapSticker {

  /**
   * Initializes the sticker with default settings.
   * Sets the edit mode to {@link EditMode#MODE_EDIT} to allow content modification.
   */
  @Override
  protected void init() {
    super.init();
    // init runs from BitmapSticker's constructor, so the sticker is already in edit mode when
    // construction returns.
    editMode = EditMode.MODE_EDIT;
  }
}
