/*
 * Stand-in for the Spotlight library, which no registry serves: only what MainActivity's intro
 * tour calls. Over the activity it dims everything but a circle around the current target's view
 * and shows that target's title and description; a tap moves to the next target, and the overlay
 * removes itself after the last.
 */
package com.takusemba.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.takusemba.spotlight.target.SimpleTarget;

public class Spotlight {

    private static final float DEFAULT_RADIUS = 100f;

    private final Activity activity;
    private SimpleTarget[] targets;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    public void start() {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay is added at once with no fade-in, whereas the Spotlight library animates its
        // overlay in over a set duration.
        decorView.addView(new Overlay(activity), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private class Overlay extends FrameLayout implements View.OnClickListener {

        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path dimPath = new Path();
        private final TextView textView;
        private int index;

        Overlay(Context context) {
            super(context);
            dimPaint.setColor(0xCC000000);
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(48, 48, 48, 48);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            setOnClickListener(this);
            show(0);
        }

        private void show(int index) {
            this.index = index;
            textView.setText(targets[index].getTitle() + "\n" + targets[index].getDescription());
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            SimpleTarget target = targets[index];
            View point = target.getPoint();
            int[] overlayLocation = new int[2];
            int[] pointLocation = new int[2];
            getLocationInWindow(overlayLocation);
            point.getLocationInWindow(pointLocation);
            float centerX = pointLocation[0] - overlayLocation[0] + point.getWidth() / 2f;
            float centerY = pointLocation[1] - overlayLocation[1] + point.getHeight() / 2f;
            float radius = target.getShape() != null ? target.getShape().getRadius() : DEFAULT_RADIUS;

            // Inverse filling dims everything outside the circle.
            dimPath.reset();
            dimPath.setFillType(Path.FillType.INVERSE_WINDING);
            dimPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.drawPath(dimPath, dimPaint);
            super.dispatchDraw(canvas);
        }

        @Override
        public void onClick(View view) {
            if (index + 1 < targets.length)
                show(index + 1);
            else
                ((ViewGroup) getParent()).removeView(this);
        }
    }
}
