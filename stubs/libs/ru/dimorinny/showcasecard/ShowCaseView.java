// Stand-in for the ShowCaseCard library, which no registry serves: an overlay over the window
// that dims everything except a circle around one view, shows a hint text, and goes away on a tap.
package ru.dimorinny.showcasecard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.dimorinny.showcasecard.position.ViewPosition;
import ru.dimorinny.showcasecard.radius.Radius;

public class ShowCaseView extends FrameLayout {
    private final View target;
    private final float radius;
    private final TextView content;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float centerX;
    private float centerY;
    private boolean hasCenter;
    private ViewGroup decor;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    place();
                }
            };

    private ShowCaseView(Context context, View target, float radius, String text) {
        super(context);
        this.target = target;
        this.radius = radius;
        setWillNotDraw(false);
        setClickable(true);
        dimPaint.setColor(Color.parseColor("#CC000000"));
        path.setFillType(Path.FillType.EVEN_ODD);

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content = new TextView(context);
        content.setText(text);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Only a fragment is accepted here, while the library also offers show(Activity) and puts the
     * hint in a card rather than plain white text on the dim layer.
     */
    public void show(Fragment fragment) {
        decor = (ViewGroup) fragment.requireActivity().getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void hide() {
        if (decor != null) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decor.removeView(this);
            decor = null;
        }
    }

    /** Follows the target after each layout pass: circle centre, and the text above or below it. */
    private void place() {
        if (target == null || target.getWidth() == 0 || !target.isShown()) {
            hasCenter = false;
            invalidate();
            return;
        }
        int[] t = new int[2];
        int[] me = new int[2];
        target.getLocationInWindow(t);
        getLocationInWindow(me);
        centerX = t[0] - me[0] + target.getWidth() / 2f;
        centerY = t[1] - me[1] + target.getHeight() / 2f;
        hasCenter = true;

        int top;
        if (centerY < getHeight() / 2f) {
            top = (int) (centerY + radius);
        } else {
            top = (int) (centerY - radius) - content.getHeight();
        }
        top = Math.max(0, Math.min(top, getHeight() - content.getHeight()));
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        if (lp.topMargin != top) {
            lp.topMargin = top;
            content.setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (hasCenter) {
            path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, dimPaint);
    }

    public static class Builder {
        private final Context context;
        private View target;
        private float radius;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withTypedPosition(ViewPosition position) {
            this.target = position.getView();
            return this;
        }

        public Builder withTypedRadius(Radius radius) {
            this.radius = radius.getRadius();
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public ShowCaseView build() {
            return new ShowCaseView(context, target, radius, content);
        }
    }
}
