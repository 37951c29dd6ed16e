/*
 * Hosts the story template editor: a 9:16 StoryBoard whose StoryView holds text, static and
 * dynamic image stickers, with a bottom area where one of three panels (text format, image edit,
 * background) slides in. Tapping a sticker or a layer list entry fills the matching panel and
 * shows it. The font adapter, the color pickers and the sliders then act on
 * storyView.getCurrentSticker() or on the story background. Image picks pass a permission check
 * and come back in onActivityResult, keyed by request code 0 for a sticker or 1 for the
 * background. Saving and exporting render a thumbnail on the main thread, write through
 * StoryExporter on a single-thread executor, and post toasts and the dialog dismissal back through
 * a main-looper Handler.
 */
package com.solvenor.storymaker.screen.templatedesigner;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import core.story.common.dialog.LoadingDialogBuilder;
import core.story.maker.design.StoryExporter;
import core.story.maker.util.DateUtil;
import core.story.maker.util.FontLoader;
import core.story.maker.util.StorageUtil;
import core.story.maker.util.UriPathUtil;
import core.story.view.Sticker;
import core.story.view.adapter.BackgroundAdapter;
import core.story.view.font.FontItem;
import core.story.view.model.AspectRatio;
import core.story.view.model.BackgroundItem;
import core.story.view.model.ColorItem;
import core.story.view.model.CustomColorItem;
import core.story.view.model.DefaultColorItem;
import core.story.view.sticker.DynamicSticker;
import core.story.view.sticker.ImageSticker;
import core.story.view.sticker.StaticSticker;
import core.story.view.sticker.TextSticker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.adapter.FontAdapter;
import com.solvenor.storymaker.base.BaseActivity;
import com.solvenor.storymaker.screen.templateuse.TemplateUseActivity;
import com.solvenor.storymaker.wiget.MyCheckBox;
import com.solvenor.storymaker.wiget.PrefixSaveNameDialog;
import com.solvenor.storymaker.wiget.TextInputDialog;
import com.solvenor.storyview.widget.ControlView;
import com.solvenor.storyview.widget.LayerListView;
import com.solvenor.storyview.widget.StoryBoard;
import com.solvenor.storyview.widget.StoryView;
import com.solvenor.storyview.widget.TextFormatView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * The RuntimePermissions annotation makes PermissionsDispatcher generate
 * StoryDesignActivityPermissionsDispatcher, which this class calls so that requestPickImage runs
 * only after the storage permissions are granted.
 */
@RuntimePermissions
public class StoryDesignActivity extends BaseActivity implements ColorPickerDialogListener {

    /**
     * In onColorSelected, id 0 applies a stroke color and id 1 a text color; the background picker
     * result is handled as id 2.
     */
    private static final int TARGET_TEXT_COLOR = 0;
    private static final int TARGET_TEXT_STROKE = 1;
    private static final int TARGET_TEXT_BACKGROUND = 0;
    private static final int PANEL_TEXT = 1;
    private static final int PANEL_IMAGE = 2;
    /**
     * When this extra is present, loadDesignFromIntent reads the design file at that path into the
     * board.
     */
    public static final String EXTRA_DESIGN_FILE_PATH = "design_file_path";

    /**
     * Values held in panelState. onBackPressed treats PANEL_HIDDEN as the only state that asks to
     * exit; any other state closes the open panel instead.
     */
    @interface PanelState {
        int PANEL_HIDDEN = 0;
        int PANEL_TEXT_FORMAT = 1;
        int PANEL_IMAGE_EDIT = 2;
        int PANEL_ALT = 3;
        int PANEL_BACKGROUND = 4;
    }

