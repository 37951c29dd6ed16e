/*
 * Groups the view model's collections by keyword and shows one row per keyword, each a horizontal
 * strip of collection cards. Each template emission rebuilds `groups` through groupByKeyword and
 * redraws the outer list. GroupAdapter gives every bound row a new CollectionAdapter over that
 * row's group. Both a card tap and see-all only write the group's keyword to the shared
 * selectedTab; this fragment keeps no selection of its own.
 */
package com.solvenor.storymaker.screen.mainscreen.keywordgroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ItemCollectionNewBinding;
import com.solvenor.storymaker.databinding.ItemKeywordGroupNewBinding;
import com.solvenor.storymaker.databinding.KeywordGroupBinding;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.KeywordGroup;
import com.solvenor.storymaker.screen.mainscreen.MyStoryViewModel;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;
import com.solvenor.storymaker.util.TemplateDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Trending tab: the loaded collections grouped by keyword ("Free" is no group), each group a
 * row of collection previews. A collection or the group's see-all opens the Collection tab on
 * that keyword (through the shared view model's selectedTab).
 */
public class KeywordGroupFragment extends Fragment {
    /**
     * Activity-scoped, so writes to selectedTab reach other fragments of the same activity that
     * observe it.
     */
    private MyStoryViewModel viewModel;
    /**
     * Refilled in place on each emission; the final list is what GroupAdapter counts and binds.
     */
    private final List<KeywordGroup> groups = new ArrayList<>();
    private RecyclerView recyclerView;

    public static KeywordGroupFragment newInstance() {
        return new KeywordGroupFragment();
    }

    /** Keywords in first-seen order, each with its collections in list order. */
    static List<KeywordGroup> groupByKeyword(List<Collection> collections) {
        // Example: A[k1,k2], B[k2], C[Free] gives k1:[A] and k2:[A,B]; C joins no group. A
        // collection that lists a keyword twice appears twice in that group.
        List<KeywordGroup> result = new ArrayList<>();
        for (Collection collection : collections) {
            if (collection.getKeywords() == null) continue;
            for (String keyword : collection.getKeywords()) {
                if (keyword.equals("Free")) continue;
                KeywordGroup group = null;
                // Linear search over the groups built so far. Each keyword is added only once
                // below, so at most one group matches.
                for (KeywordGroup g : result) {
                    if (g.getKeyword().equals(keyword)) group = g;
                }
                if (group == null) {
                    group = new KeywordGroup(keyword, new ArrayList<>());
                    result.add(group);
                }
                group.getCollections().add(collection);
            }
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KeywordGroupBinding binding = KeywordGroupBinding.inflate(inflater, container, false);
        // The list is built in code and placed in the layout's flContainer rather than being
        // declared in the layout.
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new GroupAdapter());
        binding.flContainer.addView(recyclerView);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getTemplates().observe(getViewLifecycleOwner(), collections -> {
            groups.clear();
            if (collections != null) groups.addAll(groupByKeyword(collections));
            // Rebinding every row gives each row a new CollectionAdapter over the new groups.
            recyclerView.getAdapter().notifyDataSetChanged();
        });
    }

    /**
     * Both tap paths end here.
     */
    private void openKeyword(String keyword) {
        viewModel.selectedTab.setValue(keyword);
    }

    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
        @Override
        public int getItemCount() {
            return groups.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemKeywordGroupNewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            KeywordGroup group = groups.get(position);
            holder.binding.tvName.setText(group.getKeyword());
            // Set on each bind, so a recycled holder's see-all opens the keyword of the group now
            // bound.
            holder.binding.imvSeeAll.setOnClickListener(v -> openKeyword(group.getKeyword()));
            holder.binding.recyclerView.setAdapter(new CollectionAdapter(group));
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemKeywordGroupNewBinding binding;

            Holder(ItemKeywordGroupNewBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.recyclerView.setLayoutManager(
                        new LinearLayoutManager(binding.getRoot().getContext(), RecyclerView.HORIZONTAL, false));
            }
        }
    }

    private class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.Holder> {
        private final KeywordGroup group;

        CollectionAdapter(KeywordGroup group) {
            this.group = group;
        }

        @Override
        public int getItemCount() {
            return group.getCollections().size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemCollectionNewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Collection collection = group.getCollections().get(position);
            holder.binding.textView.setText(collection.getName());
            // Same rule as the Collection tab's row lock: Pro and not purchased.
            holder.binding.imageViewLock.setVisibility(collection.isPro()
                    && !BaseBillingActivity.isCollectionPurchased(collection) ? View.VISIBLE : View.GONE);
            // Shows the placeholder while the preview path loads and the failure drawable if it
            // cannot.
            Glide.with(KeywordGroupFragment.this)
                    .load(TemplateDownloadManager.getInstance(requireContext()).getCollectionPreviewPath(collection))
                    .placeholder(R.drawable.ic_cloud_2)
                    .error(R.drawable.ic_download_failed)
                    .into(holder.binding.imageView);
            // A card opens its group's whole keyword, not the single collection tapped.
            holder.itemView.setOnClickListener(v -> openKeyword(group.getKeyword()));
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemCollectionNewBinding binding;

            Holder(ItemCollectionNewBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
