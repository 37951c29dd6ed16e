/*
 * Hosts a tab strip over a ViewPager2 whose pages are RecyclerView grids. The first two pages,
 * recent and custom, are fixed and read from StickerHistory; one page follows for each category
 * passed to setData. The page adapter picks each page's sticker list by position and gives its
 * grid a new StickerAdapter. Taps go through pick(), which notifies each listener that is set.
 * refreshRecentStickers and refreshCustomStickers rebind a single fixed page so that newly stored
 * stickers show.
 */
package com.solvenor.storymaker.wiget.pickfirebasesticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ItemFirebaseStickerCustomBinding;
import com.solvenor.storymaker.databinding.PageFirebaseStickerBinding;
import com.solvenor.storymaker.databinding.ViewPickFirebaseStickerBinding;
import com.solvenor.storymaker.model.addsticker.FirebaseSticker;
import com.solvenor.storymaker.model.addsticker.FirebaseStickerCategory;
import com.solvenor.storymaker.util.StickerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker pack picker: tabs of recent stickers, custom stickers (led by a cell that asks for a
 * new one) and one per category of the sticker list; a tap on a sticker hands it to the listener.
 */
public class PickFirebaseStickerView extends FrameLayout {
    /**
     * Page positions: recent is 0, custom is 1, and category i sits at position i + FIXED_PAGES.
     */
    private static final int PAGE_RECENT = 0;
    private static final int PAGE_CUSTOM = 1;
    private static final int FIXED_PAGES = 2;

    private final ViewPickFirebaseStickerBinding binding;
    private final PageAdapter pageAdapter = new PageAdapter();
    /**
     * Tab titles and category pages index into this list by position - FIXED_PAGES; setData
     * replaces its contents.
     */
    private final List<FirebaseStickerCategory> categories = new ArrayList<>();
    /**
     * Two listener slots of different types. Either, both or neither may be set, and pick() calls
     * each one that is non-null.
     */
    private OnPickFirebaseStickerListener onPickListener;
    private PickFirebaseStickerListener pickListener;

    public PickFirebaseStickerView(Context context) {
        this(context, null);
    }

