/*
 * Shows the user's stories in a fragment under a toolbar whose right icon either selects all or
 * cancels selection, and animates the action layout whenever selection mode changes. Loading
 * starts in loadData, which runs loadTemplates on a background thread, sets loaded and then tells
 * every registered SelectableItem on the main thread whether it succeeded. Items join and leave
 * that list through addItem and removeItem, and the fragment reports selection state back through
 * setSelectionMode and showSelectedCount. The loading-state callback swaps the progress bar and
 * the right icon while templates load.
 */
package com.solvenor.storymaker.screen.mainscreen.mystory;

import ui.transition.AutoSceneTransition;
import ui.transition.SceneTransition;
import ui.transition.SceneTransitions;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import support.helper.app.tracking.AppTracker;
import com.adsmodule.InterstitialAdManager;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.screen.joinpro.JoinProActivity;
import com.solvenor.storymaker.screen.mainscreen.BaseLoadTemplateActivity;
import com.solvenor.storymaker.screen.mainscreen.SelectableItem;
import com.solvenor.storymaker.screen.mainscreen.SelectionListener;
import com.solvenor.storymaker.screen.mainscreen.collection.CollectionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class MyStoryActivity extends BaseLoadTemplateActivity implements SelectionListener {
    private static final String TAG = CollectionActivity.class.getSimpleName();

    private MyStoryFragment myStoryFragment;
    private ProgressBar progressBar;
    private ImageView toolbarRightIcon;
    /**
     * Mirrors the last value given to setSelectionMode, and the right toolbar click reads it to
     * choose between clearing and selecting every item.
     */
    private boolean selectionMode;
    /**
     * Written on the loader thread and read through isLoaded; it becomes true on failure as well
     * as success, so it means loading has ended, not that it worked.
     */
    private boolean loaded;
    /**
     * Items registered through addItem, kept without duplicates and told the load result once
     * loadData finishes.
     */
    List<SelectableItem> selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_story);
        setupWindow();

        // The fragment is created here so that showContentFragment can attach it and the toolbar
        // click can reach it.
        myStoryFragment = MyStoryFragment.newInstance();

        setupToolbar();

        AppTracker.attach(this);

        // setupToolbar has already run, so toolbarRightIcon and progressBar are set when this
        // callback uses them; LOADING hides the icon behind the spinner, and both FAILED and
        // SUCCESS bring it back.
        getLoadingState().a(this, loadingState -> {
            switch (loadingState.status) {
                case LOADING:
                    toolbarRightIcon.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case FAILED:
                case SUCCESS:
                    toolbarRightIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        });
        showContentFragment();
        loaded = false;
        selectionMode = false;
        // Starts outside selection mode, which sets the select-all icon and the plain title.
        setSelectionMode(selectionMode);
    }

    private void setupToolbar() {

        findViewById(R.id.imgToolbarRight).setOnClickListener(view -> {
            if (selectionMode) { // cancel selection mode
                myStoryFragment.setAllSelected(false);
            } else { // select all
                myStoryFragment.setAllSelected(true);
            }
        });
        findViewById(R.id.imgToolbarLeft).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.imgToolbarRight2).setVisibility(View.VISIBLE);
        findViewById(R.id.imgToolbarRight2).setOnClickListener(view -> {
            startActivity(new Intent(MyStoryActivity.this, JoinProActivity.class));
        });
        // This is the same view that opens JoinProActivity, and it is the icon hidden while
        // loading.
        toolbarRightIcon = findViewById(R.id.imgToolbarRight2);
        progressBar = findViewById(R.id.progressBarFetchPro);
        // Below API 21 the spinner drawable is tinted white by hand; on newer versions it is left
        // as the layout sets it.
        if (Build.VERSION.SDK_INT < 21) {
            progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.color_white), PorterDuff.Mode.SRC_IN));
        }
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.my_story);
    }

    private void showContentFragment() {
        getSupportFragmentManager().a().a(R.id.fl_container, myStoryFragment, MyStoryFragment.class.getSimpleName()).e();
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs only when the ad manager invokes this callback.
        InterstitialAdManager.getInstance().showAd(this, () -> super.onBackPressed());
    }

    /**
     * Builds a new 200 ms accelerate-decelerate transition for each selection mode change.
     */
    private static SceneTransition createTransition() {
        SceneTransition transition = new AutoSceneTransition();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    @Override
    public void onError(String E) {

    }

    @Override
    public void loadData() {
        super.loadData();
        // Each call makes its own single-thread executor; calling shutdown after submit lets the
        // queued task finish and then frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(getMainLooper());
        executor.submit(() -> {
            try {
                loadTemplates();
                // The flag is set before the notification is posted, so items already see isLoaded
                // return true when onLoadSuccess reaches them.
                loaded = true;
                handler.post(() -> updateItemsSelection(true));
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                loaded = true;
                logError(MyStoryActivity.class.getName(), e.getMessage());
                handler.post(() -> updateItemsSelection(false));
            }
            // Runs on the loader thread after either branch; an exception other than the two
            // caught ones skips it and the item notification.
            finishLoading();
        });
        executor.shutdown();
    }

    private void updateItemsSelection(boolean isLoaded) {
        for (SelectableItem item : selectedItems) {
            if (isLoaded) {
                item.onLoadSuccess();
            } else {
                item.onLoadFailed();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void addItem(SelectableItem selectableView) {
        // The contains check, which uses equals, keeps an item from being notified twice when it
        // registers again.
        if (!selectedItems.contains(selectableView)) {
            selectedItems.add(selectableView);
        }
    }

    @Override
    public void removeItem(SelectableItem selectableView) {
        selectedItems.remove(selectableView);
    }

    @Override
    public void setSelectionMode(boolean selection) {
        ConstraintLayout constraintLayout = findViewById(R.id.main_content);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.c(constraintLayout);

        // The flag is stored before the branch so later toolbar clicks see the new mode.
        selectionMode = selection;
        if (selectionMode) {
            // Entering selection mode shows the close icon and leaves the title for
            // showSelectedCount to fill in.
            constraintSet.d(R.id.layout_action, ConstraintSet.TOP);
            constraintSet.a(R.id.layout_action, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            SceneTransitions.beginDelayed(constraintLayout, createTransition());
            constraintSet.a(constraintLayout);
            ((ImageView) findViewById(R.id.imgToolbarRight)).setImageResource(R.drawable.ic_close_black_24dp);
        } else {
            // Leaving selection mode restores the select-all icon and the screen title.
            constraintSet.d(R.id.layout_action, ConstraintSet.BOTTOM);
            constraintSet.a(R.id.layout_action, ConstraintSet.TOP, 0, ConstraintSet.BOTTOM);
            SceneTransitions.beginDelayed(constraintLayout, createTransition());
            constraintSet.a(constraintLayout);
            ((ImageView) findViewById(R.id.imgToolbarRight)).setImageResource(R.drawable.ic_select_all_black_24dp);
            ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.my_story);
        }
    }

    /**
     * Shows the count followed by the item_select string; for a size of 3 the title reads "3 "
     * plus that string.
     */
    @Override
    public void showSelectedCount(int size) {
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(String.valueOf(size).concat(" ").concat(getString(R.string.item_select)));

    }
}
