/*
 * Shows the templates of one collection, passed in through the intent, in a two-column grid and
 * lets the user open, download or buy them. Nothing is bound until billing reports it is ready.
 * onCreate builds the views and starts billing, and onBillingInitialized then reads the
 * collection, fills the adapter and, for pro collections, loads prices and sets up the buy button.
 * Tapping a template opens it if it is already on disk; otherwise a cloud template's zip is
 * downloaded from Firebase Storage, extracted and opened. Purchase results come back through
 * onActivityResult, and onDestroy closes any download dialog and calls g() on the stored
 * subscriptions.
 */
package com.solvenor.storymaker.viewcollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.firebase.storage.FirebaseStorage;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.base.BillingActivity;
import com.solvenor.storymaker.model.AssetTemplate;
import com.solvenor.storymaker.model.CloudTemplate;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.Template;
import com.solvenor.storymaker.model.purchase.CollectionPack;
import com.solvenor.storymaker.utils.ZipExtractor;
import com.solvenor.storymaker.utils.FileUtils;
import com.solvenor.storymaker.utils.ProductIds;
import com.solvenor.storymaker.utils.TemplateManager;
import com.solvenor.storymaker.purchase.PurchaseActivity;
import com.solvenor.storymaker.templateuse.TemplateUseActivity;

import common.widget.dialog.loading.LoadingDialogBuilder;

import d.a.a.c.j;
import d.a.a.c.u0;
import d.a.a.d.f_2;

import java.io.File;

public class ViewCollectionActivity extends BillingActivity {
    public static final String EXTRA_COLLECTION = "collection";
    /**
     * Only the presence of this key matters: bindCollection never reads its value, so even a false
     * value makes the screen view-only.
     */
    public static final String EXTRA_ONLY_VIEW = "only_view";
    /**
     * Request code for the purchase screen, matched in onActivityResult.
     */
    private static final int REQUEST_PURCHASE = 1;
    /**
     * Receives each subscription handle from the buy-button chain; onDestroy calls g() on it.
     */
    private d.a.a.d.d_2 disposables;
    private LottieAnimationView lottieEmpty;
    private TemplateAdapter templateAdapter;
    private Collection collection;
    private Button btnBuy;
    private TextView tvPrice;
    private ProgressBar progressBuy;
    /**
     * While true, template taps are ignored. It is set only in bindCollection, so taps made before
     * billing is ready are handled normally.
     */
    private boolean onlyView = false;

    /**
     * Price strings forwarded to PurchaseActivity; month, year and all are filled by loadSkuPrices
     * and become empty strings, not null, when their product details are missing.
     */
    private String collectionPrice;
    private String monthPrice;
    private String yearPrice;
    private String allPrice;
    /**
     * Kept in a field so both download callbacks and onDestroy can dismiss the same dialog.
     */
    private d_2 downloadDialog;

    /**
     * Both null and showing are checked so this can run from onDestroy when no download was ever
     * started, or after the dialog was already closed.
     */
    private void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    private void initDisposables() {
        disposables = new d.a.a.d.d_2();
    }

    /**
     * Copies the v field of each plan's details into its price string; a null lookup leaves an
     * empty string, so the purchase intent never carries null for these three.
     */
    private void loadSkuPrices() {
        SkuDetails details = getSkuDetails(ProductIds.SKU_MONTH);
        if (details != null) {
            monthPrice = details.v;
        } else {
            monthPrice = "";
        }

        details = getSkuDetails(ProductIds.SKU_YEAR);
        if (details != null) {
            yearPrice = details.v;
        } else {
            yearPrice = "";
        }

        details = getSkuDetails(ProductIds.SKU_ALL);
        if (details != null) {
            allPrice = details.v;
        } else {
            allPrice = "";
        }
    }

