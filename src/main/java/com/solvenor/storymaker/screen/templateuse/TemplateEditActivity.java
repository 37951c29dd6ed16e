/*
 * Hosts the story template editor: a 9:16 board on which the user edits text, adds downloaded or
 * custom stickers, shifts the colour tone, fills photo slots and exports. Loading starts from a
 * billing setup callback, which calls loadFromIntent, and the story is then opened in a task
 * posted to the board. loadCollection runs once both storyLoaded and adFinished are true,
 * whichever comes second. Export runs from onUploadClicked, where pro collections need a purchase,
 * through startExport and exportStory. Three bottom panels slide by rewriting constraints, and
 * panelState makes back close a panel before it offers to exit.
 */
package com.solvenor.storymaker.screen.templateuse;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.AdsManager;
import com.lanbenix.adsmodule.InterstitialAdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.solvenor.catcamera.SimplePhotoEditorActivity;
import com.solvenor.catcamera.widget.DownloadDialog;
import com.solvenor.commonware.wiget.LoadingDialog;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.adapter.FontAdapter;
import com.solvenor.storymaker.animatedstory.util.PickerImageEngine;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.TemplateInfo;
import com.solvenor.storymaker.model.addsticker.FirebaseSticker;
import com.solvenor.storymaker.model.purchase.CollectionPack;
import com.solvenor.storymaker.model.purchase.PurchasePack;
import com.solvenor.storymaker.saveopen.StoryFileSaver;
import com.solvenor.storymaker.screen.createcustomsticker.CropActivity;
import com.solvenor.storymaker.screen.done.DoneActivity;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;
import com.solvenor.storymaker.util.DateFormatter;
import com.solvenor.storymaker.util.StickerLoader;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.storymaker.util.FontUtils;
import com.solvenor.storymaker.util.MediaUtils;
import com.solvenor.storymaker.util.StoragePaths;
import com.solvenor.storymaker.util.UriPathUtils;
import com.solvenor.storymaker.wiget.ExitDialog;
import com.solvenor.storymaker.wiget.TextInputDialog;
import com.solvenor.storymaker.wiget.pickfirebasesticker.OnPickFirebaseStickerListener;
import com.solvenor.storymaker.wiget.pickfirebasesticker.PickFirebaseStickerView;
import com.solvenor.storymaker.wiget.pickfirebasesticker.StickerHistory;
import com.solvenor.storymaker.model.addsticker.FirebaseStickerCategory;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.model.AspectRatio;
import com.solvenor.storyview.models.FontOption;
import com.solvenor.storyview.sticker.BitmapSticker;
import com.solvenor.storyview.sticker.DefaultBitmapSticker;
import com.solvenor.storyview.sticker.SizedSticker;
import com.solvenor.storyview.sticker.StickerText;
import com.solvenor.storyview.widget.StoryBoard;
import com.solvenor.storyview.widget.StoryView;
import com.solvenor.storyview.widget.TextFormatView;

import com.solvenor.storymaker.databinding.ActivityTemplateUseBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * The billing base class supplies the setup callbacks that start loading and the purchase queries.
 * The colour picker reports back here by dialog id.
 */
public class TemplateEditActivity extends BaseBillingActivity implements ColorPickerDialogListener {
    public static final String EXTRA_TEMPLATE_NAME = "template_name";
    public static final String EXTRA_COLLECTION_NAME = "collection_name";
    /**
     * Only the presence of this key is checked; any value switches to test mode.
     */
    public static final String EXTRA_TEST = "test";
    public static final String EXTRA_REWARD_AD = "reward_ad";
    /**
     * Carries 0 for a template start or 1 for a saved file; loadFromIntent treats a missing extra
     * as a file start.
     */
    public static final String EXTRA_OPEN_FROM = "open_from";
    /**
     * Read whenever EXTRA_TEST is absent, because both template and file starts open the story
     * from this path.
     */
    public static final String EXTRA_FILE_PATH = "file_path";
    private static final String TAG = TemplateEditActivity.class.getName();

    /**
     * These numbers back PanelState, where NONE is 0, so any other panelState means a panel is
     * open and back closes it first.
     */
    private final static int PANEL_TEXT_FORMAT = 1;
    private final static int PANEL_HUE = 2;
    private final static int PANEL_ADD_STICKER = 3;

    /**
     * Size limit in pixels for the exported image and for photos loaded into slots; the saved
     * thumbnail uses a quarter of it, 256.
     */
    private static final int MAX_BITMAP_SIZE = 1024;
    /**
     * Compared against openFrom; the values match those in OpenFrom.
     */
    private static final int OPEN_FROM_TEMPLATE = 0;
    private static final int OPEN_FROM_FILE = 1;
    /**
     * Crop screen request code, kept apart from PICK_PHOTO 2 and BUY_COLLECTION 3 in the
     * onActivityResult switch.
     */
    private static final int REQUEST_CUSTOM_STICKER = 5;
    /**
     * Marker annotation for openFrom; its constants repeat OPEN_FROM_TEMPLATE and OPEN_FROM_FILE.
     */
    public @interface OpenFrom {
        int OPEN_FROM_TEMPLATE_VALUE = 0;
        int OPEN_FROM_FILE_VALUE = 1;
    }
    @interface PanelState {
        int NONE = 0;
        int TEXT_FORMAT = PANEL_TEXT_FORMAT;
        int HUE = PANEL_HUE;
        int ADD_STICKER = PANEL_ADD_STICKER;
    }
    /**
     * Decides in loadStoryFile whether template info stored in the opened file replaces the info
     * built from the extras.
     */
    @OpenFrom
    private int openFrom;
    /**
     * Collection and template names. Null for a test story, or for a file start whose file holds
     * none; loadCollection then takes the first collection found.
     */
    private TemplateInfo templateInfo;
    /**
     * Built lazily by getPictureSelectorStyle and shared by the photo picker and the custom
     * sticker picker.
     */
    private PictureSelectorStyle pictureSelectorStyle;

    /**
     * Which bottom panel is open; set by showBottomPanel, reset to NONE by resetBottomPanel, and
     * read by onBackPressed.
     */
    @PanelState
    private int panelState ;
    /**
     * Every panel that resetBottomPanel parks below the bottom edge and showBottomPanel moves in
     * or out.
     */
    int[] panelIds = {R.id.layout_add_sticker,R.id.layout_textFormat,R.id.layout_hue};
    @BindView(R.id.bottom_panel)
    ConstraintLayout bottom_panel;
    @BindView(R.id.storyBoard)
    StoryBoard mStoryBoard;
    @BindView(R.id.textFormatView)
    TextFormatView mTextFormatView;

