/*
 * Hosts the story template editor: the user opens or names a design, adds text, static and dynamic
 * stickers, styles the selected text sticker, sets a colour or image background, and then saves or
 * previews the result. Taps on canvas stickers and on layer-list entries both lead to showPanel,
 * which uses constraint transitions to slide one of three bottom panels into view; panelState
 * records which panel is open and decides what the back button does. Picked and cropped images
 * return through onActivityResult, keyed by request code, and picked colours return through
 * onColorSelected, keyed by dialog id. Saving and image decoding run on single-thread executors,
 * and their results are posted back through a main-looper Handler.
 */
package com.solvenor.storymaker.templatedesigner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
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

import lib.story.editor.Sticker;
import lib.story.editor.adapter.BackColorAdapter;
import lib.story.editor.model.AspectRatio;
import lib.story.editor.model.BackColorItem;
import lib.story.editor.model.CustomColorItem;
import lib.story.editor.model.NoColorItem;
import lib.story.editor.model.SolidColorItem;
import lib.story.editor.sticker.DrawableSticker;
import lib.story.editor.sticker.DynamicSticker;
import lib.story.editor.sticker.ImageSticker;
import lib.story.editor.sticker.TextSticker;
import lib.story.ui.dialog.LoadingDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
import com.solvenor.storymaker.storage.StoryFiles;
import com.solvenor.storymaker.util.FileUtils;
import com.solvenor.storymaker.util.FontLoader;
import com.solvenor.storymaker.util.Timestamps;
import com.solvenor.storymaker.util.UriPaths;
import com.solvenor.storymaker.templateuse.TemplateUseActivity;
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
 * The permissions library generates StoryDesignActivityPermissionsDispatcher from this annotation;
 * the class calls its WithPermissionCheck method before opening the gallery and forwards
 * permission results to it.
 */
@RuntimePermissions
public class StoryDesignActivity extends BaseActivity implements ColorPickerDialogListener {
    /**
     * Intent extra holding the path of a design file to open; when the extra is absent, a new
     * design starts and the user is asked for a name prefix.
     */
    public static final String EXTRA_DESIGN_FILE_PATH = "design_file_path";

    /**
     * Pixel bound used as the override width and height when decoding picked images, both for
     * image stickers and for the background.
     */
    private static final int MAX_BITMAP_SIZE = 1024;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide
     * whether a picked image goes to a sticker or to the background.
     */
    private static final int DIALOG_IMAGE_PICK = 0;
    private static final int DIALOG_BACKGROUND_PICK = 1;

    /**
     * Colour picker dialog ids, matched in onColorSelected. They reuse the values 0 and 1 of the
     * request codes above without clashing, because colour results arrive through onColorSelected
     * rather than onActivityResult.
     */
    private  static final  int DIALOG_SHADOW_COLOR = 0;
    private  static final  int DIALOG_TEXT_COLOR = 1;

    private static  final  int DIALOG_BACKGROUND_COLOR = 2;

    /**
     * Values stored in panelState; onBackPressed only tells HIDDEN apart from the rest, and
     * RESERVED is never assigned in this class.
     */
    @interface PanelState {
        int HIDDEN = 0;
        int TEXT_FORMAT = 1;
        int IMAGE_EDIT = 2;
        int RESERVED = 3;
        int BACKGROUND = 4;
    }

    /**
     * HIDDEN means no bottom panel is showing, so a back press asks to exit; any other value makes
     * a back press close the panels instead.
     */
    @PanelState
    private int panelState;
    /**
     * The panels that showPanel and resetBottomPanel move; a new panel needs its id here and a
     * matching case in showPanel.
     */
    private int[] panelIds = {R.id.layout_textFormat, R.id.layout_image_edit, R.id.layout_background_edit};
    /**
     * Shared by showPanel and resetBottomPanel; each panel's TOP and BOTTOM connections in it
     * decide whether that panel sits inside the container or just below it.
     */
    private ConstraintSet panelConstraints = new ConstraintSet();

    @BindView(R.id.bottom_panel)
    ConstraintLayout layout_bottom;

    @BindView(R.id.layout_image_edit)
    ConstraintLayout layout_image_edit;

