/*
 * Fades in the detail screen's title bar as the touched view scrolls past the pager. Below the
 * pager height minus the title height the bar is transparent. Over the next 100 pixels its alpha
 * follows the scroll, and beyond that it is opaque with the normal title colour and back button.
 * The first ACTION_UP also registers a scroll listener that replays a synthetic move on each
 * scroll change, so the bar keeps updating during flings. Returning false leaves the touch to the
 * view.
 */
package com.braberel.xbg.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.braberel.xbg.R;

/**
 * 滚动监听
 */
class SearchDetailScrollListener implements View.OnTouchListener {

    final SearchDetailActivity activity;

    /**
     * Created on the first ACTION_UP and kept, so only one scroll observer is ever added per
     * listener.
     */
    private ViewTreeObserver.OnScrollChangedListener flingListener;

    SearchDetailScrollListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // marginHeight is where the fade starts; for example, a 600-pixel pager and a 100-pixel
        // title give 500, and change is then 600.
        int marginHeight = activity.viewPager.getHeight() - activity.titleLayout.getHeight();

        int change = marginHeight + 100;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (flingListener == null) {
                    final View view = v;
                    flingListener = new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            // Only v.getScrollY() is read on the move path, so an event with zero
                            // time and coordinates is enough; it is recycled after use.
                            MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
                            onTouch(view, move);
                            move.recycle();
                        }
                    };
                    v.getViewTreeObserver().addOnScrollChangedListener(flingListener);
                }
                break;
            // ACTION_MOVE updates the bar; after the first ACTION_UP, scrolling that continues after
            // the finger lifts updates it too.
            case MotionEvent.ACTION_MOVE:
                int scrollY = v.getScrollY();
                // A scrollY exactly equal to marginHeight or to change matches no branch, and the
                // bar keeps its previous look.
                if (scrollY < marginHeight) {
                    activity.titleLayout.getBackground().setAlpha(0);
                    activity.titleLine.getBackground().setAlpha(0);
                    activity.titleText.setTextColor(activity.getResources().getColor(R.color.transparent));
                    activity.leftButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.default_btn_ttile_left));
                } else if (scrollY > marginHeight && scrollY < change) {
                    // The alpha is scrollY - marginHeight, which runs 1 to 99 inside the band; for
                    // example, scrollY 550 with marginHeight 500 gives 50 out of 255.
                    activity.titleLayout.getBackground().setAlpha(scrollY - marginHeight);
                    activity.titleLine.getBackground().setAlpha(scrollY - marginHeight);
                    activity.leftButton.getBackground().setAlpha(scrollY - marginHeight);
                    activity.titleText.setTextColor(Color.argb(scrollY - marginHeight, 51, 51, 51));
                } else if (scrollY > change) {
                    activity.titleLayout.getBackground().setAlpha(255);
                    activity.titleLine.getBackground().setAlpha(255);
                    activity.leftButton.getBackground().setAlpha(255);
                    activity.leftButton.setBackgroundResource(R.drawable.select_btn_title_left);
                    activity.titleText.setTextColor(activity.getResources().getColor(R.color.title_color));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return false;
    }
}
