/*
 * Holds the app's generated view ids as constants of one class, grouped by the screens they belong
 * to. Each constant holds the same int as its R.id field, so findViewById gives the same view
 * through either name. Because every line reads an R field, renaming or removing an id in the
 * layout resources stops this class from compiling until the matching line is changed. The tabbed,
 * form and legend groups keep their R names unchanged, while the scan group renames its resources.
 */
package res;

import net.branofen.cdc.R;

/**
 * The ids of the ticket check's views.
 */
public final class ViewIds {

    // ticket check: management, detail, statistics
    public static final int tabbedTitleText = R.id.tabbedTitleText;
    /**
     * The tabbed constants repeat their R.id field names exactly, so a search for either name
     * finds both the layout and this line.
     */
    public static final int tabbedCloseButton = R.id.tabbedCloseButton;
    public static final int tabbedSubtitleText = R.id.tabbedSubtitleText;
    public static final int tabbedSearchLayout = R.id.tabbedSearchLayout;
    public static final int tabbedSearchHint = R.id.tabbedSearchHint;
    public static final int tabbedFirstIcon = R.id.tabbedFirstIcon;
    public static final int tabbedSecondIcon = R.id.tabbedSecondIcon;
    public static final int tabbedThirdIcon = R.id.tabbedThirdIcon;
    public static final int tabbedListLabel = R.id.tabbedListLabel;
    public static final int tabbedFirstList = R.id.tabbedFirstList;
    public static final int tabbedSecondList = R.id.tabbedSecondList;
    /**
     * The panel ids are numbered One to Five; each panel has its own id, so each is looked up
     * separately.
     */
    public static final int tabbedPanelOne = R.id.tabbedPanelOne;
    public static final int tabbedButtonRow = R.id.tabbedButtonRow;
    public static final int tabbedPanelTwo = R.id.tabbedPanelTwo;
    public static final int tabbedSearchField = R.id.tabbedSearchField;
    public static final int tabbedPanelThree = R.id.tabbedPanelThree;
    public static final int tabbedEmptyText = R.id.tabbedEmptyText;
    public static final int tabbedPanelFour = R.id.tabbedPanelFour;
    public static final int tabbedPanelFive = R.id.tabbedPanelFive;
    public static final int tabbedTabHost = R.id.tabbedTabHost;
    /**
     * The form constants also mirror their R names one to one.
     */
    public static final int formLockText = R.id.formLockText;
    public static final int formBookingPanel = R.id.formBookingPanel;
    public static final int formConfirmButton = R.id.formConfirmButton;
    public static final int formBookingTitleText = R.id.formBookingTitleText;
    public static final int formCancelButton = R.id.formCancelButton;
    public static final int formInputField = R.id.formInputField;
    public static final int formHintText = R.id.formHintText;
    public static final int formErrorText = R.id.formErrorText;
    public static final int formBookButton = R.id.formBookButton;
    public static final int formBookReferenceButton = R.id.formBookReferenceButton;
    public static final int formManualCheckButton = R.id.formManualCheckButton;
    public static final int formAddressText = R.id.formAddressText;
    public static final int formErrorButton = R.id.formErrorButton;
    public static final int formErrorCodeText = R.id.formErrorCodeText;
    public static final int formErrorPanel = R.id.formErrorPanel;
    public static final int formErrorMessageText = R.id.formErrorMessageText;
    public static final int formHistoryLayout = R.id.formHistoryLayout;
    public static final int formSummaryText = R.id.formSummaryText;
    public static final int formLoadingPanel = R.id.formLoadingPanel;
    public static final int formTicketNoText = R.id.formTicketNoText;
    public static final int formScrollView = R.id.formScrollView;
    public static final int formTitleText = R.id.formTitleText;
    public static final int formHeaderText = R.id.formHeaderText;
    public static final int formSubtitleText = R.id.formSubtitleText;
    public static final int formUnlockButton = R.id.formUnlockButton;
    public static final int legendColor = R.id.legendColor;
    public static final int legendLabel = R.id.legendLabel;
    /**
     * refresh has no group prefix, so its name does not show which screen's view it is.
     */
    public static final int refresh = R.id.refresh;

    // ticket check scan: the views of LayoutResources.detailLayout (DetailViewBinding)
    public static final int scanProgressPanel = R.id.scan_progress_panel;
    /**
     * Unlike the groups above, these constants change their resource names from snake_case to
     * camelCase. For example, scanDirectionButton holds R.id.scan_direction_button, so search for
     * the snake_case name when tracing one of these views to its layout.
     */
    public static final int scanDirectionButton = R.id.scan_direction_button;
    public static final int scanTorchIcon = R.id.scan_torch_icon;
    public static final int scanLastStatus = R.id.scan_last_status;
    public static final int scanLastCaption = R.id.scan_last_caption;
    public static final int scanLastTicketNo = R.id.scan_last_ticket_no;
    public static final int scanLastTicketType = R.id.scan_last_ticket_type;
    public static final int scanLastCustomer = R.id.scan_last_customer;
    public static final int scanLastEvent = R.id.scan_last_event;
    public static final int scanDirection = R.id.scan_direction;
    public static final int scanResultStatus = R.id.scan_result_status;
    public static final int scanResultPanel = R.id.scan_result_panel;
    public static final int scanResultIcon = R.id.scan_result_icon;
    public static final int scanLastPanel = R.id.scan_last_panel;
    public static final int scanResultCustomer = R.id.scan_result_customer;
    public static final int scanResultTitle = R.id.scan_result_title;
    public static final int scanResultTicketNo = R.id.scan_result_ticket_no;
    public static final int scanResultTicketType = R.id.scan_result_ticket_type;
    public static final int scanDetailsButton = R.id.scan_details_button;
    public static final int scanResultEvent = R.id.scan_result_event;
    public static final int scanVibrationIcon = R.id.scan_vibration_icon;
    /**
     * scannerContainer drops the scan prefix that the other names in this group keep, yet it holds
     * R.id.scan_scanner_container.
     */
    public static final int scannerContainer = R.id.scan_scanner_container;
}