    /**
     * Written by showBottomPanel and hideBottomPanel and read by onBackPressed.
     */
    @PanelState
    private int panelState;
    /**
     * The three sliding panels. Show and hide walk every id here, so a panel missing from this
     * array is never moved with the rest.
     */
    private int[] panelLayoutIds = {R.id.layout_textFormat, R.id.layout_image_edit, R.id.layout_background_edit};
    /**
     * Each call returns a new 200 ms accelerate-decelerate transition, so every
     * beginDelayedTransition call in show and hide gets its own instance.
     */
    private static Transition createPanelTransition() {
        Transition transition = new a.c0.e_2();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }
    /**
     * Target width and height, in pixels, passed to Glide's overrideOf for both background images
     * and sticker images.
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    @BindView(R.id.bottom_panel)
    ConstraintLayout layout_bottom;
    @BindView(R.id.layout_control)
    ConstraintLayout layout_control;
    @BindView(R.id.layout_textFormat)
    ConstraintLayout layout_text_format;
    @BindView(R.id.layout_image_edit)
    ConstraintLayout layout_image_edit;
    @BindView(R.id.storyBoard)
    StoryBoard mStoryBoard;
    @BindView(R.id.controlView)
    ControlView mControlView;
    @BindView(R.id.layerListView)
    LayerListView mLayerListView;
    @BindView(R.id.rvFonts)
    RecyclerView mRecyclerViewFont;
    @BindView(R.id.textFormatView)
    TextFormatView mTextFormatView;

    /**
     * Taken from mStoryBoard in setupStoryBoard. Every sticker, background and render call goes
     * through it, so it must be set before the layer list and control view are attached in
     * onCreate.
     */
    private StoryView storyView;
    private FontAdapter fontAdapter;
    /**
     * Name used by the Export button. It comes from the opened file, a default
     * None_story_<timestamp> name, the prefix dialog, or Save As.
     */
    private String designFileName;

    /**
     * A single ConstraintSet that show and hide reuse for the bottom panel layout.
     */
    private ConstraintSet panelConstraintSet = new ConstraintSet();

    @OnClick(R.id.imageExport)
    void onUploadClick() {
        // Saves under the current designFileName, unlike Save As, which asks for a new prefix
        // first.
        uploadStory(designFileName);
    }

    @OnClick(R.id.imageTest)
    void onTestClick() {
        try {
            // The thumbnail is rendered before the test screen starts, and TemplateUseActivity
            // receives only a "test" extra with an empty value.
            StoryExporter.saveTestDesign(mStoryBoard, storyView.renderBitmap());
            Intent intent = new Intent(this, TemplateUseActivity.class);
            intent.putExtra("test", "");
            startActivity(intent);
        } catch (IOException | JSONException e) {
            // On a write or JSON error, the exception message appears in a long toast and no
            // screen is opened.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.imageSaveAs)
    void onSaveAsClick() {
        showSaveNameDialog();
    }

    @OnClick(R.id.imageAddDynamic)
    void onAddDynamicClick() {
        storyView.addSticker(new DynamicSticker());
        storyView.invalidate();
    }

    @OnClick(R.id.imageAddStatic)
    void ontAddStaticClick() {
        storyView.addSticker(new StaticSticker());
        storyView.invalidate();
    }

    /**
     * New text starts empty and uses fonts.get(1) as its font when at least two fonts are
     * loaded; if FontLoader threw, the list is empty and the text keeps its default font.
     */
    @OnClick(R.id.imageAddText)
    void onAddTextClick() {
        TextSticker sticker = new TextSticker("");
        if (fontAdapter.fonts.size() > 1) {
            sticker.setFont(fontAdapter.fonts.get(1));
        }
        sticker.updateLayout();
        storyView.addSticker(sticker);
        storyView.invalidate();
    }

    @OnClick(R.id.imageBack)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.imageBackgroundEdit)
    void onBackgroundClick() {
        // Opens the background panel and sets the tone checkbox from the story view's current tone
        // flag.
        showBottomPanel(R.id.layout_background_edit);
        MyCheckBox cbHaveTone = findViewById(R.id.cbHaveTone);
        cbHaveTone.setCheckedSilently(storyView.isBackgroundHaveTone());
    }

    @Override
    public void onBackPressed() {
        switch (panelState) {
            case PanelState.PANEL_HIDDEN:
                // With no panel open, back asks for confirmation. Only the positive button leaves,
                // through confirmExit, which calls the superclass back handling so this dialog is
                // not shown again.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.exit)
                        .setPositiveButton(R.string.exit, (dialog, which) -> confirmExit(dialog, which))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {})
                        .create()
                        .show();
                break;
            default:
                // An open panel is closed instead of leaving the screen.
                hideBottomPanel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_design);
        // Binding must come first because the setup calls below read the injected views.
        ButterKnife.bind(this);
        // setupStoryBoard assigns storyView, which the layer list and control view lines below
        // receive.
        setupStoryBoard();
        setupTextFormatControls();
        setupBackgroundPanel();
        mLayerListView.setStoryView(storyView);
        mControlView.attachStoryView(storyView);
        mLayerListView.setOnLayerClick(this::onLayerSelected);
        // The screen starts with all three panels handled as hidden and panelState set to hidden.
        hideBottomPanel();
        // Posted to the view's queue, so the design loads after onCreate has returned.
        storyView.post(this::loadDesignFromIntent);
    }

