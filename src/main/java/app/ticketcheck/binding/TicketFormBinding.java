/*
 * Binds the ticket form layout: its text views, three text inputs plus a notes input, five check
 * boxes, three buttons, the scroll view and the layout groups are resolved once into public final
 * fields. inflate creates the view tree and delegates to bind. bind resolves every child by id
 * under the given root and refuses to build a binding unless all of them are present. Nothing in
 * the holder changes after construction. Callers read views through the fields and use getRoot for
 * the top-level view.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;

public final class TicketFormBinding {
    /**
     * Private and exposed through getRoot. It is the same view that was passed to bind, cast to
     * RelativeLayout.
     */
    private final RelativeLayout rootLayout;
    public final TextView titleText;
    public final EditText codeInput;
    public final CheckBox agreeCheckBox;
    public final AppCompatButton submitButton;
    public final TextView statusText;
    public final RelativeLayout contentLayout;
    public final TextView hintText;
    public final AppCompatButton cancelButton;
    public final RelativeLayout footerLayout;
    public final EditText nameInput;
    public final EditText emailInput;
    public final CheckBox option1CheckBox;
    public final CheckBox option2CheckBox;
    public final CheckBox option3CheckBox;
    public final CheckBox option4CheckBox;
    public final LinearLayout buttonRow;
    public final AppCompatButton retryButton;
    public final ScrollView formScroll;
    public final EditText notesInput;

    /**
     * Private, so every instance comes from bind, which ensures that none of the nineteen child
     * references is null. The constructor only stores its arguments and performs no lookup of its
     * own.
     */
    private TicketFormBinding(
            RelativeLayout rootLayout,
            TextView titleText,
            EditText codeInput,
            CheckBox agreeCheckBox,
            AppCompatButton submitButton,
            TextView statusText,
            RelativeLayout contentLayout,
            TextView hintText,
            AppCompatButton cancelButton,
            RelativeLayout footerLayout,
            EditText nameInput,
            EditText emailInput,
            CheckBox option1CheckBox,
            CheckBox option2CheckBox,
            CheckBox option3CheckBox,
            CheckBox option4CheckBox,
            LinearLayout buttonRow,
            AppCompatButton retryButton,
            ScrollView formScroll,
            EditText notesInput
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.codeInput = codeInput;
        this.agreeCheckBox = agreeCheckBox;
        this.submitButton = submitButton;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
        this.hintText = hintText;
        this.cancelButton = cancelButton;
        this.footerLayout = footerLayout;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.option1CheckBox = option1CheckBox;
        this.option2CheckBox = option2CheckBox;
        this.option3CheckBox = option3CheckBox;
        this.option4CheckBox = option4CheckBox;
        this.buttonRow = buttonRow;
        this.retryButton = retryButton;
        this.formScroll = formScroll;
        this.notesInput = notesInput;
    }

    /**
     * Passes no parent, so the root is neither attached anywhere nor given layout parameters
     * resolved against a container.
     */
    public static TicketFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so it returns the form's own root and not the
     * parent, which bind needs. Attaching, if requested, happens afterwards with addView, and that
     * throws if parent is null.
     */
    public static TicketFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.ticketForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step searches root's children for one id, casts the result to the expected widget
     * class, and throws on null. A view that has the right id but the wrong class fails with
     * ClassCastException at its cast, not with the missing-id message.
     */
    public static TicketFormBinding bind(View root) {
        // Reused across all lookups so that each throw reports the id that was searched for just
        // before it.
        int id;

        // Lookups run in field order. When several views are absent, only the first in this order
        // is reported, so fixing it can reveal the next one.
        id = DrawableIds.titleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
        if (titleText == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.codeInput;
        EditText codeInput = (EditText) ViewBindings.findChildViewById(root, id);
        if (codeInput == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.agreeCheckBox;
        CheckBox agreeCheckBox = (CheckBox) ViewBindings.findChildViewById(root, id);
        if (agreeCheckBox == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.submitButton;
        AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(root, id);
        if (submitButton == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.statusText;
        TextView statusText = (TextView) ViewBindings.findChildViewById(root, id);
        if (statusText == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.contentLayout;
        RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (contentLayout == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.hintText;
        TextView hintText = (TextView) ViewBindings.findChildViewById(root, id);
        if (hintText == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.cancelButton;
        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(root, id);
        if (cancelButton == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.footerLayout;
        RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (footerLayout == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.nameInput;
        EditText nameInput = (EditText) ViewBindings.findChildViewById(root, id);
        if (nameInput == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.emailInput;
        EditText emailInput = (EditText) ViewBindings.findChildViewById(root, id);
        if (emailInput == null) {
            throw missingId(root, id);
        }

        // Each of the four option boxes has its own id and its own check, so all four must exist.
        // There is no partial binding with some options left out.
        id = DrawableIds.option1CheckBox;
        CheckBox option1CheckBox = (CheckBox) ViewBindings.findChildViewById(root, id);
        if (option1CheckBox == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.option2CheckBox;
        CheckBox option2CheckBox = (CheckBox) ViewBindings.findChildViewById(root, id);
        if (option2CheckBox == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.option3CheckBox;
        CheckBox option3CheckBox = (CheckBox) ViewBindings.findChildViewById(root, id);
        if (option3CheckBox == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.option4CheckBox;
        CheckBox option4CheckBox = (CheckBox) ViewBindings.findChildViewById(root, id);
        if (option4CheckBox == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.buttonRow;
        LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (buttonRow == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.retryButton;
        AppCompatButton retryButton = (AppCompatButton) ViewBindings.findChildViewById(root, id);
        if (retryButton == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.formScroll;
        ScrollView formScroll = (ScrollView) ViewBindings.findChildViewById(root, id);
        if (formScroll == null) {
            throw missingId(root, id);
        }

        id = DrawableIds.notesInput;
        EditText notesInput = (EditText) ViewBindings.findChildViewById(root, id);
        if (notesInput == null) {
            throw missingId(root, id);
        }

        // Reached only when every lookup has succeeded. The cast of root still throws
        // ClassCastException if the layout's top view is not a RelativeLayout, even though all
        // children were found.
        return new TicketFormBinding((RelativeLayout) root,
                titleText,
                codeInput,
                agreeCheckBox,
                submitButton,
                statusText,
                contentLayout,
                hintText,
                cancelButton,
                footerLayout,
                nameInput,
                emailInput,
                option1CheckBox,
                option2CheckBox,
                option3CheckBox,
                option4CheckBox,
                buttonRow,
                retryButton,
                formScroll,
                notesInput);
    }

    /**
     * Builds the exception with the resource name of the id, not its number, so the message points
     * at the layout entry. getResourceName throws Resources.NotFoundException if the id is
     * unknown, and that exception then replaces this one.
     */
    private static NullPointerException missingId(View root, int id) {
        String idName = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    /**
     * Returns the top-level view that callers hand to setContentView or place in a container.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
