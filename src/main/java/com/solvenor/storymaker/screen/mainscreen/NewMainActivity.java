package com.solvenor.storymaker.screen.mainscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ActivityMainNewBinding;
import com.solvenor.storymaker.databinding.LayoutAppMainNewBinding;
import com.solvenor.storymaker.model.MainTab;
import com.solvenor.storymaker.saveopen.viewcollection.ViewFavoriteActivity;
import com.solvenor.storymaker.screen.PrivacyActivity;
import com.solvenor.storymaker.screen.mainscreen.collection.CollectionFragment;
import com.solvenor.storymaker.screen.mainscreen.keywordgroup.KeywordGroupFragment;
import com.solvenor.storymaker.screen.mainscreen.mystory.MyStoryFragment;
import com.solvenor.storymaker.screen.mainscreen.mystory.MyStoryFragment.SelectModeAction;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;
import com.solvenor.storymaker.screen.purchase.ProPurchaseActivity;
import com.solvenor.storymaker.state.LoadState;
import com.solvenor.storymaker.state.LoadStatus;
import com.solvenor.storymaker.wiget.ExitDialog;

import java.util.List;

import app.display.SettingsStore;

/**
 * The home screen the splash opens: the same three tabs as MainActivity (Trending, Collection,
 * My Story) over BaseLoadTemplateActivity's loading, with the new toolbar (favourites, store,
 * select, select all, deselect all) and, in My Story's select mode, the selection bar (close,
 * delete) in place of the bottom tabs. The tabs talk to it through MyStoryViewModel.
 */
