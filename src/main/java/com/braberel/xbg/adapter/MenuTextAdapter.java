/*
 * List adapter for a text-only menu. Each row shows a MenuItem label, and the row at the stored
 * selected position gets the highlight text color while every other row gets the normal one.
 * setSelectedPosition takes effect only on later getView calls, because nothing here tells the
 * list to redraw.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.widget.ganded.MenuItem;

import java.util.ArrayList;

/**
 * 菜单适配
 * <p>
 * File：MenuTextAdapter
 * </p>
 */
public class MenuTextAdapter extends BaseAdapter
{
    
    private ArrayList< MenuItem > items;
    
    private LayoutInflater        inflater;

    /**
     * -1 means no selection, because no row index equals it.
     */
    private int                   selectedPosition = -1;     // 选中的位置

    private Context               context;
    
    public MenuTextAdapter( final Context context, final ArrayList< MenuItem > items )
    {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from( context );
        this.items = items;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem( final int position )
    {
        return items.get( position );
    }

    @Override
    public long getItemId( final int position )
    {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, final ViewGroup parent )
    {
        MenuTextHolder holder;
        // A new row inflates the shared menu layout; a recycled row brings back its holder from
        // the tag.
        if ( convertView == null )
        {
            convertView = inflater.inflate( R.layout.search_menu_first, null );
            holder = new MenuTextHolder();
            holder.label = ( TextView ) convertView.findViewById( R.id.tv_menu_first );

            convertView.setTag( holder );
        }
        else
        {
            holder = ( MenuTextHolder ) convertView.getTag();
        }
        // Both colors are set explicitly so that a recycled row that was selected is reset to
        // normal.
        if ( position == selectedPosition )
        {
            holder.label.setTextColor( context.getResources().getColor( R.color.login_text_color ) );
        }
        else
        {
            holder.label.setTextColor( context.getResources().getColor( R.color.text_color ) );
        }
        holder.label.setText( items.get( position ).getLabel() );
        return convertView;
    }

    public void setSelectedPosition( final int selectedPosition )
    {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Holds the label view of one row so it is found once per inflated row.
     */
    private class MenuTextHolder
    {
        @SuppressWarnings( "all" )
        private TextView label;
    }

}
