/*
 * Inflates or wraps the wallet_add_ticket_link layout and looks up its content, progress and
 * success views once, so that callers reach them as fields. bind checks the views in a fixed order
 * and throws on the first one missing; both inflate methods hand their new root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import net.branofen.appmodules.appticket.views.SuccessView;
import net.branofen.cdc.R;

/**
 * Holds the views of the layout wallet_add_ticket_link.
 */
public final class AddTicketLinkBinding {
    private final FrameLayout rootView;
    public final LinearLayout contentView;
    public final FrameLayout progressView;
    public final SuccessView successView;

    public static AddTicketLinkBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AddTicketLinkBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added by hand afterwards, so the view passed to
        // bind is the layout's own root, not the parent; with attachToParent true, parent must not
        // be null.
        View root = layoutInflater.inflate(R.layout.wallet_add_ticket_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddTicketLinkBinding bind(View rootView) {
        // id is reassigned before each lookup so that the exception names the view that failed,
        // for example wallet_add_link_progress when only the progress view is absent.
        int id = R.id.wallet_add_link_content;
        LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
        if (contentView != null) {
            id = R.id.wallet_add_link_progress;
            FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView != null) {
                id = R.id.wallet_add_link_success;
                SuccessView successView = ViewBindings.findChildViewById(rootView, id);
                if (successView != null) {
                    // The cast requires the layout's root to be a FrameLayout; any other root type
                    // throws ClassCastException here.
                    return new AddTicketLinkBinding((FrameLayout) rootView, contentView, progressView, successView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    private AddTicketLinkBinding(FrameLayout rootView, LinearLayout contentView, FrameLayout progressView, SuccessView successView) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.progressView = progressView;
        this.successView = successView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
