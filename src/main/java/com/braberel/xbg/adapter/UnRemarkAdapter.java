/*
 * Sticky-header list adapter for items still awaiting a remark. Each row shows a title from
 * "remark_title" and a thumbnail from "img_url". An empty URL shows a bundled default drawable.
 * Any other URL goes to Universal Image Loader with a listener that fades an image in only the
 * first time its URL completes. Every row shares one header id, and the header view is inflated
 * anew on each request.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UnRemarkAdapter extends BaseAdapter implements StickyListHeadersAdapter
{
    
    private ImageLoadingListener  loadingListener = new FadeInLoadingListener();
    
    private Context               context;
    
    private LayoutInflater        inflater;
    
    private ArrayList< HashMap< String, String> > remarks;
    
    private ImageLoader           imageLoader;
    private DisplayImageOptions   options;
    
    public UnRemarkAdapter( final Context context, final ImageLoader imageLoader, final DisplayImageOptions options,
            final ArrayList< HashMap< String, String> > remarks )
    {
        super();
        this.context = context;
        this.remarks = remarks;
        this.inflater = LayoutInflater.from( context );
        this.imageLoader = imageLoader;
        this.options = options;
    }
    
    @Override
    public int getCount()
    {
        return remarks.size();
    }

    @Override
    public Object getItem( final int position )
    {
        return remarks.get( position );
    }

    @Override
    public long getItemId( final int position )
    {
        return 0;
    }

    @Override
    public View getView( final int position, View convertView, final ViewGroup parent )
    {
        UnRemarkHolder holder = null;
        if ( convertView == null )
        {
            // A holder kept in the tag means the two child views are found only once per inflated
            // row.
            convertView = inflater.inflate( R.layout.remark_un_adapter, null );
            holder = new UnRemarkHolder();
            holder.image = ( ImageView ) convertView.findViewById( R.id.img_remark_un_adapter );
            holder.title = ( TextView ) convertView.findViewById( R.id.tv_remark_un_adapter_title );
            convertView.setTag( holder );
        }
        else
        {
            holder = ( UnRemarkHolder ) convertView.getTag();
        }
        if ( remarks != null && remarks.size() > 0 )
        {
            final HashMap< String, String> map = remarks.get( position );
            holder.title.setText( map.get( "remark_title" ) );
            final String imgUrl = map.get( "img_url" );
            // An empty or missing URL skips the loader and shows the default thumbnail in place of
            // a network image.
            if ( TextUtils.isEmpty( imgUrl ) )
            {
                holder.image.setImageDrawable( context.getResources().getDrawable( R.drawable.img_default_min ) );
            }
            else
            {
                imageLoader.displayImage( imgUrl, holder.image, options, loadingListener );
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView( final int position, View convertView, final ViewGroup parent )
    {
        // convertView is ignored, so a new header is inflated every time.
        convertView = inflater.inflate( R.layout.order_list_header, null );
        return convertView;
    }
    
    @Override
    public long getHeaderId( final int position )
    {
        // One id for every position puts all rows under a single header.
        return 0x1234;
    }
    
    /**
     * Tracks URLs that have finished loading once. The 500 ms fade runs only on a URL's first
     * successful completion, so rows scrolled back into view appear without animating again.
     */
    private class FadeInLoadingListener extends SimpleImageLoadingListener
    {
        
        List< String> loadedUrls = Collections.synchronizedList( new LinkedList< String>() );
        
        @Override
        public void onLoadingComplete( final String imageUri, final View view, final Bitmap loadedImage )
        {
            // A load that gives no bitmap neither fades nor is recorded, so a later successful
            // load of that URL still fades in.
            if ( loadedImage != null )
            {
                final ImageView imageView = ( ImageView ) view;
                final boolean firstDisplay = !loadedUrls.contains( imageUri );
                if ( firstDisplay )
                {
                    FadeInBitmapDisplayer.animate( imageView, 500 );
                    loadedUrls.add( imageUri );
                }
            }
        }

    }
    
    /**
     * Holds one row's thumbnail and title views.
     */
    private final class UnRemarkHolder
    {
        private ImageView image;
        private TextView  title;
    }

}
