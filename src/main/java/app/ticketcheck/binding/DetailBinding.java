/*
 * Binds the detail layout's view tree to typed fields, so callers can reach its twenty-two child
 * views without looking them up again. Either inflate overload builds the tree from
 * LayoutResources.detail and passes it to bind. bind can also be called directly with a tree
 * inflated elsewhere. It resolves each child by id and throws a NullPointerException naming the
 * first id it cannot find. Only when every child is found does it cast the root and pass every
 * view to the private constructor. After a successful bind every public field is non-null, and
 * getRoot returns the same view that was passed in, typed as RelativeLayout.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;
import androidx.viewbinding.ViewBindings;

public final class DetailBinding {
    /**
     * Each public field is final and assigned once in the constructor. bind refuses to build the
     * object if any of them would be null, so callers can use them without null checks. The
     * declaration order differs from the lookup and constructor order; only the lookup order
     * affects behaviour.
     */
    public final AppCompatButton buttonFiveBinding;
    public final AppCompatButton buttonFourBinding;
    public final AppCompatButton buttonOneBinding;
    public final AppCompatButton buttonThreeBinding;
    public final AppCompatButton buttonTwoBinding;
    public final RelativeLayout contentPanelBinding;
    public final RelativeLayout footerPanelBinding;
    public final RelativeLayout headerPanelBinding;
    public final AppCompatButton primaryButtonBinding;
    public final ScrollView detailScrollBinding;
    public final RelativeLayout actionPanelBinding;
    public final AppCompatImageView iconFourBinding;
    public final AppCompatImageView iconOneBinding;
    public final AppCompatImageView iconThreeBinding;
    public final AppCompatImageView iconTwoBinding;
    public final TextView captionLabelBinding;
    public final TextView noteLabelBinding;
    public final TextView statusLabelBinding;
    public final TextView subtitleLabelBinding;
    public final TextView timeLabelBinding;
    public final TextView titleLabelBinding;
    public final TextView valueLabelBinding;
    /**
     * Held privately and reached through getRoot. bind casts the very View it was given to
     * RelativeLayout, so the detail layout's root must be a RelativeLayout. Otherwise bind fails
     * with ClassCastException, but only after all child lookups have passed.
     */
    private final RelativeLayout rootView;

    /**
     * Overload for a detached tree: with a null parent, the root's own layout_ attributes are not
     * turned into layout params, and the caller must add the root to a hierarchy itself.
     */
    public static DetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DetailBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching. A non-null parent only decides what kind of
        // layout params the root receives. Attaching is done by addView below, so the returned
        // binding wraps the inflated root rather than parent.
        View root = layoutInflater.inflate(LayoutResources.detail, parent, false);
        // A true flag requires a non-null parent, or addView fails. The one-argument overload
        // always passes false, so it never reaches addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child is reported only after the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Looks up the children one at a time in a fixed order, and the first id that resolves to null
     * ends the call. A layout missing several views therefore reports only the earliest one in
     * this sequence. Each found view is cast to its field type, so a view with the right id but
     * another class raises ClassCastException, not the missing-view NullPointerException.
     */
    public static DetailBinding bind(View rootView) {
        // Carries the id of the missing view into the error message; it is set just before each
        // throw and never read on the success path.
        int fieldId;
        // If the layout lacks detailContentPanel, getResourceName turns that id into its full
        // resource name, and the exception text is that name appended to the fixed prefix.
        RelativeLayout contentPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.detailContentPanel);
        if (contentPanel == null) {
            fieldId = DrawableIds.detailContentPanel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.detailTitleLabel);
        if (titleLabel == null) {
            fieldId = DrawableIds.detailTitleLabel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView subtitleLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.detailSubtitleLabel);
        if (subtitleLabel == null) {
            fieldId = DrawableIds.detailSubtitleLabel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatButton primaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.detailPrimaryButton);
        if (primaryButton == null) {
            fieldId = DrawableIds.detailPrimaryButton;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView captionLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.detailCaptionLabel);
        if (captionLabel == null) {
            fieldId = DrawableIds.detailCaptionLabel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        RelativeLayout headerPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.detailHeaderPanel);
        if (headerPanel == null) {
            fieldId = DrawableIds.detailHeaderPanel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.detailStatusLabel);
        if (statusLabel == null) {
            fieldId = DrawableIds.detailStatusLabel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        RelativeLayout footerPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.detailFooterPanel);
        if (footerPanel == null) {
            fieldId = DrawableIds.detailFooterPanel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView timeLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.detailTimeLabel);
        if (timeLabel == null) {
            fieldId = DrawableIds.detailTimeLabel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatImageView iconOne = (AppCompatImageView) ViewBindings.findChildViewById(rootView, DrawableIds.detailIconOne);
        if (iconOne == null) {
            fieldId = DrawableIds.detailIconOne;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatImageView iconTwo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, DrawableIds.detailIconTwo);
        if (iconTwo == null) {
            fieldId = DrawableIds.detailIconTwo;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatImageView iconThree = (AppCompatImageView) ViewBindings.findChildViewById(rootView, DrawableIds.detailIconThree);
        if (iconThree == null) {
            fieldId = DrawableIds.detailIconThree;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatImageView iconFour = (AppCompatImageView) ViewBindings.findChildViewById(rootView, DrawableIds.detailIconFour);
        if (iconFour == null) {
            fieldId = DrawableIds.detailIconFour;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // actionPanel is checked after the four icons and before the buttons. This lookup order,
        // not the field order, decides which id is reported when several are absent.
        RelativeLayout actionPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.detailActionPanel);
        if (actionPanel == null) {
            fieldId = DrawableIds.detailActionPanel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatButton buttonOne = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.detailButtonOne);
        if (buttonOne == null) {
            fieldId = DrawableIds.detailButtonOne;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatButton buttonTwo = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.detailButtonTwo);
        if (buttonTwo == null) {
            fieldId = DrawableIds.detailButtonTwo;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // detailScroll is checked between buttonTwo and buttonThree. A layout missing the scroll
        // view and also buttonThree through buttonFive therefore reports detailScroll, and the
        // buttons are never examined.
        ScrollView detailScroll = (ScrollView) ViewBindings.findChildViewById(rootView, DrawableIds.detailScroll);
        if (detailScroll == null) {
            fieldId = DrawableIds.detailScroll;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatButton buttonThree = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.detailButtonThree);
        if (buttonThree == null) {
            fieldId = DrawableIds.detailButtonThree;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatButton buttonFour = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.detailButtonFour);
        if (buttonFour == null) {
            fieldId = DrawableIds.detailButtonFour;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        AppCompatButton buttonFive = (AppCompatButton) ViewBindings.findChildViewById(rootView, DrawableIds.detailButtonFive);
        if (buttonFive == null) {
            fieldId = DrawableIds.detailButtonFive;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView valueLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.detailValueLabel);
        if (valueLabel == null) {
            fieldId = DrawableIds.detailValueLabel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        TextView noteLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.detailNoteLabel);
        if (noteLabel == null) {
            fieldId = DrawableIds.detailNoteLabel;
            String resourceName = rootView.getResources().getResourceName(fieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root cast happens only here, after all twenty-two lookups pass. The arguments must
        // follow the constructor's parameter order exactly. Many parameters share a type, so
        // swapping two would still compile and would quietly bind the wrong view to a field.
        return new DetailBinding(
                (RelativeLayout) rootView,
                contentPanel,
                titleLabel,
                subtitleLabel,
                primaryButton,
                captionLabel,
                headerPanel,
                statusLabel,
                footerPanel,
                timeLabel,
                iconOne,
                iconTwo,
                iconThree,
                iconFour,
                actionPanel,
                buttonOne,
                buttonTwo,
                detailScroll,
                buttonThree,
                buttonFour,
                buttonFive,
                valueLabel,
                noteLabel
        );
    }

    /**
     * Private, so instances come only from bind, which has already checked that none of the
     * arguments is null.
     */
    private DetailBinding(RelativeLayout rootView,
                          RelativeLayout contentPanel,
                          TextView titleLabel,
                          TextView subtitleLabel,
                          AppCompatButton primaryButton,
                          TextView captionLabel,
                          RelativeLayout headerPanel,
                          TextView statusLabel,
                          RelativeLayout footerPanel,
                          TextView timeLabel,
                          AppCompatImageView iconOne,
                          AppCompatImageView iconTwo,
                          AppCompatImageView iconThree,
                          AppCompatImageView iconFour,
                          RelativeLayout actionPanel,
                          AppCompatButton buttonOne,
                          AppCompatButton buttonTwo,
                          ScrollView detailScroll,
                          AppCompatButton buttonThree,
                          AppCompatButton buttonFour,
                          AppCompatButton buttonFive,
                          TextView valueLabel,
                          TextView noteLabel) {
        // Only stores references; nothing in the view tree is read or changed while the binding is
        // built.
        this.rootView = rootView;
        this.contentPanelBinding = contentPanel;
        this.titleLabelBinding = titleLabel;
        this.subtitleLabelBinding = subtitleLabel;
        this.primaryButtonBinding = primaryButton;
        this.captionLabelBinding = captionLabel;
        this.headerPanelBinding = headerPanel;
        this.statusLabelBinding = statusLabel;
        this.footerPanelBinding = footerPanel;
        this.timeLabelBinding = timeLabel;
        this.iconOneBinding = iconOne;
        this.iconTwoBinding = iconTwo;
        this.iconThreeBinding = iconThree;
        this.iconFourBinding = iconFour;
        this.actionPanelBinding = actionPanel;
        this.buttonOneBinding = buttonOne;
        this.buttonTwoBinding = buttonTwo;
        this.detailScrollBinding = detailScroll;
        this.buttonThreeBinding = buttonThree;
        this.buttonFourBinding = buttonFour;
        this.buttonFiveBinding = buttonFive;
        this.valueLabelBinding = valueLabel;
        this.noteLabelBinding = noteLabel;
    }

    /**
     * Returns the root exactly as given to bind, already cast. For the inflate overloads this is
     * the freshly inflated view, which is attached to parent only when attachToParent was true.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
