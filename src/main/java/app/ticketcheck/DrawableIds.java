/*
 * Holds int constants in two kinds: letter-named literal values first, then named copies of R.id
 * view identifiers grouped by screen. The literals are static final constant expressions, so Java
 * copies them into every class that reads them, and a changed value only reaches those classes
 * once they are recompiled. Nothing here is computed at run time.
 */
package app.ticketcheck;

import net.branofen.cdc.R;

public final class DrawableIds {

    /**
     * drawableA is 2131231026 and drawableB is 2131231028, so 2131231027 is left out. From B the
     * series rises by one per letter and reaches 2131231052 at drawableZ.
     */
    public static final int drawableA = 2131231026;
    public static final int drawableB = 2131231028;
    public static final int drawableC = 2131231029;
    public static final int drawableD = 2131231030;
    public static final int drawableE = 2131231031;
    public static final int drawableF = 2131231032;
    public static final int drawableG = 2131231033;
    public static final int drawableH = 2131231034;
    public static final int drawableI = 2131231035;
    public static final int drawableJ = 2131231036;
    public static final int drawableK = 2131231037;
    public static final int drawableL = 2131231038;
    public static final int drawableM = 2131231039;
    public static final int drawableN = 2131231040;
    public static final int drawableO = 2131231041;
    public static final int drawableP = 2131231042;
    public static final int drawableQ = 2131231043;
    public static final int drawableR = 2131231044;
    public static final int drawableS = 2131231045;
    public static final int drawableT = 2131231046;
    public static final int drawableU = 2131231047;
    public static final int drawableV = 2131231048;
    public static final int drawableW = 2131231049;
    public static final int drawableX = 2131231050;
    public static final int drawableY = 2131231051;
    public static final int drawableZ = 2131231052;

    /**
     * The upper-case 0 series runs from 2131231080 at A0 to 2131231105 at Z0, one per letter with
     * no gap. It begins right after drawableLowerZ0 (2131231079), and 2131231053, between
     * drawableZ and drawableLowerA0, is used by neither case.
     */
    public static final int drawableA0 = 2131231080;
    public static final int drawableB0 = 2131231081;
    public static final int drawableC0 = 2131231082;
    public static final int drawableD0 = 2131231083;
    public static final int drawableE0 = 2131231084;
    public static final int drawableF0 = 2131231085;
    public static final int drawableG0 = 2131231086;
    public static final int drawableH0 = 2131231087;
    public static final int drawableI0 = 2131231088;
    public static final int drawableJ0 = 2131231089;
    public static final int drawableK0 = 2131231090;
    public static final int drawableL0 = 2131231091;
    public static final int drawableM0 = 2131231092;
    public static final int drawableN0 = 2131231093;
    public static final int drawableO0 = 2131231094;
    public static final int drawableP0 = 2131231095;
    public static final int drawableQ0 = 2131231096;
    public static final int drawableR0 = 2131231097;
    public static final int drawableS0 = 2131231098;
    public static final int drawableT0 = 2131231099;
    public static final int drawableU0 = 2131231100;
    public static final int drawableV0 = 2131231101;
    public static final int drawableW0 = 2131231102;
    public static final int drawableX0 = 2131231103;
    public static final int drawableY0 = 2131231104;
    public static final int drawableZ0 = 2131231105;

    /**
     * The upper-case 1 series takes 2131231132 to 2131231157 and continues straight on from
     * drawableLowerZ1 at 2131231131.
     */
    public static final int drawableA1 = 2131231132;
    public static final int drawableB1 = 2131231133;
    public static final int drawableC1 = 2131231134;
    public static final int drawableD1 = 2131231135;
    public static final int drawableE1 = 2131231136;
    public static final int drawableF1 = 2131231137;
    public static final int drawableG1 = 2131231138;
    public static final int drawableH1 = 2131231139;
    public static final int drawableI1 = 2131231140;
    public static final int drawableJ1 = 2131231141;
    public static final int drawableK1 = 2131231142;
    public static final int drawableL1 = 2131231143;
    public static final int drawableM1 = 2131231144;
    public static final int drawableN1 = 2131231145;
    public static final int drawableO1 = 2131231146;
    public static final int drawableP1 = 2131231147;
    public static final int drawableQ1 = 2131231148;
    public static final int drawableR1 = 2131231149;
    public static final int drawableS1 = 2131231150;
    public static final int drawableT1 = 2131231151;
    public static final int drawableU1 = 2131231152;
    public static final int drawableV1 = 2131231153;
    public static final int drawableW1 = 2131231154;
    public static final int drawableX1 = 2131231155;
    public static final int drawableY1 = 2131231156;
    public static final int drawableZ1 = 2131231157;

