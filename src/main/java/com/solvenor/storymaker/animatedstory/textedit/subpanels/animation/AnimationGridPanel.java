/*
 * Shows one category of text animations as a three-column grid. When the category type is
 * "Social", it also shows a row of icon tabs above the grid. The constructor resolves each id
 * through ConfigManager into configs that the TextAnimationAdapter draws, then builds the tab bar
 * and the grid. A tap on a grid cell reaches the owner through onAnimationSelected. A tap on a
 * social tab records that tab in SocialTabManager, redraws the grid and reaches the owner through
 * onAnimationPreview. The selected tab is held by the SocialTabManager singleton, so it is shared
 * across panels and restored when a panel is built again.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.storymaker.animatedstory.adapter.TextAnimationAdapter;
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationCategory;
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;
import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.util.AssetPathUtils;
import com.solvenor.storymaker.animatedstory.util.CollectionUtils;
import com.solvenor.storymaker.animatedstory.view.RoundedBorderView;
import com.solvenor.storymaker.animatedstory.view.TabBar;
import com.solvenor.storymaker.base.App;
import com.solvenor.storymaker.databinding.ItemPagerTextAnimationBinding;

import java.util.ArrayList;
import java.util.List;

import social.SocialTabManager;

public class AnimationGridPanel extends LinearLayout {
    /**
     * Inflated with attachToParent true, so the layout becomes a child of this LinearLayout.
     */
    private ItemPagerTextAnimationBinding binding;
    private final AnimationCategory category;
    /**
     * Ids exactly as passed in, including any that ConfigManager could not resolve.
     */
    private final List<String> animationIds;
    /**
     * Only the ids ConfigManager resolved, kept in input order. This list goes to the adapter, so
     * an unknown id leaves no empty cell.
     */
    private final List<TextAnimationConfig> animationConfigs = new ArrayList<>();
    private TextAnimationAdapter adapter;
    /**
     * True only when the category type equals "Social" exactly. The check is case-sensitive, and a
     * null type gives false.
     */
    private boolean socialCategory;
    private AnimationGridCallback callback;

    public interface AnimationGridCallback {
        void onAnimationPreview(String animationId);
        void onAnimationSelected(String animationId);
    }

    public AnimationGridPanel(Context context, AnimationCategory category, List<String> animationIds) {
        super(context);
        binding = ItemPagerTextAnimationBinding.inflate(LayoutInflater.from(context), this, true);
        this.category = category;
        this.animationIds = animationIds;
        for (String animationId : animationIds) {
            TextAnimationConfig config = ConfigManager.getInstance().getTextAnimation(animationId);
            if (config != null) {
                animationConfigs.add(config);
            }
        }
        // Views are set up last because the adapter created there takes animationConfigs, which
        // must already be filled.
        setupViews();
    }


    /**
     * Multiplies dp by the application's display density and truncates toward zero; at density 3,
     * 2.5 dp gives 7.5 and returns 7.
     */
    public static int dpToPx(float dp) {
        return (int) (App.getInstance().getResources().getDisplayMetrics().density * dp);
    }

    private void setupViews() {
        setupSocialTabs();
        setupRecyclerView();
    }

    private void setupSocialTabs() {
        socialCategory = "Social".equals(category.type);
        if (socialCategory) {
            binding.socialTabBar.setVisibility(VISIBLE);
            final List<TabBar.TabBarItem> socialTabItems = new ArrayList<>();
            List<String> socialCategories = SocialTabManager.getInstance().getSocialCategories();
            for (String s : socialCategories) {
                TabBar.TabBarItem item = new TabBar.TabBarItem();
                item.id = s;
                item.onClick = () -> onTabSelected(item);
                socialTabItems.add(item);
            }
            // Each tab is a frame holding the thumbnail, inset by 2.5 dp on every side. On top
            // sits a full-size rounded border that starts invisible.
            binding.socialTabBar.iconFactory = (context, item) -> {
                FrameLayout view = new FrameLayout(context);
                ImageView imageView = new ImageView(context);
                // Glide loads the thumbnail asynchronously from the asset path built from the tab
                // id and "anim".
                Glide.with(context).load(AssetPathUtils.getAssetPath(item.id, "anim")).into(imageView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                int edgeWidth = dpToPx(2.5f);
                params.setMargins(edgeWidth, edgeWidth, edgeWidth, edgeWidth);
                view.addView(imageView, params);
                RoundedBorderView roundedBorderView = new RoundedBorderView(context);
                roundedBorderView.setBackgroundColor(Color.BLACK);
                roundedBorderView.setRadius(dpToPx(8.5f));
                roundedBorderView.setStrokeWidth(dpToPx(1.5f));
                roundedBorderView.setVisibility(INVISIBLE);
                // This tag must match the findViewWithTag lookup in selectionListener, or
                // selecting a tab finds no border.
                roundedBorderView.setTag(10001);
                view.addView(roundedBorderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return view;
            };
            // The border view tagged 10001 marks the selected tab
            binding.socialTabBar.selectionListener = (item, selected) -> {
               item.view.findViewWithTag(10001).setVisibility(selected? VISIBLE : INVISIBLE);
            };
            // All tab bar sizes are pixel values converted from dp.
            binding.socialTabBar.spacing = dpToPx(20f);
            binding.socialTabBar.itemMargin = dpToPx(13f);
            binding.socialTabBar.itemWidth = dpToPx(35f);
            binding.socialTabBar.itemHeight = dpToPx(35f);
            binding.socialTabBar.autoScroll = true;
            binding.socialTabBar.setItems(socialTabItems);
            // Posted so the selection is restored on a later UI pass, after setItems has run and
            // the tab views exist for selectionListener.
            binding.socialTabBar.post(this::restoreTabSelection);
        }

    }

    /**
     * Selects the tab whose id equals the one stored in SocialTabManager. With nothing stored,
     * index 0 is used, and any negative index from findIndex is raised to 0.
     */
    private void restoreTabSelection() {
        String selectedTab = SocialTabManager.getInstance().getSelectedTab();
        int selectedIndex = 0;
        if (selectedTab != null) {
            selectedIndex = Math.max(CollectionUtils.findIndex(binding.socialTabBar.getItems(), item -> item.id.equals(selectedTab)), 0);
        }
        binding.socialTabBar.setSelectedIndex(selectedIndex);
    }

    private void onTabSelected(TabBar.TabBarItem item) {
        selectAnimation(item.id);
    }

    private void setupRecyclerView() {
        // The decoration below also assumes 3 columns to find each cell's row and column, so both
        // must change together.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Example: position 5 is row 1, column 2, so it gets only a 10 dp right inset.
                // Position 0 gets a 6 dp top inset and a 10 dp left inset. A position of -1 gives
                // row 0 and column -1, so only the top inset applies.
                int position = parent.getChildAdapterPosition(view);
                int columnIndex = position % 3;
                int rowIndex = position / 3;

                if (rowIndex == 0) {
                    outRect.top = dpToPx(6);
                }

                if (columnIndex == 0) {
                    outRect.left = dpToPx(10);
                } else if (columnIndex == 2) {
                    outRect.right = dpToPx(10);
                }
            }
        });

        // Grid taps come back through notifySelectedAnimation.
        adapter = new TextAnimationAdapter(animationConfigs, getContext(), this::notifySelectedAnimation);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing until setCallback has been called.
     */
    private void notifySelectedAnimation(String animationId) {
        if (callback != null) {
            callback.onAnimationSelected(animationId);
        }
    }

    /**
     * Stores the tab id as the shared selected tab and redraws every grid cell through
     * notifyDataSetChanged. Only then does it ask the owner to preview that id.
     */
    private void selectAnimation(String animationId) {
        SocialTabManager.getInstance().setSelectedTab(animationId);
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.onAnimationPreview(animationId);
        }
    }

    /**
     * TextAnimationPanel calls this when the pager destroys this page.
     */
    public void release() {
        adapter.releaseAnimators();
    }

    public void stopPreview() {
        adapter.playAnimators();
    }

    public void setCallback(AnimationGridCallback callback) {
        this.callback = callback;
    }

    /**
     * TextAnimationPanel calls this on a new page and on every live page whenever the selection
     * changes.
     */
    public void setSelectedAnimationId(String animationId) {
        adapter.setSelectedAnimationId(animationId);
    }
}
