/*
 * Loads the saved photos once, in onCreate, and pages through them with a ViewPager whose adapter
 * and edit button share the images list. Each page is a new ImageView holding the decoded file; it
 * is added to the pager and removed when the pager drops it. The edit button sends the path of the
 * page in view to ShowPhotoActivity. Photos saved later do not appear until the screen is created
 * again.
 */
package lanrotix.hdcamera.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import lanrotix.hdcamera.R;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ImageItem;

/** Slides through the saved photos, newest first; edit opens the shown one in the photo editor. */
public class ScreenSlideImageActivity extends BaseActivity {
    private ViewPager pager;
    private List<ImageItem> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        // Filled before the adapter is set, because the pager calls getCount as soon as it has an
        // adapter.
        images = AppUtils.getSavedImages(this);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return images.size();
            }

            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
                viewGroup.removeView((View) obj);
            }

            public Object instantiateItem(ViewGroup viewGroup, int position) {
                ImageView image = new ImageView(ScreenSlideImageActivity.this);
                // Decodes the whole file at full size for each page built. An unreadable file
                // gives a null bitmap and an empty page.
                image.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
                viewGroup.addView(image);
                return image;
            }
        });
        findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With no photos, getCurrentItem is 0 and images.get(0) would throw, so the click
                // does nothing.
                if (images.isEmpty()) {
                    return;
                }
                Intent edit = new Intent(ScreenSlideImageActivity.this, ShowPhotoActivity.class);
                edit.putExtra("fromCameraOS9", true);
                edit.putExtra("pathImageEdit", images.get(pager.getCurrentItem()).getPath());
                startActivity(edit);
            }
        });
    }
}
