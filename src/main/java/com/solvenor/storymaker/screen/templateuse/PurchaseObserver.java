/*
 * Receives the product details queried for an unbought pro collection. The subscription goes into
 * the activity's disposables, so onDestroy cancels it. On success it opens the purchase screen
 * with the collection and its formatted price. On error it shows a short toast on the UI thread.
 */
package com.solvenor.storymaker.screen.templateuse;

import android.content.Intent;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.screen.purchase.ProPurchaseActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

class PurchaseObserver implements SingleObserver<ProductDetails> {
    final TemplateEditActivity activity;

    PurchaseObserver(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.disposables.add(d);
    }

    @Override
    public void onSuccess(@NonNull ProductDetails productDetails) {
        Intent intent = new Intent(activity, ProPurchaseActivity.class);
        intent.putExtra("collection", activity.collection);
        intent.putExtra("collection_price", activity.getFormattedPrice(productDetails));
        // Request code 3 equals ActivityRequest.BUY_COLLECTION, so onActivityResult checks the
        // purchase again and exports on RESULT_OK.
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.runOnUiThread(this::showPurchaseError);
    }

    private void showPurchaseError() {
        Toast.makeText(activity, R.string.purchase_error_note, Toast.LENGTH_SHORT).show();
    }
}