    public void setupBackgroundPanel() {
        RecyclerView recyclerView = findViewById(R.id.recyclerViewBackColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        BackgroundAdapter backgroundColorAdapter = new BackgroundAdapter();
        int[] colors = getResources().getIntArray(R.array.preview_1_color);
        List<BackgroundItem> data = new ArrayList<>();
        // Item order is fixed: the default (white) entry, then the custom picker entry, then one
        // ColorItem for each value in preview_1_color.
        data.add(new DefaultColorItem());
        data.add(new CustomColorItem());

        for (int color : colors) {
            data.add(new ColorItem(color));
        }
        backgroundColorAdapter.setItems(data);
        recyclerView.setAdapter(backgroundColorAdapter);
        // A selection goes to onBackgroundOptionSelected, the image button starts a pick with
        // request code 1, and the tone checkbox writes straight to storyView.
        backgroundColorAdapter.setOnItemClickListener(this::onBackgroundOptionSelected);
        findViewById(R.id.imagePickBGImage).setOnClickListener(this::pickBackgroundImage);
        ((CheckBox) findViewById(R.id.cbHaveTone)).setOnCheckedChangeListener(this::onBackgroundToneChanged);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Id 0 comes from the stroke picker, id 1 from the text color picker, and id 2 from the
        // custom background entry. Any other id is ignored.
        switch (dialogId) {
            case 0:
                applyTextStrokeToSticker(color);
                break;
            case 1:
                applyTextColorToSticker(color);
                break;
            case 2:
                setStoryBackgroundColor(color);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 follows a tap on a non-dynamic image sticker and 1 follows the background
        // image button. Both carry a picked image URI that is converted to a file path.
        switch (requestCode) {
            case 0:
                // data is read only after RESULT_OK, so a cancelled pick leaves the sticker or
                // background unchanged.
                if (resultCode == RESULT_OK) {
                    loadStickerImage(UriPathUtil.getPath(this, data.getData()));
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    setStoryBackgroundImage(UriPathUtil.getPath(this, data.getData()));
                }
                break;
            // A crop started by tapping a dynamic sticker returns here, and the cropped file's
            // path is loaded into the current image sticker.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    String path = UriPathUtil.getPath(this, result.i());
                    loadStickerImage(path);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the generated dispatcher lets a pending requestPickImage run once the user
        // grants the storage permissions.
        StoryDesignActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void setupStoryBoard() {
        storyView = mStoryBoard.getStoryView();
        // Fixes the board to a 9:16 portrait ratio.
        mStoryBoard.setRatio(new AspectRatio(9, 16));
        mStoryBoard.invalidate();
        storyView.setOnStickerOperationListener(new StoryView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // A text sticker fills the format panel from its values before the panel is shown,
                // and an image sticker opens the image edit panel. Any other sticker kind opens
                // nothing.
                if (sticker instanceof TextSticker) {
                    populateTextFormat((TextSticker) sticker);
                    showBottomPanel(R.id.layout_textFormat);
                }
                else if (sticker instanceof ImageSticker) {
                    handleImageSticker((ImageSticker) sticker);
                    showBottomPanel(R.id.layout_image_edit);
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // A double tap opens an input dialog seeded with the current text; cancelling
                    // leaves the sticker as it is.
                    TextInputDialog.with(StoryDesignActivity.this)
                            .setText(((TextSticker) sticker).getText())
                            .setOnCancelClickListener(v -> {
                            })
                            .setOnTextListener((s) -> {
                                applyText(sticker, s);
                            })
                            .show();
                }
            }

            private void applyText(Sticker sticker, String s) {
                // As with every TextSticker edit in this class, the change is followed by
                // updateLayout and then a redraw.
                TextSticker textSticker = (TextSticker) sticker;
                textSticker.setText(s);
                textSticker.updateLayout();
                storyView.invalidate();
            }

            @Override
            public void onStickerUnselected() {
                // Deselecting a sticker closes whichever panel was open.
                hideBottomPanel();
            }
        });

        // Image sticker taps also go to onStickerTapped, which starts a crop or an image pick for
        // that sticker.
        storyView.setOnImageStickerClickListener(this::onStickerTapped);
    }

    private void setupTextFormatControls() {
        mRecyclerViewFont.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fontAdapter = new FontAdapter();
        try {
            // If FontLoader throws, the adapter gets an empty list, so any code that indexes fonts
            // must check the size first.
            List<FontItem> fonts = FontLoader.loadFonts(this);
            fontAdapter.setFonts(fonts);
        } catch (IOException e1) {
            e1.printStackTrace();
            fontAdapter.setFonts(new ArrayList<>());
        }

        fontAdapter.setOnFontClickListener(this::onFontSelected);
        mRecyclerViewFont.setAdapter(fontAdapter);

        // Maps text size 8..64 to slider 0..100. Size 36 gives 100 * 28 / 56 = 50, and progress 50
        // gives 50 * 56 / 100 + 8 = 36. The int cast truncates, so size 9 gives progress 1, which
        // maps back to 8.56.
        mTextFormatView.setSizeConverter(new TextFormatView.ValueConverter() {
            @Override
            public int toProgress(float value) {
                return ((int) (100 * (value - 8) / (64 - 8)));
            }

            @Override
            public float toValue(int progress) {
                return progress * (64 - 8f) / 100 + 8;
            }
        });

        // Maps line spacing 1..3 to 0..100. Spacing 2 gives 50, and progress 25 gives 25 * 2 / 100
        // + 1 = 1.5.
        mTextFormatView.setLineSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public int toProgress(float value) {
                return ((int) (100 * (value - 1) / (3 - 1)));
            }

            @Override
            public float toValue(int progress) {
                return progress * (3 - 1f) / 100 + 1;
            }
        });

        // Maps letter spacing 0..1 straight to a percentage: 0.25 gives 25, and progress 25 gives
        // back 0.25.
        mTextFormatView.setLetterSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public int toProgress(float value) {
                return ((int) (100 * (value - 0) / (1 - 0)));
            }

            @Override
            public float toValue(int progress) {
                return progress * (1 - 0f) / 100 + 0;
            }
        });

        // Each change applies only when the current sticker is text. With no selection, or with an
        // image selected, the control moves but no sticker changes.
        mTextFormatView.setOnValueChange(new TextFormatView.OnValueChangeListener() {
            @Override
            public void onTextColorChange(int backColor) {
                applyTextColorToSticker(backColor);
            }

            @Override
            public void onLineSpacingChange(float value) {
                if (storyView.getCurrentSticker() != null && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) storyView.getCurrentSticker();
                    textSticker.setLineSpacing(value);
                    textSticker.updateLayout();
                    storyView.invalidate();
                }
            }

            @Override
            public void onLetterSpacingChange(float value) {
                if (storyView.getCurrentSticker() != null && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) storyView.getCurrentSticker();
                    textSticker.setLetterSpacing(value);
                    textSticker.updateLayout();
                    storyView.invalidate();
                }
            }

            @Override
            public void onAlignmentChange(int progress) {
                if (storyView.getCurrentSticker() != null && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) storyView.getCurrentSticker();
                    textSticker.setAlignment(progress);
                    textSticker.updateLayout();
                    storyView.invalidate();
                }
            }

            @Override
            public void onStrokeColorChange(int color) {
                applyTextStrokeToSticker(color);
            }

            @Override
            public void onTextSizeChange(float value) {
                if (storyView.getCurrentSticker() != null && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) storyView.getCurrentSticker();
                    textSticker.setTextSize(value);
                    textSticker.updateLayout();
                    storyView.invalidate();
                    System.out.println(String.format(Locale.US, "value = %.2f, height = %d", value, storyView.getHeight()));
                }
            }
        });

        mTextFormatView.setOnCustomColorPicker(new TextFormatView.OnCustomColorPickerListener() {
            @Override
            public void onPickTextColor() {
                // The picker opens only while a text sticker is selected, starting from its text
                // color; the chosen color arrives in onColorSelected.
                if (storyView.getCurrentSticker() != null && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) storyView.getCurrentSticker();
                    ColorPickerDialog.newBuilder()
                            .c(false)
                            .g(1)
                            .b(true)
                            .d(textSticker.getTextColor())
                            .show(StoryDesignActivity.this);
                }
            }

            @Override
            public void onPickStrokeColor() {
                // The stroke picker also starts from the sticker's text color, not from its stroke
                // color.
                if (storyView.getCurrentSticker() != null && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) storyView.getCurrentSticker();
                    ColorPickerDialog.newBuilder()
                            .c(false)
                            .b(true)
                            .g(TARGET_TEXT_COLOR)
                            .d(textSticker.getTextColor())
                            .show(StoryDesignActivity.this);
                }
            }
        });
    }

    /**
     * With a path extra, the file name is taken from that path before loading. A load failure is
     * reported and a new default name is used, so the unread design is not overwritten.
     */
    private void loadDesignFromIntent() {
        if (getIntent().hasExtra(EXTRA_DESIGN_FILE_PATH)) {
            String filePath = getIntent().getStringExtra(EXTRA_DESIGN_FILE_PATH);
            try {
                File logJoJsonFile = new File(filePath);
                designFileName = logJoJsonFile.getName();
                StoryExporter.loadDesign(mStoryBoard, logJoJsonFile, false);
            } catch (IOException e) {
                e.printStackTrace();
                designFileName = String.format(Locale.US, "%s_story_%s", "None", DateUtil.getTimestamp());
                Toast.makeText(this, R.string.error_occur, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // A default name is set before the prefix dialog, so designFileName has a value even
            // if no prefix is ever saved.
            designFileName = String.format(Locale.US, "%s_story_%s", "None", DateUtil.getTimestamp());
            PrefixSaveNameDialog.with(this)
                    .setOnSaveListener((s) -> setDefaultStoryName(s))
                    .show();
        }
    }

    private void setDefaultStoryName(String prefix) {
        // A prefix of "Sale" gives "Sale_story_" followed by DateUtil's timestamp.
        designFileName = String.format(Locale.US, "%s_story_%s", prefix, DateUtil.getTimestamp());
    }

    private void setStoryBackgroundColor(int color) {
        storyView.setBackgroundColor(color);
        // Mode 0 shows the flat color; setStoryBackgroundImage switches to mode 1 for a bitmap.
        storyView.setBackgroundMode(0);
        storyView.invalidate();
    }

    private void setStoryBackgroundImage(String path) {
        ((RequestBuilder<Bitmap>) ((RequestBuilder<Bitmap>) ((RequestBuilder) Glide.with(this)
                .u()
                .apply(RequestOptions.overrideOf(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE).downsample(DownsampleStrategy.d))
                .diskCacheStrategy(DiskCacheStrategy.b))
                .G0(true))
                .load(path))
                .S0(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        storyView.setBackgroundBitmap(resource);
                        storyView.setBackgroundMode(1);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                }).A1();
    }

    private void onStickerTapped(ImageSticker sticker) {
        // Dynamic stickers open the cropper, whose result returns with the crop request code.
        // Other image stickers open the picker with request code 0. Both paths end in
        // loadStickerImage.
        if (sticker instanceof DynamicSticker) {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        }
        else {
            StoryDesignActivityPermissionsDispatcher.requestPickImageWithPermissionCheck(this, 0);
        }
    }

    /**
     * Called from the text format palette and from picker id 1, and does nothing unless a text
     * sticker is selected.
     */
    private void applyTextColorToSticker(int color) {
        if (storyView.getCurrentSticker() != null && storyView.getCurrentSticker() instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) storyView.getCurrentSticker();
            textSticker.setTextColor(color);
            textSticker.updateLayout();
            storyView.invalidate();
        }
    }

    private void applyTextStrokeToSticker(int strokeColor) {
        if (storyView.getCurrentSticker() != null && storyView.getCurrentSticker() instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) storyView.getCurrentSticker();
            textSticker.setStrokeColor(strokeColor);
            textSticker.updateLayout();
            storyView.invalidate();
        }
    }

    private void onBackgroundOptionSelected(BackgroundItem option) {
        // The custom entry opens a color picker, the preset entries apply their color at once, and
        // the default entry resets the background to white.
        if (option instanceof CustomColorItem) {
            ColorPickerDialog.newBuilder()
                    .c(false)
                    .b(true)
                    .g(2)
                    .show(this);
        }
        else if (option instanceof ColorItem) {
            setStoryBackgroundColor(((ColorItem) option).getColor());
        }
        else if (option instanceof DefaultColorItem) {
            setStoryBackgroundColor(Color.WHITE);
        }
    }

    private void onBackgroundToneChanged(CompoundButton buttonView, boolean isChecked) {
        storyView.setBackgroundHaveTone(isChecked);
    }

    private void pickBackgroundImage(View v) {
        // Request code 1 makes onActivityResult treat the picked image as the background.
        StoryDesignActivityPermissionsDispatcher.requestPickImageWithPermissionCheck(this, 1);
    }

    private void onFontSelected(FontItem font) {
        // The pick is ignored unless a text sticker is selected, and the redraw is posted rather
        // than run at once.
        Sticker currentSticker = storyView.getCurrentSticker();
        if (currentSticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) currentSticker;
            textSticker.setFont(font);
            textSticker.updateLayout();
            storyView.post(storyView::invalidate);
        }
    }

    private void loadStickerImage(String path) {
        // Runs the blocking Glide load on a new single-thread executor; shutdown lets the
        // submitted task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(getMainLooper());
        executor.submit(() -> loadBitmapAsync(path, handler));
        executor.shutdown();
    }

    private void loadBitmapAsync(String path, Handler handler) {
        // Waits on the Glide future off the main thread, then posts the bitmap to the main looper.
        // A failed or interrupted load is only printed, and the sticker stays as it was.
        try {
            Bitmap resource = ((RequestBuilder<Bitmap>) ((RequestBuilder<Bitmap>) ((RequestBuilder) Glide.with(this)
                    .u()
                    .G0(true))
                    .diskCacheStrategy(DiskCacheStrategy.b))
                    .apply(RequestOptions.overrideOf(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE).downsample(DownsampleStrategy.d))
                    .load(path))
                    .A1()
                    .get();

            handler.post(() -> applyBitmapToImageSticker(resource));
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void applyBitmapToImageSticker(Bitmap resource) {
        // The bitmap goes to whatever sticker is current when it arrives. If the selection moved
        // to text or was cleared in the meantime, the bitmap is dropped.
        if (storyView.getCurrentSticker() instanceof ImageSticker) {
            ((ImageSticker) storyView.getCurrentSticker()).setBitmap(resource);
            storyView.invalidate();
        }
    }

    private void confirmExit(DialogInterface dialog, int which) {
        // Calls the superclass handler directly, skipping this class's onBackPressed and its
        // dialog.
        super.onBackPressed();
    }

    private void onLayerSelected(Sticker sticker) {
        // Same routing as a sticker click, reached from the layer list instead.
        if (sticker instanceof ImageSticker) {
            handleImageSticker((ImageSticker) sticker);
            showBottomPanel(R.id.layout_image_edit);
        }
        else if (sticker instanceof TextSticker) {
            populateTextFormat((TextSticker) sticker);
            showBottomPanel(R.id.layout_textFormat);
        }
    }

    private void handleImageSticker(ImageSticker sticker) {

    }

    private void populateTextFormat(TextSticker sticker) {
        // Fills the format view from the sticker and refreshes it, then marks the sticker's font
        // in the adapter by name; the sticker must have a font.
        mTextFormatView.setSize(sticker.getTextSize());
        mTextFormatView.setLineSpc(sticker.getLineSpacing());
        mTextFormatView.setLetterSpc(sticker.getLetterSpacing());
        mTextFormatView.setAlignment(sticker.getAlignment());
        mTextFormatView.refresh();
        fontAdapter.setSelectedFont(sticker.getFont().getName());
    }

    private void showBottomPanel(int stringId) {

        // Records the panel state for the given layout id. Then it applies the chosen panel's
        // constraints, followed by those of every other panel in panelLayoutIds, starting a new
        // 200 ms transition before each apply. An id not listed in the switch leaves panelState
        // unchanged.
        switch (stringId) {
            case R.id.layout_textFormat:
                panelState = PanelState.PANEL_TEXT_FORMAT;
                break;
            case R.id.layout_image_edit:
                panelState = PanelState.PANEL_IMAGE_EDIT;
                break;
            case R.id.layout_background_edit:
                panelState = PanelState.PANEL_BACKGROUND;
                break;
        }

        panelConstraintSet.H(layout_bottom);
        panelConstraintSet.F(stringId, ConstraintSet.TOP);
        panelConstraintSet.K(stringId, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
        panelConstraintSet.K(stringId, ConstraintSet.TOP, 0, ConstraintSet.TOP);
        TransitionManager.beginDelayedTransition(layout_bottom, createPanelTransition());
        panelConstraintSet.r(layout_bottom);

        for (int id : panelLayoutIds) {
            if (id != stringId) {
                panelConstraintSet.F(id, ConstraintSet.TOP);
                panelConstraintSet.F(id, ConstraintSet.BOTTOM);
                panelConstraintSet.K(id, ConstraintSet.TOP, 0, ConstraintSet.BOTTOM);
                TransitionManager.beginDelayedTransition(layout_bottom, createPanelTransition());
                panelConstraintSet.r(layout_bottom);
            }
        }
    }

    private void hideBottomPanel() {
        // Sets the hidden state, then gives every panel in panelLayoutIds the same constraints
        // that the non-chosen panels get in showBottomPanel, with one transition per panel.
        panelState = PanelState.PANEL_HIDDEN;
        panelConstraintSet.H(layout_bottom);
        for (int id : panelLayoutIds) {
            panelConstraintSet.F(id, ConstraintSet.TOP);
            panelConstraintSet.F(id, ConstraintSet.BOTTOM);
            panelConstraintSet.K(id, ConstraintSet.TOP, 0, ConstraintSet.BOTTOM);
            TransitionManager.beginDelayedTransition(layout_bottom, createPanelTransition());
            panelConstraintSet.r(layout_bottom);
        }
    }

    private void uploadStory(String fileName) {
        // Shows the saving dialog and renders the thumbnail on the main thread, then writes on a
        // worker thread. The worker posts the toast and the dismissal back to the main looper.
        Handler mainHandler = new Handler(getMainLooper());
        LoadingDialogBuilder loadingDialogBuilder = LoadingDialogBuilder
                .with(this)
                .setMessage(R.string.saving);
        AlertDialog loadingDialog = loadingDialogBuilder.show();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Bitmap thumbnail = storyView.renderBitmap();
        executorService.submit(() -> saveStoryAndDismiss(fileName, thumbnail, mainHandler, loadingDialog));
        executorService.shutdown();
    }

    private void saveStoryWithName(String name) {
        // Builds prefix_story_<timestamp> and stores it as designFileName so that a later Export
        // reuses this name, then saves the same way uploadStory does.
        String fileName = String.format(Locale.US, "%s_story_%s", name, DateUtil.getTimestamp());
        setDesignFileName(fileName);
        Handler mainHandler = new Handler(getMainLooper());
        LoadingDialogBuilder loadingDialogBuilder = LoadingDialogBuilder
                .with(this)
                .setMessage(R.string.saving);
        AlertDialog loadingDialog = loadingDialogBuilder.show();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Bitmap thumbnail = storyView.renderBitmap();
        executorService.submit(() -> exportStoryAndDismiss(fileName, thumbnail, mainHandler, loadingDialog));
        executorService.shutdown();
    }

    private void setDesignFileName(String designFileName) {
        this.designFileName = designFileName;
    }

    private void exportStoryAndDismiss(String prefixName, Bitmap thumbnail, Handler mainHandler, AlertDialog loadingDialog) {
        // Runs on the executor thread. The dismissal is posted after the toast, so the dialog
        // closes whether the save succeeded or failed with an IO or JSON error.
        try {
            File pathToSave = StoryExporter.saveDesign(mStoryBoard, prefixName, thumbnail, false, null);
            mainHandler.post(() -> showSavedToast(pathToSave));
        } catch (IOException | JSONException e) {
            mainHandler.post(() -> Toast.makeText(StoryDesignActivity.this, R.string.error_occur, Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        }
        mainHandler.post(loadingDialog::dismiss);
    }

    private void saveStoryAndDismiss(String prefixName, Bitmap thumbnail, Handler mainHandler, AlertDialog loadingDialog) {
        // Takes the same steps as exportStoryAndDismiss and is reached from Export with the
        // current name.
        try {
            File pathToSave = StoryExporter.saveDesign(mStoryBoard, prefixName, thumbnail, false, null);
            mainHandler.post(() -> showSavedPathToast(pathToSave));
        } catch (IOException | JSONException e) {
            mainHandler.post(() -> Toast.makeText(StoryDesignActivity.this, R.string.error_occur, Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        }
        mainHandler.post(loadingDialog::dismiss);
    }

    private void showSavedPathToast(File pathToSave)  {
        Toast.makeText(this, getResources().getString(R.string.saved_to) + pathToSave.getPath(), Toast.LENGTH_LONG).show();
    }

    private void showSavedToast(File file) {
        Toast.makeText(this, getResources().getString(R.string.saved_to) + file.getPath(), Toast.LENGTH_LONG).show();
    }

    private void showSaveNameDialog() {
        PrefixSaveNameDialog.with(this)
                .setOnSaveListener((s) -> saveStoryWithName(s))
                .show();
    }

    private void saveDesignSilently() {
        // Reads the design file from the app's design directory into the board; errors are only
        // printed.
        try {
            StoryExporter.loadDesign(mStoryBoard, StoryExporter.getDesignFile(StorageUtil.getDesignDirectory(this)), false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveDesignToFile() {
        // Works like saveDesignSilently, but first takes designFileName from that file.
        try {
            File file = StoryExporter.getDesignFile(StorageUtil.getDesignDirectory(this));
            designFileName = file.getName();
            StoryExporter.loadDesign(mStoryBoard, file, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestPickImage(int requestCode) {

//        Do logic job when permission is granted
        Intent intent;
        intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_source)), requestCode);
    }

    private void addEmptyImageStickerFromMenu() {
        addEmptyImageSticker();
    }

    private void addEmptyImageSticker() {
        // Unlike the toolbar add buttons, this also switches the story view into edit mode.
        DynamicSticker sticker = new DynamicSticker();
        storyView.addSticker(sticker);
        storyView.setEditMode(true);
        storyView.invalidate();
    }

    private void addStaticSticker() {
        StaticSticker sticker = new StaticSticker();
        storyView.addSticker(sticker);
        storyView.setEditMode(true);
        storyView.invalidate();
    }

    private void addSampleText() {
        // Needs at least two loaded fonts, because it reads fonts.get(1) without checking the list
        // size.
        TextSticker sticker = new TextSticker("Sample Story Text Sample Story Text Sample Story Text");
        sticker.setFont(fontAdapter.fonts.get(1));
        storyView.addSticker(sticker);
        storyView.setEditMode(true);
        storyView.invalidate();
    }

}
