/*
 * Lets the user pick several photos from device albums, up to a limit passed in the launching
 * intent. onCreate inflates the binding, then initData puts the limit into the SelectionManager
 * singleton, initViews builds a 4-column grid and starts album loading on a background thread, and
 * initListeners wires the buttons and adapter callbacks. When loading finishes, onAlbumsLoaded
 * runs on the UI thread, fills the grid with the first folder and builds the folder popup.
 * Confirming with fewer than the maximum shows a dialog first; otherwise the selection manager's
 * clear is called and RESULT_OK is returned.
 */
package com.solvenor.storymaker.animatedstory.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.adapter.PhotoPickAdapter;
import com.solvenor.storymaker.animatedstory.bean.album.AlbumFolder;
import com.solvenor.storymaker.animatedstory.dialog.PhotoLimitDialog;
import com.solvenor.storymaker.animatedstory.manager.SelectionManager;
import com.solvenor.storymaker.animatedstory.util.AlbumLoader;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.animatedstory.util.ToastUtil;
import com.solvenor.storymaker.animatedstory.view.AlbumFolderPopup;

import databinding.ActivityMultiSelectAlbumBinding;
import com.esafirm.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class MultiSelectAlbumActivity extends BaseActivity {
    private static final String TAG = "MultiSelect";

    public ActivityMultiSelectAlbumBinding binding;
    private int maxCount;
    private PhotoPickAdapter photoAdapter;
    private PhotoLimitDialog limitDialog;
    @Nullable
    private AlbumFolderPopup folderPopup;
    private List<AlbumFolder> albumFolders;
    private GridLayoutManager gridLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMultiSelectAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        // A missing extra yields 0, which triggers finish(). finish() only schedules the close, so
        // execution continues past it and the rest of setup still runs with a limit of 0.
        maxCount = getIntent().getIntExtra("maxCount", 0);
        Log.e(TAG, "initData: " + maxCount);
        if (maxCount == 0) {
            finish();
        }
        // onConfirmClick reads this value back through getMaxCount.
        SelectionManager.getInstance().setMaxCount(maxCount);

    }

    private void initViews() {
        updateCountText(0);

        // The placeholder "ALL" folder is a fresh AlbumFolder whose photo list starts empty, so
        // the grid shows nothing until loadAlbums completes.
        List<AlbumFolder> albums = new ArrayList<>();
        albums.add(new AlbumFolder("ALL"));
        // This list is filled in place by AlbumLoader.load on the worker thread.
        albumFolders = new ArrayList<>();

        gridLayoutManager = new GridLayoutManager(this, 4);
        photoAdapter = new PhotoPickAdapter(this, albums.get(0).getPhotos());
        binding.rvPhotos.setHasFixedSize(true);
        // The span count of 4 here must match the GridLayoutManager's 4 columns.
        binding.rvPhotos.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dpToPx(2.0f), false));
        binding.rvPhotos.setLayoutManager(gridLayoutManager);
        binding.rvPhotos.setAdapter(photoAdapter);
        // A selection already held in the singleton shows the Done button straight away.
        if (SelectionManager.getInstance().getSelectedCount() > 0) {
            binding.btnDone.setVisibility(View.VISIBLE);
        } else {
            binding.btnDone.setVisibility(View.INVISIBLE);
        }
        // Loading runs off the UI thread; loadAlbums hands the result back through runOnUiThread.
        ThreadUtils.execute(this::loadAlbums);
    }

    private void initListeners() {
        binding.btnBack.setOnClickListener(this::onCloseClick);
        binding.btnDone.setOnClickListener(this::onConfirmClick);
        binding.tvAlbumName.setOnClickListener(this::onFolderSpinnerClick);
        photoAdapter.setOnSelectionChangeListener(new PhotoPickAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                int count = SelectionManager.getInstance().getSelectedCount();
                if (count > 0) {
                    binding.btnDone.setVisibility(View.VISIBLE);
                } else {
                    binding.btnDone.setVisibility(View.INVISIBLE);
                }
                updateCountText(count);
            }

            @Override
            public void onLimitReached() {
                ToastUtil.show(getString(R.string.photo_limit_hint));
            }
        });
    }

    /**
     * Called only from onAlbumsLoaded, so folderPopup stays null until albums are loaded, and
     * onFolderSpinnerClick ignores taps until then.
     */
    private void initFolderPopup() {
        folderPopup = new AlbumFolderPopup(this);
        folderPopup.attach(binding.tvAlbumName);
        folderPopup.setOnFolderSelectedListener((folderName, photos) -> onFolderSelected(folderName, photos));

    }

    /**
     * Created lazily and reused. Its callback is confirmAndFinish, so confirming in the dialog
     * finishes even with fewer than the maximum selected.
     */
    public PhotoLimitDialog getLimitDialog() {
        if (limitDialog == null) {
            limitDialog = new PhotoLimitDialog(this, () -> confirmAndFinish());
        }
        return limitDialog;
    }


    /**
     * For example, currentCount 3 and maxCount 10 shows "3/10" with only "10" in bold. setText
     * replaces any earlier text, and append keeps the bold span.
     */
    private void updateCountText(int currentCount) {
        String maxText = String.valueOf(maxCount);
        SpannableString maxSpannable = new SpannableString(maxText);
        maxSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, maxText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvCount.setText(currentCount + "/");
        binding.tvCount.append(maxSpannable);


    }

    /**
     * folderPopup is non-null here, because this listener is only registered inside
     * initFolderPopup.
     */
    private void onFolderSelected(String folderName, List photos) {
        photoAdapter.updatePhotos(photos);
        binding.tvAlbumName.setText(folderName);
        folderPopup.dismiss();
    }

    private void onConfirmClick(android.view.View view) {
        // With a maximum of 10, selecting 7 shows the limit dialog; selecting 10 finishes
        // directly.
        if (SelectionManager.getInstance().getSelectedCount() < SelectionManager.getInstance().getMaxCount()) {
            getLimitDialog().show();
        } else {
            confirmAndFinish();
        }
    }

    /**
     * Returns Unit so it can serve as the dialog's callback lambda. The result Intent carries no
     * extras.
     */
    private Unit confirmAndFinish() {
        SelectionManager.getInstance().clear();
        setResult(RESULT_OK, new Intent());
        finish();
        return Unit.INSTANCE;
    }

    private void onFolderSpinnerClick(android.view.View view) {
        if (folderPopup != null) {
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.showAsDropDown(binding.topBar);
            }
        }
    }

    private void onAlbumsLoaded() {
        // The activity may have been closed while albums were loading, so its views are left
        // untouched.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Update adapter with first album
        photoAdapter.updatePhotos(albumFolders.get(0).getPhotos());

        // Initialize folder popup
        initFolderPopup();
        if (folderPopup != null) {
            folderPopup.updateFolders(albumFolders);
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void loadAlbums() {
        // The worker thread writes albumFolders, and the UI thread reads it only after this post.
        AlbumLoader.load(this, albumFolders);
        runOnUiThread(this::onAlbumsLoaded);
    }
}
