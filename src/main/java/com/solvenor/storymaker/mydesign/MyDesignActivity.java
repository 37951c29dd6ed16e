/*
 * Shows the saved designs of one folder under the app's root folder as a two-column grid, newest
 * first, and lets the user open, multi-select, delete or share them. The folder name comes from
 * the FOLDER_NAME intent extra. On each onStart a background task reloads the list and hands it to
 * MyDesignAdapter. A long press enters selection mode, which the activity tracks in its own
 * selectionMode flag and mirrors into the adapter and the toolbar. The cancel icon, system back,
 * deleting, and a reported selection count of zero all leave that mode through the same three
 * steps.
 */
package com.solvenor.storymaker.mydesign;

import a.a0.e_2;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.base.BaseActivity;
import com.solvenor.storymaker.utils.FileUtils;
import com.solvenor.storymaker.templatedesigner.StoryDesignActivity;
import com.solvenor.storymaker.templateuse.TemplateUseActivity;
import com.solvenor.storymaker.wiget.ChoiceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Activity hiển thị thông tin của dự án đã lưu
 */
public class MyDesignActivity extends BaseActivity {

    /**
     * Filled by MyDesignActivity_ViewBinding when ButterKnife.bind runs in onCreate; all of them
     * are null before that.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_empty_message)
    ConstraintLayout layout_message;
    @BindView(R.id.ln_action)
    LinearLayout lnAction;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.layout_toolbar)
    ConstraintLayout layout_toolbar;
    @BindView(R.id.imgSelect)
    ImageView imgSelect;
    @BindView(R.id.imgRemove)
    ImageView imgRemove;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    /**
     * Intent extra key naming the subfolder of the root folder to list. The value "design_file"
     * makes item taps offer an edit-or-use choice.
     */
    public static final String FOLDER_NAME = "folder_name";

    private MyDesignAdapter adapter;
    /**
     * The activity's copy of the selection state. Each change to it is followed by updateToolbar
     * and adapter.setSelectMode with the same value, so all three stay in step.
     */
    private boolean selectionMode;
    private String folderName;

    /**
     * Backing list for the adapter. After each load it is refilled in place and passed to setItems
     * again.
     */
    private List<DesignFile> files = new ArrayList<>();

