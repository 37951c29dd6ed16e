/*
 * Shows the user's favorite templates in a two-column grid and opens the chosen one in
 * TemplateEditActivity. onCreate builds the views and click listeners, then loadFavorites fills
 * the adapter from TemplateDownloadManager and settles the loading and empty states. A tap is
 * routed by template kind. Animated templates go to TemplateDownloadManager, downloaded ones open
 * at once, and a missing cloud template is fetched from Firebase Storage, unpacked, and then
 * opened. Every path into the editor goes through openTemplate, which builds the intent from the
 * template's static path and its zip and collection names.
 */
package com.solvenor.storymaker.saveopen.viewcollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.storage.FirebaseStorage;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.base.BaseActivity;
import com.solvenor.storymaker.model.AssetTemplate;
import com.solvenor.storymaker.model.CloudTemplate;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.Template;
import com.solvenor.storymaker.model.TemplateInfo;
import com.solvenor.storymaker.model.AnimatedTemplate;
import com.solvenor.storymaker.util.ZipExtractor;
import com.solvenor.storymaker.util.FileUtils;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.storymaker.screen.templateuse.TemplateEditActivity;
import com.solvenor.storymaker.wiget.ShareUnlockDialog;

import dialog.ProgressDialogBuilder;

import java.io.File;
import java.util.List;

/**
 * Lists favorite templates with the same open-or-download flow as ViewCollectionActivity, without
 * purchase checks or an only-view mode.
 */
public class ViewFavoriteActivity extends BaseActivity {
    public static final String EXTRA_COLLECTION = "collection";
    public static final String FAVORITE_KEY = "favorite";
    /**
     * Assigned only at the end of initViews, and setEmptyVisible dereferences it, so initViews
     * must run before any call to setEmptyVisible.
     */
    private LottieAnimationView lottieEmpty;
    /**
     * Created in initViews; loadFavorites replaces its list and refreshes it.
     */
    private TemplateAdapter templateAdapter;
    private Collection collection;

    /**
     * For a cloud template this runs only after extraction, so the static path points at the
     * unpacked folder. The editor receives that path plus the zip and collection names, with
     * open_from fixed at 0.
     */
    private void openTemplate(Template template) {
        String templateAbsPath = TemplateDownloadManager.getInstance(this).getStaticTemplatePath(template);
        Intent intent = new Intent(this, TemplateEditActivity.class);
        intent.putExtra("file_path", templateAbsPath);
        intent.putExtra("open_from", 0);
        TemplateInfo templateInfo = new TemplateInfo(template.getZipName(), template.getCollection().getName());
        intent.putExtra("template_name", template.getZipName());
        intent.putExtra("collection_name", template.getCollection().getName());
        startActivity(intent);
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the message keeps its layout space. The animation
     * is cancelled whenever the message is hidden, so it never plays out of view.
     */
    private void setEmptyVisible(boolean visible) {
        findViewById(R.id.layout_empty_message).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            lottieEmpty.cancelAnimation();
        } else {
            lottieEmpty.playAnimation();
        }
    }

    /**
     * The view is looked up on every call instead of being held in a field; showing and hiding
     * also start and stop its animation.
     */
    private void setLoading(boolean loading) {
        LottieAnimationView lottieLoading = findViewById(R.id.aniLoading);
        if (loading) {
            lottieLoading.setVisibility(View.VISIBLE);
            lottieLoading.playAnimation();
        } else {
            lottieLoading.setVisibility(View.INVISIBLE);
            lottieLoading.cancelAnimation();
        }
    }

