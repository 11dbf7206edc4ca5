/*
 * Feeds a grid with one square ImageView per drawable id in the list. getView rebinds a reused
 * view to the new position's image instead of building another. setImages swaps in a new list and
 * calls notifyDataSetChanged so the grid asks again for the count and the views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** A grid of sticker images, given as drawable ids. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private List<Integer> images;

    public StickerAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    void setImages(List<Integer> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public int getCount() {
        return images.size();
    }

    public Object getItem(int position) {
        return images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            // 56 dp in pixels: at density 2.0 each cell is 112 by 112. Only newly built views
            // compute it; reused views keep the size they were given.
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        image.setImageResource(images.get(position));
        return image;
    }
}
