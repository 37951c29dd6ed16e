/*
 * Binds one attachment to a bubble on an editing timeline and lets the user move it or trim either
 * end by touch. Position and size map to time through timelineAssist: the left margin is the begin
 * time in frames, and the width is the duration in frames plus HORIZONTAL_PADDING on each side.
 * The body listener moves the bubble, AttachLeftHandleListener trims the start and the
 * right-handle listener trims the end. Each writes its bounds into the shared min/max fields on
 * ACTION_DOWN, starts the single shared scroll animator near the screen edges, and snaps against
 * other bubbles found in timelineContainer. bind supplies the tags all listeners need, and
 * auto-scroll moves the view given to setScrollView.
 */
package com.solvenor.storymaker.animatedstory.attachment;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.StickerAttachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.util.PlaybackTimeMapper;
import com.solvenor.storymaker.animatedstory.view.AttachPcmView;
import com.solvenor.storymaker.animatedstory.view.CustomHScrollView;

public class AttachViewHolder extends RecyclerView.ViewHolder {
	public static final String TAG = "AttachViewHolder";

	/**
	 * Used in the trim bounds as the duration below which a bubble cannot be shortened, both in
	 * the left handle's maxLeftMargin and the right handle's minWidth; it is in the same units as
	 * attachment times.
	 */
	static final long MAX_DURATION = 1000000L;
	/**
	 * Largest time distance at which an edge snaps to another bubble's edge; a match must be
	 * strictly closer than this.
	 */
	private static final long SNAP_THRESHOLD = 100000L;
	public static int DEFAULT_HANDLE_WIDTH = ScreenUtils.dp2px(50.0f);
	public static int HORIZONTAL_PADDING = ScreenUtils.dp2px(10.0f);
	static final int SCROLL_STEP = ScreenUtils.dp2px(10.0f);
	private static final int HANDLE_MARGIN = ScreenUtils.dp2px(8.0f);

