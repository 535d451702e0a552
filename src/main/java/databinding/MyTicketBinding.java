/*
 * Inflates or wraps the wallet_my_ticket layout and looks up its loading overlay and ticket pager
 * once, so that callers reach them as fields. bind throws on the first view it cannot find; both
 * inflate methods hand their new root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import net.branofen.cdc.R;

/**
 * Holds the views of the layout wallet_my_ticket.
 */
public final class MyTicketBinding {
    private final FrameLayout rootView;
    public final FrameLayout loadingOverlay;
    public final ViewPager pager;

    public static MyTicketBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static MyTicketBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.wallet_my_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MyTicketBinding bind(View rootView) {
        // id is set before each lookup so that the exception names the missing view, for example
        // wallet_my_ticket_pager when only the pager is absent.
        int id = R.id.wallet_my_ticket_loading;
        FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
        if (loadingOverlay != null) {
            id = R.id.wallet_my_ticket_pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager != null) {
                // The root is cast to FrameLayout, so the layout's root must be one.
                return new MyTicketBinding((FrameLayout) rootView, loadingOverlay, pager);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    private MyTicketBinding(FrameLayout rootView, FrameLayout loadingOverlay, ViewPager pager) {
        this.rootView = rootView;
        this.loadingOverlay = loadingOverlay;
        this.pager = pager;
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
