/*
 * Shows the user's saved stories in a grid and opens a tapped one in an editor. It observes an
 * activity-scoped view model for the story list, for select-mode actions and for premium changes.
 * Select mode lives in the selectMode field and is copied into the adapter, the view model and a
 * back-press callback, which leaves select mode instead of navigating back while it is enabled. An
 * animated project whose assets are not on disk is first downloaded as a zip from Firebase Storage
 * and extracted, while a once-a-second timer watches the transferred byte count to show a
 * no-internet panel after a stall. Deletions and successful edits reload the list through the
 * hosting MainActivity or NewMainActivity.
 */
package com.solvenor.storymaker.screen.mainscreen.mystory;

import contracts.ActivityContracts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.bumptech.glide.Glide;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivity;
import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.project.ProjectManager;
import com.solvenor.storymaker.animatedstory.util.FileUtil;
import com.solvenor.storymaker.base.BaseFragment;
import com.solvenor.storymaker.screen.mainscreen.MainActivity;
import com.solvenor.storymaker.screen.mainscreen.MyStoryViewModel;
import com.solvenor.storymaker.screen.mainscreen.NewMainActivity;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;
import com.solvenor.storymaker.screen.templateuse.TemplateEditActivity;
import com.solvenor.storymaker.util.AppPreferences;
import com.solvenor.storymaker.util.FileUtils;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.storymaker.util.ZipExtractor;
import com.solvenor.storymaker.wiget.ConfirmDialogBuilder;

import com.solvenor.storymaker.model.MyFileItem;

import app.display.SettingsStore;

import dialog.ProgressDialogBuilder;

import java.io.File;
import java.util.List;

public class MyStoryFragment extends BaseFragment {
    // 30 seconds
    private static final int MAX_WAIT_TIME = 30;
    /**
     * Number of consecutive timer ticks in which the transferred byte count did not change; reset
     * to 0 whenever it moves.
     */
    private int stallCount = 0;
    /**
     * The value -1 means no progress event has arrived yet. previousBytes starts at -2 so that the
     * first real count, even 0, differs from it and counts as progress rather than a stall.
     */
    private long lastBytes = -1;
    private long previousBytes = -2;
    /**
     * Bound to the main looper, so the stall timer runs on the UI thread and may touch the
     * dialog's views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timerRunnable;
    private Dialog downloadDialog;
    /**
     * Kept so the dialog's close button can cancel a download that is still running.
     */
    private FileDownloadTask downloadTask;

    private MyStoryViewModel viewModel;

    private MyStoryAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private MySmallNativeView nativeAdView;

    private OnBackPressedCallback backCallback;
    /**
     * Adapter position of the item last opened for editing, or -1 when there is none; onEditResult
     * refreshes that row and then resets it.
     */
    private int clickedPosition = -1;

    private boolean selectMode = false;


    public MyStoryFragment() {
    }

    public static MyStoryFragment newInstance() {
        return new MyStoryFragment();
    }