    @BindView(R.id.pickFirebaseStickerView)
    PickFirebaseStickerView pickFirebaseStickerView;

    /**
     * Created anew by each exportStory; dismissed after saving and in onDestroy.
     */
    private AlertDialog progressDialog;
    private FontAdapter fontAdapter;
    private StoryView storyView;
    /**
     * The bitmap sticker whose photo slot was tapped; loadPhoto puts the picked photo into it.
     */
    private SizedSticker pendingSticker;
    /**
     * Reused by both panel methods; each call clones the live layout first, so earlier constraint
     * edits are replaced by the current state.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Set for test stories; back then leaves without the exit dialog.
     */
    private boolean isTestMode;
    /**
     * Name under which saveStory writes the editable story: the opened file's name, or a
     * timestamped test name.
     */
    private String storyName;
    /**
     * Set by either billing setup callback. Together with storyLoaded, it makes loadCollection run
     * after both events, in either order.
     */
    private boolean adFinished = false;
    /**
     * Set only after loadStoryFile opens the story; a failed open leaves it false.
     */
    private boolean storyLoaded = false;
    /**
     * Package-visible so PurchaseObserver can pass it to the purchase screen. It stays null until
     * loadCollection finds one, and upload does nothing while it is null.
     */
    Collection collection;
    /**
     * Tracks the stored favourite state; refreshFavoriteState loads it and each heart tap flips
     * it.
     */
    private boolean isFavorite = false;
    /**
     * Holds the sticker category load and the subscriptions to product detail queries; disposed in
     * onDestroy.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    private void setStickerData(List data) {
        pickFirebaseStickerView.setData(data);
    }

    /**
     * Already delivered on the main thread through observeOn, so runOnUiThread runs the update at
     * once.
     */
    private void onStickersLoaded(List data) throws Throwable {
        runOnUiThread(() -> setStickerData(data));
    }

    /**
     * If categories fail to load, the add-sticker button is hidden, so the sticker panel cannot be
     * opened.
     */
    private void onStickersError(Throwable e) throws Throwable {
        findViewById(R.id.imgAddSticker).setVisibility(View.GONE);
    }

    /**
     * The sticker file must already be on disk, which onStickerPicked ensures. The sticker is
     * added to the recent list, the picker's recent row is refreshed, and the file is then placed
     * on the story.
     */
    private void addFirebaseSticker(FirebaseSticker firebaseSticker) {
        String path = StickerLoader.getStickerFile(this, firebaseSticker).getPath();
        StickerHistory.addRecentSticker(this, firebaseSticker.getFolder(),
                firebaseSticker.getName(), path);
        pickFirebaseStickerView.refreshRecentStickers();
        loadStickerBitmap(path);
    }

    /**
     * Glide's submit decodes off the main thread, and both outcomes are moved to the UI thread.
     * Used for downloaded stickers and for new custom stickers.
     */
    private void loadStickerBitmap(String path) {
        Glide.with(this)
                .asBitmap()
                .load(path)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e,
                            Object model,
                            Target<Bitmap> target,
                            boolean isFirstResource) {
                        runOnUiThread(this::showError);
                        // Returning false leaves the failure to Glide's normal handling after the
                        // toast is queued.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Bitmap resource,
                            Object model,
                            Target<Bitmap> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        runOnUiThread(() -> showBitmap(resource));
                        // Returning true marks the result as handled, so Glide does not also
                        // deliver it to the submit target.
                        return true;
                    }

                    private void showBitmap(Bitmap bitmap) {
                        BitmapSticker sticker = new DefaultBitmapSticker();
                        sticker.setBitmap(bitmap, true);
                        storyView.addSticker(sticker);
                        storyView.invalidate();
                    }

