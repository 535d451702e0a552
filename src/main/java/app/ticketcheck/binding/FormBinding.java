/*
 * Binds the login form layout to typed fields for its twenty inner views, which include text
 * inputs, buttons, labels and several panels. inflate builds the tree from LayoutResources.form
 * and forwards it to bind. bind looks each view up by id and throws the NullPointerException built
 * by createMissingView for the first one that is absent. Otherwise it casts the root to
 * RelativeLayout and hands everything to the private constructor. A returned binding therefore has
 * every public field set to a non-null view.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;

public final class FormBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object bind received.
     */
    private final RelativeLayout rootView;
    /**
     * Field declaration order does not follow the lookup order in bind; dialogButton, for
     * instance, is looked up before forgotPasswordButton.
     */
    public final AppCompatButton forgotPasswordButton;
    public final AppCompatButton dialogButton;
    public final TextView dialogMessage;
    public final RelativeLayout dialogPanel;
    public final TextView dialogDetails;
    public final RelativeLayout progressPanel;
    public final AppCompatButton scannerCancelButton;
    public final AppCompatButton resetCancelButton;
    public final AppCompatButton resetButton;
    public final EditText resetUsernameInput;
    public final ScrollView resetPanel;
    public final TextView hintLabel;
    public final RelativeLayout scannerPanel;
    public final AppCompatButton loginButton;
    public final AppCompatButton qrLoginButton;
    public final EditText passwordInput;
    public final ScrollView loginPanel;
    public final EditText usernameInput;
    public final TextView versionLabel;
    public final RelativeLayout footerPanel;

    /**
     * Detached inflation with no parent; the caller must attach the returned root itself.
     */
    public static FormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FormBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attaching off and attaches separately, so the binding wraps the
        // inflated root, not parent. A non-null parent still decides the kind of layout params the
        // root receives.
        View root = layoutInflater.inflate(LayoutResources.form, parent, false);
        // A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order and stop at the first absent id, so only that id is reported. A
     * view found under the right id but of another class fails its cast with ClassCastException
     * rather than the missing-view error.
     */
    public static FormBinding bind(View rootView) {
        // Holds the id to report; it is assigned only immediately before a throw.
        int fieldId;

        // dialogButton
        AppCompatButton dialogButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.loginDialogButton);
        if (dialogButton == null) {
            fieldId = DrawableIds.loginDialogButton;
            throw createMissingView(rootView, fieldId);
        }

        // forgotPasswordButton
        AppCompatButton forgotPasswordButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.loginForgotPasswordButton);
        if (forgotPasswordButton == null) {
            fieldId = DrawableIds.loginForgotPasswordButton;
            throw createMissingView(rootView, fieldId);
        }

        // dialogMessage
        TextView dialogMessage = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.loginDialogMessage);
        if (dialogMessage == null) {
            fieldId = DrawableIds.loginDialogMessage;
            throw createMissingView(rootView, fieldId);
        }

        // dialogPanel
        RelativeLayout dialogPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.loginDialogPanel);
        if (dialogPanel == null) {
            fieldId = DrawableIds.loginDialogPanel;
            throw createMissingView(rootView, fieldId);
        }

        // dialogDetails
        TextView dialogDetails = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.loginDialogDetails);
        if (dialogDetails == null) {
            fieldId = DrawableIds.loginDialogDetails;
            throw createMissingView(rootView, fieldId);
        }

        // progressPanel
        RelativeLayout progressPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.loginProgressPanel);
        if (progressPanel == null) {
            fieldId = DrawableIds.loginProgressPanel;
            throw createMissingView(rootView, fieldId);
        }

        // scannerCancelButton
        AppCompatButton scannerCancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.loginScannerCancelButton);
        if (scannerCancelButton == null) {
            fieldId = DrawableIds.loginScannerCancelButton;
            throw createMissingView(rootView, fieldId);
        }

        // resetCancelButton
        AppCompatButton resetCancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.loginResetCancelButton);
        if (resetCancelButton == null) {
            fieldId = DrawableIds.loginResetCancelButton;
            throw createMissingView(rootView, fieldId);
        }

        // resetButton
        AppCompatButton resetButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.loginResetButton);
        if (resetButton == null) {
            fieldId = DrawableIds.loginResetButton;
            throw createMissingView(rootView, fieldId);
        }

        // resetUsernameInput
        EditText resetUsernameInput = (EditText) ViewBindings.findChildViewById(rootView, DrawableIds.loginResetUsername);
        if (resetUsernameInput == null) {
            fieldId = DrawableIds.loginResetUsername;
            throw createMissingView(rootView, fieldId);
        }

        // resetPanel
        ScrollView resetPanel = (ScrollView) ViewBindings.findChildViewById(rootView, DrawableIds.loginResetPanel);
        if (resetPanel == null) {
            fieldId = DrawableIds.loginResetPanel;
            throw createMissingView(rootView, fieldId);
        }

        // hintLabel
        TextView hintLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.loginResetHint);
        // The field name and the id name differ here, so renaming either side must keep hintLabel
        // paired with loginResetHint.
        if (hintLabel == null) {
            fieldId = DrawableIds.loginResetHint;
            throw createMissingView(rootView, fieldId);
        }

        // scannerPanel
        RelativeLayout scannerPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.loginScannerPanel);
        if (scannerPanel == null) {
            fieldId = DrawableIds.loginScannerPanel;
            throw createMissingView(rootView, fieldId);
        }

        // loginButton
        AppCompatButton loginButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.loginButton);
        if (loginButton == null) {
            fieldId = DrawableIds.loginButton;
            throw createMissingView(rootView, fieldId);
        }

        // qrLoginButton
        AppCompatButton qrLoginButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.loginQrButton);
        if (qrLoginButton == null) {
            fieldId = DrawableIds.loginQrButton;
            throw createMissingView(rootView, fieldId);
        }

        // passwordInput
        EditText passwordInput = (EditText) ViewBindings.findChildViewById(rootView, DrawableIds.loginPassword);
        // If both loginPassword and loginUsername are missing, the error names loginPassword,
        // because passwordInput is checked before usernameInput.
        if (passwordInput == null) {
            fieldId = DrawableIds.loginPassword;
            throw createMissingView(rootView, fieldId);
        }

        // loginPanel
        ScrollView loginPanel = (ScrollView) ViewBindings.findChildViewById(rootView, DrawableIds.loginPanel);
        if (loginPanel == null) {
            fieldId = DrawableIds.loginPanel;
            throw createMissingView(rootView, fieldId);
        }

        // usernameInput
        EditText usernameInput = (EditText) ViewBindings.findChildViewById(rootView, DrawableIds.loginUsername);
        if (usernameInput == null) {
            fieldId = DrawableIds.loginUsername;
            throw createMissingView(rootView, fieldId);
        }

        // versionLabel
        TextView versionLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.loginVersion);
        if (versionLabel == null) {
            fieldId = DrawableIds.loginVersion;
            throw createMissingView(rootView, fieldId);
        }

        // footerPanel
        RelativeLayout footerPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.loginFooterPanel);
        if (footerPanel == null) {
            fieldId = DrawableIds.loginFooterPanel;
            throw createMissingView(rootView, fieldId);
        }

        // The root is cast only here, after all twenty lookups have passed. The arguments must
        // follow the constructor's parameter order, since swapping two of the same type would
        // compile and bind the wrong view.
        return new FormBinding(
                (RelativeLayout) rootView,
                dialogButton,
                forgotPasswordButton,
                dialogMessage,
                dialogPanel,
                dialogDetails,
                progressPanel,
                scannerCancelButton,
                resetCancelButton,
                resetButton,
                resetUsernameInput,
                resetPanel,
                hintLabel,
                scannerPanel,
                loginButton,
                qrLoginButton,
                passwordInput,
                loginPanel,
                usernameInput,
                versionLabel,
                footerPanel
        );
    }

    /**
     * Private, so only bind can create instances, after its null checks.
     */
    private FormBinding(RelativeLayout rootView,
                        AppCompatButton dialogButton,
                        AppCompatButton forgotPasswordButton,
                        TextView dialogMessage,
                        RelativeLayout dialogPanel,
                        TextView dialogDetails,
                        RelativeLayout progressPanel,
                        AppCompatButton scannerCancelButton,
                        AppCompatButton resetCancelButton,
                        AppCompatButton resetButton,
                        EditText resetUsernameInput,
                        ScrollView resetPanel,
                        TextView hintLabel,
                        RelativeLayout scannerPanel,
                        AppCompatButton loginButton,
                        AppCompatButton qrLoginButton,
                        EditText passwordInput,
                        ScrollView loginPanel,
                        EditText usernameInput,
                        TextView versionLabel,
                        RelativeLayout footerPanel) {
        this.rootView = rootView;
        this.dialogButton = dialogButton;
        this.forgotPasswordButton = forgotPasswordButton;
        this.dialogMessage = dialogMessage;
        this.dialogPanel = dialogPanel;
        this.dialogDetails = dialogDetails;
        this.progressPanel = progressPanel;
        this.scannerCancelButton = scannerCancelButton;
        this.resetCancelButton = resetCancelButton;
        this.resetButton = resetButton;
        this.resetUsernameInput = resetUsernameInput;
        this.resetPanel = resetPanel;
        this.hintLabel = hintLabel;
        this.scannerPanel = scannerPanel;
        this.loginButton = loginButton;
        this.qrLoginButton = qrLoginButton;
        this.passwordInput = passwordInput;
        this.loginPanel = loginPanel;
        this.usernameInput = usernameInput;
        this.versionLabel = versionLabel;
        this.footerPanel = footerPanel;
    }

    /**
     * Returns the root given to bind, typed as RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the missing-view exception but does not throw it; each caller writes throw in front,
     * so the compiler sees that every branch ends. The id is turned into a name through
     * ownerView's Resources, so value must be an id those Resources know, or the lookup itself
     * fails.
     */
    private static NullPointerException createMissingView(View ownerView, int value) {
        String resourceName = ownerView.getResources().getResourceName(value);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
