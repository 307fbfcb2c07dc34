/*
 * Shows a dialog whose content is a white RelativeLayout holding an inflated font-color layout
 * with a custom wheel view drawn over it. The wheel draws a hue ring, a center circle filled with
 * the current pick and labelled OK, and a horizontal brightness bar under the ring that blends
 * black, the picked hue and white. A touch that starts on the ring picks a hue, one that starts on
 * the bar picks a shade, and a press that starts and ends inside the circle hands the circle's
 * color to ColorListener and dismisses the dialog.
 */
package com.elterio.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import allaria.agenda.diary.R;

@SuppressLint("Instantiatable")
public class ColorPickerDialog extends AnimatedDialog {

    private Context context;

    /**
     * Wheel view size in pixels and an integer scale factor that the wheel multiplies its stroke
     * widths, text sizes and offsets by.
     */
    private int wheelWidth;
    private int wheelHeight;
    private int density;

    /**
     * Gets the chosen color on release inside the OK circle; when it is null, releasing there
     * neither reports a color nor dismisses.
     */
    private ColorListener colorListener;

    public ColorPickerDialog(Context context, int wheelWidth, int wheelHeight, int density,
                             ColorListener colorListener) {
        super(context);
        this.context = context;
        this.wheelWidth = wheelWidth;
        this.wheelHeight = wheelHeight;
        this.density = density;
        this.colorListener = colorListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout baseView = new RelativeLayout(context);
        baseView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        baseView.setBackgroundColor(Color.WHITE);

        View colorLayout = LayoutInflater.from(context).inflate(R.layout.dialog_font_color, null);

        // The wheel view is added after the inflated layout, so it is drawn on top of it; both
        // fill the base layout.
        baseView.addView(colorLayout);

        ColorWheelView colorWheelView = new ColorWheelView(context);
        colorWheelView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        baseView.addView(colorWheelView);

        setContentView(baseView);
    }

    @SuppressLint({"DrawAllocation", "ClickableViewAccessibility"})
    class ColorWheelView extends View {
        // Hue stops spaced evenly around the ring, starting and ending at red so the sweep wraps
        // without a seam.
        private final int[] ringColors = new int[]{
                0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
                0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
        };
        // Stops for the brightness bar: black, the hue at index 1 and white.
        private final int[] brightnessColors;
        private Paint borderPaint;
        private int wheelWidth;
        private int wheelHeight;
        private float ringRadius;
        private int density;
        private Paint ringPaint;
        private Paint linePaint;
        private Paint circlePaint;
        private float circleRadius;
        private Paint squarePaint;
        private float squareLeft;
        private float squareTop;
        private float squareRight;
        private float squareBottom;
        private Shader gradientShader;

        // Starts true so the bar's middle stop copies the circle's color on the first draw;
        // afterwards it is true only while a press that began on the ring is held, so choosing a
        // shade from the bar never shifts the bar itself.
        private boolean followRing = true;
        // True while the current press began on the brightness bar.
        private boolean wasInSquare;
        // True while the press began in the OK circle and the finger is still inside it.
        private boolean inCircle;
        // True while the press began in the OK circle but the finger has moved out; moving back in
        // turns inCircle on again.
        private boolean inCenterHold;
        private Paint textPaint;
        private Paint textStrokePaint;

