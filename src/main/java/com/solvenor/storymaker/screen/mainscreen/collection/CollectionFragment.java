/*
 * Lists the shared view model's collections as vertical rows, each row a horizontal strip of that
 * collection's templates, narrowed to one keyword when a tag is set. Two observers feed filter().
 * The template list replaces `all` and ends loading. Each selectedTab value rewrites the tag
 * argument. filter() rebuilds `shown`, which RowAdapter reads. Each row bind makes a fresh
 * TemplateAdapter and fetches the collection's JSON through TemplateDownloadManager; the callback
 * fills the adapter through parseTemplates.
 */
package com.solvenor.storymaker.screen.mainscreen.collection;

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
import com.solvenor.storymaker.databinding.FragmentCollectionBinding;
import com.solvenor.storymaker.databinding.ItemKeywordGroupNewBinding;
import com.solvenor.storymaker.model.AnimatedCollection;
import com.solvenor.storymaker.model.AnimatedTemplate;
import com.solvenor.storymaker.model.AssetCollection;
import com.solvenor.storymaker.model.AssetTemplate;
import com.solvenor.storymaker.model.CloudTemplate;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.SubCollection;
import com.solvenor.storymaker.model.Template;
import com.solvenor.storymaker.saveopen.viewcollection.TemplateAdapter;
import com.solvenor.storymaker.screen.mainscreen.MyStoryViewModel;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;
import com.solvenor.storymaker.util.AppPreferences;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.storymaker.wiget.ShareUnlockDialog;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The Collection tab: each loaded collection (those of one keyword, when the "tag" argument or the
 * Trending tab names one) as a row of its templates; the template list is its JSON file from
 * storage (one per sub-collection, where it has them). A template tap downloads it if needed and opens its editor;
 * a tap on a row's reward-locked template asks to invite a friend to unlock it (ShareUnlockDialog).
 */
public class CollectionFragment extends Fragment {
    /**
     * Argument key used by both newInstance(String) and the selectedTab observer; a missing or
     * null value means no keyword filter.
     */
    private static final String ARG_TAG = "tag";
    private MyStoryViewModel viewModel;
    private FragmentCollectionBinding binding;
    /**
     * The rows actually drawn: the members of `all` that pass the tag, in `all`'s order. It is
     * final, so the adapter always reads this same instance, which filter() clears and refills.
     */
    private final List<Collection> shown = new ArrayList<>();
    /**
     * Replaced as a whole on each template emission and never null; an empty list stands in for a
     * null emission.
     */
    private List<Collection> all = new ArrayList<>();

