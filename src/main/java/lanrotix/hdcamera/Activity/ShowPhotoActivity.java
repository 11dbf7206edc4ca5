/*
 * Shows a photo decoded from a file path given in the launching intent and lets the user edit it
 * inside one frame: rotate it in quarter turns, apply one of 22 filter effects or the original
 * look, drop picture stickers from four sets or a text sticker, and tune a vignette with two seek
 * bars. Each sticker is added as a child view of the image frame, and its random id is kept in a
 * list so that every sticker's handles can be hidden before rotating, switching panels or
 * capturing. Saving draws the whole frame into a bitmap, trims transparent edges, writes it as a
 * JPEG under external storage and then opens the share screen, waiting for the storage permission
 * first when it is missing. The captured bitmap and the saved path are kept in public static
 * fields. On each resume an interstitial ad is loaded and shown after three seconds, until one has
 * been dismissed.
 */
package lanrotix.hdcamera.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import lanrotix.hdcamera.R;
import lanrotix.hdcamera.TextSticker.TextActivity;
import lanrotix.hdcamera.Vignette.ImageViewVignette;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.AppStorageConfig;
import unnamed.BaseActivity;
import unnamed.FilterEffects;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.StickerAdapter;
import unnamed.StickerController;
import unnamed.StickerImageView;

/**
 * Acts as the click listener for every button bound with setOnClickListener(this) and as the
 * progress listener for both vignette seek bars, so onClick and onProgressChanged tell their
 * sources apart by view id.
 */