    /**
     * The adapter is built here rather than with the view, so it outlives view recreation. Glide
     * is bound to this fragment's lifecycle, and the ad flag is read once from preferences.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        adapter = new MyStoryAdapter(Glide.with(this),appPreferences.isAdEnabled());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the host and this fragment share the same list, action and
        // premium streams.
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_my_story, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops the stall timer so that it no longer reposts itself after the views it touches are
        // gone.
        stopProgressTimer();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the ad on return if a purchase was completed while the fragment was in the
        // background.
        if (nativeAdView!=null&&BaseBillingActivity.hasAnyPurchase()) {
            nativeAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initViews, because initViews calls updateSelectModeUi, which calls
        // backCallback.setEnabled; swapping the two would dereference a null callback.
        setupBackCallback();
        initViews(view);

        // Observers use the view lifecycle owner, so a recreated view does not stack duplicate
        // observers.
        viewModel.getStories().observe(getViewLifecycleOwner(), this::showStories);
        viewModel.actions.observe(getViewLifecycleOwner(), this::handleAction);
        viewModel.premiumChanged.observe(getViewLifecycleOwner(), this::onPremiumChanged);

    }

    // ===================== INIT HELPERS =====================

    private void initViews(@NonNull View view) {
        nativeAdView = view.findViewById(R.id.nativeAds);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progress_bar);

        // The span count comes from resources, so the column count can differ between
        // configurations.
        int columns = getResources().getInteger(R.integer.item_span_count);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(
                new GridLayoutManager(getContext(), columns, RecyclerView.VERTICAL, false)
        );
        recyclerView.setAdapter(adapter);

        // The grid stays hidden behind the spinner until the first list arrives in showStories.
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        view.findViewById(R.id.layout_empty_message).setVisibility(View.INVISIBLE);

        adapter.setOnItemActionListener(new MyStoryAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position, MyFileItem item) {
                // In select mode a tap only flips that item's selection and rebinds its row; it
                // never opens the story.
                if (adapter.isSelectMode()) {
                    adapter.toggleItem(position);
                    adapter.notifyItemChanged(position);
                } else {
                    // Stored before launching so the result callback knows which row to refresh.
                    clickedPosition = position;

                    if (item.isAnimated) {
                        openStory(item);
                    } else {
                        Intent intent = new Intent(getActivity(), TemplateEditActivity.class);
                        // Non-animated stories open in the template editor, which receives the
                        // story's path and open_from = 1.
                        intent.putExtra("file_path", item.getPath());
                        intent.putExtra("open_from", 1);
                        editLauncher.launch(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, MyFileItem item) {
                // A long press only enters select mode; while already selecting it does nothing.
                // The pressed item is selected after the full rebind is requested, so the
                // selection starts with that one item.
                if (!selectMode) {
                    selectMode = true;
                    updateSelectModeUi(true);
                    adapter.setSelectMode(selectMode);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    adapter.selectItem(position);
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onProgressChanged(int progress, int total) {
                // Passes the adapter's progress figures to the view model unchanged.
                viewModel.updateProgress(progress, total);
            }
        });

        // Reapplies the select-mode flag that the fragment kept across view recreation to the
        // fresh callback and adapter.
        updateSelectModeUi(selectMode);
        adapter.setSelectMode(selectMode);
    }

    /**
     * Forces a layout pass; showStories posts it so that it runs after the new items are set.
     */
    private void relayoutRecyclerView() {
        recyclerView.requestLayout();
    }


