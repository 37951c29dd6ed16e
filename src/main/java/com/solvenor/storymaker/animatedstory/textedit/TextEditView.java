/*
 * Edits one text sticker on screen. setData stores the TextSticker, copies it into a TextInfo,
 * hands that to the text panel and the animated text view, and posts a focus step that starts
 * playback. updateTextView pushes font, colour or material, opacity, spacing, alignment and
 * background into the text view, then updateAnimation rebuilds the background view and animators
 * when the animation id changes, a refresh is forced, or the social image differs. Background
 * views are sized and placed from bgConstraints relative to the text view, and these layout steps
 * are posted so they run after measuring. Panel events and button clicks reach the host through
 * Callback; textSticker and textInfo are shared state that setData must fill first.
 */
package com.solvenor.storymaker.animatedstory.textedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.annimon.stream.Stream;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BaseViewAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BgColorTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.ViewAnimatorFactory;
import com.solvenor.storymaker.animatedstory.bean.TextInfo;
import com.solvenor.storymaker.animatedstory.bean.animation.ParamDic;
import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.manager.EditorState;
import com.solvenor.storymaker.animatedstory.project.ProjectManager;
import com.solvenor.storymaker.animatedstory.util.ColorUtils;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.view.BitmapOverlayView;
import com.solvenor.storymaker.animatedstory.view.BorderView;
import com.solvenor.storymaker.animatedstory.view.ColorTextBgView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;
import com.solvenor.storymaker.base.App;
import com.solvenor.storymaker.databinding.TextEditViewBinding;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.storymaker.util.ViewUtils;
import com.solvenor.storymaker.wiget.TextInputDialogFragment;
import com.solvenor.utilis.EncryptShaderUtil;

import java.io.InputStream;
import java.util.Objects;

import androidx.annotation.NonNull;

import social.SocialTabManager;

public class TextEditView extends ConstraintLayout {

    public static final int VIEW_TAG = 10203;
    private static final String TAG = "TextEditView";
    private final int handleSize = ScreenUtils.dp2px(50.0f);
    /**
     * Ratio of screen width to 1242, multiplied into every constant term of the background
     * constraints, border width and animator factories; on a 1080-pixel-wide screen it is about
     * 0.87, so a constant of 100 becomes about 87 pixels.
     */
    private final float scale = (float) ScreenUtils.getScreenWidth() / 1242.0f;
    private TextEditViewBinding binding;
    private Callback callback;
    /**
     * Filled by applyAnimations with the group animators first and the text animator in the last
     * slot; slots may be null, so every loop over it checks each entry.
     */
    private BaseViewAnimator[] animators;
    /**
     * Id of the animation last applied by updateAnimation, compared with the requested id to skip
     * a rebuild when nothing changed.
     */
    private String animationId;
    private TextInfo textInfo;
    private TextSticker textSticker;
    /**
     * True while animations are meant to play; playAnimatorView starts animators only when it is
     * set, and onAnimatableStateChanged acts only when it flips.
     */
    private boolean isFocused;
    /**
     * Only stored here and reported through onNewChanged when the cancel button is pressed.
     */
    private boolean isNew;

