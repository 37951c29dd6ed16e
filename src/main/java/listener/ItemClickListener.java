package listener;

import com.solvenor.storymaker.animatedstory.bean.ItemType;

/**
 * Click on an item of a colour list: its adapter position and whether it is an item or a group.
 */
public interface ItemClickListener {
    void onItemClick(int position, ItemType itemType);
}
