/*
 * Runs the story editor screen: a 9:16 story board whose text stickers, image slots and color tone
 * can be edited and then exported. Once billing is initialized, loadTemplate loads a story file
 * (or a test story) into the board, and findCollection then matches the story's template to a
 * collection so the export button can check purchase state. Sticker taps and buttons switch a
 * bottom area between a text-format panel and a hue panel by rewriting ConstraintSet constraints,
 * tracked in panelState, which back presses unwind first. Image slots are filled through a pick,
 * photo-edit and Glide load chain carried over onActivityResult. Export renders bitmaps and saves
 * them on a single background thread, then hands them to the gallery or a share intent.
 */
package com.solvenor.storymaker.templateuse;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adsmodule.AdManager;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.o;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.solvenor.catcamera.SimplePhotoEditorActivity;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.adapter.FontAdapter;
import com.solvenor.storymaker.base.BillingActivity;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.TemplateInfo;
import com.solvenor.storymaker.model.purchase.CollectionPack;
import com.solvenor.storymaker.model.purchase.PurchasePack;
import com.solvenor.storymaker.purchase.PurchaseActivity;
import com.solvenor.storymaker.storage.StoryStorage;
import com.solvenor.storymaker.util.AdHelper;
import com.solvenor.storymaker.util.DataManager;
import com.solvenor.storymaker.util.FontUtils;
import com.solvenor.storymaker.util.PathUtils;
import com.solvenor.storymaker.util.Products;
import com.solvenor.storymaker.util.TimeUtils;
import com.solvenor.storymaker.util.UriUtils;
import com.solvenor.storymaker.wiget.ConfirmExitDialog;
import com.solvenor.storymaker.wiget.ShareDialog;
import com.solvenor.storymaker.wiget.TextInputDialog;
import com.solvenor.storyview.widget.StoryBoard;
import com.solvenor.storyview.widget.StoryView;
import com.solvenor.storyview.widget.TextFormatView;

import lib.common.callback.Callbacks;
import lib.story.core.Sticker;
import lib.story.core.frame.AspectRatio;
import lib.story.core.sticker.BitmapHolder;
import lib.story.core.sticker.ImageHolder;
import lib.story.core.sticker.TextSticker;
import lib.story.ui.dialog.ProgressDialogBuilder;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

@RuntimePermissions
public class TemplateUseActivity extends BillingActivity implements ColorPickerDialogListener, Callbacks.Listener {
    private static final String TAG = TemplateUseActivity.class.getName();
    /**
     * Request codes told apart by the switch in onActivityResult, so each must stay distinct;
     * REQUEST_PICK_IMAGE is passed through pickImage as its request code.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_EDIT_PHOTO = 2;
    private static final int REQUEST_PURCHASE = 3;
    private static final int REQUEST_SHARE = 4;

    /**
     * Upper bound in pixels for both the exported story bitmap and images loaded into image slots
     * by loadImage.
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    /**
     * Intent extra keys read by loadTemplate; only the presence of EXTRA_TEST is checked, not its
     * value.
     */
    public static final String EXTRA_TEST = "test";
    public static final String EXTRA_TEMPLATE_NAME = "template_name";
    public static final String EXTRA_COLLECTION_NAME = "collection_name";
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_OPEN_FROM = "open_from";

    /**
     * Same values as OpenFrom.TEMPLATE and OpenFrom.FILE; loadTemplate compares the intent extra
     * against these constants.
     */
    private static final int OPEN_FROM_TEMPLATE = 0;
    private static final int OPEN_FROM_FILE = 1;

    public @interface OpenFrom {
        int TEMPLATE = 0;
        int FILE = 1;
    }

    /**
     * Whether the story came from a template pick or a saved file; it decides whose TemplateInfo
     * wins once the file is loaded.
     */
    @OpenFrom
    private int openFrom;

    private StoryView storyView;
    private FontAdapter fontAdapter;

    @BindView(R.id.storyBoard)
    StoryBoard mStoryBoard;
    @BindView(R.id.bottom_panel)
    ConstraintLayout bottom_panel;
    @BindView(R.id.textFormatView)
    TextFormatView mTextFormatView;

