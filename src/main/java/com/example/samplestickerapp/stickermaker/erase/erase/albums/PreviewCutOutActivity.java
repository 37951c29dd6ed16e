/*
 * Pages through saved cut-outs full screen and lets the user delete, share, inspect or re-edit the
 * one shown. onCreate reads the "from_key" extra: "from_list" opens at the passed path,
 * "from_camera" opens at the last item. A worker thread runs loadCutOuts to fill cutOutList,
 * newest first, and previewIndex; showLoaded then sets the pager position on the UI thread and
 * reveals either the controls or the empty text. Back returns RESULT_OK to the list, or opens
 * ListImageActivity when started from the camera.
 */
package com.example.samplestickerapp.stickermaker.erase.erase.albums;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.example.samplestickerapp.stickermaker.erase.erase.BaseActivity;
import com.example.samplestickerapp.stickermaker.erase.erase.EraserActivity;
import com.example.samplestickerapp.stickermaker.erase.erase.StorageHelper;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eraser.R;

public class PreviewCutOutActivity extends BaseActivity implements View.OnClickListener {
  public static final String TAG = "PreviewCutOutActivity";
  /**
   * Final and shared with PreviewPagerAdapter, so deletions and reloads edit it in place and then
   * notify the adapter.
   */
  private final List<AlbumItem> cutOutList = new ArrayList<>();
  private ImageView deleteButton;
  private TextView emptyText;
  private String fromSource;
  private ImageView menuButton;
  private PreviewPagerAdapter pagerAdapter;
  private ProgressBar progressBar;
  /**
   * Position of previewPath within cutOutList, set by loadCutOuts; keeps its earlier value (0 at
   * first) when the path is not found.
   */
  private int previewIndex;
  private String previewPath;
  private ImageView shareButton;
  private ViewPager viewPager;

