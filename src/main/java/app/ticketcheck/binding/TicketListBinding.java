/*
 * Resolves the ticket list layout into a holder of sixteen views: header, subtitle and footer
 * texts, three image views, the list view with its container and empty-state text, a search field,
 * a filter row and several layout groups. Views enter through inflate, which creates the tree and
 * calls bind, or through bind directly on an existing root. bind fails fast with a
 * NullPointerException naming the first missing id, so a holder only exists when every field is
 * non-null. The holder stores references only and keeps no other state.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;

public final class TicketListBinding {
    /**
     * Returned by getRoot. It is the root passed to bind, cast to RelativeLayout.
     */
    private final RelativeLayout rootLayout;
    public final AppCompatButton actionButton;
    public final TextView headerText;
    public final RelativeLayout headerLayout;
    public final TextView subtitleText;
    public final AppCompatImageView logoImage;
    public final AppCompatImageView searchIcon;
    public final AppCompatImageView refreshIcon;
    public final ListView ticketList;
    public final RelativeLayout listContainer;
    public final TextView emptyText;
    public final LinearLayout filterRow;
    public final RelativeLayout bottomBar;
    public final EditText searchInput;
    public final RelativeLayout overlayLayout;
    public final TextView footerText;

    /**
     * Reachable only from bind, which has already rejected null for every argument after the root.
     */
    private TicketListBinding(
            RelativeLayout rootLayout,
            AppCompatButton actionButton,
            TextView headerText,
            RelativeLayout headerLayout,
            TextView subtitleText,
            AppCompatImageView logoImage,
            AppCompatImageView searchIcon,
            AppCompatImageView refreshIcon,
            ListView ticketList,
            RelativeLayout listContainer,
            TextView emptyText,
            LinearLayout filterRow,
            RelativeLayout bottomBar,
            EditText searchInput,
            RelativeLayout overlayLayout,
            TextView footerText
    ) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.headerText = headerText;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.logoImage = logoImage;
        this.searchIcon = searchIcon;
        this.refreshIcon = refreshIcon;
        this.ticketList = ticketList;
        this.listContainer = listContainer;
        this.emptyText = emptyText;
        this.filterRow = filterRow;
        this.bottomBar = bottomBar;
        this.searchInput = searchInput;
        this.overlayLayout = overlayLayout;
        this.footerText = footerText;
    }

    /**
     * Convenience overload with no parent and no attachment, for callers that place the root
     * themselves.
     */
    public static TicketListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is fixed to false so that the inflater returns the layout's root, which bind
     * must receive. The optional addView happens afterwards, so a true flag with a null parent
     * throws.
     */
    public static TicketListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.ticketList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs fifteen identical steps: find the id among root's children, cast, and throw if absent.
     * The cast uses the class expected for each field, so a layout that changes a widget's type
     * fails here with ClassCastException.
     */
    public static TicketListBinding bind(View root) {
        // The same local id is reassigned before each lookup, so missingId always receives the id
        // that was just searched for.
        int id = DrawableIds.actionButton;
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(root, id);
        if (actionButton == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.headerText;
        TextView headerText = (TextView) ViewBindings.findChildViewById(root, id);
        if (headerText == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.headerLayout;
        RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (headerLayout == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.subtitleText;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
        if (subtitleText == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.logoImage;
        AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (logoImage == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.searchIcon;
        AppCompatImageView searchIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (searchIcon == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.refreshIcon;
        AppCompatImageView refreshIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (refreshIcon == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.ticketList;
        // The list view is only bound here. Attaching an adapter or empty view is left to the code
        // that uses this holder.
        ListView ticketList = (ListView) ViewBindings.findChildViewById(root, id);
        if (ticketList == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.listContainer;
        RelativeLayout listContainer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (listContainer == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.emptyText;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(root, id);
        if (emptyText == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.filterRow;
        LinearLayout filterRow = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (filterRow == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.bottomBar;
        RelativeLayout bottomBar = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (bottomBar == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.searchInput;
        EditText searchInput = (EditText) ViewBindings.findChildViewById(root, id);
        if (searchInput == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.overlayLayout;
        RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (overlayLayout == null) {
            throw missingId(root, id);
        }
        id = DrawableIds.footerText;
        TextView footerText = (TextView) ViewBindings.findChildViewById(root, id);
        if (footerText == null) {
            throw missingId(root, id);
        }
        // Reached only when all fifteen children were found. Root itself is cast without a null
        // check, so a null root fails at the first lookup instead.
        return new TicketListBinding((RelativeLayout) root,
                actionButton,
                headerText,
                headerLayout,
                subtitleText,
                logoImage,
                searchIcon,
                refreshIcon,
                ticketList,
                listContainer,
                emptyText,
                filterRow,
                bottomBar,
                searchInput,
                overlayLayout,
                footerText);
    }

    /**
     * The message uses the resource name rather than the numeric id. An id the resources do not
     * know makes getResourceName throw Resources.NotFoundException before this exception is built.
     */
    private static NullPointerException missingId(View root, int id) {
        String idName = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    /**
     * Gives the top-level view for setContentView or for adding to a container.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
