package unnamed;

/** Where the app keeps its photos: this folder on external storage. */
public class AppStorageConfig {
    /**
     * Both the photo list and saving build their path from this, so changing it moves where photos
     * are saved and where they are listed.
     */
    public static String folderName = "HDCamera";
}
