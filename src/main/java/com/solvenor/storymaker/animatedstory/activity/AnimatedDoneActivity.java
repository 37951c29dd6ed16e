/*
 * Plays a finished story video on a loop and lets the user share it or return to a main screen.
 * The video path arrives as an intent extra in onCreate and is kept in filePath, which every share
 * button later turns into a content URI for a video/mp4 send intent. Each share button pins that
 * intent to one app, except "more", which leaves the system chooser open to any handler. A rating
 * dialog appears on every creation until its callback records the app as rated. The Done menu item
 * reopens whichever main screen the preferences choose and clears the task.
 */
package com.solvenor.storymaker.animatedstory.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.lanbenix.ratemodule.RateDialog;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ActivityAnimatedDoneBinding;
import com.solvenor.storymaker.screen.mainscreen.MainActivity;
import com.solvenor.storymaker.screen.mainscreen.NewMainActivity;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;
import com.solvenor.storymaker.util.AppPreferences;

import java.io.File;

import kotlin.Unit;

public class AnimatedDoneActivity extends BaseBillingActivity {

    /**
     * Intent extra key under which callers pass the absolute path of the video; onCreate reads it
     * once and both playback and sharing use that value.
     */
    public static final String FILE_PATH_KEY = "file_path_key";
    private String filePath;
    private static final int REQUEST_CODE = 1001;
    private ActivityAnimatedDoneBinding binding;

    /**
     * Every value except MORE maps to one target app package in shareVideo; MORE leaves the intent
     * unpinned.
     */
    private enum ShareApp {
        INSTAGRAM,
        FACEBOOK,
        TIKTOK,
        SNAPCHAT,
        WHATSAPP,
        TELEGRAM,
        PINTEREST,
        MORE
    }


    private void onPinterestClick(View view) {
        shareTo(ShareApp.PINTEREST);
    }


    private void onMoreClick(View view) {
        shareTo(ShareApp.MORE);
    }


    /**
     * Builds the rate dialog with a callback that stores the rated flag, so onCreate stops showing
     * it on later launches; the callback returns Unit.INSTANCE because the library expects a
     * Kotlin function. The dialog is not cancelable, so the user must press one of its buttons.
     */
    private void showRateDialog() {
        RateDialog.Companion.create(this, "com.solvenor.storymaker",
                        () -> {
                            AppPreferences.getInstance(this).setRated(true);
                            return Unit.INSTANCE;
                        })
                .setPrimaryColor(ContextCompat.getColorStateList(this, R.color.appPrimaryColor))
                .setPositiveTextColor(ContextCompat.getColorStateList(this, R.color.second_item_text_state_color))
                .setNegativeTextColor(ContextCompat.getColorStateList(this, R.color.second_item_text_state_color))
                .setButtonBackground(R.drawable.bg_button_rate_dialog)
                .setButtonTextColor(-1)
                .setCancelable(false)
                .show();
    }

    /**
     * Needs binding to be inflated first, which is why onCreate calls it right after
     * setContentView.
     */
    private void setupClickListeners() {
        binding.imgFacebook.setOnClickListener(this::onFacebookClick);
        binding.imgInstagram.setOnClickListener(this::onInstagramClick);
        binding.imgTiktok.setOnClickListener(this::onTikTokClick);
        binding.imgSnapchat.setOnClickListener(this::onSnapchatClick);
        binding.imgWhatsapp.setOnClickListener(this::onWhatsAppClick);
        binding.imgTelegram.setOnClickListener(this::onTelegramClick);
        binding.imgPinterest.setOnClickListener(this::onPinterestClick);
        binding.imgMore.setOnClickListener(this::onMoreClick);
    }

    private void onFacebookClick(View view) {
        shareTo(ShareApp.FACEBOOK);
    }

    private void onInstagramClick(View view) {
        shareTo(ShareApp.INSTAGRAM);
    }

    private void onTikTokClick(View view) {
        shareTo(ShareApp.TIKTOK);
    }

    private void onSnapchatClick(View view) {
        shareTo(ShareApp.SNAPCHAT);
    }

    private void onWhatsAppClick(View view) {
        shareTo(ShareApp.WHATSAPP);
    }

    private void onTelegramClick(View view) {
        shareTo(ShareApp.TELEGRAM);
    }

    /**
     * Uses the path stored by onCreate, so a share made before onCreate has run would have no
     * file.
     */
    private void shareTo(ShareApp ShareApp) {
        shareVideo(ShareApp, filePath);
    }

    /**
     * The file is exposed through FileProvider rather than a file URI; the authority string must
     * match a provider declared in the manifest and the path must lie under its configured roots,
     * or getUriForFile throws IllegalArgumentException.
     */
    private void shareVideo(ShareApp ShareApp, String videoPath) {
        File videoFile = new File(videoPath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.solvenor.storymaker.provider", videoFile));
        // setPackage restricts the send intent to the single app the enum value stands for; MORE
        // falls through with no package.
        switch (ShareApp) {
            case INSTAGRAM:
                intent.setPackage("com.instagram.android");
                break;
            case FACEBOOK:
                intent.setPackage("com.facebook.katana");
                break;
            case WHATSAPP:
                intent.setPackage("com.whatsapp");
                break;
            case TIKTOK:
                intent.setPackage("com.ss.android.ugc.trill");
                break;
            case SNAPCHAT:
                intent.setPackage("com.snapchat.android");
                break;
            case TELEGRAM:
                intent.setPackage("org.telegram.messenger");
                break;
            case PINTEREST:
                intent.setPackage("com.pinterest");
                break;
            case MORE:
            default:
                break;

        }
        // The intent is always wrapped in a chooser titled with the share_to string, even when a
        // package is pinned.
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    private void openMainScreen() {
        Intent i;
        // A stored preference picks which of the two main screen activities to open.
        if (AppPreferences.getInstance(this).isOldMainScreen()) {
            i = new Intent(this, MainActivity.class);
        } else {
            i = new Intent(this, NewMainActivity.class);
        }
        // CLEAR_TASK with NEW_TASK drops the whole existing task, so Back from the main screen
        // cannot lead back to this screen; finish also ends this activity explicitly.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }


    /**
     * Reads the system bar insets and the display cutout and hands both to applyPadding from the
     * base class; returning CONSUMED stops child views from applying the same insets again.
     */
    private WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets insetsCompat = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        applyPadding(view, insetsCompat, insets.getDisplayCutout());
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void setupEdgeToEdge() {
        // Replaces the base setup by listening for insets on the root of the window's decor view.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), this::onApplyWindowInsets);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAnimatedDoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupClickListeners();
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Null if the caller did not set FILE_PATH_KEY.
        filePath = getIntent().getStringExtra(FILE_PATH_KEY);
        binding.imgStory.setVideoPath(filePath);
        binding.imgStory.requestFocus();
        // Looping can only be set on the MediaPlayer handed over once the video is prepared.
        binding.imgStory.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);

            }
        });
        binding.imgStory.start();
        // Shows the rate dialog on each creation until the callback in showRateDialog has set the
        // rated flag.
        if (!AppPreferences.getInstance(this).isRated()) {
            showRateDialog();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // Inflates the Done menu and then returns whatever the parent implementation returns.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Done reopens the main screen; the toolbar Up arrow, enabled in onCreate, behaves like
        // Back.
        if (itemId == R.id.itemDone) {
            openMainScreen();
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // The parent result is returned even after handling either item.
        return super.onOptionsItemSelected(item);
    }

    public void onDismissed() {

    }
}
