/*
 * Runs a photo filter editor that loads the image named by the launching intent, shows it in an
 * ImageGLSurfaceView and applies the curve or LUT filters picked in a filter editor fragment.
 * Control flows from onCreate through setupSurfaceCallback; once the GL surface exists,
 * configureDisplayAndLoad decodes the photo on a worker thread, and applySourceBitmap then shows
 * it on the UI thread and reapplies any filter kept in the view model. A downscaled copy,
 * thumbnailSourceBitmap, feeds both renderPreview and generateThumbnails. Saving takes the
 * rendered bitmap from the GL view, writes it on a worker thread and returns its path as the
 * activity result.
 */
package com.solvenor.catcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solvenor.catcamera.commom.BaseActivity;
import com.solvenor.catcamera.commom.BitmapScaler;
import com.solvenor.catcamera.commom.CommonConstants;
import com.solvenor.catcamera.model.FilterConfig;
import com.solvenor.catcamera.model.FilterCurveConfig;
import com.solvenor.catcamera.model.FilterLutConfig;
import com.solvenor.catcamera.photoeditor.FragmentFilterEditor;
import com.solvenor.catcamera.widget.LoadingDialog;
import com.solvenor.storymaker.R;

import binding.MainLayoutBinding;
import callback.FilterLoadCallback;
import util.LutFileManager;
import dialog.ProgressDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Serves as the filter editor's listener through the overridden generateThumbnails, renderPreview,
 * onFilterSelected and onIntensityChanged methods.
 */
public class SimplePhotoEditorActivity extends BaseActivity implements FragmentFilterEditor.FilterEditorListener {
    /**
     * Key of the result extra carrying the saved file's path; the input image path is read under
     * EXTRA_IMAGE_PATH instead.
     */
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_URI = "uri";

    private boolean thumbnailsReady; // set once the thumbnails have been generated
    /**
     * Callback the native filter library uses to fetch images by name while building a filter; it
     * returns null when a file is missing or cannot be opened.
     */
    CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            InputStream stream = null;
            Log.i("libCGE_java", "Loading file: " + name);

