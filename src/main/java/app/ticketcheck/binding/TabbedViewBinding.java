/*
 * Gives typed, final references to the views of the tabbed layout: a TabHost with its framework
 * tab strip and content frame, two ListViews, an EditText, icons, labels and several panels.
 * inflate builds the tree from LayoutResources.tabbedLayout, optionally adds it to a parent and
 * passes the root to bind. bind resolves 22 required children in order and throws on the first
 * absent one. Several field names differ from the ids they are read from, so the lookup in bind,
 * not the field name, tells which layout element a field holds.
 */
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

public final class TabbedViewBinding {
    /**
     * Private and returned by getRoot; it is the RelativeLayout under which bind found every other
     * view.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Read from the framework id android.R.id.tabcontent, the id TabHost.setup() looks for when it
     * locates the frame that shows tab contents.
     */
    @NonNull
    public final FrameLayout tabContent;

    /**
     * Read from android.R.id.tabs, the id TabHost.setup() requires for its TabWidget; giving
     * either framework view another id in the layout makes bind throw and TabHost.setup() fail.
     */
    @NonNull
    public final TabWidget tabs;

    /**
     * Read from ViewIds.tabbedTitleText, not an id named after the field; when editing the layout,
     * find this view by that id.
     */
    @NonNull
    public final TextView noActiveText;

    /**
     * Read from ViewIds.tabbedCloseButton and cast to AppCompatButton, so a plain Button there
     * fails the cast.
     */
    @NonNull
    public final AppCompatButton errorButton;

    /**
     * errorMessage, errorPanel and errorTitle are read from tabbedSubtitleText, tabbedSearchLayout
     * and tabbedSearchHint respectively.
     */
    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final RelativeLayout errorPanel;

    @NonNull
    public final TextView errorTitle;

    /**
     * searchIcon, sortIcon and errorIcon come from tabbedFirstIcon, tabbedSecondIcon and
     * tabbedThirdIcon in that order and must each be AppCompatImageView; a plain ImageView under
     * any of them throws ClassCastException.
     */
    @NonNull
    public final AppCompatImageView searchIcon;

    @NonNull
    public final AppCompatImageView sortIcon;

    @NonNull
    public final AppCompatImageView errorIcon;

    /**
     * Read from ViewIds.tabbedListLabel.
     */
    @NonNull
    public final TextView noInactiveText;

    /**
     * activeList and inactiveList come from tabbedFirstList and tabbedSecondList; swapping those
     * two lookups would exchange the fields without any error.
     */
    @NonNull
    public final ListView activeList;

    @NonNull
    public final ListView inactiveList;

    /**
     * The five RelativeLayout panels map as loadingPanel to tabbedPanelOne, searchPanel to
     * tabbedPanelTwo, sortPanel to tabbedPanelThree, activeTab to tabbedPanelFour and inactiveTab
     * to tabbedPanelFive.
     */
    @NonNull
    public final RelativeLayout loadingPanel;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final RelativeLayout searchPanel;

    /**
     * Read from ViewIds.tabbedSearchField; any EditText subclass passes the cast.
     */
    @NonNull
    public final EditText searchField;

    @NonNull
    public final RelativeLayout sortPanel;

    /**
     * Read from ViewIds.tabbedEmptyText.
     */
    @NonNull
    public final TextView sortLabel;

    @NonNull
    public final RelativeLayout activeTab;

    @NonNull
    public final RelativeLayout inactiveTab;

    /**
     * Looked up last, under ViewIds.tabbedTabHost; bind only finds it and does not call setup() on
     * it.
     */
    @NonNull
    public final TabHost tabHost;

    /**
     * Takes the root and then the 22 views in field order, as bind passes them. There are six
     * RelativeLayout and five TextView parameters, so a swap within either group compiles but
     * binds the wrong view; keep this list and the call in bind in step.
     */
    private TabbedViewBinding(@NonNull RelativeLayout root, @NonNull FrameLayout tabContent, @NonNull TabWidget tabs, @NonNull TextView noActiveText, @NonNull AppCompatButton errorButton, @NonNull TextView errorMessage, @NonNull RelativeLayout errorPanel, @NonNull TextView errorTitle, @NonNull AppCompatImageView searchIcon, @NonNull AppCompatImageView sortIcon, @NonNull AppCompatImageView errorIcon, @NonNull TextView noInactiveText, @NonNull ListView activeList, @NonNull ListView inactiveList, @NonNull RelativeLayout loadingPanel, @NonNull LinearLayout buttonRow, @NonNull RelativeLayout searchPanel, @NonNull EditText searchField, @NonNull RelativeLayout sortPanel, @NonNull TextView sortLabel, @NonNull RelativeLayout activeTab, @NonNull RelativeLayout inactiveTab, @NonNull TabHost tabHost) {
        this.root = root;
        this.tabContent = tabContent;
        this.tabs = tabs;
        this.noActiveText = noActiveText;
        this.errorButton = errorButton;
        this.errorMessage = errorMessage;
        this.errorPanel = errorPanel;
        this.errorTitle = errorTitle;
        this.searchIcon = searchIcon;
        this.sortIcon = sortIcon;
        this.errorIcon = errorIcon;
        this.noInactiveText = noInactiveText;
        this.activeList = activeList;
        this.inactiveList = inactiveList;
        this.loadingPanel = loadingPanel;
        this.buttonRow = buttonRow;
        this.searchPanel = searchPanel;
        this.searchField = searchField;
        this.sortPanel = sortPanel;
        this.sortLabel = sortLabel;
        this.activeTab = activeTab;
        this.inactiveTab = inactiveTab;
        this.tabHost = tabHost;
    }

