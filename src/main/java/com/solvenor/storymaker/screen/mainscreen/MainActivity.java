/*
 * Hosts the main screen: a drawer, a bottom navigation bar that switches three fragments inside
 * one container, a toolbar whose icons and title follow the current tab and selection mode, and
 * the premium purchase entry points. onCreate binds the views and then observes inherited LiveData
 * for template loading, asset copying, collections and saved stories, plus the MyStoryViewModel's
 * select mode, selection count and tab requests. These observers push data into the view model and
 * restyle the toolbar. Fragments are created lazily and kept in fields, and each tab switch adds
 * or shows one fragment and hides the others in a single transaction. Billing setup, the purchase
 * screen result and the discount dialog each lead to onPremiumActivated.
 */
package com.solvenor.storymaker.screen.mainscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Transition;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.lanbenix.adsmodule.AdTimingConfig;
import com.lanbenix.adsmodule.AdUnitConfig;
import com.lanbenix.billing.BillingManager;
import com.lanbenix.billing.billing.PurchaseHelper;
import com.lanbenix.billing.dialog.ProDiscountDialog;
import com.lanbenix.billing.view.ProBannerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ActivityMainBinding;
import com.solvenor.storymaker.saveopen.viewcollection.ViewFavoriteActivity;
import com.solvenor.storymaker.screen.PrivacyActivity;
import com.solvenor.storymaker.screen.mainscreen.collection.CollectionFragment;
import com.solvenor.storymaker.screen.mainscreen.keywordgroup.KeywordGroupFragment;
import com.solvenor.storymaker.screen.mainscreen.mystory.MyStoryFragment;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;
import com.solvenor.storymaker.screen.purchase.ProPurchaseActivity;
import com.solvenor.storymaker.util.ExitAdsManager;
import com.solvenor.storymaker.util.NetworkUtils;
import com.solvenor.storymaker.wiget.ExitDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.solvenor.storymaker.state.LoadState;
import com.solvenor.storymaker.state.LoadStatus;
import com.solvenor.storymaker.model.MainTab;
import app.display.SettingsStore;

import java.util.List;

import kotlin.Unit;

public class MainActivity extends BaseLoadTemplateActivity {
    private static final String TAG = "MainActivity";
    /**
     * Request code that onActivityResult uses to recognise the result coming back from
     * ProPurchaseActivity.
     */
    private static final int REQUEST_PURCHASE = 0;
    private ActivityMainBinding binding;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private LinearLayout deleteLayout;
    private ImageView storeImage;
    private ProgressBar progressBar;
    private MyStoryFragment myStoryFragment;
    private CollectionFragment collectionFragment;
    private MyStoryViewModel viewModel;
    /**
     * Disposed in onDestroy.
     */
    private CompositeDisposable disposables2 = new CompositeDisposable();
    /**
     * Mirrors the view model's select mode; updateToolbar and updateSelectedCount read it to pick
     * the close icon and the counted title.
     */
    private boolean isSelectMode = false;
    /**
     * Set from the latest story list; on the MyStory tab outside select mode it hides the Select
     * action when there are no stories.
     */
    private boolean isListEmpty = false;
    private KeywordGroupFragment keywordGroupFragment;

    /**
     * Drives updateToolbar and whether the loading progress bar shows. updateToolbar switches on
     * it, and a switch on a null enum throws, so it must be set before the first updateToolbar
     * call.
     */
    private MainTab currentTab;
    /**
     * Kept so onPremiumActivated can dismiss the discount dialog if it is still showing when
     * premium is granted.
     */
    private ProDiscountDialog proDialog;
    ProBannerView bannerView;


    /**
     * When the exit-ads flag is on, the exit dialog opens only from the ad's completion callback;
     * otherwise it opens at once.
     */
    private void showAdThenExitDialog() {
        if (ExitAdsManager.getInstance().getShowExitAds()) {
            AdTimingConfig.getInstance().showAd(MainActivity.this, () -> {
                showExitDialog();
            });
        } else {
            showExitDialog();
        }
    }

