/*
 * Backs a RecyclerView of story templates, choosing one of three item layouts from the
 * constructor's viewType and old-UI flag, and reporting clicks, long presses and multi-selection
 * to optional listeners. Each row's lock state comes from its position (0 free, 1 reward, every
 * later one pro), combined at bind and click time with the SettingsStore flag and the
 * AppPreferences unlocked flag. Selection is kept as a list of row indices that bind, selectAll,
 * toggleSelection and getSelectedTemplates all read. Two ExoPlayer instances built per adapter are
 * shared by every holder: playFirst or playSecond resolves a template's preview on a background
 * thread and attaches the player on the main thread, and pausePreviews stops both.
 */
package com.solvenor.storymaker.saveopen.viewcollection;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.base.App;
import com.solvenor.storymaker.model.AnimatedTemplate;
import com.solvenor.storymaker.model.AssetTemplate;
import com.solvenor.storymaker.model.Template;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.storymaker.util.MatrixTransformation;
import com.solvenor.storymaker.util.AppPreferences;
import app.display.SettingsStore;
import app.ui.touch.DebouncedClickListener;
import assetpack.PackFileResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
    /**
     * These values serve twice: as the per-row lock type from computeLockType, and as the
     * adapter-wide view type given to the constructor, where LOCK_REWARD picks the highlight
     * layout and LOCK_PRO hides the pro lock in SelectableViewHolder.
     */
    public static final int LOCK_NONE = 0;
    public static final int LOCK_REWARD = 1;
    public static final int LOCK_PRO = 2;

    public interface OnTemplateSelectListener {
        void onTemplateSelected(Template template);
    }

    public interface OnLockedTemplateClickListener {
        void onLockedTemplateClick(Template template);
    }

    /**
     * onSelectionCountChanged receives the size of the selection after each change made by
     * selectAll, toggleSelection or clearSelection; onTemplateLongPress is only sent while select
     * mode is off.
     */
    public interface TemplateSelectionListener {
        void onSelectionCountChanged(int count);

        void onTemplateLongPress(int position);
    }

    /**
     * Fixed for the adapter's lifetime and returned by getItemViewType for every row, so all rows
     * share one layout and one holder class.
     */
    private final int           viewType;
    /**
     * Only consulted when viewType is not LOCK_REWARD, to choose between the old animated layout
     * and the new selectable one.
     */
    private final boolean       usingOldUi;
    private final RequestManager glide;
    private       OnLockedTemplateClickListener lockedClickListener;
    private       OnTemplateSelectListener      onTemplateSelectListener;
    private       TemplateSelectionListener     selectionListener;
    private       List<Template> templates          = new ArrayList<>();
    private       boolean                       isPaid    = false;
    private       boolean                       isPro     = true;
    private       boolean                       selectMode = false;
    /**
     * Holds row indices into templates, not the templates themselves; toggleSelection keeps them
     * in the order they were picked, selectAll in ascending order, and getSelectedTemplates
     * returns templates in that same order.
     */
    private final List<Integer>                 selectedPositions = new ArrayList<>();
    /**
     * Shared by all holders instead of one player per row; a holder only receives one through
     * playFirst or playSecond.
     */
    ExoPlayer playerOne;
    ExoPlayer playerTwo ;

    public TemplateAdapter(RequestManager glide, boolean isUsingOldUI) {
        // The two-argument form uses LOCK_NONE as the adapter-wide view type.
        this(glide, TemplateAdapter.LOCK_NONE, isUsingOldUI);
    }

    public TemplateAdapter(RequestManager glide, int viewType, boolean isUsingOldUI) {
        this.glide = glide;
        this.viewType = viewType;
        this.usingOldUi = isUsingOldUI;
        // Both players are built with the application context, once per adapter instance, before
        // any row is bound.
        playerOne = new ExoPlayer.Builder(App.getAppContext()).build();
        playerTwo= new ExoPlayer.Builder(App.getAppContext()).build();

    }

    /**
     * Writes the flag that isUnlocked reads; rows already on screen keep their old lock display
     * until they are bound again.
     */
    public static void setUnlockedState(Context context, boolean unlocked) {
        AppPreferences.getInstance(context).setUnlocked(unlocked);
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType received here always equals the field, because getItemViewType returns it;
        // LOCK_REWARD takes the highlight layout whatever usingOldUi says.
        if (viewType == TemplateAdapter.LOCK_REWARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_highlight, parent, false);
            return new LockedImageViewHolder(view);
        }
        if (usingOldUi) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);
            return new AnimatedViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_new, parent, false);
            return new SelectableViewHolder(view);
        }

    }

    // The lock type depends only on the item's position.
    private int computeLockType(int position) {
        // Example: position 0 gives LOCK_NONE, 1 gives LOCK_REWARD, and 2 or 57 give LOCK_PRO, so
        // reordering templates moves a lock to whichever template lands in that slot.
        if (position == 0) {
            return LOCK_NONE;
        } else if (position == 1) {
            return LOCK_REWARD;
        } else {
            return LOCK_PRO;
        }
    }

    private boolean isUnlocked(Context context) {
        // Read from preferences on every call, so a change takes effect at the next bind or click
        // without any cached copy here.
        return AppPreferences.getInstance(context).isUnlocked();
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        holder.bind(templates.get(position), computeLockType(position));
    }

    public void selectAll() {
        // Clearing first and adding each index once keeps the list free of duplicates even when
        // some rows were already selected.
        selectedPositions.clear();
        for (int i = 0; i < templates.size(); i++) {
            selectedPositions.add(i);
        }
        notifyItemRangeChanged(0, getItemCount());
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selectedPositions.size());
        }
    }

    public void setLockedClickListener(OnLockedTemplateClickListener lockedClickListener) {
        this.lockedClickListener = lockedClickListener;
    }

    public void setTemplateSelectListener(OnTemplateSelectListener onTemplateSelectListener) {
        this.onTemplateSelectListener = onTemplateSelectListener;
    }

    public void setSelectionListener(TemplateSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public void setPro(boolean isPro) {
        this.isPro = isPro;
    }

    public void setSelectMode(boolean selectMode) {
        // Every row is rebound either way so the selection overlay appears or disappears; turning
        // the mode off also drops the current selection.
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedPositions.clear();
        }
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setTemplates(List<Template> templates) {
        // The caller's list is stored by reference and no notify call is made here;
        // selectedPositions are kept as they are, so they then index into the new list.
        this.templates = templates;
    }

    public void pausePreviews() {
        // Idle players are skipped; otherwise playback is halted and rewound to the start while
        // the player stays attached to its PlayerView.
        if (playerOne != null && playerOne.getPlaybackState() != Player.STATE_IDLE) {
            playerOne.setPlayWhenReady(false);
            playerOne.stop();
            playerOne.seekTo(0);
        }
        if (playerTwo != null && playerTwo.getPlaybackState() != Player.STATE_IDLE) {
            playerTwo.setPlayWhenReady(false);
            playerTwo.stop();
            playerTwo.seekTo(0);
        }
    }

    public void toggleSelection(int position) {
        // Example: with [3, 7] selected, toggling 3 leaves [7] and toggling 5 gives [7, 5].
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        } else {
            // Boxing with Integer.valueOf makes this remove(Object), deleting the value 3 rather
            // than the element at index 3, which in the example above would be out of range.
            selectedPositions.remove(Integer.valueOf(position));
        }
        notifyItemChanged(position);
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selectedPositions.size());
        }
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position, so RecyclerView never mixes holder classes in one
        // list.
        return viewType;
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyItemRangeChanged(0, getItemCount());
        if (selectionListener != null) {
            // The count is reported as 0 directly because the list was just cleared.
            selectionListener.onSelectionCountChanged(0);
        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public List<Template> getSelectedTemplates() {
        List<Template> selectedTemplates = new ArrayList<>();
        // Each stored index is looked up in the current templates list, so the result follows
        // selection order rather than list order.
        for (int position : selectedPositions) {
            selectedTemplates.add(templates.get(position));

        }
        return selectedTemplates;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    private void loadThumbnail(ImageView imageView, String url) {
        // The highlight view type adds a MatrixTransformation with factor 1.2f; otherwise both
        // branches share the same placeholder and error drawables.
        if (viewType == TemplateAdapter.LOCK_REWARD) {
            glide
                    .load(url)
                    .placeholder(R.drawable.ic_cloud_2)
                    .error(R.drawable.ic_download_failed)
                    .transform(new MatrixTransformation(1.2f))
                    .into(imageView);
        } else {
            glide
                    .load(url)
                    .placeholder(R.drawable.ic_cloud_2)
                    .error(R.drawable.ic_download_failed)
                    .into(imageView);
        }
    }


    /**
     * Owns click, long-press and preview playback; subclasses look up their views and decide lock
     * visuals in bind. LockedImageViewHolder only sets thumbnail, so videoContainer and playerView
     * stay null in that holder.
     */
    public abstract class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView     thumbnail;
        /**
         * The template last bound to this holder, compared by identity in attachPlayer to tell
         * whether a finished load still belongs here.
         */
        Template      template;
        FrameLayout   videoContainer;
        PlayerView    playerView;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The position is read at click time; NO_POSITION, returned while the item is
                    // being removed or not yet laid out, makes the click do nothing.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Order of precedence: select mode toggles the row; otherwise the reward
                        // slot (position 1) goes to the locked listener when neither the
                        // SettingsStore flag nor the unlock flag is set; every other case, pro
                        // positions included, goes to the select listener.
                        if (selectMode) {
                            toggleSelection(position);
                        } else if (computeLockType(position) == LOCK_REWARD && !SettingsStore.getBooleanSetting(itemView.getContext()) && !isUnlocked(itemView.getContext())) {
                            if (lockedClickListener != null) {
                                lockedClickListener.onLockedTemplateClick(templates.get(position));
                            }
                        } else if (onTemplateSelectListener != null) {
                            onTemplateSelectListener.onTemplateSelected(templates.get(position));
                        }
                    }
                }
            });
            itemView.setOnLongClickListener(view -> handleLongClick(view));
        }

        private boolean handleLongClick(View v) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                // The long press is consumed in every case, so it never also fires a normal click.
                return true;
            }
            if (!selectMode && selectionListener != null) {
                selectionListener.onTemplateLongPress(position);
            }
            return true;
        }

        public abstract void bind(Template template, int lock);

        private void attachPlayer(AnimatedTemplate template, ExoPlayer player, MediaItem mediaItem) {

            // The holder may have been rebound to another template meanwhile.
            if (TemplateViewHolder.this.template != template) {
                // Load results arrive asynchronously, so a holder that has since been bound to
                // another template drops this one instead of playing the wrong preview.
                return;

            }
            player.setMediaItem(mediaItem);
            playerView.setPlayer(player);
            player.prepare();
            // Each preview loops a single item and starts as soon as it is prepared.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.setPlayWhenReady(true);
        }

        /**
         * Runs on a background thread when the template has no cached MediaItem. The source is
         * chosen in order: the downloaded file under the animated templates directory, then a file
         * from the asset pack, then the remote preview URL. Any exception is printed and leaves
         * uri null, so nothing plays.
         */
        private void loadVideo(AnimatedTemplate template, ExoPlayer player) {
            Uri uri = null;
            TemplateDownloadManager downloadManager = TemplateDownloadManager.getInstance(itemView.getContext());
            if (downloadManager.isTemplateDownloaded(template)) {
                try {
                    uri = Uri.parse(downloadManager.getAnimatedTemplatesDir() + "/" + template.getAbsolutePath() + "/" + template.getLocalVideoPreviewFileName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    // Example: collection folder "travel" and template name "beach" resolve to
                    // templates/travel/beach.mp4 inside the pack.
                    String packRelativePath = "templates" + File.separator + template.getCollection().getFolder()
                            + File.separator + template.getName() + ".mp4";

                    String resolvedPath = PackFileResolver.getInstance(itemView.getContext())
                            .getFilePath("story_animated_template_pack", packRelativePath);
                    // A pack path is only used when the file is actually present on disk;
                    // otherwise the preview is streamed from storage.
                    if (resolvedPath != null && new File(resolvedPath).exists()) {
                        uri = Uri.parse(resolvedPath);
                    } else {
                        String path = template.getVideoPreviewFileName();
                        String url = App.getStorage().getPreviewUrl(path);
                        uri = Uri.parse(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (uri != null) {
                try {
                    // The MediaItem is cached on the template, so later calls to playPreview skip
                    // loadVideo and attach right away.
                    template.setMediaItem(MediaItem.fromUri(uri));
                    attachWhenReady(player, template, template.getMediaItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void attachWhenReady(ExoPlayer player, AnimatedTemplate expectedTemplate, MediaItem mediaItem) {
            // Attachment is posted to the main thread, where the player and PlayerView are
            // touched, whether the call comes from the background load or from playPreview.
            ThreadUtils.runOnMainThread(() -> attachPlayer(expectedTemplate, player, mediaItem));
        }

        public void playPreview(ExoPlayer player) {
            // Only animated templates have a video preview; any other template, or an unbound
            // holder, leaves playback untouched.
            if (template == null || !(template instanceof AnimatedTemplate)) {
                return;
            }

            AnimatedTemplate animatedTemplate = ((AnimatedTemplate) template);
            // The container is shown before the media is ready, so the cover stays visible beneath
            // it until the video renders.
            videoContainer.setVisibility(View.VISIBLE);

            try {
                if (animatedTemplate.getMediaItem() == null) {
                    ThreadUtils.runInBackground(() -> loadVideo(animatedTemplate, player));
                } else {
                    attachWhenReady(player, animatedTemplate, animatedTemplate.getMediaItem());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void loadCover(Template template) {
            String templateCoverPath = TemplateDownloadManager.getInstance(itemView.getContext()).getTemplatePreviewPath(template);
            // Without a preview path the thumbnail is left as it was, which can be an earlier
            // template's cover when the holder is recycled.
            if (templateCoverPath == null) {
                return;
            }
            // Asset and animated templates, and every row in the highlight layout, go through
            // Glide; other templates use TemplateDownloadManager's own preview loader.
            if (template instanceof AssetTemplate || viewType == LOCK_REWARD || (template instanceof AnimatedTemplate)) {
                loadThumbnail(thumbnail, templateCoverPath);
            } else {
                TemplateDownloadManager.loadTemplatePreview(itemView.getContext(), template, thumbnail);
            }
        }

        public void playFirst() {
            // playFirst and playSecond differ only in which shared player they hand to
            // playPreview.
            playPreview(playerOne);
        }

        public void playSecond() {
            playPreview(playerTwo);
        }

        public void releasePlayer() {
            // Only the view is detached; the player keeps its media item and state for the next
            // holder that gets it.
            if (playerView != null) {
                playerView.setPlayer(null);
            }
        }
    }

    /**
     * Holder for the LOCK_REWARD view type: a thumbnail with a lock card and a lottie lock
     * animation, but no video views.
     */
    public class LockedImageViewHolder extends TemplateViewHolder {
        CardView              lockCard;
        LottieAnimationView   lockAnimation;

        public LockedImageViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView);
            lockCard = itemView.findViewById(R.id.imageViewLock);
            lockAnimation = itemView.findViewById(R.id.lottie_invite_lock);
        }

        @Override
        public void bind(Template template, int lockType) {

            this.template = template;
            loadCover(template);
            boolean isPaid = SettingsStore.getBooleanSetting(itemView.getContext());
            boolean unlocked = isUnlocked(itemView.getContext());
            // Checked in order: the SettingsStore flag hides every lock; a still-locked reward
            // slot plays the animation; a pro slot shows the card; anything else hides both.
            // Example: position 1 after unlocking falls to the last branch.
            if (isPaid) {
                lockCard.setVisibility(View.GONE);
                lockAnimation.cancelAnimation();
                lockAnimation.setVisibility(View.GONE);
            } else if (lockType == LOCK_REWARD && !unlocked) {
                lockCard.setVisibility(View.GONE);
                lockAnimation.setVisibility(View.VISIBLE);
                lockAnimation.playAnimation();
            } else if (lockType == LOCK_PRO) {
                lockCard.setVisibility(View.VISIBLE);
                lockAnimation.cancelAnimation();
                lockAnimation.setVisibility(View.GONE);
            } else {
                // INVISIBLE here, unlike GONE in the other holders, so the card keeps its space in
                // the highlight layout.
                lockCard.setVisibility(View.INVISIBLE);
                lockAnimation.cancelAnimation();
                lockAnimation.setVisibility(View.GONE);
            }
        }
    }

    public class AnimatedViewHolder extends TemplateViewHolder {
        CardView            lockCard;
        LottieAnimationView lockAnimation;
        CardView            animatedCard;

        public AnimatedViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView);
            lockCard = itemView.findViewById(R.id.imageViewLock);
            lockAnimation = itemView.findViewById(R.id.lottie_invite_lock);
            animatedCard = itemView.findViewById(R.id.card_view_animated);
            videoContainer = itemView.findViewById(R.id.flVideo);
            playerView = itemView.findViewById(R.id.videoView);
        }

        @Override
        public void bind(Template template, int lockType) {
            this.template = template;
            loadCover(template);
            // The animated badge is hidden with INVISIBLE, so static templates keep the same
            // layout as animated ones.
            animatedCard.setVisibility(template instanceof AnimatedTemplate ? View.VISIBLE : View.INVISIBLE);
            boolean isPaid = SettingsStore.getBooleanSetting(itemView.getContext());
            boolean unlocked = isUnlocked(itemView.getContext());
            if (isPaid) {
                lockCard.setVisibility(View.GONE);
                lockAnimation.cancelAnimation();
                lockAnimation.setVisibility(View.GONE);
            } else if (lockType == LOCK_REWARD && !unlocked) {
                lockCard.setVisibility(View.GONE);
                lockAnimation.setVisibility(View.VISIBLE);
                lockAnimation.playAnimation();
            } else if (lockType == LOCK_PRO) {
                lockCard.setVisibility(View.VISIBLE);
                lockAnimation.cancelAnimation();
                lockAnimation.setVisibility(View.GONE);
            } else {
                // In this layout a free or unlocked row removes the lock card entirely.
                lockCard.setVisibility(View.GONE);
                lockAnimation.cancelAnimation();
                lockAnimation.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Holder for the new layout, adding a selection background and check mark on top of the lock
     * visuals and video views.
     */
    public class SelectableViewHolder extends TemplateViewHolder {
        ImageView           lockIcon;
        LottieAnimationView lockAnimation;
        ShapeableImageView  selectionBackground;
        ImageView           selectionCheck;

        public SelectableViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView);
            lockIcon = itemView.findViewById(R.id.imageViewLock);
            lockAnimation = itemView.findViewById(R.id.lottie_invite_lock);
            selectionBackground = itemView.findViewById(R.id.iv_selection_bg);
            selectionCheck = itemView.findViewById(R.id.iv_selection_check);
            videoContainer = itemView.findViewById(R.id.flVideo);
            playerView = itemView.findViewById(R.id.videoView);
        }

        @Override
        public void bind(Template template, int lockType) {
            this.template = template;
            loadCover(template);
            // Selection is matched by row index, the same index that toggleSelection and selectAll
            // store.
            boolean selected = selectedPositions.contains(getBindingAdapterPosition());
            boolean isPaid = SettingsStore.getBooleanSetting(itemView.getContext());
            boolean unlocked = isUnlocked(itemView.getContext());
            // In select mode the selection overlay replaces every lock display, so locked rows can
            // still be selected.
            if (selectMode) {
                selectionBackground.setVisibility(View.VISIBLE);
                selectionCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
                lockIcon.setVisibility(View.GONE);
                lockAnimation.cancelAnimation();
                lockAnimation.setVisibility(View.GONE);
            } else {
                selectionCheck.setVisibility(View.GONE);
                if (isPaid) {
                    selectionBackground.setVisibility(View.GONE);
                    lockIcon.setVisibility(View.GONE);
                    lockAnimation.cancelAnimation();
                    lockAnimation.setVisibility(View.GONE);
                } else if (lockType == LOCK_REWARD && !unlocked) {
                    selectionBackground.setVisibility(View.VISIBLE);
                    lockIcon.setVisibility(View.GONE);
                    lockAnimation.setVisibility(View.VISIBLE);
                    lockAnimation.playAnimation();
                } else if (lockType == LOCK_PRO) {
                    // When the adapter's own view type is LOCK_PRO, pro rows show neither the
                    // background nor the lock icon; with any other view type both are shown.
                    selectionBackground.setVisibility(viewType == LOCK_PRO ? View.GONE : View.VISIBLE);
                    lockIcon.setVisibility(viewType == LOCK_PRO ? View.GONE : View.VISIBLE);
                    lockAnimation.cancelAnimation();
                    lockAnimation.setVisibility(View.GONE);
                } else {
                    // INVISIBLE keeps the background's space for free or unlocked rows while
                    // showing nothing.
                    selectionBackground.setVisibility(View.INVISIBLE);
                    lockIcon.setVisibility(View.GONE);
                    lockAnimation.cancelAnimation();
                    lockAnimation.setVisibility(View.GONE);

                }
            }


        }

    }

}
