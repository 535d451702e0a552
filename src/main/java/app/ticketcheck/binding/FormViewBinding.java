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

/**
 * Typed handle on every view of the form layout. Each field is filled once in bind and is never
 * null afterwards. A layout that lacks any of these ids fails in bind rather than producing a
 * partial binding.
 */
public final class FormViewBinding {
    /**
     * Private and reached only through getRoot, so it stays apart from the child fields. It is the
     * view passed to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final AppCompatButton thirdButton;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final Button submitButton;

    /**
     * Private so that bind is the only way to build an instance, which is what keeps every field
     * non-null. Argument order must match the call in bind one for one. Many neighbours share a
     * type (TextView, AppCompatButton, Button, RelativeLayout), so a swapped pair still compiles
     * and binds the wrong view.
     */
    private FormViewBinding(@NonNull RelativeLayout root, @NonNull TextView titleText, @NonNull RelativeLayout contentLayout, @NonNull AppCompatButton confirmButton, @NonNull TextView subtitleText, @NonNull AppCompatButton cancelButton, @NonNull EditText inputField, @NonNull TextView hintText, @NonNull TextView errorText, @NonNull Button firstButton, @NonNull Button secondButton, @NonNull AppCompatButton thirdButton, @NonNull TextView summaryText, @NonNull AppCompatButton actionButton, @NonNull TextView footerText, @NonNull RelativeLayout footerLayout, @NonNull TextView labelText, @NonNull LinearLayout buttonRow, @NonNull TextView valueText, @NonNull RelativeLayout headerLayout, @NonNull TextView headerText, @NonNull ScrollView scrollView, @NonNull TextView infoText, @NonNull TextView noteText, @NonNull TextView statusText, @NonNull Button submitButton) {
        this.root = root;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.confirmButton = confirmButton;
        this.subtitleText = subtitleText;
        this.cancelButton = cancelButton;
        this.inputField = inputField;
        this.hintText = hintText;
        this.errorText = errorText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.summaryText = summaryText;
        this.actionButton = actionButton;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.labelText = labelText;
        this.buttonRow = buttonRow;
        this.valueText = valueText;
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.scrollView = scrollView;
        this.infoText = infoText;
        this.noteText = noteText;
        this.statusText = statusText;
        this.submitButton = submitButton;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and does not attach. With a null parent the root element's layout_
     * attributes produce no LayoutParams, so whoever adds the view later must supply them.
     */
    @NonNull
    public static FormViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
     * With false, parent may be null.
     */
    @NonNull
    public static FormViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so it can build LayoutParams for the root
        // element. Attaching is done by hand so that the inflated root, not the parent, is what
        // bind receives.
        View root = inflater.inflate(LayoutResources.formLayout, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If a required view is missing, the exception
            // comes after the parent already holds the new view.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the required views in a fixed order and stops at the first one that is absent; a
     * null lookup result counts as missing. rootView must itself be a RelativeLayout. Any other
     * type passes every lookup and then fails with ClassCastException when the binding is built. A
     * view found under an id but of another class also fails with ClassCastException, not with the
     * missing-view message.
     */
    @NonNull
    public static FormViewBinding bind(@NonNull View rootView) {
        // Always holds the id of the latest lookup, so after a null result it names the view that
        // was missing. It is declared outside the nested blocks so the code after them can read
        // it.
        int id;
        // Only the first missing id in this order is reported. Adding that view to the layout can
        // reveal another missing one further down.
        id = ViewIds.formTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.formContentLayout;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.formConfirmButton;
                AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    id = ViewIds.formSubtitleText;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        id = ViewIds.formCancelButton;
                        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                        if (cancelButton != null) {
                            id = ViewIds.formInputField;
                            EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
                            if (inputField != null) {
                                id = ViewIds.formHintText;
                                TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (hintText != null) {
                                    id = ViewIds.formErrorText;
                                    TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (errorText != null) {
                                        id = ViewIds.formFirstButton;
                                        Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (firstButton != null) {
                                            id = ViewIds.formSecondButton;
                                            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                            if (secondButton != null) {
                                                id = ViewIds.formThirdButton;
                                                AppCompatButton thirdButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                                                if (thirdButton != null) {
                                                    id = ViewIds.formSummaryText;
                                                    TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (summaryText != null) {
                                                        id = ViewIds.formActionButton;
                                                        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                                                        if (actionButton != null) {
                                                            id = ViewIds.formFooterText;
                                                            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (footerText != null) {
                                                                id = ViewIds.formFooterLayout;
                                                                RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (footerLayout != null) {
                                                                    id = ViewIds.formLabelText;
                                                                    TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (labelText != null) {
                                                                        id = ViewIds.formButtonRow;
                                                                        LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (buttonRow != null) {
                                                                            id = ViewIds.formValueText;
                                                                            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (valueText != null) {
                                                                                id = ViewIds.formHeaderLayout;
                                                                                RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (headerLayout != null) {
                                                                                    id = ViewIds.formHeaderText;
                                                                                    TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (headerText != null) {
                                                                                        id = ViewIds.formScrollView;
                                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (scrollView != null) {
                                                                                            id = ViewIds.formInfoText;
                                                                                            TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (infoText != null) {
                                                                                                id = ViewIds.formNoteText;
                                                                                                TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (noteText != null) {
                                                                                                    id = ViewIds.formStatusText;
                                                                                                    TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (statusText != null) {
                                                                                                        id = ViewIds.formSubmitButton;
                                                                                                        Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (submitButton != null) {
                                                                                                            // Reached only when all twenty-five lookups returned
                                                                                                            // a view.
                                                                                                            return new FormViewBinding((RelativeLayout) rootView, titleText, contentLayout, confirmButton, subtitleText, cancelButton, inputField, hintText, errorText, firstButton, secondButton, thirdButton, summaryText, actionButton, footerText, footerLayout, labelText, buttonRow, valueText, headerLayout, headerText, scrollView, infoText, noteText, statusText, submitButton);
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
        // Reached only after a null lookup. getResourceName gives the full "package:type/entry"
        // form, so the message reads like "Missing required view with ID: <package>:id/<entry>".
        // If the id has no name in these resources, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here makes a mismatched layout fail at bind time, not at the first use of a
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