    /**
     * Creates the adapter with a Glide request manager tied to this activity and routes its taps,
     * long presses and count changes to the screen.
     */
    private void setupAdapter() {
        adapter = new MyDesignAdapter(this, Glide.with(this));
        adapter.setItems(files);
        adapter.setListener(new MyDesignAdapter.SelectionListener() {
            @Override
            public void onItemClick(int position, DesignFile item) {
                // In selection mode a tap toggles the item and refreshes only that cell's check
                // mark. The holder is null when that position has no laid-out view, and then the
                // refresh is skipped.
                if (adapter.isSelectMode()) {
                    adapter.toggleSelection(position);
                    MyDesignAdapter.MyFileViewHolder holder = (MyDesignAdapter.MyFileViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        holder.refreshCheck();
                    }
                    return;
                }
                // Items in the "design_file" folder offer a choice between editing in
                // StoryDesignActivity and using in TemplateUseActivity. Other folders open
                // TemplateUseActivity directly. Both routes pass the design's path as
                // "design_file_path".
                if (folderName.equals("design_file")) {
                    ChoiceDialog.with(MyDesignActivity.this)
                            .setOnEditClickListener(view -> {
                                Intent intent = new Intent(MyDesignActivity.this, StoryDesignActivity.class);
                                intent.putExtra("design_file_path", item.getPath());
                                startActivity(intent);
                            })
                            .setOnUseClickListener(view -> {
                                Intent intent = new Intent(MyDesignActivity.this, TemplateUseActivity.class);
                                intent.putExtra("design_file_path", item.getPath());
                                startActivity(intent);
                            })
                            .show();

                } else {
                    Intent intent = new Intent(MyDesignActivity.this, TemplateUseActivity.class);
                    intent.putExtra("design_file_path", item.getPath());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position, DesignFile item) {
                // The first long press enters selection mode; later ones only add the pressed
                // item.
                if (!selectionMode) {
                    selectionMode = true;
                    updateToolbar(selectionMode);
                    adapter.setSelectMode(selectionMode);
                }
                adapter.selectItem(position);
            }

            @Override
            public void onSelectionChanged(int size) {
                // A count of zero goes through onBackPressed, which leaves selection mode while it
                // is on. Any other count replaces the title, so 3 selected items show "3".
                if (size == 0) {
                    onBackPressed();
                } else {
                    tvTitle.setText(String.valueOf(size));
                }
            }
        });
        // Starts outside selection mode; onCreate then calls updateToolbar(false) to match.
        selectionMode = false;
    }

    private void setupRecyclerView() {
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The select-all icon's tag records which action the next tap performs. onSelectAllClick
        // compares against this tag, so it must be set before the first tap.
        imgSelect.setTag(R.drawable.ic_select_all);
    }

    /**
     * Rebuilds the toolbar layout for the given mode and animates the change. In selection mode
     * the back icon becomes a cancel icon. Leaving selection mode restores the back icon and the
     * default title, and resets the select-all icon and its tag.
     */
    private void updateToolbar(boolean selectionMode) {

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.c(layout_toolbar);
        if (selectionMode) {
            imgBack.setImageResource(R.drawable.ic_cancel);
            constraintSet.s(lnAction.getId(), View.VISIBLE);
            constraintSet.d(tvTitle.getId(), ConstraintSet.END);
            constraintSet.a(tvTitle.getId(), ConstraintSet.START, imgBack.getId(), ConstraintSet.END);
        } else {
            // Replaces the selection count shown while selecting.
            tvTitle.setText(R.string.my_photo);
            imgSelect.setImageResource(R.drawable.ic_select_all);
            // The tag is reset together with the icon, so the next selection mode starts with
            // select-all.
            imgSelect.setTag(R.drawable.ic_select_all);
            imgBack.setImageResource(R.drawable.ic_back);
            constraintSet.s(lnAction.getId(), View.GONE);
            constraintSet.d(tvTitle.getId(), ConstraintSet.START);
            constraintSet.d(tvTitle.getId(), ConstraintSet.END);
            constraintSet.a(tvTitle.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.a(tvTitle.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        }
        // beginDelayedTransition has to run before the layout change it animates, so it comes just
        // before the final call on layout_toolbar.
        TransitionManager.beginDelayedTransition(layout_toolbar, createToolbarTransition());
        constraintSet.a(layout_toolbar);
    }

    /**
     * Called after each load and after deletes, so the message shows whenever the grid has no
     * items.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            setEmptyMessageVisible(true);
        } else {
            setEmptyMessageVisible(false);
        }
    }

    private Transition createToolbarTransition() {
        final Transition transition = new e_2();
        // 200 ms, easing in and out.
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    /**
     * In selection mode this icon shows as cancel, so it leaves selection mode instead of closing
     * the screen.
     */
    @OnClick(R.id.imgBack)
    void onBackClick() {
        if (selectionMode) {
            selectionMode = false;
            updateToolbar(selectionMode);
            adapter.setSelectMode(selectionMode);
        } else {
            onBackPressed();
        }
    }

    /**
     * System back first leaves selection mode. Only outside that mode does it close the screen, by
     * calling finish directly instead of super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (selectionMode) {
            selectionMode = false;
            updateToolbar(selectionMode);
            adapter.setSelectMode(selectionMode);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind needs the content view set first, and setupRecyclerView needs the
        // adapter that setupAdapter creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        ButterKnife.bind(this);
        setupAdapter();
        setupRecyclerView();
        updateToolbar(false);
        // Read after setup; it is used only by onStart's load and by item taps, both of which come
        // later.
        folderName = getIntent().getStringExtra(FOLDER_NAME);
    }

    @OnClick(R.id.imgRemove)
    void onRemoveClick() {
        // The count comes from the selected items. Locale.US keeps the formatted number in ASCII
        // digits.
        String message = String.format(Locale.US, getResources().getString(R.string.delete_confirm_content_with_number), adapter.getSelectedItems().size());
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // getSelectedItems is read again when Delete is pressed, not when the dialog
                    // opened. Each file is deleted, announced to the media scanner and removed
                    // from the adapter.
                    for (DesignFile file : adapter.getSelectedItems()) {
                        FileUtils.delete(file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        adapter.removeItem(file);
                    }
                    // Then selection mode is left as in onBackPressed, and the empty message is
                    // refreshed in case every design was deleted.
                    selectionMode = false;
                    updateToolbar(selectionMode);
                    adapter.setSelectMode(selectionMode);
                    updateEmptyState();
                })
                .setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @OnClick(R.id.imgSelect)
    void onSelectAllClick() {
        // The tag, not the drawable, decides the action. With ic_select_all everything is selected
        // next; otherwise the selection is cleared. The icon and tag are swapped together so they
        // keep matching.
        if (imgSelect.getTag().equals(R.drawable.ic_select_all)) {
            adapter.selectAll();
            imgSelect.setImageResource(R.drawable.ic_un_selectall);
            imgSelect.setTag(R.drawable.ic_un_selectall);
        } else {
            adapter.clearSelection();
            imgSelect.setImageResource(R.drawable.ic_select_all);
            imgSelect.setTag(R.drawable.ic_select_all);
        }
    }

    @OnClick(R.id.imgShare)
    void onShareClick() {
        // Collects the paths of the selected designs for shareFiles.
        List<String> paths = new ArrayList<>();
        for (DesignFile file : adapter.getSelectedItems()) {
            paths.add(file.getPath());
        }
        shareFiles(paths);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here picks up designs saved or deleted while another activity was in front.
        loadFiles(folderName);
    }

    private void loadFiles(String folderName) {
        new LoadFilesTask(folderName).execute();
    }

    /**
     * Lists the folder on a background thread and publishes the result on the main thread. The
     * folder is passed through the constructor.
     */
    class LoadFilesTask extends AsyncTask<String, Integer, List<DesignFile>> {
        private String folderName;

        public LoadFilesTask(String folderName) {
            this.folderName = folderName;
        }

        @Override
        protected List<DesignFile> doInBackground(String... strings) {
            File rootFolder = FileUtils.getRootFolder(MyDesignActivity.this);
            List<File> listFile = FileUtils.listFiles(new File(rootFolder, folderName));
            // newest first
            Collections.sort(listFile, (o1, o2) -> {
                // Only the sign of the long difference is used, so no cast to int is needed. For
                // example, times 200 and 100 give diff 100 > 0, so the file with time 200 sorts
                // first.
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            });
            List<DesignFile> files = new ArrayList<>();
            for (File file : listFile) {
                // Each listed file becomes a DesignFile built from its path.
                files.add(new DesignFile(file.getPath()));
            }
            return files;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible from before the background work until onPostExecute
            // hides it.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<DesignFile> designFiles) {
            super.onPostExecute(designFiles);
            // files is refilled in place and given to the adapter again, and notifyDataSetChanged
            // redraws the grid.
            files.clear();
            files.addAll(designFiles);
            adapter.setItems(files);
            adapter.notifyDataSetChanged();
            updateEmptyState();
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void setEmptyMessageVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the message's space in the layout.
        layout_message.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void shareFiles(List<String> files) {
        ArrayList<Parcelable> uris = new ArrayList<>();
        for (String file : files) {
            File f = new File(file);
            Uri uri = FileProvider.getUriForFile(this, "com.solvenor.storymaker.provider", f);
            uris.add(uri);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.a_photo));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Photo made by\n https://play.google.com/store/apps/details?id=com.example.storymaker");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
        }
    }
}
