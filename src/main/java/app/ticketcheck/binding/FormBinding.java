package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;
import c1.a_2;

/**
 * Holds the views of LayoutResources.form. bind rejects the first missing view and the constructor
 * is private, so no public field ever holds null.
 */
public final class FormBinding {
    private final RelativeLayout rootView;
    public final AppCompatButton secondaryButton;
    public final AppCompatButton primaryButton;
    public final TextView titleLabel;
    public final RelativeLayout headerPanel;
    public final TextView subtitleLabel;
    public final RelativeLayout contentPanel;
    public final AppCompatButton actionButton;
    public final AppCompatButton cancelButton;
    public final AppCompatButton confirmButton;
    public final EditText inputField;
    public final ScrollView inputScroll;
    public final TextView hintLabel;
    public final RelativeLayout inputPanel;
    public final AppCompatButton backButton;
    public final AppCompatButton nextButton;
    public final EditText commentField;
    public final ScrollView commentScroll;
    public final EditText searchField;
    public final TextView statusLabel;
    public final RelativeLayout footerPanel;

    /**
     * With no parent, the inflater cannot build layout params for the root, and the result is not
     * attached anywhere.
     */
    public static FormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FormBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done separately so bind always
        // receives the inflated root rather than the parent.
        View root = layoutInflater.inflate(LayoutResources.form, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, and each id must resolve to the type it is cast to. A
     * wrong type throws ClassCastException; only an absent view gives the missing-view error.
     */
    public static FormBinding bind(View rootView) {
        int fieldId;

        // primaryButton
        AppCompatButton primaryButton = (AppCompatButton) a_2.a(rootView, DrawableIds.formPrimaryButton);
        // Checks run in field order and stop at the first absent view. Only that id appears in the
        // message, and later views are never looked up.
        if (primaryButton == null) {
            fieldId = DrawableIds.formPrimaryButton;
            // createMissingView returns the exception instead of throwing it, so each exit stays
            // an explicit throw at this call site.
            throw createMissingView(rootView, fieldId);
        }

        // secondaryButton
        AppCompatButton secondaryButton = (AppCompatButton) a_2.a(rootView, DrawableIds.formSecondaryButton);
        if (secondaryButton == null) {
            fieldId = DrawableIds.formSecondaryButton;
            throw createMissingView(rootView, fieldId);
        }

        // titleLabel
        TextView titleLabel = (TextView) a_2.a(rootView, DrawableIds.formTitleLabel);
        if (titleLabel == null) {
            fieldId = DrawableIds.formTitleLabel;
            throw createMissingView(rootView, fieldId);
        }

        // headerPanel
        RelativeLayout headerPanel = (RelativeLayout) a_2.a(rootView, DrawableIds.formHeaderPanel);
        if (headerPanel == null) {
            fieldId = DrawableIds.formHeaderPanel;
            throw createMissingView(rootView, fieldId);
        }

        // subtitleLabel
        TextView subtitleLabel = (TextView) a_2.a(rootView, DrawableIds.formSubtitleLabel);
        if (subtitleLabel == null) {
            fieldId = DrawableIds.formSubtitleLabel;
            throw createMissingView(rootView, fieldId);
        }

        // contentPanel
        RelativeLayout contentPanel = (RelativeLayout) a_2.a(rootView, DrawableIds.formContentPanel);
        if (contentPanel == null) {
            fieldId = DrawableIds.formContentPanel;
            throw createMissingView(rootView, fieldId);
        }

        // actionButton
        AppCompatButton actionButton = (AppCompatButton) a_2.a(rootView, DrawableIds.formActionButton);
        if (actionButton == null) {
            fieldId = DrawableIds.formActionButton;
            throw createMissingView(rootView, fieldId);
        }

        // cancelButton
        AppCompatButton cancelButton = (AppCompatButton) a_2.a(rootView, DrawableIds.formCancelButton);
        if (cancelButton == null) {
            fieldId = DrawableIds.formCancelButton;
            throw createMissingView(rootView, fieldId);
        }

        // confirmButton
        AppCompatButton confirmButton = (AppCompatButton) a_2.a(rootView, DrawableIds.formConfirmButton);
        if (confirmButton == null) {
            fieldId = DrawableIds.formConfirmButton;
            throw createMissingView(rootView, fieldId);
        }

        // inputField
        EditText inputField = (EditText) a_2.a(rootView, DrawableIds.formInputField);
        if (inputField == null) {
            fieldId = DrawableIds.formInputField;
            throw createMissingView(rootView, fieldId);
        }

        // inputScroll
        ScrollView inputScroll = (ScrollView) a_2.a(rootView, DrawableIds.formInputScroll);
        if (inputScroll == null) {
            fieldId = DrawableIds.formInputScroll;
            throw createMissingView(rootView, fieldId);
        }

        // hintLabel
        TextView hintLabel = (TextView) a_2.a(rootView, DrawableIds.formHintLabel);
        if (hintLabel == null) {
            fieldId = DrawableIds.formHintLabel;
            throw createMissingView(rootView, fieldId);
        }

        // inputPanel
        RelativeLayout inputPanel = (RelativeLayout) a_2.a(rootView, DrawableIds.formInputPanel);
        if (inputPanel == null) {
            fieldId = DrawableIds.formInputPanel;
            throw createMissingView(rootView, fieldId);
        }

        // backButton
        AppCompatButton backButton = (AppCompatButton) a_2.a(rootView, DrawableIds.formBackButton);
        if (backButton == null) {
            fieldId = DrawableIds.formBackButton;
            throw createMissingView(rootView, fieldId);
        }

        // nextButton
        AppCompatButton nextButton = (AppCompatButton) a_2.a(rootView, DrawableIds.formNextButton);
        if (nextButton == null) {
            fieldId = DrawableIds.formNextButton;
            throw createMissingView(rootView, fieldId);
        }

        // commentField
        EditText commentField = (EditText) a_2.a(rootView, DrawableIds.formCommentField);
        if (commentField == null) {
            fieldId = DrawableIds.formCommentField;
            throw createMissingView(rootView, fieldId);
        }

        // commentScroll
        ScrollView commentScroll = (ScrollView) a_2.a(rootView, DrawableIds.formCommentScroll);
        if (commentScroll == null) {
            fieldId = DrawableIds.formCommentScroll;
            throw createMissingView(rootView, fieldId);
        }

        // searchField
        EditText searchField = (EditText) a_2.a(rootView, DrawableIds.formSearchField);
        if (searchField == null) {
            fieldId = DrawableIds.formSearchField;
            throw createMissingView(rootView, fieldId);
        }

        // statusLabel
        TextView statusLabel = (TextView) a_2.a(rootView, DrawableIds.formStatusLabel);
        if (statusLabel == null) {
            fieldId = DrawableIds.formStatusLabel;
            throw createMissingView(rootView, fieldId);
        }

        // footerPanel
        RelativeLayout footerPanel = (RelativeLayout) a_2.a(rootView, DrawableIds.formFooterPanel);
        if (footerPanel == null) {
            fieldId = DrawableIds.formFooterPanel;
            throw createMissingView(rootView, fieldId);
        }

        // Arguments are positional and many share a type. Swapping two of the same type still
        // compiles and binds the wrong view to a field.
        return new FormBinding(
                (RelativeLayout) rootView,
                primaryButton,
                secondaryButton,
                titleLabel,
                headerPanel,
                subtitleLabel,
                contentPanel,
                actionButton,
                cancelButton,
                confirmButton,
                inputField,
                inputScroll,
                hintLabel,
                inputPanel,
                backButton,
                nextButton,
                commentField,
                commentScroll,
                searchField,
                statusLabel,
                footerPanel
        );
    }

    private FormBinding(RelativeLayout rootView,
                        AppCompatButton primaryButton,
                        AppCompatButton secondaryButton,
                        TextView titleLabel,
                        RelativeLayout headerPanel,
                        TextView subtitleLabel,
                        RelativeLayout contentPanel,
                        AppCompatButton actionButton,
                        AppCompatButton cancelButton,
                        AppCompatButton confirmButton,
                        EditText inputField,
                        ScrollView inputScroll,
                        TextView hintLabel,
                        RelativeLayout inputPanel,
                        AppCompatButton backButton,
                        AppCompatButton nextButton,
                        EditText commentField,
                        ScrollView commentScroll,
                        EditText searchField,
                        TextView statusLabel,
                        RelativeLayout footerPanel) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleLabel = titleLabel;
        this.headerPanel = headerPanel;
        this.subtitleLabel = subtitleLabel;
        this.contentPanel = contentPanel;
        this.actionButton = actionButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.inputField = inputField;
        this.inputScroll = inputScroll;
        this.hintLabel = hintLabel;
        this.inputPanel = inputPanel;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.commentField = commentField;
        this.commentScroll = commentScroll;
        this.searchField = searchField;
        this.statusLabel = statusLabel;
        this.footerPanel = footerPanel;
    }

    /**
     * Returns the same object that was passed to bind, typed as RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * getResourceName turns the id into its "package:type/entry" form, giving text like "Missing
     * required view with ID: <package>:id/<entry>". An id unknown to the resources throws
     * Resources.NotFoundException instead.
     */
    private static NullPointerException createMissingView(View ownerView, int value) {
        String resourceName = ownerView.getResources().getResourceName(value);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
