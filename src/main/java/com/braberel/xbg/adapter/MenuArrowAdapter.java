/*
 * List adapter for a menu whose rows show a MenuItem label. Only the selected row gets the
 * highlight text color and a right-hand arrow. setSelectedPosition just stores the index that
 * getView compares against and does not refresh the list, so the caller has to trigger a redraw.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.widget.ganded.MenuItem;

import java.util.ArrayList;

public class MenuArrowAdapter extends BaseAdapter
{
    
    private ArrayList< MenuItem > items;
    
    private LayoutInflater        inflater;

    /**
     * -1 matches no row, so at first every row has the normal color and no arrow.
     */
    private int                   selectedPosition = -1;      // 选中的位置

    private Context               context;
    
    public MenuArrowAdapter( final Context context, final ArrayList< MenuItem > items )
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
        MenuArrowHolder holder;
        if ( convertView == null )
        {
            // Uses the same row layout as the other menu adapters, and also looks up the arrow
            // image in it.
            convertView = inflater.inflate( R.layout.search_menu_first, null );
            holder = new MenuArrowHolder();
            holder.label = ( TextView ) convertView.findViewById( R.id.tv_menu_first );
            holder.arrow = ( ImageView ) convertView.findViewById( R.id.img_menu_drawable_right );

            convertView.setTag( holder );
        }
        else
        {
            holder = ( MenuArrowHolder ) convertView.getTag();
        }
        // Each branch sets both the color and the arrow visibility, since a reused row keeps
        // whatever state its previous position left.
        if ( position == selectedPosition )
        {
            holder.label.setTextColor( context.getResources().getColor( R.color.login_text_color ) );
            holder.arrow.setVisibility( View.VISIBLE );
        }
        else
        {
            holder.label.setTextColor( context.getResources().getColor( R.color.text_color ) );
            // GONE rather than INVISIBLE, so the arrow takes no space on unselected rows.
            holder.arrow.setVisibility( View.GONE );
        }
        holder.label.setText( items.get( position ).getLabel() );
        return convertView;
    }

    public void setSelectedPosition( final int selectedPosition )
    {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Caches one row's label and arrow views, so reused rows skip the lookups.
     */
    public class MenuArrowHolder
    {
        @SuppressWarnings( "all" )
        private TextView label;  //标签名
        private ImageView arrow;
    }

}
