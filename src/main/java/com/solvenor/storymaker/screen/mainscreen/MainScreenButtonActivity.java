/*
 * Runs the home screen: a navigation drawer, a toolbar, an auto-scrolling banner and three entry
 * tiles. onCreate wires each part in turn and then observes the base class's load state. While
 * that state is LOADING, the buy menu item is disabled and the toolbar pro icon gives way to a
 * progress bar. The tiles and, for pro users, the back key first go through InterstitialAdManager,
 * whose callback carries out the real action. The drawer, icon and progress bar fields are filled
 * by the setup methods and read later by listeners and the observer.
 */
package com.solvenor.storymaker.screen.mainscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import rate.dialog.lib.RateDialogFragment;

import app.common.util.helper.AppTracker;
import app.common.util.helper.ProManager;

import com.adsmodule.InterstitialAdManager;
import com.google.android.material.navigation.NavigationView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.screen.PrivacyActivity;
import com.solvenor.storymaker.screen.joinpro.JoinProActivity;
import com.solvenor.storymaker.wiget.AutoScrollViewPager;
import com.solvenor.storymaker.wiget.AlertDialogBuilder;

public class MainScreenButtonActivity extends BaseLoadTemplateActivity {

    private static final String TAG = MainScreenButtonActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ProgressBar progressBar;
    private ImageView toolbarRightImage;
    private AutoScrollViewPager bannerPager;


    private void setupBanner() {
        bannerPager = findViewById(R.id.vp_banner);
        BannerAdapter adapter = new BannerAdapter();
        bannerPager.setAdapter(adapter);
        bannerPager.startAutoScroll();
    }

    private void setupNavigation() {
        navigationView = findViewById(R.id.leftNavigation);
        // Each handled item starts its screen or dialog and then closes the drawer, while unknown
        // ids hit default and leave it open. Returning false tells NavigationView not to mark the
        // tapped item as selected.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.item_buy:
                    Intent joinProIntent = new Intent(this, JoinProActivity.class);
                    startActivity(joinProIntent);
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
                case R.id.item_rate:
                    RateDialogFragment.newInstance().show(getSupportFragmentManager(), null);
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
                case R.id.item_policy:
                    Intent privacyIntent = new Intent(this, PrivacyActivity.class);
                    startActivity(privacyIntent);
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
                default:
                    break;
            }
            return false;
        });
        // This is assigned after the listener is registered, which works because the lambda reads
        // drawerLayout only when an item is tapped, after setup has finished.
        drawerLayout = findViewById(R.id.drawerLayout);
    }

    private void setupToolbar() {
        findViewById(R.id.imgToolbarLeft).setOnClickListener(v -> toggleDrawer());
        // The first right icon is hidden and the second becomes the pro entry point.
        // toolbarRightImage below refers to this same view, so the load-state observer can hide it
        // during loading.
        findViewById(R.id.imgToolbarRight).setVisibility(View.GONE);
        findViewById(R.id.imgToolbarRight2).setVisibility(View.VISIBLE);
        findViewById(R.id.imgToolbarRight2).setOnClickListener(v -> {
            Intent intent = new Intent(this, JoinProActivity.class);
            startActivity(intent);
        });
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(R.string.app_name);

        toolbarRightImage = findViewById(R.id.imgToolbarRight2);
        progressBar = findViewById(R.id.progressBarFetchPro);
    }

    private void setupTemplateButtons() {
        // Each tile hands InterstitialAdManager a callback built with this activity, so the tile's
        // screen is opened through that callback and not directly from the click.
        findViewById(R.id.fl_template).setOnClickListener(view -> {
            InterstitialAdManager.getInstance().showAd(this, new TemplateOpenCallback(this));
        });
        findViewById(R.id.fl_collection).setOnClickListener(view -> {
            InterstitialAdManager.getInstance().showAd(this, new CollectionOpenCallback(this));
        });
        findViewById(R.id.fl_my_story).setOnClickListener(view -> {
            InterstitialAdManager.getInstance().showAd(this, new MyStoryOpenCallback(this));
        });
    }



    /**
     * The positive button finishes the activity. The negative listener does nothing, so the
     * activity stays open.
     */
    private void showExitDialog() {
        AlertDialogBuilder.create(this)
                .setPositiveListener(dialog -> finish())
                .setNegativeListener(dialog -> {

                })
                .show();
    }

    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }



    @Override
    public void loadData() {
        super.loadData();
        onDataLoaded();
    }


    @Override
    public void onBackPressed() {
        if (ProManager.getInstance().isPro()) {
            InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    showExitDialog();
                }
            });
        } else {
            showExitDialog();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen_button);
        // Views must be set up before the observer is registered, because its callback
        // dereferences navigationView, toolbarRightImage and progressBar.
        setupBaseViews();
        setupNavigation();
        setupToolbar();
        setupBanner();
        setupTemplateButtons();
        AppTracker.trackScreen(this);


        // The observer is tied to this activity's lifecycle. FAILED shares the SUCCESS branch
        // because either way loading is over and the pro entry points return. INVISIBLE keeps the
        // icon's space, so the toolbar layout does not shift.
        getLoadState().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    navigationView.getMenu().findItem(R.id.item_buy).setEnabled(false);
                    toolbarRightImage.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case FAILED:
                case SUCCESS:
                    navigationView.getMenu().findItem(R.id.item_buy).setEnabled(true);
                    toolbarRightImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                default:

            }
        });
    }


}
