/*
 * Shows saved cut-outs as a three-column grid. loadCutOuts reads the shared save folder on a
 * background thread and keeps files whose path contains "_Cut_", newest first, in cutOutList,
 * which the adapter reads. It then returns to the UI thread to refresh the grid and swap the
 * progress bar for it. Tapping a cell opens PreviewCutOutActivity for that path, and a RESULT_OK
 * reply triggers a fresh load so changes made there show up here.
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

public class ListCutOutActivity extends BaseActivity implements AlbumAdapter.OnItemClickListener {
  /**
   * Request code for the preview launch; onActivityResult reloads only for results tagged with it.
   */
  public static final int PREVIEW_REQUEST_CODE = 1000;
  private static final int SPAN_COUNT = 3;
  private AlbumAdapter adapter;
  /**
   * Handed to the adapter by reference in onCreate, so loads clear and refill this same list;
   * assigning a new list would leave the adapter showing the old one.
   */
  private List<AlbumItem> cutOutList = new ArrayList<>();
  private ProgressBar progressBar;
  private RecyclerView recyclerView;

  private void showList() {
    progressBar.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Clears the list and shows the spinner first, then does the file work off the UI thread; only
   * the adapter notify and the view swap run on the UI thread.
   */
  private void loadCutOuts() {
    cutOutList.clear();
    showProgress();
    new Thread() {
      @Override
      public void run() {
        Storage storage = new Storage(getApplicationContext());
        // Initialise the save folder if needed
        if (StorageHelper.saveFolder == null) {
          StorageHelper.initSaveFolder();
        }

        List < File > files = storage.z(StorageHelper.saveFolder.getPath());
        // Sorting is skipped for an empty list; the comparator compares o2 to o1, so a file
        // modified at 200 ms sorts before one modified at 100 ms.
        if (files.size() > 0) {
          // newest first
          Collections.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
        }
        for (int i = 0; i < files.size(); i++) {
          // The exists check drops entries that are gone by now; the match is on the full path,
          // not just the file name.
          File file = files.get(i);
          // cut-outs are marked by "_Cut_" in their path
          if (file.exists() && (file.getPath().contains("_Cut_"))) {
            AlbumItem album = new AlbumItem(file.getName(), file.getPath());
            cutOutList.add(album);
          }
        }
        // Views and adapter notifications must be touched on the UI thread, so the refresh is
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
      actionBar.y0(R.string.title_cut_outs);
    }
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
  }

  @Override
  public void onItemClick(int position) {
    // The "from_list" tag makes the preview open at the tapped path instead of jumping to the last
    // item.
    Intent intent = new Intent(ListCutOutActivity.this, PreviewCutOutActivity.class);
    intent.putExtra("from_key", "from_list");
    intent.putExtra("PREVIEW_PATH", cutOutList.get(position).path);
    startActivityForResult(intent, PREVIEW_REQUEST_CODE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK reloads; the preview sets it when going back and when its last cut-out is
    // deleted.
    if (requestCode == PREVIEW_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        loadCutOuts();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_album);
    setupToolbar();
    progressBar = findViewById(R.id.progress_bar);
    recyclerView = findViewById(R.id.recycler_view);
    adapter = new AlbumAdapter(this, cutOutList);
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
    // Runs after the adapter is attached, because the worker's callback notifies that adapter.
    loadCutOuts();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow is routed to the back action.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
