// Stand-in for the ViewTooltip library, which no registry serves: show() puts a small
// rounded text bubble next to a view in the activity's window, close() takes it away.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ViewTooltip {
    public enum Position { TOP }

    private final Activity activity;
    private final View anchor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoHide;
    private long duration;
    private int corner;
    private String text;

    private TextView tip;
    private ViewGroup decor;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    /** Corner radius of the bubble, in pixels. */
    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    public ViewTooltip position(Position position) {
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        close();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(corner);

        tip = new TextView(activity);
        tip.setText(text);
        tip.setTextColor(Color.WHITE);
        tip.setPadding(pad, pad, pad, pad);
        tip.setBackground(background);
        tip.setVisibility(View.INVISIBLE);
        decor.addView(tip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The anchor may only become visible or move after show(), so the bubble is placed again
        // after every layout pass while it is up.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                place();
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if (autoHide) {
            handler.postDelayed(hideRunnable, duration);
        }
    }

    public void close() {
        handler.removeCallbacks(hideRunnable);
        if (tip != null) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decor.removeView(tip);
            tip = null;
            layoutListener = null;
        }
    }

    private void place() {
        if (tip == null) {
            return;
        }
        if (!anchor.isShown() || anchor.getWidth() == 0) {
            tip.setVisibility(View.INVISIBLE);
            return;
        }
        int gap = (int) (4 * activity.getResources().getDisplayMetrics().density);
        int[] a = new int[2];
        anchor.getLocationInWindow(a);
        int w = tip.getWidth();
        int h = tip.getHeight();
        // TOP is the one position the app uses: centred above the anchor.
        int x = a[0] + (anchor.getWidth() - w) / 2;
        int y = a[1] - h - gap;
        x = Math.max(0, Math.min(x, decor.getWidth() - w));
        y = Math.max(0, y);
        // Margins count from inside the decor view's padding; x and y are window coordinates.
        x -= decor.getPaddingLeft();
        y -= decor.getPaddingTop();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tip.getLayoutParams();
        if (lp.leftMargin != x || lp.topMargin != y) {
            lp.leftMargin = x;
            lp.topMargin = y;
            tip.setLayoutParams(lp);
        }
        tip.setVisibility(View.VISIBLE);
    }
}
