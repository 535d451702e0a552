package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.ticketcheck.LayoutResources;
import res.ViewIds;
import androidx.viewbinding.ViewBindings;

/**
 * Typed handle on every view of the tabbed layout. All twenty-two fields are required and non-null
 * once bind returns.
 */
public final class TabbedViewBinding {
    @NonNull
    private final RelativeLayout root;

    /**
     * This field and tabs use framework ids instead of app ids. TabHost.setup finds its content
     * frame and tab strip by android.R.id.tabcontent and android.R.id.tabs, so the layout must
     * keep those exact ids for both the tab host and this lookup.
     */
    @NonNull
    public final FrameLayout tabContent;

    @NonNull
    public final TabWidget tabs;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatButton closeButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RelativeLayout searchLayout;

    @NonNull
    public final TextView searchHint;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final AppCompatImageView thirdIcon;

    @NonNull
    public final TextView listLabel;

    @NonNull
    public final ListView firstList;

    @NonNull
    public final ListView secondList;

    @NonNull
    public final RelativeLayout panelOne;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final RelativeLayout panelTwo;

    @NonNull
    public final EditText searchField;

    @NonNull
    public final RelativeLayout panelThree;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RelativeLayout panelFour;

    @NonNull
    public final RelativeLayout panelFive;

    /**
     * Its id comes from the app's own ids, unlike tabContent and tabs.
     */
    @NonNull
    public final TabHost tabHost;

    /**
     * Private so that bind is the only way to build an instance. Argument order must match the
     * call in bind. Five RelativeLayouts, three AppCompatImageViews and two ListViews sit in this
     * list, so a swap among them still compiles.
     */
    private TabbedViewBinding(@NonNull RelativeLayout root, @NonNull FrameLayout tabContent, @NonNull TabWidget tabs, @NonNull TextView titleText, @NonNull AppCompatButton closeButton, @NonNull TextView subtitleText, @NonNull RelativeLayout searchLayout, @NonNull TextView searchHint, @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon, @NonNull AppCompatImageView thirdIcon, @NonNull TextView listLabel, @NonNull ListView firstList, @NonNull ListView secondList, @NonNull RelativeLayout panelOne, @NonNull LinearLayout buttonRow, @NonNull RelativeLayout panelTwo, @NonNull EditText searchField, @NonNull RelativeLayout panelThree, @NonNull TextView emptyText, @NonNull RelativeLayout panelFour, @NonNull RelativeLayout panelFive, @NonNull TabHost tabHost) {
        this.root = root;
        this.tabContent = tabContent;
        this.tabs = tabs;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.subtitleText = subtitleText;
        this.searchLayout = searchLayout;
        this.searchHint = searchHint;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.listLabel = listLabel;
        this.firstList = firstList;
        this.secondList = secondList;
        this.panelOne = panelOne;
        this.buttonRow = buttonRow;
        this.panelTwo = panelTwo;
        this.searchField = searchField;
        this.panelThree = panelThree;
        this.emptyText = emptyText;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.tabHost = tabHost;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and does not attach, so the root element's layout_ attributes yield
     * no LayoutParams.
     */
    @NonNull
    public static TabbedViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
     * The parent is passed to the inflater only for LayoutParams. Attaching is done here so bind
     * gets the inflated root. Because the view is added first, a missing-view failure leaves it
     * already in the parent.
     */
    @NonNull
    public static TabbedViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.tabbedLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the views in a fixed order and stops at the first null. rootView must be a
     * RelativeLayout, and each found view must match its cast class, or ClassCastException is
     * thrown instead of the missing-view message.
     */
    @NonNull
    public static TabbedViewBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup, so after a null result it names the missing view.
        int id;
        // The two framework ids are checked first, so a layout missing them reports that before
        // any app id.
        id = android.R.id.tabcontent;
        FrameLayout tabContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabContent != null) {
            id = android.R.id.tabs;
            TabWidget tabs = (TabWidget) ViewBindings.findChildViewById(rootView, id);
            if (tabs != null) {
                id = ViewIds.tabbedTitleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ViewIds.tabbedCloseButton;
                    AppCompatButton closeButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                    if (closeButton != null) {
                        id = ViewIds.tabbedSubtitleText;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = ViewIds.tabbedSearchLayout;
                            RelativeLayout searchLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (searchLayout != null) {
                                id = ViewIds.tabbedSearchHint;
                                TextView searchHint = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (searchHint != null) {
                                    id = ViewIds.tabbedFirstIcon;
                                    AppCompatImageView firstIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (firstIcon != null) {
                                        id = ViewIds.tabbedSecondIcon;
                                        AppCompatImageView secondIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (secondIcon != null) {
                                            id = ViewIds.tabbedThirdIcon;
                                            AppCompatImageView thirdIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (thirdIcon != null) {
                                                id = ViewIds.tabbedListLabel;
                                                TextView listLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (listLabel != null) {
                                                    id = ViewIds.tabbedFirstList;
                                                    ListView firstList = (ListView) ViewBindings.findChildViewById(rootView, id);
                                                    if (firstList != null) {
                                                        id = ViewIds.tabbedSecondList;
                                                        ListView secondList = (ListView) ViewBindings.findChildViewById(rootView, id);
                                                        if (secondList != null) {
                                                            id = ViewIds.tabbedPanelOne;
                                                            RelativeLayout panelOne = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (panelOne != null) {
                                                                id = ViewIds.tabbedButtonRow;
                                                                LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (buttonRow != null) {
                                                                    id = ViewIds.tabbedPanelTwo;
                                                                    RelativeLayout panelTwo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (panelTwo != null) {
                                                                        id = ViewIds.tabbedSearchField;
                                                                        EditText searchField = (EditText) ViewBindings.findChildViewById(rootView, id);
                                                                        if (searchField != null) {
                                                                            id = ViewIds.tabbedPanelThree;
                                                                            RelativeLayout panelThree = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (panelThree != null) {
                                                                                id = ViewIds.tabbedEmptyText;
                                                                                TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (emptyText != null) {
                                                                                    id = ViewIds.tabbedPanelFour;
                                                                                    RelativeLayout panelFour = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (panelFour != null) {
                                                                                        id = ViewIds.tabbedPanelFive;
                                                                                        RelativeLayout panelFive = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (panelFive != null) {
                                                                                            id = ViewIds.tabbedTabHost;
                                                                                            TabHost tabHost = (TabHost) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tabHost != null) {
                                                                                                // Reached only when all twenty-two lookups returned
                                                                                                // a view.
                                                                                                return new TabbedViewBinding((RelativeLayout) rootView, tabContent, tabs, titleText, closeButton, subtitleText, searchLayout, searchHint, firstIcon, secondIcon, thirdIcon, listLabel, firstList, secondList, panelOne, buttonRow, panelTwo, searchField, panelThree, emptyText, panelFour, panelFive, tabHost);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For the first two lookups the name is in the framework package, for example
        // "android:id/tabs". The rest carry the app's package. An id without a name here throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here makes a mismatched layout fail at bind time, not later at a field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