        public ColorWheelView(Context context) {
            super(context);

            this.wheelHeight = ColorPickerDialog.this.wheelHeight;
            this.wheelWidth = ColorPickerDialog.this.wheelWidth;
            this.density = ColorPickerDialog.this.density;

            setMinimumHeight(this.wheelHeight);
            setMinimumWidth(this.wheelWidth);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(density * 30);
            textPaint.setColor(Color.WHITE);

            textStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textStrokePaint.setTextSize(density * 30);
            textStrokePaint.setColor(Color.BLACK);
            textStrokePaint.setStyle(Paint.Style.STROKE);
            textStrokePaint.setStrokeWidth(1);

            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(density * 2);
            linePaint.setColor(Color.parseColor("#FFfe7f27"));

            // The sweep is centered at (0,0), which after onDraw's translate is the wheel center,
            // so hue angles line up with the atan2 used in onTouchEvent.
            Shader s = new SweepGradient(0, 0, ringColors, null);

            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setShader(s);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(density * 50);
            // Radius of the ring's centerline, chosen so the stroke's outer edge sits at 0.7 of
            // half the width. E.g. width 600, density 2: stroke 100, radius 300 × 0.7 − 50 = 160,
            // outer edge 210.
            ringRadius = ((wheelWidth / 2) * 0.7f - ringPaint.getStrokeWidth() * 0.5f);

            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(Color.WHITE);
            circlePaint.setStrokeWidth(5);
            // The ring's inner edge scaled by 0.7; in the example (160 − 50) × 0.7 = 77.
            circleRadius = (ringRadius - ringPaint.getStrokeWidth() / 2) * 0.7f;

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(Color.parseColor("#72A1D1"));
            borderPaint.setStrokeWidth(4);

            // The circle is still white here, so the bar starts as black, white, white.
            brightnessColors = new int[]{0xFF000000, circlePaint.getColor(), 0xFFFFFFFF};

            squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            squarePaint.setStrokeWidth(5);

            // Bar coordinates are relative to the wheel center; left and right are the ring's
            // outer edges (−210 and 210 in the example), placing the bar under the ring at its
            // full width, 50 density units tall.
            squareLeft = -ringRadius - ringPaint.getStrokeWidth() * 0.5f;
            squareTop = ringRadius + ringPaint.getStrokeWidth() * 0.5f
                    + borderPaint.getStrokeMiter() * 0.5f + density * 55;
            squareRight = ringRadius + ringPaint.getStrokeWidth() * 0.5f;
            squareBottom = squareTop + density * 50;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Drawn before the translate, so this separator uses plain view coordinates at 65
            // density units from the top.
            canvas.drawLine(0, density * 65, wheelWidth, density * 65, linePaint);

            // Moves the origin to the wheel center, raised 50 pixels; onTouchEvent subtracts the
            // same offset from touch points so both use one coordinate space.
            canvas.translate(wheelWidth / 2, wheelHeight / 2 - 50);
            canvas.drawCircle(0, 0, circleRadius, circlePaint);
            // White filled text with a black stroked copy over it, so OK stays readable on a light
            // pick.
            canvas.drawText("OK", density * -20, density * 12, textPaint);
            canvas.drawText("OK", density * -20, density * 12, textStrokePaint);

            if (inCircle || inCenterHold) {
                // setAlpha changes the paint's color, so the picked color is saved and restored
                // after the highlight outline is drawn.
                int tempColor = circlePaint.getColor();
                circlePaint.setStyle(Paint.Style.STROKE);

                if (inCircle) {
                    // Full-strength outline while the finger is inside the circle, a dimmer one
                    // (alpha 0x90) while it has left after pressing there.
                    circlePaint.setAlpha(0xFF);
                } else if (inCenterHold) {
                    circlePaint.setAlpha(0x90);
                }

                canvas.drawCircle(0, 0, circleRadius + circlePaint.getStrokeWidth(), circlePaint);

                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(tempColor);
            }

            canvas.drawOval(new RectF(-ringRadius, -ringRadius, ringRadius, ringRadius), ringPaint);

            if (followRing) {
                brightnessColors[1] = circlePaint.getColor();
            }

            // Rebuilt on every draw so the bar picks up the current middle stop.
            gradientShader = new LinearGradient(squareLeft, 0, squareRight, 0, brightnessColors,
                    null, Shader.TileMode.MIRROR);
            squarePaint.setShader(gradientShader);
            canvas.drawRect(squareLeft, squareTop, squareRight, squareBottom, squarePaint);

            // Each border line lies half a stroke outside one edge of the bar and runs a stroke
            // past both ends, so the corners close.
            float border = borderPaint.getStrokeWidth() / 2;
            canvas.drawLine(squareLeft - border, squareTop - border * 2, squareLeft - border, squareBottom + border * 2, borderPaint);
            canvas.drawLine(squareLeft - border * 2, squareTop - border, squareRight + border * 2, squareTop - border, borderPaint);
            canvas.drawLine(squareRight + border, squareTop - border * 2, squareRight + border, squareBottom + border * 2, borderPaint);
            canvas.drawLine(squareLeft - border * 2, squareBottom + border, squareRight + border * 2, squareBottom + border, borderPaint);

            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX() - wheelWidth / 2;
            float y = event.getY() - wheelHeight / 2 + 50;
            // The ring counts as hit anywhere across the stroke's width: centerline radius plus or
            // minus half the stroke.
            boolean inRing = isInRing(x, y, ringRadius + ringPaint.getStrokeWidth() / 2,
                    ringRadius - ringPaint.getStrokeWidth() / 2);
            boolean inCircle = isInCircle(x, y, circleRadius);
            boolean inSquare = isInSquare(x, y);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The region touched on ACTION_DOWN owns the gesture.
                    followRing = inRing;
                    wasInSquare = inSquare;
                    this.inCircle = inCircle;
                // The down event falls through here, so the first touch already picks a color and
                // sets the circle state.
                case MotionEvent.ACTION_MOVE:
                    // Leaving the ring during a ring drag freezes the hue but keeps followRing
                    // until release; a drag that began elsewhere never changes the hue.
                    if (followRing && inRing) {
                        // atan2 measures the angle clockwise on screen like the sweep; dividing by
                        // 2π gives −0.5 to 0.5 and negatives wrap up by 1. E.g. a touch straight
                        // below the center: π/2 gives 0.25.
                        float hue = (float) (Math.atan2(y, x) / Math.PI / 2);

                        if (hue < 0) {
                            hue += 1;
                        }

                        circlePaint.setColor(colorAt(ringColors, hue));
                    } else if (wasInSquare && inSquare) {
                        // x relative to the wheel center is also relative to the bar's midpoint,
                        // which brightnessAt relies on.
                        circlePaint.setColor(brightnessAt(brightnessColors, x));
                    }

                    // Inside the circle after pressing there: highlight. Never pressed there: no
                    // highlight. Pressed there but now outside: hold state.
                    if ((this.inCircle && inCircle)
                            || (inCenterHold && inCircle)) {
                        this.inCircle = true;
                        inCenterHold = false;
                    } else if (!this.inCircle && !inCenterHold) {
                        this.inCircle = false;
                        inCenterHold = false;
                    } else {
                        this.inCircle = false;
                        inCenterHold = true;
                    }

                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // A color is chosen only when the press both began and ends inside the circle;
                    // a press that left the circle and came back also qualifies.
                    if (this.inCircle && inCircle && colorListener != null) {
                        colorListener.onColorSelected(circlePaint.getColor());
                        ColorPickerDialog.this.dismiss();
                    }

                    // Every gesture flag is cleared on release, so the next press starts fresh and
                    // the bar stops following the circle's color.
                    if (followRing) {
                        followRing = false;
                    }

                    if (wasInSquare) {
                        wasInSquare = false;
                    }

                    if (this.inCircle) {
                        this.inCircle = false;
                    }

                    if (inCenterHold) {
                        inCenterHold = false;
                    }

                    invalidate();
                    break;
            }

