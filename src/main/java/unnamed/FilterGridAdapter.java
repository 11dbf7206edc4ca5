/*
 * Backs a grid with one list of FilterInfo. Each cell shows its filter's icon and name, and an
 * item's id is its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lanrotix.hdcamera.R;

/** A page of the filter pager: each filter's icon and name. */
public class FilterGridAdapter extends BaseAdapter {
    private final List<FilterInfo> filters;
    private final Context context;

    public FilterGridAdapter(List<FilterInfo> filters, Context context) {
        this.filters = filters;
        this.context = context;
    }

    public int getCount() {
        return filters.size();
    }

    public Object getItem(int position) {
        return filters.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both fields are set on every call so the row never keeps
        // the previous filter's icon or name.
        if (convertView == null) {
            // Passing parent with false takes the parent's layout params without attaching; the
            // grid adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        }
        FilterInfo filter = filters.get(position);
        ((ImageView) convertView.findViewById(R.id.img_filter)).setImageResource(filter.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_filter_name)).setText(filter.getName());
        return convertView;
    }
}