  /**
   * Deletes the file on the current page, asks the media scanner to rescan its path, drops it from
   * the list and refreshes the pager; when the last cut-out goes, it finishes with RESULT_OK so
   * the list screen reloads.
   */
  private void deleteCurrent() {
    int currentIndex = viewPager.getCurrentItem();
    // Skips when the current page index is past the list end, for example index 2 with only two
    // items.
    if (cutOutList != null && cutOutList.size() > currentIndex) {
      File file = new File(cutOutList.get(currentIndex).path);
      // Nothing is removed from the list if the file is already gone.
      if (file.exists()) {
        file.delete();
        // The broadcast reads the path from the list entry, so it has to come before that entry is
        // removed.
        PreviewCutOutActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + cutOutList.get(currentIndex).path)));
        cutOutList.remove(currentIndex);
        pagerAdapter.notifyDataSetChanged();
        if (cutOutList.size() == 0) {
          setResult(RESULT_OK);
          finish();
        }
      }
    }
  }

  /**
   * Runs on the worker thread. Unlike the list screens it does not initialise the save folder, so
   * a null folder leaves the list empty and the empty text is shown.
   */
  private void loadCutOuts() {
    cutOutList.clear();
    Storage storage = new Storage(
        getApplicationContext());
    if (StorageHelper.saveFolder == null) {
      return;
    }

    List <File> files = storage.z(
        StorageHelper.saveFolder.getPath());
    if (files.size() > 0) {
      // newest first
      Collections.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
    }
    // index counts only kept cut-outs, so previewIndex is a position in cutOutList, not in files:
    // a match that is the third "_Cut_" file, coming after two other files, gives previewIndex 2.
    int index = 0;
    for (int i = 0; i < files.size(); i++) {
      File file = files.get(i);
      if (file.exists() && (file.getPath().contains("_Cut_"))) {
        AlbumItem album = new AlbumItem(file.getName(), file.getPath());
        cutOutList.add(album);
        if (file.getPath().equals(previewPath)) {
          previewIndex = index;
        }
        index++;
      }
    }
  }

  /**
   * Hides every control and shows the spinner before loading, so no button can act on a half-built
   * list; showLast picks the last page instead of previewIndex.
   */
  private void loadAndShowPreview(final boolean showLast) {
    viewPager.setVisibility(View.GONE);
    deleteButton.setVisibility(View.GONE);
    shareButton.setVisibility(View.GONE);
    menuButton.setVisibility(View.GONE);
    emptyText.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    new Thread() {
      @Override
      public void run() {
        loadCutOuts();
        runOnUiThread(() -> showLoaded(showLast));
      }

      private void showLoaded(boolean showLast) {
        if (cutOutList.size() == 0) {
          emptyText.setVisibility(View.VISIBLE);
        } else {
          pagerAdapter.notifyDataSetChanged();
          if (showLast) {
            viewPager.setCurrentItem(cutOutList.size() - 1);
          } else {
            // Clamps previewIndex to the last page: with 3 cut-outs and an index of 5, the pager
            // opens at 2.
            viewPager.setCurrentItem(previewIndex > cutOutList.size() - 1 ? cutOutList.size() - 1 : previewIndex);
          }
          viewPager.setVisibility(View.VISIBLE);
          deleteButton.setVisibility(View.VISIBLE);
          shareButton.setVisibility(View.VISIBLE);
          menuButton.setVisibility(View.VISIBLE);
        }
        // The spinner is hidden in both the empty and the non-empty case.
        progressBar.setVisibility(View.GONE);
      }
    }.start();
  }

  private void bindViews() {
    viewPager = findViewById(R.id.view_pager);
    progressBar = findViewById(R.id.progress_bar);
    deleteButton = findViewById(R.id.iv_delete);
    shareButton = findViewById(R.id.iv_share);
    menuButton = findViewById(R.id.iv_more);
    emptyText = findViewById(R.id.tv_empty);
  }

  /**
   * Both actions use the current pager position; returning true marks every item as handled.
   */
  private boolean onMenuItemSelected(MenuItem menuItem) {
    int id = menuItem.getItemId();
    if (id == R.id.action_details) {
      showDetailsDialog();
    }
    if (id == R.id.action_erase) {
      Intent intent = new Intent(this, EraserActivity.class);
      int index = viewPager.getCurrentItem();
      // Opens the eraser on the shown file, passed as a file Uri in the intent data.
      intent.setData(Uri.fromFile(new File(cutOutList.get(index).path)));
      startActivity(intent);
    }
    return true;
  }

  private void showPopupMenu() {
    PopupMenu popupMenu = new PopupMenu(getApplicationContext(), menuButton);
    popupMenu.getMenuInflater().inflate(R.menu.menu_preview, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
    popupMenu.show();
  }

  private void setListeners() {
    deleteButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    menuButton.setOnClickListener(this);
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.X(true);
      actionBar.c0(false);
    }
  }

  /**
   * Shares the current file as a content Uri with read permission granted, and starts the chooser
   * only if some app resolves ACTION_SEND.
   */
  private void shareImage() {
    if (cutOutList.size() > viewPager.getCurrentItem()) {
      File file = new File(cutOutList.get(viewPager.getCurrentItem()).path);
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/jpeg");
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The authority must match a FileProvider declared for the app, or getUriForFile throws.
      Uri photoURI = FileProvider.getUriForFile(this, "com.example.photoapp.provider", file);
      intent.putExtra(Intent.EXTRA_STREAM, photoURI);
      intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
      intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message) + "\n https://play.google.com/store/apps/details?id=com.example.photoapp");
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(Intent.createChooser(intent, "Share"));
      }
    }
  }

  private void showDetailsDialog() {
    DetailsDialog dialogBuilder = new DetailsDialog(this);
    dialogBuilder.setPath(cutOutList.get(viewPager.getCurrentItem()).path);
    dialogBuilder.show();
  }

  @Override
  public void onBackPressed() {
    // From the camera, back opens the image list; from the list, RESULT_OK makes the list screen
    // reload.
    if (fromSource.equals("from_camera")) {
      startActivity(new Intent(this, ListImageActivity.class));
      finish();
    } else {
      setResult(Activity.RESULT_OK);
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Deletion happens only through this confirmation dialog, which cannot be cancelled, so the
    // user must pick one of its buttons.
    if (id == R.id.iv_delete) {
      // the negative button confirms the deletion
      new AlertDialog.Builder(this)
          .setMessage(R.string.delete_confirm_message)
          .setNegativeButton(R.string.delete, (dialogInterface, i) -> {
            deleteCurrent();
          })
          .setPositiveButton(R.string.cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();
          })
          .setCancelable(false)
          .show();
    } else if (id == R.id.iv_share) {
      shareImage();
    } else if (id == R.id.iv_more) {
      showPopupMenu();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview);
    setupToolbar();
    bindViews();
    setListeners();
    pagerAdapter = new PreviewPagerAdapter(this, cutOutList, true);
    viewPager.setAdapter(pagerAdapter);

    fromSource = getIntent().getStringExtra("from_key");
    // Only these two sources start a load; any other value starts no load.
    if (fromSource.equals("from_list")) {
      previewPath = getIntent().getStringExtra("PREVIEW_PATH");
      loadAndShowPreview(false);
    } else if (fromSource.equals("from_camera")) {
      loadAndShowPreview(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow goes through onBackPressed so that it sets the same result or opens the same
    // screen as the back key.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
