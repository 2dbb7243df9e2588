/*
 * Pager adapter over a caller-supplied list of page views, one per entry in remarks.
 * instantiateItem asks DrawableCache for that entry's "image" URL and uses the result as the page
 * image's background. It also attaches a SearchClickListener and adds the page to the pager. The
 * PagerImageCallback handles a drawable that arrives later. currentImage holds the image view of
 * the page set up most recently.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braberel.xbg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    List<View> views = null;

    Context context;

    ArrayList<HashMap<String, String>> remarks;

    private DrawableCache cache;

    ImageView currentImage;

    public ImageViewPagerAdapter(Context context, List<View> views,
            ArrayList<HashMap<String, String>> remarks) {
        this.views = views;
        this.cache = new DrawableCache();
        this.remarks = remarks;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from views, so remarks needs at least as many entries, or remarks.get in
        // instantiateItem goes out of range.
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Drawable drawable = cache.loadDrawable(remarks.get(position)
                .get("image"), new PagerImageCallback(this, position,
                container));
        View view = (View) views.get(position);
        view.setOnClickListener(new SearchClickListener(this, position));
        currentImage = (ImageView) view
                .findViewById(R.id.image_pager_item_home);
        currentImage.setBackgroundDrawable(drawable);
        // Removing the view first keeps addView from throwing when the page is still attached from
        // an earlier instantiation.
        container.removeView(views.get(position));
        container.addView(views.get(position));
        return views.get(position);
    }



}
