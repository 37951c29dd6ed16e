/*
 * Shows a scrollable list of preview tiles, one per text animation config, and tracks which one is
 * selected. Each tile's root is tagged with its animation id, and the adapter is the click
 * listener for every tile. Binding styles the text, then posts two steps onto the text view's
 * queue: background layout first, then animator start. Animators are stored per text view in
 * animatorsByView, which bind, playAnimators and releaseAnimators all share. releaseAnimators sets
 * that map to null, and playAnimators and bind read it without a check, so they must not run after
 * it.
 */
package com.solvenor.storymaker.animatedstory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivity;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BaseViewAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BgColorTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.ViewAnimatorFactory;
import com.solvenor.storymaker.animatedstory.bean.animation.ParamDic;
import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;
import com.solvenor.storymaker.animatedstory.project.ProjectManager;
import com.solvenor.storymaker.animatedstory.util.CollectionUtils;
import com.solvenor.storymaker.animatedstory.util.TypefaceCache;
import com.solvenor.storymaker.animatedstory.view.BitmapOverlayView;
import com.solvenor.storymaker.animatedstory.view.BorderView;
import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.ColorTextBgView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;
import com.solvenor.storymaker.animatedstory.view.TriangleBorderView;
import com.solvenor.storymaker.databinding.ItemTextAnimationBinding;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.utilis.EncryptShaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TextAnimationAdapter extends RecyclerView.Adapter<TextAnimationAdapter.TextAnimationViewHolder> implements View.OnClickListener {
    /**
     * Holds a private copy of the constructor list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private final List<TextAnimationConfig> animationConfigs;
    private final Context context;
    private final OnTextAnimationClickListener clickListener;
    /**
     * Null means no tile is selected; it is compared against each config's animationId.
     */
    private String selectedAnimationId;
    /**
     * Fixed scale passed to the text and property animators of the text view; background child
     * animators use the edit ratio instead.
     */
    private final float scale = 1.0f;
    /**
     * Keyed by the holder's text view, so a recycled holder finds and replaces its own previous
     * animators.
     */
    private HashMap<TextStickView, BaseViewAnimator[]> animatorsByView = new HashMap<>();

    public TextAnimationAdapter(List<TextAnimationConfig> animationConfigs, Context context, OnTextAnimationClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.animationConfigs = new ArrayList<>(animationConfigs);
    }

    @Override
    public int getItemCount() {
        if (animationConfigs == null) return 0;
        return animationConfigs.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the config's animationId, set in onBindViewHolder.
        String animationId = (String) v.getTag();
        // Tapping the tile that is already selected does nothing, and the listener is not called
        // again.
        if (selectedAnimationId != null && selectedAnimationId.equals(animationId)) return;
        // The old position is read before the field is overwritten; with no previous selection it
        // is -1, so no old tile is refreshed.
        int oldPosition = indexOfAnimationId(selectedAnimationId);
        selectedAnimationId = animationId;
        int newPosition = indexOfAnimationId(animationId);
        if (oldPosition >= 0) {
            // The non-empty payload sends the refresh through the partial bind, which only toggles
            // the selected state and does not rebuild animators.
            notifyItemChanged(oldPosition, 0);
        }
        if (newPosition >= 0) {
            notifyItemChanged(newPosition, 0);
        }
        if (clickListener != null) {
            clickListener.onAnimationSelected(selectedAnimationId);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TextAnimationViewHolder holder, int position) {
        TextAnimationConfig config = this.animationConfigs.get(position);
        holder.binding.getRoot().setTag(config.animationId);
        holder.bind(config);
    }

    @Override
    public void onBindViewHolder(@NonNull TextAnimationViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any payload means a selection-only update. An empty list falls through to the full bind.
        if (!payloads.isEmpty()) {
            TextAnimationConfig config = this.animationConfigs.get(position);
            holder.setSelectedState(selectedAnimationId != null && selectedAnimationId.equals(config.animationId));
            return;
        }
        onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public TextAnimationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        ItemTextAnimationBinding binding = ItemTextAnimationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.getRoot().setOnClickListener(this);
        return new TextAnimationViewHolder(binding);
    }

    public void releaseAnimators() {
        if (animatorsByView != null) {
            for (BaseViewAnimator[] value : this.animatorsByView.values()) {
                // Null slots come from failed animator creation or from entries already released
                // in bind.
                Stream.of(value).filter(Objects::nonNull).forEach(item -> {
                    item.stop();                    item.onCycleEnd();
                    item.release();
                });
            }
            // Animators are not started again after this; the map is gone.
            animatorsByView = null;
        }
    }

    /**
     * Same refresh as onClick, but the listener is not called and there is no early return.
     * Re-setting the current id notifies the same position twice.
     */
    public void setSelectedAnimationId(String id) {
        if (animationConfigs == null) return;
        int oldPosition = indexOfAnimationId(selectedAnimationId);
        selectedAnimationId = id;
        int newPosition = indexOfAnimationId(id);
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition, 0);
        }
        if (newPosition >= 0) {
            notifyItemChanged(newPosition, 0);
        }
    }

    /**
     * Restarts every stored animator, including ones for views whose configs have since changed.
     */
    public void playAnimators() {
        for (BaseViewAnimator[] animators : this.animatorsByView.values()) {
            Stream.of(animators).filter(Objects::nonNull).forEach(BaseViewAnimator::start);
        }
    }

    /**
     * Finds the first config whose id equals the argument, then looks up its index. It returns -1
     * when none matches, including when the argument is null.
     */
    private int indexOfAnimationId( String animationId){
        TextAnimationConfig result = CollectionUtils.find(animationConfigs, item-> item.animationId.equals(animationId));
        if(result == null){
            return -1;
        }
        return animationConfigs.indexOf(result);
    }

    public class TextAnimationViewHolder extends RecyclerView.ViewHolder {

        private final ItemTextAnimationBinding binding;
        int bindCount = 0;
        private TextAnimationConfig config;

        public TextAnimationViewHolder(ItemTextAnimationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The preview text is display-only, so it is disabled and put straight into play
            // state.
            binding.textAnimation.setEnabled(false);
            binding.textAnimation.setPlayState(true);
            // Both the text and background containers are halved to fit the thumbnail; the offsets
            // below are applied before this scale.
            binding.textContainer.setScaleX(0.5f);
            binding.textContainer.setScaleY(0.5f);
            binding.flContain.setScaleX(0.5f);
            binding.flContain.setScaleY(0.5f);
        }

        /**
         * Move 1 số view cho đẹp
         */
        private void applyTextOffset(String id) {
            // Translations are reset first because holders are recycled. Otherwise an offset from
            // a tile bound earlier would remain on a tile without one.
            binding.flContain.setTranslationX(0);
            binding.flContain.setTranslationY(0);
            binding.textContainer.setTranslationX(0);
            binding.textContainer.setTranslationY(0);
            if ("SocialTextAnimation_0".equals(id)) {
                binding.flContain.setTranslationX(22);
                binding.textContainer.setTranslationX(22);
            } else if ("SocialTextAnimation_1".equals(id)) {
                binding.flContain.setTranslationY(22);
                binding.textContainer.setTranslationY(22);
            } else if ("SocialTextAnimation_2".equals(id)) {
                binding.flContain.setTranslationX(22);
                binding.textContainer.setTranslationX(22);
            } else if ("SocialTextAnimation_3".equals(id)) {
                binding.flContain.setTranslationX(22);
                binding.textContainer.setTranslationX(22);
            } else if ("SocialTextAnimation_4".equals(id)) {
                binding.flContain.setTranslationY(25);
                binding.textContainer.setTranslationY(25);
            } else if ("SocialTextAnimation_5".equals(id)) {
                // The text size set here is not reset for other ids.
                binding.textAnimation.setTextSize(20);
                binding.flContain.setTranslationX(35);
                binding.textContainer.setTranslationX(35);
            }
        }

        private void layoutBackground(TextStickView textStickView, ParamDic paramDic, TextBgView bgView) {


            // Each size is a fraction of the text view's size plus a constant. For example, 1.0 ×
            // 180 + 20 gives a width of 200.
            int w = (int) (paramDic.bgConstraints.width.percentage * (float) textStickView.getWidth() + 1f * paramDic.bgConstraints.width.constant);
            int h = (int) (paramDic.bgConstraints.height.percentage * (float) textStickView.getHeight() + 1f * paramDic.bgConstraints.height.constant);
            // A nonzero ratio grows the side that is too small instead of shrinking the other.
            // With w=200, h=50 and ratio 2, 2 < 4, so h becomes 100.
            if (paramDic.bgConstraints.ratio != 0) {
                if (paramDic.bgConstraints.ratio < (float) w / h) {
                    h = (int) (w / paramDic.bgConstraints.ratio);
                } else {
                    w = (int) (h * paramDic.bgConstraints.ratio);
                }
            }
            bgView.setLayoutParams(new FrameLayout.LayoutParams((int) w, (int) h));
            // The constraints give a center point, so half the size is subtracted. With x=10,
            // width 200, centerX 0.5 and w=200, the center is 110 and the left edge is 10.
            bgView.setX(textStickView.getX() +
                    paramDic.bgConstraints.centerX.percentage * (float) textStickView.getWidth() +
                    1f * paramDic.bgConstraints.centerX.constant - (float) w / 2f);
            bgView.setY(textStickView.getY() +
                    paramDic.bgConstraints.centerY.percentage * (float) textStickView.getHeight() +
                    1f * paramDic.bgConstraints.centerY.constant - (float) h / 2f);
            // The background follows the text view's rotation plus its own extra rotation.
            bgView.setRotation(textStickView.getRotation() + paramDic.rotation);
            if (paramDic.cornerRadius != null) {
                // The radius is a fraction of the shorter side plus a constant, so it scales with
                // the final box.
                bgView.setCornerRadius(
                        paramDic.cornerRadius.percentage * Math.min(w, h) + 1f * paramDic.cornerRadius.constant
                );
            }
            // This runs before the startAnimators post from the same bind. Here the stored array
            // is the previous one, whose entries bind has already nulled.
            BaseViewAnimator[] animators = animatorsByView.get(textStickView);
            if (animators != null && animators.length > 0) {
                Stream.of(animators).filter(Objects::nonNull).forEach(item -> {
                    item.onAttached();
                });
            }
            // Clearing first keeps exactly one background view in the container.
            binding.flContain.removeAllViews();
            binding.flContain.addView(bgView);
        }

        /**
         * Builds and starts the animators for the currently bound config, then applies the background color.
         */
        private void startAnimators(TextStickView textStickView, TextBgView bgView) {
            ParamDic paramDic = config.paramDic;
            int textColorInt = 0;
            // Colors are accepted with or without a leading '#'. With no color the value stays 0.
            if (paramDic != null && !TextUtils.isEmpty(paramDic.imageColor)) {
                if (paramDic.imageColor.contains("#")) {
                    textColorInt = Color.parseColor(paramDic.imageColor);
                } else {
                    textColorInt = Color.parseColor("#" + paramDic.imageColor);
                }
            }
            // This copy is effectively final, so the lambda further down can capture it.
            int currentColorInt = textColorInt;
            // One slot per group entry plus one for the text animator, which always takes the last
            // slot. For 2 group entries plus a class, slots 0–1 are property animators and slot 2
            // is the text animator.
            int animatorCount = 0;
            if (!TextUtils.isEmpty(config.animationClass)) {
                animatorCount += 1;
            }
            if (config.animationGroup != null) {
                animatorCount += config.animationGroup.size();
            }

            BaseViewAnimator[] animators = new BaseViewAnimator[animatorCount];

            if (config.animationGroup != null && config.animationGroup.size() > 0) {
                for (int i = 0; i < config.animationGroup.size(); i++) {
                    // The duration is showTime × 1,000,000 truncated to long. For example,
                    // showTime 1.5 gives 1500000.
                    BaseViewAnimator animator = ViewAnimatorFactory.createPropertyAnimator(textStickView, config.animationGroup.get(i),
                            Float.valueOf(config.showTime * 1000000).longValue(), scale);
                    animators[i] = animator;
                }
            }

            if (!TextUtils.isEmpty(config.animationClass)) {
                BaseViewAnimator animator = ViewAnimatorFactory.createTextAnimator(textStickView, config, Float.valueOf(config.showTime * 1000000).longValue(), scale);
                // This text animator also drives the background. It gets its own property
                // animators for bgView, built from the same group entries.
                if (animator instanceof BgColorTextAnimation && bgView != null) {
                    if (config.animationGroup != null && config.animationGroup.size() > 0) {
                        BaseViewAnimator[] childAnimators = new BaseViewAnimator[config.animationGroup.size()];
                        for (int i = 0; i < config.animationGroup.size(); i++) {
                            BaseViewAnimator childAnimator = ViewAnimatorFactory.createPropertyAnimator(bgView, config.animationGroup.get(i),
                                    Float.valueOf(config.showTime * 1000000).longValue(), AnimatedEditActivity.Companion.getEditRadio());
                            childAnimators[i] = childAnimator;
                        }
                        ((BgColorTextAnimation) animator).setAnimators(childAnimators);
                    }
                }
                if (animator != null) {
                    // A null result leaves the last slot null; later loops skip nulls.
                    animators[animatorCount - 1] = animator;
                }
            }
            if (animatorCount > 0) {
                for (int i = 0; i < animatorCount; i++) {
                    BaseViewAnimator animator = animators[i];
                    if (animator != null) {
                        // onAttached is called before start for each animator.
                        animator.onAttached();
                        animator.start();
                    }
                }
                // With no animators nothing is stored, so the old, already-nulled array stays in
                // the map.
                animatorsByView.put(textStickView, animators);
            }


            // bgType 0 only redraws the text. Type 2 clears the background color to 0 and hands
            // the parsed color to the animators. Type 1 paints the background with it.
            if (config.bgType == 0) {
                textStickView.invalidate();
            } else if (config.bgType == 2) {
                if (bgView != null) {
                    bgView.setColor(0);
                }
                if (animatorCount > 0) {
                    Stream.of(animators).filter(Objects::nonNull).forEach(item -> {
                        item.onIndexChanged(currentColorInt);
                    });
                }
            } else if (config.bgType == 1) {
                // Type 1 needs a background view. Without one the method stops before the redraw.
                if (bgView == null) return;
                bgView.setColor(currentColorInt);
                textStickView.invalidate();
            }
        }

        public void bind(TextAnimationConfig config) {
            // Offsets depend only on the id, so they are applied before the config field changes.
            applyTextOffset(config.animationId);
            this.config = config;

            TextBgView bgView = null;
            TextStickView textStickView = binding.textAnimation;
            // Clears any custom draw hook left by a previous bind of this recycled view.
            textStickView.setCustomeTextDraw(null);
            textStickView.setText(this.config.showText);

            // An empty font name falls back to calibrib.ttf; an empty text color falls back to
            // black.
            if (TextUtils.isEmpty(this.config.fontName)) {
                textStickView.setTypeface(TypefaceCache.getInstance().getTypeface("calibrib.ttf"));
            } else {
                textStickView.setTypeface(TypefaceCache.getInstance().getTypeface(this.config.fontName));
            }
            if (TextUtils.isEmpty(this.config.textColor)) {
                textStickView.setTextColor("#000000");
            } else if (this.config.textColor.contains("#")) {
                textStickView.setTextColor(this.config.textColor);
            } else {
                textStickView.setTextColor("#" + this.config.textColor);
            }
            // The previous config's animators for this view are ended and released. Their slots
            // are set to null so later passes skip them.
            BaseViewAnimator[] animators = animatorsByView.get(textStickView);
            if (animators != null) {
                for (int i = 0; i < animators.length; i++) {
                    BaseViewAnimator animator = animators[i];
                    if (animator != null) {
                        animator.onCycleEnd();
                        animators[i].release();
                        animators[i] = null;
                    }
                }
            }
            binding.flContain.removeAllViews();
            ParamDic paramDic = this.config.paramDic;
            if (paramDic != null) {
                // The first matching rule picks the background kind: type circle, then uparrow,
                // then an image name, then a positive border width, otherwise a plain color
                // background.
                if ("circle".equals(paramDic.type)) {
                    bgView = new ColorCircleView(context);
                } else if ("uparrow".equals(paramDic.type)) {
                    bgView = new TriangleBorderView(context);
                    ((TriangleBorderView) (bgView)).setBorderWidth(paramDic.borderWidth * AnimatedEditActivity.Companion.getEditRadio());
                } else if (!TextUtils.isEmpty(paramDic.imageName)) {
                    bgView = new BitmapOverlayView(context);
                    // Reads the image from the current project's resource folder, so a project
                    // must be loaded in ProjectManager.
                    Project project = ProjectManager.getManager().getProject();
                    Bitmap bitmap = EncryptShaderUtil.instance.decodeBitmap(TemplateDownloadManager.getInstance(context)
                            .getAnimatedResourceFile(project.folder, project.name, paramDic.imageName).getPath());
                    // A hidden image keeps its view and layout but is not drawn.
                    if (paramDic.hideImage) {
                        bgView.setVisibility(View.INVISIBLE);
                    }
                    ((BitmapOverlayView) bgView).setBitmap(bitmap);
                    ((BitmapOverlayView) bgView).setNinePatchBounds(paramDic.ninePatch);
                } else if (paramDic.borderWidth > 0) {
                    bgView = new BorderView(context);
                    ((BorderView) (bgView)).setBorderWidth(paramDic.borderWidth * AnimatedEditActivity.Companion.getEditRadio());
                } else {
                    bgView = new ColorTextBgView(context);
                }
                if (!TextUtils.isEmpty(paramDic.imageColor)) {
                    if (paramDic.imageColor.contains("#")) {
                        bgView.setColor(Color.parseColor(paramDic.imageColor));
                    } else {
                        bgView.setColor(Color.parseColor("#" + paramDic.imageColor));
                    }
                }
                textStickView.setTextBgView(bgView);

                TextBgView finalBgView = bgView;
                // Layout is deferred to a posted task, so the text view's size and position are
                // read later on the UI queue rather than at bind time.
                textStickView.post(() -> {
                    layoutBackground(textStickView, paramDic, finalBgView);
                });
            }
            bindCount++;
            TextBgView finalBgView = bgView;
            // Posted after the layout task so it runs after it on the same queue. bgView is null
            // when the config has no paramDic.
            textStickView.post(() -> startAnimators(textStickView, finalBgView));

            // Both branches set the same value: selected only when this tile's id equals the
            // current selection.
            if (selectedAnimationId != null && selectedAnimationId.equals(config.animationId)) {
                setSelectedState(true);
            } else {
                setSelectedState(selectedAnimationId != null && selectedAnimationId.equals(config.animationId));
            }
        }

        public void setSelectedState(Boolean value) {
            // The selected flag is set on the flBg view only; the text view is unaffected.
            binding.flBg.setSelected(value);
        }
    }

    /**
     * Called only from onClick, with the newly selected id; setSelectedAnimationId does not call
     * it.
     */
    public interface OnTextAnimationClickListener {
        void onAnimationSelected(String animationId);
    }
}
