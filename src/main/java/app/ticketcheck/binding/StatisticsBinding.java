/*
 * Binds the statistics layout, which mixes text labels, chart views and panels, to typed fields.
 * inflate builds the tree from LayoutResources.statistics and forwards it to bind. bind resolves
 * each child by id, throws the error from createMissingView for the first absent one, and passes
 * the results to the private constructor. The root does double duty: it is cast once and stored
 * both as the private root and as contentPanelBinding, so getRoot() and contentPanelBinding are
 * the same object.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.branofen.appmodules.ticketcheck.statistics.DonutChart;
import net.branofen.appmodules.ticketcheck.statistics.LineChart;

import app.ticketcheck.DrawableIds;
import app.ticketcheck.LayoutResources;
import androidx.viewbinding.ViewBindings;

public final class StatisticsBinding {
    /**
     * Every public field is non-null once bind returns. Seventeen of them come from lookups by id,
     * and contentPanelBinding comes from the root itself.
     */
    public final DonutChart donutChartBinding;
    public final LineChart visitorsChartBinding;
    public final LineChart scannersChartBinding;
    public final LineChart scansChartBinding;
    public final LinearLayout legendLayoutBinding;
    public final LinearLayout donutLayoutBinding;
    public final RelativeLayout contentPanelBinding;
    public final RelativeLayout loadingPanelBinding;
    public final ScrollView contentScrollBinding;
    public final TextView exitedLabelBinding;
    public final TextView insideLabelBinding;
    public final TextView usedLabelBinding;
    public final TextView totalLabelBinding;
    public final TextView entranceLabelBinding;
    public final TextView titleLabelBinding;
    public final TextView enteredLabelBinding;
    public final TextView outsideLabelBinding;
    public final TextView exitLabelBinding;
    /**
     * The same object as contentPanelBinding, because both constructor arguments receive the
     * single cast root.
     */
    private final RelativeLayout rootView;

    /**
     * Detached inflation; the caller must attach the returned root.
     */
    public static StatisticsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StatisticsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is always off here and is done by the addView below instead. The binding
        // therefore wraps the inflated root, and a true flag with a null parent fails at addView.
        View root = layoutInflater.inflate(LayoutResources.statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only titleLabel and loadingPanel are checked before the root is cast. If one of them is
     * missing, that is reported even when the root is not a RelativeLayout; every later check
     * comes after the cast.
     */
    public static StatisticsBinding bind(View rootView) {
        // Set to the id of the missing view right before each throw and not used otherwise.
        int fieldId;

        // titleLabel
        TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsTitleLabel);
        if (titleLabel == null) {
            fieldId = DrawableIds.statisticsTitleLabel;
            throw createMissingView(rootView, fieldId);
        }

        // loadingPanel
        RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsLoadingPanel);
        if (loadingPanel == null) {
            fieldId = DrawableIds.statisticsLoadingPanel;
            throw createMissingView(rootView, fieldId);
        }

        // The root itself is also exposed as the content panel
        RelativeLayout contentPanel = (RelativeLayout) rootView;

        // contentScroll
        ScrollView contentScroll = (ScrollView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsContentScroll);
        // contentScroll is a separate ScrollView found under the root. It is distinct from
        // contentPanelBinding, which is the root itself.
        if (contentScroll == null) {
            fieldId = DrawableIds.statisticsContentScroll;
            throw createMissingView(rootView, fieldId);
        }

        // enteredLabel
        TextView enteredLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsEnteredLabel);
        if (enteredLabel == null) {
            fieldId = DrawableIds.statisticsEnteredLabel;
            throw createMissingView(rootView, fieldId);
        }

        // exitedLabel
        TextView exitedLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsExitedLabel);
        if (exitedLabel == null) {
            fieldId = DrawableIds.statisticsExitedLabel;
            throw createMissingView(rootView, fieldId);
        }

        // totalLabel
        TextView totalLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsTotalLabel);
        if (totalLabel == null) {
            fieldId = DrawableIds.statisticsTotalLabel;
            throw createMissingView(rootView, fieldId);
        }

        // usedLabel
        TextView usedLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsUsedLabel);
        if (usedLabel == null) {
            fieldId = DrawableIds.statisticsUsedLabel;
            throw createMissingView(rootView, fieldId);
        }

        // donutChart
        DonutChart donutChart = (DonutChart) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsDonutChart);
        // The chart fields are typed as DonutChart and LineChart. The view at each such id must be
        // of that class or a subclass, or its cast fails with ClassCastException.
        if (donutChart == null) {
            fieldId = DrawableIds.statisticsDonutChart;
            throw createMissingView(rootView, fieldId);
        }

        // donutLayout
        LinearLayout donutLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsDonutLayout);
        if (donutLayout == null) {
            fieldId = DrawableIds.statisticsDonutLayout;
            throw createMissingView(rootView, fieldId);
        }

        // visitorsChart
        LineChart visitorsChart = (LineChart) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsVisitorsChart);
        // The three line charts are checked interleaved with their labels. The first absent
        // view in that sequence decides the reported id.
        if (visitorsChart == null) {
            fieldId = DrawableIds.statisticsVisitorsChart;
            throw createMissingView(rootView, fieldId);
        }

        // insideLabel
        TextView insideLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsInsideLabel);
        // A layout lacking both scansChart and insideLabel reports insideLabel, because
        // insideLabel comes earlier in the sequence.
        if (insideLabel == null) {
            fieldId = DrawableIds.statisticsInsideLabel;
            throw createMissingView(rootView, fieldId);
        }

        // outsideLabel
        TextView outsideLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsOutsideLabel);
        if (outsideLabel == null) {
            fieldId = DrawableIds.statisticsOutsideLabel;
            throw createMissingView(rootView, fieldId);
        }

        // scansChart
        LineChart scansChart = (LineChart) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsScansChart);
        if (scansChart == null) {
            fieldId = DrawableIds.statisticsScansChart;
            throw createMissingView(rootView, fieldId);
        }

        // entranceLabel
        TextView entranceLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsEntranceLabel);
        if (entranceLabel == null) {
            fieldId = DrawableIds.statisticsEntranceLabel;
            throw createMissingView(rootView, fieldId);
        }

        // exitLabel
        TextView exitLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsExitLabel);
        if (exitLabel == null) {
            fieldId = DrawableIds.statisticsExitLabel;
            throw createMissingView(rootView, fieldId);
        }

        // scannersChart
        LineChart scannersChart = (LineChart) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsScannersChart);
        if (scannersChart == null) {
            fieldId = DrawableIds.statisticsScannersChart;
            throw createMissingView(rootView, fieldId);
        }

        // legendLayout
        LinearLayout legendLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsLegendLayout);
        if (legendLayout == null) {
            fieldId = DrawableIds.statisticsLegendLayout;
            throw createMissingView(rootView, fieldId);
        }

        // contentPanel is passed twice, first as the root and again as the content panel. The
        // remaining arguments follow the constructor's parameter order. That order must be kept,
        // since several parameters share a type and a swap would still compile.
        return new StatisticsBinding(
                contentPanel,
                titleLabel,
                loadingPanel,
                contentPanel,
                contentScroll,
                enteredLabel,
                exitedLabel,
                totalLabel,
                usedLabel,
                donutChart,
                donutLayout,
                visitorsChart,
                insideLabel,
                outsideLabel,
                scansChart,
                entranceLabel,
                exitLabel,
                scannersChart,
                legendLayout
        );
    }

    /**
     * Private, so instances exist only after bind's checks have passed.
     */
    private StatisticsBinding(RelativeLayout rootView,
                              TextView titleLabel,
                              RelativeLayout loadingPanel,
                              RelativeLayout contentPanel,
                              ScrollView contentScroll,
                              TextView enteredLabel,
                              TextView exitedLabel,
                              TextView totalLabel,
                              TextView usedLabel,
                              DonutChart donutChart,
                              LinearLayout donutLayout,
                              LineChart visitorsChart,
                              TextView insideLabel,
                              TextView outsideLabel,
                              LineChart scansChart,
                              TextView entranceLabel,
                              TextView exitLabel,
                              LineChart scannersChart,
                              LinearLayout legendLayout) {
        this.rootView = rootView;
        this.titleLabelBinding = titleLabel;
        this.loadingPanelBinding = loadingPanel;
        this.contentPanelBinding = contentPanel;
        this.contentScrollBinding = contentScroll;
        this.enteredLabelBinding = enteredLabel;
        this.exitedLabelBinding = exitedLabel;
        this.totalLabelBinding = totalLabel;
        this.usedLabelBinding = usedLabel;
        this.donutChartBinding = donutChart;
        this.donutLayoutBinding = donutLayout;
        this.visitorsChartBinding = visitorsChart;
        this.insideLabelBinding = insideLabel;
        this.outsideLabelBinding = outsideLabel;
        this.scansChartBinding = scansChart;
        this.entranceLabelBinding = entranceLabel;
        this.exitLabelBinding = exitLabel;
        this.scannersChartBinding = scannersChart;
        this.legendLayoutBinding = legendLayout;
    }

    /**
     * Returns the cast root, which is the same object as contentPanelBinding.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Returns the exception rather than throwing it, so each call site can write throw and end its
     * branch. The id is resolved to a name through ownerView's Resources.
     */
    private static NullPointerException createMissingView(View ownerView, int value) {
        String resourceName = ownerView.getResources().getResourceName(value);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
