/*
 * Binds Font entries to grid cells and keeps one selection, selectedFileName, which taps and
 * selectByName set and every bind compares against to show the mask. Each bind also fetches a
 * missing thumbnail through TemplateDownloadManager and shows a progress ring while the font's
 * config is in the ING state. Download progress arrives through updateDownloadProgress, which
 * redraws only the cell holding the event's config. A tap selects the font at once, but the item
 * listener hears of it only if the font is already downloaded; otherwise a download starts unless
 * one is already running.
 */
package com.solvenor.storymaker.animatedstory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.storymaker.animatedstory.bean.Font;
import com.solvenor.storymaker.animatedstory.bean.ItemType;
import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.bean.event.FontDownloadEvent;
import com.solvenor.storymaker.animatedstory.manager.MediaFileManager;
import com.solvenor.storymaker.databinding.ItemAnimatedFontBinding;
import com.solvenor.storymaker.util.TemplateDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.ItemSelectListener;

/**
 * The font grid: each font's thumbnail, the selected one masked, a progress ring while its file
 * downloads. A tap on a font that is on disk selects it through the item listener; a tap on one
 * that is not starts its download, and the font panel selects it when the download ends.
 */
public class FontAdapter2 extends RecyclerView.Adapter<FontAdapter2.FontHolder> {
    /**
     * The adapter keeps its own copy, which setFonts clears and refills, so later changes to the
     * caller's list do not reach the grid.
     */
    private final List<Font> fonts = new ArrayList<>();
    private ItemSelectListener itemListener;
    private String selectedFileName;

    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFonts(List<Font> fonts) {
        this.fonts.clear();
        if (fonts != null) {
            this.fonts.addAll(fonts);
        }
        notifyDataSetChanged();
    }

    /**
     * The name of the font tapped or selected last, as its download config names it.
     */
    public String getSelectedFileName() {
        return selectedFileName;
    }

    /**
     * Selects the font named name, by its name or its file name, and returns its position, or -1.
     */
    public int selectByName(String name) {
        for (int i = 0; i < fonts.size(); i++) {
            Font font = fonts.get(i);
            // fontName must match exactly and realName matches ignoring case; the first match
            // wins, and a null name returns -1 without changing the selection.
            if (name != null && (name.equals(font.fontName) || name.equalsIgnoreCase(font.realName))) {
                // The selection always stores fontName, even when it was realName that matched,
                // because binds compare against fontName.
                selectedFileName = font.fontName;
                notifyDataSetChanged();
                return i;
            }
        }
        return -1;
    }

    public void updateDownloadProgress(FontDownloadEvent event) {
        for (int i = 0; i < fonts.size(); i++) {
            // Configs are compared by identity, so the event must carry the very config object the
            // font holds; if none matches, nothing is redrawn.
            if (fonts.get(i).config == event.target) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    private static boolean isDownloaded(Font font) {
        // The font counts as downloaded if its config reports SUCCESS or the media file manager
        // reports SUCCESS for its fontName; a null config falls through to the second check.
        return (font.config != null && font.config.downloadState == DownloadState.SUCCESS)
                || MediaFileManager.getInstance().getFontState(font.fontName) == DownloadState.SUCCESS;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontHolder(ItemAnimatedFontBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {
        Font font = fonts.get(position);
        File thumbnail = MediaFileManager.getInstance().getFontThumbnailFile(font.fontName);
        if (thumbnail.exists()) {
            Glide.with(holder.itemView).load(thumbnail).into(holder.binding.ivFont);
        } else {
            Glide.with(holder.itemView).clear(holder.binding.ivFont);
            // Each bind that finds no thumbnail file asks for a fetch, and the cell stays cleared
            // until it is bound again after the file exists.
            TemplateDownloadManager.getInstance(holder.itemView.getContext()).downloadFontThumbnail(font);
        }
        holder.binding.ivMask.setVisibility(font.fontName != null && font.fontName.equals(selectedFileName) ? View.VISIBLE : View.INVISIBLE);
        boolean downloading = font.config != null && font.config.downloadState == DownloadState.ING;
        holder.binding.progress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            // getPercent is read only while the font is downloading; in every other state the ring
            // is hidden with GONE.
            holder.binding.progress.setProgress(font.config.getPercent());
        }
        holder.itemView.setOnClickListener(v -> onFontClick(v, holder.getBindingAdapterPosition()));
    }

    private void onFontClick(View view, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Font font = fonts.get(position);
        // The selection is set before the download check, so a font that is not yet downloaded is
        // masked straight away.
        selectedFileName = font.fontName;
        notifyDataSetChanged();
        if (isDownloaded(font)) {
            if (itemListener != null) {
                itemListener.onItemSelected(position, ItemType.ITEM);
            }
        } else if (font.config == null || font.config.downloadState != DownloadState.ING) {
            TemplateDownloadManager.getInstance(view.getContext()).downloadFont(font);
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final ItemAnimatedFontBinding binding;

        FontHolder(ItemAnimatedFontBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