    public PickFirebaseStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewPickFirebaseStickerBinding.inflate(LayoutInflater.from(context), this, true);
        binding.viewPager.setAdapter(pageAdapter);
        // Tab titles come from string resources for the two fixed pages and from each category's
        // folder otherwise; position 3, for example, uses categories.get(1).
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) ->
                tab.setText(position == PAGE_RECENT ? context.getString(R.string.sticker_recent)
                        : position == PAGE_CUSTOM ? context.getString(R.string.sticker_custom)
                        : categories.get(position - FIXED_PAGES).getFolder())).attach();
    }

    public void setOnPickFirebaseSticker(OnPickFirebaseStickerListener listener) {
        this.onPickListener = listener;
    }

    /**
     * This is an overload by listener type, so passing null needs a cast to choose which slot to
     * clear.
     */
    public void setOnPickFirebaseSticker(PickFirebaseStickerListener listener) {
        this.pickListener = listener;
    }

    /** The categories of the sticker list (FirebaseStickerCategory items). */
    public void setData(List data) {
        categories.clear();
        for (Object item : data) {
            // Each item must be a FirebaseStickerCategory, or the cast throws ClassCastException.
            categories.add((FirebaseStickerCategory) item);
        }
        // A full refresh, since the page count and every category page can change.
        pageAdapter.notifyDataSetChanged();
    }

    public void refreshRecentStickers() {
        // Rebinds only page 0, which rereads the history and gives its grid a new adapter.
        pageAdapter.notifyItemChanged(PAGE_RECENT);
    }

    public void refreshCustomStickers() {
        pageAdapter.notifyItemChanged(PAGE_CUSTOM);
    }

    private void pick(FirebaseSticker sticker) {
        if (onPickListener != null) {
            onPickListener.onStickerPicked(sticker);
        }
        if (pickListener != null) {
            pickListener.onStickerSelected(sticker);
        }
    }

    private void createCustomSticker() {
        if (onPickListener != null) {
            onPickListener.onCreateCustomSticker();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PageFirebaseStickerBinding page = PageFirebaseStickerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Four columns per grid. The grid's adapter is set later in onBindViewHolder, because
            // it depends on the page position.
            page.recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), 4));
            return new PageHolder(page);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            List<FirebaseSticker> stickers;
            if (position == PAGE_RECENT) {
                stickers = StickerHistory.getRecentStickers(getContext());
            } else if (position == PAGE_CUSTOM) {
                stickers = StickerHistory.getCustomStickers(getContext());
            } else {
                stickers = categories.get(position - FIXED_PAGES).getStickers();
                // A category without a sticker list shows as an empty page rather than failing.
                if (stickers == null) stickers = new ArrayList<>();
            }
            boolean custom = position == PAGE_CUSTOM;
            holder.page.emptyText.setText(R.string.sticker_empty);
            // The custom page never shows the empty text, because its create cell is there even
            // when it has no stickers.
            holder.page.emptyText.setVisibility(stickers.isEmpty() && !custom ? View.VISIBLE : View.GONE);
            // Category pages (position >= FIXED_PAGES) are remote, so their stickers that are not
            // downloaded load from their references; the recent and custom pages load local files.
            holder.page.recyclerView.setAdapter(new StickerAdapter(stickers, custom, position >= FIXED_PAGES));
        }

        @Override
        public int getItemCount() {
            return FIXED_PAGES + categories.size();
        }
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        final PageFirebaseStickerBinding page;

        PageHolder(PageFirebaseStickerBinding page) {
            super(page.getRoot());
            this.page = page;
        }
    }

    /** One page's grid; on the custom page the first cell asks for a new custom sticker. */
    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {
        private final List<FirebaseSticker> stickers;
        /**
         * 1 when the create cell leads the grid, else 0; sticker i sits at adapter position i +
         * offset.
         */
        private final int offset;
        private final boolean remote;

        StickerAdapter(List<FirebaseSticker> stickers, boolean withCreateCell, boolean remote) {
            this.stickers = stickers;
            this.offset = withCreateCell ? 1 : 0;
            this.remote = remote;
        }

        @NonNull
        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StickerHolder(ItemFirebaseStickerCustomBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
            if (position < offset) {
                // The cell may be recycled from a sticker, so Glide's pending load is cleared
                // first; otherwise it could overwrite the add icon.
                Glide.with(holder.item.imgSticker).clear(holder.item.imgSticker);
                holder.item.imgSticker.setImageResource(android.R.drawable.ic_input_add);
                holder.itemView.setOnClickListener(v -> createCustomSticker());
                return;
            }
            FirebaseSticker sticker = stickers.get(position - offset);
            Object model;
            // Fallback order for a remote sticker not yet on disk: the thumbnail reference, then
            // the storage reference, then the full value.
            if (remote && !StickerLoader.isStickerDownloaded(getContext(), sticker)) {
                model = sticker.getThumbReference() != null ? sticker.getThumbReference()
                        : sticker.getStorageReference() != null ? sticker.getStorageReference() : sticker.getFull();
            } else {
                // Downloaded or local stickers are drawn from the file
                // StickerLoader.getStickerFile gives.
                model = StickerLoader.getStickerFile(getContext(), sticker);
            }
            Glide.with(holder.item.imgSticker).load(model).into(holder.item.imgSticker);
            holder.itemView.setOnClickListener(v -> pick(sticker));
        }

        @Override
        public int getItemCount() {
            // For example, the custom page with 3 stickers has 4 cells, and the first is the
            // create cell.
            return offset + stickers.size();
        }
    }

    private static class StickerHolder extends RecyclerView.ViewHolder {
        final ItemFirebaseStickerCustomBinding item;

        StickerHolder(ItemFirebaseStickerCustomBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }
}