    /**
     * The upper-case 2 series stops at L2, so it spans only twelve values, 2131231184 to
     * 2131231195, starting just after drawableLowerZ2 at 2131231183.
     */
    public static final int drawableA2 = 2131231184;
    public static final int drawableB2 = 2131231185;
    public static final int drawableC2 = 2131231186;
    public static final int drawableD2 = 2131231187;
    public static final int drawableE2 = 2131231188;
    public static final int drawableF2 = 2131231189;
    public static final int drawableG2 = 2131231190;
    public static final int drawableH2 = 2131231191;
    public static final int drawableI2 = 2131231192;
    public static final int drawableJ2 = 2131231193;
    public static final int drawableK2 = 2131231194;
    public static final int drawableL2 = 2131231195;

    /**
     * drawableLowerA is the one value outside the runs: 2131230915 is 86 below drawableLowerB
     * (2131231001). From B the lower-case series rises by one per letter to drawableLowerZ at
     * 2131231025, directly before drawableA at 2131231026.
     */
    public static final int drawableLowerA = 2131230915;
    public static final int drawableLowerB = 2131231001;
    public static final int drawableLowerC = 2131231002;
    public static final int drawableLowerD = 2131231003;
    public static final int drawableLowerE = 2131231004;
    public static final int drawableLowerF = 2131231005;
    public static final int drawableLowerG = 2131231006;
    public static final int drawableLowerH = 2131231007;
    public static final int drawableLowerI = 2131231008;
    public static final int drawableLowerJ = 2131231009;
    public static final int drawableLowerK = 2131231010;
    public static final int drawableLowerL = 2131231011;
    public static final int drawableLowerM = 2131231012;
    public static final int drawableLowerN = 2131231013;
    public static final int drawableLowerO = 2131231014;
    public static final int drawableLowerP = 2131231015;
    public static final int drawableLowerQ = 2131231016;
    public static final int drawableLowerR = 2131231017;
    public static final int drawableLowerS = 2131231018;
    public static final int drawableLowerT = 2131231019;
    public static final int drawableLowerU = 2131231020;
    public static final int drawableLowerV = 2131231021;
    public static final int drawableLowerW = 2131231022;
    public static final int drawableLowerX = 2131231023;
    public static final int drawableLowerY = 2131231024;
    public static final int drawableLowerZ = 2131231025;

    /**
     * From here the numbered series alternate in blocks of 26, lower-case before upper-case: lower
     * 0, upper 0, lower 1, upper 1, lower 2, upper 2. Each block's last value is one below the
     * next block's first. Lower-case 0 takes 2131231054 to 2131231079.
     */
    public static final int drawableLowerA0 = 2131231054;
    public static final int drawableLowerB0 = 2131231055;
    public static final int drawableLowerC0 = 2131231056;
    public static final int drawableLowerD0 = 2131231057;
    public static final int drawableLowerE0 = 2131231058;
    public static final int drawableLowerF0 = 2131231059;
    public static final int drawableLowerG0 = 2131231060;
    public static final int drawableLowerH0 = 2131231061;
    public static final int drawableLowerI0 = 2131231062;
    public static final int drawableLowerJ0 = 2131231063;
    public static final int drawableLowerK0 = 2131231064;
    public static final int drawableLowerL0 = 2131231065;
    public static final int drawableLowerM0 = 2131231066;
    public static final int drawableLowerN0 = 2131231067;
    public static final int drawableLowerO0 = 2131231068;
    public static final int drawableLowerP0 = 2131231069;
    public static final int drawableLowerQ0 = 2131231070;
    public static final int drawableLowerR0 = 2131231071;
    public static final int drawableLowerS0 = 2131231072;
    public static final int drawableLowerT0 = 2131231073;
    public static final int drawableLowerU0 = 2131231074;
    public static final int drawableLowerV0 = 2131231075;
    public static final int drawableLowerW0 = 2131231076;
    public static final int drawableLowerX0 = 2131231077;
    public static final int drawableLowerY0 = 2131231078;
    public static final int drawableLowerZ0 = 2131231079;

