/*
 * Caches an inflated list-item view and its child views so an adapter can reuse rows. get() either
 * inflates a new row or recovers the holder stored in a recycled view's tag, updating only its
 * position. getView() finds each child by id once and then serves it from a sparse array. The
 * setter methods return the holder so calls can be chained, and loadImage hands the chosen
 * ImageView to the shared ImageLoader.
 */
package com.braberel.xbg.lessor.imageselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	private final SparseArray<View> views;
	private int position;
	private View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position)
	{
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// get() relies on this tag to find the holder again when the adapter passes the same view
		// back for reuse.
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position)
	{
		if (convertView == null)
		{
			return new ViewHolder(context, parent, layoutId, position);
		}
		// A recycled view keeps its cached children; only the position changes to the row now
		// being bound.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;

		return holder;
	}

	public View getConvertView()
	{
		return convertView;
	}

	public <T extends View> T getView(int viewId)
	{
		View view = views.get(viewId);
		if (view == null)
		{
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// where the caller assigns the result.
		return (T) view;
	}

	public ViewHolder setText2(int viewId, String content)
	{
		TextView textView = getView(viewId);
		textView.setText(content);
		return this;
	}

	public ViewHolder setImageResource2(int viewId, int resId)
	{
		ImageView imageView = getView(viewId);
		imageView.setImageResource(resId);
		return this;
	}

	public ViewHolder setImageBitmap2(int viewId, Bitmap bm)
	{
		ImageView imageView = getView(viewId);
		imageView.setImageBitmap(bm);
		return this;
	}

	public ViewHolder loadImage(int viewId, String name)
	{
		ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		imageLoader.loadImage(name, (ImageView) getView(viewId));
		return this;
	}

	public int getPosition()
	{
		return position;
	}
}