    private void initViews() {
        ImageView imgLeft = findViewById(R.id.imgToolbarLeft);
        imgLeft.setImageResource(R.drawable.ic_back);
        imgLeft.setOnClickListener(v -> onBackPressed());

        View imgRight = findViewById(R.id.imgToolbarRight);
        imgRight.setVisibility(View.INVISIBLE);

        progressBuy = findViewById(R.id.progress_buy);
        tvPrice = findViewById(R.id.tvPrice);
        btnBuy = findViewById(R.id.btnBuy);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        templateAdapter = new TemplateAdapter(com.bumptech.glide.b_2.a(ViewCollectionActivity.this));
        // Two columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(ViewCollectionActivity.this, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(templateAdapter);
        // View-only mode ignores taps. Templates that TemplateManager finds on disk open directly.
        // An asset template that is not found only logs an error. A cloud template is downloaded
        // first.
        templateAdapter.setOnTemplateClickListener(template -> {
            if (onlyView) {
                return;
            }
            if (TemplateManager.getInstance(this).isTemplateExists(template)) {
                openTemplate(template);
            } else if (template instanceof AssetTemplate) {

                logError(ViewCollectionActivity.class.getName(),"bullshit!");
            } else if (template instanceof CloudTemplate) {
                // The collection folder must exist before the zip is written into it; exists() is
                // checked first because mkdirs() returns false for a folder that is already there,
                // which would otherwise be reported as a failure.
                final File collectionDirectory = new File(TemplateManager.getInstance(this).getRootPath() + "/" + template.getCollection().getFolder());
                boolean isCollectionDirectoryExists = collectionDirectory.exists();
                if (!isCollectionDirectoryExists) {
                    isCollectionDirectoryExists = collectionDirectory.mkdirs();
                }
                if (isCollectionDirectoryExists) {
                    final File zipFile = new File(TemplateManager.getInstance(this).getRootPath() + template.getZipAbsPath());
                    // Both paths append the template's own paths straight onto the root path with
                    // no separator added here, and the output path gets a trailing slash.
                    String outputPath = TemplateManager.getInstance(this).getRootPath() + template.getAbsolutePath() + "/";
                    downloadDialog = LoadingDialogBuilder.with(this)
                            .setMessage(R.string.downloading)
                            .show();

                    // The remote object is story-maker/templates/<collection folder>/<zip name>;
                    // for folder summer and zip name a.zip that is
                    // story-maker/templates/summer/a.zip, written straight to zipFile.
                    FirebaseStorage.getInstance().getReference()
                            .child("story-maker")
                            .child("templates")
                            .child(template.getCollection().getFolder())
                            .child(template.getZipName())
                            .getFile(zipFile)
                            .addOnSuccessListener(taskSnapshot -> {
                                // Extraction, zip deletion and dialog dismissal all finish before
                                // openTemplate, so the template directory is in place when the
                                // next screen reads it.
                                ZipExtractor zipExtractor = new ZipExtractor(zipFile.getPath(), outputPath);
                                zipExtractor.unzip();
                                FileUtils.deleteFile(zipFile);
                                dismissDownloadDialog();
                                openTemplate(template);
                            })
                            .addOnFailureListener(exception -> {
                                // On failure the dialog is closed, the user sees a toast, the
                                // exception message is logged as event_download_failed, and the
                                // template is not opened.
                                dismissDownloadDialog();
                                Toast.makeText(this, R.string.download_failed, Toast.LENGTH_LONG).show();
                                logEvent(ViewCollectionActivity.class.getName(), "event_download_failed",exception.getMessage());
                            });
                } else {
                    Toast.makeText(this, R.string.cannot_create_collection_direcotory, Toast.LENGTH_LONG).show();
                    logError(ViewCollectionActivity.class.getName(), "Cannot create collection folder");
                }
            }
        });

        lottieEmpty = findViewById(R.id.aniEmpty);
    }