    /**
     * Lower-case 1 runs from 2131231106 to 2131231131, right after drawableZ0 at 2131231105.
     */
    public static final int drawableLowerA1 = 2131231106;
    public static final int drawableLowerB1 = 2131231107;
    public static final int drawableLowerC1 = 2131231108;
    public static final int drawableLowerD1 = 2131231109;
    public static final int drawableLowerE1 = 2131231110;
    public static final int drawableLowerF1 = 2131231111;
    public static final int drawableLowerG1 = 2131231112;
    public static final int drawableLowerH1 = 2131231113;
    public static final int drawableLowerI1 = 2131231114;
    public static final int drawableLowerJ1 = 2131231115;
    public static final int drawableLowerK1 = 2131231116;
    public static final int drawableLowerL1 = 2131231117;
    public static final int drawableLowerM1 = 2131231118;
    public static final int drawableLowerN1 = 2131231119;
    public static final int drawableLowerO1 = 2131231120;
    public static final int drawableLowerP1 = 2131231121;
    public static final int drawableLowerQ1 = 2131231122;
    public static final int drawableLowerR1 = 2131231123;
    public static final int drawableLowerS1 = 2131231124;
    public static final int drawableLowerT1 = 2131231125;
    public static final int drawableLowerU1 = 2131231126;
    public static final int drawableLowerV1 = 2131231127;
    public static final int drawableLowerW1 = 2131231128;
    public static final int drawableLowerX1 = 2131231129;
    public static final int drawableLowerY1 = 2131231130;
    public static final int drawableLowerZ1 = 2131231131;

    /**
     * Lower-case 2 spans 2131231158 to 2131231183, following drawableZ1 at 2131231157. Unlike
     * upper-case 2, it goes all the way to Z.
     */
    public static final int drawableLowerA2 = 2131231158;
    public static final int drawableLowerB2 = 2131231159;
    public static final int drawableLowerC2 = 2131231160;
    public static final int drawableLowerD2 = 2131231161;
    public static final int drawableLowerE2 = 2131231162;
    public static final int drawableLowerF2 = 2131231163;
    public static final int drawableLowerG2 = 2131231164;
    public static final int drawableLowerH2 = 2131231165;
    public static final int drawableLowerI2 = 2131231166;
    public static final int drawableLowerJ2 = 2131231167;
    public static final int drawableLowerK2 = 2131231168;
    public static final int drawableLowerL2 = 2131231169;
    public static final int drawableLowerM2 = 2131231170;
    public static final int drawableLowerN2 = 2131231171;
    public static final int drawableLowerO2 = 2131231172;
    public static final int drawableLowerP2 = 2131231173;
    public static final int drawableLowerQ2 = 2131231174;
    public static final int drawableLowerR2 = 2131231175;
    public static final int drawableLowerS2 = 2131231176;
    public static final int drawableLowerT2 = 2131231177;
    public static final int drawableLowerU2 = 2131231178;
    public static final int drawableLowerV2 = 2131231179;
    public static final int drawableLowerW2 = 2131231180;
    public static final int drawableLowerX2 = 2131231181;
    public static final int drawableLowerY2 = 2131231182;
    public static final int drawableLowerZ2 = 2131231183;

