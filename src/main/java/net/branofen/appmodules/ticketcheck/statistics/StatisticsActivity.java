/*
 * Displays ticket statistics for one event, whose id arrives as the "eventId" intent extra.
 * onCreate fills in the event title from the event cache and starts loadStatistics. loadStatistics
 * shows a loading panel and asks StatisticsApi for the data. On success, showStatistics fills the
 * summary labels, a donut chart and three line charts. On failure, a dialog that cannot be
 * cancelled lets the user retry or close the screen. The donut area is resized from the available
 * width on resume and on configuration changes, and every exit path goes through finish, which
 * cancels pending requests.
 */
package net.branofen.appmodules.ticketcheck.statistics;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;

import app.api.EventListCache;
import app.api.StatisticsApi;
import app.ticketcheck.AppContext;
import core.ColorIds;
import app.ticketcheck.DateFormatter;
import res.ViewIds;
import app.ticketcheck.LayoutResources;
import app.ticketcheck.MenuResources;
import app.ticketcheck.TicketBaseActivity;
import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.StatisticsBinding;

public class StatisticsActivity extends TicketBaseActivity {

  /**
   * Inflated in onCreate before super.onCreate; every view in this screen is reached through it.
   */
  private StatisticsBinding binding;
  /**
   * Zero means the extra was missing, and onCreate closes the activity in that case.
   */
  private int eventId = 0;

  private void hideContent() {
    binding.contentScrollBinding.setVisibility(View.GONE);
  }
  
  private void hideLoading() {
    binding.loadingPanelBinding.setVisibility(View.GONE);
  }

