package lanrotix.hdcamera.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The camera screen's second surface, for video. */
public class AudioSurfaceView extends SurfaceView {

    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from a layout.
     */
    public AudioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
