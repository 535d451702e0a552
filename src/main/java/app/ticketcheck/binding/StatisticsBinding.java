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

/**
 * Holds the views of LayoutResources.statistics. Every public field is set from a checked lookup
 * or from the root, and contentPanelBinding is the root object itself.
 */
public final class StatisticsBinding {
    public final DonutChart donutChartBinding;
    public final LineChart lineChartOneBinding;
    public final LineChart lineChartThreeBinding;
    public final LineChart lineChartTwoBinding;
    public final LinearLayout footerLayoutBinding;
    public final LinearLayout legendLayoutBinding;
    public final RelativeLayout contentPanelBinding;
    public final RelativeLayout dataPanelBinding;
    public final ScrollView contentScrollBinding;
    public final TextView averageLabelBinding;
    public final TextView dayLabelBinding;
    public final TextView maximumLabelBinding;
    public final TextView minimumLabelBinding;
    public final TextView monthLabelBinding;
    public final TextView titleLabelBinding;
    public final TextView totalLabelBinding;
    public final TextView weekLabelBinding;
    public final TextView yearLabelBinding;
    private final RelativeLayout rootView;

    public static StatisticsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * parent only supplies layout params, and bind receives the root. parent must be non-null when
     * attachToParent is true.
     */
    public static StatisticsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(LayoutResources.statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only titleLabel and dataPanel are checked before the root is cast. If one of them is
     * missing, that is reported even when the root is not a RelativeLayout; every later check
     * comes after the cast.
     */
    public static StatisticsBinding bind(View rootView) {
        int fieldId;

        // titleLabel
        TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsTitleLabel);
        if (titleLabel == null) {
            fieldId = DrawableIds.statisticsTitleLabel;
            throw createMissingView(rootView, fieldId);
        }

        // dataPanel
        RelativeLayout dataPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsDataPanel);
        if (dataPanel == null) {
            fieldId = DrawableIds.statisticsDataPanel;
            throw createMissingView(rootView, fieldId);
        }

        // The root itself is also exposed as the content panel
        RelativeLayout contentPanel = (RelativeLayout) rootView;

        // contentScroll
        ScrollView contentScroll = (ScrollView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsContentScroll);
        // contentPanel is the root, not a looked-up child, so it has no missing-view check of its
        // own.
        if (contentScroll == null) {
            fieldId = DrawableIds.statisticsContentScroll;
            throw createMissingView(rootView, fieldId);
        }

