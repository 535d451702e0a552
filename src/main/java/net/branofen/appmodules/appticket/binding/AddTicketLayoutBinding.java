/*
 * Inflates the wallet_add_ticket layout and holds its root and its progress view. Both inflate
 * overloads end in bind, so a layout without the progress id fails with a NullPointerException
 * naming the missing resource.
 */
package net.branofen.appmodules.appticket.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import net.branofen.cdc.R;

/**
 * Holds the views of the layout wallet_add_ticket. The scanner's container is reached through
 * ActivityResourceIds.fragmentContainer.
 */
public final class AddTicketLayoutBinding {
    private final FrameLayout rootView;
    public final FrameLayout progressView;

    public static AddTicketLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AddTicketLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches the view afterwards. With true, inflate would
        // return the parent instead of the layout root, and bind would then receive the wrong
        // view.
        View root = layoutInflater.inflate(R.layout.wallet_add_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddTicketLayoutBinding bind(View rootView) {
        int id = R.id.wallet_add_ticket_progress;
        FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
        if (progressView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast requires the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        return new AddTicketLayoutBinding((FrameLayout) rootView, progressView);
    }

    private AddTicketLayoutBinding(FrameLayout rootView, FrameLayout progressView) {
        this.rootView = rootView;
        this.progressView = progressView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
