// Stand-in for the Alerter library, which no registry serves: show() lays a coloured banner
// (title + text) over the top of the activity's window content and removes it after 3 seconds.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {
    private static final long DURATION_MS = 3000;
    private static View currentBanner;

    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int backgroundColor = Color.parseColor("#FF9800");

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the activity, while the library's create first removes any alert already on
     * screen; here a second show stacks another banner, and currentBanner tracks only the newest.
     */
    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    /** True while a banner shown by any Alerter is on screen. */
    public static boolean isShowing() {
        return currentBanner != null;
    }

    public Alerter setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public Alerter setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public Alerter setBackgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public void show() {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundColor(backgroundColor);
        banner.setPadding(pad, pad + (int) (24 * density), pad, pad);
        // Tapping the banner only swallows the touch, whereas the library's alert slides in and
        // out and hides itself when tapped.
        banner.setClickable(true);

        TextView titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        banner.addView(titleView);

        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        banner.addView(textView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        decor.addView(banner, params);
        currentBanner = banner;

        final View shown = banner;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(shown);
                if (currentBanner == shown) {
                    currentBanner = null;
                }
            }
        }, DURATION_MS);
    }
}