            // Consuming every event keeps move and up events coming to this view.
            return true;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Plain pixel sizes read as UNSPECIFIED measure specs, so the default measurement
            // falls back to the minimum size set in the constructor.
            super.onMeasure(wheelWidth, wheelHeight);
        }

        // Both sides carry a factor of π, so this compares squared distance from the center with
        // squared radii; points exactly on an edge are outside.
        private boolean isInRing(float x, float y, float outerRadius, float innerRadius) {
            double center = Math.PI * (x * x + y * y);
            return center < Math.PI * outerRadius * outerRadius
                    && center > Math.PI * innerRadius * innerRadius;
        }

        private boolean isInCircle(float x, float y, float radius) {
            return Math.PI * (x * x + y * y) < Math.PI * radius * radius;
        }

        // Edges count as inside the bar.
        private boolean isInSquare(float x, float y) {
            return x <= squareRight && x >= squareLeft && y <= squareBottom && y >= squareTop;
        }

        // Piecewise linear blend over evenly spaced stops: position × (count − 1) gives the
        // segment and the fraction. E.g. 7 stops at 0.4: 2.4, so 40% of the way from stop 2 to
        // stop 3; 1 or more clamps to the last stop, so i + 1 stays in range.
        private int colorAt(int[] colors, float position) {
            if (position <= 0) {
                return colors[0];
            } else if (position >= 1) {
                return colors[colors.length - 1];
            } else {
                float p = position * (colors.length - 1);
                int i = (int) p;
                p -= i;

                int c0 = colors[i];
                int c1 = colors[i + 1];
                int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
                int r = lerpChannel(Color.red(c0), Color.red(c1), p);
                int g = lerpChannel(Color.green(c0), Color.green(c1), p);
                int b = lerpChannel(Color.blue(c0), Color.blue(c1), p);

                return Color.argb(a, r, g, b);
            }
        }

        // The left half of the bar blends black into the middle stop and the right half blends the
        // middle stop into white; since left = −right, the ends give black and white. E.g. right
        // 210, x −105: (210 − 105) / 210 = 0.5, halfway from black to the hue.
        private int brightnessAt(int[] colors, float position) {
            int c0, c1;
            float p;

            if (position < 0) {
                c0 = colors[0];
                c1 = colors[1];
                p = (squareRight + position) / squareRight;
            } else {
                c0 = colors[1];
                c1 = colors[2];
                p = position / squareRight;
            }

            int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
            int r = lerpChannel(Color.red(c0), Color.red(c1), p);
            int g = lerpChannel(Color.green(c0), Color.green(c1), p);
            int b = lerpChannel(Color.blue(c0), Color.blue(c1), p);

            return Color.argb(a, r, g, b);
        }

        // Rounds to the nearest integer; e.g. 0 to 255 at t 0.5 gives round(127.5) = 128.
        private int lerpChannel(int a, int b, float t) {
            return Math.round((b - a) * t) + a;
        }
    }

    public interface ColorListener {
        void onColorSelected(int color);
    }
}
