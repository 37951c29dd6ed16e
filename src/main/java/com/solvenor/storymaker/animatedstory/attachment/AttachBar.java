/*
 * Timeline strip that holds one bubble per attachment and tracks which bubble is selected.
 * Attachments live in a list and their bubble holders in a SparseArray keyed by attachment id.
 * Add, update and remove keep both in step and occupy or recycle ids in Attachment's registry.
 * Selecting a bubble highlights it and binds one shared AttachViewHolder to the selected
 * attachment. init must run before any attachment is added, because it creates the list and stores
 * the mapper and callback that holders receive.
 */
package com.solvenor.storymaker.animatedstory.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.util.PlaybackTimeMapper;
import com.solvenor.storymaker.animatedstory.view.CustomHScrollView;

import java.util.ArrayList;
import java.util.List;

public class AttachBar extends FrameLayout implements AttachBubbleHolder.OnBubbleClickListener {

    private static final String TAG = "AttachBar";

    private AttachBarCallback attachBarCallback;
    private PlaybackTimeMapper timelineAssist;
    private List<Attachment> attachments;
    private FrameLayout bubbleContainer;
    /**
     * Single detail view reused for whichever attachment is selected. It is hidden, not removed,
     * when nothing is selected.
     */
    private AttachViewHolder onlyAttachHolder;
    /**
     * Currently selected bubble, or null when none is.
     */
    private AttachBubbleHolder curBubbleHolder;
    private final SparseArray<AttachBubbleHolder> holders = new SparseArray<>();


    public AttachBar(Context context) {
        super(context);
    }

    public AttachBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives touches on the parent view, whose coordinates match getLeft and getTop.
     */
    private boolean forwardTouch(int bubbleWidth, View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Accepts only points strictly inside the vertical span and strictly within left -
        // bubbleWidth < x < left. The copy is shifted into this view's coordinates, which gives a
        // negative x, and is recycled after dispatch.
        if (!(y <= getTop()) && !(y >= getBottom()) && !(x >= getLeft()) && !(x <= (getLeft() - bubbleWidth))) {
            MotionEvent transEvent = MotionEvent.obtain(event);
            transEvent.setLocation(event.getX() - getLeft(), event.getY() - getTop());
            boolean handled = dispatchTouchEvent(transEvent);
            transEvent.recycle();
            return handled;
        }

        return false;
    }

    /**
     * A null attachment hides the detail view if it exists. Otherwise the view is inflated once,
     * added to the bubble container, and only rebound on later calls.
     */
    private void bindAttachView(Attachment attachment) {
        if (attachment == null) {
            if (onlyAttachHolder != null) {
                onlyAttachHolder.itemView.setVisibility(GONE);
            }
        } else {
            if (onlyAttachHolder == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View itemView = inflater.inflate(R.layout.item_attach_view, null, false);
                onlyAttachHolder = new AttachViewHolder(itemView, timelineAssist, attachBarCallback);
                // The ancestor three levels up must be a CustomHScrollView, or the cast throws.
                onlyAttachHolder.setScrollView((CustomHScrollView) this.getParent().getParent().getParent());
                onlyAttachHolder.setTimelineContainer(this);
                bubbleContainer.addView(itemView);
            }
            onlyAttachHolder.bind(attachment);
            onlyAttachHolder.itemView.setVisibility(VISIBLE);
        }
    }

    /**
     * Reselecting the current holder reapplies its selected state and rebinds the detail view;
     * resetAllDimensions and updateAllContent rely on this to refresh. Otherwise the old holder is
     * deselected before the new one is selected. A null holder clears the selection and hides the
     * detail view.
     */
    private void selectHolder(AttachBubbleHolder holder) {
        if (curBubbleHolder == holder) {
            if (holder != null) {
                holder.setSelectedState(true);
            }
            bindAttachView(holder != null ? holder.attachment : null);
        } else {
            if (curBubbleHolder != null) {
                curBubbleHolder.setSelectedState(false);
            }
            if (holder != null) {
                holder.setSelectedState(true);
            }
            curBubbleHolder = holder;
            bindAttachView(holder != null ? holder.attachment : null);
        }
    }

    @Override
    public void onBubbleClick(AttachBubbleHolder holder) {
        if (holder != curBubbleHolder) {
            selectHolder(holder);
        } else {
            View bubble = holder.findOtherBubble();
            if (bubble != null) {
                holder.bringOthersToFront();
                selectHolder((AttachBubbleHolder) bubble.getTag());
            }
        }
    }

    /**
     * A negative index appends. The holder constructor adds the bubble to this bar as a child. A
     * duplicate id replaces the map entry while the earlier bubble view stays in the layout.
     */
    public void addAttachment(int index, Attachment attachment) {
        Attachment.occupyId(attachment.id);
        if (index < 0) {
            attachments.add(attachment);
        } else {
            attachments.add(index, attachment);
        }
        AttachBubbleHolder holder = new AttachBubbleHolder(this, attachment, timelineAssist, this);
        holders.put(attachment.id, holder);
    }

    public void addAttachment(Attachment attachment) {
        addAttachment(-1, attachment);
    }

    /**
     * isBring true wraps the stacked heights back to the minimum instead of holding them at the
     * top step.
     */
    public void refreshBubbleHeights() {
        for (int i = 0; i < holders.size(); i++) {
            holders.valueAt(i).adjustHeights(true);
        }
    }

