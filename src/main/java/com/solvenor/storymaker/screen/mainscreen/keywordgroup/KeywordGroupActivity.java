/*
 * Shows the template keyword groups in a KeywordGroupFragment and sends a chosen group on to
 * CollectionActivity. loadData runs fetchItems on a one-off background thread and marks fetched.
 * It then selects or deselects, on the main thread, every item registered through addItem, and
 * calls onDataLoaded. While the base load state is LOADING, the toolbar pro icon is replaced by a
 * progress bar, and back navigation waits for an interstitial ad first.
 */
package com.solvenor.storymaker.screen.mainscreen.keywordgroup;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.common.util.helper.AppTracker;

import com.adsmodule.InterstitialAdManager;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.saveopen.viewcollection.ViewFavoriteActivity;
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

public class KeywordGroupActivity extends BaseLoadTemplateActivity implements SelectionListener {
    private static final String TAG = CollectionActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private ImageView toolbarRightImage;

    /**
     * Returned by isItemsLoaded. It becomes true once the fetch attempt ends, on success or
     * failure.
     */
    private boolean fetched;

    List<SelectableItem> items = new ArrayList<>();

    private void loadFragment() {
        KeywordGroupFragment fragment;

        // Always the argument-free instance, because this screen reads no intent extras.
        fragment = KeywordGroupFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container, fragment, KeywordGroupFragment.class.getSimpleName())
                .commit();
    }


    private void setupToolbar() {
        // imgToolbarRight opens the favorites view with "favorite" set to true. imgToolbarRight2
        // is the pro entry that the load-state observer hides during loading.
        findViewById(R.id.imgToolbarRight).setOnClickListener((v) -> {
            Intent intent = new Intent(this, ViewFavoriteActivity.class);
            intent.putExtra("favorite", true);
            startActivity(intent);
        });
        findViewById(R.id.imgToolbarLeft).setOnClickListener(v -> {
            onBackPressed();
        });
        findViewById(R.id.imgToolbarRight2).setVisibility(View.VISIBLE);
        findViewById(R.id.imgToolbarRight2).setOnClickListener(v -> {
            Intent intent = new Intent(this, JoinProActivity.class);
            startActivity(intent);
        });
        toolbarRightImage = findViewById(R.id.imgToolbarRight2);
        progressBar = findViewById(R.id.progressBarFetchPro);
        if (Build.VERSION.SDK_INT < 21) {
            progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.color_white), PorterDuff.Mode.SRC_IN));
        }
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(R.string.template);
    }

    private void setItemsLoaded(boolean loaded) {
        for (SelectableItem item : items) {
            if (loaded) {
                item.select();

            } else {
                item.deselect();
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        // One executor is created per loadData call and shut down right after submit. The
        // submitted task still completes before the thread exits.
        ExecutorService executor = Executors.newSingleThreadExecutor();



        // Posting through this main-looper Handler keeps setItemsLoaded on the UI thread even
        // though the fetch runs on the worker.
        Handler handler = new Handler(getMainLooper());

        executor.submit(() -> {
            try {
                fetchItems();
                fetched = true;
                handler.post(() -> {
                    setItemsLoaded(true);
                });
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                // Marked fetched on failure too, and the error is sent to reportError under this
                // class's name before every item is deselected.
                fetched = true;
                reportError(KeywordGroupActivity.class.getName(), e.getMessage());
                handler.post(() -> {
                    setItemsLoaded(false);
                });
            }
            // onDataLoaded is called from the worker thread once either branch has finished.
            onDataLoaded();
        });
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only inside the ad callback.
        InterstitialAdManager.getInstance().showAd(KeywordGroupActivity.this, () -> {
            super.onBackPressed();
        });
    }

    @Override
    public void openCollection(String tag) {
        // The group's tag travels as the "tag" extra, which CollectionActivity.loadFragment reads
        // to build a tag-specific fragment.
        Intent intent = new Intent(this, CollectionActivity.class);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword_group);
        setupBaseViews();
        setupToolbar();
        fetched = false;
        AppTracker.trackScreen(this);
        // FAILED and SUCCESS share one branch, so the pro icon comes back and the spinner hides
        // whenever loading stops, whatever the outcome.
        getLoadState().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    toolbarRightImage.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case FAILED:
                case SUCCESS:
                    toolbarRightImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                default:

            }
        });
        loadFragment();

    }

    @Override
    public void onSelectionChanged(boolean selected) {

    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void removeItem(SelectableItem item) {
        if (items.contains(item))
            items.remove(item);
    }

    @Override
    public boolean isItemsLoaded() {
        return fetched;
    }

    @Override
    public void addItem(SelectableItem item) {
        // The contains check keeps equal items from being stored twice, so each item is selected
        // or deselected once per fetch.
        if (!items.contains(item))
            items.add(item);
    }
}
