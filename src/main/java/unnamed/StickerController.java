package unnamed;

/** What the photo editor's stickers tell their screen. */
public class StickerController {

    /**
     * Called on every touch-down on a sticker, before it is known whether the touch is a drag or a
     * tap.
     */
    public interface StickerListener {
        /** A sticker was touched: the other stickers hide their border and remove control. */
        void onHideControls();
    }
}