    private boolean isTestMode;
    /**
     * Image slot the user tapped, kept across the picker and photo-editor activities so loadImage
     * knows which slot receives the bitmap.
     */
    private ImageHolder pendingTarget;

    /**
     * Collection matched by findCollection; it stays null until a match is found, and the upload
     * button reads its pro flag.
     */
    private Collection collection;
    private TemplateInfo templateInfo;
    /**
     * File name used when the edited story is saved back by shareStory, so re-saving overwrites
     * the same story.
     */
    private String storyFileName;
    /**
     * Which bottom panel is showing; onBackPressed closes the panel instead of leaving while this
     * is not PANEL_NONE.
     */
    @PanelState
    private int panelState;
    /**
     * One ConstraintSet reused by both panel methods; each use first clones the current layout, so
     * no earlier edits carry over.
     */
    private ConstraintSet panelConstraints = new ConstraintSet();
    int[] panelIds = {R.id.layout_textFormat, R.id.layout_hue};
    /**
     * Set when billing is initialized; together with isStoryLoaded it lets findCollection run
     * after whichever of the two steps finishes last.
     */
    private boolean isResumed = false;
    private boolean isStoryLoaded = false;

    /**
     * Reads the launch intent and schedules the story load on the board's message queue, so
     * loading runs after the current call returns.
     */
    private void loadTemplate() {

        if (getIntent().hasExtra(EXTRA_TEST)) {
            isTestMode = true;
            // Test mode loads the built-in test story and never looks up a collection, so
            // templateInfo and collection stay unset.
            mStoryBoard.post(this::reloadStory);
            // With a timestamp T this gives a name like "Test_story_T", so test saves never
            // overwrite a real story file.
            storyFileName = String.format(Locale.US, "%s_story_%s", "Test", TimeUtils.getTimestamp());

        } else {
            isTestMode = false;
            templateInfo = null;
            // A missing extra counts as opening from a file.
            openFrom = getIntent().getIntExtra(EXTRA_OPEN_FROM, OPEN_FROM_FILE);
            if (openFrom == OPEN_FROM_TEMPLATE) {
                String template = getIntent().getStringExtra(EXTRA_TEMPLATE_NAME);
                String collection = getIntent().getStringExtra(EXTRA_COLLECTION_NAME);
                templateInfo = new TemplateInfo(collection, template);
            }
            // Both template and file launches read the story from EXTRA_FILE_PATH; the file name
            // is kept for saving back.
            String path = getIntent().getExtras().getString(EXTRA_FILE_PATH);
            File file = new File(path);
            storyFileName = file.getName();
            mStoryBoard.post(() -> {
                try {
                    TemplateInfo info = StoryStorage.loadStory(mStoryBoard, file, true);
                    // From a file, the template info stored with the story replaces the null set
                    // above; from a template, the intent's info is kept even if the file carries
                    // its own.
                    if (openFrom == OPEN_FROM_FILE && info != null)
                        templateInfo = info;
                    refreshFavorite(templateInfo);
                    isStoryLoaded = true;
                    // If billing is not initialized yet, onBillingInitialized performs the lookup
                    // once it is.
                    if (isResumed) {
                        findCollection();
                    }
                    // The upload button, disabled in onCreate, is enabled only after a load that
                    // did not throw; on IOException it stays disabled and the error is shown as a
                    // toast.
                    findViewById(R.id.imgUpload).setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Builds one list from the bundled collections and then the downloaded ones and keeps the
     * first whose name equals the template's collection, so a bundled collection wins over a
     * downloaded one with the same name. A failure reading one source is printed and the other is
     * still searched; with no match the field keeps its previous value.
     */
    private void findCollection() {
        if (templateInfo == null) {
            return;
        }
        List<Collection> collections = new ArrayList<>();
        try {
            collections.addAll(DataManager.getInstance(this).getCollections(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            collections.addAll(DataManager.getInstance(this).getDownloadedCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Collection collection : collections) {
            if (templateInfo.getCollection().equals(collection.getName())) {
                this.collection = collection;
                break;
            }
        }
    }

    /**
     * Builds a new 200 ms transition with an accelerate-decelerate curve for each panel change.
     */
    private static Transition createFadeTransition() {
        a.a0.e_2 transition = new a.a0.e_2();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    // Moves every panel below the bottom edge of the container
    private void resetBottomPanel() {
        // Reset first so onBackPressed sees no open panel even while the slide-out is still
        // animating.
        panelState = PanelState.PANEL_NONE;
        panelConstraints.clone(bottom_panel);
        for (int i : panelIds) {
            panelConstraints.clear(i, ConstraintSet.TOP);
            panelConstraints.clear(i, ConstraintSet.BOTTOM);
            // Constraint target 0 is the parent (ConstraintSet.PARENT_ID); tying a panel's top to
            // the parent's bottom places it just below the visible area.
            panelConstraints.connect(i, ConstraintSet.TOP, 0, ConstraintSet.BOTTOM);
            // The delayed transition must begin before applyTo so the constraint change is
            // animated rather than jumping.
            TransitionManager.beginDelayedTransition(bottom_panel, createFadeTransition());
            panelConstraints.applyTo(bottom_panel);

        }
    }

    /**
     * Wires the hue panel: the seek bar sets the story view's color tone, the reset button
     * restores neutral, and the back button closes the panel through onBackPressed.
     */
    private void setupHueControls() {
        ((SeekBar) findViewById(R.id.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the tone, so the programmatic setProgress(50) calls below
                // leave the tone alone; the reset button therefore sets tone 0 itself.
                if (fromUser) {
                    // Maps progress p to p/100*360-180 degrees: 0 gives -180, 50 gives 0 (no
                    // shift) and 100 gives 180.
                    mStoryBoard.getStoryView().setColorTone((int) (progress / 100f * 360 - 180));
                    mStoryBoard.getStoryView().invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ((SeekBar) findViewById(R.id.seekbar)).setProgress(50);
        findViewById(R.id.imgReset)
                .setOnClickListener(v -> {
                    ((SeekBar) findViewById(R.id.seekbar)).setProgress(50);
                    mStoryBoard.getStoryView().setColorTone(0);
                    mStoryBoard.getStoryView().invalidate();
                });
        // With the hue panel open, panelState is PANEL_HUE, so onBackPressed just closes the
        // panel.
        findViewById(R.id.imgHueBack).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Wires the top-bar buttons: back, add text, hue panel, upload with purchase gating, and the
     * favorite toggle with its heart animation.
     */
    private void setupButtons() {
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.imgAddText).setOnClickListener(v -> {
            // Starts with empty text; the user fills it in by double-tapping the sticker.
            TextSticker sticker = new TextSticker("");
            // Uses the font at index 1 when the font list holds at least two entries.
            if (fontAdapter.fonts.size() > 1) {
                sticker.setFont(fontAdapter.fonts.get(1));
            }
            storyView.addSticker(sticker);
            storyView.invalidate();
        });
        findViewById(R.id.imgHue).setOnClickListener(v ->
                showBottomPanel(R.id.layout_hue));
        // Non-pro collections share directly; pro ones share only if the collection pack is bought
        // or a month, year or all-access product is owned, otherwise the purchase screen opens.
        findViewById(R.id.imgUpload).setOnClickListener(v -> {
            if (!collection.isPro()) {
                TemplateUseActivityPermissionsDispatcher.shareStoryWithPermissionCheck(this);
            } else {
                PurchasePack pack = new CollectionPack(collection.getProduct_id(), collection.getName());
                // Logs opening a pro collection with the pack id, before the ownership checks.
                logEvent(TemplateUseActivity.class.getName(), "event_open_template", pack.id);
                if (isPurchased(pack)) {
                    TemplateUseActivityPermissionsDispatcher.shareStoryWithPermissionCheck(this);
                } else if (isSubscribed(Products.MONTH)
                        || isSubscribed(Products.YEAR)
                        || isPurchased(Products.ALL)) {
                    TemplateUseActivityPermissionsDispatcher.shareStoryWithPermissionCheck(this);
                } else {
                    // Prices come from the billing SKU details; the result returns as
                    // REQUEST_PURCHASE, where the unlock is checked again.
                    Intent intent = new Intent(this, PurchaseActivity.class);
                    intent.putExtra("collection", collection);
                    intent.putExtra("collection_price", getSkuDetails(pack).price);
                    intent.putExtra("month_price", getSkuDetails(Products.MONTH).price);
                    intent.putExtra("year_price", getSkuDetails(Products.YEAR).price);
                    intent.putExtra("all_price", getSkuDetails(Products.ALL).price);
                    startActivityForResult(intent, REQUEST_PURCHASE);
                }
            }
        });
        ImageView favoriteView = findViewById(R.id.imgFavorite);
        LottieAnimationView heart = findViewById(R.id.aniHeart);
        // Fade-out that hides the heart view when it ends; it is handed to HeartAnimatorListener
        // together with the heart.
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                heart.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        favoriteView.setOnClickListener(v -> {
            // The flag flips before persisting; the icon follows the new flag even when
            // setFavorite reports failure, which is only logged.
            isFavorite = !isFavorite;
            if (isFavorite) {
                boolean invalid = !DataManager.getInstance(TemplateUseActivity.this).setFavorite(this, templateInfo, true);
                favoriteView.setImageResource(R.drawable.ic_heart);

                // Makes the heart view visible and opaque again, since animationOut leaves it
                // invisible after each earlier tap.
                heart.setVisibility(View.VISIBLE);
                heart.setAlpha(1f);
                heart.j();
                heart.a(new HeartAnimatorListener(this, heart, animationOut));
                if (invalid)
                    logMessage(TemplateUseActivity.class.getName(), "some shit with favorite!");
            } else {
                favoriteView.setImageResource(R.drawable.ic_heart_outine);
                boolean valid = DataManager.getInstance(TemplateUseActivity.this).setFavorite(this, templateInfo, false);
                if (!valid)
                    logMessage(TemplateUseActivity.class.getName(), "some shit with favorite!");
            }
        });
    }

    /**
     * Fixes the board to a 9:16 ratio and routes sticker events: tapping text opens the format
     * panel, other taps and deletes close panels, double tap edits text, and tapping an image slot
     * starts the pick chain.
     */
    private void setupStoryView() {
        storyView = mStoryBoard.getStoryView();
        mStoryBoard.setRatio(new AspectRatio(9, 16));
        mStoryBoard.invalidate();

        storyView.setOnStickerListener(new StoryView.OnStickerListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker;
                    // Controls are filled from the sticker before the panel slides in, so it opens
                    // showing that sticker's values.
                    syncTextFormat(textSticker);
                    showBottomPanel(R.id.layout_textFormat);
                } else {
                    resetBottomPanel();
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                resetBottomPanel();
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Opens a text dialog prefilled with the sticker's text; cancelling changes
                    // nothing.
                    TextInputDialog.with(TemplateUseActivity.this)
                            .setText(((TextSticker) sticker).getText())
                            .setOnCancelListener(v -> {
                            })
                            .setOnDoneListener(text -> {
                                TextSticker textSticker = (TextSticker) sticker;
                                textSticker.setText(text);
                                // Each sticker change here is followed by update and then
                                // invalidate, the order used by every property change in this
                                // screen.
                                textSticker.update();
                                storyView.invalidate();
                            }).show();
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onCanvasTouched() {
                resetBottomPanel();
            }
        });
        // The slot is stored before the permission check, because the image only arrives several
        // activity results later.
        storyView.setOnImageClickListener(picture -> {
            pendingTarget = picture;
            TemplateUseActivityPermissionsDispatcher.pickImageWithPermissionCheck(this, REQUEST_PICK_IMAGE);
        });


    }

    /**
     * Sets up the font list and the text-format panel; each control change applies to the selected
     * sticker only when it is a text sticker.
     */
    private void setupTextFormat() {
        RecyclerView rvFonts = findViewById(R.id.rvFonts);
        rvFonts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter();
        try {
            fontAdapter.setFonts(FontUtils.loadFonts(this));
        } catch (IOException e) {
            e.printStackTrace();
            // An empty list keeps the adapter usable after a font load failure; the add-text
            // button then skips setting a font.
            fontAdapter.setFonts(new ArrayList<>());
        }
        fontAdapter.setOnFontClickListener(font -> {
            Sticker currentSticker = storyView.getCurrentSticker();
            if (currentSticker instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setFont(font);
                textSticker.update();
                storyView.post(storyView::invalidate);
            }
        });
        rvFonts.setAdapter(fontAdapter);
        mTextFormatView.setSizeConverter(new TextFormatView.ValueConverter() {
            @Override
            public float toValue(int value) {
                // Size range 8 to 64: progress 0 gives 8, 50 gives 36 and 100 gives 64; back, 36
                // gives (28*100/56)=50. Truncation loses a little: 20 gives 21, and 21 gives
                // 19.76.
                return 8 + ((float) value * 56) / 100;
            }

            @Override
            public int toProgress(float value) {

                return (int) ((value - 8) * 100 / 56);
            }
        });
        mTextFormatView.setLineSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public float toValue(int value) {
                // Line spacing range 1 to 3: progress 0 gives 1, 50 gives 2; back, 1.5 gives 25.
                return 1 + ((float) value * 2) / 100;
            }

            @Override
            public int toProgress(float value) {
                return (int) ((value - 1) * 100 / 2);
            }
        });
        mTextFormatView.setLetterSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public float toValue(int value) {
                // Letter spacing range 0 to 1: progress 25 gives 0.25 and 0.25 gives 25.
                return 0 + ((float) value * 1) / 100;
            }

            @Override
            public int toProgress(float value) {
                return (int) ((value - 0) * 100 / 1);
            }
        });
        mTextFormatView.setOnValueChange(new TextFormatView.OnValueChangeListener() {
            @Override
            public void onSizeChanged(float value) {
                // Returns without change unless the selected sticker is a text sticker; the same
                // check guards each handler below.
                if (storyView.getCurrentSticker() == null || !(storyView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker currentSticker = (TextSticker) storyView.getCurrentSticker();
                currentSticker.setTextSize(value);
                currentSticker.update();
                storyView.invalidate();
            }

            @Override
            public void onLineSpaceChanged(float value) {
                if (storyView.getCurrentSticker() == null || !(storyView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker currentSticker = (TextSticker) storyView.getCurrentSticker();
                currentSticker.setLineSpacing(value);
                currentSticker.update();
                storyView.invalidate();
            }

            @Override
            public void onLetterSpaceChanged(float value) {
                if (storyView.getCurrentSticker() == null || !(storyView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker currentSticker = (TextSticker) storyView.getCurrentSticker();
                currentSticker.setLetterSpacing(value);
                currentSticker.update();
                storyView.invalidate();
                // Prints the spacing value and the view height to standard output on every change.
                System.out.println(String.format(Locale.US, "value = %.2f, height = %d", value, storyView.getHeight()));
            }

            @Override
            public void onTextColorChanged(int color) {
                applyTextColor(color);
            }

            @Override
            public void onBackgroundColorChanged(int color) {
                applyBackgroundColor(color);
            }

            @Override
            public void onAlignmentChanged(int align) {
                if (storyView.getCurrentSticker() == null || !(storyView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker currentSticker = (TextSticker) storyView.getCurrentSticker();
                currentSticker.setAlignment(align);
                currentSticker.update();
                storyView.invalidate();
            }
        });
        // Opens the color picker preset to the sticker's current color; results come back through
        // onColorSelected, where dialog id 1 means text color and 0 means background.
        mTextFormatView.setOnCustomColorPicker(new TextFormatView.OnCustomColorPicker() {
            @Override
            public void onPickTextColor() {
                if (storyView.getCurrentSticker() == null || !(storyView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker currentSticker = (TextSticker) storyView.getCurrentSticker();

                ColorPickerDialog.newBuilder().b(false)
                        .d(1)
                        .a(true)
                        .a(currentSticker.getTextColor())
                        .a(TemplateUseActivity.this);
            }

            @Override
            public void onPickBackgroundColor() {
                if (storyView.getCurrentSticker() == null || !(storyView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker currentSticker = (TextSticker) storyView.getCurrentSticker();

                ColorPickerDialog.newBuilder().b(false)
                        .a(true)
                        .d(0)
                        .a(currentSticker.getBackgroundColor())
                        .a(TemplateUseActivity.this);
            }
        });
    }

    /**
     * Loads the story file stored under the app's story path into the board; failures are only
     * printed.
     */
    private void restoreStory() {
        try {
            StoryStorage.loadStory(mStoryBoard, StoryStorage.getStoryFile(PathUtils.getStoryPath(this)), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the built-in test story; loadTemplate calls this in test mode.
     */
    private void reloadStory() {
        try {
            StoryStorage.loadTestStory(mStoryBoard);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the text-format panel and the color picker result; returns without change unless a
     * text sticker is selected.
     */
    private void applyTextColor(int color) {
        if (storyView.getCurrentSticker() == null || !(storyView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) storyView.getCurrentSticker();
        currentSticker.setTextColor(color);
        currentSticker.update();
        storyView.invalidate();
    }

    /**
     * Background counterpart of applyTextColor, reached from the same two places.
     */
    private void applyBackgroundColor(int color) {
        if (storyView.getCurrentSticker() == null || !(storyView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) storyView.getCurrentSticker();
        currentSticker.setBackgroundColor(color);
        currentSticker.update();
        storyView.invalidate();
    }

    // Slides the given panel into the container and hides the others
    private void showBottomPanel(int panelId) {
        // Ids other than the two panels leave panelState unchanged, though the constraints are
        // still moved.
        if (panelId == R.id.layout_textFormat) {
            panelState = PanelState.PANEL_TEXT;
        } else if (panelId == R.id.layout_hue) {
            panelState = PanelState.PANEL_HUE;
        }
        panelConstraints.clone(bottom_panel);
        panelConstraints.clear(panelId, ConstraintSet.TOP);
        // Pinning top and bottom to the parent brings the panel into the visible area of the
        // container.
        panelConstraints.connect(panelId, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
        panelConstraints.connect(panelId, ConstraintSet.TOP, 0, ConstraintSet.TOP);
        TransitionManager.beginDelayedTransition(bottom_panel, createFadeTransition());
        panelConstraints.applyTo(bottom_panel);
        // Each other panel is pushed below the container the same way resetBottomPanel does it.
        for (int id : panelIds) {
            if (id != panelId) {
                panelConstraints.clear(id, ConstraintSet.TOP);
                panelConstraints.clear(id, ConstraintSet.BOTTOM);
                panelConstraints.connect(id, ConstraintSet.TOP, 0, ConstraintSet.BOTTOM);
                TransitionManager.beginDelayedTransition(bottom_panel, createFadeTransition());
                panelConstraints.applyTo(bottom_panel);
            }
        }
    }

    /**
     * Runs only after the dispatcher has the storage permissions. Bitmaps are rendered once, up
     * front, and shared by all four share-dialog actions; each action saves on a single-thread
     * executor, saves the story itself too, and posts UI work back through mainHandler.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void shareStory() {
        // Gallery file name built from the timestamp, for example "Story_T" for timestamp T.
        String fileName = "Story_" + TimeUtils.getTimestamp();
        Handler mainHandler = new Handler(getMainLooper());
        androidx.appcompat.app.d_2 dialog = ProgressDialogBuilder.with(this).setMessage(R.string.saving).build();
        ExecutorService singleSave = Executors.newSingleThreadExecutor();
        // The full image is capped at MAX_IMAGE_SIZE; the thumbnail is stored with the saved story
        // as its preview.
        Bitmap bitmap = storyView.createBitmap(MAX_IMAGE_SIZE);
        Bitmap preview = storyView.createThumbnail();
        ShareDialog.with(this).setOnSaveListener(view -> {
            dialog.show();
            singleSave.submit(() -> {
                try {
                    File file = StoryStorage.saveToGallery(bitmap, fileName);
                    // The media-scanner broadcast makes the new gallery file visible to other
                    // apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    // The editable story is saved under storyFileName with the current template
                    // info, so it can be reopened later.
                    StoryStorage.saveStory(mStoryBoard, storyFileName, preview, true, templateInfo);
                    mainHandler.post(() -> {
                        Toast.makeText(this, getResources().getString(R.string.saved_to) + file.getPath(), Toast.LENGTH_LONG)
                                .show();

                        // Non-premium users see an ad after a successful save.
                        if (!isPremium()) {
                            AdHelper.showAd(this);
                        }
                    });
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    mainHandler.post(() -> Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
                }
                // Both bitmaps are recycled after the task whether or not saving succeeded, and
                // only then is the progress dialog dismissed.
                bitmap.recycle();
                preview.recycle();
                mainHandler.post(dialog::dismiss);
            });
        }).setOnInstagramListener(view -> {
            dialog.show();
            singleSave.submit(() -> {
                try {
                    // Writes the image to a share location and builds a content URI for it through
                    // FileProvider, so the receiving app reads it without a file path.
                    File file = StoryStorage.saveForShare(this, bitmap);
                    StoryStorage.saveStory(mStoryBoard, storyFileName, preview, true, templateInfo);
                    mainHandler.post(dialog::dismiss);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(this,
                                    "com.solvenor.storymaker.provider",
                                    file));
                    // The chooser is limited to one target package; the return comes back as
                    // REQUEST_SHARE, which shows an ad.
                    intent.setPackage("com.instagram.android");
                    startActivityForResult(Intent.createChooser(intent, "Share to"), REQUEST_SHARE);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    if (dialog.isShowing()) {
                        mainHandler.post(dialog::dismiss);
                    }
                }
                bitmap.recycle();
                preview.recycle();
            });
        }).setOnFacebookListener(view -> {
            dialog.show();
            singleSave.submit(() -> {
                try {
                    File file = StoryStorage.saveForShare(this, bitmap);
                    StoryStorage.saveStory(mStoryBoard, storyFileName, preview, true, templateInfo);
                    mainHandler.post(dialog::dismiss);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(this,
                                    "com.solvenor.storymaker.provider",
                                    file));
                    // Same flow as the previous action, with a different target package.
                    intent.setPackage("com.facebook.katana");
                    startActivityForResult(Intent.createChooser(intent, "Share to"), REQUEST_SHARE);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    if (dialog.isShowing()) {
                        mainHandler.post(dialog::dismiss);
                    }
                }
                bitmap.recycle();
                preview.recycle();
            });
        }).setOnShareListener(view -> {
            dialog.show();
            singleSave.submit(() -> {
                try {
                    File file = StoryStorage.saveForShare(this, bitmap);
                    StoryStorage.saveStory(mStoryBoard, storyFileName, preview, true, templateInfo);
                    mainHandler.post(dialog::dismiss);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(this,
                                    "com.solvenor.storymaker.provider",
                                    file));
                    startActivityForResult(Intent.createChooser(intent, "Share to"), REQUEST_SHARE);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    if (dialog.isShowing()) {
                        mainHandler.post(dialog::dismiss);
                    }
                }
                bitmap.recycle();
                preview.recycle();
            });
        }).show();
    }

    /**
     * Story loading starts only here, after billing is ready, so purchase checks on the upload
     * button have billing data; a lookup is made here only if the story already finished loading.
     */
    @Override
    public void onBillingInitialized() {
        super.onBillingInitialized();
        isResumed = true;
        if (isStoryLoaded) {
            findCollection();
        }
        loadTemplate();
    }

    /**
     * Callbacks.Listener callbacks; closing or skipping both show an ad.
     */
    @Override
    public void onClosed() {
        AdHelper.showAd((Context) this);
    }

    @Override
    public void onSkipped() {
        AdHelper.showAd((Context) this);
    }

    /**
     * Favorite state of the current template, set by refreshFavorite after loading and flipped by
     * the favorite button.
     */
    private boolean isFavorite = false;

    /**
     * Carries the image chain (pick, then photo editor, then loadImage), the post-purchase share
     * and the ad after sharing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        Toast.makeText(this, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The content URI is turned into a file path and passed to the editor under
                    // "path"; the editor returns the edited image path under the same key.
                    String filePath = UriUtils.getPath(this, data.getData());
                    Intent photoEditIntent = new Intent(this, SimplePhotoEditorActivity.class);
                    photoEditIntent.putExtra("path", filePath);
                    startActivityForResult(photoEditIntent, REQUEST_EDIT_PHOTO);
                }
                break;
            case REQUEST_EDIT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    loadImage(data.getStringExtra("path"));
                }
                break;
            case REQUEST_PURCHASE:
                if (resultCode == Activity.RESULT_OK) {
                    // The purchase screen may return OK without unlocking this collection, so
                    // ownership is checked again before sharing.
                    if (isUnlocked(collection)) {
                        TemplateUseActivityPermissionsDispatcher.shareStoryWithPermissionCheck(this);
                    }
                }
                break;
            case REQUEST_SHARE:
                // Any share result, including cancel, shows an ad.
                AdHelper.showAd(this);
                break;
        }

    }

    /**
     * An open panel closes first. Otherwise, outside test mode, an interstitial is shown and the
     * exit confirmation appears when it closes; only "yes" leaves the screen. Test mode leaves at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (panelState == PanelState.PANEL_NONE) {
            if (!isTestMode) {
                AdManager.getInstance().showInterstitial(this, new AdManager.AdListener() {
                    @Override
                    public void onAdClosed() {
                        ConfirmExitDialog.with(TemplateUseActivity.this)
                                .setOnYesListener(v -> {
                                    TemplateUseActivity.super.onBackPressed();
                                })
                                .setOnNoListener(v -> {
                                }).show();
                    }
                });
            } else {
                super.onBackPressed();
            }
        } else {
            resetBottomPanel();
        }
    }

    /**
     * Values stored in panelState; showBottomPanel sets TEXT or HUE and resetBottomPanel sets
     * NONE.
     */
    @interface PanelState {
        int PANEL_NONE = 0;
        int PANEL_TEXT = 1;
        int PANEL_HUE = 2;
    }

    /**
     * Views are bound before any setup touches them; all panels start hidden and upload stays
     * disabled until loadTemplate finishes a load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_template);
        ButterKnife.bind(this);

        setupBilling();

        storyView = mStoryBoard.getStoryView();
        storyView.setLocked(false);
        setupStoryView();
        setupTextFormat();
        setupHueControls();
        setupButtons();
        resetBottomPanel();
        findViewById(R.id.imgUpload).setEnabled(false);
    }

    /**
     * Forwards permission results to the generated dispatcher, which then runs or drops the
     * pending shareStory or pickImage call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TemplateUseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Loads the edited image as a bitmap capped at MAX_IMAGE_SIZE on both sides and puts it into
     * the pending slot when that slot is a BitmapHolder; other slot types are left unchanged.
     */
    private void loadImage(String imagePath) {
        Glide.with(this)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.b)
                .b(true)
                .apply(RequestOptions.overrideOf(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE)
                        .a(o.d))
                .load(imagePath)
                .a(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; nothing is shown to
                        // the user here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (pendingTarget instanceof BitmapHolder) {
                            ((BitmapHolder) pendingTarget).setBitmap(resource);
                        }
                        // The redraw is posted to the board's UI thread queue rather than run
                        // inside the Glide callback.
                        mStoryBoard.post(() -> mStoryBoard.getStoryView().invalidate());
                        return false;
                    }
                }).T();
    }

    /**
     * Callbacks.Listener readiness callback; preloads an ad.
     */
    @Override
    public void onReady() {
        AdHelper.loadAd((Context) this);
    }

    /**
     * The chosen image returns through onActivityResult with the given request code.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickImage(int can) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_source)), can);
    }

    /**
     * Reads the stored favorite flag for the template and updates the heart icon to match; called
     * after each story load.
     */
    private void refreshFavorite(TemplateInfo templateInfo) {
        isFavorite = DataManager.getInstance(this).isFavorite(this, templateInfo);
        ((ImageView) findViewById(R.id.imgFavorite))
                .setImageResource(isFavorite ? R.drawable.ic_heart : R.drawable.ic_heart_outine);
    }

    /**
     * Copies the sticker's size, spacing and alignment into the format controls, then refreshes
     * them; the font list selects by the font's name.
     */
    private void syncTextFormat(TextSticker textSticker) {
        mTextFormatView.setSize(textSticker.getTextSize());
        mTextFormatView.setLineSpc(textSticker.getLineSpacing());
        mTextFormatView.setLetterSpc(textSticker.getLetterSpacing());

        mTextFormatView.setAlignment(textSticker.getAlignment());
        mTextFormatView.updateViews();
        fontAdapter.setSelected(textSticker.getFont().getName());
    }

    /**
     * Maps the picker's dialog id to a target: 0 is the background color, 1 the text color; other
     * ids are ignored.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case 0:
                applyBackgroundColor(color);
                break;
            case 1:
                applyTextColor(color);
                break;
        }

    }

    /**
     * Nothing to undo when the color picker closes without a choice.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }
}
