/*
 * Loads template collections and the user's story files off the main thread, and publishes each
 * result through its own LiveData for subclasses to observe. Each subscribe method wraps a private
 * read method in a Single, runs it on the io scheduler and delivers the result on the main thread,
 * where a failure becomes an empty list. copyTemplateAssets copies the bundled template assets and
 * downloads again any collection file whose stored version differs from the download manager's,
 * reporting progress through copyState. verifyCollections looks up prices for pro collections
 * unless the FlagStore flag is already set, and reports through loadState, which onBillingError
 * can also set to error.
 */
package com.solvenor.storymaker.screen.mainscreen;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.ProductDetails;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.purchase.CollectionPack;
import com.solvenor.storymaker.model.purchase.PurchasePack;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;
import com.solvenor.storymaker.util.FileUtils;
import com.solvenor.storymaker.util.UrlCache;
import com.solvenor.storymaker.util.AppPreferences;
import com.solvenor.storymaker.util.FlagStore;
import com.solvenor.storymaker.util.TemplateDownloadManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LiveData;

import com.solvenor.storymaker.model.MyFileItem;
import com.solvenor.storymaker.state.LoadState;
import com.solvenor.storymaker.state.LoadStatus;

/**
 * Subclasses call the protected subscribe, verify and copy methods and observe the getters. Every
 * subscription that registers in onSubscribe goes into the shared disposables container, so
 * onDestroy can cancel them together.
 */
public abstract class BaseLoadTemplateActivity extends BaseBillingActivity {

    private static final String TAG = "BaseLoadTemplateActivity";

    /**
     * Status of verifyCollections. It starts as LOADING in onCreate and then becomes success or
     * error on the main thread, or error through postValue from onBillingError.
     */
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    /**
     * Status of copyTemplateAssets: loading when it starts, then success or error.
     */
    private final MutableLiveData<LoadState> copyState = new MutableLiveData<>();
    /**
     * Each list LiveData is written on the main thread only by its own subscribe method. When
     * loading fails it gets an empty list, so observers receive an update either way.
     */
    private final MutableLiveData<List<Collection>> allCollections = new MutableLiveData<>();
    private final MutableLiveData<List<Collection>> highlightCollections = new MutableLiveData<>();
    private final MutableLiveData<List<Collection>> staticCollections = new MutableLiveData<>();
    private final MutableLiveData<List<Collection>> myCollections = new MutableLiveData<>();
    private final MutableLiveData<List<MyFileItem>> myFiles = new MutableLiveData<>();
    /**
     * It is protected and not final, so subclasses can add their own subscriptions. Once dispose()
     * runs in onDestroy, anything added later is disposed at once.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The getters return read-only LiveData, so only this class can change the values.
     */
    protected LiveData<List<Collection>> getMyCollections() {
        return myCollections;
    }

    protected LiveData<List<Collection>> getAllCollections() {
        return allCollections;
    }

    protected LiveData<List<Collection>> getStaticCollections() {
        return staticCollections;
    }

    protected LiveData<List<MyFileItem>> getMyFiles() {
        return myFiles;
    }

    protected LiveData<List<Collection>> getHighlightCollections() {
        return highlightCollections;
    }

    protected LiveData<LoadState> getLoadState() {
        return loadState;
    }

    protected LiveData<LoadState> getCopyState() {
        return copyState;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any observer attaches, so an observer's first value is LOADING until
        // verifyCollections or onBillingError replaces it.
        loadState.setValue(new LoadState(LoadStatus.LOADING));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops callbacks from writing LiveData after destroy.
        // Only subscriptions added to disposables are cancelled. The ones from
        // verifyCollections and copyTemplateAssets keep running.
        disposables.dispose();
        super.onDestroy();
    }