	/**
	 * Raw screen X thresholds for edge auto-scroll: dragging left of scrollEdgeLeft or right of
	 * scrollEdgeRight scrolls the timeline. Only the left one can be changed, through
	 * setScrollEdgeLeft.
	 */
	int scrollEdgeLeft = ScreenUtils.dp2px(30.0f);
	final int scrollEdgeRight = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0f);

	private final TextView titleLabel;
	private final ImageView iconView;
	final AttachPcmView pcmView;

	private final View frameView;
	private final ImageView leftHandle;
	private final ImageView rightHandle;

	final PlaybackTimeMapper timelineAssist;
	/**
	 * At most one animator exists at a time; non-null means an auto-scroll is running.
	 */
	private ValueAnimator scrollAnimator;

	AttachBarCallback attachCallback;
	private Attachment currentAttachment;
	private ViewGroup timelineContainer;
	CustomHScrollView scrollView;
	/**
	 * Drag bounds written on ACTION_DOWN by whichever listener owns the gesture, then read during
	 * moves and scroll ticks. The body listener writes maxLeftMargin with its own formula, so
	 * these values hold only for the current gesture.
	 */
	public int minWidth;
	public int maxWidth;
	public int minLeftMargin;
	public int maxLeftMargin;

	//------------------------ Left handle listener ------------------------
	private final View.OnTouchListener leftHandleListener = new AttachLeftHandleListener(this);

	//------------------------ Body touch listener ------------------------
	private final View.OnTouchListener bodyTouchListener = new View.OnTouchListener() {
		private int startLeftMargin;
		private float downX;
		private boolean dragged;
		private float lastX;
		private long downTime;
		private float currentX;

		// Each tick moves the bubble one SCROLL_STEP together with the scroll position, then
		// applies a correction that pulls the margin back into range. Going left from margin 6
		// with step 10 gives -4, fromMargin -4 and a correction of +4, ending at 0. Going right
		// from 495 with maxLeftMargin 500 gives 505 and a correction of -5. Within range,
		// fromMargin and targetMargin are both 0, so the correction is 0.
		private ValueAnimator.AnimatorUpdateListener createScrollUpdateListener(final View view, final Attachment attachment, final boolean toLeft) {
			return animator -> {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				// Once the margin reaches 0 or maxLeftMargin, the animator is cancelled.
				if (lp.leftMargin > 0 && lp.leftMargin < maxLeftMargin) {
					int scrollAmount = SCROLL_STEP;
					int targetMargin = 0;
					int fromMargin;
					if (toLeft) {
						scrollAmount *= -1;
						fromMargin = lp.leftMargin + scrollAmount;
						if (fromMargin >= 0) {
							fromMargin = 0;
						}
					} else {
						fromMargin = 0;
					}
					if (lp.leftMargin + scrollAmount > maxLeftMargin) {
						fromMargin = lp.leftMargin + scrollAmount;
						targetMargin = maxLeftMargin;
					}
					scrollView.setScrollX(scrollView.getScrollX() + scrollAmount);
					lp.leftMargin += scrollAmount;
					view.setLayoutParams(lp);
					attachment.setBeginTime(timelineAssist.frameToTime(lp.leftMargin));
					attachCallback.onAttachmentChanged(attachment, view, 1);
					// Resetting the drag origin keeps the next move relative to the scrolled
					// position.
					downX = currentX;
					startLeftMargin = lp.leftMargin;

					int correction = targetMargin - fromMargin;
					scrollView.setScrollX(scrollView.getScrollX() + correction);
					lp.leftMargin += correction;
					view.setLayoutParams(lp);
					attachment.setBeginTime(timelineAssist.frameToTime(lp.leftMargin));
					attachCallback.onAttachmentChanged(attachment, view, 1);
					downX = currentX;
					startLeftMargin = lp.leftMargin;
					return;
				}
				cancelScrollAnimation();
			};
		}

		// Snaps the begin or end of the dragged attachment to the nearest edge of another attachment
		private int snapBeginMargin(int beginMargin, int width) {
			// Works in time units: the bubble's start and its end (start plus inner width) are
			// each compared with every other bubble's begin and end. The closest match under
			// SNAP_THRESHOLD wins, and ties keep the earlier match. Snapping the end moves the
			// start back by the duration, so the length is unchanged.
			long frameToTime = timelineAssist.frameToTime(beginMargin);
			long viewDurationTime = timelineAssist.frameToTime(width - HORIZONTAL_PADDING * 2);
			long endTime = frameToTime + viewDurationTime;

			// With no container or no children, the margin is only converted to time and back.
			if (timelineContainer == null || timelineContainer.getChildCount() == 0) {
				return timelineAssist.timeToFrame(frameToTime);
			} else {
				long minDistance = SNAP_THRESHOLD;
				long startMargin = frameToTime;
				long endMargin = endTime;
				for (int i = 0; i < timelineContainer.getChildCount(); i++) {
					View child = timelineContainer.getChildAt(i);
					AttachBubbleHolder holder = (AttachBubbleHolder) child.getTag();
					if (holder == null)
						continue;
					// The bubble being dragged is skipped by id, so it never snaps to itself;
					// children without a holder tag are ignored.
					if (holder.attachment != null && !holder.attachment.id.equals(currentAttachment.id)) {
						Attachment attach = holder.attachment;
						long att_start = attach.getBeginTime();
						long att_end = attach.getEndTime();

						// E.g. a start of 5000000 next to another bubble ending at 5060000: the
						// delta of 60000 is under the threshold, so the start becomes 5060000.
						long delta = Math.abs(att_start - frameToTime);
						if (delta < minDistance) {
							startMargin = att_start;
							minDistance = delta;
						}

						delta = Math.abs(att_end - frameToTime);
						if (delta < minDistance) {
							startMargin = att_end;
							minDistance = delta;
						}

						delta = Math.abs(att_start - endMargin);
						if (delta < minDistance) {
							startMargin = att_start - viewDurationTime;
							minDistance = delta;
						}

						delta = Math.abs(att_end - endMargin);
						if (delta < minDistance) {
							startMargin = att_end - viewDurationTime;
							minDistance = delta;
						}
					}
				}
				return timelineAssist.timeToFrame(startMargin);
			}
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// The attachment comes from the tag set in bind.
			Attachment a = (Attachment) view.getTag();
			if (a == null) {
				return false;
			}
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			currentX = motionEvent.getRawX();
			switch (motionEvent.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: {
					downX = lastX = currentX;
					startLeftMargin = lp.leftMargin;
					// Keeps the bubble's right edge within the timeline: frameCount + two paddings
					// - width. With 1000 frames, padding 20 and width 240, the margin may reach
					// 800.
					maxLeftMargin = timelineAssist.getFrameCount() + HORIZONTAL_PADDING * 2 - lp.width;
					dragged = false;
					downTime = System.currentTimeMillis();
					view.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					if (Math.abs(currentX - downX) > ScreenUtils.dp2px(5.0f)) {
						dragged = true;
					}
					float dx = currentX - lastX;
					lastX = currentX;
					// Same edge auto-scroll rule as the left handle, using the body's own scroll
					// listener.
					if (currentX < scrollEdgeLeft) {
						if (dx < 0) startScrollAnimation(createScrollUpdateListener(view, a, true));
						return true;
					}
					if (currentX > scrollEdgeRight) {
						if (dx > 0) startScrollAnimation(createScrollUpdateListener(view, a, false));
						return true;
					}

					cancelScrollAnimation();

					// The offset from touch-down is clamped to 0..maxLeftMargin, snapped by
					// snapBeginMargin, then clamped again so snapping cannot push the bubble past
					// either end.
					int newLeft = startLeftMargin + (int) (currentX - downX);
					newLeft = Math.max(0, Math.min(maxLeftMargin, newLeft));
					lp.leftMargin = Math.max(0, Math.min(maxLeftMargin, snapBeginMargin(newLeft, lp.width)));
					view.setLayoutParams(lp);
					view.getParent().requestDisallowInterceptTouchEvent(true);
					a.setBeginTime(timelineAssist.frameToTime(lp.leftMargin));
					// Passes mode 1 here; the left handle passes 0 and the right handle 2.
					attachCallback.onAttachmentChanged(a, view, 1);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					cancelScrollAnimation();

					// A quick tap clicks the bubble and returns before onAttachmentChangeEnd, so
					// taps report no end of change.
					if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && !dragged && System.currentTimeMillis() - downTime < 600) {
						view.performClick();
						return true;
					}

					// After a drag or a cancel, the final begin time is written and the end of the
					// change is reported; the event is left unconsumed.
					a.setBeginTime(timelineAssist.frameToTime(lp.leftMargin));
					attachCallback.onAttachmentChangeEnd(a);
					return false;
				}
			}
			return true;
		}
	};

	//------------------------ Right handle listener ------------------------
	private final View.OnTouchListener rightHandleListener = new View.OnTouchListener() {
		private float startX;
		private int startWidth;
		private boolean dragged;
		private float lastX;
		private long downTime;
		private float currentX;

		// Width counterpart of the body scroll listener: each tick changes the width by one
		// SCROLL_STEP together with the scroll position, then corrects it back into
		// minWidth..maxWidth. Shrinking from width 105 with minWidth 100 gives 95, fromWidth 95
		// and a correction of +5. Growing from 395 with maxWidth 400 gives 405 and a correction of
		// -5.
		private ValueAnimator.AnimatorUpdateListener createScrollUpdateListener(final View view, final Attachment attachment, final boolean toLeft) {
			return animation -> {
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				// Stops when the width reaches either bound.
				if (layoutParams.width > minWidth && layoutParams.width < maxWidth) {
					int step = SCROLL_STEP;
					int fromWidth = 0;
					int targetWidth;
					if (toLeft) {
						step *= -1;
						targetWidth = minWidth;
						if (layoutParams.width + step < targetWidth) {
							fromWidth = layoutParams.width + step;
						} else {
							targetWidth = 0;
						}
					} else {
						targetWidth = 0;
					}
					if (layoutParams.width + step > maxWidth) {
						fromWidth = layoutParams.width + step;
						targetWidth = maxWidth;
					}
					scrollView.setScrollX(scrollView.getScrollX() + step);
					layoutParams.width += step;
					view.setLayoutParams(layoutParams);

					attachment.setDuration(timelineAssist.frameToTime(layoutParams.width - HORIZONTAL_PADDING * 2));
					attachCallback.onAttachmentChanged(attachment, view, 2);
					startX = currentX;
					startWidth = layoutParams.width;

					int correction = targetWidth - fromWidth;
					scrollView.setScrollX(scrollView.getScrollX() + correction);
					layoutParams.width += correction;
					view.setLayoutParams(layoutParams);

					attachment.setDuration(timelineAssist.frameToTime(layoutParams.width - HORIZONTAL_PADDING * 2));
					attachCallback.onAttachmentChanged(attachment, view, 2);
					startX = currentX;
					startWidth = layoutParams.width;
					return;
				}
				cancelScrollAnimation();
			};
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Attachment a = (Attachment) v.getTag();
			if (a == null) {
				return false;
			}
			View view = (View) v.getParent();
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			currentX = event.getRawX();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startX = lastX = currentX;
				startWidth = layoutParams.width;
				// The width must cover at least MAX_DURATION in frames plus the paddings, and can
				// extend at most to the end of the timeline measured from the current left margin.
				minWidth = timelineAssist.timeToFrame(MAX_DURATION) + HORIZONTAL_PADDING * 2;
				maxWidth = timelineAssist.getFrameCount() + HORIZONTAL_PADDING * 2 - layoutParams.leftMargin;
				if (a.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
					SoundAttachment soundAttachment = (SoundAttachment) a;
					// Remaining source after srcBeginTime, scaled by speed: total 6000000,
					// srcBeginTime 2000000 and speed 2 give 2000000. The bubble cannot outgrow it,
					// and the minimum drops to it when it is below MAX_DURATION.
					long maxDuration = (long) ((soundAttachment.totalDuration - soundAttachment.srcBeginTime) / soundAttachment.speed);
					minWidth = timelineAssist.timeToFrame(Math.min(maxDuration, MAX_DURATION)) + HORIZONTAL_PADDING * 2;
					maxWidth = Math.min(maxWidth, timelineAssist.timeToFrame(maxDuration) + HORIZONTAL_PADDING * 2);
				}
				dragged = false;
				downTime = System.currentTimeMillis();
				v.getParent().requestDisallowInterceptTouchEvent(true);
				attachCallback.onAttachmentChanged(a, view, 2);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (Math.abs(currentX - startX) > ScreenUtils.dp2px(5.0f)) {
					dragged = true;
				}
				float xDelta1 = currentX - lastX;
				lastX = currentX;
				if (currentX < scrollEdgeLeft) {
					if (xDelta1 < 0) startScrollAnimation(createScrollUpdateListener(view, a, true));
					return true;
				}
				if (currentX > scrollEdgeRight) {
					if (xDelta1 > 0) startScrollAnimation(createScrollUpdateListener(view, a, false));
					return true;
				}

				cancelScrollAnimation();

				// The offset from touch-down is clamped, snapped by snapWidth against the current
				// left margin, then clamped again.
				int newWidth = startWidth + (int) (currentX - startX);
				newWidth = Math.max(minWidth, Math.min(maxWidth, newWidth));

				layoutParams.width = Math.max(minWidth, Math.min(maxWidth, snapWidth(layoutParams.leftMargin, newWidth)));
				view.setLayoutParams(layoutParams);
				v.getParent().requestDisallowInterceptTouchEvent(true);

				a.setDuration(timelineAssist.frameToTime(layoutParams.width - HORIZONTAL_PADDING * 2));
				attachCallback.onAttachmentChanged(a, view, 2);
			} else {
				// Any other action ends the trim: it writes the final duration and reports the end
				// before tap handling, whereas the body listener skips the end report for taps.
				cancelScrollAnimation();
				a.setDuration(timelineAssist.frameToTime(layoutParams.width - HORIZONTAL_PADDING * 2));
				attachCallback.onAttachmentChangeEnd(a);
				if (event.getAction() == MotionEvent.ACTION_UP && !dragged && System.currentTimeMillis() - downTime < 600) {
					// Bubbles narrower than 35dp take the click themselves instead of the handle.
					if (view.getWidth() < ScreenUtils.dp2px(35.0f)) {
						view.performClick();
					} else {
						v.performClick();
					}
					return true;
				}
				return false;
			}
			return true;
		}
	};

	/**
	 * Only the body listener is attached here; the handle and click listeners are attached in
	 * updateContentViews during bind.
	 */
	public AttachViewHolder(View itemView, PlaybackTimeMapper assist, AttachBarCallback callback) {
		super(itemView);
		this.timelineAssist = assist;
		this.attachCallback = callback;

		leftHandle = (ImageView) itemView.findViewById(R.id.func_button1);
		rightHandle = (ImageView) itemView.findViewById(R.id.func_button2);
		iconView = (ImageView) itemView.findViewById(R.id.icon);
		titleLabel = (TextView) itemView.findViewById(R.id.title_label);
		pcmView = (AttachPcmView) itemView.findViewById(R.id.pcm_view);
		frameView = itemView.findViewById(R.id.frame);

		itemView.setOnTouchListener(bodyTouchListener);
	}

	public void setScrollEdgeLeft(int edge) {
		scrollEdgeLeft = edge;
	}

	public void setScrollView(CustomHScrollView hsv) {
		scrollView = hsv;
	}

	//------------------------ Auto-scroll logic ------------------------
	void startScrollAnimation(ValueAnimator.AnimatorUpdateListener listener) {
		// Starts only when idle, so repeated moves in an edge zone keep the first listener. The
		// animator runs from 0 to Integer.MAX_VALUE over Integer.MAX_VALUE ms, so in practice
		// until cancelled; its values are ignored and it serves as a per-frame tick.
		if (scrollAnimator == null) {
			scrollAnimator = ValueAnimator.ofInt(0, Integer.MAX_VALUE);
			scrollAnimator.setDuration(Integer.MAX_VALUE);
			scrollAnimator.addUpdateListener(listener);
			scrollAnimator.start();
		}
	}

	void cancelScrollAnimation() {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			// Nulling the field lets the next startScrollAnimation create a fresh animator with a
			// new listener.
			scrollAnimator = null;
		}
	}

	public void updateLayoutParams(Attachment attachment) {
		// Example: a duration mapping to 200 frames with padding 20 gives width 240, and the begin
		// time in frames becomes the left margin; the params object is changed in place.
		ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
		mLayoutParams.width = timelineAssist.timeToFrame(attachment.getDuration());
		mLayoutParams.leftMargin = timelineAssist.timeToFrame(attachment.getBeginTime());
		mLayoutParams.width += HORIZONTAL_PADDING * 2;
	}

	private void updateContentViews(Attachment attachment) {
		// Both handles get their touch and click listeners on every bind, replacing earlier ones
		// on recycled holders.
		leftHandle.setVisibility(View.VISIBLE);
		rightHandle.setSelected(true);
		leftHandle.setOnTouchListener(leftHandleListener);
		rightHandle.setOnTouchListener(rightHandleListener);
		leftHandle.setOnClickListener(clickListener);
		rightHandle.setOnClickListener(clickListener);

		ViewGroup.MarginLayoutParams pcmLayoutParams = (ViewGroup.MarginLayoutParams) pcmView.getLayoutParams();
		// The defaults suit text stickers; the sound branch overrides width, padding, waveform
		// points and color.
		pcmLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

		ViewGroup.MarginLayoutParams titleLayout = (ViewGroup.MarginLayoutParams) titleLabel.getLayoutParams();

		float[] sampledPoints = null;
		int backgroundColor = R.color.attach_text;

		if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
			StickerAttachment stickerAttachment = (StickerAttachment) attachment;
			// Sticker attachments are read as TextSticker to get their text.
			TextSticker textSticker = (TextSticker) stickerAttachment;
			titleLabel.setText(textSticker.text);
			iconView.setVisibility(View.GONE);
			titleLayout.leftMargin = ScreenUtils.dp2px(25.0f);

			leftHandle.setSelected(false);
			rightHandle.setSelected(false);
		} else if (attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
			iconView.setVisibility(View.VISIBLE);
			backgroundColor = R.color.attach_sound;
			SoundAttachment soundAttachment = (SoundAttachment) attachment;
			titleLabel.setText(soundAttachment.soundName);

			leftHandle.setSelected(true);
			rightHandle.setSelected(true);

			sampledPoints = soundAttachment.lines;
			titleLayout.leftMargin = ScreenUtils.dp2px(5.0f);

			// The waveform spans the whole source clip plus paddings. Its left padding is
			// HORIZONTAL_PADDING minus srcBeginTime in frames, e.g. 20 - 60 = -40 when the clip
			// starts 60 frames in, and the trim listeners keep it current while dragging.
			int diff = timelineAssist.timeToFrame(soundAttachment.totalDuration);
			pcmLayoutParams.width = diff + HORIZONTAL_PADDING * 2;
			pcmView.setPadding((HORIZONTAL_PADDING - timelineAssist.timeToFrame(soundAttachment.srcBeginTime)), 0, 0, 0);
		}

		titleLabel.setLayoutParams(titleLayout);
		pcmView.setLayoutParams(pcmLayoutParams);
		// Non-sound attachments pass null points.
		pcmView.setLines(sampledPoints);

		itemView.setOnClickListener(clickListener);
		pcmView.setBackgroundColor(itemView.getResources().getColor(backgroundColor));
	}


	private final View.OnClickListener clickListener = view -> onItemClick(view);

	private void onItemClick(View view) {
		// Disabling the view for 100 ms drops rapid repeat taps; the attachment comes from the
		// clicked view's tag.
		view.setEnabled(false);
		view.postDelayed(() -> view.setEnabled(true), 100);
		if (attachCallback != null) {
			attachCallback.onAttachmentClick((Attachment) view.getTag());
		}
	}

	public void bind(Attachment attachment) {
		// The snap methods skip currentAttachment by id, and the tags on the bubble and both
		// handles let every listener find the attachment.
		currentAttachment = attachment;
		itemView.setTag(attachment);
		leftHandle.setTag(attachment);
		rightHandle.setTag(attachment);
		updateLayoutParams(attachment);
		updateContentViews(attachment);
	}

	// Finds nearest snap margin when dragging left handle
	int findSnapMargin(int beginMargin) {
		// Snaps only the start: it is compared with every other bubble's begin and end and moves
		// to the closest one under SNAP_THRESHOLD; e.g. a start of 3000000 next to an end at
		// 2950000 snaps to 2950000.
		long center = timelineAssist.frameToTime(beginMargin);

		if (timelineContainer == null || timelineContainer.getChildCount() == 0) {
			return timelineAssist.timeToFrame(center);
		} else {
			long minDistance = SNAP_THRESHOLD;
			long targetMargin = center;
			for (int i = 0; i < timelineContainer.getChildCount(); i++) {
				View child = timelineContainer.getChildAt(i);
				AttachBubbleHolder holder = (AttachBubbleHolder) child.getTag();
				if (holder == null)
					continue;
				if (holder.attachment != null && !holder.attachment.id.equals(currentAttachment.id)) {
					Attachment attach = holder.attachment;
					long begin = attach.getBeginTime();
					long end = attach.getEndTime();

					long delta = Math.abs(begin - center);
					if (delta < minDistance) {
						targetMargin = begin;
						minDistance = delta;
					}
					delta = Math.abs(end - center);
					if (delta < minDistance) {
						targetMargin = end;
						minDistance = delta;
					}
				}
			}
			return timelineAssist.timeToFrame(targetMargin);
		}
	}

	// Snaps the begin or end of the attachment to the nearest edge of another attachment
	public int snapPosition(int beginMargin, int width) {
		// Works like the body's snapBeginMargin, except the second check measures from
		// targetStart, which an earlier match in the same loop may already have moved; an end
		// match returns the other edge minus the duration.
		long startTime = timelineAssist.frameToTime(beginMargin);
		long duration = timelineAssist.frameToTime(width - HORIZONTAL_PADDING * 2);
		long endTime = startTime + duration;

		if (timelineContainer == null || timelineContainer.getChildCount() == 0) {
			return timelineAssist.timeToFrame(startTime);
		} else {
			long minDistance = SNAP_THRESHOLD;
			long targetStart = startTime;
			long targetEnd = endTime;
			for (int i = 0; i < timelineContainer.getChildCount(); i++) {
				View child = timelineContainer.getChildAt(i);
				AttachBubbleHolder holder = (AttachBubbleHolder) child.getTag();
				if (holder == null)
					continue;
				if (holder.attachment != null && !holder.attachment.id.equals(currentAttachment.id)) {
					Attachment attach = holder.attachment;
					long begin = attach.getBeginTime();
					long end = attach.getEndTime();

					long delta = Math.abs(begin - targetStart);
					if (delta < minDistance) {
						targetStart = begin;
						minDistance = delta;
					}
					delta = Math.abs(end - targetStart);
					if (delta < minDistance) {
						targetStart = end;
						minDistance = delta;
					}

					delta = Math.abs(begin - targetEnd);
					if (delta < minDistance) {
						targetStart = begin - duration;
						minDistance = delta;
					}

					delta = Math.abs(end - targetEnd);
					if (delta < minDistance) {
						targetStart = end - duration;
						minDistance = delta;
					}
				}
			}
			return timelineAssist.timeToFrame(targetStart);
		}
	}

	// Finds nearest snap position when dragging right handle
	public int snapWidth(int beginMargin, int width) {
		// Snaps only the end and returns a width: the end (start plus inner duration) moves to the
		// closest begin or end under SNAP_THRESHOLD, and the result is that end minus the start,
		// in frames, plus both paddings. With start 1000000, duration 2000000 and another bubble
		// beginning at 3040000, the width covers 2040000.
		long startTime = timelineAssist.frameToTime(beginMargin);
		long duration = timelineAssist.frameToTime(width - HORIZONTAL_PADDING * 2);
		long endTime = startTime + duration;

		if (timelineContainer == null || timelineContainer.getChildCount() == 0) {
			return timelineAssist.timeToFrame(duration) + HORIZONTAL_PADDING * 2;
		} else {
			long minDistance = SNAP_THRESHOLD;
			long targetEnd = endTime;

			for (int i = 0; i < timelineContainer.getChildCount(); i++) {
				View child = timelineContainer.getChildAt(i);
				AttachBubbleHolder holder = (AttachBubbleHolder) child.getTag();
				if (holder == null)
					continue;
				if (holder.attachment != null && !holder.attachment.id.equals(currentAttachment.id)) {
					Attachment attach = holder.attachment;
					long begin = attach.getBeginTime();
					long end = attach.getEndTime();

					long delta = Math.abs(begin - endTime);
					if (delta < minDistance) {
						targetEnd = begin;
						minDistance = delta;
					}
					delta = Math.abs(end - endTime);
					if (delta < minDistance) {
						targetEnd = end;
						minDistance = delta;
					}
				}
			}
			return timelineAssist.timeToFrame(targetEnd - startTime) + HORIZONTAL_PADDING * 2;
		}
	}

	/**
	 * A null container turns snapping off; its children must carry an AttachBubbleHolder tag or
	 * none, since the snap loops cast the tag.
	 */
	public void setTimelineContainer(ViewGroup view) {
		this.timelineContainer = view;
	}
}
