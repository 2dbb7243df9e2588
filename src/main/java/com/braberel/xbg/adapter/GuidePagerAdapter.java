/*
 * Pager adapter for a fixed series of image pages. loadImages must run before the pager can show
 * anything. It inflates one page per drawable resource, keeps the pages in an array, shows the
 * enter button on the last page and notifies the pager. instantiateItem and destroyItem then only
 * attach and detach those prebuilt views, each view being its own page key.
 */
package com.braberel.xbg.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braberel.xbg.R;

public class GuidePagerAdapter extends PagerAdapter {

    private ViewPager viewPager;

    private View[] pageViews;

    public GuidePagerAdapter(ViewPager viewPager) {
        super();
        this.viewPager = viewPager;
    }

    public void loadImages(int[] images) {
        pageViews = new View[images.length];
        int i = 0;
        LayoutInflater inflater = LayoutInflater.from(viewPager.getContext());
        for (int imageRes : images) {
            View pageView = createPageView(inflater, viewPager, imageRes);
            // i is advanced here, so with three images it reaches 3 only after the third page is
            // stored, and the check below matches that page alone.
            pageViews[i++] = pageView;
            // only the last page shows the enter button
            if (i == images.length) {
                ImageView imageView = (ImageView) pageView.findViewById(R.id.btn_enter);
                imageView.setVisibility(View.VISIBLE);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 before loadImages has run, so the pager never reads the still-null array.
        return (pageViews != null && pageViews.length != 0) ? pageViews.length : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews[position]);
        return pageViews[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private View createPageView(LayoutInflater inflater, ViewPager parent, int drawableId) {
        // Passing the pager as parent without attaching gives the page the layout params it needs,
        // while instantiateItem does the actual attach.
        View view = inflater.inflate(R.layout.image_item, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_android);
        imageView.setImageResource(drawableId);
        return view;
    }

}
