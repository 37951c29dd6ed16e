package callback;

import com.solvenor.storymaker.animatedstory.bean.ItemType;

/**
 * Selection of an item of a grouped list, such as a font of the font grid, by its position.
 */
public interface ItemSelectListener {
    void onItemSelected(int groupPosition, ItemType itemType);
}