                    private void showError() {
                        Toast.makeText(
                                TemplateEditActivity.this,
                                getString(R.string.error_occur),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                })
                .submit();
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Dialog id 0 applies a highlight colour, id 1 a text colour, 2 an outline and 3 a shadow
     * colour. The pick handlers in setupTextFormat must keep this pairing.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case 0:
                applyStickerValue(color);
                break;
            case 1:
                applyStickerColor(color);
                break;
            case 2:
                withTextSticker(s -> s.setStrokeColor(color));
                break;
            case 3:
                withTextSticker(s -> s.setShadowColor(color));
                break;
        }
    }

    /**
     * The ids 2 (outline) and 3 (shadow) are those TextFormatFragment asks its host to pick. Without
     * its alpha slider the picker gives every preset the start colour's alpha, so it starts opaque
     * (a new text's outline colour is transparent).
     */
    private void pickStickerColor(int dialogId, java.util.function.ToIntFunction<StickerText> current) {
        if (storyView.getCurrentSticker() instanceof StickerText) {
            // OR with 0xFF000000 forces full alpha but keeps the RGB: a transparent 0x00FF0000
            // opens the picker as opaque red 0xFFFF0000.
            ColorPickerDialog
                    .newBuilder()
                    .setShowAlphaSlider(false)
                    .setDialogId(dialogId)
                    .setAllowCustom(true)
                    .setColor(0xFF000000 | current.applyAsInt((StickerText) storyView.getCurrentSticker()))
                    .show(TemplateEditActivity.this);
        }
    }

    /**
     * Used for outline and shadow edits. It does nothing unless a text sticker is selected, and
     * otherwise lays the sticker out again with refreshLayout before redrawing.
     */
    private void withTextSticker(java.util.function.Consumer<StickerText> change) {
        if (storyView.getCurrentSticker() instanceof StickerText) {
            StickerText s = (StickerText) storyView.getCurrentSticker();
            change.accept(s);
            s.refreshLayout();
            storyView.invalidate();
        }
    }

    /**
     * Reached from picker id 1 and from the format view's text colour change.
     */
    private void applyStickerColor(int color) {
        if (storyView.getCurrentSticker() != null
                && storyView.getCurrentSticker() instanceof StickerText) {
            StickerText s = (StickerText) storyView.getCurrentSticker();
            s.setTextColor(color);
            s.refreshLayout();
            storyView.invalidate();
        }
    }

    /**
     * Sets the selected text sticker's background colour; reached from picker id 0 and
     * onBackgroundColorChange.
     */
    private void applyStickerValue(int color) {
        if (storyView.getCurrentSticker() != null
                && storyView.getCurrentSticker() instanceof StickerText) {
            StickerText s = (StickerText) storyView.getCurrentSticker();
            s.setBackgroundColor(color);
            s.refreshLayout();
            storyView.invalidate();
        }
    }

    /**
     * Request codes matched in onActivityResult; BUY_COLLECTION equals the literal 3 that
     * PurchaseObserver passes.
     */
    @interface ActivityRequest {
        int PICK_PHOTO = 2;
        int BUY_COLLECTION = 3;
    }

    /**
     * Called from the billing setup callbacks. Both story loads are posted to the board, so they
     * run later on the UI thread rather than inside the callback.
     */
    private void loadFromIntent() {
        if (getIntent().hasExtra(EXTRA_TEST)) {
            isTestMode = true;
            mStoryBoard.post(TemplateEditActivity.this::loadTestStory);
            // Gives a name like Test_story_ followed by DateFormatter's timestamp.
            this.storyName = String.format(Locale.US, "%s_story_%s", "Test", DateFormatter.currentTimestamp());
        } else {
            // For a file start this stays null until loadStoryFile reads template info from the
            // file.
            templateInfo = null;
            // An intent without this extra is treated as opening a saved file.
            openFrom = getIntent().getIntExtra(EXTRA_OPEN_FROM, OPEN_FROM_FILE);
            if (openFrom == OPEN_FROM_TEMPLATE) {
                String templateName = getIntent().getStringExtra(EXTRA_TEMPLATE_NAME);
                String collectionName = getIntent().getStringExtra(EXTRA_COLLECTION_NAME);
                templateInfo = new TemplateInfo(collectionName, templateName);
            }
            isTestMode = false;
            // getExtras() and the path are used without a null check, so every non-test start must
            // supply EXTRA_FILE_PATH.
            String pathFile = getIntent().getExtras().getString(EXTRA_FILE_PATH);
            File file = new File(pathFile);
            // The file name becomes storyName, under which exportStory later saves the edited
            // story.
            storyName = file.getName();
            mStoryBoard.post(() -> loadStoryFile(file));
        }
    }

    @Override
    public void onBillingSetupFailed(int code, @NonNull String label) {
        super.onBillingSetupFailed(code, label);
        // Either order works. If the story has already loaded, only the collection is left to
        // load. Otherwise loading starts now, and loadStoryFile calls loadCollection itself
        // because adFinished is already set.
        adFinished = true;
        if (storyLoaded) {
            loadCollection();
        } else {
            loadFromIntent();
        }
    }

    /**
     * The same hand-off as onBillingSetupFailed; a failed setup still lets the editor load.
     */
    @Override
    public void onBillingSetupFinished() {
        adFinished = true;
        if (storyLoaded) {
            loadCollection();
        } else {
            loadFromIntent();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Asset collections are merged first and cloud ones after. An IOException in either load is
     * printed and skips only that source.
     */
    private void loadCollection() {
        List<Collection> collections = new ArrayList<>();
        try {
            collections.addAll(TemplateDownloadManager
                    .getInstance(this)
                    .loadAssetCollections(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            collections.addAll(TemplateDownloadManager
                    .getInstance(this)
                    .loadCloudCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without template info, the first collection found is used, with asset collections first.
        // With none at all, collection stays null and upload does nothing.
        if (templateInfo == null) {
            if (collections.size() != 0) collection = collections.get(0);
        } else {
            // The first name match wins; the loop variable hides the field, so the field is
            // written through this.
            for (Collection collection : collections) {
                if (templateInfo.getCollection().equals(collection.getName())) {
                    this.collection = collection;
                    break;
                }
            }
            // Ads are prepared when no collection matches, or when the match is pro and not
            // bought; free or bought collections skip it.
            if (this.collection == null
                    || (!isCollectionPurchased(this.collection) && this.collection.isPro())) {
                AdsManager.getInstance()
                        .prepare(this, true);
            }
        }
    }

    private PictureSelectorStyle getPictureSelectorStyle() {
        if (pictureSelectorStyle == null) {
            pictureSelectorStyle = MediaUtils.Companion.createPictureSelectorStyle(this);
        }
        return pictureSelectorStyle;
    }

    /**
     * Returns a fresh ChangeBounds for each call that runs for 200 ms with ease-in-out, so each
     * applyTo animates the panels' moves.
     */
    private static Transition createTransition() {
        Transition transition = new androidx.transition.ChangeBounds();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    /**
     * Parks each panel by pinning its top to the parent's bottom, which places it just below the
     * visible area. Setting NONE lets back offer to exit again.
     */
    private void resetBottomPanel() {
        panelState = PanelState.NONE;
        constraintSet.clone(bottom_panel);
        for (int represhTool : panelIds) {
            constraintSet.clear(represhTool, ConstraintSet.TOP);
            constraintSet.clear(represhTool, ConstraintSet.BOTTOM);
            constraintSet.connect(represhTool, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            // Each pass starts a transition and applies the constraints gathered so far, so after
            // the last pass every panel is parked.
            TransitionManager.beginDelayedTransition(bottom_panel, createTransition());
            constraintSet.applyTo(bottom_panel);
        }
    }

    /**
     * Maps the layout id to its PanelState, and an unknown id keeps the old state. It stretches
     * that panel between the parent's top and bottom, then parks the others as resetBottomPanel
     * does.
     */
    private void showBottomPanel(int id) {
        @PanelState
        int newState = panelState;
        if (id == R.id.layout_textFormat) newState = PanelState.TEXT_FORMAT;
        else if (id == R.id.layout_hue) newState = PanelState.HUE;
        else if (id == R.id.layout_add_sticker) newState = PanelState.ADD_STICKER;
        panelState = newState;
        constraintSet.clone(bottom_panel);
        // The old top link, which held the panel below the edge, is cleared before the panel is
        // pinned to both parent edges.
        constraintSet.clear(id, ConstraintSet.TOP);
        constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        TransitionManager.beginDelayedTransition(bottom_panel, createTransition());
        constraintSet.applyTo(bottom_panel);
        for (int represhTool : panelIds) {
            if (represhTool == id) continue;
            constraintSet.clear(represhTool, ConstraintSet.TOP);
            constraintSet.clear(represhTool, ConstraintSet.BOTTOM);
            constraintSet.connect(represhTool, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            TransitionManager.beginDelayedTransition(bottom_panel, createTransition());
            constraintSet.applyTo(bottom_panel);
        }
    }

    /**
     * The activity finishes through the callback handed to showAd, not right away.
     */
    private void showInterstitialThenFinish() {
        InterstitialAdManager
                .getInstance()
                .showAd(TemplateEditActivity.this, TemplateEditActivity.this::finish);
    }

    /**
     * A null or missing file, as left by a failed save, shows an error toast instead of the done
     * screen.
     */
    private void openDoneScreen(File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(TemplateEditActivity.this, DoneActivity.class);
            intent.putExtra("file_path_key", file.getAbsolutePath());
            startActivity(intent);
        } else Toast.makeText(TemplateEditActivity.this, R.string.error_occur, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the stored favourite flag for the template and shows the filled or outline heart to
     * match; called after the story opens.
     */
    private void refreshFavoriteState(TemplateInfo templateInfo) {
        isFavorite = TemplateDownloadManager
                .getInstance(this)
                .isFavorite(this, templateInfo);
        ImageView favorite = findViewById(R.id.imgFavorite);
        favorite.setImageResource(isFavorite ? R.drawable.ic_heart : R.drawable.ic_heart_outine);
    }

    /**
     * The binding only inflates the layout; the views are then reached through ButterKnife and
     * findViewById.
     */
    protected View createContentView() {
        return ActivityTemplateUseBinding.inflate(getLayoutInflater()).getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        // Must come before the setup calls, which all use the bound views.
        ButterKnife.bind(this);
        storyView = mStoryBoard.getStoryView();
        storyView.setStickersLocked(false);
        // Every setup step only wires views; no story is loaded until a billing callback calls
        // loadFromIntent.
        setupStoryView();
        setupTextFormat();
        setupColorToneControls();
        setupStickerPicker();
        setupClickListeners();
        // Starts with every panel parked and panelState at NONE.
        resetBottomPanel();
        // Upload stays disabled until loadStoryFile opens the story and enables it.
        findViewById(R.id.imgUpload).setEnabled(false);
    }

    /**
     * Connects the picker's two actions, then loads the sticker categories on an IO thread and
     * delivers them on the main thread; the subscription goes into disposables.
     */
    private void setupStickerPicker() {
        pickFirebaseStickerView.setOnPickFirebaseSticker(new OnPickFirebaseStickerListener() {
            @Override
            public void onStickerPicked(FirebaseSticker firebaseSticker) {
                // The panel closes as soon as a sticker is picked, before any download starts.
                resetBottomPanel();
                // A sticker already on disk is added at once. Otherwise a download dialog shows
                // progress, and the sticker is added when the file arrives.
                boolean isExist = StickerLoader.isStickerDownloaded(TemplateEditActivity.this, firebaseSticker);
                if (isExist) {
                    addFirebaseSticker(firebaseSticker);
                } else {
                    DownloadDialog downloadDialog = new DownloadDialog(TemplateEditActivity.this);
                    downloadDialog.show();
                    downloadDialog.setLoading(true);
                    downloadDialog.startProgress();
                    downloadDialog.setThumbnail(firebaseSticker.getThumb());
                    StickerLoader.downloadStickerImage(TemplateEditActivity.this, firebaseSticker, new StickerLoader.DownloadListener() {
                        @Override
                        public void onFailure() {
                            runOnUiThread(this::showError);
                        }

                        @Override
                        public void onSuccess(File file) {
                            runOnUiThread(() -> showSticker(firebaseSticker));
                        }

                        private void showError() {
                            // Download results can come after the dialog was dismissed or the
                            // screen closed; in that case they are dropped.
                            if (!downloadDialog.isShowing() || isFinishing() || isDestroyed()) {
                                return;
                            }
                            downloadDialog.markFailed();
                            downloadDialog.dismiss();
                            Toast.makeText(
                                    TemplateEditActivity.this,
                                    getString(R.string.error_occur),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                        private void showSticker(FirebaseSticker firebaseSticker) {
                            if (!downloadDialog.isShowing() || isFinishing() || isDestroyed()) {
                                return;
                            }
                            downloadDialog.markCompleted();
                            downloadDialog.dismiss();
                            addFirebaseSticker(firebaseSticker);
                        }
                    });
                }
            }

            @Override
            public void onCreateCustomSticker() {
                // The crop screen cuts the sticker from a photo picked first, handed on by its URI.
                PictureSelector.create(TemplateEditActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(PickerImageEngine.getInstance())
                        .setMaxSelectNum(1)
                        .setSelectorUIStyle(getPictureSelectorStyle())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // An empty result leaves things as they are.
                                if (result.isEmpty()) {
                                    return;
                                }
                                Intent intent = new Intent(TemplateEditActivity.this, CropActivity.class);
                                intent.putExtra(CropActivity.EXTRA_IMAGE_URI, Uri.fromFile(new File(result.get(0).getRealPath())).toString());
                                // The crop screen's answer returns to onActivityResult under
                                // REQUEST_CUSTOM_STICKER, where the new sticker is recorded and
                                // placed.
                                startActivityForResult(intent, REQUEST_CUSTOM_STICKER);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        // A failure reaches onStickersError, which hides the add-sticker button.
        disposables.add(StickerLoader
                .loadStickerCategories(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConsumerSingleObserver<List<FirebaseStickerCategory>>(
                        this::onStickersLoaded,
                        this::onStickersError)));
    }

    /**
     * Fixes the board at 9:16 and routes sticker gestures. A tap on text loads its format and
     * opens that panel. Other taps, removals and cleared selections close the panels. A double tap
     * on text opens an edit dialog.
     */
    private void setupStoryView() {
        storyView = mStoryBoard.getStoryView();
        // The user's editor: a tap on a photo slot asks for a photo. Layer mode is the designer's.
        storyView.setLayerMode(false);
        mStoryBoard.setRatio(new AspectRatio(9, 16));
        mStoryBoard.invalidate();
        storyView.setOperationListener(new StoryView.OnStickerOperationListener() {
            @Override
            public void onStickerChanged(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerReleased(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker instanceof StickerText) {
                    TextInputDialog.create(TemplateEditActivity.this)
                            .setText(((StickerText) sticker).getText())
                            .setCancelListener(view -> {
                            })
                            .setSubmitListener(s -> updateText(sticker, s))
                            .show();
                }
            }

            // Replaces the text, lays the sticker out again and redraws; the dialog's cancel
            // leaves the text unchanged.
            private void updateText(Sticker sticker, String inputText) {
                StickerText text = (StickerText) sticker;
                text.setText(inputText);
                text.refreshLayout();
                storyView.invalidate();
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (sticker instanceof StickerText) {
                    StickerText textSticker = (StickerText) sticker;
                    // Synced before the panel opens, so the controls show this sticker's values
                    // rather than the last one's.
                    syncTextFormat(textSticker);
                    showBottomPanel(R.id.layout_textFormat);
                } else {
                    resetBottomPanel();
                }
            }

            @Override
            public void onSelectionCleared() {
                resetBottomPanel();
            }

            @Override
            public void onStickerSelected(@NonNull Sticker sticker) {
            }

            private void onStickerEditRequested(@NonNull Sticker sticker) {
                if (sticker instanceof StickerText) {
                    TextInputDialog.create(TemplateEditActivity.this)
                            .setText(((StickerText) sticker).getText())
                            .setCancelListener(view -> {
                            })
                            .setSubmitListener(s -> editText(sticker, s))
                            .show();
                }
            }

            private void editText(Sticker sticker, String inputText) {
                StickerText text = (StickerText) sticker;
                text.setText(inputText);
                text.refreshLayout();
                TemplateEditActivity.this.storyView.invalidate();
            }

            @Override
            public void onStickerRemoved(@NonNull Sticker sticker) {
                resetBottomPanel();
            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }
        });
        // Photo-slot taps arrive as the bitmap sticker to fill; onStickerSelected keeps it and
        // starts the photo pick.
        storyView.setStickerEditListener(TemplateEditActivity.this::onStickerSelected);
    }

    /**
     * Fills a horizontal font list, sets each slider's percent-to-value mapping, and sends every
     * format change or colour pick to the selected text sticker only.
     */
    private void setupTextFormat() {
        RecyclerView rvFonts = findViewById(R.id.rvFonts);
        rvFonts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter();
        // If the fonts fail to load or memory runs out, the list is left empty, and
        // onAddTextClicked then refuses to add text.
        try {
            fontAdapter.setItems(FontUtils.listFonts(this));
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            fontAdapter.setItems(new ArrayList<>());
        }
        fontAdapter.setOnFontSelect(TemplateEditActivity.this::applyFontToSticker);
        rvFonts.setAdapter(fontAdapter);
        rvFonts.addOnScrollListener(new FocusClearingScrollListener());
        // Size maps percent 0..100 linearly onto 8..64. For 50%, 8 + 50 * 56 / 100 = 36. The
        // reverse truncates, so 36.9 gives (28.9 * 100 / 56) = 51.
        mTextFormatView.setSizeConverter(new TextFormatView.ValueConverter() {
            @Override
            public float convertToValue(int percent) {
                return 8 + percent * (64 - 8) / 100f;
            }

            @Override
            public int convertFromValue(float size) {
                return (int) ((size - 8) * 100 / (64 - 8));
            }
        });
        // Line spacing maps 0..100 onto 1..3: 25% gives 1 + 25 * 2 / 100 = 1.5, and 1.5 maps back
        // to 0.5 * 100 / 2 = 25.
        mTextFormatView.setLineSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public float convertToValue(int percent) {
                return 1 + percent * (3 - 1) / 100f;
            }

            @Override
            public int convertFromValue(float size) {
                return (int) ((size - 1) * 100 / (3 - 1));
            }
        });
        // Letter spacing is the percent divided by 100, so 30% gives 0.3.
        mTextFormatView.setLetterSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public float convertToValue(int percent) {
                return 0 + percent * (1 - 0) / 100f;
            }

            @Override
            public int convertFromValue(float size) {
                return (int) ((size - 0) * 100 / (1 - 0));
            }
        });
        // Outline width and shadow radius as TextFormatFragment maps them.
        mTextFormatView.setTextOutlineConverter(TextFormatFragment.OUTLINE_CONVERTER);
        mTextFormatView.setTextShadowConverter(TextFormatFragment.SHADOW_CONVERTER);
        // Each value edits the selected sticker only when it is a StickerText; with no selection
        // or another kind, the change is ignored.
        mTextFormatView.setOnValueChange(new TextFormatView.TextFormatListener() {
            @Override
            public void onTextColorChange(int color) {
                applyStickerColor(color);
            }

            @Override
            public void onAlignmentChange(int value) {
                if (TemplateEditActivity.this.storyView.getCurrentSticker() != null
                        && TemplateEditActivity.this.storyView.getCurrentSticker() instanceof StickerText) {
                    StickerText sticker =
                            (StickerText) TemplateEditActivity.this.storyView.getCurrentSticker();
                    sticker.setAlignment(value);
                    sticker.refreshLayout();
                    TemplateEditActivity.this.storyView.invalidate();
                }
            }

            @Override
            public void onSizeChange(float fontSize) {
                if (TemplateEditActivity.this.storyView.getCurrentSticker() != null
                        && TemplateEditActivity.this.storyView.getCurrentSticker() instanceof StickerText) {
                    StickerText sticker =
                            (StickerText) TemplateEditActivity.this.storyView.getCurrentSticker();
                    sticker.setTextSize(fontSize);
                    sticker.refreshLayout();
                    TemplateEditActivity.this.storyView.invalidate();
                }
            }

            @Override
            public void onLineSpacingChange(float space) {
                if (TemplateEditActivity.this.storyView.getCurrentSticker() != null
                        && TemplateEditActivity.this.storyView.getCurrentSticker() instanceof StickerText) {
                    StickerText sticker =
                            (StickerText) TemplateEditActivity.this.storyView.getCurrentSticker();
                    sticker.setLineSpacing(space);
                    sticker.refreshLayout();
                    TemplateEditActivity.this.storyView.invalidate();
                }
            }

            @Override
            public void onLetterSpacingChange(float value) {
                if (TemplateEditActivity.this.storyView.getCurrentSticker() != null
                        && TemplateEditActivity.this.storyView.getCurrentSticker() instanceof StickerText) {
                    StickerText sticker =
                            (StickerText) TemplateEditActivity.this.storyView.getCurrentSticker();
                    sticker.setLetterSpacing(value);
                    sticker.refreshLayout();
                    TemplateEditActivity.this.storyView.invalidate();

                    System.out.println(String.format(Locale.US, "value = %.2f, height = %d", value, TemplateEditActivity.this.storyView.getHeight()));
                }
            }

            @Override
            public void onBackgroundColorChange(int value) {
                applyStickerValue(value);
            }

            // Outline and shadow go to the selected text sticker like the values above.
            @Override
            public void onOutlineChange(float value) {
                withTextSticker(s -> s.setStrokeWidth(value));
            }

            @Override
            public void onOutlineColorChange(int color) {
                withTextSticker(s -> s.setStrokeColor(color));
            }

            @Override
            public void onShadowChange(float value) {
                withTextSticker(s -> s.setShadowRadius(value));
            }

            @Override
            public void onShadowXChange(float value) {
                withTextSticker(s -> s.setShadowDx(value));
            }

            @Override
            public void onShadowYChange(float value) {
                withTextSticker(s -> s.setShadowDy(value));
            }

            @Override
            public void onShadowColorChange(int color) {
                withTextSticker(s -> s.setShadowColor(color));
            }
        });
        // Opens the picker with the dialog id that onColorSelected maps back: 1 for text, 0 for
        // background, 2 for outline, 3 for shadow. No picker shows an alpha slider.
        mTextFormatView.setOnCustomColorPicker(new TextFormatView.ColorPickerListener() {
            @Override
            public void pickTextColor() {
                if (TemplateEditActivity.this.storyView.getCurrentSticker() != null
                        && TemplateEditActivity.this.storyView.getCurrentSticker() instanceof StickerText) {
                    StickerText sticker =
                            (StickerText) TemplateEditActivity.this.storyView.getCurrentSticker();
                    ColorPickerDialog
                            .newBuilder()
                            .setShowAlphaSlider(false)
                            .setDialogId(1)
                            .setAllowCustom(true)
                            .setColor(sticker.getTextColor())
                            .show(TemplateEditActivity.this);
                }
            }

            @Override
            public void pickShadowColor() {
                pickStickerColor(3, StickerText::getShadowColor);
            }

            @Override
            public void pickOutlineColor() {
                pickStickerColor(2, StickerText::getStrokeColor);
            }

            @Override
            public void pickBackgroundColor() {
                if (TemplateEditActivity.this.storyView.getCurrentSticker() != null
                        && TemplateEditActivity.this.storyView.getCurrentSticker() instanceof StickerText) {
                    StickerText sticker =
                            (StickerText) TemplateEditActivity.this.storyView.getCurrentSticker();
                    ColorPickerDialog
                            .newBuilder()
                            .setShowAlphaSlider(false)
                            .setAllowCustom(true)
                            .setDialogId(0)
                            .setColor(sticker.getBackgroundColor())
                            .show(TemplateEditActivity.this);
                }
            }
        });
    }

    /**
     * Wires the hue panel: the slider moves the colour tone, reset returns it to neutral, and the
     * panel's back arrow acts like the back key.
     */
    private void setupColorToneControls() {
        ((SeekBar) findViewById(R.id.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves change the tone, so the programmatic setProgress(50) below
                // leaves the tone as it is.
                if (fromUser) {
                    // Progress 0..100 maps onto a tone of -180..180: 50 gives 0, and 75 gives 0.75
                    // * 360 - 180 = 90.
                    mStoryBoard.getStoryView().setColorTone((int) (((float) progress / 100) * 360 - 180));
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
        findViewById(R.id.imgReset).setOnClickListener(this::resetColorTone);
        findViewById(R.id.imgHueBack).setOnClickListener(this::onHueBackClicked);
    }

    /**
     * setProgress is not a user move, so the tone is also set to 0 directly here.
     */
    private void resetColorTone(View unused) {
        ((SeekBar) findViewById(R.id.seekbar)).setProgress(50);
        mStoryBoard.getStoryView().setColorTone(0);
        mStoryBoard.getStoryView().invalidate();
    }
    /**
     * Binds the toolbar buttons. The heart's fade-out animation hides the Lottie view when it
     * ends, and the same Animation instance serves every favourite tap.
     */
    private void setupClickListeners() {
        findViewById(R.id.imgBack).setOnClickListener(this::onBackClicked);
        findViewById(R.id.imgAddText).setOnClickListener(this::onAddTextClicked);
        findViewById(R.id.imgAddSticker).setOnClickListener(this::onAddStickerClicked);
        findViewById(R.id.imgHue).setOnClickListener(this::onHueClicked);
        findViewById(R.id.imgUpload).setOnClickListener(this::onUploadClicked);
        ImageView imgFavorite = findViewById(R.id.imgFavorite);
        LottieAnimationView aniHeart = findViewById(R.id.aniHeart);
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                aniHeart.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imgFavorite.setOnClickListener(view -> onFavoriteClicked(imgFavorite, aniHeart, fadeOut, view));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * New text uses the font at index 1, so a list with fewer than two fonts shows an error
     * instead.
     */
    private void onAddTextClicked(View view) {
        if (fontAdapter.items.size() < 2) {
            Toast.makeText(this, R.string.error_occur, Toast.LENGTH_SHORT).show();
            return;
        }
        StickerText sticker = new StickerText(this, R.string.sv_default_text);
        sticker.setFont(fontAdapter.items.get(1));
        storyView.addSticker(sticker);
        storyView.invalidate();
    }

    private void onAddStickerClicked(View view) {
        showBottomPanel(R.id.layout_add_sticker);
    }

    private void onHueClicked(View view) {
        showBottomPanel(R.id.layout_hue);
    }

    private void onHueBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Free collections export at once. Pro ones need a billing connection: bought ones export, and
     * unbought ones query product details and open the purchase screen through PurchaseObserver.
     * Without a connection a dialog explains this, and OK closes the editor.
     */
    private void onUploadClicked(View view) {
        if (collection == null) {
            return;
        }
        if (!collection.isPro()) {
            TemplateEditActivity.this.startExport();
        } else if (isBillingConnected()) {
            // The pack id is the collection's product id; it is logged and then queried as an
            // in-app product.
            PurchasePack collectionPack = new CollectionPack(TemplateEditActivity.this.collection.getProduct_id(), collection.getName());
            logEvent(TemplateEditActivity.class.getName(), "event_open_template",collectionPack.id);
            boolean isBoughtCollection = isCollectionPurchased(collection);
            if (isBoughtCollection) {
                TemplateEditActivity.this.startExport();
            } else {
                // The query runs on an IO thread, and its result reaches PurchaseObserver on the
                // main thread.
                queryProductDetails(collectionPack.id, "inapp")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PurchaseObserver(this));
            }
        } else {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.service_disconnect_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, TemplateEditActivity.this::onExitConfirmed).create().show();
        }
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Flips isFavorite, then stores the new state for the template. Turning it on shows the filled
     * heart and plays the Lottie heart, which fades out through HeartAnimatorListener. A false
     * return from setFavorite is only logged.
     */
    private void onFavoriteClicked(ImageView imgFavorite, LottieAnimationView aniHeart, Animation fadeOut, View view) {
        boolean isNewFavorite = !isFavorite;
        isFavorite = isNewFavorite;
        if (isFavorite) {
            if (templateInfo == null) {
                return;
            }
            boolean isUnlimited = !TemplateDownloadManager
                    .getInstance(TemplateEditActivity.this)
                    .setFavorite(TemplateEditActivity.this, templateInfo, true);

            imgFavorite.setImageResource(R.drawable.ic_heart);
            aniHeart.setVisibility(View.VISIBLE);
            aniHeart.setAlpha(1f);
            aniHeart.playAnimation();
            aniHeart.addAnimatorListener(new HeartAnimatorListener(this, aniHeart, fadeOut));
            if (isUnlimited) {
                logMessage(TemplateEditActivity.class.getName(), "some shit with favorite!");
            }
        } else {
            if (templateInfo == null) {
                return;
            }
            imgFavorite.setImageResource(R.drawable.ic_heart_outine);
            boolean isLimitedReached = !TemplateDownloadManager
                    .getInstance(TemplateEditActivity.this)
                    .setFavorite(TemplateEditActivity.this, templateInfo, false);
            if (isLimitedReached) {
                logMessage(TemplateEditActivity.class.getName(), "some shit with favorite!");
            }
        }
    }

    /**
     * Picks one gallery image without the camera option and sends it to the photo editor under
     * PICK_PHOTO; the edited path then reaches loadPhoto.
     */
    void pickPhoto() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PickerImageEngine.getInstance())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setSelectionMode(1)
                .setSelectorUIStyle(getPictureSelectorStyle())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result counts as a failed load and shows a toast.
                        if (result.isEmpty()) {
                            Toast.makeText(TemplateEditActivity.this, R.string.load_image_failed, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            String pathImage = result.get(0).getRealPath();
                            Intent intent = new Intent(TemplateEditActivity.this, SimplePhotoEditorActivity.class);
                            intent.putExtra("image_path", pathImage);
                            startActivityForResult(intent, ActivityRequest.PICK_PHOTO);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * The picker goes through the system image picker, which needs no storage permission, so
     * both routes go straight to pickPhoto.
     */
    void ensureStorageAccess() {
        if (MediaUtils.Companion.isMediaImagesPermissionRequired()) {
            pickPhotoWithPermissions();
        } else {
            pickPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the permission helper, which calls onStoragePermissionGranted.
        StoragePermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Goes straight to pickPhoto; no permission is requested on this route.
     */
    void pickPhotoWithPermissions() {
        pickPhoto();
    }

    /**
     * A granted permission continues the export, not a photo pick.
     */
    void onStoragePermissionGranted() {
        exportStory();
    }

    /**
     * Renders the full image at MAX_BITMAP_SIZE and a thumbnail at a quarter of it on the main
     * thread, then writes files on a single-use worker thread. The handler carries the results
     * back to the main thread.
     */
    public void exportStory() {
        String name = "Story_" + DateFormatter.currentTimestamp();
        Handler handler = new Handler(getMainLooper());
        progressDialog = LoadingDialog
                .with(this)
                .setMessage(R.string.saving)
                .create();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Bitmap bitmap = storyView.exportBitmapScaled(MAX_BITMAP_SIZE);
        // A failed render stops the export before the progress dialog appears.
        if (bitmap == null) {
            Toast.makeText(TemplateEditActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap thumbnail = storyView.exportBitmapScaled(MAX_BITMAP_SIZE / 4);
        progressDialog.show();
        executor.execute(() -> writeStoryFiles(bitmap, name, thumbnail, handler));
        // shutdown lets the queued task finish and then ends the thread, so each export runs on
        // its own thread.
        executor.shutdown();
    }

    /**
     * The invalidate is posted, so the redraw runs after the adapter's callback returns.
     */
    private void applyFontToSticker(FontOption font) {
        Sticker sticker = storyView.getCurrentSticker();
        if (sticker instanceof StickerText) {
            StickerText textSticker = (StickerText) sticker;
            textSticker.setFont(font);
            textSticker.refreshLayout();
            storyView.post(storyView::invalidate);
        }
    }

    /**
     * Runs on the export thread and writes a cache copy, a gallery image and the editable story
     * with its thumbnail. Any IOException or JSONException leaves savedFile null, so onStorySaved
     * shows an error instead of the done screen.
     */
    private void writeStoryFiles(
            final Bitmap bitmap,
            final String name,
            final Bitmap thumbnail,
            final Handler handler) {
        File savedFile = null;
        try {
            savedFile = StoryFileSaver.createCacheFile(TemplateEditActivity.this, bitmap);
            Uri uri = StoryFileSaver.createGalleryUri(TemplateEditActivity.this, bitmap, name);
            // On API 28 and lower, the media scanner is asked to index the new gallery image.
            if (Build.VERSION.SDK_INT <= 28) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            StoryFileSaver.saveStory(mStoryBoard, storyName, thumbnail, true, templateInfo);

            // The saved-to toast is queued only after every write succeeds; a throw skips it.
            handler.post(() -> showSavedToast(uri));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            savedFile = null;
        }
        // Both bitmaps are recycled after the writes, on success and on failure alike.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        thumbnail.recycle();

        // Copied into an effectively final local so the lambda can capture it.
        File file = savedFile;
        handler.post(() -> onStorySaved(file));
    }

    private void showSavedToast(Uri uri) {
        String path = UriPathUtils.getPath(this, uri);
        Toast.makeText(this, getResources().getString(R.string.saved_to) + path, Toast.LENGTH_LONG).show();
    }

    /**
     * RESULT_OK is set only when the cache file was written, so the caller learns that a story was
     * saved.
     */
    private void onStorySaved(File savedFile) {
        dismissProgress();
        openDoneScreen(savedFile);
        if (savedFile != null) setResult(RESULT_OK);
    }

    /**
     * Exports at once when storage permission is not needed; otherwise the export waits for the
     * permission request's result.
     */
    public void startExport() {
        if (MediaUtils.Companion.isStoragePermissionNotRequired()) {
            exportStory();
        } else {
            StoragePermissionHelper.requestStoragePermissions(this);
        }
    }

    /**
     * Keeps the tapped slot, because the photo arrives later through onActivityResult and
     * loadPhoto.
     */
    private void onStickerSelected(BitmapSticker sticker) {
        pendingSticker = sticker;
        ensureStorageAccess();
    }

    /**
     * Opens the story onto the board; for a file start, template info read from the file replaces
     * the null one. On success it marks the story loaded, loads the collection if billing setup
     * has finished, and enables upload. An IOException shows a toast and leaves upload disabled.
     */
    private void loadStoryFile(File file) {
        try {
            TemplateInfo loadedTemplateInfo = StoryFileSaver.open(mStoryBoard, file, true);
            if (openFrom == OPEN_FROM_FILE && loadedTemplateInfo != null) {
                templateInfo = loadedTemplateInfo;
            }
            refreshFavoriteState(templateInfo);
            storyLoaded = true;
            if (adFinished) {
                loadCollection();
            }
            findViewById(R.id.imgUpload).setEnabled(true);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_occur, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CUSTOM_STICKER:
                if (data != null) {
                    // Any returned data is used, whatever the resultCode; only loading the bitmap
                    // waits for a non-null path.
                    String faceFile = data.getStringExtra("custom_sticker_path");
                    StickerHistory.addCustomSticker(this, faceFile);
                    pickFirebaseStickerView.refreshCustomStickers();
                    // The new custom sticker also goes onto the story.
                    if (faceFile != null) {
                        loadStickerBitmap(faceFile);
                    }
                }
                break;
            case ActivityRequest.PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The photo editor returns the edited image's location under the extra "path".
                    loadPhoto(data.getStringExtra("path"));
                }
                break;
            case ActivityRequest.BUY_COLLECTION:
                if (resultCode == RESULT_OK) {
                    // Ownership is checked again after the purchase screen returns OK, before
                    // exporting.
                    if (isCollectionPurchased(collection)) {
                        startExport();
                    }
                }
                break;
        }
    }

    /**
     * Loads the edited photo fresh, bypassing Glide's disk and memory caches, scaled down to fit
     * within 1024 by 1024. It puts the photo into the pending slot sticker and redraws on the main
     * thread. A failed load changes nothing.
     */
    private void loadPhoto(String photoPath) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .skipMemoryCache(true))
                .apply(RequestOptions
                        .overrideOf(MAX_BITMAP_SIZE, MAX_BITMAP_SIZE)
                        .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.CENTER_INSIDE))
                .load(photoPath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e,
                            Object model,
                            Target<Bitmap> target,
                            boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Bitmap resource,
                            Object model,
                            Target<Bitmap> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        // With no slot tapped yet, pendingSticker is null and the photo is not
                        // placed.
                        if (pendingSticker instanceof BitmapSticker) {
                            BitmapSticker s = (BitmapSticker) pendingSticker;
                            s.setBitmap(resource, true);
                        }
                        mStoryBoard.post(this::invalidateStory);
                        return false;
                    }

                    private void invalidateStory() {
                        mStoryBoard.getStoryView().invalidate();
                    }
                })
                .submit();
    }

    /**
     * Copies size, spacing, alignment, outline and shadow into the format view and highlights the
     * sticker's font by name; colours are not copied here.
     */
    private void syncTextFormat(StickerText textSticker) {
        mTextFormatView.setSize(textSticker.getTextSize());
        mTextFormatView.setLineSpc(textSticker.getLineSpacing());
        mTextFormatView.setLetterSpc(textSticker.getLetterSpacing());
        mTextFormatView.setAlignment(textSticker.getAlignment());
        mTextFormatView.setTextOutline(textSticker.getStrokeWidth());
        mTextFormatView.setTextShadow(textSticker.getShadowRadius());
        mTextFormatView.updateToolState();
        FontOption font = textSticker.getFont();
        fontAdapter.selectFont(font.getName());
    }

    private void loadTemporaryStory() {
        try {
            File sourceDir = StoryFileSaver.getTemporaryStoryFile(StoragePaths.getTempFolder(this));
            StoryFileSaver.open(mStoryBoard,sourceDir, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An IOException while opening the test story is only printed.
     */
    private void loadTestStory() {
        try {
            StoryFileSaver.openTestStory(mStoryBoard);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any saving dialog and cancels pending Rx work before the base teardown.
     */
    @Override
    protected void onDestroy() {
        dismissProgress();
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Back first closes an open panel. With none open, test mode or a closing activity leaves at
     * once. Otherwise ExitDialog asks, and confirming shows an interstitial before finishing.
     */
    @Override
    public void onBackPressed() {
        if (panelState == PanelState.NONE){
            if (isTestMode || isFinishing() || isDestroyed()) {
                super.onBackPressed();
                return;
            }
            ExitDialog
                    .with(TemplateEditActivity.this)
                    .setOnConfirmListener(TemplateEditActivity.this::onExitClicked)
                    .setOnCancelListener(TemplateEditActivity::onStayClicked)
                    .show();
        }else{
            resetBottomPanel();
        }
    }

    private void onExitClicked(View view) {
        showInterstitialThenFinish();
    }

    private static void onStayClicked(View view) {
    }

    /**
     * Takes focus from whichever view holds it once the user starts dragging the font list; other
     * scroll states are ignored.
     */
    protected class FocusClearingScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
