/*
 * Reads the filter list from a JSON asset, shows it in a horizontal RecyclerView, and asks the
 * host activity, which must implement FilterEditorListener, for one thumbnail per filter on a
 * single background thread. Results come back through a main-thread handler, and an empty answer
 * is asked again after a short delay. A tap on a new filter reports it to the host and, unless it
 * is a LUT whose file is missing, marks it selected; a tap on the selected one opens the intensity
 * bar, whose 0 to 100 progress goes straight to the host.
 */
package com.solvenor.catcamera.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.commom.CommonConstants;
import com.solvenor.catcamera.model.FilterConfig;
import com.solvenor.catcamera.model.FilterCurveConfig;
import com.solvenor.catcamera.model.FilterLutConfig;
import com.solvenor.storymaker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import binding.ItemImageBinding;
import binding.RecyclerLayoutBinding;
import util.LutFileManager;

/**
 * The filter list under the preview, with a thumbnail of the photo under each filter, and the
 * intensity panel that tapping the chosen filter again opens. The host activity renders the
 * thumbnails and applies the choices.
 */
public class FragmentFilterEditor extends Fragment {

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface FilterEditorListener {
        /**
         * Called on the executor's thread, not the main thread.
         */
        List<Bitmap> generateThumbnails(List<FilterConfig> listFilterConfig);

        /**
         * Called on the main thread from setSelectedPosition with the LUT's file name.
         */
        Bitmap renderPreview(String nameLUTFilter);

        void onFilterSelected(FilterConfig filterConfig, int index);

        /**
         * Gets the seek bar's progress, 0 to 100.
         */
        void onIntensityChanged(int intensity);
    }

    private static final long THUMBNAIL_RETRY_MS = 300;

    private final List<FilterConfig> filters = new ArrayList<>();
    /**
     * Indexed like filters, but may be shorter or hold nulls, which bind as empty image views.
     */
    private final List<Bitmap> thumbnails = new ArrayList<>();
    /**
     * One worker thread, so thumbnail requests, retries included, run one at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts results and retries to the main thread; its pending callbacks are dropped in
     * onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FilterEditorListener listener;
    private RecyclerLayoutBinding binding;
    private SeekBar intensityBar;
    /**
     * -1 means nothing selected, so no first tap counts as a second tap.
     */
    private int selectedPosition = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the listener.
        listener = (FilterEditorListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = RecyclerLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first because onViewCreated runs again when the view is recreated while the
        // fragment lives on.
        filters.clear();
        filters.addAll(readFilters(requireContext()));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setAdapter(new FilterAdapter());
        intensityBar = view.findViewById(R.id.ffe_intensity);
        // showPanel multiplies the 0 to 1 intensity by 100 to fit this range.
        intensityBar.setMax(100);
        intensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when showPanel's setProgress changes the value, with fromUser false,
                // so the host hears the stored intensity again.
                listener.onIntensityChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        loadThumbnails();
    }

    @Override
    public void onDestroyView() {
        // Drops pending result posts and retries, so none is left waiting after binding is nulled.
        handler.removeCallbacksAndMessages(null);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Lets a running thumbnail job finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    private static List<FilterConfig> readFilters(Context context) {
        List<FilterConfig> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(CommonConstants.FILTERS_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole asset into memory in 4 KB chunks before parsing.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // An item with a lut key is a LUT filter; any other item needs a config key, and
                // getString throws without it.
                if (item.has("lut")) {
                    // optString gives an empty string when the thumbnail key is absent.
                    list.add(new FilterLutConfig(item.getString("name"), item.getString("lut"),
                            item.optString("thumbnail")));
                } else {
                    list.add(new FilterCurveConfig(item.getString("name"), item.getString("config"),
                            item.optString("thumbnail")));
                }
            }
        } catch (IOException | JSONException e) {
            // The filters parsed before the error stay, so the list may be partial or empty.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Thumbnails are rendered off the main thread; the host hands back none until its photo is
     * loaded, so an empty answer is asked again a little later.
     */
    private void loadThumbnails() {
        // A copy, so the worker sees a fixed list even if filters changes on the main thread.
        List<FilterConfig> configs = new ArrayList<>(filters);
        executor.submit(() -> {
            List<Bitmap> result = new ArrayList<>(listener.generateThumbnails(configs));
            handler.post(() -> {
                // The view may be gone by the time the result arrives.
                if (binding == null) {
                    return;
                }
                // An empty answer for a non-empty list means not ready yet; with no filters at all
                // there is nothing to retry.
                if (result.isEmpty() && !configs.isEmpty()) {
                    // Retries have no limit; they stop only when onDestroyView removes the pending
                    // callback.
                    handler.postDelayed(this::loadThumbnails, THUMBNAIL_RETRY_MS);
                    return;
                }
                thumbnails.clear();
                thumbnails.addAll(result);
                binding.progressIndicator.setVisibility(View.GONE);
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            });
        });
    }

    private void onItemClicked(int position) {
        FilterConfig config = filters.get(position);
        // A second tap on the selected item opens the panel instead of selecting again.
        if (position == selectedPosition) {
            showPanel(config);
            return;
        }
        // The bar shows the chosen filter's intensity: a switch hides it until that filter is tapped again.
        hidePanel();
        // A LUT not downloaded yet becomes the choice only once the host has downloaded it.
        if (!(config instanceof FilterLutConfig) || LutFileManager.isDownloaded(requireContext(), config)) {
            setSelectedPosition(position);
        }
        // The host hears every tap on a new item, whether or not it became selected.
        listener.onFilterSelected(config, position);
    }

    private void showPanel(FilterConfig config) {
        // Example: intensity 0.75 shows as 75.
        intensityBar.setProgress(Math.round(config.intensity * 100));
        intensityBar.setVisibility(View.VISIBLE);
    }

    public boolean isPanelShown() {
        // False before onViewCreated has found the bar.
        return intensityBar != null && intensityBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Needs the view: before onViewCreated intensityBar is null.
     */
    public void hidePanel() {
        intensityBar.setVisibility(View.GONE);
    }

    /**
     * Marks a position selected without telling the listener.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        FilterConfig config = filters.get(position);
        // A LUT's thumbnail is rendered once its file is there.
        if (position < thumbnails.size() && thumbnails.get(position) == null && config instanceof FilterLutConfig) {
            thumbnails.set(position, listener.renderPreview(config.getNameBitmap()));
        }
        // Without a view binding is null; the thumbnail is still stored for the next bind.
        if (binding != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ItemImageBinding item;

            Holder(ItemImageBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Holder holder = new Holder(ItemImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            holder.itemView.setOnClickListener(v -> {
                // Read at click time, since the holder is reused for other positions.
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClicked(position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.item.nameText.setText(filters.get(position).getName());
            // Thumbnails can lag behind filters, so a missing one shows nothing.
            holder.item.thumbnail.setImageBitmap(position < thumbnails.size() ? thumbnails.get(position) : null);
            // Drives the item's selected look from selectedPosition.
            holder.itemView.setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}
