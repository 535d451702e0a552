/*
 * Gives typed, final references to the views of the form layout, its text views, input field,
 * buttons and panels, so callers reach each view without their own lookups. inflate builds the
 * tree from LayoutResources.formLayout, optionally adds it to a parent and passes the root to
 * bind. bind resolves 25 required children in a fixed order, stopping at the first absent one and
 * throwing with that id's resource name, so a returned instance has no null field. The private
 * constructor is called only from bind, and getRoot exposes the RelativeLayout root.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.ticketcheck.LayoutResources;
import res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class FormViewBinding {
    /**
     * Private and returned by getRoot; it is the same view that bind received, cast to
     * RelativeLayout once every child was found.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Resolved from ViewIds.formLockText, the first lookup, so its absence is reported ahead of
     * any other missing id.
     */
    @NonNull
    public final TextView lockText;

    /**
     * bookingPanel, errorPanel and loadingPanel all require RelativeLayout; any other ViewGroup
     * under those ids throws ClassCastException in bind.
     */
    @NonNull
    public final RelativeLayout bookingPanel;

    /**
     * confirmButton, cancelButton, manualCheckButton and errorButton are cast to AppCompatButton,
     * so a plain Button under these ids fails the cast; bookButton, bookReferenceButton and
     * unlockButton accept any Button, AppCompatButton included.
     */
    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final TextView bookingTitleText;

    @NonNull
    public final AppCompatButton cancelButton;

    /**
     * Cast to EditText, so AppCompatEditText or other EditText subclasses pass; a plain TextView
     * does not, even though EditText itself extends TextView.
     */
    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView hintText;

    /**
     * errorText and errorMessageText come from distinct ids, formErrorText and
     * formErrorMessageText, and both must be present.
     */
    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button bookButton;

    @NonNull
    public final Button bookReferenceButton;

    /**
     * Resolved from ViewIds.formManualCheckButton right after bookReferenceButton; it is one of
     * the AppCompatButton casts.
     */
    @NonNull
    public final AppCompatButton manualCheckButton;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final AppCompatButton errorButton;

    /**
     * Resolved from ViewIds.formErrorCodeText, between errorButton and errorPanel in lookup order.
     */
    @NonNull
    public final TextView errorCodeText;

    @NonNull
    public final RelativeLayout errorPanel;

    @NonNull
    public final TextView errorMessageText;

    /**
     * Must be a LinearLayout or subclass, found under ViewIds.formHistoryLayout.
     */
    @NonNull
    public final LinearLayout historyLayout;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final RelativeLayout loadingPanel;

    @NonNull
    public final TextView ticketNoText;

    /**
     * Cast to android.widget.ScrollView; the androidx NestedScrollView and HorizontalScrollView do
     * not extend it, so using either under formScrollView makes bind throw ClassCastException.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Resolved last; reaching this lookup means the other 24 views were present.
     */
    @NonNull
    public final Button unlockButton;

    /**
     * Receives the root and then the 25 views in field order, the order bind uses when calling it.
     * Twelve parameters are TextView, so a swap among them compiles yet binds, say, titleText to
     * the view found under formHeaderText; edit both lists together.
     */
    private FormViewBinding(@NonNull RelativeLayout root, @NonNull TextView lockText, @NonNull RelativeLayout bookingPanel, @NonNull AppCompatButton confirmButton, @NonNull TextView bookingTitleText, @NonNull AppCompatButton cancelButton, @NonNull EditText inputField, @NonNull TextView hintText, @NonNull TextView errorText, @NonNull Button bookButton, @NonNull Button bookReferenceButton, @NonNull AppCompatButton manualCheckButton, @NonNull TextView addressText, @NonNull AppCompatButton errorButton, @NonNull TextView errorCodeText, @NonNull RelativeLayout errorPanel, @NonNull TextView errorMessageText, @NonNull LinearLayout historyLayout, @NonNull TextView summaryText, @NonNull RelativeLayout loadingPanel, @NonNull TextView ticketNoText, @NonNull ScrollView scrollView, @NonNull TextView titleText, @NonNull TextView headerText, @NonNull TextView subtitleText, @NonNull Button unlockButton) {
        this.root = root;
        this.lockText = lockText;
        this.bookingPanel = bookingPanel;
        this.confirmButton = confirmButton;
        this.bookingTitleText = bookingTitleText;
        this.cancelButton = cancelButton;
        this.inputField = inputField;
        this.hintText = hintText;
        this.errorText = errorText;
        this.bookButton = bookButton;
        this.bookReferenceButton = bookReferenceButton;
        this.manualCheckButton = manualCheckButton;
        this.addressText = addressText;
        this.errorButton = errorButton;
        this.errorCodeText = errorCodeText;
        this.errorPanel = errorPanel;
        this.errorMessageText = errorMessageText;
        this.historyLayout = historyLayout;
        this.summaryText = summaryText;
        this.loadingPanel = loadingPanel;
        this.ticketNoText = ticketNoText;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.unlockButton = unlockButton;
    }

    /**
     * Returns the same object bind received, so edits apply to the live tree rather than to a
     * copy.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Shortcut for a detached root with no parent; the layout_ attributes on the root element then
     * have no parent to produce LayoutParams, and the caller attaches the view later.
     */
    @NonNull
    public static FormViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the view kept is the new root, not the parent; a given
     * parent only supplies LayoutParams. When attachToParent is true, parent must not be null,
     * because parent.addView follows directly. The addView comes before bind, so a missing child
     * throws after the root is already in parent.
     */
    @NonNull
    public static FormViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // formLayout is the only layout this method inflates, but bind also accepts a tree built
        // elsewhere as long as it contains all 25 ids with matching view types.
        View root = inflater.inflate(LayoutResources.formLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the 25 required ids in declaration order. Each findChildViewById result is cast to the
     * field's type, so a view of another class throws ClassCastException at once, while a null
     * result skips the rest of the nest and reaches the error code; only that first missing id is
     * named. The root is cast to RelativeLayout only in the final constructor call.
     */
    @NonNull
    public static FormViewBinding bind(@NonNull View rootView) {
        // Overwritten just before each lookup, so after a null result it still holds that lookup's
        // id for the message.
        int id;
        id = ViewIds.formLockText;
        TextView lockText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (lockText != null) {
            id = ViewIds.formBookingPanel;
            RelativeLayout bookingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bookingPanel != null) {
                id = ViewIds.formConfirmButton;
                AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    id = ViewIds.formBookingTitleText;
                    TextView bookingTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (bookingTitleText != null) {
                        id = ViewIds.formCancelButton;
                        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                        if (cancelButton != null) {
                            id = ViewIds.formInputField;
                            // The order of lookups only decides which id is reported first when
                            // several are missing; when all exist, reordering them changes nothing
                            // in the result.
                            EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
                            if (inputField != null) {
                                id = ViewIds.formHintText;
                                TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (hintText != null) {
                                    id = ViewIds.formErrorText;
                                    TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (errorText != null) {
                                        id = ViewIds.formBookButton;
                                        Button bookButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (bookButton != null) {
                                            id = ViewIds.formBookReferenceButton;
                                            Button bookReferenceButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                            if (bookReferenceButton != null) {
                                                id = ViewIds.formManualCheckButton;
                                                AppCompatButton manualCheckButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                                                if (manualCheckButton != null) {
                                                    id = ViewIds.formAddressText;
                                                    TextView addressText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (addressText != null) {
                                                        id = ViewIds.formErrorButton;
                                                        AppCompatButton errorButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                                                        if (errorButton != null) {
                                                            id = ViewIds.formErrorCodeText;
                                                            TextView errorCodeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (errorCodeText != null) {
                                                                id = ViewIds.formErrorPanel;
                                                                RelativeLayout errorPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (errorPanel != null) {
                                                                    id = ViewIds.formErrorMessageText;
                                                                    TextView errorMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (errorMessageText != null) {
                                                                        id = ViewIds.formHistoryLayout;
                                                                        LinearLayout historyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (historyLayout != null) {
                                                                            id = ViewIds.formSummaryText;
                                                                            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (summaryText != null) {
                                                                                id = ViewIds.formLoadingPanel;
                                                                                RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (loadingPanel != null) {
                                                                                    id = ViewIds.formTicketNoText;
                                                                                    TextView ticketNoText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (ticketNoText != null) {
                                                                                        id = ViewIds.formScrollView;
                                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (scrollView != null) {
                                                                                            id = ViewIds.formTitleText;
                                                                                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (titleText != null) {
                                                                                                id = ViewIds.formHeaderText;
                                                                                                TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (headerText != null) {
                                                                                                    id = ViewIds.formSubtitleText;
                                                                                                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (subtitleText != null) {
                                                                                                        id = ViewIds.formUnlockButton;
                                                                                                        Button unlockButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (unlockButton != null) {
                                                                                                            // Reached only when all 25 searches returned
                                                                                                            // non-null. Only here is rootView cast, so a
                                                                                                            // non-RelativeLayout root fails with
                                                                                                            // ClassCastException after the full walk rather than
                                                                                                            // with the missing-view message.
                                                                                                            return new FormViewBinding((RelativeLayout) rootView, lockText, bookingPanel, confirmButton, bookingTitleText, cancelButton, inputField, hintText, errorText, bookButton, bookReferenceButton, manualCheckButton, addressText, errorButton, errorCodeText, errorPanel, errorMessageText, historyLayout, summaryText, loadingPanel, ticketNoText, scrollView, titleText, headerText, subtitleText, unlockButton);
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
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name, e.g. a missing
        // inputField reports the name of the resource behind ViewIds.formInputField; an id unknown
        // to these Resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, which is unchecked, so inflate and bind declare nothing;
        // recovery needs an explicit catch at the call site.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