    private void initViews() {
        ImageView imgLeft = findViewById(R.id.imgToolbarLeft);
        imgLeft.setImageResource(R.drawable.ic_back);
        imgLeft.setOnClickListener(v -> onBackPressed());

        View imgRight = findViewById(R.id.imgToolbarRight);
        // The right toolbar button has no use on this screen, so it is hidden but keeps its space.
        imgRight.setVisibility(View.INVISIBLE);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        templateAdapter = new TemplateAdapter(com.bumptech.glide.Glide.with(ViewFavoriteActivity.this), false);
        // Two columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(ViewFavoriteActivity.this, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(templateAdapter);
        // Locked templates open ShareUnlockDialog, with the adapter's notifyDataSetChanged as its
        // callback, so the grid redraws when that callback runs.
        templateAdapter.setLockedClickListener(template -> ShareUnlockDialog.show(this, templateAdapter::notifyDataSetChanged));
        templateAdapter.setTemplateSelectListener(template -> {
            // An installed template opens directly. Only a missing cloud template is downloaded; a
            // missing asset template is only logged.
            if (template instanceof AnimatedTemplate) {
                // Animated templates are checked first, so they never reach the downloaded check
                // below and are always handed to the download manager.
                TemplateDownloadManager.openOrDownloadTemplate(this, template);
            } else if (TemplateDownloadManager.getInstance(this).isTemplateDownloaded(template)) {
                openTemplate(template);
            } else if (template instanceof AssetTemplate) {

                logError(ViewFavoriteActivity.class.getName(),"bullshit!");
            } else if (template instanceof CloudTemplate) {
                // The collection folder must exist before the zip is written into it. A false
                // mkdirs result skips the download.
                final File collectionDirectory = new File(TemplateDownloadManager.getInstance(this).getStaticTemplatesDir() + "/" + template.getCollection().getFolder());
                // The existence check comes first because mkdirs returns false for a directory
                // that already exists, which would wrongly skip the download.
                boolean isCollectionDirectoryExists = collectionDirectory.exists();

                if (!isCollectionDirectoryExists) {
                    // mkdirs also creates any missing parent folders; its result is true only if
                    // the folder was created.
                    isCollectionDirectoryExists = collectionDirectory.mkdirs();
                }
                if (isCollectionDirectoryExists) {
                    // The zip is written under the static templates directory. outputPath is the
                    // template's folder with a trailing slash, and the extractor unpacks into it.
                    final File zipFile = new File(TemplateDownloadManager.getInstance(this).getStaticTemplatesDir() + template.getZipAbsPath());
                    String outputPath = TemplateDownloadManager.getInstance(this).getStaticTemplatesDir() + template.getAbsolutePath() + "/";
                    // The dialog is local to this tap. Both callbacks dismiss it before doing
                    // anything else.
                    AlertDialog dialog = ProgressDialogBuilder.with(this)
                            .setMessage(R.string.downloading)
                            .show();

                    // The remote path is story-maker/templates/<folder>/<zip name>, for example
                    // story-maker/templates/summer/t1.zip.
                    FirebaseStorage.getInstance().getReference()
                            .child("story-maker")
                            .child("templates")
                            .child(template.getCollection().getFolder())
                            .child(template.getZipName())
                            .getFile(zipFile)
                            .addOnSuccessListener(taskSnapshot -> {
                                // Extract first, then delete the zip, so getTemplatePath later
                                // finds the unpacked folder.
                                ZipExtractor zipExtractor = new ZipExtractor(zipFile.getPath(), outputPath);
                                // Extraction runs in the success callback, and the editor opens
                                // only after the zip has been removed.
                                zipExtractor.extract();
                                FileUtils.deleteRecursively(zipFile);
                                dialog.dismiss();
                                openTemplate(template);
                            })
                            .addOnFailureListener(exception -> {
                                // On failure nothing is opened; the user sees a toast and the
                                // exception message is logged.
                                dialog.dismiss();
                                Toast.makeText(this, R.string.download_failed, Toast.LENGTH_LONG).show();
                                logError(ViewFavoriteActivity.class.getName(), exception.getMessage());
                            });
                } else {
                    // Without the collection folder, nothing is downloaded and the dialog is never
                    // created.
                    Toast.makeText(this, R.string.cannot_create_collection_direcotory, Toast.LENGTH_LONG).show();
                    logError(ViewFavoriteActivity.class.getName(), "Cannot create collection folder");
                }
            }
        });

        // Looked up last; onCreate calls setEmptyVisible only after initViews has returned.
        lottieEmpty = findViewById(R.id.aniEmpty);
    }

    private void loadFavorites() {
        // Favorites are read synchronously on this thread, so the loading state set in onCreate
        // ends within the same call.
        List<Template> templates = TemplateDownloadManager.getInstance(this)
                .getFavoriteAssetAndCloudTemplates(this);

        // The list is replaced as a whole, and notifyDataSetChanged redraws every cell.
        templateAdapter.setTemplates(templates);
        templateAdapter.notifyDataSetChanged();
        setLoading(false);
        TextView tvTitle = findViewById(R.id.tvToolbarTitle);
        tvTitle.setText(R.string.favorite);
        // An empty favorites list shows the empty message in place of the grid.
        if (templateAdapter.getItemCount() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_view_favorite);
        initViews();
        // These are set before loading so that loadFavorites, which runs last, decides both the
        // loading and the empty state.
        setEmptyVisible(false);
        setLoading(true);
        loadFavorites();
    }

}