    /**
     * No arguments, so filter() shows every collection until selectedTab supplies a keyword.
     */
    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    /**
     * A null tag behaves like newInstance(): getString returns null and nothing is filtered out.
     */
    public static CollectionFragment newInstance(String tag) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    /** The templates a collection's JSON file lists (an array of zip names). */
    static List<Template> parseTemplates(Collection collection, byte[] json) throws JSONException {
        // Text that is not a JSON array makes this throw JSONException, which goes to the caller
        // rather than yielding an empty list.
        JSONArray array = new JSONArray(new String(json, StandardCharsets.UTF_8));
        List<Template> templates = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String zip = array.getString(i);
            // The template subclass follows the collection's runtime type: AnimatedCollection is
            // tested first, then AssetCollection, and any other type becomes a CloudTemplate. For
            // example ["a.zip","b.zip"] for an AssetCollection gives two AssetTemplates in that
            // order.
            templates.add(collection instanceof AnimatedCollection ? new AnimatedTemplate(collection, zip)
                    : collection instanceof AssetCollection ? new AssetTemplate(collection, zip) : new CloudTemplate(collection, zip));
        }
        return templates;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so fragments of the same activity share this instance; that is
        // how a selectedTab value set elsewhere reaches this fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCollectionBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        binding.recyclerView.setAdapter(new RowAdapter());
        // Starts in the loading state: the spinner is shown and the empty message hidden. filter()
        // reads the spinner's visibility to tell loading apart from an empty result.
        binding.cbShowPaid.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.tvEmptyMessage.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getTemplates().observe(getViewLifecycleOwner(), collections -> {
            all = collections != null ? collections : new ArrayList<>();
            // Hidden before filter() runs, so filter() may now show the empty message when nothing
            // matches.
            binding.progressBar.setVisibility(View.GONE);
            filter();
        });
        // The keyword is stored as the tag argument, so filter() reads it the same way as a tag
        // from newInstance. If this fires before any templates arrive, `all` is empty and the
        // spinner still hides the empty message.
        viewModel.selectedTab.observe(getViewLifecycleOwner(), keyword -> {
            Bundle args = new Bundle();
            args.putString(ARG_TAG, keyword);
            setArguments(args);
            filter();
        });
    }

    private void filter() {
        String tag = getArguments() != null ? getArguments().getString(ARG_TAG) : null;
        shown.clear();
        for (Collection collection : all) {
            // Matching uses contains, so a keyword must equal the tag exactly; collections without
            // keywords show only when there is no tag.
            if (tag == null || (collection.getKeywords() != null && collection.getKeywords().contains(tag))) {
                shown.add(collection);
            }
        }
        // Example: a tag that matches nothing after loading shows the message; the same empty list
        // during loading does not.
        binding.tvEmptyMessage.setVisibility(shown.isEmpty() && binding.progressBar.getVisibility() != View.VISIBLE
                ? View.VISIBLE : View.GONE);
        // A full redraw rebinds every visible row, and each rebind fetches its JSON again through
        // a new TemplateAdapter.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        @Override
        public int getItemCount() {
            return shown.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemKeywordGroupNewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Collection collection = shown.get(position);
            holder.binding.tvName.setText(collection.getName());
            holder.binding.imvSeeAll.setVisibility(View.GONE);
            // A row is locked as Pro only when the collection is Pro and not yet purchased;
            // otherwise it is unlocked. The third argument comes from the old-main-screen
            // preference.
            TemplateAdapter adapter = new TemplateAdapter(Glide.with(CollectionFragment.this),
                    collection.isPro() && !BaseBillingActivity.isCollectionPurchased(collection)
                            ? TemplateAdapter.LOCK_PRO : TemplateAdapter.LOCK_NONE,
                    AppPreferences.getInstance(requireContext()).isOldMainScreen());
            adapter.setTemplateSelectListener(template ->
                    TemplateDownloadManager.openOrDownloadTemplate(requireActivity(), template));
            // When the dialog reports back, the outer list is redrawn, so every row gets a new
            // TemplateAdapter built from the current state.
            adapter.setLockedClickListener(template -> ShareUnlockDialog.show(requireActivity(),
                    () -> binding.recyclerView.getAdapter().notifyDataSetChanged()));
            holder.binding.recyclerView.setAdapter(adapter);
            TemplateDownloadManager manager = TemplateDownloadManager.getInstance(requireContext());
            // The failure callbacks below are empty, so a failed download leaves its templates out
            // and shows no error.
            if (collection.hasSubCollections()) {
                // Each sub-collection lists its own templates, kept in its own folder.
                List<Template> templates = new ArrayList<>();
                for (SubCollection sub : collection.getSubCollections()) {
                    // A per-sub-collection copy tied to that sub-folder, so templates parsed from
                    // it belong to the sub-collection's folder rather than the parent's.
                    Collection part = manager.copyCollectionWithSubFolder(collection, sub);
                    manager.downloadTemplateJsonByName(sub.getTemplate(), bytes -> {
                        try {
                            templates.addAll(parseTemplates(part, bytes));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.setTemplates(templates);
                        adapter.notifyDataSetChanged();
                    }, e -> { });
                }
            } else if (collection instanceof AnimatedCollection) {
                // Animated collections load their list with downloadTemplateJson and the others
                // with downloadCollectionJson; both feed show().
                manager.downloadTemplateJson(collection, bytes -> show(adapter, collection, bytes), e -> { });
            } else {
                manager.downloadCollectionJson(collection, bytes -> show(adapter, collection, bytes), e -> { });
            }
        }

        /**
         * On a parse failure setTemplates is skipped, so the strip keeps whatever the adapter
         * already held (empty for a fresh adapter).
         */
        private void show(TemplateAdapter adapter, Collection collection, byte[] json) {
            try {
                adapter.setTemplates(parseTemplates(collection, json));
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemKeywordGroupNewBinding binding;

            Holder(ItemKeywordGroupNewBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // The horizontal layout manager is set once per holder. Binds swap only the
                // adapter.
                binding.recyclerView.setLayoutManager(
                        new LinearLayoutManager(binding.getRoot().getContext(), RecyclerView.HORIZONTAL, false));
            }
        }
    }
}
