/*
 * Draws a ring chart: a full background ring in one fixed color, with a colored arc laid over it
 * for each positive slice, running clockwise from the top. setData stores the slices and the total
 * they are measured against, onSizeChanged records the view size, and onDraw rebuilds every arc
 * from these on each pass. Slices that add up to less than the total leave part of the background
 * ring showing.
 */
package net.branofen.appmodules.ticketcheck.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import common.ChartColors;
import app.ticketcheck.DateFormatter;

public class DonutChart extends View {

    /**
     * One segment: value is measured against the total passed to setData, and color is an ARGB int
     * used directly as the arc color.
     */
    public static class Slice {
        public float value;
        public int color;

        public Slice(float _value, int _color) {
            this.value = _value;
            this.color = _color;
        }
    }

    private ArrayList<Slice> slices = new ArrayList<Slice>();
    private boolean initialized = false;
    private float total = 0.0f;
    private Path ringPath;
    private Paint ringPaint;
    private float width = 0.0f;
    private float height = 0.0f;
    private ArrayList<Path> arcPaths = new ArrayList<Path>();
    private ArrayList<Paint> arcPaints = new ArrayList<Paint>();


    public DonutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs on every draw but builds the ring path and paint only once; the stroke width is set in
     * onDraw, because it depends on the thickness worked out there.
     */
    private void initPaints() {
        if (!initialized) {
            this.initialized = true;

            this.ringPath = new Path();

            this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.ringPaint.setColor(getResources().getColor(ChartColors.donutRing));
            this.ringPaint.setStrokeCap(Paint.Cap.ROUND);
            this.ringPaint.setStrokeJoin(Paint.Join.ROUND);
            this.ringPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * The list is held rather than copied, so onDraw reads whatever it holds at the next redraw.
     */
    public void setData(float _total, ArrayList<Slice> _slices) {
        this.slices = _slices;
        this.total = _total;

        this.invalidate();
        this.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initPaints();
        super.onDraw(canvas);

        float thickness = 45.0f;
        float centerX = this.width * 0.5f;
        float centerY = this.height * 0.5f;
        float radius = centerX;

        thickness = DateFormatter.dpToPx(thickness, getContext());
        // The radius reaches to the middle of the stroke, so half the thickness is subtracted.
        // Example: a 400 by 300 px view with a 90 px thickness gives 200 - 45 = 155 from the width
        // and 150 - 45 = 105 from the height, so 105 is used.
        radius -= thickness / 2.0f;

        // The ring must fit into the smaller of both dimensions
        if ((centerY - thickness / 2.0f) < radius) {
            radius = centerY - thickness / 2.0f;
        }

        ringPath.reset();
        ringPath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        ringPaint.setStrokeWidth(thickness);

        arcPaths.clear();
        arcPaints.clear();
        // Slices start at the top of the ring
        float startDegree = -90.0f;
        for(Slice slice_single : this.slices) {
            if (slice_single.value <= 0.0f) {
                continue;
            }
            // The sweep is the slice's share of 360 degrees: with total 10, slices 3 and 7 sweep
            // 108 and 252 degrees, from -90 to 18 and from 18 to 270. Skipped slices do not move
            // the start angle.
            float slice_factor = slice_single.value / this.total;
            RectF arcBounds = new RectF();
            Path arcPath = new Path();

            arcBounds.set(centerX - radius, 
                          centerY - radius,
                          centerX + radius,
                          centerY + radius);
            arcPath.addArc(arcBounds, startDegree, slice_factor * 360.0f);
            startDegree += slice_factor * 360.0f;

            Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            arcPaint.setColor(slice_single.color);
            arcPaint.setStrokeWidth(thickness);
            // Butt caps end each arc exactly at its computed angle, so neighbouring slices meet
            // without overlapping.
            arcPaint.setStrokeCap(Paint.Cap.BUTT);
            arcPaint.setStrokeJoin(Paint.Join.ROUND);
            arcPaint.setStyle(Paint.Style.STROKE);

            arcPaths.add(arcPath);
            arcPaints.add(arcPaint);
        }

        canvas.drawPath(this.ringPath, this.ringPaint);

        for(int i = 0; i < arcPaths.size(); ++i) {
            canvas.drawPath(arcPaths.get(i), arcPaints.get(i));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = (float)w;
        this.height = (float)h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
