/*
 * Bottom panel, 180 dp tall, for picking a text sticker's color from a short list of recent
 * colors. The constructor inflates the panel into the given RelativeLayout and wires up the list
 * and the done and cancel buttons. showForSticker slides the panel up, works on a copy of the
 * sticker and highlights its current color. Two flags track the choice: colorPicked for a recent
 * color or addRecentColor, and customColorChosen for the custom entry. onClick uses them to choose
 * between applyPicking and cancelPicking, both of which slide the panel down and call onCancel.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.color;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.adapter.RecentColorAdapter;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.base.App;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerPanel implements View.OnClickListener {
    /**
     * Upper bound on recentColors, enforced by addRecentColor.
     */
    private static final int MAX_RECENT_COLORS = 6;
    private static final String TAG = "ColorPickerPanel";
    private final Activity activity;
    private final RelativeLayout container;
    public FrameLayout panelView;
    private final ImageView doneButton;
    private final ImageView cancelButton;
    private final RecyclerView colorList;
    private final TextView hintView;
    /**
     * A new TextSticker filled by copyValue from the shown sticker; this is the one passed to the
     * callbacks.
     */
    private TextSticker sticker;
    private boolean colorPicked = false;
    /**
     * Set true by animatePanelUp, and false by animatePanelDown and cancelPicking.
     */
    public boolean hidden = false;
    /**
     * A non-null list given to the constructor becomes this field itself, not a copy, so changes
     * here also change the caller's list.
     */
    private List<Integer> recentColors = new ArrayList<>();
    private boolean customColorChosen = false;
    private final ColorPickerCallback callback;
    private RecentColorAdapter adapter;

    public interface ColorPickerCallback {
        void onCancel();

        void onColorApplied(TextSticker sticker);

        void onColorPicked(int color);

        void onStickerPrepared(TextSticker sticker);
    }

    public ColorPickerPanel(Activity activity, RelativeLayout container, ColorPickerCallback callback, List<Integer> colors) {
        if (colors != null) {
            recentColors = colors;
        }
        this.callback = callback;
        this.activity = activity;
        panelView = (FrameLayout) LayoutInflater.from(App.getInstance())
                .inflate(R.layout.panel_color_picker_view, null, false);
        this.container = container;
        // Added before layoutPanel because layoutPanel casts the layout params the container
        // assigns on addView.
        container.addView(panelView);
        layoutPanel();
        doneButton = panelView.findViewById(R.id.bt_done);
        cancelButton = panelView.findViewById(R.id.bt_cancel);
        colorList = panelView.findViewById(R.id.color_list);
        hintView = panelView.findViewById(R.id.picker_hint);
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setupColorList();
    }

    private void setupColorList() {
        adapter = new RecentColorAdapter(recentColors);
        adapter.setListener(new RecentColorAdapter.OnRecentColorListener() {
            @Override
            public void onCustomColorClick() {
                // Only records the choice; no color is reported here.
                customColorChosen = true;
            }

            @Override
            public void onColorClick(int color) {
                colorPicked = true;
                if (callback!=null){
                    callback.onColorPicked(color);
                }
            }
        });
        colorList.setHasFixedSize(true);
        colorList.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(adapter);
    }


    /**
     * Calls onCancel before sliding down. Always returns true.
     */
    public boolean cancelPicking() {
        if (callback != null) {
            callback.onCancel();
        }
        hidden = false;
        animatePanelDown();
        return true;
    }

    public void animatePanelDown() {
        hidden = false;
        // Slides the panel down by its full 180 dp height over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, new float[]{ScreenUtils.dpToPx(0.0f), ScreenUtils.dpToPx(180.0f)});
        animator.setDuration(500);
        animator.start();
    }

    public void layoutPanel() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
        params.addRule(12);
        params.width = -1;
        // Matches the 180 dp slide distance used by both animations.
        params.height = ScreenUtils.dpToPx(180.0f);
        panelView.setLayoutParams(params);
        panelView.setY(0);
    }

    /**
     * Slides down, then hands the prepared sticker to the owner before calling onCancel. With no
     * callback it only slides.
     */
    public void applyPicking() {
        animatePanelDown();
        if (callback != null) {
            callback.onStickerPrepared(sticker);
            callback.onCancel();
        }
    }

    public void addRecentColor(int color) {
        // Removed first, so a color already present moves to the front instead of appearing twice.
        if (recentColors.contains(color)) {
            // The Object cast picks remove(Object); otherwise the int would be taken as an index.
            recentColors.remove((Object) color);
        }
        // Trims at index 5 until fewer than six remain, which leaves room for the new color. A
        // full list of six drops its last entry and holds six again after the insert.
        while (recentColors.size() >= MAX_RECENT_COLORS) {
            recentColors.remove(MAX_RECENT_COLORS - 1);
        }
        recentColors.add(0, color);
        selectColorInList(color);
        hintView.setVisibility(8);
        colorPicked = true;
    }

    public void selectColorInList(int color) {
        if (adapter != null) {
            adapter.setSelectedColor(color);
        }
    }

    /**
     * Resets both choice flags for the new picking session.
     */
    public void showForSticker(TextSticker sticker) {
        animatePanelUp();
        colorPicked = false;
        customColorChosen = false;
        this.sticker = new TextSticker();
        this.sticker.copyValue(sticker);
        if (this.sticker.material == null) {
            try {
                // textColor may lack a leading "#": "FF8800" fails the first parse and succeeds as
                // "#FF8800".
                selectColorInList(Color.parseColor(sticker.textColor));
            } catch (IllegalArgumentException e) {
                selectColorInList(Color.parseColor("#" + sticker.textColor));
            }
        } else {
            // A sticker with a material gets a transparent highlight instead of its text color.
            selectColorInList(Color.TRANSPARENT);
        }
        if (recentColors.size() == 0) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
        // Brought to the front so the panel draws above the container's other children.
        container.bringChildToFront(panelView);
    }

    public void animatePanelUp() {
        // Mirrors animatePanelDown, sliding from 180 dp back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, new float[]{ScreenUtils.dpToPx(180.0f), ScreenUtils.dpToPx(0.0f)});
        animator.setDuration(500);
        animator.start();
        hidden = true;

    }

    @Override
    public void onClick(View v) {
        // Cancel applies the sticker unless only the custom entry was chosen. Done cancels and
        // then reports the sticker as applied when a color or the custom entry was chosen;
        // otherwise it applies.
        switch (v.getId()) {
            case R.id.bt_cancel:
                if (colorPicked || !customColorChosen) {
                    applyPicking();
                    break;
                } else {
                    cancelPicking();
                    break;
                }
            case R.id.bt_done:
                if (colorPicked || customColorChosen) {
                    cancelPicking();
                    if (callback != null) {
                        callback.onColorApplied(sticker);
                        break;
                    }
                } else {
                    applyPicking();
                    break;
                }
        }
    }
}