    private void bindCollection() {
        // The intent must carry a Collection under EXTRA_COLLECTION; without it the cast yields
        // null and getName throws.
        collection = (Collection) getIntent().getSerializableExtra(EXTRA_COLLECTION);
        TextView tvTitle = findViewById(R.id.tvToolbarTitle);
        tvTitle.setText(collection.getName());

        // The adapter's purchased flag is set only for pro collections; for free ones it is left
        // as the adapter already has it.
        if (collection.isPro()) {
            boolean purchased = isPurchased(collection);
            templateAdapter.setProCollection(true);
            templateAdapter.setPurchased(purchased);
        } else {
            templateAdapter.setProCollection(false);
        }
        // Ends the loading state started in onCreate, since this runs only after billing is ready.
        setLoading(false);
        templateAdapter.setTemplates(collection.getTemplateList());
        templateAdapter.notifyDataSetChanged();
        // An empty template list shows the empty-state layout instead of a blank grid.
        if (templateAdapter.getItemCount() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
        if (getIntent().hasExtra(EXTRA_ONLY_VIEW)) {
            onlyView = true;
        } else {
            onlyView = false;
        }
    }

    private j loadSkuDetails() {
        // The emitter fills the month, year and all price strings through loadSkuPrices and then
        // completes without emitting a value of its own.
        return j.a((d.a.a.c.n) emitter -> {
            loadSkuPrices();
            emitter.onComplete();
        });
    }

    private void setupBuyButton() {
        // Pairs the collection's product id with its name; this pack is what querySkuDetails is
        // asked about.
        CollectionPack pack = new CollectionPack(collection.getProduct_id(), collection.getName());
        // An already-owned collection hides the whole buy layout and skips the price lookup.
        if (isPurchased(collection)) {
            // purchased
            setBuyLayoutVisible(false);
        } else {
            setBuyLayoutVisible(true);
            // Until the lookup answers, only the progress indicator shows; each outcome below
            // hides it again.
            btnBuy.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
            progressBuy.setVisibility(View.VISIBLE);
            loadSkuDetails()
                    .a(querySkuDetails(pack))
                    .b(d.a.a.m.b_2.b())
                    .a(d.a.a.a.e.b_2.b())
                    .a(new u0<SkuDetails>() {
                        @Override
                        public void a(@d.a.a.b.f_2 f_2 d) {
                            // The handle is stored so onDestroy can act on it through
                            // disposables.g().
                            disposables.b(d);
                        }

                        @Override
                        public void onSuccess(@d.a.a.b.f_2 SkuDetails skuDetails) {
                            btnBuy.setVisibility(View.VISIBLE);
                            tvPrice.setVisibility(View.VISIBLE);
                            progressBuy.setVisibility(View.GONE);
                            // A null result means no details for this product, so the price area
                            // reads not available and the buy button stays hidden.
                            if (skuDetails == null) {
                                tvPrice.setText(R.string.non_available);
                                btnBuy.setVisibility(View.GONE);
                            } else {
                                tvPrice.setText(skuDetails.v);
                                collectionPrice = skuDetails.v;
                                // The click handler is attached only once a price exists. It sends
                                // the collection plus four price strings, and the three plan
                                // prices from loadSkuPrices may be empty.
                                findViewById(R.id.btnBuy).setOnClickListener(view -> {
                                    Intent intent = new Intent(ViewCollectionActivity.this, PurchaseActivity.class);
                                    intent.putExtra("collection", collection);
                                    intent.putExtra("collection_price", collectionPrice);
                                    intent.putExtra("month_price", monthPrice);
                                    intent.putExtra("year_price", yearPrice);
                                    intent.putExtra("all_price", allPrice);
                                    startActivityForResult(intent, REQUEST_PURCHASE);
                                });
                            }
                        }

                        @Override
                        public void a(@d.a.a.b.f_2 Throwable e) {
                            // On error the button stays hidden and the price area shows the
                            // not-available text in place of the spinner.
                            btnBuy.setVisibility(View.GONE);
                            tvPrice.setVisibility(View.VISIBLE);
                            progressBuy.setVisibility(View.GONE);
                            tvPrice.setText(R.string.non_available);
                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ownership is checked again with isPurchased instead of relying on the result code, and
        // only a confirmed purchase hides the buy layout.
        if (requestCode == REQUEST_PURCHASE && resultCode == RESULT_OK) {
            if (isPurchased(collection)) {
                // purchased
                setBuyLayoutVisible(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_collection);
        // Order matters: disposables must exist before any subscription, and initViews assigns
        // lottieEmpty, which setEmptyVisible uses two lines later.
        initDisposables();
        initViews();
        setEmptyVisible(false);
        // The loader shows and the buy layout stays hidden until onBillingInitialized binds the
        // collection.
        setLoading(true);
        setBuyLayoutVisible(false);
        initBilling();
    }

    @Override
    public void onBillingInitialized() {
        super.onBillingInitialized();
        // Binding waits for billing because isPurchased is consulted for pro collections.
        bindCollection();
        if (collection.isPro()) {
            setupBuyButton();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so a download still running does
        // not leave a window attached to a destroyed activity.
        dismissDownloadDialog();
        disposables.g();
        super.onDestroy();
    }

    private void openTemplate(Template template) {
        // The next screen gets the resolved template path plus the zip and collection names;
        // open_from is passed as 0.
        String templateAbsPath = TemplateManager.getInstance(this).getTemplatePath(template);
        Intent intent = new Intent(this, TemplateUseActivity.class);
        intent.putExtra("file_path", templateAbsPath);
        intent.putExtra("open_from", 0);
        intent.putExtra("template_name", template.getZipName());
        intent.putExtra("collection_name", template.getCollection().getName());
        startActivity(intent);
    }

    private void setBuyLayoutVisible(boolean visible){
        // GONE collapses the buy layout so it takes no space, unlike the empty message and the
        // loader, which use INVISIBLE.
        findViewById(R.id.layout_buy).setVisibility((visible ? View.VISIBLE : View.GONE));
    }
    /**
     * Shows the loader and calls j() on it, or hides it and calls c(); the view is looked up by id
     * on every call.
     */
    private void setLoading(boolean loading) {
        LottieAnimationView lottieLoading = findViewById(R.id.aniLoading);
        if (loading) {
            lottieLoading.setVisibility(View.VISIBLE);
            lottieLoading.j();
        } else {
            lottieLoading.setVisibility(View.INVISIBLE);
            lottieLoading.c();
        }
    }

    private void setEmptyVisible(boolean visible) {
        // INVISIBLE keeps the message's space in the layout; hiding calls i() on the empty
        // animation and showing calls j().
        findViewById(R.id.layout_empty_message).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            lottieEmpty.i();
        } else {
            lottieEmpty.j();
        }
    }
}