  /**
   * Each callback passes its UI work to runOnUiThread, so the view updates run on the main thread
   * whichever thread reports the result.
   */
  private void loadStatistics() {
    // The visible loading panel doubles as an in-flight flag, so a refresh tap during a running
    // request returns without starting a second one.
    if (binding.loadingPanelBinding.getVisibility() == View.VISIBLE) return;
    hideContent();
    showLoading();
    StatisticsApi.loadStatistics(TicketPrefs.getLastCustomerId(), TicketPrefs.getUserId(), eventId, new StatisticsApi.StatisticsCallback() {
      @Override
      public void onSuccess(StatisticsApi.StatisticsOverview overview, ArrayList<StatisticsApi.TimeSlot> data_in, ArrayList<StatisticsApi.TimeSlot> data_out, StatisticsApi.ScannerInfo scanners) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The loading panel is hidden before showing data; showStatistics hides it again,
            // which has no further effect.
            hideLoading();
            showStatistics(overview, data_in, data_out, scanners);
          }
        });
      }
      @Override
      public void onStatusError(int status, String message, String data) {
        if (AppContext.getInstance().isOffline()) Log.v("TCM", "API Error: " + data);
        // An empty server message is replaced by a generic German "unknown error" text so the
        // dialog never shows a blank message.
        if (message.isEmpty()) message = "Ein unbekannter Fehler ist aufgetreten";
        final String fMessage = message;
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            hideLoading();
            // Status errors offer only a cancel button, and it closes the activity; there is no
            // retry here.
            showDialog("Fehler", fMessage, "Abbrechen",new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) { finish(); }
            }, null, null);
          }
        });
      }
      @Override
      public void onError(Exception e) {
        e.printStackTrace();
        String message = "Ein Fehler ist aufgetreten:\n" + e.getLocalizedMessage();
        // Any IOException gets a "check your internet connection" hint instead of the raw
        // exception text.
        if (e instanceof IOException)
          message = "Bitte pr\u00fcfen Sie Ihre Internetverbindung";
        final String fMessage = message;
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            hideLoading();
            // Retry works because the loading panel was hidden just before the dialog, so the
            // guard in loadStatistics lets the new request through.
            showDialog("Fehler", fMessage, "Erneut versuchen",new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); loadStatistics(); }
            }, "Abbrechen", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) { finish(); }
            });
          }
        });
      }
    });
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // screenWidthDp is the whole screen width, whereas onResume measures the content panel; both
    // values go through the same 350 dp threshold.
    adjustChartHeight(newConfig.screenWidthDp);
  }

  /**
   * The cast requires the donut layout's parent to be a LinearLayout. At exactly 350 dp the
   * stricter comparison picks the 180 dp branch; 351 dp gives 220 dp.
   */
  private void adjustChartHeight(int widthDp) {

    View donutLayout = binding.donutLayoutBinding;
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)donutLayout.getLayoutParams();
    // The donut area is kept square: 220 dp when the width is above 350 dp, otherwise 180 dp.
    lp.height = lp.width = DateFormatter.dpToPx(widthDp > 350f ? 220f : 180f, StatisticsActivity.this);
    donutLayout.setLayoutParams(lp);
    // Invalidating and requesting layout makes the chart redraw at its new size.
    binding.donutChartBinding.invalidate();
    binding.donutChartBinding.requestLayout();

  }

  @Override
  public void finish() {
    // The up button, the error dialogs and the missing-eventId check all end in finish, so each of
    // these exits cancels outstanding statistics requests.
    StatisticsApi.cancelPending();
    super.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The content view is set only after the eventId check passes, so an invalid start never shows
    // the layout.
    binding = StatisticsBinding.inflate(getLayoutInflater());
    super.onCreate(savedInstanceState);
    // Failing to set up the up arrow is ignored; the screen works without it.
    try {
      if (getSupportActionBar() != null)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    } catch (Exception ignored) {}
    eventId = getIntent().getIntExtra("eventId", 0);
    // Without an event id, the activity shows an "internal error" toast and closes before any
    // request is made.
    if (eventId == 0) {
      Toast.makeText(this, "Interner Fehler",Toast.LENGTH_LONG).show();
      finish();
      return;
    }
    setContentView(binding.getRoot());
    // The title is filled in asynchronously by matching ids in the cached event list; if no event
    // matches, the label keeps its layout text.
    EventListCache.loadEvents(new EventListCache.EventListener() {
      @Override
      public void onEventsLoaded(ArrayList<EventListCache.Event> events) {
        for (EventListCache.Event e : events)
          if (e.id == eventId) binding.titleLabelBinding.setText(e.title);
      }
    }, false);
    loadStatistics();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(MenuResources.statisticsMenu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow behaves like back by finishing, which also cancels pending requests.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    // Refresh goes through the same loading guard, so repeated taps during a load are ignored.
    if (item.getItemId() == ViewIds.refresh) {
      loadStatistics();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Posting delays the measurement until after layout, when the measured width is known. For
    // example, 1080 px at density 3.0 gives 360 dp and therefore a 220 dp square.
    binding.contentPanelBinding.post(new Runnable() {
      @Override
      public void run() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthDp = Math.round(binding.contentPanelBinding.getMeasuredWidth() / displayMetrics.density);
        adjustChartHeight(widthDp);
      }
    });

  }

  private void showContent() {
    binding.contentScrollBinding.setVisibility(View.VISIBLE);
  }
  
  /**
   * Can run again after each refresh, so it rebuilds every label, chart and legend entry from the
   * new response.
   */
  private void showStatistics(StatisticsApi.StatisticsOverview overview, ArrayList<StatisticsApi.TimeSlot> data_in, ArrayList<StatisticsApi.TimeSlot> data_out, StatisticsApi.ScannerInfo scanner) {
    hideLoading();
    binding.totalLabelBinding.setText("Gesamt: " + overview.total);
    // Percentages are relative to the total, with two decimals. For example, 45 used of 180 gives
    // "25.00%"; with no tickets every share is 0. Because String.format uses the default locale,
    // the decimal separator may be a comma.
    binding.usedLabelBinding.setText("Davon benutzt: " + overview.used + " ("+String.format("%.2f", ((float)overview.used / Math.max(overview.total, 1) * 100))+"%)");
    binding.enteredLabelBinding.setText("Veranstaltung betreten: " + overview.in  + " ("+String.format("%.2f", ((float)overview.in / Math.max(overview.total, 1) * 100))+"%)");
    binding.exitedLabelBinding.setText("Veranstaltung verlassen: " + overview.out + " ("+String.format("%.2f", ((float)overview.out / Math.max(overview.total, 1) * 100))+"%)");
    DonutChart donutChart = binding.donutChartBinding;
    ArrayList<DonutChart.Slice> slices = new ArrayList<>();
    // The slices are entered, exited and unused (total minus used), drawn against the total. For
    // example, total 180, used 45, in 30 and out 15 gives an unused slice of 135.
    slices.add(new DonutChart.Slice(overview.in, getResources().getColor(ColorIds.colorIn)));
    slices.add(new DonutChart.Slice(overview.out, getResources().getColor(ColorIds.colorOut)));
    slices.add(new DonutChart.Slice(overview.total - overview.used, getResources().getColor(ColorIds.colorUnused)));
    donutChart.setData(overview.total, slices);
    LineChart lineChart1 = binding.visitorsChartBinding;
    ArrayList<LineChart.Series> slices1 = new ArrayList<>();
    // Each time slot becomes a series with two values, the in count first and the out count
    // second, with colours in the same order; the touch listener below reads index 0 and 1 by that
    // order.
    for (StatisticsApi.TimeSlot slice : data_in) {
      ArrayList<Float> values = new ArrayList<>();
      ArrayList<Integer> colors = new ArrayList<>();
      values.add((float)slice.visitorsIn);
      values.add((float)slice.visitorsOut);
      colors.add(getResources().getColor(ColorIds.colorIn));
      colors.add(getResources().getColor(ColorIds.colorOut));
      slices1.add(new LineChart.Series(values, colors, DateFormatter.formatDateTime(slice.time, "dd.MM. HH:mm", false)));
    }
    lineChart1.setTouchListener(new LineChart.TouchListener() {
      @Override
      public void onSelectionChanged(boolean selected, LineChart.Series series) {
        TextView insideLabel = binding.insideLabelBinding;
        TextView outsideLabel = binding.outsideLabelBinding;
        // Whole values are printed without decimals and others with two: 12.0 shows "12" and 12.5
        // shows "12.50", with the decimal separator taken from the default locale.
        if (selected && series != null) {
          float inValue = series.values.get(0);
          float outValue = series.values.get(1);
          String sIn = ""+String.format("%.2f", inValue);
          if ((inValue % 1) == 0) sIn = ""+String.format("%.0f", inValue);
          String sOut = ""+String.format("%.2f", outValue);
          if ((outValue % 1) == 0) sOut = ""+String.format("%.0f", outValue);
          insideLabel.setText("Drinnen (" + sIn + ")");
          // The escaped character gives the German word for "outside" without relying on the
          // source file encoding.
          outsideLabel.setText("Drau" + String.valueOf('\u00DF') + "en" + " (" + sOut + ")");
        } else {
          insideLabel.setText("Drinnen");
          outsideLabel.setText("Drau" + String.valueOf('\u00DF') + "en");
        }
      }
    });
    lineChart1.setData(true, slices1);

    LineChart lineChart2 = binding.scansChartBinding;
    ArrayList<LineChart.Series> slices2 = new ArrayList<>();
    // The second chart reads the same visitorsIn and visitorsOut fields from data_out, labelled
    // entrance and exit.
    for (StatisticsApi.TimeSlot slice : data_out) {
      ArrayList<Float> values = new ArrayList<>();
      ArrayList<Integer> colors = new ArrayList<>();
      values.add((float)slice.visitorsIn);
      values.add((float)slice.visitorsOut);
      colors.add(getResources().getColor(ColorIds.colorIn));
      colors.add(getResources().getColor(ColorIds.colorOut));
      slices2.add(new LineChart.Series(values, colors, DateFormatter.formatDateTime(slice.time, "dd.MM. HH:mm", false)));
    }
    lineChart2.setTouchListener(new LineChart.TouchListener() {
      @Override
      public void onSelectionChanged(boolean selected, LineChart.Series series) {
        TextView entranceLabel = binding.entranceLabelBinding;
        TextView exitLabel = binding.exitLabelBinding;
        if (selected && series != null) {
          float inValue = series.values.get(0);
          float outValue = series.values.get(1);
          String sIn = ""+String.format("%.2f", inValue);
          if ((inValue % 1) == 0) sIn = ""+String.format("%.0f", inValue);
          String sOut = ""+String.format("%.2f", outValue);
          if ((outValue % 1) == 0) sOut = ""+String.format("%.0f", outValue);
          entranceLabel.setText("Eingang (" + sIn + ")");
          exitLabel.setText("Ausgang (" + sOut + ")");
        } else {
          entranceLabel.setText("Eingang");
          exitLabel.setText("Ausgang");
        }
      }
    });
    lineChart2.setData(false, slices2);

    // Old legend rows are removed first so that a refresh does not duplicate them.
    binding.legendLayoutBinding.removeAllViews();
    LineChart lineChart3 = binding.scannersChartBinding;
    ArrayList<LineChart.Series> slices3 = new ArrayList<>();
    // A single colour list is shared by all scanner series, with one entry per legend in legend
    // order, so the i-th count of each entry is matched to the i-th legend by position.
    ArrayList<Integer> colors = new ArrayList<>();
    for (StatisticsApi.ScannerInfo.ScannerLegend legend : scanner.legends) {
      // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
      // exception leaves showStatistics before the content is shown.
      int color = Color.parseColor(legend.color);
      colors.add(color);
      View item = getLayoutInflater().inflate(LayoutResources.legendItem, binding.legendLayoutBinding, false);
      item.findViewById(ViewIds.legendColor).setBackgroundColor(color);
      ((TextView)item.findViewById(ViewIds.legendLabel)).setText(legend.name);
      // The tag keeps the plain name so the label can be restored after a count suffix has been
      // added.
      item.findViewById(ViewIds.legendLabel).setTag(legend.name);
      binding.legendLayoutBinding.addView(item);
    }
    for (StatisticsApi.ScannerInfo.ScannerEntry entry : scanner.scanners) {
      ArrayList<Float> values = new ArrayList<>();
      for (Integer value : entry.counts)
        values.add((float)value.intValue());
      slices3.add(new LineChart.Series(values, colors, DateFormatter.formatDateTime(entry.time, "dd.MM. HH:mm", false)));
    }
    lineChart3.setTouchListener(new LineChart.TouchListener() {
      @Override
      public void onSelectionChanged(boolean selected, LineChart.Series series) {
        int count = binding.legendLayoutBinding.getChildCount();
        for (int i = 0; i < count; i++) {
          View layout = binding.legendLayoutBinding.getChildAt(i);
          String name = (String)layout.findViewById(ViewIds.legendLabel).getTag();
          // When nothing is selected, every legend label is reset to its plain name.
          if (! selected || series == null) {
            ((TextView)layout.findViewById(ViewIds.legendLabel)).setText(name);
            continue;
          }
          // If a series has fewer values than there are legends, the loop stops early. For
          // example, with 3 legends and 2 values, the third label keeps its previous text.
          if (i >= series.values.size()) return;
          float value = series.values.get(i);
          // Scanner counts come from integers, so they are printed without decimals.
          String sValue = ""+String.format("%.0f", value);
          ((TextView)layout.findViewById(ViewIds.legendLabel)).setText(name + " ("+sValue+")");
        }
      }
    });
    lineChart3.setData(false, slices3);
    // The content is made visible only after all charts and legends are filled.
    showContent();
  }

  private void showLoading() {
    binding.loadingPanelBinding.setVisibility(View.VISIBLE);
  }

  // Button listeners are replaced after show() so that a click does not dismiss the dialog by itself
  protected void showDialog(String title, String message, String positiveText, final DialogInterface.OnClickListener positiveClick, String negativeText, final DialogInterface.OnClickListener negativeClick) {
    // positiveClick is invoked without a null check, and both callers pass one. The negative
    // button exists only when both its text and its listener are given.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);
    builder.setMessage(message);
    // Without cancel, the back key and outside taps cannot close the dialog, so the user must pick
    // a button.
    builder.setCancelable(false);
    // Placeholder listeners make the builder create the buttons; getButton returns them only after
    // show, which is why the real handlers are attached afterwards.
    builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { } });
    if (negativeText != null && negativeClick != null)
      builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { } });
    final AlertDialog dialog = builder.create();
    dialog.show();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) { positiveClick.onClick(dialog, DialogInterface.BUTTON_POSITIVE); }
    });
    if (negativeText != null && negativeClick != null)
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) { negativeClick.onClick(dialog, DialogInterface.BUTTON_NEGATIVE); }
      });
  }

}
