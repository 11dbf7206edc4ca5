package unnamed;

/** An emoji sticker: its drawable. */
public class EmojiItem {
    /**
     * A drawable resource id; from getEmojiGroup it is never 0.
     */
    private final int image;

    public EmojiItem(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
