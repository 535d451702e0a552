/*
 * Wraps an inflated image-card layout and exposes its image view and two relative-layout panels as
 * final fields. Callers either inflate the layout through one of the inflate overloads or pass an
 * existing view to bind. Both paths end in bind, which looks up each child by id, stops at the
 * first one that is absent, and builds the holder around the root.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;

public final class ImageCardBinding {
    private final RelativeLayout rootLayout;
    public final AppCompatImageView iconImage;
    public final RelativeLayout leftPanel;
    public final RelativeLayout rightPanel;

    private ImageCardBinding(
            RelativeLayout rootLayout,
            AppCompatImageView iconImage,
            RelativeLayout leftPanel,
            RelativeLayout rightPanel
    ) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    public static ImageCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so that the view returned is the card itself and not the
     * parent, then adds it by hand when asked. A given parent still supplies the layout
     * parameters. If attachToParent is true and parent is null, the call fails at addView.
     */
    public static ImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.imageCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ids are checked in the order icon, left panel, right panel, so only the first absent one is
     * named. The root must be a RelativeLayout, or the final cast throws ClassCastException.
     */
    public static ImageCardBinding bind(View root) {
        int id = DrawableIds.iconImage;
        AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (iconImage == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.leftPanel;
        RelativeLayout leftPanel = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (leftPanel == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.rightPanel;
        RelativeLayout rightPanel = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (rightPanel == null) {
            throw missingId(root, id);
        }
        return new ImageCardBinding((RelativeLayout) root,
                iconImage,
                leftPanel,
                rightPanel);
    }

    /**
     * Returns the exception instead of throwing it, so call sites read throw missingId(...) and
     * the compiler sees that the branch ends there. getResourceName throws
     * Resources.NotFoundException for an id the resources do not know.
     */
    private static NullPointerException missingId(View root, int id) {
        String idName = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