    protected void subscribeMyCollections() {
        // Publishes only the cloud collections from readCloudCollections into myCollections.
        // Calling it again starts a new load, and its result replaces the value when it arrives.
        loadCloudCollections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Collection>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<Collection> list) {
                        myCollections.setValue(list);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        // readCloudCollections catches IOException, so only other exceptions
                        // thrown by the download manager end up here.
                        myCollections.setValue(new ArrayList<>());
                    }
                });
    }

    protected void subscribeAllCollections() {
        // The merged list holds asset, animated and cloud collections in that order, and a source
        // that fails is left out while the others still show.
        loadAllCollections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Collection>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<Collection> list) {
                        allCollections.setValue(list);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        allCollections.setValue(new ArrayList<>());
                    }
                });
    }

    protected void subscribeStaticCollections() {
        // Same pattern as the other subscribe methods: the read runs on io, the value is set on
        // the main thread, and an error gives an empty list.
        loadStaticCollections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Collection>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<Collection> list) {
                        staticCollections.setValue(list);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        staticCollections.setValue(new ArrayList<>());
                    }
                });
    }

    /** My Story's list is read again (after a delete or an edit). */
    public void reloadStories() {
        subscribeMyFiles();
    }

    public void subscribeMyFiles() {
        // Unlike the collection reads, readMyFiles catches nothing, so any exception from
        // getStoryFiles reaches onError and yields an empty list.
        loadMyFiles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<MyFileItem>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<MyFileItem> myFileItems) {
                        myFiles.setValue(myFileItems);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        myFiles.setValue(new ArrayList<>());
                    }
                });
    }

    protected void subscribeHighlightCollections() {
        // The highlight list is read from a single source, so an IOException gives an empty list
        // through onSuccess rather than onError.
        loadHighlightCollections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Collection>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<Collection> list) {
                        highlightCollections.setValue(list);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        highlightCollections.setValue(new ArrayList<>());
                    }
                });
    }

    private Single<List<Collection>> loadCloudCollections() {
        // Single.create defers the read until subscription, so subscribeOn(io) moves the file and
        // network work off the main thread. Anything the method reference throws is routed to
        // onError.
        return Single.create(this::readCloudCollections);
    }

    private Single<List<Collection>> loadAllCollections() {
        return Single.create(this::readAllCollections);
    }

    private Single<List<Collection>> loadStaticCollections() {
        return Single.create(this::readStaticCollections);
    }

    private Single<List<MyFileItem>> loadMyFiles() {
        return Single.create(this::readMyFiles);
    }

    private Single<List<Collection>> loadHighlightCollections() {
        return Single.create(this::readHighlightCollections);
    }

    /**
     * If the FlagStore flag is already set, it completes at once without any query. Otherwise it
     * filters the pro collections, starts a price query for each, sets the flag and completes. The
     * queries report through callbacks, so completion does not wait for prices. Example: from A
     * (pro), B (free) and C (pro), only A and C are queried.
     */
    private void checkProCollections(List<Collection> collections, CompletableEmitter emitter) throws Throwable {
        if (FlagStore.getInstance().getFlag()) {
            emitter.onComplete();
            return;
        }
        // Collect the pro collections
        List<Collection> proCollectionList = new ArrayList<>();
        for (Collection collection : collections) {
            if (collection.isPro()) {
                proCollectionList.add(collection);
            }
        }
        purchaseMissingPacks(proCollectionList);
        FlagStore.getInstance().setFlag(true);
        emitter.onComplete();
    }

    /**
     * An IOException is printed and an empty list is emitted instead of an error.
     */
    private void readCloudCollections(SingleEmitter<List<Collection>> emitter) throws Throwable {
        List<Collection> allCollections = new ArrayList<>();
        try {
            allCollections.addAll(TemplateDownloadManager.getInstance(this).loadCloudCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        emitter.onSuccess(allCollections);
    }

    /**
     * Each source has its own try block, so one failing read does not drop the others. Example: if
     * the animated read throws IOException, the list holds the asset collections followed by the
     * cloud ones.
     */
    private void readAllCollections(SingleEmitter<List<Collection>> emitter) throws Throwable {
        List<Collection> allCollections = new ArrayList<>();
        try {
            allCollections.addAll(TemplateDownloadManager.getInstance(this).loadAssetCollections(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            allCollections.addAll(TemplateDownloadManager.getInstance(this).loadAnimatedCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            allCollections.addAll(TemplateDownloadManager.getInstance(this).loadCloudCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        emitter.onSuccess(allCollections);
    }

    private void readStaticCollections(SingleEmitter<List<Collection>> emitter) throws Throwable {
        List<Collection> staticCollections = new ArrayList<>();
        try {
            staticCollections.addAll(TemplateDownloadManager.getInstance(this).loadStaticCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        emitter.onSuccess(staticCollections);
    }

    private void readMyFiles(SingleEmitter<List<MyFileItem>> emitter) throws Throwable {
        // Whatever getStoryFiles returns is emitted unchanged.
        emitter.onSuccess(TemplateDownloadManager.getInstance(this).getStoryFiles(this));
    }

    private void readHighlightCollections(SingleEmitter<List<Collection>> emitter) throws Throwable {
        List<Collection> highlightCollections = new ArrayList<>();
        try {
            highlightCollections.addAll(TemplateDownloadManager.getInstance(this).loadHighlightCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        emitter.onSuccess(highlightCollections);
    }

    private Completable verifyProCollections(List<Collection> collectionList) {
        // Wraps the pro check so verifyCollections can run it on the io scheduler.
        return Completable.create(e -> checkProCollections(collectionList, e));
    }

    private Completable prepareAssets(Context context) {
        // Wraps the asset copy and the collection file refresh so copyTemplateAssets can run them
        // on the io scheduler.
        return Completable.create(e -> copyAssetFiles(context, e));
    }

    /**
     * Runs on the io scheduler, and each step blocks in order. The first throw fails the
     * Completable, skips every later step and sets copyState to error.
     */
    private void copyAssetFiles(Context context, CompletableEmitter emitter) throws Throwable {
        // In this method the templates folder is only created, checked and deleted. The copied
        // template assets go into assets_sdk under the files root.
        File collectionFolder = new File(FileUtils.getInternalFilesDir(context), "templates");
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // This is the internal files root, not the templates folder. The collection JSON
        // files are copied here.
        File sortedTemplateFolderNames = FileUtils.getInternalFilesDir(context);
        // The assets' templates/static/<folder> land in the static templates folder, assets_sdk/templates/static/<folder>.
        File assetsSdkFolder = FileUtils.getOrCreateDir(sortedTemplateFolderNames, "assets_sdk");

        // Check if templates were already copied, but remove it first if it's not version 1
        if (!FileUtils.isExistingDirectory(collectionFolder)) {
            // A fresh copy happens in three cases: there is no templates folder, there is no
            // stored template version, or the stored version is not 1. Example: if the folder
            // exists with stored version 2, the third branch wipes it, copies again and stores 1.
            // A stored 1 skips copying.
            collectionFolder.mkdir();
            // copyAssets returns the files it copied, and these are passed to extractZipFiles
            // below.
            List<File> extractedFiles = FileUtils.copyAssets(context, "templates", assetsSdkFolder);
            // The version is stored after the JSON copy and the zip extraction. If either of
            // those throws, no version is saved, and the next run copies the assets again.
            FileUtils.copyAssets(context, "asset_collection.json", sortedTemplateFolderNames);
            FileUtils.extractZipFiles(extractedFiles);
            appPreferences.setTemplateVersion(1);
        } else {
            if (!appPreferences.hasTemplateVersion()) {
                FileUtils.deleteRecursively(collectionFolder);
                collectionFolder.mkdir();
                List<File> extractedFiles = FileUtils.copyAssets(context, "templates", assetsSdkFolder);
                FileUtils.copyAssets(context, "asset_collection.json", sortedTemplateFolderNames);
                FileUtils.extractZipFiles(extractedFiles);
                appPreferences.setTemplateVersion(1);
            } else if (appPreferences.getTemplateVersion() != 1) {
                FileUtils.deleteRecursively(collectionFolder);
                collectionFolder.mkdir();
                List<File> extractedFiles = FileUtils.copyAssets(context, "templates", assetsSdkFolder);
                FileUtils.copyAssets(context, "asset_collection.json", sortedTemplateFolderNames);
                FileUtils.extractZipFiles(extractedFiles);
                appPreferences.setTemplateVersion(1);
            }
        }

        // The manager's position, lastPosition, selectedIndex and targetIndex fields are compared
        // with the stored version of each file, and a mismatch starts a new download.
        TemplateDownloadManager templateManager = TemplateDownloadManager.getInstance(context);
        // Check if the cloud collection file exists
        if (!FileUtils.fileExists(FileUtils.getInternalFilesDir(context),
                "cloud_collection_v4.json")) {
            // get() returns before the version is stored, so if it throws, the stored version
            // stays unchanged and the method ends with an error.
            templateManager.fetchCloudCollectionFile(context).get();
            appPreferences.setCloudCollectionVersion(templateManager.position);
        } else {
            // Download again when the stored version differs from the manager's version
            int prefVersion = appPreferences.getCloudCollectionVersion();
            int hostVersion = templateManager.position;
            // Example: a stored 3 against a position of 4 wipes and recreates the templates
            // folder, fetches the cloud file and stores 4. The static, highlight and animated
            // checks below still run afterwards.
            if (prefVersion != hostVersion) {
                FileUtils.deleteRecursively(collectionFolder);
                if (!collectionFolder.exists()
                        && !collectionFolder.mkdirs()) {
                    // A folder that cannot be recreated is only logged, and the fetch still runs.
                    logError(BaseLoadTemplateActivity.class.getName(),
                            "Cannot create templates folder");
                }
                templateManager.fetchCloudCollectionFile(context).get();
                appPreferences.setCloudCollectionVersion(hostVersion);
            }
        }

        // Check if the static collection file exists
        if (!FileUtils.fileExists(sortedTemplateFolderNames,
                "static_collection_v2.json")) {
            templateManager.fetchStaticCollectionFile(context).get();
            // Unlike the cloud branch, a static version change fetches the file again without
            // deleting any folder.
            appPreferences.setStaticCollectionVersion(templateManager.lastPosition);
        } else {
            // Download again when the stored version differs from the manager's version
            int prefVersion = appPreferences.getStaticCollectionVersion();
            int hostVersion = templateManager.lastPosition;
            if (prefVersion != hostVersion) {
                templateManager.fetchStaticCollectionFile(context).get();
                appPreferences.setStaticCollectionVersion(hostVersion);
            }
        }

        // Check if the highlight collection file exists
        if (!FileUtils.fileExists(sortedTemplateFolderNames,
                "highlight_collection_v1.json")) {
            templateManager.fetchHighlightCollectionFile(context).get();
            // As with the static file, a version change only fetches again and deletes nothing.
            appPreferences.setHighlightCollectionVersion(templateManager.selectedIndex);
        } else {
            // Download again when the stored version differs from the manager's version
            int prefVersion = appPreferences.getHighlightCollectionVersion();
            int hostVersion = templateManager.selectedIndex;
            if (prefVersion != hostVersion) {
                templateManager.fetchHighlightCollectionFile(context).get();
                appPreferences.setHighlightCollectionVersion(hostVersion);
            }
        }

        // Check if the animated collection file exists
        File animatedFolder = new File(sortedTemplateFolderNames,
                "animated_templates");
        if (!FileUtils.fileExists(sortedTemplateFolderNames,
                "animated_collection_release.json")) {
            templateManager.fetchAnimatedCollectionFile(context).get();
            appPreferences.setAnimatedCollectionVersion(templateManager.targetIndex);
        } else {
            // Download again when the stored version differs from the manager's version
            int prefVersion = appPreferences.getAnimatedCollectionVersion();
            int hostVersion = templateManager.targetIndex;
            if (prefVersion != hostVersion) {
                // A version change here wipes only animated_templates under the files root, not
                // the templates folder.
                FileUtils.deleteRecursively(animatedFolder);
                if (!animatedFolder.exists()
                        && !animatedFolder.mkdirs()) {
                    logError(BaseLoadTemplateActivity.class.getName(),
                            "Cannot create animated templates folder");
                }
                templateManager.fetchAnimatedCollectionFile(context).get();
                appPreferences.setAnimatedCollectionVersion(hostVersion);
            }
        }

        // Reached only when every step above returned without throwing.
        emitter.onComplete();
    }

    private void queryProductDetails(PurchasePack missingPack, @io.reactivex.rxjava3.annotations.NonNull ProductDetailsCallback callback) {
        // Asks the billing layer for the "inapp" product with the pack id and maps the Single onto
        // the callback: success calls onProductDetails and any error calls onProductMissing.
        // Because the subscription is added to disposables, onDestroy cancels a pending query.
        getProductDetails(missingPack.id, "inapp")
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ProductDetails>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ProductDetails productDetails) {
                        callback.onProductDetails(productDetails);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        callback.onProductMissing();
                    }
                });
    }

    private void purchaseMissingPacks(final List<Collection> proCollectionList) {
        for (int i = 0; i < proCollectionList.size(); i++) {
            Collection collection = proCollectionList.get(i);
            // The check only sees what is cached when the loop reaches each collection. Every
            // successful query writes the same "default" key, so a later result replaces an
            // earlier one.
            if (!UrlCache.getInstance().hasUrl("default")) {
                // The pack is built from the collection's product id and name, and
                // queryProductDetails reads only its id.
                queryProductDetails(new CollectionPack(collection.getProduct_id(),
                                collection.getName()),
                        new ProductDetailsCallback() {
                            @Override
                            public void onProductMissing() {
                                // Nothing is cached when the pack is not found
                            }

                            @Override
                            public void onProductDetails(ProductDetails productDetails) {
                                // Stores the price text from getProductPrice under the "default"
                                // key.
                                UrlCache.getInstance().putUrl("default",
                                        getProductPrice(productDetails));
                            }
                        });
            }
        }

    }

    protected void verifyCollections(List<Collection> collectionList) {
        // Sets loading first, so observers see progress again when it is called more than once.
        // Completion and errors arrive on the main thread, where setValue is allowed.
        loadState.setValue(LoadState.loading());
        verifyProCollections(collectionList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // Success means the pro check finished or was skipped. It does not mean
                        // that any price was cached.
                        loadState.setValue(LoadState.success());
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        loadState.setValue(LoadState.error());
                    }
                });
    }

    @Override
    public void onBillingError(int responseCode, @NonNull String errorMessage) {
        super.onBillingError(responseCode, errorMessage);
        // postValue instead of setValue lets this run from a billing callback off the main thread.
        // The error replaces whatever loadState held.
        loadState.postValue(LoadState.error());
    }

    protected void copyTemplateAssets(Context context) {
        // copyState becomes success once every copy and fetch has returned and the versions are
        // stored, or error on the first throw.
        copyState.setValue(LoadState.loading());
        prepareAssets(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        copyState.setValue(LoadState.success());
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        copyState.setValue(LoadState.error());
                    }
                });
    }

    /**
     * Receives the outcome of one product lookup from queryProductDetails. One of the two methods
     * is called when that lookup finishes.
     */
    public interface ProductDetailsCallback {

        void onProductMissing();

        void onProductDetails(ProductDetails productDetails);
    }
}
