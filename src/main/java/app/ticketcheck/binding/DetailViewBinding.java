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

/**
 * Typed handle on every view of the detail layout. All twenty-one fields are required and non-null
 * once bind returns.
 */
public final class DetailViewBinding {
    /**
     * Private and reached only through getRoot. It is the view given to bind, cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final Button backButton;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final TextView taxText;

    @NonNull
    public final TextView discountText;

    @NonNull
    public final LinearLayout itemList;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView pageText;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final AppCompatImageView statusIcon;

    /**
     * Private so that bind is the only way to build an instance. Argument order must match the
     * call in bind. Most arguments are TextViews, so swapping two of them compiles and silently
     * binds the wrong text.
     */
    private DetailViewBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout headerLayout, @NonNull Button backButton, @NonNull AppCompatImageView logoImage, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView amountText, @NonNull TextView totalText, @NonNull TextView taxText, @NonNull TextView discountText, @NonNull LinearLayout itemList, @NonNull ImageView thumbnail, @NonNull RelativeLayout footerLayout, @NonNull TextView footerText, @NonNull TextView pageText, @NonNull TextView codeText, @NonNull TextView nameText, @NonNull Button saveButton, @NonNull TextView detailText, @NonNull AppCompatImageView statusIcon) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.backButton = backButton;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.amountText = amountText;
        this.totalText = totalText;
        this.taxText = taxText;
        this.discountText = discountText;
        this.itemList = itemList;
        this.thumbnail = thumbnail;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.pageText = pageText;
        this.codeText = codeText;
        this.nameText = nameText;
        this.saveButton = saveButton;
        this.detailText = detailText;
        this.statusIcon = statusIcon;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and does not attach, so the root element's layout_ attributes yield
     * no LayoutParams until the caller adds the view with its own.
     */
    @NonNull
    public static DetailViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
     * Attaching by hand makes bind receive the inflated root, not the parent. The view is already
     * in the parent if bind then fails.
     */
    @NonNull
    public static DetailViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.detailLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the views in a fixed order and stops at the first null; only that first missing id
     * is reported. rootView must be a RelativeLayout. logoImage and statusIcon are cast to
     * AppCompatImageView, while thumbnail accepts any ImageView. A plain ImageView under either of
     * the first two ids throws ClassCastException rather than the missing-view message.
     */
    @NonNull
    public static DetailViewBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup, so after a null result it names the missing view.
        int id;
        id = ViewIds.detailHeaderLayout;
        RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            id = ViewIds.detailBackButton;
            Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (backButton != null) {
                id = ViewIds.detailLogoImage;
                AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (logoImage != null) {
                    id = ViewIds.detailTitleText;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ViewIds.detailSubtitleText;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = ViewIds.detailDateText;
                            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (dateText != null) {
                                id = ViewIds.detailTimeText;
                                TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (timeText != null) {
                                    id = ViewIds.detailAmountText;
                                    TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (amountText != null) {
                                        id = ViewIds.detailTotalText;
                                        TextView totalText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (totalText != null) {
                                            id = ViewIds.detailTaxText;
                                            TextView taxText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (taxText != null) {
                                                id = ViewIds.detailDiscountText;
                                                TextView discountText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (discountText != null) {
                                                    id = ViewIds.detailItemList;
                                                    LinearLayout itemList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (itemList != null) {
                                                        id = ViewIds.detailThumbnail;
                                                        ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (thumbnail != null) {
                                                            id = ViewIds.detailFooterLayout;
                                                            RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (footerLayout != null) {
                                                                id = ViewIds.detailFooterText;
                                                                TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (footerText != null) {
                                                                    id = ViewIds.detailPageText;
                                                                    TextView pageText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (pageText != null) {
                                                                        id = ViewIds.detailCodeText;
                                                                        TextView codeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (codeText != null) {
                                                                            id = ViewIds.detailNameText;
                                                                            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (nameText != null) {
                                                                                id = ViewIds.detailSaveButton;
                                                                                Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                if (saveButton != null) {
                                                                                    id = ViewIds.detailDetailText;
                                                                                    TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (detailText != null) {
                                                                                        id = ViewIds.detailStatusIcon;
                                                                                        AppCompatImageView statusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (statusIcon != null) {
                                                                                            // Reached only when all twenty-one lookups returned
                                                                                            // a view.
                                                                                            return new DetailViewBinding((RelativeLayout) rootView, headerLayout, backButton, logoImage, titleText, subtitleText, dateText, timeText, amountText, totalText, taxText, discountText, itemList, thumbnail, footerLayout, footerText, pageText, codeText, nameText, saveButton, detailText, statusIcon);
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
        // The name has the "package:type/entry" form. An id with no name in these resources throws
        // Resources.NotFoundException here instead of the message below.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here makes a mismatched layout fail at bind time, not later at a field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
