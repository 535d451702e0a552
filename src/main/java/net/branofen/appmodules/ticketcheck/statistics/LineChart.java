/*
 * Draws a multi-line chart in which each Series is one x position, a column, rather than one line:
 * its values hold one y value per line, its label names the column, and the colors of the first
 * column alone give each line its color. On every pass onDraw recomputes the scale, paths, paints
 * and column x positions from the stored data and the view size. It then draws the optional
 * translucent fills, the lines, the horizontal guides with value labels, the first and last column
 * labels and the touch selection, and finally the axes. onTouchEvent only records the touch point;
 * onDraw turns it into a selection of the nearest column and reports that to an optional
 * TouchListener.
 */
package net.branofen.appmodules.ticketcheck.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.ticketcheck.DateFormatter;

public class LineChart extends View 
{

    /**
     * Line index i is shared across columns: values.get(i) of every column, taken in list order,
     * forms line i.
     */
    public static class Series {
        public ArrayList<Float> values = new ArrayList<Float>();
        public ArrayList<Integer> colors = new ArrayList<Integer>();
        public String label;

        public Series(ArrayList<Float> _values,
                      ArrayList<Integer> _colors,
                      String _label) {

            this.values = _values;
            this.colors = _colors;
            this.label = _label;
        }
    }

    /**
     * Point in plot space: xPos is the column's offset in pixels from the plot's left edge, and
     * yPos is the value scaled to pixels above the x axis.
     */
    private static class Point {
        float xPos;
        float yPos;

        public Point(float _xPos, float _yPos) {
            this.xPos = _xPos;
            this.yPos = _yPos;
        }
    }

    private ArrayList<Series> series = new ArrayList<Series>();
    private boolean initialized = false;
    private boolean filled = false;

    private Paint axisPaint;
    private Paint labelPaint;
    private Paint highlightPaint;
    private Paint gridPaint;
    private ArrayList<Paint> linePaints = new ArrayList<Paint>();
    private ArrayList<Paint> fillPaints = new ArrayList<Paint>();
    /**
     * Pixel x of each column in draw order, refilled on every onDraw and read by the selection
     * search.
     */
    private ArrayList<Float> xPositions = new ArrayList<Float>();

