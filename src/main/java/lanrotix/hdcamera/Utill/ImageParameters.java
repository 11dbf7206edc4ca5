package lanrotix.hdcamera.Utill;

/** How the preview stands: the screen's orientation and the angles the camera is shown at. */
public class ImageParameters {
    public boolean isPortrait;
    public int displayOrientation;
    public int layoutOrientation;

    /**
     * Returns an independent copy, since every field is a primitive.
     */
    public ImageParameters copy() {
        ImageParameters copy = new ImageParameters();
        copy.isPortrait = isPortrait;
        copy.displayOrientation = displayOrientation;
        copy.layoutOrientation = layoutOrientation;
        return copy;
    }
}
