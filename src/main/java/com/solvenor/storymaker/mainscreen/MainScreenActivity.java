/*
 * Runs the app's home screen: a three-page pager with bottom navigation, a navigation drawer, a
 * toolbar whose right icon changes with the page, and a selection mode that swaps the bottom bar
 * for a delete action bar. When billing is ready, a background thread copies bundled templates,
 * downloads cloud collections and reports the outcome to registered loading listeners on the main
 * thread. It then resolves a thumbnail download URL for each pro collection and caches it, along
 * with one shared price. A load state that starts as LOADING keeps the buy item and pro icon
 * disabled until that lookup succeeds or fails.
 */
package com.solvenor.storymaker.mainscreen;

import a.a0.e_2;
import a.a0.g0;
import a.a0.j0;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;
import androidx.viewpager.widget.ViewPager;

import b.f.a.f_2;

import com.adsmodule.AdsManager;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.solvenor.storymaker.ExitActivity;
import com.solvenor.storymaker.PrivacyActivity;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.base.BillingActivity;
import com.solvenor.storymaker.joinpro.JoinProActivity;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.purchase.CollectionPack;
import com.solvenor.storymaker.model.purchase.PurchasePack;
import com.solvenor.storymaker.state.LoadState;
import com.solvenor.storymaker.state.LoadStatus;
import com.solvenor.storymaker.util.AdManager;
import com.solvenor.storymaker.util.FileUtils;
import com.solvenor.storymaker.util.PriceCache;
import com.solvenor.storymaker.util.TemplateManager;
import com.solvenor.storymaker.util.TemplatePrefs;
import com.solvenor.storymaker.util.ThumbnailCache;
import com.solvenor.storymaker.viewcollection.ViewFavoriteActivity;
import com.solvenor.storymaker.wiget.ConfirmDialog;

import d.a.a.c.r0;
import d.a.a.c.t0;
import d.a.a.c.u0;
import d.a.a.c.v0;
import d.a.a.d.d_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Also serves as the MainScreenView the pages talk to: they register loading listeners, ask
 * whether templates are ready, report selection counts and request a collection by tag.
 */
