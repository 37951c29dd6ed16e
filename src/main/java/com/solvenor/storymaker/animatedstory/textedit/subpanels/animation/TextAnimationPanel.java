/*
 * Hosts the text animation picker: a ViewPager with one AnimationGridPanel page per category from
 * ConfigManager, linked to a tab layout that shows each category name. Pages report taps back
 * here. A selection is stored in selectedAnimationId, checked for VIP status, pushed to every live
 * page and then passed to the owner's TextAnimationCallback. Previews go straight to the owner.
 * Setting the selection from outside follows the same path but skips onAnimationSelected. While
 * the panel is built, ids from EditorState's text animations are gathered into animationIds.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.animation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.annimon.stream.Stream;
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationCategory;
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;
import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.manager.EditorState;
import com.solvenor.storymaker.base.App;
import com.solvenor.storymaker.databinding.TextEditTextAnimationPanelBinding;

import java.util.ArrayList;
import java.util.List;

public class TextAnimationPanel extends LinearLayout {
    private static final String TAG = "TextAnimationPanel";
    private TextEditTextAnimationPanelBinding binding;
    /**
     * Read once at build time. Its order and size decide the pager pages and the tab titles.
     */
    List<AnimationCategory> categories;
    /**
     * Distinct, non-empty ids taken from EditorState's text animations, in first-seen order.
     */
    List<String> animationIds;
    private AnimationPagerAdapter pagerAdapter;
    /**
     * Null until a page is tapped or setSelectedAnimationId is called. Pages created later pick it
     * up in instantiateItem.
     */
    private String selectedAnimationId;

    private TextAnimationCallback callback;

    public interface TextAnimationCallback {
        void onVipStateChanged(boolean isVip);
        void onAnimationSelected(String animationId);
        void onAnimationPreview(String animationId);
    }

    public TextAnimationPanel(Context context) {
        super(context);
        initViews();
    }

    public TextAnimationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public static int dpToPx(float dp) {
        return (int) (App.getInstance().getResources().getDisplayMetrics().density * dp);
    }

    private void initViews() {
        // Categories load before the pager because getCount and instantiateItem read them. The
        // pager gets its adapter before the tab layout is linked, so the tabs can be built from
        // the page titles.
        binding = TextEditTextAnimationPanelBinding.inflate(LayoutInflater.from(getContext()), this, true);
        loadCategories();
        setupPager();
        setupTabs();
    }

    private void loadCategories() {
        categories = ConfigManager.getInstance().getAnimationCategories();
        animationIds = new ArrayList<>();
        // A null or empty list leaves animationIds empty.
        if (EditorState.getInstance().getTextAnimations() == null || EditorState.getInstance().getTextAnimations().isEmpty()) {
            return;
        }
        try {
            // An exception while walking the list is printed and dropped. Ids gathered before it
            // are kept.
            Stream.of(EditorState.getInstance().getTextAnimations()).forEach(this::collectAnimationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabs() {
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    private void setupPager() {
        pagerAdapter = new AnimationPagerAdapter();
        binding.viewPager.setAdapter(pagerAdapter);
    }

    private void collectAnimationId(TextAnimationConfig textAnimationConfig) {
        // Example: ids "a", "", "b", "a" end up as ["a", "b"].
        if (!TextUtils.isEmpty(textAnimationConfig.animationId) && !animationIds.contains(textAnimationConfig.animationId)) {
            animationIds.add(textAnimationConfig.animationId);
        }
    }

    /**
     * The VIP state and page highlights are updated before the owner hears of the selection. The
     * log line runs only when a callback is set.
     */
    private void handleAnimationClick(String animationId) {
        selectedAnimationId = animationId;
        updateVipState();
        pagerAdapter.refreshSelection();
        if (callback != null) {
            callback.onAnimationSelected(animationId);
            Log.e(TAG, "onClickAnimation: " + animationId );
        }
    }

    private void handleAnimationPreview(String animationId) {
        if (callback != null) {
            callback.onAnimationPreview(animationId);
        }
    }

    class AnimationPagerAdapter extends PagerAdapter {
        /**
         * Pages the pager has instantiated and not yet destroyed, so refreshSelection reaches
         * every page that exists.
         */
        private final ArrayList<AnimationGridPanel> views = new ArrayList<>();

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AnimationCategory category = categories.get(position);
            List<String> animationIds = new ArrayList<>();
            // The first category's id array must not be empty, since get(0) throws on an empty
            // list.
            if (position == 0) {
                // Keep the first id first, then add the remaining ids without duplicates
                animationIds.add(category.animationIdArray.get(0));
                // Example: ["x", "y", "x", "z"] becomes ["x", "y", "z"].
                Stream.of(category.animationIdArray).filter(id -> !animationIds.contains(id)).forEach(animationIds::add);
            } else {
                // Other categories keep their ids as given, duplicates included.
                animationIds.addAll(category.animationIdArray);
            }
            AnimationGridPanel view = new AnimationGridPanel(getContext(), category, animationIds);
            view.setCallback(new AnimationGridPanel.AnimationGridCallback() {
                @Override
                public void onAnimationPreview(String animationId) {
                    handleAnimationPreview(animationId);
                }

                @Override
                public void onAnimationSelected(String animationId) {
                    handleAnimationClick(animationId);
                }
            });
            // A page created after a selection was made starts with that id highlighted.
            if (selectedAnimationId != null) {
                view.setSelectedAnimationId(selectedAnimationId);
            }
            view.setTag(position);
            container.addView(view);
            views.add(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // The object is the view that instantiateItem returned, so the cast holds.
            AnimationGridPanel view = (AnimationGridPanel) object;
            views.remove(view);
            container.removeView(view);
            // Animators are released only after the page has left both the container and the live
            // list.
            view.release();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is the
            // match.
            return view == object;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).categoryName;
        }

        /**
         * Pushes the current selection, null included, to each live page and calls stopPreview on
         * it.
         */
        public void refreshSelection() {
            for (AnimationGridPanel view : views) {
                view.setSelectedAnimationId(selectedAnimationId);
                view.stopPreview();
            }
        }
    }

    public void setCallback(TextAnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Follows the tap path except that onAnimationSelected is not called; onVipStateChanged still
     * fires when a callback is set.
     */
    public void setSelectedAnimationId(String animationId) {
        this.selectedAnimationId = animationId;
        updateVipState();
        pagerAdapter.refreshSelection();
    }

    /**
     * Reports true only when the selected id is non-empty, resolves to a config and that config
     * has isVip set. Every other case reports false. Nothing is reported while no callback is set.
     */
    private void updateVipState() {
        if (!TextUtils.isEmpty(selectedAnimationId)) {
            TextAnimationConfig config = ConfigManager.getInstance().getTextAnimation(selectedAnimationId);
            if (config != null && config.isVip && callback != null) {
                callback.onVipStateChanged(true);
            } else if (callback != null){
                callback.onVipStateChanged(false);
            }
        } else if (callback != null) {
            callback.onVipStateChanged(false);
        }
    }


}