            // Names are resolved relative to the app's internal files directory, so only files
            // stored there can be loaded.
            File file = new File(getFilesDir(), name);
            if (file.exists()) {
                try {
                    stream = new FileInputStream(file);
                } catch (IOException e) {
                    Log.e("libCGE_java", "Can not open file " + name);
                    return null;
                }

                // The finally block closes the stream whether or not decoding succeeds;
                // decodeStream itself returns null for data it cannot decode.
                try {
                    return BitmapFactory.decodeStream(stream);
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.e("libCGE_java", "Can not close file " + name);
                    }
                }
            }

            return null;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            try {
                // The library reports here that it is done with a loaded bitmap, so it is recycled
                // at once and must not be kept or reused elsewhere.
                bmp.recycle();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    };
    private MainLayoutBinding binding;
    private LoadingDialog lutLoadingDialog;

    private FragmentFilterEditor filterEditor;
    private String imagePath;
    private Bitmap sourceBitmap;
    private Bitmap thumbnailSourceBitmap;
    private Dialog progressDialog;
    private AnimationAssist viewModel;
    private FilterConfig currentFilterConfig;
    /**
     * Cached filter previews, built once by generateThumbnails; entries may be null, and indices
     * match the filter list passed to that method.
     */
    List<Bitmap> thumbnails = new ArrayList<>();


    private void readImagePathFromIntent(){
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        thumbnailsReady = false;
        // The callback is registered statically with the library, so it stays active until
        // onDestroy clears it.
        CGENativeLibrary.setLoadImageCallback(imageLoadCallback, null);

    }

    /**
     * Curve filters pass their own config string, while LUT filters become LUT_DIR plus the bitmap
     * name; any other type yields an empty string.
     */
    private String getFilterConfigString(FilterConfig filterConfig) {
        if (filterConfig instanceof FilterCurveConfig) {
            return filterConfig.getConfig();
        } else if (filterConfig instanceof FilterLutConfig) {
            return CommonConstants.LUT_DIR + filterConfig.getNameBitmap();
        }
        return "";
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Records the filter both in the field and in the view model, which keeps it across activity
     * recreation, then pushes the config string and intensity to the GL view.
     */
    private void applyFilter(FilterConfig filterConfig) {
        currentFilterConfig = filterConfig;
        viewModel.setFilterConfig(filterConfig);
        binding.progressBar.setVisibility(View.VISIBLE);
        String filterString = getFilterConfigString(currentFilterConfig);
        binding.glView.setFilterWithConfig(filterString);
        binding.glView.setFilterIntensity(filterConfig.intensity);
    }

    private void closeFilterEditorIfShowing() {
        if (filterEditor.isPanelShown()) {
            filterEditor.hidePanel();
        }
    }

    private void setupSurfaceCallback() {
        // The dialog is kept in the field so dismissProgressDialog and onDestroy can close it, and
        // it is also passed on as a local, so the loading path still dismisses this dialog even if
        // a save later replaces the field.
        Dialog localProgressDialog = ProgressDialogBuilder.with(this)
                .setMessage(R.string.loading)
                .show();
        progressDialog = localProgressDialog;
        Handler localHandler = new Handler(getMainLooper());
        // Loading is deferred until the view reports that its surface has been created.
        binding.glView.setSurfaceCreatedCallback(() -> configureDisplayAndLoad(localProgressDialog, localHandler));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        filterEditor = (FragmentFilterEditor) getSupportFragmentManager()
                .findFragmentById(R.id.ffe_filters_editor);

        binding.imageThird.setOnTouchListener(this::onPreviewTouch);
        binding.imageFirst.setOnClickListener(this::onSaveClicked);
        binding.imageSecond.setOnClickListener(this::onBackClicked);
    }

    private void loadSourceBitmap(Dialog localProgressDialog, Handler localHandler) {
        try {
            // The bitmap is scaled down to fit within 1024x1024 while keeping its aspect ratio, so
            // a 4000x3000 photo arrives at about 1024x768; skipping both caches makes every open
            // decode the file afresh.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap()
                    .apply(RequestOptions.overrideOf(1024, 1024).downsample(DownsampleStrategy.CENTER_INSIDE))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);

            // get() blocks until Glide finishes, which is why this method runs on the executor
            // thread rather than the main thread.
            sourceBitmap = requestBuilder.load(imagePath).submit().get();

            // On an invalid result, the dialog is dismissed through the main-looper handler and
            // the activity closes without setting a result.
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                logEvent("unexpected_event", SimplePhotoEditorActivity.class.getName(), "invalid bitmap");
                localHandler.post(localProgressDialog::dismiss);
                finish();
                return;
            }

            // The smaller copy used for thumbnails and previews is derived only after the full
            // bitmap is known to be valid.
            thumbnailSourceBitmap = BitmapScaler.getInstance(getApplicationContext()).scale(sourceBitmap);
            // The view and the dialog are touched only after switching back to the UI thread.
            runOnUiThread(() -> applySourceBitmap(localProgressDialog));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            logEvent("unexpected_event", SimplePhotoEditorActivity.class.getName(), "interrupt exception");
            localHandler.post(localProgressDialog::dismiss);
            finish();
        }
    }

    private void configureDisplayAndLoad(Dialog localProgressDialog, Handler localHandler) {
        binding.glView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);

        // shutdown stops new tasks from being submitted but lets the queued load finish, after
        // which the worker thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> loadSourceBitmap(localProgressDialog, localHandler));
        executor.shutdown();
    }

    /**
     * This runs on the UI thread; it restores a filter left in the view model, for example after
     * rotation, and then closes the filter panel if it is open.
     */
    private void applySourceBitmap(Dialog localProgressDialog) {
        binding.glView.setImageBitmap(sourceBitmap);

        if (viewModel.getFilterConfig() != null) {
            applyFilter(viewModel.getFilterConfig());
        }

        closeFilterEditorIfShowing();
        localProgressDialog.dismiss();
    }

    /**
     * Press calls glView.setFilterShown(false), and release or cancel calls setFilterShown(true).
     * Returning true on ACTION_DOWN is needed so the matching UP or CANCEL is delivered to this
     * listener.
     */
    private boolean onPreviewTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                binding.glView.setFilterShown(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                binding.glView.setFilterShown(true);
                return true;
        }
        // Other actions, such as ACTION_MOVE, are not consumed.
        return false;
    }

    private void showNullBitmapError() {
        Toast.makeText(SimplePhotoEditorActivity.this, R.string.error_null_bitmap, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    private void showSaveError() {
        Toast.makeText(SimplePhotoEditorActivity.this, R.string.save_file_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the save executor thread, so every UI effect is posted through localHandler, which
     * runs on the main looper.
     */
    private void saveBitmapAndFinish(Bitmap bitmap, Handler localHandler) {
        try {
            // A null result ends here without a later dismiss post, because showNullBitmapError
            // closes the dialog itself.
            if (bitmap == null) {
                localHandler.post(this::showNullBitmapError);
                return;
            }

            File outputFile = LutFileManager.saveBitmap(this, bitmap);

            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_PATH, outputFile.getPath());
            // The caller receives RESULT_OK together with the written file's path under
            // EXTRA_PATH.
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (IOException e) {
            localHandler.post(this::showSaveError);
            e.printStackTrace();
            logEvent("catch_event", SimplePhotoEditorActivity.class.getName(), e.getMessage());
        }

        // Reached after both a successful save and an IOException, so the saving dialog is closed
        // either way.
        localHandler.post(this::dismissProgressDialog);
    }

    private void saveBitmapAsync(Bitmap bitmap) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler localHandler = new Handler(getMainLooper());

        executor.submit(() -> saveBitmapAndFinish(bitmap, localHandler));
        executor.shutdown();
    }

    private void onSaveClicked(View view) {
        progressDialog = ProgressDialogBuilder.with(this)
                .setMessage(R.string.saving)
                .show();

        // The GL view hands over the filtered bitmap through this callback, and the save is then
        // moved off to a worker thread.
        binding.glView.getResultBitmap(bitmap -> saveBitmapAsync(bitmap));
    }

    private void onBackClicked(View view) {
        SimplePhotoEditorActivity.this.onBackPressed();
    }

    /**
     * Padding is set only in landscape, where the bars and cutout on the right and bottom are
     * cleared; in portrait the view's padding is left unchanged.
     */
    private WindowInsetsCompat applyWindowInsets(View bottomMarginView, WindowInsetsCompat insets) {
        Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomMarginView.setPadding(0, 0, sysBars.right, sysBars.bottom);
        }
        return insets;
    }

    @Override
    public Bitmap renderPreview(String nameLUTFilter) {
        String lutConfig = CommonConstants.LUT_DIR + nameLUTFilter;
        Bitmap bitmap = CGENativeLibrary.filterImage_MultipleEffects(thumbnailSourceBitmap, lutConfig, 1.0f);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MainLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the app bar on the left, top and right for system bars and cutouts, leaving its
        // bottom edge flush with the content.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, (v, insets) -> {
            Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(sysBars.left, sysBars.top, sysBars.right, 0);
            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(binding.frameLayout, (v, insets) -> applyWindowInsets(v, insets));

        readImagePathFromIntent();
        bindListeners();
        setupSurfaceCallback();
        // The view model is scoped to this activity, so a filter saved in it is still there when a
        // recreated activity loads its image.
        viewModel = new ViewModelProvider(this).get(AnimationAssist.class);
        currentFilterConfig = viewModel.getFilterConfig();
    }


    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before teardown; the static native callback and the surface
        // callback are cleared before the GL view is released.
        if (lutLoadingDialog != null && lutLoadingDialog.isShowing()) {
            lutLoadingDialog.dismiss();
        }

        dismissProgressDialog();
        CGENativeLibrary.setLoadImageCallback(null, null);
        binding.glView.setSurfaceCreatedCallback(null);
        binding.glView.release();
        super.onDestroy();
    }

    @Override
    public List<Bitmap> generateThumbnails(List<FilterConfig> listFilterConfig) {
        List<Bitmap> listFilterBitmap = new ArrayList<>();


        Bitmap bitmap = thumbnailSourceBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            logEvent("unexpected_event", SimplePhotoEditorActivity.class.getName(), "Thumbnails is null or recycled");
            return listFilterBitmap;
        }

        if (thumbnailsReady) {
            return thumbnails;
        }
        thumbnails.clear();
        for (int i = 0; i < listFilterConfig.size() && !bitmap.isRecycled(); i += 1) {
            // The config is chosen by whether a bitmap name is present rather than by type, so a
            // config with a name uses the LUT path and one without it uses its raw config string.
            String config = TextUtils.isEmpty(listFilterConfig.get(i).getNameBitmap())
                    ? listFilterConfig.get(i).getConfig()
                    : CommonConstants.LUT_DIR + listFilterConfig.get(i).getNameBitmap();

            // A LUT that has not been downloaded gets a null placeholder, which keeps thumbnail
            // indices aligned with the filter list.
            if (listFilterConfig.get(i) instanceof FilterLutConfig) {
                if (!LutFileManager.isDownloaded(this, listFilterConfig.get(i))) {
                    thumbnails.add(null);
                    continue;
                }
            }

            try {
                Bitmap filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, 1.0f);
                thumbnails.add(filteredBitmap);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                thumbnails.add(null);
            }
        }
        thumbnailsReady = true;
        return thumbnails;
    }

    @Override
    public void onIntensityChanged(int intensity) {
        // The slider value is mapped to the range 0 to 1, so 75 becomes 0.75; this relies on
        // currentFilterConfig having been set in onCreate or by applyFilter.
        float intensity01 = intensity / 100f;
        viewModel.setIntensity(intensity01);
        currentFilterConfig.setIntensity(intensity01, true, binding.glView);
    }

    @Override
    public void onFilterSelected(FilterConfig filterConfig, int index) {
        // Check if filterConfig is FilterCurveConfig => set filterConfig to glView
        if (filterConfig instanceof FilterCurveConfig) {
            applyFilter(filterConfig);
        }
        // Check if filterConfig is FilterLutConfig => apply it if already downloaded, otherwise download it with progress
        else if (filterConfig instanceof FilterLutConfig) {

                // Filters already stored locally are applied at once; otherwise a download starts
                // with a progress dialog.
                if (LutFileManager.isDownloaded(this, filterConfig)) {
                    applyFilter(filterConfig);
                    return;
                }

                lutLoadingDialog = new LoadingDialog(this);
                LutFileManager.download(this, filterConfig, new FilterLoadCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            Toast.makeText(SimplePhotoEditorActivity.this, R.string.download_complete, Toast.LENGTH_SHORT).show();
                        }
                        lutLoadingDialog.showComplete();
                    }

                    @Override
                    public void onProgress(int progress) {
                        lutLoadingDialog.setProgress(progress);
                    }

                    @Override
                    public void onStart() {
                        lutLoadingDialog.show();
                        lutLoadingDialog.setThumbnail(filterConfig.getThumbnail());
                        lutLoadingDialog.startAnimation();
                    }

                    @Override
                    public void onFinish() {
                        // The dialog is closed only while it is showing and the activity is still
                        // alive, which avoids touching a window that belongs to a closing
                        // activity.
                        if (lutLoadingDialog.isShowing() && !SimplePhotoEditorActivity.this.isFinishing() && !SimplePhotoEditorActivity.this.isDestroyed()) {
                            lutLoadingDialog.stopAnimation();
                            lutLoadingDialog.dismiss();
                        }
                        // Once the download finishes, the selection is marked in the editor and
                        // the filter is applied.
                        filterEditor.setSelectedPosition(index);
                        applyFilter(filterConfig);
                    }
                });
        }
    }


}