    // ticket check: management, detail, statistics
    public static final int ticketStatusIndicator = R.id.ticketStatusIndicator;
    /**
     * From here on each constant copies an R.id value from net.branofen.cdc.R, so its value
     * follows whatever id that generated class assigns instead of a literal.
     */
    public static final int ticketNoText = R.id.ticketNoText;
    public static final int serialNoText = R.id.serialNoText;
    public static final int customerNameRow = R.id.customerNameRow;
    /**
     * customerNameRow and customerNameText, like referenceRow/referenceText and
     * lastScanRow/lastScanText, pair a Row id with a Text id of the same stem. They are separate
     * R.id entries.
     */
    public static final int customerNameText = R.id.customerNameText;
    public static final int referenceRow = R.id.referenceRow;
    public static final int referenceText = R.id.referenceText;
    public static final int ticketTitleText = R.id.ticketTitleText;
    public static final int lastScanRow = R.id.lastScanRow;
    public static final int lastScanText = R.id.lastScanText;
    public static final int historyUser = R.id.historyUser;
    public static final int historyDate = R.id.historyDate;
    public static final int historyStatus = R.id.historyStatus;
    public static final int historyModeIcon = R.id.historyModeIcon;
    public static final int historyColorBar = R.id.historyColorBar;
    public static final int menuReload = R.id.menuReload;
    public static final int reloadItem = R.id.reloadItem;
    /**
     * tabActive and tabInactive do not share their R names: they hold R.id.tabbedPanelFour and
     * R.id.tabbedPanelFive, so searching layouts for the field names will not find these ids.
     */
    public static final int tabActive = R.id.tabbedPanelFour;
    public static final int tabInactive = R.id.tabbedPanelFive;
    /**
     * The statistics fields match their R names one to one, from the title label and loading panel
     * through four charts (donut, visitors, scans, scanners) to the legend layout.
     */
    public static final int statisticsTitleLabel = R.id.statisticsTitleLabel;
    public static final int statisticsLoadingPanel = R.id.statisticsLoadingPanel;
    public static final int statisticsContentScroll = R.id.statisticsContentScroll;
    public static final int statisticsEnteredLabel = R.id.statisticsEnteredLabel;
    public static final int statisticsExitedLabel = R.id.statisticsExitedLabel;
    public static final int statisticsTotalLabel = R.id.statisticsTotalLabel;
    public static final int statisticsUsedLabel = R.id.statisticsUsedLabel;
    public static final int statisticsDonutChart = R.id.statisticsDonutChart;
    public static final int statisticsDonutLayout = R.id.statisticsDonutLayout;
    public static final int statisticsVisitorsChart = R.id.statisticsVisitorsChart;
    public static final int statisticsInsideLabel = R.id.statisticsInsideLabel;
    public static final int statisticsOutsideLabel = R.id.statisticsOutsideLabel;
    public static final int statisticsScansChart = R.id.statisticsScansChart;
    public static final int statisticsEntranceLabel = R.id.statisticsEntranceLabel;
    public static final int statisticsExitLabel = R.id.statisticsExitLabel;
    public static final int statisticsScannersChart = R.id.statisticsScannersChart;
    public static final int statisticsLegendLayout = R.id.statisticsLegendLayout;

