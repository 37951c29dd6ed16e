/*
 * Lists fonts as text rows, each drawn in its own typeface and showing its name without the file
 * extension. The row whose full name equals selectedName is highlighted. A tap first marks that
 * font selected and redraws the whole list, then reports the font to the listener if one is set.
 * selectFont changes the highlight without any callback.
 */
package com.solvenor.storymaker.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storyview.models.FontOption;

import java.util.ArrayList;
import java.util.List;

/** The font list of the text format panel: each font's name drawn in it; a tap selects it. */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    public interface OnFontSelectListener {
        void onFontSelected(FontOption font);
    }

    /**
     * This field is public and setItems replaces it wholesale; direct changes to the list are not
     * shown until a notify method runs.
     */
    public List<FontOption> items = new ArrayList<>();
    private String selectedName;
    private OnFontSelectListener onFontSelect;

    public void setItems(List<FontOption> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnFontSelect(OnFontSelectListener listener) {
        this.onFontSelect = listener;
    }

    public void selectFont(String name) {
        selectedName = name;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 0, 24, 0);
        view.setTextSize(16);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {
        FontOption font = items.get(position);
        TextView view = (TextView) holder.itemView;
        // The regex drops the last dot and everything after it, so "Roboto-Bold.ttf" shows as
        // "Roboto-Bold", while a name with no dot is left whole.
        view.setText(font.getName().replaceFirst("\\.[^.]*$", ""));
        view.setTypeface(font.getTypeface());
        // Selection is decided by name equality, so two fonts with the same name would both be
        // highlighted, and a null selectedName highlights none.
        boolean selected = font.getName().equals(selectedName);
        view.setTextColor(selected ? Color.WHITE : Color.BLACK);
        view.setBackgroundColor(selected ? Color.rgb(0x21, 0x96, 0xF3) : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            selectFont(font.getName());
            if (onFontSelect != null) {
                onFontSelect.onFontSelected(font);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        FontHolder(TextView view) {
            super(view);
        }
    }
}