    private float width = 0.0f;
    private float height = 0.0f;
    /**
     * Raw coordinates of the last touch. selectedX keeps the accepted selection across redraws,
     * and 0 means nothing is selected.
     */
    private float touchX = 0.0f;
    private float touchY = 0.0f;
    private float selectedX = 0.0f;
    private TouchListener touchListener = null;


    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the fixed paints once. The grid is gray and the labels black, both at alpha 128 of
     * 255, and the highlight is black at alpha 200; widths and text sizes are set per draw in
     * onDraw.
     */
    private void initPaints() {
        if (!initialized) {
            this.initialized = true;

            this.axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.axisPaint.setColor(Color.BLACK);
            this.axisPaint.setStrokeCap(Paint.Cap.BUTT);
            this.axisPaint.setStrokeJoin(Paint.Join.ROUND);
            this.axisPaint.setStyle(Paint.Style.STROKE);

            int gridColor = Color.argb(
                128,
                Color.red(Color.GRAY),
                Color.green(Color.GRAY),
                Color.blue(Color.GRAY)
            );
            int labelColor = Color.argb(
                128,
                Color.red(Color.BLACK),
                Color.green(Color.BLACK),
                Color.blue(Color.BLACK)
            );
            int highlightColor = Color.argb(
                200,
                Color.red(Color.BLACK),
                Color.green(Color.BLACK),
                Color.blue(Color.BLACK)
            );

            this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.gridPaint.setColor(gridColor);
            this.gridPaint.setStrokeCap(Paint.Cap.BUTT);
            this.gridPaint.setStrokeJoin(Paint.Join.ROUND);
            this.gridPaint.setStyle(Paint.Style.STROKE);

            this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.labelPaint.setColor(labelColor);
            this.labelPaint.setTextSize(12.0f);
            this.labelPaint.setTextAlign(Paint.Align.LEFT);

            this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.highlightPaint.setColor(highlightColor);
            this.highlightPaint.setTextSize(12.0f);
            this.highlightPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Drops any touch selection, so an old pixel position is not applied to the new data.
     */
    public void setData(boolean _filled, ArrayList<Series> _series) {
        this.series = _series;
        this.filled = _filled;
        this.touchX = 0.0f;
        this.touchY = 0.0f;
        this.selectedX = 0.0f;

        this.invalidate();
        this.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initPaints();
        super.onDraw(canvas);

        float axisThickness = 1.5f;
        float gridThickness = 0.75f;
        float lineThickness = 1.2f;
        float labelTextSize = 10.0f;

        axisThickness = DateFormatter.dpToPx(axisThickness, getContext());
        gridThickness = DateFormatter.dpToPx(gridThickness, getContext());
        lineThickness = DateFormatter.dpToPx(lineThickness, getContext());
        labelTextSize = DateFormatter.dpToPx(labelTextSize, getContext());

        this.axisPaint.setStrokeWidth(axisThickness);
        this.gridPaint.setStrokeWidth(gridThickness);
        this.labelPaint.setTextSize(labelTextSize);
        this.highlightPaint.setTextSize(labelTextSize);

        this.linePaints.clear();
        this.fillPaints.clear();
        this.xPositions.clear();

        // labelWidth reserves a left strip for the guide labels and labelHeight a bottom strip;
        // padding surrounds the plot on all four sides.
        float labelWidth = 28.0f;
        float labelHeight = 8.0f;
        float padding = 6.0f;

        labelWidth = DateFormatter.dpToPx(labelWidth, getContext());
        labelHeight = DateFormatter.dpToPx(labelHeight, getContext());
        padding = DateFormatter.dpToPx(padding, getContext());

        // The plot spans from padding + labelWidth to width - padding horizontally, and from
        // padding to padding + drawHeight vertically.
        float drawWidth = this.width - padding - padding - labelWidth;
        float drawHeight = this.height - padding - padding - labelHeight;
        // Starts at 1, so the scale stays at least 1 even when every value is zero or negative.
        float yTotal = 1.0f;

        for(Series series_single : this.series) {
            for(float curYValue : series_single.values) {
                if (curYValue > yTotal) {
                    yTotal = curYValue;
                }
            }

            // Line colors are taken from the first series only
            if (this.linePaints.isEmpty()) {
                for(int curColor : series_single.colors) {
                    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    linePaint.setColor(curColor);
                    linePaint.setStrokeWidth(lineThickness);
                    linePaint.setStrokeCap(Paint.Cap.BUTT);
                    linePaint.setStrokeJoin(Paint.Join.ROUND);
                    linePaint.setStyle(Paint.Style.STROKE);

                    this.linePaints.add(linePaint);

                    // The fill color is the line color at alpha 50 of 255, so the area under each
                    // line stays faint.
                    if (this.filled) {
                        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        int fillColor;
                        fillColor = Color.argb(50, Color.red(curColor), Color.green(curColor), Color.blue(curColor));
                        fillPaint.setColor(fillColor);
                        fillPaint.setStrokeCap(Paint.Cap.BUTT);
                        fillPaint.setStrokeJoin(Paint.Join.ROUND);
                        fillPaint.setStyle(Paint.Style.FILL);

                        this.fillPaints.add(fillPaint);
                    }
                }
            }
        }

        // Adds one unit of headroom above the highest value: with a maximum of 4, yTotal becomes 5
        // and that point sits four fifths of the way up the plot.
        yTotal += 1.0f;

        // Columns are spread evenly, the first on the left edge and the last on the right; 5
        // columns on a 400 px plot give an xStep of 100.
        float xStep = drawWidth / (float)(this.series.size() - 1);
        float yStep = drawHeight / yTotal;
        Path[] curLinePaths = new Path[this.linePaints.size()];
        Path[] curFillPaths = new Path[this.fillPaints.size()];
        float[] curFillPathsZeroY = new float[this.fillPaints.size()];

        float xVal = 0.0f;
        for(Series series_single : this.series) {
            int i = 0;
            boolean addedXPos = false;
            for(i = 0; i < series_single.values.size(); ++i) {
                float curData = series_single.values.get(i);
                // Example: drawHeight 200 and yTotal 5 give a yStep of 40, so a value of 4 sits
                // 160 px above the x axis.
                Point curPoint = new Point(xVal, curData * yStep);

                // Only the first column has xVal 0, so it starts each line's path and every later
                // column extends it.
                if (xVal > 0.0f) {
                    Path curPath = curLinePaths[i];
                    Path curFillPath = null;
                    float pointX = curPoint.xPos + padding + labelWidth;
                    // Screen y grows downward, so the scaled value is subtracted from the x axis
                    // position.
                    float pointY = padding + drawHeight - curPoint.yPos;

                    if (this.filled) {
                        curFillPath = curFillPaths[i];
                    }
                    if (curPath != null) {
                        curPath.lineTo(pointX, pointY);
                    }
                    if ((curFillPath != null) && (this.filled)) {
                        curFillPath.lineTo(pointX, pointY);
                    }
                    // Each column records one x position, taken at its first value.
                    if (!addedXPos) {
                        addedXPos = true;
                        this.xPositions.add(pointX);
                    }
                } else {
                    Path curPath = new Path();
                    float pointX = padding + labelWidth;
                    float pointY = padding + drawHeight;

                    curPath.moveTo(pointX, pointY - curPoint.yPos);
                    curLinePaths[i] = curPath;

                    if (!addedXPos) {
                        addedXPos = true;
                        this.xPositions.add(pointX);
                    }

                    if (this.filled) {
                        Path curFillPath = new Path();
                        curFillPath.setFillType(Path.FillType.EVEN_ODD);
                        curFillPath.moveTo(pointX, pointY - curPoint.yPos);
                        curFillPaths[i] = curFillPath;
                        // Keeps the line's starting y, so the fill outline can close back to it at
                        // the left edge.
                        curFillPathsZeroY[i] = pointY - curPoint.yPos;
                    }
                }
            }
            xVal += xStep;
        }

        // Fills are drawn before the lines, so the lines stay on top of the translucent areas.
        if (this.filled) {
            int i = 0;
            for(i = 0; i < curFillPaths.length; ++i) {
                Path curFillPath = curFillPaths[i];
                // A line that the first series has no value for is not drawn.
                if (curFillPath == null) continue;
                float leftX = padding + labelWidth;
                float rightX = leftX + drawWidth;
                float bottomY = padding + drawHeight;

                // The area is closed down to the bottom-right corner, along the x axis to the
                // bottom-left one and back to the line's first point, so the fill lies between
                // the line and the x axis.
                curFillPath.lineTo(rightX, bottomY);
                curFillPath.lineTo(leftX, bottomY);
                curFillPath.lineTo(leftX, curFillPathsZeroY[i]);

                canvas.drawPath(curFillPath, this.fillPaints.get(i));
            }
        }

        // An entry stays null for any line the first column has no value for.
        for(int i = 0; i < curLinePaths.length; ++i) {
            if (curLinePaths[i] != null)
                canvas.drawPath(curLinePaths[i], this.linePaints.get(i));
        }

        // The guide count is the scale top rounded up, capped at 10, and the loop draws count + 1
        // lines, the last at x axis level. Example: yTotal 5 gives guides at 5, 4, 3, 2, 1 and 0;
        // yTotal 23.5 gives 10 steps of 2.35.
        float guidesCount = (yTotal > 1.0f) ? (float)Math.ceil(yTotal) : 2.0f;
        guidesCount = (guidesCount > 10.0f) ? 10.0f : guidesCount;

        float indicatorLength = 4.0f;
        indicatorLength = DateFormatter.dpToPx(indicatorLength, getContext());
        float yGuide = 0.0f;
        float yGuideStep = drawHeight / guidesCount;
        for(yGuide = 0.0f; yGuide <= guidesCount; yGuide += 1.0f) {
            float yPosition = padding + (yGuideStep * yGuide);
            // Guide values run from yTotal at the top guide down to 0 at the bottom one.
            float guideValue = yTotal * (1.0f - (yGuide / guidesCount));
            float guideValueRounded = Math.round(guideValue);

            // Snap values that are almost whole numbers
            if (guideValueRounded > guideValue) {
                if ((guideValueRounded - guideValue) < 0.001) {
                    guideValue = guideValueRounded;
                }
            } else {
                if ((guideValue - guideValueRounded) < 0.001) {
                    guideValue = guideValueRounded;
                }
            }

            float lineStartX = padding + labelWidth;
            float lineEndX = lineStartX + drawWidth;
            float guideTextX = 0.0f;
            // Moving the baseline down by a third of the text size roughly centers the label on
            // its guide line.
            float guideTextY = yPosition + (labelTextSize / 3.0f) * 1.0f;

            // Starting indicatorLength to the left of the plot leaves a short tick on the y axis.
            canvas.drawLine(lineStartX - indicatorLength, yPosition, lineEndX, yPosition, this.gridPaint);

            String guideLabel = "";
            // Fractional values show two decimals and whole ones none; String.format uses the
            // default locale, so the decimal separator follows it.
            guideLabel += String.format("%.2f", guideValue);
            if ((guideValue % 1.0f) == 0.0f) {
                guideLabel = "";
                guideLabel += String.format("%.0f", guideValue);
            }

            canvas.drawText(guideLabel, guideTextX, guideTextY, this.labelPaint);
        }

        // A touch is accepted only inside the plot vertically. Horizontally it must fall inside
        // the plot unless a selection already exists, in which case any x is taken and the nearest
        // column is still chosen below. A touch that is not accepted keeps the previous selection.
        if (((this.touchX > (padding + labelWidth)) && (this.touchX < (padding + labelWidth + drawWidth)))
               || (this.selectedX > 0.0f)) {

            if ((this.touchY > padding) && (this.touchY < (padding + drawHeight))) {
                this.selectedX = this.touchX;
            }
        }

        float xAxisY = padding + drawHeight;
        float indicatorMaxY = xAxisY + indicatorLength;
        float xLabelY = indicatorMaxY + labelTextSize;
        float xAxisStartX = padding + labelWidth;
        float xAxisEndX = xAxisStartX + drawWidth;

        if (this.series.size() > 0) {
            // The first column's label is left-aligned at the start of the axis, and the last
            // one's is right-aligned at its end.
            canvas.drawText(this.series.get(0).label, xAxisStartX, xLabelY, this.labelPaint);
        }
        if (this.series.size() > 1) {
            this.labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(this.series.get(this.series.size() - 1).label, xAxisEndX, xLabelY, this.labelPaint);
            // Restored because the guide labels and the first column label rely on left alignment
            // in the next pass.
            this.labelPaint.setTextAlign(Paint.Align.LEFT);
        }

        boolean touchSelectionActive = false;
        Series touchSelectionSeries = null;
        if (this.selectedX > 0.0f) {
            // Pick the series whose x position is closest to the selection
            float touchSelectionLeast = 100000000.0f;
            float touchSelectionPos = -1.0f;
            for(int i = 0; i < this.xPositions.size(); ++i) {
                float xPos = this.xPositions.get(i);
                Series curSeries = this.series.get(i);
                float curDiff = this.selectedX - xPos;

                // Absolute distance; the strict less-than below keeps the earlier column when two
                // are equally close.
                if (curDiff < 0.0f) {
                    curDiff *= -1.0f;
                }

                if (curDiff < touchSelectionLeast) {
                    touchSelectionLeast = curDiff;
                    touchSelectionSeries = curSeries;
                    touchSelectionPos = xPos;
                }
            }

            if ((touchSelectionSeries != null) && (touchSelectionPos >= 0.0f)) {
                touchSelectionActive = true;
                // A vertical marker from the plot top down to indicatorLength below the x axis,
                // with the column's label centered under the plot.
                canvas.drawLine(touchSelectionPos, padding, touchSelectionPos, indicatorMaxY, this.gridPaint);
                canvas.drawText(touchSelectionSeries.label,
                                xAxisStartX + (drawWidth / 2.0f),
                                xLabelY,
                                this.highlightPaint);
            }
        }

        // The axes are drawn last, so they lie over the fills, lines and guides.
        canvas.drawLine(xAxisStartX, padding, xAxisStartX, xAxisY, this.axisPaint);
        canvas.drawLine(xAxisStartX, xAxisY, xAxisEndX, xAxisY, this.axisPaint);

        // The listener is called on every draw, not only when the selection changes.
        if (this.touchListener != null) {
            if (touchSelectionActive) {
                this.touchListener.onSelectionChanged(true, touchSelectionSeries);
            } else {
                this.touchListener.onSelectionChanged(false, null);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = (float)w;
        this.height = (float)h;
        // Pixel positions no longer match the new size, so the selection is dropped.
        this.touchX = 0.0f;
        this.touchY = 0.0f;
        this.selectedX = 0.0f;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The X and Y axes of the first pointer.
        this.touchX = event.getAxisValue(MotionEvent.AXIS_X);
        this.touchY = event.getAxisValue(MotionEvent.AXIS_Y);

        // Redraws so that onDraw can turn the new point into a selection.
        this.invalidate();
        this.requestLayout();

        return super.onTouchEvent(event);
    }

    /**
     * Receives after each draw either true and the selected column, or false and null.
     */
    public interface TouchListener {
        void onSelectionChanged(boolean selected, Series series);
    }

    public void setTouchListener(TouchListener _listener) {
        this.touchListener = _listener;
    }
}
