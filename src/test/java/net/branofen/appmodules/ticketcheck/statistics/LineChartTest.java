package net.branofen.appmodules.ticketcheck.statistics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineChartTest {

    @Test
    public void theFillReachesTheAxisAndALineWithoutValuesIsLeftOut() {
        // two time slots with a value of 5 for the red line and none for the blue one
        ArrayList<LineChart.Series> series = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            series.add(new LineChart.Series(new ArrayList<>(Arrays.asList(5f)),
                    new ArrayList<>(Arrays.asList(Color.RED, Color.BLUE)), "" + i));
        }
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        chart.setData(true, series);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 200);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // just above the x axis at the left edge of the plot: under the line, so filled in red
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        int pixel = bitmap.getPixel(Math.round(34 * dp) + 3, 200 - Math.round(14 * dp) - 3);
        assertEquals("ff0000 50", Integer.toHexString(pixel & 0xffffff) + " " + Color.alpha(pixel));
    }
}