public class NewMainActivity extends BaseLoadTemplateActivity {
    private ActivityMainNewBinding binding;
    private LayoutAppMainNewBinding toolbar;
    private MyStoryViewModel viewModel;
    private KeywordGroupFragment keywordGroupFragment;
    private CollectionFragment collectionFragment;
    private MyStoryFragment myStoryFragment;
    private MainTab currentTab = MainTab.Trending;
    private boolean isSelectMode;
    private boolean isListEmpty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainNewBinding.inflate(getLayoutInflater());
        toolbar = binding.appMain;
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(MyStoryViewModel.class);
        copyTemplateAssets(this);
        setupToolbar();
        setupNavigation();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    ExitDialog.with(NewMainActivity.this).setPositiveListener(v -> finish()).show();
                }
            }
        });
        getLoadState().observe(this, state -> updateToolbar());
        getCopyState().observe(this, this::onCopyStateChanged);
        getAllCollections().observe(this, viewModel::setTemplates);
        getMyFiles().observe(this, this::onStoriesLoaded);
        viewModel.getSelectMode().observe(this, this::setSelectMode);
        viewModel.getSelectedCount().observe(this, count ->
                binding.storyAction.tvSelectedCount.setText(count + " " + getString(R.string.item_select)));
        viewModel.selectedTab.observe(this, tab -> binding.bottomNavigation.setSelectedItemId(R.id.item_collection));
        keywordGroupFragment = (KeywordGroupFragment) getSupportFragmentManager().findFragmentByTag(KeywordGroupFragment.class.getName());
        collectionFragment = (CollectionFragment) getSupportFragmentManager().findFragmentByTag(CollectionFragment.class.getName());
        myStoryFragment = (MyStoryFragment) getSupportFragmentManager().findFragmentByTag(MyStoryFragment.class.getName());
        showTab(MainTab.Trending);
    }

    private void setupToolbar() {
        toolbar.imgToolbarLeft.setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));
        toolbar.imvFavorite.setOnClickListener(v -> startActivity(new Intent(this, ViewFavoriteActivity.class)));
        toolbar.imvStore.setOnClickListener(v -> startActivity(new Intent(this, ProPurchaseActivity.class)));
        toolbar.imvUnfavorite.setVisibility(View.GONE);
        toolbar.tvSelect.setOnClickListener(v -> viewModel.dispatchAction(SelectModeAction.OpenSelectMode));
        toolbar.tvSelectAll.setOnClickListener(v -> viewModel.dispatchAction(SelectModeAction.ActionSelectAll));
        toolbar.tvDeselectAll.setOnClickListener(v -> viewModel.dispatchAction(SelectModeAction.ActionDeselectAll));
        binding.storyAction.btnCloseDelete.setOnClickListener(v -> viewModel.dispatchAction(SelectModeAction.CloseSelectMode));
        binding.storyAction.btnDeleteCollection.setOnClickListener(v -> viewModel.dispatchAction(SelectModeAction.ActionDelete));
        binding.storyAction.btnUnfavoriteCollection.setVisibility(View.GONE);
        binding.storyAction.getRoot().setVisibility(View.GONE);
    }

    private void setupNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            showTab(id == R.id.item_collection ? MainTab.Collection
                    : id == R.id.item_my_story ? MainTab.MyStory : MainTab.Trending);
            return true;
        });
        binding.leftNavigation.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        binding.leftNavigation.getMenu().findItem(R.id.item_buy).setVisible(!BaseBillingActivity.hasAnyPurchase());
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_favourite) {
            startActivity(new Intent(this, ViewFavoriteActivity.class));
        } else if (id == R.id.item_policy) {
            startActivity(new Intent(this, PrivacyActivity.class));
        } else if (id == R.id.item_buy) {
            startActivity(new Intent(this, ProPurchaseActivity.class));
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }

    /** Collections are read once the bundled templates are copied, whether that worked or not. */
    private void onCopyStateChanged(LoadState state) {
        if (state.state == LoadStatus.SUCCESS || state.state == LoadStatus.FAILED) {
            subscribeAllCollections();
        }
    }

    private void onStoriesLoaded(List list) {
        isListEmpty = list.isEmpty();
        viewModel.submitStories(list);
        updateToolbar();
    }

    /** Shows one tab's fragment, made on first use and kept, and hides the others. */
    private void showTab(MainTab tab) {
        currentTab = tab;
        if (tab == MainTab.MyStory) {
            subscribeMyFiles();
        }
        Fragment shown;
        if (tab == MainTab.Collection) {
            if (collectionFragment == null) collectionFragment = CollectionFragment.newInstance();
            shown = collectionFragment;
        } else if (tab == MainTab.MyStory) {
            if (myStoryFragment == null) myStoryFragment = MyStoryFragment.newInstance();
            shown = myStoryFragment;
        } else {
            if (keywordGroupFragment == null) keywordGroupFragment = KeywordGroupFragment.newInstance();
            shown = keywordGroupFragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : new Fragment[]{keywordGroupFragment, collectionFragment, myStoryFragment}) {
            if (fragment != null && fragment != shown && fragment.isAdded()) transaction.hide(fragment);
        }
        if (shown.isAdded()) {
            transaction.show(shown);
        } else {
            transaction.add(R.id.fl_fragment, shown, shown.getClass().getName());
        }
        transaction.commit();
        updateToolbar();
    }

    private void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        binding.bottomNavigation.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        binding.storyAction.getRoot().setVisibility(selectMode ? View.VISIBLE : View.GONE);
        updateToolbar();
    }

    /** The store shows once loading has ended and nothing is bought; select actions only on My Story. */
    private void updateToolbar() {
        LoadState state = getLoadState().getValue();
        boolean loading = state == null || state.state == LoadStatus.LOADING;
        boolean myStory = currentTab == MainTab.MyStory;
        toolbar.progressBarFetchPro.setVisibility(loading && !myStory ? View.VISIBLE : View.GONE);
        toolbar.imvStore.setVisibility(!loading && !myStory && !BaseBillingActivity.hasAnyPurchase() ? View.VISIBLE : View.GONE);
        toolbar.imvFavorite.setVisibility(myStory ? View.GONE : View.VISIBLE);
        toolbar.tvSelect.setVisibility(myStory && !isSelectMode && !isListEmpty ? View.VISIBLE : View.GONE);
        toolbar.tvSelectAll.setVisibility(myStory && isSelectMode ? View.VISIBLE : View.GONE);
        toolbar.tvDeselectAll.setVisibility(myStory && isSelectMode ? View.VISIBLE : View.GONE);
        toolbar.tvToolbarTitle.setText(currentTab == MainTab.Collection ? R.string.collection
                : myStory ? R.string.my_story : R.string.trending);
    }

    @Override
    public void onBillingSetupFinished() {
        getAllCollections().observe(this, this::verifyCollections);
        SettingsStore.setBooleanSetting(this, BaseBillingActivity.hasAnyPurchase());
        binding.leftNavigation.getMenu().findItem(R.id.item_buy).setVisible(!BaseBillingActivity.hasAnyPurchase());
        if (BaseBillingActivity.hasAnyPurchase()) {
            binding.banner.setVisibility(View.GONE);
            viewModel.reloadTemplates();
        }
        updateToolbar();
    }
}