    // bindings with no caller (image card, ticket form, ticket list, detail)
    public static final int iconImage = R.id.iconImage;
    /**
     * Generic names such as titleText and statusText map to R entries of the same name. R.id is
     * one flat namespace per package, so a view id used in several layouts resolves to this one
     * value.
     */
    public static final int leftPanel = R.id.leftPanel;
    public static final int rightPanel = R.id.rightPanel;
    public static final int titleText = R.id.titleText;
    public static final int codeInput = R.id.codeInput;
    public static final int agreeCheckBox = R.id.agreeCheckBox;
    public static final int submitButton = R.id.submitButton;
    public static final int statusText = R.id.statusText;
    public static final int contentLayout = R.id.contentLayout;
    public static final int hintText = R.id.hintText;
    public static final int cancelButton = R.id.cancelButton;
    public static final int footerLayout = R.id.footerLayout;
    public static final int nameInput = R.id.nameInput;
    public static final int emailInput = R.id.emailInput;
    /**
     * The four option check boxes are numbered 1 to 4 in both the field names and the R names.
     */
    public static final int option1CheckBox = R.id.option1CheckBox;
    public static final int option2CheckBox = R.id.option2CheckBox;
    public static final int option3CheckBox = R.id.option3CheckBox;
    public static final int option4CheckBox = R.id.option4CheckBox;
    public static final int buttonRow = R.id.buttonRow;
    public static final int retryButton = R.id.retryButton;
    public static final int formScroll = R.id.formScroll;
    public static final int notesInput = R.id.notesInput;
    public static final int actionButton = R.id.actionButton;
    public static final int headerText = R.id.headerText;
    public static final int headerLayout = R.id.headerLayout;
    public static final int subtitleText = R.id.subtitleText;
    public static final int logoImage = R.id.logoImage;
    public static final int searchIcon = R.id.searchIcon;
    public static final int refreshIcon = R.id.refreshIcon;
    public static final int ticketList = R.id.ticketList;
    public static final int listContainer = R.id.listContainer;
    public static final int emptyText = R.id.emptyText;
    public static final int filterRow = R.id.filterRow;
    public static final int bottomBar = R.id.bottomBar;
    public static final int searchInput = R.id.searchInput;
    public static final int overlayLayout = R.id.overlayLayout;
    public static final int footerText = R.id.footerText;
    /**
     * The detail fields spell their numbers as words (One to Five) and match their R names
     * exactly.
     */
    public static final int detailContentPanel = R.id.detailContentPanel;
    public static final int detailTitleLabel = R.id.detailTitleLabel;
    public static final int detailSubtitleLabel = R.id.detailSubtitleLabel;
    public static final int detailPrimaryButton = R.id.detailPrimaryButton;
    public static final int detailCaptionLabel = R.id.detailCaptionLabel;
    public static final int detailHeaderPanel = R.id.detailHeaderPanel;
    public static final int detailStatusLabel = R.id.detailStatusLabel;
    public static final int detailFooterPanel = R.id.detailFooterPanel;
    public static final int detailTimeLabel = R.id.detailTimeLabel;
    public static final int detailIconOne = R.id.detailIconOne;
    public static final int detailIconTwo = R.id.detailIconTwo;
    public static final int detailIconThree = R.id.detailIconThree;
    public static final int detailIconFour = R.id.detailIconFour;
    public static final int detailActionPanel = R.id.detailActionPanel;
    public static final int detailButtonOne = R.id.detailButtonOne;
    public static final int detailButtonTwo = R.id.detailButtonTwo;
    public static final int detailScroll = R.id.detailScroll;
    public static final int detailButtonThree = R.id.detailButtonThree;
    public static final int detailButtonFour = R.id.detailButtonFour;
    public static final int detailButtonFive = R.id.detailButtonFive;
    public static final int detailValueLabel = R.id.detailValueLabel;
    public static final int detailNoteLabel = R.id.detailNoteLabel;

    // ticket check login: the views of LayoutResources.form (FormBinding) and the scanner's container
    public static final int loginDialogButton = R.id.login_dialog_button;
    /**
     * Login ids switch from snake_case R names to camelCase fields, each field being the camel
     * form of its R name.
     */
    public static final int loginForgotPasswordButton = R.id.login_forgot_password_button;
    public static final int loginDialogMessage = R.id.login_dialog_message;
    public static final int loginDialogPanel = R.id.login_dialog_panel;
    public static final int loginDialogDetails = R.id.login_dialog_details;
    public static final int loginProgressPanel = R.id.login_progress_panel;
    public static final int loginScannerCancelButton = R.id.login_scanner_cancel_button;
    public static final int loginResetCancelButton = R.id.login_reset_cancel_button;
    public static final int loginResetButton = R.id.login_reset_button;
    public static final int loginResetUsername = R.id.login_reset_username;
    public static final int loginResetPanel = R.id.login_reset_panel;
    public static final int loginResetHint = R.id.login_reset_hint;
    public static final int loginScannerPanel = R.id.login_scanner_panel;
    public static final int loginButton = R.id.login_button;
    public static final int loginQrButton = R.id.login_qr_button;
    public static final int loginPassword = R.id.login_password;
    public static final int loginPanel = R.id.login_panel;
    public static final int loginUsername = R.id.login_username;
    public static final int loginVersion = R.id.login_version;
    public static final int loginFooterPanel = R.id.login_footer_panel;
    /**
     * scannerContainer is the one login field that drops the login prefix; it holds
     * R.id.login_scanner_container.
     */
    public static final int scannerContainer = R.id.login_scanner_container;
}
