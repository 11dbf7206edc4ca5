package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The camera's emoji grid: a sticker grid of the emoji group it is given. */
public class EmojiListAdapter extends StickerAdapter {

    public EmojiListAdapter(Context context, List<EmojiItem> items) {
        // setItems fills the grid with the items' drawable ids in the same order.
        super(context, new ArrayList<Integer>());
        setItems(items);
    }

    public void setItems(List<EmojiItem> items) {
        List<Integer> images = new ArrayList<>();
        for (EmojiItem item : items) {
            images.add(item.getImage());
        }
        setImages(images);
    }
}
