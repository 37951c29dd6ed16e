package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of icon tabs built by iconFactory. Tapping a tab selects it and runs its
 * onClick; selectionListener shows each tab's selected state.
 */
public class TabBar extends HorizontalScrollView {

    public static class TabBarItem {
        public String id;
        public Runnable onClick;
        /**
         * The view made for the item by iconFactory, set by setItems.
         */
        public View view;
    }

    public interface IconFactory {
        View createIcon(Context context, TabBarItem item);
    }

    public interface SelectionListener {
        void onSelectionChanged(TabBarItem item, boolean selected);
    }

    public IconFactory iconFactory;
    public SelectionListener selectionListener;
    /**
     * Gap between two tabs, and margin before the first and after the last, in px.
     */
    public int spacing;
    public int itemMargin;
    public int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    public int itemHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Scrolls the selected tab into the middle.
     */
    public boolean autoScroll;

    private final LinearLayout container;
    private final List<TabBarItem> items = new ArrayList<>();
    private int selectedIndex = -1;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setItems(List<TabBarItem> newItems) {
        items.clear();
        items.addAll(newItems);
        container.removeAllViews();
        selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            TabBarItem item = items.get(i);
            item.view = iconFactory.createIcon(getContext(), item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = i == 0 ? itemMargin : spacing;
            params.rightMargin = i == items.size() - 1 ? itemMargin : 0;
            final int index = i;
            item.view.setOnClickListener(v -> {
                setSelectedIndex(index);
                if (item.onClick != null) {
                    item.onClick.run();
                }
            });
            container.addView(item.view, params);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(item, false);
            }
        }
    }

    public List<TabBarItem> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only shows the selection; the tab's onClick is not run.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(items.get(i), i == index);
            }
        }
        if (autoScroll && index >= 0 && index < items.size()) {
            View view = items.get(index).view;
            smoothScrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
        }
    }
}
