/*
 * Shows a full-screen dialog whose bottom panel offers recent colors and three bars for hue,
 * saturation and brightness. One shared hsv array holds the current color: each bar writes its own
 * component, converts the array with Color.HSVToColor into color, reports it through
 * ColorPaletteListener.onColorPicked, and recomputes the end colors of the saturation and
 * brightness bars. setColor goes the other way, splitting a color into hsv and moving the bars
 * without notifying anyone. The pick-up button saves color as a recent text color and calls
 * onDone, while dismiss slides the panel down before the dialog closes.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.color;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.adapter.ColorAdapter;
import com.solvenor.storymaker.animatedstory.bean.ItemType;
import com.solvenor.storymaker.animatedstory.util.RecentColorManager;
import com.solvenor.storymaker.animatedstory.view.ColorSeekBar;
import com.solvenor.storymaker.base.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import listener.ItemClickListener;

public class ColorPalette extends Dialog implements ItemClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "ColorPalette";

    public interface ColorPaletteListener {
        void onColorPicked(int color);

        void onDone();
    }

    @BindView(R.id.color_recycle)
    RecyclerView colorRecycle;

    @BindView(R.id.main_view)
    FrameLayout mainView;

    @BindView(R.id.ll_panel)
    FrameLayout llPanel;

    @BindView(R.id.helperView)
    View helperView;

    /**
     * Current color as hue in degrees from 0 to 360, with saturation and value from 0 to 1; satHsv
     * and valueHsv are scratch copies used only by updateSeekBars.
     */
    private final float[] hsv = new float[3];
    private final float[] satHsv = new float[3];
    private final float[] valueHsv = new float[3];

    @BindView(R.id.seek_sa)
    ColorSeekBar saSeek;
    @BindView(R.id.seek_hu)
    AppCompatSeekBar huSeek;
    @BindView(R.id.seek_br)
    ColorSeekBar brSeek;

    private int minSatColor;
    private int maxSatColor;
    private int minValueColor;
    private int maxValueColor;
    private int panelHeight;

    /**
     * Set only by onItemClick through setSelectedColor, so bar changes leave it untouched.
     */
    private int selectedColor;

    private final List<Integer> colors = new ArrayList<>();

    ColorAdapter colorAdapter;

    ColorPaletteListener callback;

    /**
     * Current color; any bar change overwrites it with an opaque color, because Color.HSVToColor
     * sets full alpha.
     */
    private int color = Color.parseColor("#ffffff");

    public ColorPalette(Context context, int panelHeight) {
        super(context, R.style.Dialog_Fullscreen);
        // setupViews must run here because setColor, show and dismiss all use bound views.
        hideSystemUi();
        setupViews(panelHeight);
    }

    private void notifyColorChanged() {
        if (callback != null) {
            callback.onColorPicked(this.color);
        }
    }

    private void hideSystemUi() {
        Objects.requireNonNull(getWindow()).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void setupViews(int panelHeight) {
        this.panelHeight = panelHeight;
        setContentView(R.layout.panel_color_palette);
        ButterKnife.bind(this);
        // Touches that reach mainView itself are consumed there and go no further.
        mainView.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));

        // The cast requires llPanel's parent to be a FrameLayout; the height set here is also the
        // distance used by the slide animations.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llPanel.getLayoutParams();
        lp.height = panelHeight;
        llPanel.setLayoutParams(lp);

        huSeek.setOnSeekBarChangeListener(this);


        saSeek.setOnStateChangeListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onStartTracking(float value) {

            }

            @Override
            public void onStateChanged(float value) {
                // The bars work in 0 to 100, so a value of 50 becomes saturation 0.5;
                // updateSeekBars then refits both gradients to the new color.
                hsv[1] = value / 100f;
                color = Color.HSVToColor(hsv);
                notifyColorChanged();
                updateSeekBars();
            }
        });

        brSeek.setOnStateChangeListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onStartTracking(float value) {

            }

            @Override
            public void onStateChanged(float value) {
                hsv[2] = value / 100f;
                color = Color.HSVToColor(hsv);
                notifyColorChanged();
                updateSeekBars();
            }
        });

        loadRecentColors();
    }

    private void loadRecentColors() {
        colors.clear();
        if (RecentColorManager.getInstance().getTextColors().size() > 0) {
            for (Map.Entry<?, ?> entry : RecentColorManager.getInstance().getTextColors().entrySet()) {
                System.out.println(entry.getKey() + ":" + entry.getValue());
                // Inserting at index 0 reverses the map's iteration order, so entries A, B, C
                // appear in the list as C, B, A.
                colors.add(0, (Integer) entry.getValue());
            }
        }
        colorAdapter = new ColorAdapter(colors);
        colorAdapter.setClickListener(this);
        colorRecycle.setHasFixedSize(true);
        colorRecycle.setLayoutManager(new LinearLayoutManager(App.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        colorRecycle.setAdapter(colorAdapter);
    }

    @Override
    public void dismiss() {
        // Slides the panel down by its own height over 250 ms and closes the dialog only when the
        // animation ends, so the panel stays visible while it moves.
        Animation slideDown = new TranslateAnimation(0, 0, 0, panelHeight);
        slideDown.setDuration(250);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llPanel.startAnimation(slideDown);
    }

    private void dismissDialog() {
        super.dismiss();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private static boolean consumeTouch(@SuppressWarnings("unused") View v, @SuppressWarnings("unused") MotionEvent event) {
        return true;
    }

    public void setMainBackground(int bgColor) {
        mainView.setBackgroundColor(bgColor);
    }

    private void setSelectedColor(int newColor, boolean animated) {
        selectedColor = newColor;
        if (callback != null) {
            callback.onColorPicked(newColor);
        }
    }

    private void updateSeekBars() {
        // Each bar's range keeps the current hue and the other component and varies only its own:
        // for hsv (0, 0.5, 1), saturation runs from white to pure red and brightness from black to
        // a light red.
        for (int i = 0; i < 3; ++i) {
            satHsv[i] = hsv[i];
            valueHsv[i] = hsv[i];
        }
        satHsv[1] = 0;
        minSatColor = Color.HSVToColor(satHsv);
        satHsv[1] = 1;
        maxSatColor = Color.HSVToColor(satHsv);
        saSeek.setColorRange(minSatColor, maxSatColor);

        valueHsv[2] = 0;
        minValueColor = Color.HSVToColor(valueHsv);
        valueHsv[2] = 1;
        maxValueColor = Color.HSVToColor(valueHsv);
        brSeek.setColorRange(minValueColor, maxValueColor);
    }

    @Override
    public void onItemClick(int position, ItemType itemType) {
        // The click is ignored unless a listener is set; position indexes colors, and the listener
        // hears onColorPicked once from setSelectedColor and once more directly below.
        if (colors != null && colors.size() > 0 && callback != null) {
            color = colors.get(position);
            setSelectedColor(color, false);
            setColor(color);
            callback.onColorPicked(color);
        }
    }

    @OnClick(R.id.bt_pick_up)
    public void onDoneBtnClick() {
        // The confirmed color is stored in RecentColorManager's text colors, which fill the color
        // list the next time a palette is built.
        RecentColorManager.getInstance().addTextColor(color);
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count here: setColor's own setProgress call arrives with fromUser false,
        // so it does not echo back to the listener. Progress is used as the hue in degrees.
        if (fromUser) {
            hsv[0] = progress;
            color = Color.HSVToColor(hsv);
            notifyColorChanged();
            updateSeekBars();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setCallback(ColorPaletteListener callback) {
        this.callback = callback;
    }

    public void setColor(int color) {
        this.color = color;
        Log.e(TAG, "setColor: " + color);
        // Color.colorToHSV ignores alpha, so setColor(Color.TRANSPARENT) yields hsv (0, 0, 0) and
        // the bars start at zero; pure red gives hue 0 and 100 on both other bars.
        Color.colorToHSV(color, hsv);
        huSeek.setProgress((int) hsv[0]);
        // The saturation and brightness bars are set in a Runnable posted to saSeek, so they move
        // after the current UI message and read hsv as it is at that time.
        saSeek.post(new Runnable() {
            @Override
            public void run() {
                saSeek.setProgerss((int) (hsv[1] * 100));
                brSeek.setProgerss((int) (hsv[2] * 100));
            }
        });
        updateSeekBars();
    }

    @Override
    public void show() {
        super.show();
        // super.show comes first so the panel is attached before it slides up from panelHeight
        // below its place over 250 ms.
        Animation slideUp = new TranslateAnimation(0, 0, panelHeight, 0);
        slideUp.setDuration(250);
        llPanel.startAnimation(slideUp);
    }
}
