package res;

import net.branofen.cdc.R;

/**
 * The ids of the ticket check's views.
 */
public final class ViewIds {

    // ticket check scan: the views of LayoutResources.detailLayout (DetailViewBinding)
    public static final int detailHeaderLayout = R.id.scan_progress_panel;
    public static final int detailBackButton = R.id.scan_direction_button;
    public static final int detailLogoImage = R.id.scan_torch_icon;
    public static final int detailTitleText = R.id.scan_last_status;
    public static final int detailSubtitleText = R.id.scan_last_caption;
    public static final int detailDateText = R.id.scan_last_ticket_no;
    public static final int detailTimeText = R.id.scan_last_ticket_type;
    public static final int detailAmountText = R.id.scan_last_customer;
    public static final int detailTotalText = R.id.scan_last_event;
    public static final int detailTaxText = R.id.scan_direction;
    public static final int detailDiscountText = R.id.scan_result_status;
    public static final int detailItemList = R.id.scan_result_panel;
    public static final int detailThumbnail = R.id.scan_result_icon;
    public static final int detailFooterLayout = R.id.scan_last_panel;
    public static final int detailFooterText = R.id.scan_result_customer;
    public static final int detailPageText = R.id.scan_result_title;
    public static final int detailCodeText = R.id.scan_result_ticket_no;
    public static final int detailNameText = R.id.scan_result_ticket_type;
    public static final int detailSaveButton = R.id.scan_details_button;
    public static final int detailDetailText = R.id.scan_result_event;
    public static final int detailStatusIcon = R.id.scan_vibration_icon;
    public static final int scannerContainer = R.id.scan_scanner_container;
}
