/*
 * Lists fonts from ConfigManager in a three-column grid and reports the chosen font and whether it
 * is premium. The list is read on a background thread and handed to the adapter on the UI thread.
 * The remembered selectedFontName is re-applied after each reload so the highlight survives it.
 * The panel registers with EventBus when built and unregisters when detached, receiving download
 * progress, thumbnail completion and font-list update events on the main thread. Selections from
 * the grid, from setSelectedFontName or from a finished download all pass through selectedFontName
 * and updateVipState.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.font;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.solvenor.storymaker.animatedstory.adapter.FontAdapter2;
import com.solvenor.storymaker.animatedstory.bean.Font;
import com.solvenor.storymaker.animatedstory.bean.FontConfig;
import com.solvenor.storymaker.animatedstory.bean.ItemType;
import com.solvenor.storymaker.animatedstory.bean.config.ThumbnailDownloadConfig;
import com.solvenor.storymaker.animatedstory.bean.event.FontDownloadEvent;
import com.solvenor.storymaker.animatedstory.bean.event.FontUpdateEvent;
import com.solvenor.storymaker.animatedstory.bean.event.ThumbnailDownloadEvent;
import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.animatedstory.util.ToastUtil;
import com.solvenor.storymaker.animatedstory.util.TypefaceCache;
import com.solvenor.storymaker.databinding.TexteditTextFontPanelBinding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.ItemSelectListener;

public class FontPanel extends LinearLayout implements ItemSelectListener {
    private static final String TAG = "TextFontPanel";
    private FontAdapter2 adapter;

    private TexteditTextFontPanelBinding binding;
    private FontPanel.Callback callback;
    /**
     * May hold a font name or a file name with a .ttf or .otf extension; updateVipState matches
     * both forms.
     */
    private String selectedFontName;

    public FontPanel(Context context) {
        super(context);
        initView();
    }

    public FontPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * An empty selection is reported as free. Otherwise the first config font that matches
     * decides; if none matches, the last reported premium state is left as it was.
     */
    private void updateVipState() {
        if (TextUtils.isEmpty(selectedFontName)) {
            if (callback != null) {
                callback.setVipRequired(false);
            }
            return;
        }

        try {
            List<Font> fonts = ConfigManager.getInstance().getFonts();
            for (Font font : fonts) {

                //兼容使用字体名称和文件两种情况
                boolean matchesName = selectedFontName.equals(font.fontName);
                // File-name form, e.g. "Abc.ttf", is compared case-insensitively with the file
                // name TypefaceCache resolves for each font.
                boolean matchesFile = (selectedFontName.contains(".ttf") || selectedFontName.contains(".otf"))
                        && selectedFontName.equalsIgnoreCase(TypefaceCache.getInstance().getRealName(font.fontName));


                if (matchesName || matchesFile) {
                    if (callback != null) {
                        callback.setVipRequired(!font.isFree);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Errors while scanning the config are only logged, leaving premium state unchanged.
            Log.e(TAG, "checkVip: Error finding font", e);
        }
    }

    /**
     * Maps a thumbnail file name back to a list position through its "<fontName>.png" form, e.g.
     * font "Lobster" owns "Lobster.png"; returns -1 for null or no match.
     */
    private int findPositionByImage(String image) {
        if (image == null) {
            return -1;
        }
        List<Font> fonts = ConfigManager.getInstance().getFonts();
        for (int i = 0; i < fonts.size(); i++) {
            if (image.equals(fonts.get(i).fontName + ".png")) {
                return i;
            }
        }
        return -1;
    }


    private void initView() {
        binding = TexteditTextFontPanelBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Registered at construction so events can arrive before attachment; onDetachedFromWindow
        // unregisters.
        EventBus.getDefault().register(this);
        setupList();

    }

    private void setupList() {
        adapter = new FontAdapter2();
        adapter.setItemListener(this);
        binding.fontRecyclerView.setHasFixedSize(true);
        binding.fontRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.fontRecyclerView.setAdapter(adapter);

        // Fills the grid asynchronously; the adapter stays empty until the background load
        // finishes.
        reloadFonts();


    }


    private void applyFonts(List<Font> fonts) {
        if (adapter == null) {
            return;
        }
        adapter.setFonts(fonts);
        // Re-applies a selection made before the fonts arrived, which setSelectedFontName could
        // not highlight at that time.
        if (!TextUtils.isEmpty(selectedFontName)) {
            setSelectedFontName(selectedFontName);
        }
    }

    private void selectFont(Font font) {
        // The name is stored first so updateVipState checks this font before the host is told.
        selectedFontName = font.fontName;
        updateVipState();
        if (callback != null) {
            callback.onFontSelected(font);
        }
    }


    private void reloadFonts() {
        // The config read stays off the UI thread, and the adapter is touched only on the UI
        // thread through loadFonts.
        ThreadUtils.runBackground(() -> {
            // 加载字体列表
            loadFonts();
        });
    }

    //加载字体列表
    private void loadFonts() {
        List<Font> fonts = ConfigManager.getInstance().getFonts();
        ThreadUtils.runOnUiThread(() -> {
            applyFonts(fonts);
        });
    }


    @Override
    public void onItemSelected(int groupPosition, ItemType itemType) {
        // The grid position indexes ConfigManager's font list directly, so the adapter and the
        // config must keep the same order; out-of-range positions are ignored.
        List<Font> itemAdapter = ConfigManager.getInstance().getFonts();
        if (groupPosition >= 0 && groupPosition < itemAdapter.size()) {
            Font font = itemAdapter.get(groupPosition);
            if (font != null) {
                selectFont(font);
            }
        }
    }

    /**
     * Rebuilds the adapter and reloads only while the grid is still empty, e.g. after an earlier
     * load returned nothing.
     */
    public void refreshIfEmpty() {
        if (adapter != null && adapter.getItemCount() <= 0) {
            setupList();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDownloadEvent(FontDownloadEvent event) {
        if (adapter == null) {
            return;
        }

        // Download events carry a FontConfig as their target.
        FontConfig fontConfig = (FontConfig) event.target;
        switch (fontConfig.downloadState) {
            case SUCCESS:
                // The downloaded flag makes SUCCESS act once per font even if the event is posted
                // repeatedly.
                if (fontConfig.downloaded) {
                    return;
                }
                fontConfig.downloaded = true;

                // Only the download of the font the adapter has selected is chosen automatically;
                // other completions just mark the config.
                if (fontConfig.filename.equals(adapter.getSelectedFileName())) {
                    int position = adapter.selectByName(fontConfig.filename);
                    // The position returned by the adapter indexes the config list, relying on the
                    // same order as onItemSelected.
                    List<Font> itemAdapter = ConfigManager.getInstance().getFonts();
                    Font font = itemAdapter.get(position);
                    selectFont(font);

                    adapter.notifyDataSetChanged();
                }
                return;
            case ING:
                // Progress is passed to the adapter for its item display.
                adapter.updateDownloadProgress(event);
                return;
            case FAIL:
                ToastUtil.showMessage("Network Error");
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadFilm(ThumbnailDownloadEvent event) {
        if (adapter == null) {
            return;
        }

        ThumbnailDownloadConfig config = (ThumbnailDownloadConfig) event.target;
        // Only type 9 thumbnails are handled; just the item whose image finished is redrawn.
        if (config.type == 9) {
            if (config.filename == null) {
                return;
            }

            int position = findPositionByImage(config.filename);
            if (position != -1) {
                adapter.notifyItemChanged(position);
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFont(FontUpdateEvent event) {
        // A font-list change triggers the same background reload as startup, which also restores
        // the selection.
        reloadFonts();
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The name is kept even while the grid is empty, so applyFonts can highlight it once fonts
     * load; otherwise the grid scrolls to the matched item.
     */
    public void setSelectedFontName(String fontName) {
        selectedFontName = fontName;
        updateVipState();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        int position = adapter.selectByName(fontName);
        binding.fontRecyclerView.scrollToPosition(position);
    }



    public interface Callback {
        void setVipRequired(boolean vipRequired);

        void onFontSelected(Font font);
    }
}
