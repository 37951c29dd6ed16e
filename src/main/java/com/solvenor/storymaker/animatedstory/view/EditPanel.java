package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.manager.PaletteRotator;
import com.solvenor.storymaker.animatedstory.project.ProjectManager;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

import java.util.List;

/**
 * The Style panel of the animated editor: each Shuffle hands the callback the next four-colour
 * palette made from the template's colour card (background, shapes, the biggest text, the other
 * texts); Done keeps the colours, Cancel asks for the old ones back.
 */
public class EditPanel extends LinearLayout {

    public interface Callback {
        /** Done: the colours stay. */
        void onShown();

        /** Cancel: the colours before the panel come back. */
        void onHidden();

        void onColorsChanged(List<String> palette);
    }

    private final PaletteRotator rotator = new PaletteRotator();
    private Callback callback;
    private boolean fromDynamic;

    public EditPanel(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#FF202124"));
        setClickable(true);
        addButton(context, "Cancel", () -> {
            if (callback != null) callback.onHidden();
        });
        addButton(context, "Shuffle", this::shuffle);
        addButton(context, "Done", () -> {
            if (callback != null) callback.onShown();
        });
        Project project = ProjectManager.getManager().getProject();
        if (project != null && project.colorCard != null && project.colorCard.levelSize() >= 4) {
            rotator.setColors(project.colorCard.colors);
        }
    }

    private void addButton(Context context, String label, Runnable action) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int pad = ScreenUtils.dp2px(12);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(v -> action.run());
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void shuffle() {
        List<String> palette = rotator.nextPalette();
        if (palette != null && callback != null) {
            callback.onColorsChanged(palette);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setFromDynamic(boolean fromDynamic) {
        this.fromDynamic = fromDynamic;
    }
}
