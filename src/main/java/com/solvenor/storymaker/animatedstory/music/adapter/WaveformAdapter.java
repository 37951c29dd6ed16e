/*
 * Splits one PCM sample array across a horizontal list of WaveformView pages, each itemWidth
 * pixels wide except for a possibly shorter last page. setData fixes the page count and the last
 * page's width from the total pixel width. Each bind gives its page a start-to-end slice of
 * samples and the maximum sample count shared by all pages.
 */
package com.solvenor.storymaker.animatedstory.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class WaveformAdapter extends RecyclerView.Adapter<WaveformAdapter.WaveformViewHolder> {
    /**
     * Page width in px: the screen width minus 170dp.
     */
    public final int itemWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(170.0f);
    /**
     * Samples that fit across one page at WaveformView.pointSpacing pixels each. The cast
     * truncates any fraction.
     */
    private final int samplesPerItem = (int) (itemWidth / WaveformView.pointSpacing);
    private int lastPageWidth;
    private int maxSampleCount;
    private int pageCount;
    private short[] pcmData;

    public WaveformAdapter() {
    }

    private void applyItemWidth(WaveformViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the last page can be narrower than itemWidth.
        if (position == getItemCount() - 1) {
            lp.width = lastPageWidth;
        } else {
            lp.width = itemWidth;
        }
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    public LinearLayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onBindViewHolder(@NonNull WaveformViewHolder holder, int position) {
        applyItemWidth(holder, position);
        // With no data, each page gets an empty range.
        if (pcmData == null) {
            ((WaveformView) holder.itemView).setPcmData(null, maxSampleCount, 0, 0);
        } else {
            // Example with 100 samples per page and 250 samples: page 0 gets 0 to 100, page 1 gets
            // 100 to 200, and page 2 gets 200 to 250.
            int start = position * samplesPerItem;
            int end = Math.min(start + samplesPerItem, pcmData.length);
            ((WaveformView) holder.itemView).setPcmData(pcmData, maxSampleCount, start, end);
        }
    }


    @NonNull
    @Override
    public WaveformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WaveformView view = new WaveformView(parent.getContext());
        // Width 100 is replaced in applyItemWidth on every bind. Height fills the parent.
        view.setLayoutParams(new RecyclerView.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
        return new WaveformViewHolder(view);
    }

    public void setData(short[] pcmList, int maxPcmCount, int totalW) {
        this.pcmData = pcmList;
        this.maxSampleCount = maxPcmCount;
        // Example with itemWidth 500: totalW 1200 gives 3 pages with the last one 200 wide, and
        // totalW 1000 gives 2 full pages. totalW 0 gives no pages.
        if (totalW % itemWidth == 0) {
            this.pageCount = totalW / itemWidth;
            this.lastPageWidth = itemWidth;
        } else {
            this.pageCount = totalW / itemWidth + 1;
            this.lastPageWidth = totalW % itemWidth;
        }
        notifyDataSetChanged();
    }

    public static class WaveformViewHolder extends RecyclerView.ViewHolder {

        public WaveformViewHolder(View itemView) {
            super(itemView);
        }
    }

}