    /**
     * Returns the object passed to bind, not a copy.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Leaves the root detached with no parent, so the root element's layout_ attributes have no
     * parent to build LayoutParams from.
     */
    @NonNull
    public static TabbedViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, only supplies LayoutParams because attachToRoot is false; attachment
     * then happens through addView, which needs a non-null parent whenever attachToParent is true.
     * bind runs afterwards, so a missing view throws with the root already added.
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
     * Resolves the 22 ids in field order, casting each result to its field's type: a view of
     * another class throws ClassCastException, and a null result skips the rest and reaches the
     * error code, which names only that id. rootView is cast to RelativeLayout only in the final
     * constructor call.
     */
    @NonNull
    public static TabbedViewBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup, so after a null result it is the one reported.
        int id;
        // The two framework ids are checked first, so a layout missing its tabcontent frame
        // reports android:id/tabcontent before any app id.
        id = android.R.id.tabcontent;
        FrameLayout tabContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabContent != null) {
            id = android.R.id.tabs;
            TabWidget tabs = (TabWidget) ViewBindings.findChildViewById(rootView, id);
            if (tabs != null) {
                id = ViewIds.tabbedTitleText;
                TextView noActiveText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (noActiveText != null) {
                    id = ViewIds.tabbedCloseButton;
                    AppCompatButton errorButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                    if (errorButton != null) {
                        id = ViewIds.tabbedSubtitleText;
                        TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (errorMessage != null) {
                            id = ViewIds.tabbedSearchLayout;
                            RelativeLayout errorPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (errorPanel != null) {
                                id = ViewIds.tabbedSearchHint;
                                TextView errorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (errorTitle != null) {
                                    id = ViewIds.tabbedFirstIcon;
                                    AppCompatImageView searchIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (searchIcon != null) {
                                        id = ViewIds.tabbedSecondIcon;
                                        AppCompatImageView sortIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (sortIcon != null) {
                                            id = ViewIds.tabbedThirdIcon;
                                            AppCompatImageView errorIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (errorIcon != null) {
                                                id = ViewIds.tabbedListLabel;
                                                TextView noInactiveText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (noInactiveText != null) {
                                                    id = ViewIds.tabbedFirstList;
                                                    ListView activeList = (ListView) ViewBindings.findChildViewById(rootView, id);
                                                    if (activeList != null) {
                                                        id = ViewIds.tabbedSecondList;
                                                        ListView inactiveList = (ListView) ViewBindings.findChildViewById(rootView, id);
                                                        if (inactiveList != null) {
                                                            id = ViewIds.tabbedPanelOne;
                                                            RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (loadingPanel != null) {
                                                                id = ViewIds.tabbedButtonRow;
                                                                LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (buttonRow != null) {
                                                                    id = ViewIds.tabbedPanelTwo;
                                                                    RelativeLayout searchPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (searchPanel != null) {
                                                                        id = ViewIds.tabbedSearchField;
                                                                        EditText searchField = (EditText) ViewBindings.findChildViewById(rootView, id);
                                                                        if (searchField != null) {
                                                                            id = ViewIds.tabbedPanelThree;
                                                                            RelativeLayout sortPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (sortPanel != null) {
                                                                                id = ViewIds.tabbedEmptyText;
                                                                                TextView sortLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (sortLabel != null) {
                                                                                    id = ViewIds.tabbedPanelFour;
                                                                                    RelativeLayout activeTab = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (activeTab != null) {
                                                                                        id = ViewIds.tabbedPanelFive;
                                                                                        RelativeLayout inactiveTab = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (inactiveTab != null) {
                                                                                            id = ViewIds.tabbedTabHost;
                                                                                            TabHost tabHost = (TabHost) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tabHost != null) {
                                                                                                // Reached only after all 22 searches returned
                                                                                                // non-null; the rootView cast here throws
                                                                                                // ClassCastException if the root is not a
                                                                                                // RelativeLayout.
                                                                                                return new TabbedViewBinding((RelativeLayout) rootView, tabContent, tabs, noActiveText, errorButton, errorMessage, errorPanel, errorTitle, searchIcon, sortIcon, errorIcon, noInactiveText, activeList, inactiveList, loadingPanel, buttonRow, searchPanel, searchField, sortPanel, sortLabel, activeTab, inactiveTab, tabHost);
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
        // getResourceName gives the package:type/entry form of the failed id, so the message shows
        // the resource name rather than the field name, e.g. a missing activeList is reported
        // under the name behind ViewIds.tabbedFirstList. Ids unknown to these Resources throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers of inflate or bind need an explicit catch to recover.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