public class ShowPhotoActivity extends BaseActivity implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Shows currentBitmap and is the view that the filter effects are applied to.
     */
    private ImageView mainImageView;
    /**
     * Starts with the same bitmap as the main view; the two seek bars change its vignette, and the
     * vgBack button hides it again.
     */
    private ImageViewVignette vignetteImageView;

    private FrameLayout imageFrame;
    private boolean isFromCamera;
    private Intent intent;

    private ImageView rotateButton, effectButton, stickerButton, stickerBackButton;
    private HorizontalScrollView effectScroll;
    /**
     * Degrees handed to rotateBitmap; the rotate click sets it to 90 each time, so every click
     * turns the current bitmap a further quarter turn from where it already is.
     */
    private int rotation = 0;
    private GridView stickerGrid;

    private LinearLayout mainStickerLayout,stickerPanel;
    /**
     * The bitmap being edited. It starts as the file decoded in onCreate and is replaced by each
     * rotation and by the capture taken on vgBack.
     */
    private Bitmap currentBitmap;
    /**
     * Filled from the pathImageEdit extra only when the intent carries fromCameraOS9 set to true.
     */
    private String editImagePath = "";

    private DiscreteSeekBar vignetteIntensitySeekBar, vignetteFeatherSeekBar;

    private ImageView textButton;

    private ImageView stickerType1Button,stickerType2Button,stickerType3Button,stickerType4Button,stickerType5Button,stickerType6Button,stickerType7Button,stickerType8Button;
    /**
     * Drawable id of the sticker most recently picked from a grid.
     */
    private Integer selectedStickerResId;

    private ImageView backButton,vignetteBackButton;
    /**
     * Only the newest sticker view is held here; each new sticker replaces the reference, and
     * earlier stickers are reached through addedStickerIds.
     */
    private StickerImageView currentStickerView;

    /**
     * Each list is rebuilt whenever its set is opened, and grid positions index straight into it.
     */
    ArrayList<Integer> loveStickerIds,monsterStickerIds,candyStickerIds,emojiStickerIds;
    private StickerAdapter stickerAdapter;
    private int stickerId;


    /**
     * View ids of every sticker added to imageFrame, in the order they were added; hideAllControls
     * looks each one up again by id.
     */
    ArrayList<Integer> addedStickerIds = new ArrayList<>();

    /**
     * currentBitmap has to be decoded before bindMainViews hands it to both image views, and
     * bindEffectViews runs second because it hides effectScroll, which bindMainViews binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        intent = getIntent();

        if (intent.getBooleanExtra("fromCameraOS9", false)) {
            isFromCamera = false;
            editImagePath = intent.getStringExtra("pathImageEdit");
        }
        // Decodes the file at full size. decodeFile returns null when the path cannot be decoded,
        // and in that case both image views are left without an image.
        currentBitmap = BitmapFactory.decodeFile(editImagePath);


        bindMainViews();
        bindEffectViews();

    }

    /**
     * A lookup that finds no view returns null, and the instanceof check skips it, as it also
     * skips any view that is not a sticker. Save calls this before drawing the frame, so no
     * sticker handles are visible when the capture is made.
     */
    private void hideAllControls() {

        for (int i = 0; i < addedStickerIds.size(); i++) {
            View view = imageFrame.findViewById(addedStickerIds.get(i));

            if (view instanceof StickerImageView) {
                StickerImageView stickerImageView = (StickerImageView) view;
                stickerImageView.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Binds the image views, tool buttons, panels and seek bars and registers their listeners;
     * every button except the back button routes to onClick.
     */
    private void bindMainViews() {
        mainImageView = (ImageView) findViewById(R.id.iv_image);
        mainImageView.setImageBitmap(currentBitmap);

        vignetteImageView = (ImageViewVignette) findViewById(R.id.images);
        vignetteImageView.setImageBitmap(currentBitmap);

        rotateButton = (ImageView) findViewById(R.id.iv_Rotet);
        rotateButton.setOnClickListener(this);

        effectButton = (ImageView) findViewById(R.id.iv_effact);
        effectButton.setOnClickListener(this);

        // Holds the filter buttons; it is hidden when setup ends and shown only by the effect
        // button.
        effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);

        // Both bars share one listener, and onProgressChanged compares ids to decide which
        // vignette property to change.
        vignetteIntensitySeekBar = (DiscreteSeekBar) findViewById(R.id.seekBar);
        vignetteFeatherSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBar2);
        vignetteIntensitySeekBar.setOnProgressChangeListener(this);
        vignetteFeatherSeekBar.setOnProgressChangeListener(this);

        stickerButton = (ImageView) findViewById(R.id.iv_sticker);
        stickerButton.setOnClickListener(this);

        // One grid serves all four sticker sets; each show method replaces its adapter and its
        // item listener.
        stickerGrid = (GridView) findViewById(R.id.HLSticker);

        // mainStickerLayout holds the sticker set buttons, and stickerPanel holds the grid that
        // one set fills.
        mainStickerLayout = (LinearLayout) findViewById(R.id.llMainSticker);
        stickerPanel = (LinearLayout) findViewById(R.id.llHLSticker);

        stickerBackButton = (ImageView) findViewById(R.id.HlBack);
        stickerBackButton.setOnClickListener(this);


        stickerType1Button = (ImageView) findViewById(R.id.sticker_type_01);
        stickerType1Button.setOnClickListener(this);

        stickerType2Button = (ImageView) findViewById(R.id.sticker_type_02);
        stickerType2Button.setOnClickListener(this);

        stickerType3Button = (ImageView) findViewById(R.id.sticker_type_03);
        stickerType3Button.setOnClickListener(this);

        stickerType4Button = (ImageView) findViewById(R.id.sticker_type_04);
        stickerType4Button.setOnClickListener(this);

        stickerType5Button = (ImageView) findViewById(R.id.sticker_type_05);
        stickerType5Button.setOnClickListener(this);

        stickerType6Button = (ImageView) findViewById(R.id.sticker_type_06);
        stickerType6Button.setOnClickListener(this);

        stickerType7Button = (ImageView) findViewById(R.id.sticker_type_07);
        stickerType7Button.setOnClickListener(this);

        stickerType8Button = (ImageView) findViewById(R.id.sticker_type_08);
        stickerType8Button.setOnClickListener(this);

        // Container for the image and every sticker; save and vgBack capture it as a whole.
        imageFrame = (FrameLayout) findViewById(R.id.imageFrame);

        textButton = (ImageView) findViewById(R.id.iv_Text);
        textButton.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.fback);
        // Opens the slide screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(ShowPhotoActivity.this,ScreenSlideImageActivity.class));

            }
        });

        vignetteBackButton = (ImageView) findViewById(R.id.vgBack);
        vignetteBackButton.setOnClickListener(this);
    }

    /**
     * Draws src through a rotation matrix into a new bitmap whose bounds fit the rotated image, so
     * a 90-degree turn swaps the sides, e.g. 400x300 becomes 300x400. The filter flag smooths
     * sampling.
     */
    public Bitmap rotateBitmap(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Binds the original button and the 22 effect buttons to onClick, then renders each effect
     * onto its own button as a preview.
     */
    private void bindEffectViews() {
        originalFilterButton = (ImageView) findViewById(R.id.ef_original);
        originalFilterButton.setOnClickListener(this);

        effect1Button = (ImageView) findViewById(R.id.ef1);
        effect1Button.setOnClickListener(this);

        effect2Button = (ImageView) findViewById(R.id.ef2);
        effect2Button.setOnClickListener(this);

        effect3Button = (ImageView) findViewById(R.id.ef3);
        effect3Button.setOnClickListener(this);

        effect4Button = (ImageView) findViewById(R.id.ef4);
        effect4Button.setOnClickListener(this);

        effect5Button = (ImageView) findViewById(R.id.ef5);
        effect5Button.setOnClickListener(this);

        effect6Button = (ImageView) findViewById(R.id.ef6);
        effect6Button.setOnClickListener(this);

        effect7Button = (ImageView) findViewById(R.id.ef7);
        effect7Button.setOnClickListener(this);

        effect8Button = (ImageView) findViewById(R.id.ef8);
        effect8Button.setOnClickListener(this);

        effect9Button = (ImageView) findViewById(R.id.ef9);
        effect9Button.setOnClickListener(this);

        effect10Button = (ImageView) findViewById(R.id.ef10);
        effect10Button.setOnClickListener(this);

        effect11Button = (ImageView) findViewById(R.id.ef11);
        effect11Button.setOnClickListener(this);

        effect12Button = (ImageView) findViewById(R.id.ef12);
        effect12Button.setOnClickListener(this);

        effect13Button = (ImageView) findViewById(R.id.ef13);
        effect13Button.setOnClickListener(this);

        effect14Button = (ImageView) findViewById(R.id.ef14);
        effect14Button.setOnClickListener(this);

        effect15Button = (ImageView) findViewById(R.id.ef15);
        effect15Button.setOnClickListener(this);

        effect16Button = (ImageView) findViewById(R.id.ef16);
        effect16Button.setOnClickListener(this);

        effect17Button = (ImageView) findViewById(R.id.ef17);
        effect17Button.setOnClickListener(this);

        effect18Button = (ImageView) findViewById(R.id.ef18);
        effect18Button.setOnClickListener(this);

        effect19Button = (ImageView) findViewById(R.id.ef19);
        effect19Button.setOnClickListener(this);

        effect20Button = (ImageView) findViewById(R.id.ef20);
        effect20Button.setOnClickListener(this);

        effect21Button = (ImageView) findViewById(R.id.ef21);
        effect21Button.setOnClickListener(this);

        effect22Button = (ImageView) findViewById(R.id.ef22);
        effect22Button.setOnClickListener(this);


        // preview each effect on its own button
        FilterEffects.applyOriginal(originalFilterButton);
        FilterEffects.applyEffect1(effect1Button);
        FilterEffects.applyEffect2(effect2Button);
        FilterEffects.applyEffect3(effect3Button);
        FilterEffects.applyEffect4(effect4Button);
        FilterEffects.applyEffect5(effect5Button);
        FilterEffects.applyEffect6(effect6Button);
        FilterEffects.applyEffect7(effect7Button);
        FilterEffects.applyEffect8(effect8Button);
        FilterEffects.applyEffect9(effect9Button);
        FilterEffects.applyEffect10(effect10Button);
        FilterEffects.applyEffect11(effect11Button);
        FilterEffects.applyEffect12(effect12Button);
        FilterEffects.applyEffect13(effect13Button);
        FilterEffects.applyEffect14(effect14Button);
        FilterEffects.applyEffect15(effect15Button);
        FilterEffects.applyEffect16(effect16Button);
        FilterEffects.applyEffect17(effect17Button);
        FilterEffects.applyEffect18(effect18Button);
        FilterEffects.applyEffect19(effect19Button);
        FilterEffects.applyEffect20(effect20Button);
        FilterEffects.applyEffect21(effect21Button);
        FilterEffects.applyEffect22(effect22Button);

        // The effect strip starts hidden, so the first screen shows only the photo and the tool
        // buttons.
        effectScroll.setVisibility(View.GONE);

    }


    /**
     * Filter cases pass mainImageView to FilterEffects and do not touch currentBitmap here. Each
     * panel case hides sticker handles and closes the other panel, so at most one of the effect
     * strip and the sticker layout is visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ef_original:
                FilterEffects.applyOriginal(mainImageView);
                break;
            case R.id.ef1:
                FilterEffects.applyEffect1(mainImageView);
                break;
            case R.id.ef2:
                FilterEffects.applyEffect2(mainImageView);
                break;
            case R.id.ef3:
                FilterEffects.applyEffect3(mainImageView);
                break;
            case R.id.ef4:
                FilterEffects.applyEffect4(mainImageView);
                break;
            case R.id.ef5:
                FilterEffects.applyEffect5(mainImageView);
                break;
            case R.id.ef6:
                FilterEffects.applyEffect6(mainImageView);
                break;
            case R.id.ef7:
                FilterEffects.applyEffect7(mainImageView);
                break;
            case R.id.ef8:
                FilterEffects.applyEffect8(mainImageView);
                break;
            case R.id.ef9:
                FilterEffects.applyEffect9(mainImageView);
                break;
            case R.id.ef10:
                FilterEffects.applyEffect10(mainImageView);
                break;
            case R.id.ef11:
                FilterEffects.applyEffect11(mainImageView);
                break;
            case R.id.ef12:
                FilterEffects.applyEffect12(mainImageView);
                break;
            case R.id.ef13:
                FilterEffects.applyEffect13(mainImageView);
                break;
            case R.id.ef14:
                FilterEffects.applyEffect14(mainImageView);
                break;
            case R.id.ef15:
                FilterEffects.applyEffect15(mainImageView);
                break;
            case R.id.ef16:
                FilterEffects.applyEffect16(mainImageView);
                break;
            case R.id.ef17:
                FilterEffects.applyEffect17(mainImageView);
                break;
            case R.id.ef18:
                FilterEffects.applyEffect18(mainImageView);
                break;
            case R.id.ef19:
                FilterEffects.applyEffect19(mainImageView);
                break;
            case R.id.ef20:
                FilterEffects.applyEffect20(mainImageView);
                break;
            case R.id.ef21:
                FilterEffects.applyEffect21(mainImageView);
                break;
            case R.id.ef22:
                FilterEffects.applyEffect22(mainImageView);
                break;
            case R.id.iv_Rotet:
                hideAllControls();
                effectScroll.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                // A fixed 90 is applied on top of the current bitmap, so four clicks return the
                // photo to its starting orientation.
                rotation = 90;
                // The rotated copy replaces currentBitmap, so the next rotation starts from it.
                currentBitmap = rotateBitmap(currentBitmap, rotation);
                mainImageView.setImageBitmap(currentBitmap);
                break;
            case R.id.iv_effact:
                hideAllControls();
                // Opening the effect strip closes the sticker layout.
                effectScroll.setVisibility(View.VISIBLE);
                mainStickerLayout.setVisibility(View.GONE);

                break;
            // Set buttons 05 to 08 show the grid panel and fill it with their set; the set's show
            // method decides what a grid tap adds.
            case R.id.sticker_type_05:
                stickerPanel.setVisibility(View.VISIBLE);
                showLoveStickers();

                break;
            case R.id.sticker_type_06:
                stickerPanel.setVisibility(View.VISIBLE);
                showMonsterStickers();
                break;
            case R.id.sticker_type_07:
                stickerPanel.setVisibility(View.VISIBLE);
                showCandyStickers();
                break;
            case R.id.sticker_type_08:
                stickerPanel.setVisibility(View.VISIBLE);
                showEmojiStickers();
                break;
            // Shows the sticker set buttons and closes the effect strip.
            case R.id.iv_sticker:
                hideAllControls();
                effectScroll.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.VISIBLE);

                break;
            // Closes only the grid panel and leaves the set buttons visible.
            case R.id.HlBack:
                hideAllControls();
                stickerPanel.setVisibility(View.GONE);

                break;
            case R.id.iv_Text:
                hideAllControls();
                effectScroll.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);

                // Request code 100 is the one onActivityResult matches to add the returned text as
                // a sticker.
                startActivityForResult(new Intent(this, TextActivity.class), 100);
                break;
            // Panels and handles are hidden before the capture, so only the photo and the stickers
            // are drawn into the saved image.
            case R.id.iv_save:
                effectScroll.setVisibility(View.GONE);
                mainStickerLayout.setVisibility(View.GONE);
                hideAllControls();

                // Kept in the static field because the permission callback saves this same capture
                // once access is granted.
                sharedBitmap = captureView(imageFrame);
                // The share screen opens only once the image is written.
                if (saveBitmapToGallery(sharedBitmap)) {
                    startActivity(new Intent(ShowPhotoActivity.this, ShareActivity.class));
                }
                break;

            // Flattens the frame, stickers included, into currentBitmap, puts it on the main view,
            // and swaps the vignette view out for the main view.
            case R.id.vgBack:

                currentBitmap = captureView(imageFrame);
                mainImageView.setImageBitmap(currentBitmap);
                vignetteImageView.setVisibility(View.GONE);
                mainImageView.setVisibility(View.VISIBLE);

                break;

        }
    }

    /**
     * One field per filter button ef1 to ef22; each is bound in bindEffectViews and shows its own
     * preview.
     */
    private ImageView effect1Button,
            effect2Button, effect3Button, effect4Button, effect5Button, effect7Button, effect6Button, effect8Button, effect9Button,
            effect10Button, effect11Button, effect12Button, effect13Button, effect14Button, effect15Button, effect16Button, effect17Button,
            effect18Button, effect19Button, effect20Button,
            effect21Button, effect22Button;
    private ImageView originalFilterButton;

    /**
     * Only a RESULT_OK answer to request 100 adds a text sticker; cancelled results and other
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    addTextSticker();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a sticker from the static TextActivity.textBitmap and gives it a random id, which is
     * recorded so that hideAllControls can find it again.
     */
    private void addTextSticker() {
        currentStickerView = new StickerImageView(this, stickerListener);
        currentStickerView.setImageBitmap(TextActivity.textBitmap);

        // random view id, made positive
        stickerId = new Random().nextInt();
        // A negative id is negated by subtracting twice its value, e.g. -7 - (-14) = 7.
        if (stickerId < 0) {
            stickerId -= stickerId * 2;
        }
        currentStickerView.setId(stickerId);
        // Recording the id is what lets hideAllControls reach this sticker later.
        addedStickerIds.add(stickerId);

        // Tapping a sticker shows its handles again after they have been hidden.
        currentStickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        // Added last, so it is drawn above the photo and above any earlier sticker.
        imageFrame.addView(currentStickerView);

    }

    /**
     * Passed to every sticker, so a sticker can ask for the handles of all stickers to be hidden.
     */
    private StickerController.StickerListener stickerListener = new StickerController.StickerListener() {

        @Override
        public void onHideControls() {
            hideAllControls();
        }
    };

    private ImageView saveButton;

    /**
     * Only user drags change the vignette. Intensity maps progress p to 2p - 100, so 0 gives -100,
     * 50 gives 0 and 75 gives 50. Feather is p / 100, so 40 gives 0.4.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (discreteSeekBar.getId() == vignetteIntensitySeekBar.getId()) {
                vignetteImageView.setVignetteIntensity((progress * 2) - 100);
            } else {
                vignetteImageView.setVignetteFeather(progress / 100f);
            }
        }
    }

    /**
     * Empty, but required by the listener interface.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }

    /**
     * Empty, but required by the listener interface.
     */
    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }


    /**
     * Rebuilds the love list, shows it in the grid and replaces the item listener, so a tap adds
     * the sticker at that position from this set.
     */
    private void showLoveStickers() {

        loadLoveStickers();

        stickerAdapter = new StickerAdapter(this, loveStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Each tap creates a new sticker view, so picking the same drawable twice adds two
                // stickers.
                currentStickerView = new StickerImageView(ShowPhotoActivity.this,stickerListener);
                selectedStickerResId = loveStickerIds.get(i);
                currentStickerView.setImageResource(selectedStickerResId);
                stickerId = new Random().nextInt();
                if (stickerId < 0) {
                    // Same negation as for text stickers, e.g. -12 becomes -12 - (-24) = 12.
                    stickerId = stickerId - stickerId * 2;
                }
                currentStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);

                currentStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });

                imageFrame.addView(currentStickerView);

                // Closing the panel after a pick means one tap adds exactly one sticker.
                stickerPanel.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Same flow as showLoveStickers, reading ids from the monster list.
     */
    private void showMonsterStickers() {

        loadMonsterStickers();

        stickerAdapter = new StickerAdapter(this, monsterStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                currentStickerView = new StickerImageView(ShowPhotoActivity.this,stickerListener);
                selectedStickerResId = monsterStickerIds.get(i);
                currentStickerView.setImageResource(selectedStickerResId);
                stickerId = new Random().nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - stickerId * 2;
                }
                currentStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);

                currentStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });

                imageFrame.addView(currentStickerView);

                stickerPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showLoveStickers, reading ids from the candy list.
     */
    private void showCandyStickers() {

        loadCandyStickers();

        stickerAdapter = new StickerAdapter(this, candyStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                currentStickerView = new StickerImageView(ShowPhotoActivity.this,stickerListener);
                selectedStickerResId = candyStickerIds.get(i);
                currentStickerView.setImageResource(selectedStickerResId);
                stickerId = new Random().nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - stickerId * 2;
                }
                currentStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);

                currentStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });

                imageFrame.addView(currentStickerView);

                stickerPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showLoveStickers, reading ids from the emoji list.
     */
    private void showEmojiStickers() {

        loadEmojiStickers();

        stickerAdapter = new StickerAdapter(this, emojiStickerIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                currentStickerView = new StickerImageView(ShowPhotoActivity.this,stickerListener);
                selectedStickerResId = emojiStickerIds.get(i);
                currentStickerView.setImageResource(selectedStickerResId);
                stickerId = new Random().nextInt();
                if (stickerId < 0) {
                    stickerId = stickerId - stickerId * 2;
                }
                currentStickerView.setId(stickerId);
                addedStickerIds.add(stickerId);

                currentStickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });

                imageFrame.addView(currentStickerView);

                stickerPanel.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Builds a new list of 20 drawable ids on every call; grid position i maps to element i.
     */
    private void loadLoveStickers() {
        loveStickerIds = new ArrayList<>();
        loveStickerIds.add(R.drawable.love_1);
        loveStickerIds.add(R.drawable.love_2);
        loveStickerIds.add(R.drawable.love_3);
        loveStickerIds.add(R.drawable.love_4);
        loveStickerIds.add(R.drawable.love_5);
        loveStickerIds.add(R.drawable.love_6);
        loveStickerIds.add(R.drawable.love_7);
        loveStickerIds.add(R.drawable.love_8);
        loveStickerIds.add(R.drawable.love_9);
        loveStickerIds.add(R.drawable.love_10);
        loveStickerIds.add(R.drawable.love_11);
        loveStickerIds.add(R.drawable.love_12);
        loveStickerIds.add(R.drawable.love_13);
        loveStickerIds.add(R.drawable.love_14);
        loveStickerIds.add(R.drawable.love_15);
        loveStickerIds.add(R.drawable.love_16);
        loveStickerIds.add(R.drawable.love_17);
        loveStickerIds.add(R.drawable.love_18);
        loveStickerIds.add(R.drawable.love_19);
        loveStickerIds.add(R.drawable.love_21);
    }

    /**
     * Builds a new list of 20 monster drawable ids on every call.
     */
    private void loadMonsterStickers() {
        monsterStickerIds = new ArrayList<>();
        monsterStickerIds.add(R.drawable.monster_01);
        monsterStickerIds.add(R.drawable.monster_02);
        monsterStickerIds.add(R.drawable.monster_03);
        monsterStickerIds.add(R.drawable.monster_04);
        monsterStickerIds.add(R.drawable.monster_05);
        monsterStickerIds.add(R.drawable.monster_06);
        monsterStickerIds.add(R.drawable.monster_07);
        monsterStickerIds.add(R.drawable.monster_08);
        monsterStickerIds.add(R.drawable.monster_09);
        monsterStickerIds.add(R.drawable.monster_10);
        monsterStickerIds.add(R.drawable.monster_11);
        monsterStickerIds.add(R.drawable.monster_12);
        monsterStickerIds.add(R.drawable.monster_13);
        monsterStickerIds.add(R.drawable.monster_14);
        monsterStickerIds.add(R.drawable.monster_15);
        monsterStickerIds.add(R.drawable.monster_16);
        monsterStickerIds.add(R.drawable.monster_17);
        monsterStickerIds.add(R.drawable.monster_18);
        monsterStickerIds.add(R.drawable.monster_19);
        monsterStickerIds.add(R.drawable.monster_20);

    }

    /**
     * Builds a new list of 18 candy drawable ids on every call.
     */
    private void loadCandyStickers() {
        candyStickerIds = new ArrayList<>();
        candyStickerIds.add(R.drawable.candy_01);
        candyStickerIds.add(R.drawable.candy_02);
        candyStickerIds.add(R.drawable.candy_03);
        candyStickerIds.add(R.drawable.candy_04);
        candyStickerIds.add(R.drawable.candy_05);
        candyStickerIds.add(R.drawable.candy_06);
        candyStickerIds.add(R.drawable.candy_07);
        candyStickerIds.add(R.drawable.candy_08);
        candyStickerIds.add(R.drawable.candy_09);
        candyStickerIds.add(R.drawable.candy_10);
        candyStickerIds.add(R.drawable.candy_11);
        candyStickerIds.add(R.drawable.candy_12);
        candyStickerIds.add(R.drawable.candy_13);
        candyStickerIds.add(R.drawable.candy_14);
        candyStickerIds.add(R.drawable.candy_15);
        candyStickerIds.add(R.drawable.candy_16);
        candyStickerIds.add(R.drawable.candy_17);
        candyStickerIds.add(R.drawable.candy_18);
    }

    /**
     * Builds a new list of 20 emoji drawable ids on every call.
     */
    private void loadEmojiStickers() {
        emojiStickerIds = new ArrayList<>();
        emojiStickerIds.add(R.drawable.emoji_001);
        emojiStickerIds.add(R.drawable.emoji_002);
        emojiStickerIds.add(R.drawable.emoji_003);
        emojiStickerIds.add(R.drawable.emoji_004);
        emojiStickerIds.add(R.drawable.emoji_005);
        emojiStickerIds.add(R.drawable.emoji_006);
        emojiStickerIds.add(R.drawable.emoji_007);
        emojiStickerIds.add(R.drawable.emoji_008);
        emojiStickerIds.add(R.drawable.emoji_009);
        emojiStickerIds.add(R.drawable.emoji_010);
        emojiStickerIds.add(R.drawable.emoji_011);
        emojiStickerIds.add(R.drawable.emoji_012);
        emojiStickerIds.add(R.drawable.emoji_013);
        emojiStickerIds.add(R.drawable.emoji_014);
        emojiStickerIds.add(R.drawable.emoji_015);
        emojiStickerIds.add(R.drawable.emoji_016);
        emojiStickerIds.add(R.drawable.emoji_017);
        emojiStickerIds.add(R.drawable.emoji_018);
        emojiStickerIds.add(R.drawable.emoji_019);
        emojiStickerIds.add(R.drawable.emoji_020);
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap. Pixels the view does
     * not paint stay fully transparent, and cropToContent trims them away.
     */
    private Bitmap captureView(View view) {
        // sets bitmap size - height  & width 
        Bitmap screenView = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(screenView);
        view.draw(canvas);
        return cropToContent(screenView);
    }

    // Crops to the bounds of the non-transparent pixels; null if there are none.
    Bitmap cropToContent(Bitmap bitmap) {
        // Every pixel is read with getPixel, so the cost grows with width times height.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Starting from inverted bounds lets the first opaque pixel set all four edges at once.
        int top = height, bottom = -1, left = width, right = -1;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Shifting the ARGB int right by 24 and masking with 0xff gives the alpha even
                // though the shift sign-extends, e.g. 0x80FF0000 yields 0x80, or 128.
                if (((bitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        // With no opaque pixel, left stays at width while right stays at -1, and that case is the
        // one that returns null.
        if (right < left || bottom < top) {
            return null;
        }
        // The edges are inclusive, hence the +1, e.g. left 10 and right 19 give a width of 10.
        return Bitmap.createBitmap(bitmap, left, top,
                right - left + 1, bottom - top + 1);
    }

    /** Writes the image into the app folder; false when it could not be written now. */
    private boolean saveBitmapToGallery(final Bitmap bitmap) {

        // The request code 20 identifies this request when the answer comes back, and the save
        // waits for it.
        if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            PermissionRequester.requestPermissions(ShowPhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
            return false;
        }
        Log.v("TAG", "saveImageInCache is called");
        // The folder named by AppStorageConfig is created under the external storage root if it
        // does not exist yet.
        File fileExt = Environment.getExternalStorageDirectory();
        File file = new File(fileExt.getAbsolutePath() + "/" + AppStorageConfig.folderName);
        file.mkdirs();
        String strDateFormat = "yyyyMMdd_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        // The name has one-second resolution, so two saves in the same second get the same name
        // and the second write replaces the first file.
        String formattedDate = sdf.format(new Date());

        String fname = formattedDate +
                ".jpeg";

        File imageFile= new File(file,fname);

        String url = "file://" + fileExt.getAbsolutePath() + "/" + AppStorageConfig.folderName + "/" + fname;
        // Publishes the full path of the new file in the static field.
        savedImagePath = fileExt.getAbsolutePath() + "/" + AppStorageConfig.folderName + "/" + fname;
        Log.e("_url",savedImagePath);
        Log.d("cache uri=", url);
        // try-with-resources closes the stream whether or not compression succeeds.
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            // JPEG at quality 100, so alpha is dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The media scan broadcast lets gallery apps list the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(imageFile)));
            return true;

        } catch (Exception e) {
            // Any failure while writing returns false, and the caller then skips the share screen.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only request 20 with a first result of granted triggers a save; a denial leaves the user on
     * this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the write permission is granted, the save that asked for it goes on.
        if (requestCode == 20 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && saveBitmapToGallery(sharedBitmap)) {
            startActivity(new Intent(ShowPhotoActivity.this, ShareActivity.class));
        }
    }


    /**
     * Set on each successful save attempt to the JPEG's full path.
     */
    public static   String savedImagePath;
    /**
     * The last frame captured by the save button.
     */
    public static Bitmap sharedBitmap;


    /**
     * super finishes this screen first, and then the slide screen is opened.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(ShowPhotoActivity.this,ScreenSlideImageActivity.class));

    }


    private InterstitialAd interstitialAd;

    /**
     * Creates the interstitial from the id in the string resources and starts loading it. The
     * listener reacts only to dismissal.
     */
    private void loadInterstitialAd() {
        // The ad of an earlier resume is let go before a new one is made.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A fresh ad starts loading, the pending timed show is cancelled, and adShown
                // stops later resumes from scheduling another.
                interstitialAd.loadAd();
                handler.removeCallbacks(showAdRunnable);
                adShown = true;
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only once it has finished loading; if it is still loading when the timer fires,
     * nothing is shown on this resume.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Becomes true after the first dismissal and stays true while this activity instance lives.
     */
    private boolean adShown = false;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper.
     */
    Handler handler = new Handler();
    Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            showInterstitialAd();
        }
    };

    /**
     * Until an ad has been dismissed, each resume reloads the ad and schedules a single show three
     * seconds later.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!adShown) {
            loadInterstitialAd(); // Load the ad initially
            handler.postDelayed(showAdRunnable, 3000); // Show the ad after 3 seconds
        }
    }

    @Override
    protected void onPause() {
        // A show still pending is dropped; the next resume schedules another.
        handler.removeCallbacks(showAdRunnable);
        super.onPause();
    }
}
