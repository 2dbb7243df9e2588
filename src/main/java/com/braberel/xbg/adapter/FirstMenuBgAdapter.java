/*
 * List adapter for a one-level menu that shows each MenuItem label in a recycled row and marks one
 * row by background color. setSelectedPosition only stores the index that getView compares
 * against. The setter refreshes nothing itself, so the list shows the change only after the caller
 * notifies the adapter or the list redraws.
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

public class FirstMenuBgAdapter extends BaseAdapter
{
    
    private ArrayList< MenuItem > items;
    
    private LayoutInflater       inflater;

    /**
     * Starts at -1, which no row index equals, so no row is highlighted until a position is set.
     */
    private int                  selectedPosition = -1;      // 选中的位置

    private Context              context;
    
    public FirstMenuBgAdapter( final Context context, final ArrayList< MenuItem > items )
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
        FirstMenuHolder holder;
        // A new row is inflated only when the list offers none to reuse; the holder kept in the
        // tag lets reused rows skip findViewById.
        if ( convertView == null )
        {
            convertView = inflater.inflate( R.layout.search_menu_first, null );
            holder = new FirstMenuHolder();
            holder.label = ( TextView ) convertView.findViewById( R.id.tv_menu_first );

            convertView.setTag( holder );
        }
        else
        {
            holder = ( FirstMenuHolder ) convertView.getTag();
        }
        // Both branches set a color because a recycled row may still carry the highlight of the
        // row it showed before.
        if ( position == selectedPosition )
        {
            holder.label.setBackgroundColor( context.getResources().getColor( R.color.menu_second_bg ) );

        }
        else
        {
            holder.label.setBackgroundColor( context.getResources().getColor( R.color.menu_first_bg ) );

        }
        holder.label.setText( items.get( position ).getLabel() );
        return convertView;
    }
    
    public void setSelectedPosition( final int selectedPosition )
    {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Keeps the label view of one row so it is looked up once per inflated row.
     */
    public class FirstMenuHolder
    {
        private TextView label;
    }
}