    private void setupBackCallback() {
        // Created disabled; updateSelectModeUi enables it only while selecting. Because it is
        // registered with the view lifecycle owner, it is removed together with the view.
        backCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                setSelectMode(false);
            }
        };

        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backCallback);
    }

    // ===================== OBSERVERS / ACTIONS =====================

    private void onPremiumChanged(Void no) {
        // Hides the ad only when a purchase now exists; a premium event without a purchase leaves
        // it visible.
        if (BaseBillingActivity.hasAnyPurchase() && nativeAdView != null) {
            nativeAdView.setVisibility(View.GONE);
        }
    }

    private void showStories(List<MyFileItem> items) {
        // The grid is revealed first, but updateEmptyView hides it again if the list is empty.
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        adapter.setItems(items);
        updateEmptyView(items.isEmpty());

        recyclerView.post(this::relayoutRecyclerView);
    }

    private void handleAction(SelectModeAction action) {
        switch (action) {
            case OpenSelectMode: {
                setSelectMode(true);
                // Selection is cleared after entering select mode, so an open action never
                // inherits old checks.
                adapter.resetSelectionState();
                break;
            }
            case CloseSelectMode: {
                setSelectMode(false);
                break;
            }
            case ActionDelete: {
                // Chỉ xóa khi đang ở chế độ chọn
                if (!selectMode) return;

                // The message includes the current selection count, and deletion happens only when
                // the positive button is pressed.
                ConfirmDialogBuilder.with(requireContext())
                        .setMessage(getString(R.string.delete_confirm_content_with_number,
                                getSelectedCount()))
                        .setPositiveListener(this::onDeleteConfirmed)
                        .show();
                break;
            }
            case ActionSelectAll: {
                // Selecting or deselecting everything changes every row, so the whole range is
                // rebound.
                adapter.selectAll();
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                break;
            }
            case ActionDeselectAll: {
                adapter.deselectAll();
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                break;
            }
            case ActionShare:
                break;
        }
    }

    private void onDeleteConfirmed(View view) {
        deleteSelectedStories();
    }

    private void deleteSelectedStories() {
        // The count is taken before deleting so that the toast can report it afterwards.
        List<MyFileItem> selectedItems = adapter.getSelectedFiles();
        int deletedCount = selectedItems.size();

        for (MyFileItem myFileItem : selectedItems) {
            // MyFileItem is passed where a File is expected, so each selected story is removed as
            // a file or folder tree and then announced to the media scanner.
            FileUtils.deleteRecursively(myFileItem);

            // notify media scanner nếu context còn sống
            if (getContext() != null) {
                getContext().sendBroadcast(
                        new android.content.Intent(
                                android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(myFileItem)
                        )
                );
            }
        }

        // reload list thông qua Activity (MainActivity / NewMainActivity)
        FragmentActivity activity = getActivity();
        // Only these two host types are reloaded; under any other host the list is left as it was.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).reloadStories();
        } else if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).reloadStories();
        }

        // thoát select mode
        setSelectMode(false);

        // The deleted_message string is expected to take the count as its single format argument.
        String message = String.format(getString(R.string.deleted_message), deletedCount);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    // ===================== SELECT MODE =====================

    private void setSelectMode(boolean enabled) {
        // The order is: set the flag, inform the view model and back callback, update the adapter,
        // then rebind every row. On exit the selection is also cleared, so the next entry starts
        // empty.
        this.selectMode = enabled;
        updateSelectModeUi(enabled);
        adapter.setSelectMode(enabled);
        // Update toàn bộ item
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());

        if (!enabled) {
            adapter.deselectAll();
        }
    }

    private int getSelectedCount() {
        // Returns 0 before the adapter exists instead of failing.
        return adapter == null ? 0 : adapter.getSelectedItemCount();
    }

    private void updateSelectModeUi(boolean enabled) {
        // The view model is told so that other observers of select mode can follow; the back
        // callback intercepts back presses only while this is true.
        viewModel.setSelectModeEnabled(enabled);
        backCallback.setEnabled(enabled);
    }

    // ===================== TIME / PROGRESS HELPERS =====================

    private void updateEmptyView(boolean isEmpty) {
        // Returns early when the view is gone, since list updates may arrive outside the view's
        // lifetime.
        if (getView() == null) {
            return;
        }
        LinearLayout emptyView = getView().findViewById(R.id.layout_empty_message);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) emptyView.getLayoutParams();
        // The boolean setting decides the top margin of the empty message: zero when set,
        // otherwise the dimen_200dp resource.
        if (SettingsStore.getBooleanSetting(requireContext())){
            lp.setMargins(0, 0, 0, 0);
            emptyView.setLayoutParams(lp);
        }else {
            lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dimen_200dp), 0, 0);
            emptyView.setLayoutParams(lp);
        }

    }

    private void dismissDownloadDialog() {
        // Also stops the stall timer, so every end of a download (close, success or failure) halts
        // the polling.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        stopProgressTimer();
    }

    private void hideNoInternet() {
        // Acts only while the dialog is showing and changes visibility only when it differs; the
        // show method below mirrors this.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            View layout = downloadDialog.findViewById(R.id.noInternet);
            if (layout != null && layout.getVisibility() != View.GONE) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    private void showNoInternet() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            View layout = downloadDialog.findViewById(R.id.noInternet);
            if (layout != null && layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The counters are reset and any earlier loop is removed first, so only one timer runs at a
     * time. On each tick, a changed byte count clears the stall and hides the panel, while an
     * unchanged count adds one. For example, if 500 bytes are reported and then nothing more, 30
     * ticks later stallCount reaches MAX_WAIT_TIME and the panel appears. Ticks before the first
     * progress event are not counted.
     */
    private void startProgressTimer() {
        stallCount = 0;
        lastBytes = -1;
        previousBytes = -2;
        stopProgressTimer();

        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (lastBytes >= 0) {
                    if (lastBytes == previousBytes) {
                        stallCount++;
                    } else {
                        stallCount = 0;
                        hideNoInternet();
                    }
                    previousBytes = lastBytes;

                    if (stallCount >= MAX_WAIT_TIME) {
                        showNoInternet();
                    }
                }
                handler.postDelayed(this, 1000);
            }
        };

        handler.post(timerRunnable);
    }

    /**
     * Removes the pending repost; because the runnable runs on the main thread, no tick can be
     * running at the same moment.
     */
    private void stopProgressTimer() {
        if (timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }
    }

    // ===================== ROUTING ITEM OPEN LOGIC =====================

    private void openStory(MyFileItem data) {
        // The project JSON is expected inside the story folder and named after it, so folder abc
        // is read from abc/abc.json; if that file is absent, the tap does nothing.
        File FileName = new File(data, data.getName() + ".json");
        if (FileName.exists()) {
            Project project = ProjectManager.getManager().loadProject(FileUtil.readProjectJson(FileName.getPath()));
            if (project != null && getActivity() != null) {
                // Projects whose assets are already present skip the download and open the editor
                // straight away.
                if (ProjectManager.getManager().isProjectDownloaded(getActivity(), project)) {
                    // open edit
                    openProjectEditor(project, data);
                } else {
                    // Folder and name are both needed to build the storage path; if either is
                    // null, nothing is opened.
                    if (project.folder != null && project.name != null) {
                        // Makes sure the project's folder exists under the animated templates
                        // directory; if mkdirs fails, the method returns without a message.
                        File toolDir = new File(TemplateDownloadManager.getInstance(getActivity()).getAnimatedTemplatesDir() + "/" + project.folder);
                        if (!toolDir.exists()) {
                            if (!toolDir.mkdirs()) {
                                return;
                            }
                        }
                        // The zip is saved under the templates directory and extracted into the
                        // project's absolute path, which ends with a slash.
                        File targetPath = new File(TemplateDownloadManager.getInstance(getActivity()).getAnimatedTemplatesDir() + project.getZipAbsPath());
                        String unzipPath = TemplateDownloadManager.getInstance(getActivity()).getAnimatedTemplatesDir() + project.getAbsolutePath() + "/";
                        downloadAndOpenProject(targetPath, unzipPath, project, data);
                    }
                }
            }
        }
    }


    private void downloadAndOpenProject(File zipFile,
                                        String tempDestination,
                                        Project selectProject,
                                        MyFileItem data) {

        // build dialog
        downloadDialog = ProgressDialogBuilder.with(getActivity())
                .setTitle(R.string.downloading)
                .setDisconnectMessages(R.string.internet_disconnect_title, R.string.internet_disconnect_description, R.string.close_dialog_download_template)
                .setOnCloseClickListener(view -> {

                    if (downloadTask != null && downloadTask.isInProgress()) {
                        downloadTask.cancel();

                    }
                    dismissDownloadDialog();
                }).show();

        // firebase reference
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // The remote path is story-maker/animated/templates/<folder>/<name>.zip.
        StorageReference folderRef = storage.getReference()
                .child("story-maker")
                .child("animated")
                .child("templates")
                .child(selectProject.folder)
                .child(selectProject.name + ".zip");

        // start timer
        startProgressTimer();

        // download task
        downloadTask = folderRef.getFile(zipFile);

        downloadTask
                .addOnProgressListener(taskSnapshot -> {
                    // Only records the byte count here; the timer compares it once a second to
                    // detect a stall.
                    lastBytes = taskSnapshot.getBytesTransferred();

                })
                .addOnSuccessListener(taskSnapshot -> {
                    // The order on success is: dismiss the dialog, extract into the project
                    // folder, delete the zip, then open the editor if the fragment is still on
                    // its activity.
                    dismissDownloadDialog();
                    ZipExtractor zipExtractor = new ZipExtractor(zipFile.getPath(), tempDestination);
                    zipExtractor.extract();
                    FileUtils.deleteRecursively(zipFile);
                    if (getActivity() != null) {
                        openProjectEditor(selectProject, data);
                    }
                })
                .addOnFailureListener(exception -> {
                    // The toast appears only while the fragment is still attached, because a
                    // detached fragment has no activity to show it in.
                    dismissDownloadDialog();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }


    private void openProjectEditor(Project project, File data) {
        // The project is handed over through the shared ProjectManager singleton; the intent
        // itself carries only the story folder name and open_from = 1.
        ProjectManager.getManager().setProject(project);
        Intent intent = new Intent(getActivity(), AnimatedEditActivity.class);
        intent.putExtra("open_from", 1);
        intent.putExtra("story_file_name", data.getName());
        editLauncher.launch(intent);
    }

    /**
     * Registered during field initialization, because Activity Result API launchers must be
     * registered before the fragment is created.
     */
    ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(new ActivityContracts.StartActivityForResultContract(),
            this::onEditResult
    );

    private void onEditResult(ActivityResult result) {
        // Any result other than RESULT_OK is ignored. On success, the edited row is rebound and
        // the whole list is reloaded through the host.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (adapter != null) {
                adapter.notifyItemChanged(clickedPosition);
                clickedPosition = -1;
            }

            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).reloadStories();
            } else if (activity instanceof NewMainActivity) {
                ((NewMainActivity) activity).reloadStories();
            }
        }
    }

    /**
     * These values arrive through the view model's actions stream, and handleAction maps each one
     * to its behavior.
     */
    public enum SelectModeAction {
        OpenSelectMode(0),
        CloseSelectMode(1),
        ActionDelete(2),
        ActionShare(3),
        ActionSelectAll(4),
        ActionDeselectAll(5);

        private final int id;

        SelectModeAction(int id) {
            this.id = id;
        }
    }
}