        // totalLabel
        TextView totalLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsTotalLabel);
        if (totalLabel == null) {
            fieldId = DrawableIds.statisticsTotalLabel;
            throw createMissingView(rootView, fieldId);
        }

        // averageLabel
        TextView averageLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsAverageLabel);
        if (averageLabel == null) {
            fieldId = DrawableIds.statisticsAverageLabel;
            throw createMissingView(rootView, fieldId);
        }

        // minimumLabel
        TextView minimumLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsMinimumLabel);
        if (minimumLabel == null) {
            fieldId = DrawableIds.statisticsMinimumLabel;
            throw createMissingView(rootView, fieldId);
        }

        // maximumLabel
        TextView maximumLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsMaximumLabel);
        if (maximumLabel == null) {
            fieldId = DrawableIds.statisticsMaximumLabel;
            throw createMissingView(rootView, fieldId);
        }

        // donutChart
        DonutChart donutChart = (DonutChart) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsDonutChart);
        // The layout must declare a DonutChart, or a subclass, under this id. Any other view class
        // makes the cast throw ClassCastException.
        if (donutChart == null) {
            fieldId = DrawableIds.statisticsDonutChart;
            throw createMissingView(rootView, fieldId);
        }

        // legendLayout
        LinearLayout legendLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsLegendLayout);
        if (legendLayout == null) {
            fieldId = DrawableIds.statisticsLegendLayout;
            throw createMissingView(rootView, fieldId);
        }

        // lineChartOne
        LineChart lineChartOne = (LineChart) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsLineChartOne);
        // The three line charts are checked interleaved with the period labels. The first absent
        // view in that sequence decides the reported id.
        if (lineChartOne == null) {
            fieldId = DrawableIds.statisticsLineChartOne;
            throw createMissingView(rootView, fieldId);
        }

        // dayLabel
        TextView dayLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsDayLabel);
        if (dayLabel == null) {
            fieldId = DrawableIds.statisticsDayLabel;
            throw createMissingView(rootView, fieldId);
        }

        // weekLabel
        TextView weekLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsWeekLabel);
        if (weekLabel == null) {
            fieldId = DrawableIds.statisticsWeekLabel;
            throw createMissingView(rootView, fieldId);
        }

        // lineChartTwo
        LineChart lineChartTwo = (LineChart) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsLineChartTwo);
        if (lineChartTwo == null) {
            fieldId = DrawableIds.statisticsLineChartTwo;
            throw createMissingView(rootView, fieldId);
        }

        // monthLabel
        TextView monthLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsMonthLabel);
        if (monthLabel == null) {
            fieldId = DrawableIds.statisticsMonthLabel;
            throw createMissingView(rootView, fieldId);
        }

        // yearLabel
        TextView yearLabel = (TextView) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsYearLabel);
        if (yearLabel == null) {
            fieldId = DrawableIds.statisticsYearLabel;
            throw createMissingView(rootView, fieldId);
        }

        // lineChartThree
        LineChart lineChartThree = (LineChart) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsLineChartThree);
        if (lineChartThree == null) {
            fieldId = DrawableIds.statisticsLineChartThree;
            throw createMissingView(rootView, fieldId);
        }

        // footerLayout
        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, DrawableIds.statisticsFooterLayout);
        if (footerLayout == null) {
            fieldId = DrawableIds.statisticsFooterLayout;
            throw createMissingView(rootView, fieldId);
        }

        // The root is passed twice, as rootView and as contentPanel, so getRoot() and
        // contentPanelBinding return the same object.
        return new StatisticsBinding(
                contentPanel,
                titleLabel,
                dataPanel,
                contentPanel,
                contentScroll,
                totalLabel,
                averageLabel,
                minimumLabel,
                maximumLabel,
                donutChart,
                legendLayout,
                lineChartOne,
                dayLabel,
                weekLabel,
                lineChartTwo,
                monthLabel,
                yearLabel,
                lineChartThree,
                footerLayout
        );
    }

    private StatisticsBinding(RelativeLayout rootView,
                              TextView titleLabel,
                              RelativeLayout dataPanel,
                              RelativeLayout contentPanel,
                              ScrollView contentScroll,
                              TextView totalLabel,
                              TextView averageLabel,
                              TextView minimumLabel,
                              TextView maximumLabel,
                              DonutChart donutChart,
                              LinearLayout legendLayout,
                              LineChart lineChartOne,
                              TextView dayLabel,
                              TextView weekLabel,
                              LineChart lineChartTwo,
                              TextView monthLabel,
                              TextView yearLabel,
                              LineChart lineChartThree,
                              LinearLayout footerLayout) {
        // Fields are assigned by parameter name, so only the parameter order has to match bind's
        // argument list.
        this.rootView = rootView;
        this.titleLabelBinding = titleLabel;
        this.dataPanelBinding = dataPanel;
        this.contentPanelBinding = contentPanel;
        this.contentScrollBinding = contentScroll;
        this.totalLabelBinding = totalLabel;
        this.averageLabelBinding = averageLabel;
        this.minimumLabelBinding = minimumLabel;
        this.maximumLabelBinding = maximumLabel;
        this.donutChartBinding = donutChart;
        this.legendLayoutBinding = legendLayout;
        this.lineChartOneBinding = lineChartOne;
        this.dayLabelBinding = dayLabel;
        this.weekLabelBinding = weekLabel;
        this.lineChartTwoBinding = lineChartTwo;
        this.monthLabelBinding = monthLabel;
        this.yearLabelBinding = yearLabel;
        this.lineChartThreeBinding = lineChartThree;
        this.footerLayoutBinding = footerLayout;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the same message as the other bindings, e.g. "Missing required view with ID:
     * <package>:id/<entry>". Returning rather than throwing keeps each throw explicit at its call
     * site.
     */
    private static NullPointerException createMissingView(View ownerView, int value) {
        String resourceName = ownerView.getResources().getResourceName(value);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
