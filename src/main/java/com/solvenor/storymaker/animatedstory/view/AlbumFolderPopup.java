/*
 * A PopupWindow holding a ListView with one row per album folder, labelled with its name and photo
 * count. updateFolders fills the folder list and the adapter's rows together, and a tap reports
 * the folder at the tapped position to the listener. attach ties the popup to an anchor view,
 * which is marked selected while the list shows and unmarked when the popup is dismissed.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvenor.storymaker.animatedstory.bean.album.AlbumFolder;
import com.solvenor.storymaker.animatedstory.bean.album.Photo;

import java.util.ArrayList;
import java.util.List;

/** The album screen's folder list, dropped down under its top bar; a tap picks a folder. */
public class AlbumFolderPopup extends PopupWindow {

    public interface OnFolderSelectedListener {
        void onFolderSelected(String folderName, List<Photo> photos);
    }

    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter's rows, so a row's position indexes its folder here.
     */
    private final List<AlbumFolder> folders = new ArrayList<>();
    private OnFolderSelectedListener listener;
    private View anchor;

    public AlbumFolderPopup(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // The adapter holds its own list of label strings, separate from folders.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // The popup is not dismissed here, and with no listener a tap does nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AlbumFolder folder = folders.get(position);
            if (listener != null) {
                listener.onFolderSelected(folder.getAlbumName(), folder.getPhotos());
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the list
        // dismiss the popup. Being focusable lets it take the back key too.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** The folder name it drops from shows whether the list is open. */
    public void attach(View anchor) {
        this.anchor = anchor;
        // Replaces any earlier dismiss listener, so only the latest anchor is unmarked on dismiss.
        setOnDismissListener(() -> anchor.setSelected(false));
    }

    @Override
    public void showAsDropDown(View dropFrom) {
        super.showAsDropDown(dropFrom);
        // Without attach, the list still drops down but no view is marked selected.
        if (anchor != null) {
            anchor.setSelected(true);
        }
    }

    public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    public void updateFolders(List<AlbumFolder> folders) {
        // The folders are copied into this list, so later changes to the caller's list do not
        // shift the rows away from their folders.
        this.folders.clear();
        this.folders.addAll(folders);
        adapter.clear();
        for (AlbumFolder folder : folders) {
            adapter.add(folder.getAlbumName() + " (" + folder.getPhotos().size() + ")");
        }
        adapter.notifyDataSetChanged();
    }
}
