// Stand-in for the ShowCaseCard library's ViewPosition, which no registry serves:
// names the view whose centre the showcase circle surrounds.
package ru.dimorinny.showcasecard.position;

import android.view.View;

public class ViewPosition {
    private final View view;

    public ViewPosition(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
