/*
 * Builds one page's views in the constructor. Each media element becomes an ImageEditView and each
 * widget element a tinted rectangle, both sized and placed by place(). The children are then
 * reordered so the photo slots sit above the shapes and each slot's three buttons above
 * everything. Elements of other types are skipped. getWidgetElements and getElements return the
 * same list.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig;
import com.solvenor.storymaker.animatedstory.bean.element.BaseElement;
import com.solvenor.storymaker.animatedstory.bean.element.Constraints;
import com.solvenor.storymaker.animatedstory.bean.element.MediaElement;
import com.solvenor.storymaker.animatedstory.bean.element.WidgetElement;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the animated editor's pager: its elements laid out at their constraints (edit
 * canvas pixels) in pageContainer. A media element is an ImageEditView photo slot, whose buttons
 * also live in pageContainer; a widget element is a shape in its tint colour, imageViews[i]
 * showing widgetElements[i].
 */
public class AnimationPagerView extends FrameLayout {
    /** The page the pager shows. */
    public static int currentPage;

    /**
     * One slot per media element, in config order. getEditViews returns the same list.
     */
    public final List<ImageEditView> editViewList = new ArrayList<>();
    private final List<WidgetElement> widgetElements = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private final FrameLayout pageContainer;

    public AnimationPagerView(Context context, AnimationPagerConfig config,
                              ImageEditView.ImageEditListener listener, String templateId) {
        super(context);
        pageContainer = new FrameLayout(context);
        pageContainer.setClipChildren(false);
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A missing config or element list still gives an empty page container.
        if (config == null || config.elements == null) {
            return;
        }
        for (BaseElement element : config.elements) {
            if (element instanceof MediaElement) {
                ImageEditView editView = new ImageEditView(context, (MediaElement) element, listener);
                place(editView, element.constraints);
                // The buttons are children of the page, which does not clip, so the slot's own
                // clipped bounds do not cut them off. They keep the size given when the slot made
                // them.
                pageContainer.addView(editView.getDeleteBtn());
                pageContainer.addView(editView.getReplaceBtn());
                pageContainer.addView(editView.getEditBtn());
                editViewList.add(editView);
            } else if (element instanceof WidgetElement) {
                WidgetElement widget = (WidgetElement) element;
                ImageView shape = new ImageView(context);
                shape.setScaleType(ImageView.ScaleType.FIT_XY);
                // A white fill under the colour filter shows the tint colour itself. With no
                // tintColor the shape stays white, and Color.parseColor throws on a string it
                // cannot read.
                shape.setImageDrawable(new ColorDrawable(Color.WHITE));
                if (widget.tintColor != null) {
                    shape.setColorFilter(Color.parseColor(widget.tintColor));
                }
                place(shape, element.constraints);
                widgetElements.add(widget);
                imageViews.add(shape);
            }
        }
        // Photo slots above the shapes, their buttons above both.
        for (ImageEditView editView : editViewList) {
            // bringToFront moves a child to the end of the container's list, so the order of these
            // two loops sets the stacking. The buttons must come second to end up on top.
            editView.bringToFront();
        }
        for (ImageEditView editView : editViewList) {
            editView.getDeleteBtn().bringToFront();
            editView.getReplaceBtn().bringToFront();
            editView.getEditBtn().bringToFront();
        }
    }

    /** A template may give the centre (cx, cy) instead of the top left. */
    private void place(android.view.View view, Constraints c) {
        if (c == null) {
            // Without constraints, the view is added at size 0 and stays at the top left.
            pageContainer.addView(view, new LayoutParams(0, 0));
            return;
        }
        // The centre is used when x and y are both 0 and cx or cy is not. For example, width 200,
        // height 100, cx 300 and cy 150 put the top left at (200, 100).
        boolean byCentre = c.x == 0 && c.y == 0 && (c.cx != 0 || c.cy != 0);
        pageContainer.addView(view, new LayoutParams(Math.round(c.width), Math.round(c.height)));
        view.setX(byCentre ? c.cx - c.width / 2f : c.x);
        view.setY(byCentre ? c.cy - c.height / 2f : c.y);
        // The rotation turns about the view's pivot, which by default is its centre.
        view.setRotation(c.rotation);
    }

    public List<ImageEditView> getEditViews() {
        return editViewList;
    }

    public List<WidgetElement> getWidgetElements() {
        return widgetElements;
    }

    public List<WidgetElement> getElements() {
        return widgetElements;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public FrameLayout getPageContainer() {
        return pageContainer;
    }
}
