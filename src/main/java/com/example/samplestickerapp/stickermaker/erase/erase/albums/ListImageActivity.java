/*
 * Shows the saved images that are not cut-outs as a three-column grid. loadImages reads the shared
 * save folder on a background thread and keeps existing files whose path lacks "_Cut_", newest
 * first, in imageList. It then refreshes the adapter and hides the progress bar on the UI thread.
 * Tapping a cell opens PreviewImageActivity with the tapped path, and a RESULT_OK reply triggers a
 * fresh load.
 */
package com.example.samplestickerapp.stickermaker.erase.erase.albums;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.samplestickerapp.stickermaker.erase.erase.BaseActivity;
import com.example.samplestickerapp.stickermaker.erase.erase.StorageHelper;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eraser.R;

public class ListImageActivity extends BaseActivity implements AlbumAdapter.OnItemClickListener {
  public static final int PREVIEW_REQUEST_CODE = 1000;
  private static final int SPAN_COUNT = 3;
  private AlbumAdapter adapter;
  /**
   * Handed to the adapter once in onCreate, so every load must clear and refill this same list
   * rather than replace it.
   */
  private List<AlbumItem> imageList = new ArrayList<>();
  private ProgressBar progressBar;
  private RecyclerView recyclerView;

  private void showList() {
    progressBar.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the spinner before starting the worker so the grid stays hidden while imageList is
   * rebuilt.
   */
  private void loadImages() {
    imageList.clear();
    showProgress();
    new Thread() {
      @Override
      public void run() {
        Storage storage = new Storage(getApplicationContext());
        // Initialise the save folder if needed
        if (StorageHelper.saveFolder == null) {
          StorageHelper.initSaveFolder();
        }

        List <File> files = storage.z(StorageHelper.saveFolder.getPath());
        // Sorting is skipped for an empty list; comparing o2 to o1 puts a file modified at 200 ms
        // ahead of one modified at 100 ms.
        if (files.size() > 0) {
          // newest first
          Collections.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
        }
        for (int i = 0; i < files.size(); i++) {
          // Negated test: each existing file without "_Cut_" in its full path is kept, so this
          // list and the cut-out list split the folder between them.
          File file = files.get(i);
          // everything that is not a cut-out
          if (file.exists() && !(file.getPath().contains("_Cut_"))) {
            AlbumItem album = new AlbumItem(file.getName(), file.getPath());
            imageList.add(album);
          }
        }
        // Adapter notification and visibility changes must happen on the UI thread, so they are
        // posted there.
        runOnUiThread(() -> {
          adapter.notifyDataSetChanged();
          showList();
        });
      }
    }.start();
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.X(true);
      actionBar.c0(true);
      actionBar.y0(R.string.title_images);
    }
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
  }

  @Override
  public void onItemClick(int position) {
    Intent intent = new Intent(ListImageActivity.this, PreviewImageActivity.class);
    // The "from_list" tag tells the preview to open at the passed path.
    intent.putExtra("from_key", "from_list");
    intent.putExtra("PREVIEW_PATH", imageList.get(position).path);
    startActivityForResult(intent, PREVIEW_REQUEST_CODE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_album);
    setupToolbar();
    progressBar = findViewById(R.id.progress_bar);
    recyclerView = findViewById(R.id.recycler_view);
    adapter = new AlbumAdapter(this, imageList);
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
    // Runs after the adapter is attached, because the worker's callback notifies it.
    loadImages();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Reloads only for this screen's preview request and only when it returned RESULT_OK.
    if (requestCode == PREVIEW_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        loadImages();
      }
    }
  }
}
