/*
 * Drives the camera screen's filter pager and emoji sticker panel in Robolectric. The tests pick
 * grid items in the pager, then read the filter held by the GPUImage renderer through the
 * activity's private gpuImage field, and the save_with_filter flag in the "HDcamera" preferences.
 * Other tests check that swipes swap the pager's pages and reopen the camera, and that emoji picks
 * land on the sticker layer.
 */
package lanrotix.hdcamera;

import static lanrotix.hdcamera.Helpers.camera;
import static lanrotix.hdcamera.Helpers.clickView;
import static lanrotix.hdcamera.Helpers.idleFor;
import static lanrotix.hdcamera.Helpers.startCamera;
import static lanrotix.hdcamera.Helpers.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import lanrotix.hdcamera.Activity.CameraActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilterAndStickerTest {

    /** Picks the filter at index on the given page of the filter pager. */
    static void pick(CameraActivity activity, int page, int index) {
        // ViewPager keeps neighbouring pages as children too, so after jumping without animation
        // and idling 100 ms for layout, the page on screen is the child whose left edge equals the
        // pager's scroll offset. If no child matches, the helper throws.
        ViewPager pager = activity.findViewById(R.id.pagerFilter);
        pager.setCurrentItem(page, false);
        idleFor(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (grid.getLeft() == pager.getScrollX()) {
                grid.performItemClick(null, index, index);
                return;
            }
        }
        throw new AssertionError("page " + page + " not shown");
    }

    static GPUImageFilter rendererFilter(CameraActivity activity) {
        return ((GPUImage) ReflectionHelpers.getField(activity, "gpuImage")).getFilter();
    }

    static boolean savesWithFilter(CameraActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("HDcamera", 0);
        // Reads false when the key has never been written.
        return prefs.getBoolean("save_with_filter", false);
    }

    @Test
    public void aPickedFilterGoesToTheRendererAndClosesThePager() {
        CameraActivity activity = startCamera();
        clickView(activity, R.id.imgFilter);
        idleFor(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPagerFilter).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_Camera).getVisibility());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pagerFilter)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.circle_indicator).isShown());
        // Item 1 on page 0 gives a contrast filter, closes the pager, brings the shutter back and
        // turns on saving with the filter.
        pick(activity, 0, 1);
        GPUImageFilter soft = rendererFilter(activity);
        assertTrue(soft instanceof GPUImageContrastFilter);
        assertEquals(View.GONE, activity.findViewById(R.id.llPagerFilter).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_Camera).getVisibility());
        assertTrue(savesWithFilter(activity));
        // Punch, on the third page, is a contrast filter too: the first one stays.
        clickView(activity, R.id.imgFilter);
        pick(activity, 2, 2);
        assertSame(soft, rendererFilter(activity));
        // Item 0 on page 1 replaces it with a filter of another class.
        pick(activity, 1, 0);
        assertNotEquals(GPUImageContrastFilter.class, rendererFilter(activity).getClass());
    }

    @Test
    public void swipesSwapTheColourEffectPageAndTheThreePhotoPages() {
        CameraActivity activity = startCamera();
        ViewPager pager = activity.findViewById(R.id.pagerFilter);
        // With 170 as the second argument the adapter still has three pages; with 190 it drops to
        // a single page.
        swipe(activity, 100, 170);
        assertEquals(3, pager.getAdapter().getCount());
        swipe(activity, 100, 190);
        assertEquals(1, pager.getAdapter().getCount());
        clickView(activity, R.id.imgFilter);
        // Item 3 on the single page turns off saving with the filter.
        pick(activity, 0, 3);
        assertFalse(savesWithFilter(activity));
        Camera before = camera(activity);
        // This swipe restores the three pages and opens a new camera: the old one is released and
        // the new one is previewing.
        swipe(activity, 250, 100);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotEquals(before, camera(activity));
        assertTrue(((ShadowCamera) Shadow.extract(before)).isReleased());
        assertTrue(((ShadowCamera) Shadow.extract(camera(activity))).isPreviewing());
    }

    @Test
    public void emojiPanelSlidesInAndOutAndAPickLandsOnTheStickerLayer() {
        CameraActivity activity = startCamera();
        View panel = activity.findViewById(R.id.rltEmoji);
        clickView(activity, R.id.imgAddSticker);
        idleFor(100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seekbarZoom).getVisibility());
        ViewPager pager = activity.findViewById(R.id.vpEmoji);
        // The panel has six pages, and opening it hides the zoom bar.
        assertEquals(6, pager.getAdapter().getCount());
        GridView grid = (GridView) pager.getChildAt(0);
        Object first = grid.getAdapter().getItem(0);
        pager.setCurrentItem(2);
        // The same grid object's first item changes once page 2 is current, so the grid's contents
        // follow the selected page.
        assertNotEquals(first, grid.getAdapter().getItem(0));
        // Picking item 1 adds one view to rltSticker and sets the activity's private stickersShown
        // flag; pressing imgAddSticker again hides the panel.
        grid.performItemClick(null, 1, 1);
        RelativeLayout layer = activity.findViewById(R.id.rltSticker);
        assertEquals(1, layer.getChildCount());
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "stickersShown"));
        clickView(activity, R.id.imgAddSticker);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