    /**
     * Null product details do nothing. Success is judged by BaseBillingActivity.hasAnyPurchase
     * rather than by the purchases list passed in, so an update that leaves no owned purchase
     * changes nothing, and a cancel is ignored.
     */
    private void purchaseProduct(ProductDetails skuDetails) {
        if (skuDetails != null) {
            launchPurchaseFlow(skuDetails, new PurchaseHelper.PurchaseListener() {
                @Override
                public void onUserCancelled() {

                }

                @Override
                public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<? extends Purchase> purchases) {
                    if (BaseBillingActivity.hasAnyPurchase()) {
                        onPremiumActivated();
                        Toast.makeText(MainActivity.this, R.string.you_are_premium_now, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void initOptionalFeatures() {
    }

    private void setDeleteEnabled(boolean isEnable) {
        // A disabled delete action is dimmed to half opacity as well as made unclickable.
        deleteLayout.setAlpha(isEnable ? 1.0f : 0.5f);
        deleteLayout.setEnabled(isEnable);
    }

    private void setupBackPressHandler() {
        // Registered with this activity as lifecycle owner and enabled from the start, so it takes
        // every back press: an open drawer is closed first, and only a back press with the drawer
        // shut leads to the exit path.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Trước tiên, kiểm tra xem drawer có đang mở không
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    showAdThenExitDialog();
                }
            }
        });
    }

    private void showCollection() {
        // Reuses the cached fragment: it is added on first use and only shown afterwards. The
        // other fragments are hidden only if they exist, since their tabs may not have been opened
        // yet.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Tạo hoặc tìm instance của CollectionFragment
        if (collectionFragment == null) {
            collectionFragment = CollectionFragment.newInstance();
        }

        // Nếu fragment đã được thêm, chỉ cần show lại
        if (!collectionFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_fragment, collectionFragment);
        } else {
            fragmentTransaction.show(collectionFragment);
        }

        // Ẩn các fragment khác nếu cần
        if (myStoryFragment != null) {
            fragmentTransaction.hide(myStoryFragment);
        }
        if (keywordGroupFragment != null) {
            fragmentTransaction.hide(keywordGroupFragment);
        }

        fragmentTransaction.commit();
    }

    private void showCollectionByKeyword(String selectedKeyword) {
        // The keyword reaches the fragment through newInstance only when the fragment is first
        // created; a fragment that exists but is not added keeps the arguments it was made with,
        // and an added one gets a new "tag" argument before it is shown.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Tạo hoặc tìm instance của CollectionFragment
        if (collectionFragment == null) {
            collectionFragment = CollectionFragment.newInstance(selectedKeyword);
        }

        // Nếu fragment đã được thêm, chỉ cần show lại
        if (!collectionFragment.isAdded()) {
            if (getSupportFragmentManager().findFragmentById(collectionFragment.getId()) == null) {
                fragmentTransaction.add(R.id.fl_fragment, collectionFragment);
            }
        } else {
            Bundle collectionBundle = new Bundle();
            collectionBundle.putString("tag", selectedKeyword);
            collectionFragment.setArguments(collectionBundle);
            fragmentTransaction.show(collectionFragment);
        }

        // Ẩn các fragment khác nếu cần
        if (myStoryFragment != null) {
            fragmentTransaction.hide(myStoryFragment);
        }
        // Ẩn các fragment khác nếu cần
        if (keywordGroupFragment != null) {
            fragmentTransaction.hide(keywordGroupFragment);
        }

        fragmentTransaction.commit();
    }

    private void showExitDialog() {
        // The call can arrive through the ad callback after the activity has started closing, and
        // a dialog must not be shown on a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The positive choice finishes the activity through onBackClick; the negative listener
        // does nothing here.
        ExitDialog.with(MainActivity.this)
                .setPositiveListener(this::onBackClick)
                .setNegativeListener(view -> {
                })
                .show();
    }

    private void showMyStory() {
        // Story files are subscribed again every time this tab is shown, before the fragment
        // transaction runs.
        subscribeMyFiles();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Unlike the other tabs, a cached fragment that is not added is replaced by a new instance
        // instead of being added again.
        if (myStoryFragment == null || !myStoryFragment.isAdded()) {
            myStoryFragment = MyStoryFragment.newInstance();
            fragmentTransaction.add(R.id.fl_fragment, myStoryFragment);
        } else {
            fragmentTransaction.show(myStoryFragment);
        }

        if (collectionFragment != null) {
            fragmentTransaction.hide(collectionFragment);
        }
        if (keywordGroupFragment != null) {
            fragmentTransaction.hide(keywordGroupFragment);
        }
        fragmentTransaction.commit();
    }

    private void setSelectMode(boolean isSelectMode) {
        // Select mode swaps the bottom navigation for the story action bar. Delete is always reset
        // to disabled because a new mode has no selection until updateSelectedCount reports one.
        this.isSelectMode = isSelectMode;
        if (isSelectMode) {
            findViewById(R.id.bottomNavigation).setVisibility(View.GONE);
            findViewById(R.id.story_action).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottomNavigation).setVisibility(View.VISIBLE);
            findViewById(R.id.story_action).setVisibility(View.GONE);
        }
        updateToolbar();
        setDeleteEnabled(false);
    }