public class MainScreenActivity extends BillingActivity implements MainScreenView, f_2.b_2 {
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * True while the My Story page is in multi-select; setSelectionMode is the only place it
     * changes after onCreate.
     */
    private boolean selectionMode;
    /**
     * Set on the executor thread once prepareTemplates finishes, whether it succeeded or threw.
     */
    private boolean templatesReady;
    private SelectionHelper selectionHelper;
    private CollectionFragment collectionFragment;
    @PageType
    private int currentPage;
    private d_2 disposables = new d_2();
    /**
     * Starts as LOADING in onCreate and moves to SUCCESS or FAILED only at the end of
     * fetchProPrices.
     */
    private o<LoadState> loadState = new o<>();
    private ImageView proIcon;
    private ProgressBar progressBar;
    /**
     * Notified in notifyLoadingChanged; addListener keeps it free of duplicates.
     */
    List<LoadingListener> listeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen2);
        // Set before the observer is registered, so the first state the observer gets is LOADING:
        // the buy item is disabled and the spinner is shown.
        loadState.b(new LoadState(LoadStatus.LOADING));
        initBilling();
        setupViews();
        setupNavigationDrawer();
        // setupViewPager must run before showTemplatesPage, which only moves an already adapted
        // pager to page 0.
        setupViewPager();
        setupToolbar();
        showTemplatesPage();
        updateToolbarIcon();
        setupDeleteButton();

        selectionMode = false;
        templatesReady = false;
        AdManager.setup(this);
        // Registered after setupToolbar so proIcon and progressBar are already assigned. FAILED is
        // handled like SUCCESS, so a failed price lookup still re-enables buying.
        getLoadState().observe(this, loadState -> {
            switch (loadState.status) {
                case LOADING:
                    navigationView.getMenu().findItem(R.id.item_buy).setEnabled(false);
                    proIcon.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    break;
                case FAILED:
                case SUCCESS:
                    navigationView.getMenu().findItem(R.id.item_buy).setEnabled(true);
                    proIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
            }

        });

    }

    private void fetchProPrices() {
        List<Collection> collections = new ArrayList<>();
        try {
            // Each source is loaded in its own try block, so an IOException from the local
            // collections still lets the store collections through, and the reverse.
            collections.addAll(TemplateManager.getInstance(this).loadLocalCollections(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            collections.addAll(TemplateManager.getInstance(this).loadStoreCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        final List<Collection> proCollections = new ArrayList<>();
        // Only pro collections get a URL lookup; free ones are left out of both the request list
        // and the cache.
        for (Collection collection : collections) {
            if (collection.isPro()) {
                proCollections.add(collection);
            }
        }

        // Resolve the store thumbnail URL of every pro collection, then publish the result
        r0.a(
                buildPriceObservables(proCollections),
                new d.a.a.f.o<Object[], Object>() {
                    @Override
                    public Object apply(Object[] objects) throws Throwable {
                        // Passes the combined results through unchanged as an Object[] whose
                        // positions follow the order of the list from buildPriceObservables.
                        return objects;
                    }
                }
        ).b(d.a.a.m.b_2.b())
                .a(d.a.a.a.e.b_2.b())
                .a(new u0<Object>() {
                    @Override
                    public void a(@d.a.a.b.f_2 d.a.a.d.f_2 disposable) {
                        // The subscription is handed to disposables, which onDestroy processes
                        // before the activity is torn down.
                        disposables.b(disposable);
                    }

                    @Override
                    public void onSuccess(@d.a.a.b.f_2 Object o) {
                        Object[] objects = (Object[]) o;
                        // Pairs each result with the collection at the same index; for a
                        // collection named Summer with store thumbnail cover.png the key is
                        // Summer/cover.png. A failed URL lookup arrives here as an empty string
                        // and is cached like any other value.
                        for (int i = 0; i < proCollections.size(); i++) {
                            Collection collection = proCollections.get(i);
                            String key = collection.getName() + "/" + collection.getThumbnail_in_store();
                            ThumbnailCache.getInstance().put(key, (String) objects[i]);
                        }
                        loadState.b(new LoadState(LoadStatus.SUCCESS));
                    }

                    @Override
                    public void a(@d.a.a.b.f_2 Throwable e) {
                        // Reached only when the combined work itself errors; a failed thumbnail
                        // URL is reported as an empty success and does not end up here.
                        logEvent(MainScreenActivity.class.getName(), "event_fetch_pro_info_failed", "");
                        loadState.b(new LoadState(LoadStatus.FAILED));
                    }

                });
    }

    private LiveData<LoadState> getLoadState() {
        return loadState;
    }

    @Override
    protected void onDestroy() {
        // disposables holds the subscription taken in fetchProPrices and is processed before the
        // superclass teardown.
        disposables.g();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A new transition is built for every call, because setSelectionMode starts two transitions in
     * a row. Each lasts 200 ms and eases in and out.
     */
    private static g0 createFadeTransition() {
        g0 transition = new e_2();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }


    @Override
    public void onBackPressed() {


        // The default back behaviour is not invoked here, so the activity is not finished.
        // ExitActivity opens only once the ad's close callback fires.
        AdsManager.getInstance().showAd(this, new AdsManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MainScreenActivity.this, ExitActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupDeleteButton() {
        findViewById(R.id.ln_delete).setOnClickListener(view -> {
            // The count comes from selectionHelper when the button is tapped and is formatted with
            // Locale.US. Nothing is deleted unless the dialog is confirmed.
            ConfirmDialog.create(this)
                    .setMessage(String.format(Locale.US, getResources().getString(R.string.delete_confirm_content_with_number), selectionHelper.getCount()))
                    .setOnConfirm(confirmView -> {
                        selectionHelper.deleteSelected();
                    })
                    .show();
        });
    }

    private void setupNavigationDrawer() {
        navigationView = findViewById(R.id.leftNavigation);
        // Every branch opens its screen or dialog and then calls drawerLayout.a with the start
        // gravity. The listener returns false, so the tapped item is not shown as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            // 8388611 is the start gravity of the drawer
            switch (item.getItemId()) {
                case R.id.item_buy:
                    Intent intent = new Intent(MainScreenActivity.this, JoinProActivity.class);
                    startActivity(intent);
                    drawerLayout.a(8388611);
                    break;
                case R.id.item_policy:
                    Intent intentPrivacy = new Intent(MainScreenActivity.this, PrivacyActivity.class);
                    startActivity(intentPrivacy);
                    drawerLayout.a(8388611);
                    break;
                case R.id.item_rate:
                    b.f.a.e_2.e().show(m(), null);
                    drawerLayout.a(8388611);
                    break;
            }
            return false;
        });
        // Assigned after the listener is set, which is fine: the lambda reads the field only when
        // an item is tapped, by which time it is set.
        drawerLayout = findViewById(R.id.drawerLayout);
    }

    private void setupViews() {
    }

    private void setupToolbar() {
        findViewById(R.id.imgToolbarRight).setOnClickListener(view -> {

            // One button does different things by page: on Templates and Collection it opens
            // favorites, and on My Story it selects or clears all items depending on
            // selectionMode.
            switch (currentPage) {
                case PageType.COLLECTION:
                case PageType.TEMPLATES:
                    Intent intent = new Intent(this, ViewFavoriteActivity.class);
                    intent.putExtra("favorite", true);
                    startActivity(intent);

                    break;
                case PageType.MY_STORY:
                    if (selectionMode) {
                        selectionHelper.selectAll(false);
                    } else {
                        selectionHelper.selectAll(true);
                    }
                    break;
            }
        });

        findViewById(R.id.imgToolbarLeft).setOnClickListener(view -> {
            toggleDrawer();
        });
        // proIcon below is this same view; the load-state observer later hides and shows it while
        // prices load.
        findViewById(R.id.imgToolbarRight2).setVisibility(View.VISIBLE);
        findViewById(R.id.imgToolbarRight2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainScreenActivity.this, JoinProActivity.class);
                startActivity(intent);
            }
        });
        proIcon = findViewById(R.id.imgToolbarRight2);
        progressBar = findViewById(R.id.progressBarFetchPro);
        // Tints the indeterminate spinner white only on versions before Lollipop.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.color_white), PorterDuff.Mode.SRC_IN));
        }
    }

    private void setupViewPager() {
        // Pages are added in the order 0, 1, 2 that PageType, the bottom navigation menu and
        // onPageSelected all rely on.
        MainPagerAdapter adapter = new MainPagerAdapter(m(), 1);
        adapter.addFragment(TemplatesFragment.newInstance());
        collectionFragment = CollectionFragment.newInstance();
        adapter.addFragment(collectionFragment);
        selectionHelper = SelectionHelper.newInstance();
        adapter.addFragment(selectionHelper);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
        // Returning false leaves the checked state to onPageSelected, which checks menu item N
        // whenever page N becomes visible.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.item_template:
                    viewPager.setCurrentItem(0);
                    currentPage = 0;
                    break;
                case R.id.item_collection:
                    viewPager.setCurrentItem(1);
                    currentPage = 1;
                    break;
                case R.id.item_my_story:
                    viewPager.setCurrentItem(2);
                    currentPage = 2;
                    break;
            }
            return false;
        });

        viewPager.a(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Swipes and taps both end here, which keeps currentPage, the checked
                        // bottom item and the toolbar icon in step. menu.getItem(position) assumes
                        // the menu lists its items in page order.
                        currentPage = position;
                        MenuItem oldItem = bottomNavigation.getMenu().findItem(bottomNavigation.getSelectedItemId());
                        oldItem.setChecked(false);
                        MenuItem newItem = bottomNavigation.getMenu().getItem(position);
                        if (newItem.getItemId() != oldItem.getItemId()) {
                            oldItem.setChecked(false);
                            newItem.setChecked(true);
                        }
                        updateToolbarIcon();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
    }

    /**
     * Blocks the calling thread on the cloud download, so it runs only on the executor started in
     * onBillingReady. Errors from that wait surface as ExecutionException or InterruptedException.
     */
    private void prepareTemplates() throws ExecutionException, InterruptedException {
        File folder = new File(FileUtils.getBaseDir(this), "templates");
        // Copy the bundled templates when they are missing, not yet copied or of another version
        if (FileUtils.folderExists(folder)) {
            // All three copy branches do the same thing: recreate the folder, copy the templates
            // assets, record version 1, copy asset_collection.json, then pass the files that
            // copyAssets returned to deleteAll. A stored version of 0 with the copied flag set
            // would take the second branch.
            if (!TemplatePrefs.getInstance(this).isCopied()) {
                FileUtils.delete(folder);
                folder.mkdir();
                List<File> files = FileUtils.copyAssets(this, "templates", FileUtils.getBaseDir(this));
                TemplatePrefs.getInstance(this).setVersion(1);
                FileUtils.copyAssets(this, "asset_collection.json", FileUtils.getBaseDir(this));
                FileUtils.deleteAll(files);
            } else if (TemplatePrefs.getInstance(this).getVersion() != 1) {
                FileUtils.delete(folder);
                folder.mkdir();
                List<File> files = FileUtils.copyAssets(this, "templates", FileUtils.getBaseDir(this));
                TemplatePrefs.getInstance(this).setVersion(1);
                FileUtils.copyAssets(this, "asset_collection.json", FileUtils.getBaseDir(this));
                FileUtils.deleteAll(files);
            }
        } else {
            folder.mkdir();
            List<File> files = FileUtils.copyAssets(this, "templates", FileUtils.getBaseDir(this));
            TemplatePrefs.getInstance(this).setVersion(1);
            FileUtils.copyAssets(this, "asset_collection.json", FileUtils.getBaseDir(this));
            FileUtils.deleteAll(files);
        }

        // Download the cloud collections when missing or when the cloud version changed
        if (!FileUtils.fileExists(FileUtils.getBaseDir(this), "cloud_collection.json")) {
            // get() waits for the download to finish before the cloud version is recorded, so a
            // failed download leaves no version saved.
            TemplateManager.getInstance(this).downloadCloudCollections(this).get();
            TemplatePrefs.getInstance(this).setCloudVersion(TemplateManager.getInstance(this).version);
        } else {
            int currentCloudAssetVersion = TemplatePrefs.getInstance(this).getCloudVersion();
            int latestTemplateVersion = TemplateManager.getInstance(this).version;
            // For example, a stored cloud version of 3 with TemplateManager reporting 4 deletes
            // and recreates the templates folder, downloads again and stores 4. Equal versions
            // skip the download entirely.
            if (currentCloudAssetVersion != latestTemplateVersion) {
                FileUtils.delete(folder);
                if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                    if (!success) {
                        logError(MainScreenActivity.class.getName(), "Cannot create templates folder");
                    }
                }
                TemplateManager.getInstance(this).downloadCloudCollections(this).get();
                TemplatePrefs.getInstance(this).setCloudVersion(latestTemplateVersion);
            }
        }

    }

    private void showTemplatesPage() {
        // PageType.TEMPLATES is 0, the first page added in setupViewPager.
        currentPage = PageType.TEMPLATES;
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setCurrentItem(currentPage);
    }

    private void toggleDrawer() {
        // The drawer is closed or opened depending on what e reports for the start gravity.
        if (drawerLayout.e(8388611)) {
            drawerLayout.a(8388611);
        } else {
            drawerLayout.g(8388611);
        }
    }

    private void updateToolbarIcon() {
        ImageView imageView = findViewById(R.id.imgToolbarRight);
        switch (currentPage) {
            case PageType.COLLECTION:
            case PageType.TEMPLATES:
                imageView.setImageResource(R.drawable.ic_action_heart);
                break;
            case PageType.MY_STORY:
                // Reapplies the current mode so the layout and the close or select-all icon match
                // the My Story page.
                setSelectionMode(selectionMode);
                break;
            default:
                break;
        }

    }

    @Override
    public void h() {
        // h and i both hide the ad through AdManager.
        AdManager.hideAd((Context) this);
    }

    @Override
    public void i() {
        AdManager.hideAd((Context) this);
    }

    @Override
    public void d() {
        // Shows the ad through AdManager again.
        AdManager.showAd((Context) this);
    }

    @Override
    public void onSelectionCountChanged(int count) {
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        // A count of 3 gives the title "3 " followed by the item_select string.
        String text = String.valueOf(count).concat(" ").concat(getString(R.string.item_select));
        tvToolbarTitle.setText(text);
    }

    @Override
    public void onBillingReady() {
        super.onBillingReady();

        // A single-thread executor runs the whole chain in order. shutdown lets the submitted task
        // finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(getMainLooper());
        executor.submit(() -> {
            try {
                prepareTemplates();
                // templatesReady becomes true on both paths, so isTemplatesReady means "attempt
                // finished" rather than "succeeded".
                templatesReady = true;
                // Listeners are notified on the main looper. true goes out after success and false
                // after an exception.
                handler.post(() -> notifyLoadingChanged(true));
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                templatesReady = true;
                logError(MainScreenActivity.class.getName(), e.getMessage());
                handler.post(() -> notifyLoadingChanged(false));
            }
            // Runs after both paths on the executor thread, so price and thumbnail lookups start
            // whether or not template preparation succeeded.
            fetchProPrices();
        });
        executor.shutdown();
    }

    private String getProPrice(PurchasePack purchasePack) {
        SkuDetails oneTimeDetail = getPurchaseDetails(purchasePack);
        // With no details, the reason logged is picked in order: service unavailable, then
        // one-time purchase unsupported, then a generic failure. The caller gets the unavailable
        // string rather than null.
        if (oneTimeDetail == null) {
            if (!isIapServiceAvailable()) {
                logEvent(MainScreenActivity.class.getName(), "event_iap_svc_not_available", purchasePack.id);
            } else if (!isOneTimePurchaseSupported()) {
                logEvent(MainScreenActivity.class.getName(), "event_one_time_purchase_not_available", purchasePack.id);
            } else {
                logEvent(MainScreenActivity.class.getName(), "event_cannot_get_pack_detail", purchasePack.id);
            }
            return getResources().getString(R.string.unavailable);
        } else {
            // Otherwise the details' v value is returned as-is.
            return oneTimeDetail.v;
        }

    }

    private List<r0<String>> buildPriceObservables(List<Collection> collections) {
        List<r0<String>> observables = new ArrayList<>();

        for (int i = 0; i < collections.size(); i++) {
            Collection collection = collections.get(i);
            // The work below runs when the combined request is subscribed to. The loop only builds
            // the list.
            r0<String> observable = r0.a(new v0<String>() {
                @Override
                public void a(@d.a.a.b.f_2 t0<String> emitter) throws Throwable {

                    // Only the first collection whose work runs fills the shared "default" price,
                    // using its own product id. With three pro collections, the other two find the
                    // key present and skip the billing lookup.
                    if (!PriceCache.getInstance().contains("default")) {
                        CollectionPack pack = new CollectionPack(collection.getProduct_id(), collection.getName());
                        PriceCache.getInstance().put("default", getProPrice(pack));
                    }

                    // The emitter is completed from the storage task's callbacks. Success emits
                    // the URL string, and failure logs the product id and emits an empty string so
                    // the batch is not failed.
                    getThumbnailRef(collection).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            emitter.onSuccess(uri.toString());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            logEvent(MainScreenActivity.class.getName(), "event_fetch_image_url_failed", collection.getProduct_id());
                            emitter.onSuccess("");
                        }
                    });

                }
            });
            observables.add(observable);
        }
        return observables;
    }


    @Override
    public boolean isTemplatesReady() {
        // Read by pages through MainScreenView; see templatesReady for when it turns true.
        return templatesReady;
    }

    private StorageReference getThumbnailRef(Collection collection) {
        // A folder summer with store thumbnail cover.png resolves to
        // story-maker/templates/summer/cover.png under the storage root.
        return FirebaseStorage.getInstance().getReference()
                .child("story-maker")
                .child("templates")
                .child(collection.getFolder())
                .child(collection.getThumbnail_in_store());
    }

    private void notifyLoadingChanged(boolean loadingDone) {
        // true calls onLoadingStart on each listener and false calls onLoadingStop, in the order
        // the listeners were added.
        for (LoadingListener listener : listeners) {
            if (loadingDone) {
                listener.onLoadingStart();
            } else {
                listener.onLoadingStop();
            }
        }
    }

    @Override
    public void removeListener(LoadingListener listener) {
        // Removing a listener that was never added does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addListener(LoadingListener listener) {
        // Adding the same listener twice keeps one entry, so it is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        // One ConstraintSet is cloned and then edited twice, so the second applyTo also carries
        // the first edit.
        ConstraintLayout constraintLayout = findViewById(R.id.main_content);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // Stored before the branch so that updateToolbarIcon and the right toolbar button see the
        // new mode.
        this.selectionMode = selectionMode;
        if (this.selectionMode) {
            // Slide the bottom navigation out and the action layout in
            constraintSet.clear(R.id.bottomNavigation, ConstraintSet.BOTTOM);
            // Pinning the bar's top to the parent's bottom pushes it below the screen.
            constraintSet.connect(R.id.bottomNavigation, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            j0.a(constraintLayout, createFadeTransition());
            constraintSet.applyTo(constraintLayout);

            constraintSet.clear(R.id.layout_action, ConstraintSet.TOP);
            constraintSet.connect(R.id.layout_action, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            j0.a(constraintLayout, createFadeTransition());
            constraintSet.applyTo(constraintLayout);
            // The drawer button is hidden while selecting, and the right icon turns into a close
            // icon.
            findViewById(R.id.imgToolbarLeft).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.imgToolbarRight)).setImageResource(R.drawable.ic_close_black_24dp);

        } else {
            // Slide the action layout out and the bottom navigation back in
            constraintSet.clear(R.id.layout_action, ConstraintSet.BOTTOM);
            // Pinning the action layout's top to the parent's bottom moves it off screen before
            // the bottom bar is pinned back.
            constraintSet.connect(R.id.layout_action, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            j0.a(constraintLayout, createFadeTransition());
            constraintSet.applyTo(constraintLayout);

            constraintSet.clear(R.id.bottomNavigation, ConstraintSet.TOP);
            constraintSet.connect(R.id.bottomNavigation, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            j0.a(constraintLayout, createFadeTransition());
            constraintSet.applyTo(constraintLayout);
            findViewById(R.id.imgToolbarLeft).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imgToolbarRight)).setImageResource(R.drawable.ic_select_all_black_24dp);
            ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.app_name);
        }
    }

    /**
     * Holds the page constants used with currentPage; each value is a pager index.
     */
    @interface PageType {
        int TEMPLATES = 0;
        int COLLECTION = 1;
        int MY_STORY = 2;
    }

    @Override
    public void openCollection(String tag) {
        ViewPager viewPager = findViewById(R.id.viewPager);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavigation);
        // Selecting the bottom item and moving the pager both happen here; currentPage is set
        // directly as well, to 1, the collection page.
        bottomNavigationView.setSelectedItemId(R.id.item_collection);
        viewPager.setCurrentItem(1);
        currentPage = 1;

        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        // The tag always goes into the fragment's arguments. It is loaded right away only when the
        // fragment already has its collection data.
        collectionFragment.setArguments(bundle);
        if (collectionFragment.hasCollectionData()) {
            collectionFragment.loadCollection(tag);
        }
    }
}
