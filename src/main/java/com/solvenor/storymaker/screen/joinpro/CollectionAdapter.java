/*
 * Shows a store list of purchasable collections, optionally preceded by a premium header row, and
 * reports user actions back through a PackActionListener. Adapter positions are mapped to list
 * indices by subtracting the header count, so every lookup, insert and remove notification shifts
 * by one while the header is shown. A null entry in the list is drawn as a loading row, which
 * removeLoadingItem takes off the end. Prices and purchase state are read at bind time from the
 * listener and BaseBillingActivity, so rows reflect them only after a rebind.
 */
package com.solvenor.storymaker.screen.joinpro;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.purchase.CollectionPack;
import com.solvenor.storymaker.model.purchase.PurchasePack;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "h";
    private static final int BUFFER_SIZE = 512;

    private PackActionListener callback;

    /**
     * Annotation used as a holder for the view-type constants; its fields are implicitly public
     * static final, and it marks the int parameters and returns that carry them.
     */
    @interface ViewType {
        int TYPE_NONE = -1;
        int TYPE_PREMIUM = 0;
        int TYPE_COLLECTION = 1;
    }


    public interface PackActionListener {
        String getPackPrice(PurchasePack purchasePack);

        void onCollectionClicked(int position, Collection collection);

        void onJoinProClicked();

        void onBuyPackClicked(int position, PurchasePack purchasePack);
    }
    /**
     * May hold null entries, which getItemViewType turns into loading rows.
     */
    List<Collection> collections = new ArrayList<>();

    private boolean showPremiumHeader = true;


    // The premium header occupies position 0 when it is shown.
    private int getHeaderCount() {
        return showPremiumHeader ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return collections.size() + getHeaderCount();
    }

    @ViewType
    @Override
    public int getItemViewType(int position) {
        // The header check must come first; otherwise position 0 would be looked up as collection
        // index -1.
        if (position == 0 && showPremiumHeader) {
            return ViewType.TYPE_PREMIUM;
        } else if (getCollection(position) == null) {
            return ViewType.TYPE_NONE;
        } else {
            return ViewType.TYPE_COLLECTION;
        }
    }

    public void addCollection(Collection collection) {
        collections.add(collection);
    }

    Collection getCollection(int pos) {
        // Translates an adapter position to a list index, e.g. position 3 with the header shown
        // reads index 2; a position below the header count gives a negative index.
        return collections.get(pos - getHeaderCount());
    }
    public int getCollectionCount() {
        return collections.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CollectionViewHolder) {
            Collection collection = getCollection(position);
            collection.getThumbnail_in_store();
            String url = "";
            // When the stored thumbnail is the literal text "Null", the thumbnail name is used as
            // the path instead; both paths are appended to the same storage host with an alt=media
            // query.
            if (collection.getThumbnail_in_store().equals("Null")) {
                 url = "https://firebasestorage.googleapis.com" + collection.getThumbnail_name() + "?alt=media";
            } else {
                 url = "https://firebasestorage.googleapis.com" + collection.getThumbnail_in_store()+ "?alt=media";
            }

            // The placeholder shows until Glide delivers the image, and it also covers a recycled
            // view still holding the previous row's thumbnail.
            RequestBuilder<Drawable> builder = Glide.with(holder.itemView.getContext()).load(url)
                    .placeholder(R.drawable.ic_cloud_2);
            builder.into(((CollectionViewHolder)holder).thumbnailView);

            ((CollectionViewHolder) holder).nameView.setText(collection.getName());
            CollectionPack collectionPack = new CollectionPack(collection.getProduct_id(), collection.getName());
            // Kept as the label when no listener is set.
            String priceString = "Unavailable";
            if (callback != null) {
                priceString = callback.getPackPrice(collectionPack);
            }
            ((CollectionViewHolder) holder).priceView.setText(priceString);
            ((CollectionViewHolder) holder).paidLayout.setVisibility(BaseBillingActivity.isCollectionPurchased(collection) ? View.VISIBLE : View.INVISIBLE);
            ((CollectionViewHolder) holder).priceView.setVisibility(BaseBillingActivity.isCollectionPurchased(collection) ? View.INVISIBLE : View.VISIBLE);

            ((CollectionViewHolder) holder).priceView.setOnClickListener(view -> {
                // Passes the position given at bind time, not the holder's current position.
                onPackClicked(collection, position, collectionPack, view);
            });
        } else if (holder instanceof PremiumViewHolder) {
            ((PremiumViewHolder) holder).setPremiumState(BaseBillingActivity.hasAnyPurchase());
        }
    }

    private void onPackClicked(Collection collection, int position, CollectionPack collectionPack, View view) {
        // Purchased packs ignore price taps; the listener stays attached because views are
        // recycled, so the check runs on every tap.
        if (!BaseBillingActivity.isCollectionPurchased(collection)) {
            if(position != -1) {
                if (callback != null) {
                    callback.onBuyPackClicked(position, collectionPack);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @ViewType int viewType) {
        // Any type other than premium or collection, including TYPE_NONE, inflates the loading
        // layout.
        if (viewType == ViewType.TYPE_PREMIUM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_pack, parent, false);
            return new PremiumViewHolder(view);
        } else if (viewType == ViewType.TYPE_COLLECTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_pack, parent, false);
            return new CollectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    public void notifyCollectionInserted(final int pos) {
        // Takes a list index and notifies the shifted adapter position, so index 0 becomes
        // position 1 while the header is shown.
        notifyItemInserted(pos + getHeaderCount());
    }


    public void removeCollection(final int pos) {
        // Changes the list without notifying the adapter.
        collections.remove(pos);
    }

    public void removeLoadingItem() {
        // Assumes the loading placeholder is the last entry; on an empty list this throws.
        collections.remove(collections.size() - 1);
        // After removal the size has dropped by one, so size plus header count is the removed
        // row's old position, e.g. five entries with the header: old position 5, new size 4, plus
        // 1 gives 5.
        notifyItemRemoved(collections.size() + getHeaderCount());
    }

    public void setCallback(final PackActionListener callback) {
        this.callback = callback;
    }
    /**
     * Replaces the contents in the same list instance; a null or empty argument leaves it empty,
     * and no change is notified here.
     */
    public void setCollections(List<Collection> allCollection) {
        collections.clear();
        if (!(allCollection == null || allCollection.isEmpty())) {
            collections.addAll(allCollection);
        }
    }

    public void setShowPremiumHeader(boolean showPremiumHeader) {
        // Changes the position-to-index mapping for every row, so existing positions are stale
        // until the adapter is refreshed.
        this.showPremiumHeader = showPremiumHeader;
    }
    class PremiumViewHolder extends RecyclerView.ViewHolder {
        public PremiumViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.btnJoinPro).setOnClickListener(this::onJoinButtonClicked);
        }

        private void onJoinButtonClicked(View view) {
            if (callback != null) {
                callback.onJoinProClicked();
            }
        }

        /**
         * Premium users see only the premium card; everyone else sees the join button, feature
         * strip and pro texts.
         */
        public void setPremiumState(boolean isPremium) {

            itemView.findViewById(R.id.btnJoinPro).setVisibility(isPremium ? View.GONE : View.VISIBLE);
            itemView.findViewById(R.id.hsv_feature).setVisibility(isPremium ? View.GONE : View.VISIBLE);
            itemView.findViewById(R.id.card_is_premium).setVisibility(isPremium ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.tvStoryMakerPro).setVisibility(isPremium ? View.GONE : View.VISIBLE);
            itemView.findViewById(R.id.tvProDescription).setVisibility(isPremium ? View.GONE : View.VISIBLE);


            ImageView imgPremiumUser = itemView.findViewById(R.id.imgPremiumUser);
            ImageView imgCrown = itemView.findViewById(R.id.imgCrown);

            Glide.with(itemView.getContext()).load(R.drawable.ic_premium_user).into(imgPremiumUser);
            Glide.with(itemView.getContext()).load(R.drawable.ic_pro).into(imgCrown);
        }

    }


    class CollectionViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView nameView;
        TextView priceView;
        LinearLayout paidLayout;
        ImageView crownView;
        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.imageCollection);
            nameView = itemView.findViewById(R.id.tvCollectionName);
            priceView = itemView.findViewById(R.id.tvPrice);
            paidLayout = itemView.findViewById(R.id.llPaid);
            crownView = itemView.findViewById(R.id.imgCrown);
            Glide.with(itemView.getContext()).load(R.drawable.ic_pro).into(crownView);
            // Only the thumbnail opens the collection; the price view gets its own listener during
            // binding.
            thumbnailView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // NO_POSITION occurs while the row is being removed or before layout, when no
            // collection can be looked up.
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                if (callback != null) {
                    // The adapter position is passed along with the collection, so it still
                    // includes the header offset.
                    callback.onCollectionClicked(getAbsoluteAdapterPosition(), getCollection(getAbsoluteAdapterPosition()));
                }
            }
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private void loadImage(ImageView imageView, Uri uri) {
        loadImageFromUrl(imageView, uri.toString());
    }

    /**
     * Unlike the binding code, this also sets an error drawable for failed loads.
     */
    private void loadImageFromUrl(ImageView imageView, String uri) {
        Glide.with(imageView.getContext())
                .load(uri)
                .placeholder(R.drawable.ic_cloud_2)
                .error(R.drawable.ic_download_failed)
                .into(imageView);
    }


    abstract class ImageLoadListener implements RequestListener<Drawable> {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object obj, Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets Glide go on with its default handling, such as showing the
            // error drawable.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            onImageReady();
            // Returning false still lets Glide set the drawable on the target after onImageReady
            // runs.
            return false;
        }

        abstract void onImageReady();
    }

}