    private void showKeywordGroup() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (keywordGroupFragment == null) {
            keywordGroupFragment = KeywordGroupFragment.newInstance();
        }
        if (!keywordGroupFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_fragment, keywordGroupFragment);
        } else {
            fragmentTransaction.show(keywordGroupFragment);
        }

        if (collectionFragment != null) {
            fragmentTransaction.hide(collectionFragment);
        }
        if (myStoryFragment != null) {
            fragmentTransaction.hide(myStoryFragment);
        }
        fragmentTransaction.commit();
    }

    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Sets the left icon, its click handler, the title and the store, favourite and Select
     * visibilities for currentTab. The store icon is only ever made visible here, on the two
     * template tabs, and only for users without a purchase. Hiding it on those tabs is left to
     * onLoadingStateChanged.
     */
    private void updateToolbar() {
        AppCompatImageView leftNavigationImage = (AppCompatImageView) findViewById(R.id.imgToolbarLeft);
        AppCompatImageView imvFavorite = findViewById(R.id.imvFavorite);
        AppCompatTextView selectText = findViewById(R.id.tvSelect);
        TextView titleText = findViewById(R.id.tvToolbarTitle);
        // Loading counts as finished whether it succeeded or failed. The value is read directly,
        // so the load state LiveData must already hold a value whenever this runs.
        boolean isConnectSuccessful = ((LoadState) getLoadState().getValue()).state == LoadStatus.SUCCESS ||
                ((LoadState) getLoadState().getValue()).state == LoadStatus.FAILED;
        switch (currentTab) {
            case Trending:
                leftNavigationImage.setImageResource(R.drawable.ic_menu_white_24dp);
                leftNavigationImage.setOnClickListener(this::onCollectionNavClick);
                if (isConnectSuccessful && !BaseBillingActivity.hasAnyPurchase()) {
                    storeImage.setVisibility(View.VISIBLE);
                }
                imvFavorite.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                titleText.setText(R.string.trending);
                break;
            case Collection:
                leftNavigationImage.setImageResource(R.drawable.ic_menu_white_24dp);
                leftNavigationImage.setOnClickListener(this::onCollectionMenuClick);
                if (isConnectSuccessful && !BaseBillingActivity.hasAnyPurchase()) {
                    storeImage.setVisibility(View.VISIBLE);
                }
                imvFavorite.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                titleText.setText(R.string.collection);
                break;
            case MyStory:
                // In select mode the left icon becomes a close button that dispatches
                // CloseSelectMode, and the Select action is hidden.
                if (isSelectMode) {
                    leftNavigationImage.setImageResource(R.drawable.ic_close_black_24dp);
                    leftNavigationImage.setOnClickListener(this::onCloseSelectClick);
                    selectText.setVisibility(View.GONE);
                } else {
                    leftNavigationImage.setImageResource(R.drawable.ic_menu_white_24dp);
                    leftNavigationImage.setOnClickListener(this::onMyStoryMenuClick);
                    selectText.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
                }
                // While loading is still running, onLoadingStateChanged has already hidden the
                // store icon, so it is hidden here only once loading has finished.
                if (isConnectSuccessful) {
                    storeImage.setVisibility(View.GONE);
                }
                imvFavorite.setVisibility(View.GONE);
                titleText.setText(R.string.my_story);
                break;
        }
    }

    private void showProDialog() {
        // The dialog opens only when a network is available. Its first callback starts the
        // purchase once the product is available; the second only returns Unit.
        if (NetworkUtils.isNetworkAvailable(this)) {
            proDialog = new ProDiscountDialog(this, "pro_yearly_discount_2",
                    this::onProProductAvailable,
                    () -> Unit.INSTANCE);
            proDialog.show();
        }
    }

    private Transition createFadeTransition() {
        // A 200 ms fade with a linear interpolator.
        Transition transition = new androidx.transition.Fade();
        transition.setDuration(200);
        transition.setInterpolator(new LinearInterpolator());
        return transition;
    }

    /**
     * setupNavigation calls this at its end, after deleteLayout is assigned, because this method
     * attaches a click listener to it.
     */
    private void setupToolbarListeners() {
        storeImage = findViewById(R.id.imvStore);
        progressBar = findViewById(R.id.progressBarFetchPro);
        // updateToolbar replaces this left-icon listener for each tab; every handler it installs
        // outside select mode also toggles the drawer.
        findViewById(R.id.imgToolbarLeft).setOnClickListener(this::onNavigationIconClick);
        findViewById(R.id.imvStore).setOnClickListener(this::onStoreClick);
        TextView titleText = findViewById(R.id.tvToolbarTitle);
        titleText.setText(R.string.app_name);
        deleteLayout.setOnClickListener(this::onDeleteClick);
        findViewById(R.id.tvSelect).setVisibility(View.GONE);
        findViewById(R.id.tvSelect).setOnClickListener(this::onSelectClick);
        findViewById(R.id.imvFavorite).setOnClickListener(this::onFavoriteClick);
    }

    private void setupNavigation() {
        navigationView = findViewById(R.id.leftNavigation);
        deleteLayout = findViewById(R.id.ln_delete);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // The main content slides with the drawer by slideOffset times the drawer width.
                // For example, a 300 px drawer that is half open (0.5) moves the content 150 px,
                // to the right in left-to-right layouts and to the left in right-to-left ones.
                if (binding != null) {
                    if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                        binding.contentMain.setTranslationX(slideOffset * drawerView.getWidth());
                    } else {
                        binding.contentMain.setTranslationX(-slideOffset * drawerView.getWidth());
                    }
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        BottomNavigationView navView = findViewById(R.id.bottomNavigation);
        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        navView.setItemIconTintList(null);
        navView.setOnNavigationItemSelectedListener(this::onBottomNavSelected);

        setupToolbarListeners();
    }

    private void openProPurchase() {
        Intent intent = new Intent(this, ProPurchaseActivity.class);
        // The result comes back to onActivityResult under REQUEST_PURCHASE.
        startActivityForResult(intent, REQUEST_PURCHASE);
    }

    private Unit onProProductAvailable() {
        // Looks up the product by the same id the discount dialog was created with;
        // purchaseProduct does nothing if the lookup returns null.
        purchaseProduct(BillingManager.getInstance().getProductDetails("pro_yearly_discount_2"));
        return Unit.INSTANCE;
    }

    private WindowInsetsCompat onApplyWindowInsets(View v, @NonNull WindowInsetsCompat insets) {
        // System bar insets and the display cutout become padding through applyPadding. Returning
        // CONSUMED stops the insets from being passed on to child views.
        applyPadding(v, insets.getInsets(WindowInsetsCompat.Type.systemBars()), insets.getDisplayCutout());
        return WindowInsetsCompat.CONSUMED;
    }

    private void onNavigationIconClick(View v) {
        toggleDrawer();
    }

    private void onStoreClick(View v) {
        openProPurchase();
    }

    private void onDeleteClick(View v) {
        viewModel.dispatchAction(MyStoryFragment.SelectModeAction.ActionDelete);
    }

    private void onSelectClick(View v) {
        viewModel.dispatchAction(MyStoryFragment.SelectModeAction.OpenSelectMode);
    }

    private void onFavoriteClick(View v) {
        Intent intent = new Intent(this, ViewFavoriteActivity.class);
        startActivity(intent);
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        // Favourite, policy and buy each open a screen and close the drawer, rate only closes it,
        // and consume leaves it open.
        switch (item.getItemId()) {
            case R.id.item_favourite:
                startActivity(new Intent(MainActivity.this, ViewFavoriteActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.item_rate:
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.item_policy:
                startActivity(new Intent(MainActivity.this, PrivacyActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.item_buy:
                openProPurchase();
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.item_consume:
                consumeAllProducts();
                break;
        }
        // Returning false means NavigationView does not show the tapped item as selected.
        return false;
    }

    private boolean onBottomNavSelected(MenuItem item) {
        // Each case sets currentTab before updateToolbar, which reads it. Returning true lets the
        // bottom bar mark the tapped item as selected.
        switch (item.getItemId()) {
            case R.id.item_collection:
                currentTab = MainTab.Collection;
                updateToolbar();
                showCollection();
                break;

            case R.id.item_my_story:
                currentTab = MainTab.MyStory;
                updateToolbar();
                showMyStory();
                break;

            case R.id.item_template_2:
                currentTab = MainTab.Trending;
                updateToolbar();
                showKeywordGroup();
                break;

        }
        return true;
    }

    private void onLoadingStateChanged(LoadState state) {
        // While templates load, the buy item is disabled and the store icon hidden. The progress
        // bar appears only on the template tabs. Once loading ends, whether it succeeded or
        // failed, buy is enabled again, the bar is hidden, and the store icon comes back only on
        // template tabs for users without a purchase.
        switch (state.state) {
            case LOADING:
                navigationView.getMenu().findItem(R.id.item_buy).setEnabled(false);
                storeImage.setVisibility(View.GONE);

                // only when load template will have progressbar
                if (currentTab != MainTab.MyStory) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;

            case SUCCESS:
            case FAILED:
                navigationView.getMenu().findItem(R.id.item_buy).setEnabled(true);
                if (currentTab != MainTab.MyStory && !BaseBillingActivity.hasAnyPurchase()) {
                    storeImage.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                break;
        }
    }


    private void onLoadStateChanged(LoadState state) {
        // Observes the copy state. Collections are subscribed once copying ends, whether it
        // succeeded or failed; other states are ignored.
        switch (state.state) {
            case SUCCESS:
            case FAILED:
                subscribeAllCollections();
                break;
        }
    }

    private void onTemplatesLoaded(List list) {
        viewModel.setTemplates(list);
    }

    private void onListChanged(List list) {
        // The empty flag reaches the Select action only when updateToolbar next runs, since it is
        // not called from here.
        isListEmpty = list.isEmpty();
        viewModel.submitStories(list);
    }

    private void selectCollectionTab(String tab) {
        // Setting the selected item runs onBottomNavSelected, which updates currentTab, the
        // toolbar and the shown fragment.
        binding.bottomNavigation.setSelectedItemId(R.id.item_collection);
    }

    private Unit onProClick() {
        showProDialog();
        return Unit.INSTANCE;
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCollectionMenuClick(View v) {
        toggleDrawer();
    }

    private void onCloseSelectClick(View v) {
        viewModel.dispatchAction(MyStoryFragment.SelectModeAction.CloseSelectMode);
    }

    private void onMyStoryMenuClick(View v) {
        toggleDrawer();
    }

    private void onCollectionNavClick(View view) {
        toggleDrawer();
    }

    @Override
    public void setupEdgeToEdge() {
        // The listener sits on the root of the window's decor view, so padding is applied at the
        // top of the hierarchy.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, insets) -> onApplyWindowInsets(v, insets));
    }

    public void updateSelectedCount(int selectedCount) {
        // Delete is enabled only when at least one item is selected. In select mode the title is
        // the count, a space and the item_select string; with 3 selected it starts with "3 ".
        setDeleteEnabled(selectedCount > 0);
        TextView titleText = findViewById(R.id.tvToolbarTitle);
        if (isSelectMode) {
            titleText.setText(String.valueOf(selectedCount).concat(" ").concat(getString(R.string.item_select)));
        } else {
            titleText.setText(R.string.my_story);
        }
    }

    @Override
    public void onBillingError(int responseCode, @NonNull String message) {
        // Collections are still observed and verified after a billing error.
        super.onBillingError(responseCode, message);
        getAllCollections().observe(MainActivity.this, this::verifyCollections);
    }

    /**
     * Marks the ad module and the stored setting as premium, hides the banner, removes the gift
     * box views including the ProBannerView, hides the buy menu item, dismisses the discount
     * dialog and reloads templates. Billing setup, the purchase screen result and the discount
     * dialog purchase can each call it.
     */
    public void onPremiumActivated() {
        // update isPremium status
        AdUnitConfig.isPremium = true;
        SettingsStore.setBooleanSetting(this, true);
        invalidateOptionsMenu();

        // update UI
        binding.banner.setVisibility(View.GONE);
        binding.giftBoxContainer.removeAllViews();
        binding.leftNavigation.getMenu().findItem(R.id.item_buy).setVisible(false);

        // The dialog is dismissed only while it is showing and the activity is still alive, so a
        // closing activity's window is not touched.
        if (proDialog != null && proDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            proDialog.dismiss();
        }

        viewModel.reloadTemplates();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this activity's purchase request code counts as a purchase.
        if (requestCode == REQUEST_PURCHASE && resultCode == RESULT_OK) {
            onPremiumActivated();
            Toast.makeText(this, R.string.you_are_premium_now, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before setupNavigation, because the drawer slide listener and
        // later calls read binding.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);
        // The view model is scoped to this activity, so it outlives configuration changes of the
        // activity.
        viewModel = new ViewModelProvider(this).get(MyStoryViewModel.class);
        copyTemplateAssets(this);
        setupNavigation();
        setupBackPressHandler();
        initOptionalFeatures();
        // Every observer is tied to this activity's lifecycle, so each delivers only while the
        // activity is active and is removed on destroy.
        getLoadState().observe(this, this::onLoadingStateChanged);
        getCopyState().observe(this, this::onLoadStateChanged);
        getAllCollections().observe(this, this::onTemplatesLoaded);
        getMyFiles().observe(this, this::onListChanged);
        viewModel.getSelectMode().observe(this, this::setSelectMode);
        viewModel.getSelectedCount().observe(this, this::updateSelectedCount);
        viewModel.selectedTab.observe(this, this::selectCollectionTab);

        // Trending is the start tab. It is set before updateToolbar, which switches on currentTab.
        currentTab = MainTab.Trending;
        updateToolbar();
        showKeywordGroup();

        // The gift banner is added only if a network is available when the activity is created.
        if (NetworkUtils.isNetworkAvailable(this)) {
            bannerView = new ProBannerView(this, binding.giftBoxContainer, 200, this::onProClick);
            binding.giftBoxContainer.addView(bannerView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables2.dispose();
    }

    @Override
    public void onBillingSetupFinished() {
        getAllCollections().observe(MainActivity.this, this::verifyCollections);
        SettingsStore.setBooleanSetting(this, BaseBillingActivity.hasAnyPurchase());

        if (BaseBillingActivity.hasAnyPurchase()) {
            onPremiumActivated();
        }
    }
}
