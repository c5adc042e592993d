/*
 * Backs a list view with a list of strings, drawing each entry as one text row and letting callers
 * move an entry to a new position, after which the view is refreshed. The adapter keeps the
 * caller's list rather than a copy, so moves made through change() show up in getData() and in the
 * caller's own list.
 */
package com.obdatix.Tool.UI;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.Tool.R;

import java.util.List;

public class DragAdapter extends BaseAdapter
{
    private List<String> data;
    private Context context;
    public DragAdapter(Context context, List<String> data)
	{
        this.context = context;
        this.data = data;
    }
    @Override
    public int getCount()
	{
        return data.size() ;
    }
	@Override
	public Object getItem(int position)
	{
		return null;
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
    public List<String>getData()
	{
        return data;
    }

    /**
     * The to index applies to the list after removal.
     */
    public void change(int from, int to)
	{
        // Removing first shifts later entries down, so moving 1 to 3 in [a,b,c,d] gives [a,c,d,b];
        // to may be at most the size after removal or add throws IndexOutOfBoundsException.
        String last = data.remove(from);
        data.add(to,last);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
        // A recycled row is reused as it is, and a new one is inflated only when none is passed
        // in.
        if(convertView ==null)
		{
            convertView = View.inflate(context, R.drawable.i,null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.at);
        title.setText(data.get(position));
        return convertView;
    }

}
