/*
 * Gives typed, final references to the views of the detail layout, so callers avoid repeated
 * lookups and casts. inflate creates the tree from LayoutResources.detailLayout, optionally
 * attaches it to a parent, then hands the root to bind. bind resolves 21 required children one
 * after another. It returns an instance only when every one is present and otherwise throws, so no
 * instance ever holds a null view. Instances come only from bind, because the constructor is
 * private, and getRoot returns the RelativeLayout that bind received.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import app.ticketcheck.LayoutResources;
import res.ViewIds;

public final class DetailViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the very object passed to bind, cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Resolved from ViewIds.scanProgressPanel as the first lookup in bind, so when several ids are
     * absent and this is among them, this is the one reported.
     */
    @NonNull
    public final RelativeLayout progressPanel;

    /**
     * Resolved from ViewIds.scanDirectionButton; any Button subclass, including AppCompatButton,
     * passes the cast.
     */
    @NonNull
    public final Button directionButton;

    @NonNull
    public final AppCompatImageView torchIcon;

    /**
     * lastStatus through lastEvent come from the matching scanLast ids and are all plain TextView
     * casts, so any TextView subclass in the layout is accepted.
     */
    @NonNull
    public final TextView lastStatus;

    @NonNull
    public final TextView lastCaption;

    @NonNull
    public final TextView lastTicketNo;

    @NonNull
    public final TextView lastTicketType;

    @NonNull
    public final TextView lastCustomer;

    @NonNull
    public final TextView lastEvent;

    /**
     * Resolved from ViewIds.scanDirection, an id separate from scanDirectionButton; both must
     * exist for bind to succeed.
     */
    @NonNull
    public final TextView direction;

    @NonNull
    public final TextView resultStatus;

    /**
     * Must be a LinearLayout or subclass; changing the layout element to another ViewGroup type
     * makes bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout resultPanel;

    @NonNull
    public final ImageView resultIcon;

    /**
     * Resolved from ViewIds.scanLastPanel and cast to RelativeLayout, the same type as
     * progressPanel and the root.
     */
    @NonNull
    public final RelativeLayout lastPanel;

    @NonNull
    public final TextView resultCustomer;

    @NonNull
    public final TextView resultTitle;

    @NonNull
    public final TextView resultTicketNo;

    @NonNull
    public final TextView resultTicketType;

    /**
     * Resolved from ViewIds.scanDetailsButton, the second Button lookup after directionButton.
     */
    @NonNull
    public final Button detailsButton;

    @NonNull
    public final TextView resultEvent;

    /**
     * Resolved last in bind; reaching this lookup means all 20 earlier views were found.
     */
    @NonNull
    public final AppCompatImageView vibrationIcon;

    /**
     * Takes the root first and then the 21 views in field order, matching the single call in bind.
     * Many parameters share the type TextView, so swapping two of them would still compile yet
     * wire, for example, lastTicketNo to the view found under scanLastTicketType; keep the call
     * and this list in step.
     */
    private DetailViewBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout progressPanel, @NonNull Button directionButton, @NonNull AppCompatImageView torchIcon, @NonNull TextView lastStatus, @NonNull TextView lastCaption, @NonNull TextView lastTicketNo, @NonNull TextView lastTicketType, @NonNull TextView lastCustomer, @NonNull TextView lastEvent, @NonNull TextView direction, @NonNull TextView resultStatus, @NonNull LinearLayout resultPanel, @NonNull ImageView resultIcon, @NonNull RelativeLayout lastPanel, @NonNull TextView resultCustomer, @NonNull TextView resultTitle, @NonNull TextView resultTicketNo, @NonNull TextView resultTicketType, @NonNull Button detailsButton, @NonNull TextView resultEvent, @NonNull AppCompatImageView vibrationIcon) {
        this.root = root;
        this.progressPanel = progressPanel;
        this.directionButton = directionButton;
        this.torchIcon = torchIcon;
        this.lastStatus = lastStatus;
        this.lastCaption = lastCaption;
        this.lastTicketNo = lastTicketNo;
        this.lastTicketType = lastTicketType;
        this.lastCustomer = lastCustomer;
        this.lastEvent = lastEvent;
        this.direction = direction;
        this.resultStatus = resultStatus;
        this.resultPanel = resultPanel;
        this.resultIcon = resultIcon;
        this.lastPanel = lastPanel;
        this.resultCustomer = resultCustomer;
        this.resultTitle = resultTitle;
        this.resultTicketNo = resultTicketNo;
        this.resultTicketType = resultTicketType;
        this.detailsButton = detailsButton;
        this.resultEvent = resultEvent;
        this.vibrationIcon = vibrationIcon;
    }

    /**
     * Returns the same object bind was given, not a new view, so changes made through it show in
     * the displayed tree.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false, so the new root is created detached and its layout_
     * attributes have no parent to build LayoutParams from; the caller places it later.
     */
    @NonNull
    public static DetailViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attachToParent is true: a given parent only
     * supplies LayoutParams, the value kept stays the new root rather than the parent, and
     * attachment happens through addView. attachToParent true requires a non-null parent, since
     * parent.addView is then called directly.
     */
    @NonNull
    public static DetailViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.detailLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a required view is missing the exception is thrown with
        // the root already added to parent.
        return bind(root);
    }

    /**
     * Looks up the views in a fixed order and stops at the first null; only that first missing id
     * is reported. rootView must be a RelativeLayout. torchIcon and vibrationIcon are cast to
     * AppCompatImageView, while resultIcon accepts any ImageView. A plain ImageView under either of
     * the first two ids throws ClassCastException rather than the missing-view message.
     */
    @NonNull
    public static DetailViewBinding bind(@NonNull View rootView) {
        // Reassigned just before each lookup and never after a failure, so on fall-through it
        // still names the lookup that returned null.
        int id;
        id = ViewIds.scanProgressPanel;
        // Every step pairs a findChildViewById search under rootView with a cast to the field's
        // type; a null result skips the rest of the nest and drops to the error code below.
        RelativeLayout progressPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (progressPanel != null) {
            id = ViewIds.scanDirectionButton;
            Button directionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (directionButton != null) {
                id = ViewIds.scanTorchIcon;
                AppCompatImageView torchIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (torchIcon != null) {
                    id = ViewIds.scanLastStatus;
                    TextView lastStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (lastStatus != null) {
                        id = ViewIds.scanLastCaption;
                        TextView lastCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (lastCaption != null) {
                            id = ViewIds.scanLastTicketNo;
                            TextView lastTicketNo = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (lastTicketNo != null) {
                                id = ViewIds.scanLastTicketType;
                                TextView lastTicketType = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (lastTicketType != null) {
                                    id = ViewIds.scanLastCustomer;
                                    TextView lastCustomer = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (lastCustomer != null) {
                                        id = ViewIds.scanLastEvent;
                                        TextView lastEvent = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (lastEvent != null) {
                                            id = ViewIds.scanDirection;
                                            TextView direction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (direction != null) {
                                                id = ViewIds.scanResultStatus;
                                                TextView resultStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (resultStatus != null) {
                                                    id = ViewIds.scanResultPanel;
                                                    LinearLayout resultPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (resultPanel != null) {
                                                        id = ViewIds.scanResultIcon;
                                                        ImageView resultIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (resultIcon != null) {
                                                            id = ViewIds.scanLastPanel;
                                                            RelativeLayout lastPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (lastPanel != null) {
                                                                id = ViewIds.scanResultCustomer;
                                                                TextView resultCustomer = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (resultCustomer != null) {
                                                                    id = ViewIds.scanResultTitle;
                                                                    TextView resultTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (resultTitle != null) {
                                                                        id = ViewIds.scanResultTicketNo;
                                                                        TextView resultTicketNo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (resultTicketNo != null) {
                                                                            id = ViewIds.scanResultTicketType;
                                                                            TextView resultTicketType = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (resultTicketType != null) {
                                                                                id = ViewIds.scanDetailsButton;
                                                                                Button detailsButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                if (detailsButton != null) {
                                                                                    id = ViewIds.scanResultEvent;
                                                                                    TextView resultEvent = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (resultEvent != null) {
                                                                                        id = ViewIds.scanVibrationIcon;
                                                                                        AppCompatImageView vibrationIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (vibrationIcon != null) {
                                                                                            // Reached only when all 21 lookups returned
                                                                                            // non-null. The cast of rootView happens here, after
                                                                                            // every search, so a root of the wrong type fails
                                                                                            // with ClassCastException only once all children
                                                                                            // were found.
                                                                                            return new DetailViewBinding((RelativeLayout) rootView, progressPanel, directionButton, torchIcon, lastStatus, lastCaption, lastTicketNo, lastTicketType, lastCustomer, lastEvent, direction, resultStatus, resultPanel, resultIcon, lastPanel, resultCustomer, resultTitle, resultTicketNo, resultTicketType, detailsButton, resultEvent, vibrationIcon);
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
        // getResourceName maps the numeric id to its full package:type/entry name for the message;
        // if the id is not known to these Resources it throws Resources.NotFoundException,
        // replacing the missing-view error.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so neither bind nor inflate declares it; callers that want to
        // recover must catch it around inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
