/*
 * Displays ShowPhotoActivity.sharedBitmap and, on the share button, sends the file at
 * ShowPhotoActivity.savedImagePath through a chooser. Both static fields must be set before this
 * screen starts.
 */
package lanrotix.hdcamera.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import lanrotix.hdcamera.R;
import unnamed.BaseActivity;

/** Shows the photo the editor just saved and shares its file. */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(ShowPhotoActivity.sharedBitmap);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // The stream is a file Uri built from the saved path and typed as JPEG.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ShowPhotoActivity.savedImagePath)));
                // createChooser makes the system show the app list every time, titled with the
                // share string.
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