    public TextEditView(Context context) {
        super(context);
        init(context);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Attaches before starting; startAnimations only calls start, so an animator that never went
     * through here is not attached.
     */
    public void playAnimatorView(BaseViewAnimator baseViewAnimator) {
        if (isFocused) {
            baseViewAnimator.onAttached();
            baseViewAnimator.start();
        }
    }

    /**
     * Null or empty gives transparent black "#00000000", any value already holding '#' is returned
     * unchanged, and a bare value such as "FF0000" becomes "#FF0000".
     */
    private String toColorString(String color) {
        if (TextUtils.isEmpty(color)) {
            return "#00000000";
        }
        if (color.contains("#")) {
            return color;
        } else {
            return "#" + color;
        }
    }

    /**
     * Copies sticker fields into a fresh TextInfo; a missing config or id falls back to
     * ANIMATION_ID_NONE, and an alignment string other than left, right or center leaves the
     * TextInfo default in place.
     */
    private TextInfo toTextInfo(TextSticker textSticker) {
        TextInfo textInfo = new TextInfo();
        textInfo.text = textSticker.text;
        TextAnimationConfig textAnimation = textSticker.textAnimation;
        textInfo.animationId = textAnimation != null && textAnimation.animationId != null ? textAnimation.animationId : TextInfo.ANIMATION_ID_NONE;
        textInfo.socialImage = textAnimation != null ? textAnimation.socialImage : null;
        Log.e(TAG, "getTextInfoByTextSticker: " + textInfo.animationId);
        textInfo.fontName = textSticker.fontName;
        textInfo.textSize = textSticker.fontSize;
        textInfo.wordSpacing = textSticker.wordSpacing;
        textInfo.lineSpacing = textSticker.lineSpacing;
        textInfo.opacity = textSticker.opacity;
        textInfo.textColorType = textSticker.textColorType;
        textInfo.material = textSticker.material;
        if ("left".equals(textSticker.textAlignmentStr)) {
            textInfo.textAlignment = TextInfo.TextAlignment.LEFT;
        } else if ("right".equals(textSticker.textAlignmentStr)) {
            textInfo.textAlignment = TextInfo.TextAlignment.RIGHT;
        } else if ("center".equals(textSticker.textAlignmentStr)) {
            textInfo.textAlignment = TextInfo.TextAlignment.CENTER;
        }
        textInfo.textColor = toColorString(textSticker.textColor);
        textInfo.background = toColorString(textSticker.textBgColor);
        return textInfo;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void init(Context context) {
        // Inflates with this view as parent and attaches the layout to it.
        binding = TextEditViewBinding.inflate(LayoutInflater.from(context), this, true);
        // Consumes every touch so events do not fall through to views underneath this editor.
        setOnTouchListener((View.OnTouchListener) (view, motionEvent) -> {
            return true;
        });
        // Runs while animators is still null, so its stopAnimations call only clears the play
        // state.
        setupTextWatcher();
        bindPanelCallback();
        ViewUtils.setTintColor(binding.shadow, R.color.tab_text_color_unselected, getResources());
        // The done button asks the host for a layout change and the cancel button reports isNew;
        // neither changes state here.
        binding.doneBtn.setOnClickListener(this::onSettingsClick);
        binding.cancelBtn.setOnClickListener(this::onSelectClick);
        binding.editText.setOnClickListener(this::showTextInputDialog);
    }

    private void bindPanelCallback() {
        binding.textPanel.setCallback(new TextPanel.TextPanelCallback() {

            // Same two steps as refreshLayout: reposition the background first, then request a
            // layout pass of the canvas.
            private void requestLayoutRefresh() {
                TextEditView.this.updateTextBgLayout();
                TextEditView.this.binding.textCanvas.requestLayout();
            }

            @Override
            public void onNameSelected(String newName, String oldName) {
                if (TextEditView.this.callback != null) {
                    TextEditView.this.callback.onTextEdited(newName, oldName);
                }
            }

            @Override
            public void onStyleSelected(boolean selected, String itemRawId, String lineSpace) {
            }

            // INVISIBLE rather than GONE keeps the navigation's space in the constraint layout, so
            // the rest does not shift.
            @Override
            public void onFlagChanged(boolean flag) {
                if (flag) {
                    TextEditView.this.binding.navigation.setVisibility(View.VISIBLE);
                } else {
                    TextEditView.this.binding.navigation.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPanelClosed() {
                if (TextEditView.this.callback != null) {
                    TextEditView.this.callback.onEditRequest(TextEditView.this.textSticker);
                }
            }

            @Override
            public void onLabelTapped() {
                if (TextEditView.this.callback != null) {
                    TextEditView.this.callback.onDeleteRequest(TextEditView.this.textSticker);
                }
            }

            // Acts only on a change of state. Turning off stops animators at once; turning on
            // starts the current ones and then rebuilds through updateTextView(true), whose new
            // animators start because the play state is already true.
            @Override
            public void onAnimatableStateChanged(boolean flag) {
                if (TextEditView.this.isFocused != flag) {
                    TextEditView.this.isFocused = flag;
                    if (!flag) {
                        Log.e(TAG, "onFocusAnimation: pause");
                        TextEditView.this.stopAnimations();
                        return;
                    }
                    Log.e(TAG, "onFocusAnimation: play");
                    TextEditView.this.startAnimations();
                    TextEditView.this.updateTextView(true);
                }
            }

            // The argument is not used; the view is redrawn from the textInfo field with refresh
            // off, so animators are rebuilt only if the animation id differs.
            @Override
            public void onTextInfoChanged(TextInfo textInfo) {
                TextEditView.this.resetText();
            }

            @Override
            public void onTransitionFinished() {
                // Posted so the background is placed after the text view has laid out at its new
                // size.
                TextEditView.this.binding.textAnimation.post(()->{
                    requestLayoutRefresh();
                });
            }
        });
    }

    private void setupTextWatcher() {
        stopAnimations();
        // Keeps the sticker and TextInfo in step with the text view. The equality check skips
        // writes when setText pushes the same text back, and an exception, such as the null
        // textSticker before setData, is swallowed.
        binding.textAnimation.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                try {
                    if (!editable.toString().equals(textSticker.text)) {
                        textSticker.text = editable.toString();
                        textInfo.text = editable.toString();
                    }
                } catch (Exception ignored) {
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    private void onSettingsClick(View view) {
        onLayoutClick();
    }

    private void onSelectClick(View view) {
        onTextClick();
    }

    /**
     * Opens the input dialog seeded with the current text, using that text as the fragment tag;
     * the result comes back through TextInputCallback. The context must be an AppCompatActivity
     * for the cast to succeed.
     */
    private void showTextInputDialog(View view) {
        TextInputDialogFragment newInstance = TextInputDialogFragment.Companion.newInstance(this.textInfo.text, false);
        newInstance.setListener(new TextInputCallback());
        newInstance.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), this.textInfo.text);
    }

    private void refreshLayout() {
        updateTextBgLayout();
        binding.textCanvas.requestLayout();
    }

    /**
     * Always rebuilds with refresh on first, so fresh animators exist before startAnimations runs;
     * the start happens only if the view was not already focused.
     */
    private void onFocusGained() {
        updateTextView(true);
        if (!isFocused) {
            isFocused = true;
            Log.e(TAG, "onFocusAnimation: play");
            startAnimations();
        }
    }

    /**
     * Size is percentage of the text view plus scaled constant. With a 400×100 text view,
     * percentage 1, constants 20 and scale 0.5, the box is 410×110; with ratio 2, 2 is less than
     * 410/110, so height grows to 410/2 = 205. The side that is short for the ratio is always the
     * one enlarged.
     */
    private void layoutTextBg(ParamDic paramDic, TextBgView textBgView) {
        int measuredWidth = (int) ((paramDic.bgConstraints.width.percentage * ((float) binding.textAnimation.getWidth())) + (paramDic.bgConstraints.width.constant * scale));
        int measuredHeight = (int) ((paramDic.bgConstraints.height.percentage * ((float) binding.textAnimation.getHeight())) + (paramDic.bgConstraints.height.constant * scale));
        if (paramDic.bgConstraints.ratio != 0.0f) {
            if (paramDic.bgConstraints.ratio < ((float) measuredWidth) / ((float) measuredHeight)) {
                measuredHeight = (int) (((float) measuredWidth) / paramDic.bgConstraints.ratio);
            } else {
                measuredWidth = (int) (((float) measuredHeight) * paramDic.bgConstraints.ratio);
            }
        }
        textBgView.setLayoutParams(new FrameLayout.LayoutParams(measuredWidth, measuredHeight));
        // Centres the box on a point inside the text view: text x 100, width 400, centerX
        // percentage 0.5 and constant 0 give a centre of 300, and subtracting half of 410 puts the
        // left edge at 95.
        textBgView.setX((binding.textAnimation.getX() + (((float) binding.textAnimation.getWidth()) * paramDic.bgConstraints.centerX.percentage) + (paramDic.bgConstraints.centerX.constant * scale)) - (((float) measuredWidth) / 2.0f));
        textBgView.setY((binding.textAnimation.getY() + (((float) binding.textAnimation.getHeight()) * paramDic.bgConstraints.centerY.percentage) + (paramDic.bgConstraints.centerY.constant * scale)) - (((float) measuredHeight) / 2.0f));
        // Rotation adds to the text view's own rotation so the background turns with it.
        textBgView.setRotation(binding.textAnimation.getRotation() + paramDic.rotation);
        if (paramDic.cornerRadius != null) {
            // Radius is taken from the shorter side, so percentage 0.5 on a 410×205 box gives
            // 102.5 plus the scaled constant, a fully rounded end.
            textBgView.setCornerRadius((paramDic.cornerRadius.percentage * ((float) Math.min(measuredWidth, measuredHeight))) + (paramDic.cornerRadius.constant * scale));
        }
        binding.flTextBg.addView(textBgView);
    }

    private void playAnimator(Object obj) {
        playAnimatorView((BaseViewAnimator) obj);
    }

    /**
     * Array length is the group size plus one when animationClass is set: a group of 2 with a
     * class gives 3 slots, 0 and 1 for the group and 2 for the text animator. Every factory call
     * gets showTime multiplied by 1,000,000, so showTime 2 becomes 2,000,000.
     */
    private void applyAnimations(TextAnimationConfig textAnimationConfig, TextBgView textBgView) {
        int i = 0;
        int size = TextUtils.isEmpty(textAnimationConfig.animationClass) ? 0 : 1;
        if (textAnimationConfig.animationGroup != null) {
            size += textAnimationConfig.animationGroup.size();
        }
        BaseViewAnimator[] baseViewAnimatorArr = new BaseViewAnimator[size];
        this.animators = baseViewAnimatorArr;
        if (textAnimationConfig.animationGroup != null && !textAnimationConfig.animationGroup.isEmpty()) {
            for (int i2 = 0; i2 < textAnimationConfig.animationGroup.size(); i2++) {
                this.animators[i2] = ViewAnimatorFactory.createPropertyAnimator(this.binding.textAnimation, textAnimationConfig.animationGroup.get(i2), Float.valueOf(((float) textAnimationConfig.showTime) * 1000000.0f).longValue(), this.scale);
            }
        }
        if (!TextUtils.isEmpty(textAnimationConfig.animationClass)) {
            BaseViewAnimator createTextAnimator = ViewAnimatorFactory.createTextAnimator(this.binding.textAnimation, textAnimationConfig, Float.valueOf(((float) textAnimationConfig.showTime) * 1000000.0f).longValue(), this.scale);
            // A BgColorTextAnimation with a background view and a non-empty group gets a second
            // copy of the group animators aimed at the background view, so the background moves
            // with the text.
            if ((createTextAnimator instanceof BgColorTextAnimation) && !(textBgView == null || textAnimationConfig.animationGroup == null || textAnimationConfig.animationGroup.isEmpty())) {
                BaseViewAnimator[] baseViewAnimatorArr2 = new BaseViewAnimator[textAnimationConfig.animationGroup.size()];
                while (i < textAnimationConfig.animationGroup.size()) {
                    baseViewAnimatorArr2[i] = ViewAnimatorFactory.createPropertyAnimator(textBgView, textAnimationConfig.animationGroup.get(i), Float.valueOf(((float) textAnimationConfig.showTime) * 1000000.0f).longValue(), this.scale);
                    i++;
                }
                ((BgColorTextAnimation) createTextAnimator).setAnimators(baseViewAnimatorArr2);
            }
            // A null text animator leaves the last slot null, which later loops skip.
            if (createTextAnimator != null) {
                this.animators[size - 1] = createTextAnimator;
            }
        }
        // Runs after the array is filled because bgType 2 hands the colour to each animator.
        setBgColor(this.textInfo.background);
        // Starts only when the text view is in play state; playAnimatorView additionally requires
        // focus.
        if (this.animators == null || this.animators.length <= 0 || !this.binding.textAnimation.getPlayState()) {
            return;
        }
        Stream.of(this.animators).forEach(this::playAnimator);
    }

    /**
     * Clears the play state before stopping so applyAnimations, if it runs later, does not start
     * the new set; each animator ends its cycle before stop.
     */
    private void stopAnimations() {
        this.binding.textAnimation.setPlayState(false);
        if (this.animators != null) {
            for (BaseViewAnimator baseViewAnimator : this.animators) {
                if (baseViewAnimator != null) {
                    baseViewAnimator.onCycleEnd();
                    baseViewAnimator.stop();
                }
            }
        }
    }

    private void startAnimations() {
        this.binding.textAnimation.setPlayState(true);
        if (this.animators != null) {
            for (BaseViewAnimator baseViewAnimator : this.animators) {
                if (baseViewAnimator != null) {
                    baseViewAnimator.start();
                }
            }
        }
    }

    /**
     * Redraws without a forced animation rebuild.
     */
    private void resetText() {
        updateTextView(false);
    }

    /**
     * When true, the animation is rebuilt even if its id is unchanged.
     */
    private void updateTextView(boolean isRefreshAnimation) {
        binding.textAnimation.setText(textInfo.text);
        String tempFontName = this.textInfo.fontName;
        String tempTextColor = this.textInfo.textColor;
        String tempAnimationId = this.textInfo.animationId;
        binding.textAnimation.setTypeface(this.textInfo.fontName);
        // Material is used only when the colour type is MATERIAL and a material exists; otherwise
        // the plain text colour applies.
        if (this.textInfo.textColorType != TextInfo.MATERIAL || this.textInfo.material == null) {
            binding.textAnimation.setTextColor(this.textInfo.textColor);
        } else {
            binding.textAnimation.setMaterial(this.textInfo.material);
        }
        binding.textAnimation.setOpacity(this.textInfo.opacity);
        binding.textAnimation.setMyLetterSpacing(this.textInfo.wordSpacing);
        binding.textAnimation.setLineSpace(this.textInfo.lineSpacing);
        setAlign(this.textInfo.textAlignment);
        setBgColor(this.textInfo.background);
        updateAnimation(this.textInfo.animationId, isRefreshAnimation);
        // Posted so the background is repositioned after the new text, font and spacing have been
        // measured.
        binding.textAnimation.post(() -> refreshLayout());
    }

    /**
     * Rebuilds when the id differs from the stored one, when needRefresh is set, or when the
     * sticker's config carries a non-null social image different from the TextInfo's.
     */
    private void updateAnimation(String animationId, boolean needRefresh) {
        boolean isSocialImage = false;
        Log.e(TAG, "updateAnimationId: " + textInfo.socialImage);
        if (!(this.textSticker.textAnimation == null || this.textSticker.textAnimation.socialImage == null || this.textSticker.textAnimation.socialImage.equals(this.textInfo.socialImage))) {
            isSocialImage = true;
        }
        if (!animationId.equals(this.animationId) || needRefresh || isSocialImage) {
            // Clears any custom drawing left by the previous animation before the new one is set
            // up.
            this.binding.textAnimation.setCustomeTextDraw(null);
            this.binding.textAnimation.invalidate();
            // Old animators end their cycle and are released, and their slots are nulled so
            // stopAnimations or setBgColor cannot reach a released animator.
            if (!(this.animators == null || this.animators.length <= 0)) {
                for (int i = 0; i < this.animators.length; i++) {
                    if (this.animators[i] != null) {
                        this.animators[i].onCycleEnd();
                        this.animators[i].release();
                        this.animators[i] = null;
                    }
                }
            }
            this.animationId = animationId;
            // ConfigManager is searched first; only on a miss is the EditorState list scanned, and
            // that loop does not stop at a match, so the last entry with the id wins.
            TextAnimationConfig textAnimation = ConfigManager.getInstance().getTextAnimation(animationId);
            Objects.toString(textAnimation);
            if (textAnimation == null) {
                if (!(EditorState.getInstance().getTextAnimations() == null || EditorState.getInstance().getTextAnimations().isEmpty())) {
                    for (int i2 = 0; i2 < EditorState.getInstance().getTextAnimations().size(); i2++) {
                        TextAnimationConfig textAnimationConfig = EditorState.getInstance().getTextAnimations().get(i2);
                        if (!(textAnimationConfig == null || this.animationId == null || !this.animationId.equals(textAnimationConfig.animationId))) {
                            textAnimation = textAnimationConfig;
                        }
                    }
                }
                if (textAnimation != null) {
                    textAnimation.toString();
                }
            }
            if (textAnimation != null) {
                // The sticker keeps its own config object, created when absent, but paramDic and
                // animationGroup are the same references as the source config's.
                if (this.textSticker.textAnimation == null) {
                    this.textSticker.textAnimation = new TextAnimationConfig();
                }
                this.textSticker.textAnimation.animationId = textAnimation.animationId;
                this.textSticker.textAnimation.paramDic = textAnimation.paramDic;
                this.textSticker.textAnimation.animationClass = textAnimation.animationClass;
                this.textSticker.textAnimation.animationGroup = textAnimation.animationGroup;
                this.textSticker.textAnimation.bgType = textAnimation.bgType;
                this.textSticker.textAnimation.isVip = textAnimation.isVip;
                this.textSticker.textAnimation.showText = textAnimation.showText;
                this.textSticker.textAnimation.fontName = textAnimation.fontName;
                this.textSticker.textAnimation.socialImage = textAnimation.socialImage;
                TextAnimationConfig textAnimationConfig2 = this.textSticker.textAnimation;
                // Old background views go before a new one is built, so flTextBg never holds two
                // at once.
                binding.flTextBg.removeAllViews();
                TextBgView textBgView = null;
                ParamDic paramDic = textAnimationConfig2.paramDic;
                Context context = getContext();
                if (textAnimationConfig2.paramDic != null) {
                    // Background kind is chosen in order: an image name gives a bitmap overlay,
                    // else a positive border width gives a border, else a plain colour view.
                    if (!TextUtils.isEmpty(paramDic.imageName)) {
                        final BitmapOverlayView bitmapOverlayView = new BitmapOverlayView(context);
                        textBgView = bitmapOverlayView;
                        Bitmap bitmapImage;
                        // Prefer the bundled asset; fall back to the project's downloaded resource.
                        try {
                            // Opening the stream only tests that the asset exists; a failed open
                            // throws and sends control to the downloaded-file branch.
                            InputStream inputStream = App.getInstance().getAssets().open("airbnb_loader/" + paramDic.imageName);
                            inputStream.close();
                            bitmapImage = EncryptShaderUtil.instance.getAssetBitmap("airbnb_loader/" + paramDic.imageName);
                        } catch (Exception e) {
                            Project project = ProjectManager.getManager().getProject();
                            bitmapImage = EncryptShaderUtil.instance.getFileBitmap(TemplateDownloadManager.getInstance(context).getAnimatedResourceFile(project.folder, project.name, paramDic.imageName).getPath());
                        }
                        // A hidden image still keeps its view, so layout and colour calls on it
                        // still work.
                        if (paramDic.hideImage) {
                            bitmapOverlayView.setVisibility(View.INVISIBLE);
                        }
                        bitmapOverlayView.setBitmap(bitmapImage);
                        bitmapOverlayView.setNinePatchBounds(paramDic.ninePatch);
                    } else if (paramDic.borderWidth > 0.0f) {
                        final BorderView borderView = new BorderView(context);
                        textBgView = borderView;
                        borderView.setBorderWidth(paramDic.borderWidth * this.scale);
                    } else {
                        final ColorTextBgView colorTextBgView = new ColorTextBgView(context);
                        textBgView = colorTextBgView;
                    }
                    // Registering the view makes getTextBgView return it to setBgColor and
                    // updateTextBgLayout.
                    binding.textAnimation.setTextBgView(textBgView);
                    TextBgView finalTextBgView1 = textBgView;
                    // Layout needs the text view's measured size, hence the post.
                    binding.textAnimation.post((Runnable) () -> {
                        layoutTextBg(paramDic, finalTextBgView1);
                    });
                } else {
                    binding.flTextBg.removeAllViews();
                }
                TextBgView finalTextBgView = textBgView;
                // Posted after the layout post on the same view, so it runs after the background
                // is placed; it receives null when paramDic is absent.
                binding.textAnimation.post((Runnable) () -> {
                    applyAnimations(textAnimationConfig2, finalTextBgView);
                });
            }
        }
    }

    /**
     * Passes the enum ordinal, so the order of TextAlignment constants is what the text view
     * receives.
     */
    private void setAlign(TextInfo.TextAlignment textAlignment) {
        this.binding.textAnimation.setAlign(textAlignment.ordinal());
    }

    /**
     * A parsed value of 0 falls back to paramDic.imageColor, with '#' added when missing; if that
     * parse throws, the colour stays 0. The sticker stores the original string, not the fallback.
     */
    private void setBgColor(String colorStr) {
        int i = ColorUtils.parseColor(colorStr);
        if (i == 0 && this.textSticker.textAnimation != null && this.textSticker.textAnimation.paramDic != null && !TextUtils.isEmpty(this.textSticker.textAnimation.paramDic.imageColor)) {
            try {
                if (this.textSticker.textAnimation.paramDic.imageColor.contains("#")) {
                    i = Color.parseColor(this.textSticker.textAnimation.paramDic.imageColor);
                } else {
                    i = Color.parseColor("#" + this.textSticker.textAnimation.paramDic.imageColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.textSticker.textBgColor = colorStr;
        // With no text animation bgType is 0. bgType 0 only redraws. bgType 1
        // paints the background view. bgType 2 makes that view transparent and passes the colour
        // to each animator.
        int bgType = this.textSticker.textAnimation != null ? this.textSticker.textAnimation.bgType : 0;
        final int color = i;
        if (bgType == 0) {
            this.binding.textAnimation.invalidate();
        } else if (bgType == 1) {
            if (binding.textAnimation.getTextBgView() != null) {
                binding.textAnimation.getTextBgView().setColor(color);
                binding.textAnimation.invalidate();
            }
        } else if (bgType == 2) {
            if (binding.textAnimation.getTextBgView() != null) {
                binding.textAnimation.getTextBgView().setColor(0);
            }
            if (!(this.animators == null || this.animators.length <= 0)) {
                Stream.of(this.animators).forEach(value -> {
                    if (value != null) {
                        value.onIndexChanged(color);
                    }
                });
            }
        }
    }

    /**
     * The field is set first because the panel and resetText read it; the social tab manager is
     * told which image is selected.
     */
    private void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        SocialTabManager.getInstance().setSelectedTab(textInfo.socialImage);
        binding.textPanel.setTextInfo(textInfo);
        resetText();
    }

    public void onTextClick() {
        if (this.callback != null) {
            this.callback.onNewChanged(this.isNew);
        }
    }

    /**
     * Passes the sticker and the text view's current layout params so the host can decide
     * placement.
     */
    public void onLayoutClick() {
        if (this.callback != null) {
            this.callback.onLayoutRequest(this.textSticker, this.binding.textAnimation.getLayoutParams());
        }
    }

    /**
     * The sticker must be set before toTextInfo and updateAnimation read it. setTextInfo already
     * redraws without a forced rebuild; the posted focus step then rebuilds with refresh on after
     * layout.
     */
    public void setData(TextSticker textSticker, int i) {
        this.textSticker = textSticker;
        binding.textAnimation.setTextElement(textSticker, false);
        setTextInfo(toTextInfo(textSticker));
        binding.textAnimation.post((Runnable) () -> onFocusGained());
    }

    public void updateTextBgLayout() {
        // This repositions an existing background with the same formulas as layoutTextBg, except
        // that nothing is added to flTextBg.
        TextBgView textBgView = this.binding.textAnimation.getTextBgView();
        // Nothing to do until a background view exists and the sticker's config has a paramDic.
        if (textBgView == null) {
            return;
        }
        TextAnimationConfig textAnimationConfig = this.textSticker.textAnimation;
        if (textAnimationConfig == null || textAnimationConfig.paramDic == null) {
            return;
        }
        int measuredWidth = (int) ((((float) binding.textAnimation.getWidth()) * textAnimationConfig.paramDic.bgConstraints.width.percentage) + (textAnimationConfig.paramDic.bgConstraints.width.constant * this.scale));
        int measuredHeight = (int) ((((float) binding.textAnimation.getHeight()) * textAnimationConfig.paramDic.bgConstraints.height.percentage) + (textAnimationConfig.paramDic.bgConstraints.height.constant * this.scale));
        if (textAnimationConfig.paramDic.bgConstraints.ratio != 0.0f) {
            if (textAnimationConfig.paramDic.bgConstraints.ratio < ((float) measuredWidth) / ((float) measuredHeight)) {
                measuredHeight = (int) (((float) measuredWidth) / textAnimationConfig.paramDic.bgConstraints.ratio);
            } else {
                measuredWidth = (int) (((float) measuredHeight) * textAnimationConfig.paramDic.bgConstraints.ratio);
            }
        }
        textBgView.setLayoutParams(new FrameLayout.LayoutParams(measuredWidth, measuredHeight));
        textBgView.setX((binding.textAnimation.getX() + (((float) binding.textAnimation.getWidth()) * textAnimationConfig.paramDic.bgConstraints.centerX.percentage) + (textAnimationConfig.paramDic.bgConstraints.centerX.constant * this.scale)) - (((float) measuredWidth) / 2.0f));
        textBgView.setY((binding.textAnimation.getY() + (((float) binding.textAnimation.getHeight()) * textAnimationConfig.paramDic.bgConstraints.centerY.percentage) + (textAnimationConfig.paramDic.bgConstraints.centerY.constant * this.scale)) - (((float) measuredHeight) / 2.0f));
        textBgView.setRotation(binding.textAnimation.getRotation() + textAnimationConfig.paramDic.rotation);
        if (textAnimationConfig.paramDic.cornerRadius != null) {
            textBgView.setCornerRadius((textAnimationConfig.paramDic.cornerRadius.percentage * ((float) Math.min(measuredWidth, measuredHeight))) + (textAnimationConfig.paramDic.cornerRadius.constant * this.scale));
        }
    }

    /**
     * Only forwards the flag to the text panel.
     */
    public void setAnimatable(boolean z) {
        this.binding.textPanel.setAnimatable(z);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Host hooks: edits from the panel, a layout request from the done button, the isNew flag from
     * the cancel button, and edit and delete requests raised when the panel closes or its label is
     * tapped.
     */
    public interface Callback {
        void onTextEdited(String str, String str2);

        void onLayoutRequest(TextSticker textSticker, ViewGroup.LayoutParams layoutParams);

        void onNewChanged(boolean z);

        void onEditRequest(TextSticker textSticker);

        void onDeleteRequest(TextSticker textSticker);
    }

    /**
     * Only the finished text is applied; it is written to TextInfo and a forced rebuild follows,
     * and the text watcher then copies it to the sticker when the text view changes.
     */
    private class TextInputCallback implements TextInputDialogFragment.TextInputListener {

        @Override
        public void onTextConfirmed(@NonNull String text) {
        }

        @Override
        public void onTextFinished(@NonNull String text) {
            textInfo.text = text;
            updateTextView(true);
        }
    }

}