    /**
     * Returns the former list index, or -1 when the attachment is null or not in the list. The id
     * is recycled and the bubble view removed even when the list did not contain it. If the
     * removed bubble was selected, the selection becomes null and selectHolder hides the detail
     * view; otherwise the current selection is refreshed.
     */
    public int removeAttachment(Attachment attachment) {
        if (attachment == null) {
            return -1;
        }
        Attachment.recycleId(attachment.id);
        int index = attachments.indexOf(attachment);
        if (index > -1) {
            attachments.remove(index);
        }
        AttachBubbleHolder holder = holders.get(attachment.id);
        holders.remove(attachment.id);
        if (holder != null) {
            removeView(holder.bubbleLayout);
            if (curBubbleHolder == holder) {
                curBubbleHolder = null;
            }
        }
        selectHolder(curBubbleHolder);
        return index;
    }

    /**
     * Looks the attachment up by id. A negative id returns null, and an id with no attachment is
     * still recycled and returns null.
     */
    public Attachment removeAttachmentAt(int id) {
        if (id < 0) {
            return null;
        }
        Attachment attachment = findAttachment(id);
        if (attachment != null) {
            removeAttachment(attachment);
        } else {
            Attachment.recycleId(id);
            return attachment;
        }
        return attachment;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public AttachBubbleHolder getCurBubbleHolder() {
        return curBubbleHolder;
    }

    public SparseArray<AttachBubbleHolder> getHolders() {
        return holders;
    }

    public AttachViewHolder getOnlyAttachHolder() {
        return onlyAttachHolder;
    }

    /**
     * Linear scan comparing ids with equals, so boxed ids match by value.
     */
    public Attachment findAttachment(Integer id) {
        for (Attachment a : attachments) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    public AttachBubbleHolder getHolder(int id) {
        return holders.get(id);
    }

    /**
     * Child clipping is turned off so bubble views can draw outside this bar's bounds.
     */
    public void init(AttachBarCallback callback, PlaybackTimeMapper timeline, FrameLayout bubbleLayout) {
        this.attachBarCallback = callback;
        this.timelineAssist = timeline;
        this.bubbleContainer = bubbleLayout;

        attachments = new ArrayList<>();
        setClipChildren(false);
    }

    /**
     * Unlike selectHolder, does nothing when the holder is already selected.
     */
    public void selectBubble(AttachBubbleHolder holder) {
        if (holder != curBubbleHolder) selectHolder(holder);
    }

    /**
     * An unknown id gets a new bubble. A known id has its replacement object put in the old list
     * position and its existing holder rebound, and that holder must be in the map. In both cases
     * heights are reflowed without wrapping and the attachment ends up selected.
     */
    public void updateAttachment(Attachment attachment) {
        Attachment.occupyId(attachment.id);
        Attachment oldAttachment = findAttachment(attachment.id);
        if (oldAttachment == null) {
            attachments.add(attachment);
            AttachBubbleHolder holder = new AttachBubbleHolder(this, attachment, timelineAssist, this);
            holders.put(attachment.id, holder);
            holder.adjustHeights(false);
        } else {
            if (oldAttachment != attachment) {
                int index = attachments.indexOf(oldAttachment);
                attachments.remove(oldAttachment);
                attachments.add(index, attachment);
            }
            AttachBubbleHolder holder = holders.get(attachment.id);
            holder.setAttachment(attachment);
            holder.adjustHeights(false);
        }
        selectAttachment(attachment);
    }

    public void selectAttachment(Attachment attachment) {
        AttachBubbleHolder holder = null;
        if (attachment != null) {
            holder = holders.get(attachment.id);
        }
        selectHolder(holder);
    }

    /**
     * Each layout pass sets a new touch listener on the parent, replacing the previous one, with
     * the bubble width read fresh from resources.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int bubbleWidth = getResources().getDimensionPixelSize(R.dimen.bubble_area_width);
        ((ViewGroup) getParent()).setOnTouchListener((v, event) -> forwardTouch(bubbleWidth, v, event));
    }

    /**
     * Recomputes every bubble's margin and width from its attachment, then reselects the current
     * holder so it stays raised and highlighted.
     */
    public void resetAllDimensions() {
        for (int i = 0; i < holders.size(); i++) {
            holders.valueAt(i).resetDimension();
        }
        selectHolder(curBubbleHolder);
    }

    public void updateAllContent() {
        for (int i = 0; i < holders.size(); i++) {
            holders.valueAt(i).updateIconAndText();
        }
        selectHolder(curBubbleHolder);
    }

    /**
     * Unknown ids are ignored. A new object for a known id goes through setAttachment, which
     * already resets dimensions and content; the same object only has its dimensions reset.
     */
    public void updateAttachmentBubble(Attachment attachment) {
        AttachBubbleHolder holder = holders.get(attachment.id);
        if (holder == null) {
            return;
        }
        if (holder.attachment != attachment) {
            holder.setAttachment(attachment);
            return;
        }
        holder.resetDimension();
    }

    /**
     * The value is subtracted from each bubble's timeToFrame position, so it must be in those
     * pixel units.
     */
    public void updateAllPositions(float time) {
        for (int i = 0; i < holders.size(); i++) {
            holders.valueAt(i).updatePosition(time);
        }
    }
}