    @BindView(R.id.layout_textFormat)
    ConstraintLayout layout_text_format;

    @BindView(R.id.layout_control)
    ConstraintLayout layout_control;

    /**
     * Owns the StoryView and its aspect ratio, and is the object that StoryFiles loads designs
     * into and saves designs from.
     */
    @BindView(R.id.storyBoard)
    StoryBoard mStoryBoard;
    /**
     * Null until initStoryView runs, so onCreate must call that method before anything else that
     * reads this field.
     */
    private StoryView storyView;
    @BindView(R.id.textFormatView)
    TextFormatView mTextFormatView;
    @BindView(R.id.rvFonts)
    RecyclerView mRecyclerViewFont;
    @BindView(R.id.layerListView)
    LayerListView mLayerListView;
    @BindView(R.id.controlView)
    ControlView mControlView;
    /**
     * Holds the loaded fonts; onAddTextClick and addSampleText read entries by index, and
     * showTextStyle marks the selection by font name.
     */
    private FontAdapter fontAdapter;

    /**
     * The name under which upload saves; loadDesignFromIntent, showSaveAsDialog and
     * saveDesignToFile assign it.
     */
    private String designFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_design);
        ButterKnife.bind(this);

        // initStoryView fills storyView, which the layer list, the control view and the listeners
        // below depend on; calling those earlier would pass them null.
        initStoryView();
        initTextFormatView();

        initBackgroundColors();

        mLayerListView.setStoryView(storyView);
        mControlView.setStoryView(storyView);
        // Taps on entries in the layer list open the same panels, with the same prefill, as taps
        // on stickers on the canvas.
        mLayerListView.setOnLayerClick(layer -> {
            if (layer instanceof ImageSticker) {
                showImageEdit((ImageSticker) layer);
                showPanel(R.id.layout_image_edit);
            } else if (layer instanceof TextSticker) {
                showTextStyle((TextSticker) layer);
                showPanel(R.id.layout_textFormat);
            }
        });


        // Starts with every panel below the visible area, so the layout agrees with panelState
        // being HIDDEN.
        resetBottomPanel();

        // View.post runs the loader on the UI thread after onCreate returns, once the view is
        // attached, rather than while the layout is still being set up.
        storyView.post(this::loadDesignFromIntent);
    }

    /**
     * Either opens the design named by the intent extra or makes a new name in the form
     * prefix_story_timestamp. For example, entering the prefix "trip" gives "trip_story_" followed
     * by the value of Timestamps.now().
     */
    private void loadDesignFromIntent() {
        if (getIntent().hasExtra(EXTRA_DESIGN_FILE_PATH)) {
            String pathname = getIntent().getStringExtra(EXTRA_DESIGN_FILE_PATH);
            try {
                File file = new File(pathname);
                // The name is taken before loading; if loading fails, a new default name is used.
                designFileName = file.getName();
                StoryFiles.loadDesign(mStoryBoard, file, false);

            } catch (IOException e) {
                e.printStackTrace();
                // Falls back to the same None-prefixed name used for new designs, so upload still
                // has a name to save under.
                designFileName = String.format(Locale.US, "%s_story_%s", "None", Timestamps.now());
                Toast.makeText(this, R.string.error_occur, Toast.LENGTH_SHORT).show();
            }
        } else {
            designFileName = String.format(Locale.US, "%s_story_%s", "None", Timestamps.now());
            // The None-prefixed name set just above stays in place unless the dialog's listener
            // fires with a prefix.
            PrefixSaveNameDialog.with(this)
                    .setOnNameSetListener(s -> {
                        designFileName = String.format(Locale.US, "%s_story_%s", s, Timestamps.now());
                    }).show();
        }
    }

    /**
     * Builds a new transition for each panel move, lasting 200 milliseconds with
     * accelerate-then-decelerate easing.
     */
    private static Transition createPanelTransition() {
        Transition transition = new a.a0.e_2();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    // Moves every bottom panel below the bottom edge of the container.
    private void resetBottomPanel() {
        // With HIDDEN stored, the next back press shows the exit dialog instead of closing panels.
        panelState = PanelState.HIDDEN;
        panelConstraints.c(layout_bottom);
        for (int bottomLayoutId : panelIds) {
            panelConstraints.d(bottomLayoutId, ConstraintSet.TOP);
            panelConstraints.d(bottomLayoutId, ConstraintSet.BOTTOM);
            // Both ends are cleared first so that the top-and-bottom pinning from showPanel is
            // dropped; a top attached to the parent's bottom then places the panel just out of
            // view.
            panelConstraints.connect(bottomLayoutId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            // The delayed transition has to begin before the new constraints take effect, or the
            // panel would jump instead of sliding; it is begun again for each panel in the loop.
            TransitionManager.beginDelayedTransition(layout_bottom, createPanelTransition());
            panelConstraints.a(layout_bottom);
        }
    }

    private void showImageEdit(ImageSticker sticker) {

    }

    private void initStoryView() {
        storyView = mStoryBoard.getStoryView();
        // Fixes the board to a 9:16 portrait ratio and redraws it at that shape.
        mStoryBoard.setAspectRatio(new AspectRatio(9, 16));
        mStoryBoard.invalidate();
        storyView.setOnStickerEventListener(new StoryView.OnStickerEventListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // showTextStyle runs before showPanel, so the format controls already hold this
                // sticker's values when the panel slides in.
                if (sticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker;
                    showTextStyle(textSticker);
                    showPanel(R.id.layout_textFormat);
                } else if (sticker instanceof ImageSticker) {
                    showImageEdit((ImageSticker) sticker);
                    showPanel(R.id.layout_image_edit);
                }
            }

            @Override
            public void onStickerScaled(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // A double tap opens a text dialog prefilled with the sticker's text; confirming
                // replaces the text, and cancelling does nothing.
                if (sticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker;
                    TextInputDialog.with(StoryDesignActivity.this)
                            .setText(textSticker.getText())
                            .setOnCancelClickListener(view -> {

                            })
                            .setOnTextInputListener(new TextInputDialog.OnTextInputListener() {
                                @Override
                                public void onTextInput(@NonNull String text) {
                                    textSticker.setText(text);
                                    // Follows the setter, resizeText, invalidate order that most
                                    // text changes in this class use, so the sticker is measured
                                    // again before the view redraws.
                                    textSticker.resizeText();
                                    storyView.invalidate();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onEmptyAreaTouched() {
                // Touching an empty part of the canvas closes whichever panel is open.
                resetBottomPanel();
            }
        });

        storyView.setOnImageStickerClickListener(new StoryView.OnImageStickerClickListener() {
            @Override
            public void onImageStickerClick(@NonNull ImageSticker sticker) {
                // Dynamic stickers go through the cropper, whose result comes back under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE; other image stickers open the gallery under
                // DIALOG_IMAGE_PICK. Both paths end in setImageStickerFromPath, which targets
                // whatever sticker is current when decoding finishes.
                if (sticker instanceof DynamicSticker) {
                    CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(StoryDesignActivity.this);
                } else {
                    StoryDesignActivityPermissionsDispatcher.pickImageFromGalleryWithPermissionCheck(StoryDesignActivity.this, DIALOG_IMAGE_PICK);

                }
            }
        });
    }

    /**
     * The generated dispatcher calls this once both storage permissions are granted; dialogType
     * becomes the request code, so the result reaches the matching case in onActivityResult.
     */
    @NeedsPermission({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickImageFromGallery(int dialogType) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_source)), dialogType);
    }

    private void initTextFormatView() {

        mRecyclerViewFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter();
        try {
            // If fonts fail to load, the adapter gets an empty list, and onAddTextClick then
            // leaves new text on its default font.
            fontAdapter.setFonts(FontLoader.loadFonts(this));
        } catch (IOException e) {
            e.printStackTrace();
            fontAdapter.setFonts(new ArrayList<>());
        }
        // A chosen font only affects the current sticker when that sticker is a TextSticker; the
        // redraw is posted to the view's queue.
        fontAdapter.setOnFontSelectedListener(font -> {
            Sticker sticker = storyView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) sticker;
                textSticker.setFont(font);
                textSticker.resizeText();
                storyView.post(storyView::invalidate);
            }
        });
        mRecyclerViewFont.setAdapter(fontAdapter);

        // Converters map a 0-100 slider progress to the value range and back.
        mTextFormatView.setSizeConverter(new TextFormatView.ValueConverter() {
            @Override
            public float toValue(int x) {
                float MIN = 8f; // 8 - 64
                float MAX = 64f;

                // A linear map from progress 0–100 to sizes 8–64. For example, progress 50 gives
                // 50 × 56 / 100 + 8 = 36.
                return x * (MAX - MIN) / 100 + MIN;
            }

            @Override
            public int toProgress(float f) {
                float MIN = 8f;
                float MAX = 64f;

                // The cast truncates, so round trips can drift: size 20 gives (12 × 100 / 56) =
                // 21.43, stored as 21, which maps back to 19.76. A size below 8, such as 4, gives
                // −7, outside the slider range.
                return (int) ((f - MIN) * 100 / (MAX - MIN));
            }
        });

        mTextFormatView.setLineSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public float toValue(int x) {
                final float MIN = 1f; // 1f - 3f
                final float MAX = 3f;

                // Maps progress to line spacing from 1 to 3; for example, progress 25 gives 25 × 2
                // / 100 + 1 = 1.5.
                return x * (MAX - MIN) / 100 + MIN;
            }

            @Override
            public int toProgress(float f) {
                final float MIN = 1f;
                final float MAX = 3f;

                return (int) ((f - MIN) * 100 / (MAX - MIN));
            }
        });

        mTextFormatView.setLetterSpaceConverter(new TextFormatView.ValueConverter() {
            @Override
            public float toValue(int x) {
                final float MIN = 0f; // 0f - 1f
                final float MAX = 1f;
                // Maps progress straight to letter spacing from 0 to 1; for example, progress 40
                // gives 0.4, and toProgress(0.4) gives 40 back.
                return x * (MAX - MIN) / 100 + MIN;
            }

            @Override
            public int toProgress(float f) {
                final float MIN = 0f;
                final float MAX = 1f;
                return (int) ((f - MIN) * 100 / (MAX - MIN));
            }
        });
        // Each callback changes only the currently selected sticker, and only when that sticker is
        // a TextSticker; with no selection or an image selected, the change is ignored.
        mTextFormatView.setOnValueChange(new TextFormatView.OnValueChangeListener() {
            @Override
            public void onColorChange(int color) {
                setTextColor(color);
            }

            @Override
            public void onSizeChange(float size) {
                if (storyView.getCurrentSticker() != null
                        && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) storyView.getCurrentSticker();
                    sticker.setTextSize(size);
                    sticker.resizeText();
                    storyView.invalidate();
                }
            }

            @Override
            public void onShadowAlphaChange(int shadowAlpha) {
                if (storyView.getCurrentSticker() != null
                        && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) storyView.getCurrentSticker();
                    sticker.setShadowAlpha(shadowAlpha);
                    sticker.resizeText();
                    storyView.invalidate();
                }
            }

            @Override
            public void onStrokeRadiusChange(float strokeRadius) {
                if (storyView.getCurrentSticker() != null
                        && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) storyView.getCurrentSticker();
                    sticker.setStrokeRadius(strokeRadius);
                    sticker.resizeText();
                    storyView.invalidate();
                }
            }

            @Override
            public void onShadowRadiusChange(float shadowRadius) {
                if (storyView.getCurrentSticker() != null
                        && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) storyView.getCurrentSticker();
                    sticker.setShadowRadius(shadowRadius);
                    sticker.resizeText();
                    storyView.invalidate();
                    System.out.println(String.format(Locale.US, "value = %.2f, height = %d", shadowRadius, storyView.getHeight()));
                }
            }

            @Override
            public void onShadowColorChange(int shadowColor) {
                setTextShadowColor(shadowColor);
            }
        });

        // The dialog id given to each builder is matched later in onColorSelected, which applies
        // the colour to whatever text sticker is current at that moment.
        mTextFormatView.setOnCustomColorPicker(new TextFormatView.OnCustomColorPickerListener() {
            @Override
            public void onPickTextColor() {
                if (storyView.getCurrentSticker() != null
                        && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) storyView.getCurrentSticker();
                    ColorPickerDialog.newBuilder()
                            .b(false)
                            .d(DIALOG_TEXT_COLOR)
                            .a(true)
                            .a(sticker.getTextColor())
                            .show(StoryDesignActivity.this);
                }
            }

            @Override
            public void onPickShadowColor() {
                if (storyView.getCurrentSticker() != null
                        && storyView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) storyView.getCurrentSticker();
                    ColorPickerDialog.newBuilder()
                            .b(false)
                            .a(true)
                            .d(DIALOG_SHADOW_COLOR)
                            .a(sticker.getTextColor())
                            .show(StoryDesignActivity.this);
                }
            }
        });
    }

    /**
     * Finds a design file in the design folder, takes its file name as the current save name and
     * loads that file into the board; an IOException is only logged.
     */
    private void saveDesignToFile()  {
        try {
            File file = StoryFiles.findDesignFile(FileUtils.getDesignFolder(this));
            designFileName = file.getName();
            StoryFiles.loadDesign(mStoryBoard, file, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the design file found in the design folder into the board without touching
     * designFileName; an IOException is only logged.
     */
    private void saveDesignSilently()  {
        try {
            File file = StoryFiles.findDesignFile(FileUtils.getDesignFolder(this));
            StoryFiles.loadDesign(mStoryBoard, file, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bttnBack)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.bttnUpload)
    void onUploadClick() {
       // Saves under the current designFileName on a background thread; see saveStoryImage.
       saveStoryImage(designFileName);
    }

    @OnClick(R.id.bttnSaveAs)
    void onSaveAsClick() {
        showSaveAsDialog();
    }

    @OnClick(R.id.bttnBackground)
    void onBackgroundClick() {
        // Opens the background panel and sets the tone checkbox from the view's current tone
        // state.
        showPanel(R.id.layout_background_edit);
        MyCheckBox cbHaveTone = findViewById(R.id.cbHaveTone);
        cbHaveTone.setCheckedSilent(storyView.isBackgroundHaveTone());

    }


    @OnClick(R.id.bttnTest)
    void onTestClick() {
        // Exports the canvas and writes a test design synchronously on the UI thread, then opens
        // TemplateUseActivity with a "test" extra. On an IO or JSON failure, the exception message
        // is shown in a long toast and nothing is opened.
        try {
            StoryFiles.saveTestDesign(mStoryBoard, storyView.exportBitmap());
            Intent intent = new Intent(this, TemplateUseActivity.class);
            intent.putExtra("test", "");
            startActivity(intent);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.bttnAddText)
    void onAddTextClick() {
        // New text starts empty; the user fills it in through the double-tap dialog.
        TextSticker textSticker = new TextSticker("");
        // Takes the second loaded font as the default when the font list holds at least two
        // entries.
        if (fontAdapter.fonts.size() > 1) {
            textSticker.setFont(fontAdapter.fonts.get(1));
        }
        textSticker.resizeText();
        storyView.addSticker(textSticker);
        storyView.invalidate();
    }

    @OnClick(R.id.bttnAddStatic)
    void ontAddStaticClick() {
        // Adds a static sticker without switching on edit mode, unlike addStaticSticker below.
        storyView.addSticker(new DrawableSticker());
        storyView.invalidate();
    }

    /**
     * Adds a static sticker and switches the view into edit mode.
     */
    private void addStaticSticker() {
        DrawableSticker drawableSticker = new DrawableSticker();
        storyView.addSticker(drawableSticker);
        storyView.setEditMode(true);
        storyView.invalidate();
    }

    @OnClick(R.id.bttnAddDynamic)
    void onAddDynamicClick() {
        storyView.addSticker(new DynamicSticker());
        storyView.invalidate();
    }

    private void addDynamicStickerAction() {
        addDynamicSticker();
    }

    /**
     * Adds a dynamic sticker and switches the view into edit mode, unlike onAddDynamicClick.
     */
    private void addDynamicSticker() {
        DynamicSticker textSticker = new DynamicSticker();
        storyView.addSticker(textSticker);
        storyView.setEditMode(true);
        storyView.invalidate();
    }

    /**
     * Reads font index 1 with no size check, so at least two fonts must be loaded; unlike
     * onAddTextClick, it does not call resizeText.
     */
    private void addSampleText() {
        TextSticker textSticker = new TextSticker("Sample Story Text Sample Story Text Sample Story Text");
        textSticker.setFont(fontAdapter.fonts.get(1));

        storyView.addSticker(textSticker);
        storyView.setEditMode(true);
        storyView.invalidate();
    }


    @Override
    public void onBackPressed() {
        // With no panel open, asks before leaving: the positive button runs the normal back
        // behaviour and the negative button only closes the dialog. With a panel open, a back
        // press just hides the panels.
        if (panelState == PanelState.HIDDEN) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.exit)
                    .setPositiveButton(R.string.exit, (dialog, which) -> super.onBackPressed())
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    })
                    .create()
                    .show();
        } else {
            resetBottomPanel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the generated dispatcher check the result and, if the permissions were granted,
        // call pickImageFromGallery.
        StoryDesignActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through the RESULT_OK checks and change nothing;
        // unknown request codes are ignored.
        switch (requestCode) {

            case DIALOG_IMAGE_PICK:
                if (resultCode == RESULT_OK) {
                    // UriPaths turns the content Uri into a file path before decoding it for the
                    // current image sticker.
                    setImageStickerFromPath(UriPaths.getPath(this, data.getData()));
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Reads the cropped image's Uri from the cropper's activity result and passes
                    // its path on to the sticker, as with a gallery pick.
                    Uri resultUri = CropImage.getActivityResult(data).i();
                    setImageStickerFromPath(UriPaths.getPath(this, resultUri));
                }
                break;
            case DIALOG_BACKGROUND_PICK:
                if (resultCode == RESULT_OK) {
                    setBackgroundFromUri(UriPaths.getPath(this, data.getData()));
                }
                break;
        }
    }

    // Slides the given panel into view and moves the other panels below the bottom edge.
    private void showPanel(int layoutId) {
        // Records the open panel for onBackPressed; an id not among the three cases leaves
        // panelState unchanged but is still moved.
        switch (layoutId) {
            case R.id.layout_textFormat:
                panelState = PanelState.TEXT_FORMAT;
                break;
            case R.id.layout_image_edit:
                panelState = PanelState.IMAGE_EDIT;
                break;
            case R.id.layout_background_edit:
                panelState = PanelState.BACKGROUND;
                break;
        }
        panelConstraints.c(layout_bottom);
        panelConstraints.d(layoutId, ConstraintSet.TOP);
        panelConstraints.connect(layoutId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // Pinning both top and bottom to the parent makes the chosen panel fill the container. For
        // example, showing layout_image_edit pins it, then the loop pushes layout_textFormat and
        // layout_background_edit below the bottom edge.
        panelConstraints.connect(layoutId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        // The transition begins before the constraints take effect so that the move animates; the
        // loop repeats this for each panel it hides.
        TransitionManager.beginDelayedTransition(layout_bottom, createPanelTransition());
        panelConstraints.a(layout_bottom);
        for (int bottomLayoutId : panelIds) {
            if(bottomLayoutId != layoutId) {
                panelConstraints.d(bottomLayoutId, ConstraintSet.TOP);
                panelConstraints.d(bottomLayoutId, ConstraintSet.BOTTOM);
                panelConstraints.connect(bottomLayoutId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                TransitionManager.beginDelayedTransition(layout_bottom, createPanelTransition());
                panelConstraints.a(layout_bottom);
            }
        }
    }

    /**
     * The list holds "no colour" first, then "custom", then one solid entry per colour in
     * R.array.preview_1_color; for example, an array of 10 colours gives 12 items.
     */
    public void initBackgroundColors() {
        RecyclerView recyclerView = findViewById(R.id.recyclerViewBackColor);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        BackColorAdapter backColorAdapter = new BackColorAdapter();
        int[] colors = getResources().getIntArray(R.array.preview_1_color);

        List<BackColorItem> backColorItems = new ArrayList<>();

        backColorItems.add(new NoColorItem());
        backColorItems.add(new CustomColorItem());
        for (int color : colors) {
            backColorItems.add(new SolidColorItem(color));
        }

        backColorAdapter.setItems(backColorItems);

        recyclerView.setAdapter(backColorAdapter);

        backColorAdapter.setOnItemClickListener(backColorItem -> {
            // "Custom" opens the picker under DIALOG_BACKGROUND_COLOR, a solid entry applies its
            // colour directly, and "no colour" sets white.
            if (backColorItem instanceof CustomColorItem) {
                ColorPickerDialog.newBuilder()
                        .b(false)
                        .a(true)
                        .d(DIALOG_BACKGROUND_COLOR)
                        .show(StoryDesignActivity.this);
            } else if (backColorItem instanceof SolidColorItem) {
                changeBackgroundColor(((SolidColorItem) backColorItem).getColor());
            } else if (backColorItem instanceof NoColorItem) {
                changeBackgroundColor(Color.WHITE);
            }
        });

        // Picking a background image uses DIALOG_BACKGROUND_PICK, so the result goes to
        // setBackgroundFromUri rather than to a sticker.
        findViewById(R.id.imagePickBGImage)
                .setOnClickListener(view -> StoryDesignActivityPermissionsDispatcher.pickImageFromGalleryWithPermissionCheck(this, DIALOG_BACKGROUND_PICK));

        CheckBox cbHaveTone = findViewById(R.id.cbHaveTone);
        // The checked state is written to the view on every change, with no redraw here.
        cbHaveTone.setOnCheckedChangeListener((compoundButton, b) -> {
            storyView.setBackgroundHaveTone(b);
        });
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Sends the colour to the background, the text or the text shadow according to the dialog
        // id; unknown ids are ignored.
        switch (dialogId) {
            case DIALOG_BACKGROUND_COLOR:
                changeBackgroundColor(color);
                break;
            case DIALOG_TEXT_COLOR:
                setTextColor(color);
                break;
            case DIALOG_SHADOW_COLOR:
                setTextShadowColor(color);
                break;
        }
    }

    /**
     * Shared by the format view's palette and the picker dialog; it does nothing unless a text
     * sticker is selected.
     */
    private void setTextColor(int color) {
        if (storyView.getCurrentSticker() != null
                && storyView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) storyView.getCurrentSticker();
            sticker.setTextColor(color);
            sticker.resizeText();
            storyView.invalidate();
        }
    }

    private void setTextShadowColor(int color) {
        if (storyView.getCurrentSticker() != null
                && storyView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) storyView.getCurrentSticker();
            sticker.setShadowColor(color);
            sticker.resizeText();
            storyView.invalidate();
        }
    }

    /**
     * Mode 0 goes with colour backgrounds here, while setBackgroundFromUri sets mode 1 for image
     * backgrounds.
     */
    private void changeBackgroundColor(int color) {
        storyView.setBackgroundColor(color);
        storyView.setBackgroundMode(0);
        storyView.invalidate();
    }

    private void showTextStyle(TextSticker textSticker) {
        // Pushes the sticker's size, spacing and alignment into the format view and then calls
        // refreshValues once after all the setters.
        mTextFormatView.setSize(textSticker.getTextSize());
        mTextFormatView.setLineSpc(textSticker.getLineSpacing());
        mTextFormatView.setLetterSpc(textSticker.getLetterSpacing());
        mTextFormatView.setAlignment(textSticker.getAlignment());
        mTextFormatView.refreshValues();


        // Expects the sticker to carry a font, since it reads the font's name to mark the
        // selection in the font list.
        fontAdapter.setSelectedFont(textSticker.getFont().getName());
    }


    // Decodes the image off the main thread and sets it on the selected image sticker.
    private void setImageStickerFromPath(String path) {
        // Creates a new executor for each call; shutdown after submit lets the single task finish
        // and the thread end without blocking the caller.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler uiHandler = new Handler(getMainLooper());
        executorService.submit(() -> {
            try {
                // The blocking get() is the reason this runs off the main thread; the decoded
                // bitmap is bounded by MAX_BITMAP_SIZE in each dimension.
                Bitmap bitmap = Glide.with(this)
                        .a()
                        .b(true)
                        .diskCacheStrategy(DiskCacheStrategy.b)
                        .apply(RequestOptions
                                .overrideOf(MAX_BITMAP_SIZE, MAX_BITMAP_SIZE)
                                .downsample(DownsampleStrategy.d))
                        .load(path)
                        .T()
                        .get();
                // The selection is checked when the bitmap arrives, not when the pick began: a
                // different image sticker selected by then receives the bitmap, and a non-image
                // selection drops it. Decode errors are only logged.
                uiHandler.post(() -> {
                    if (storyView.getCurrentSticker() instanceof ImageSticker) {
                        ((ImageSticker) storyView.getCurrentSticker()).setBitmap(bitmap);
                        storyView.invalidate();
                    }
                });
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });
        executorService.shutdown();
    }

    /**
     * The bitmap is exported on the UI thread before the task is submitted, and only the file
     * write runs on the worker thread. The dismiss step sits outside the try block, so the loading
     * dialog closes after both success and failure.
     */
    private void saveStoryImage(String name) {
        Handler uiHandler = new Handler(getMainLooper());
        AlertDialog progressDialog = LoadingDialog.with(this)
                .setMessage(R.string.saving)
                .show();
        ExecutorService executors = Executors.newSingleThreadExecutor();
        Bitmap bitmap = storyView.exportBitmap();
        executors.submit(() -> {
            try {
                File file = StoryFiles.saveDesign(mStoryBoard, name, bitmap, false, null);
                uiHandler.post(() -> Toast.makeText(StoryDesignActivity.this, getResources().getString(R.string.saved_to) + file.getPath(), Toast.LENGTH_LONG).show());
            } catch (IOException | JSONException e) {
                uiHandler.post(() -> Toast.makeText(StoryDesignActivity.this, R.string.error_occur, Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            }
            uiHandler.post(progressDialog::dismiss);
        });
        executors.shutdown();
    }

    private void setDesignFileName(String designFileName) {
        this.designFileName = designFileName;
    }

    /**
     * The new name is stored as designFileName, so later uploads save under it. The save itself
     * follows the same export, write, toast and dismiss steps as saveStoryImage, and the captured
     * fileName is used rather than the field.
     */
    private void showSaveAsDialog() {

        PrefixSaveNameDialog.with(this)
                .setOnNameSetListener(s -> {
                    String fileName = String.format(Locale.US, "%s_story_%s", s, Timestamps.now());
                    setDesignFileName(fileName);
                    Handler uiHandler = new Handler(getMainLooper());
                    AlertDialog progressDialog = LoadingDialog.with(this)
                            .setMessage(R.string.saving)
                            .show();
                    ExecutorService executors = Executors.newSingleThreadExecutor();
                    Bitmap bitmap = storyView.exportBitmap();
                    executors.submit(() -> {
                        try {
                            File file = StoryFiles.saveDesign(mStoryBoard, fileName, bitmap, false, null);
                            uiHandler.post(() -> Toast.makeText(StoryDesignActivity.this, getResources().getString(R.string.saved_to) + file.getPath(), Toast.LENGTH_LONG).show());
                        } catch (IOException | JSONException e) {
                            uiHandler.post(() -> Toast.makeText(StoryDesignActivity.this, R.string.error_occur, Toast.LENGTH_SHORT).show());
                            e.printStackTrace();
                        }
                        uiHandler.post(progressDialog::dismiss);
                    });
                    executors.shutdown();
                })
                .show();
    }




    /**
     * The load runs asynchronously through Glide. On success, the bitmap becomes the background
     * with mode 1; returning false lets Glide continue its normal handling. On failure, the
     * background is left as it was.
     */
    private void setBackgroundFromUri(String imagePath) {
        Glide.with(this)
                .a()
                .apply(RequestOptions
                        .overrideOf(MAX_BITMAP_SIZE, MAX_BITMAP_SIZE)
                        .downsample(DownsampleStrategy.d))
                .diskCacheStrategy(DiskCacheStrategy.b)
                .b(true)
                .load(imagePath)
                .a(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        storyView.setBackgroundBitmap(resource);
                        storyView.setBackgroundMode(1);
                        return false;
                    }
                })
                .T();
    }
}
