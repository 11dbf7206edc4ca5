/*
 * Runs a full-screen camera screen that shows a live preview through a GPU filter view and takes
 * photos either at once or after a countdown. It also lets the user choose filters, stickers,
 * flash, zoom and a timer. Two cameras can be live: the one owned by the inner CameraHolder, which
 * drives the filtered photo preview, and the activity's own camera field, which the hardware
 * color-effect path uses. Most handlers try the holder's camera first and fall back to the other.
 * onResume opens the holder's camera and onPause and onStop release it. Touches become focus areas
 * or filter-mode swipes, and SavePictureCallback gets each capture with gpuImage, rotation and
 * sticker overlay.
 */
package lanrotix.hdcamera.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;

import lanrotix.hdcamera.MainActivity;
import lanrotix.hdcamera.R;
import lanrotix.hdcamera.Utill.ImageParameters;
import lanrotix.hdcamera.View.AudioSurfaceView;
import lanrotix.hdcamera.View.DrawingView;
import lanrotix.hdcamera.View.SquareCameraPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.CameraManager;
import unnamed.EmojiItem;
import unnamed.EmojiListAdapter;
import unnamed.FilterGridAdapter;
import unnamed.FilterInfo;
import unnamed.FilterPage;
import unnamed.FilterTools;
import unnamed.ImageItem;
import unnamed.SavePictureCallback;
import unnamed.UiUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import unnamed.BaseActivity;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import android.support.v4.view.PagerAdapter;
import com.bumptech.glide.Glide;

public class CameraActivity extends BaseActivity
        implements SurfaceHolder.Callback,
        View.OnClickListener {
    /**
     * Static, so it holds the preview of the most recently created instance; initViews assigns it
     * and binds it to gpuImage as its GL surface.
     */
    public static SquareCameraPreview cameraPreview;
    private long elapsedMillis;
    private EmojiListAdapter emojiListAdapter;
    private FilterGridAdapter filterGridAdapter;
    private FilterPagerAdapter pagerAdapter;
    private GPUImage gpuImage;
    private int screenHeight;
    private String hoursText;
    private long hours;
    private ImageView addStickerButton;
    private ImageView changeCamButton;
    private ImageView filterButton;
    private ImageView flashButton;
    private ImageView galleryButton;
    private ImageView moreSetButton;
    private ImageView pictureButton;
    private ImageView timeIcon;
    private ImageView timeCamButton;
    private ImageView videoButton;
    private ImageView cameraButton;
    private RelativeLayout squareLayout;
    private List<EmojiItem> emojiGroup1;
    private List<EmojiItem> emojiGroup2;
    private List<EmojiItem> emojiGroup3;
    private List<EmojiItem> emojiGroup4;
    private List<EmojiItem> emojiGroup5;
    private List<EmojiItem> emojiGroup6;
    /**
     * Parameters last read by CameraHolder.startPreview; the left-swipe handler reads preview and
     * picture sizes from it after the preview restarts.
     */
    private Camera.Parameters cameraParams;
    /**
     * Parameters of the activity's own camera, read and written back in onFilterSelected when the
     * GL preview is hidden.
     */
    private Camera.Parameters effectParams;
    private ProgressDialog saveProgressDialog;
    private RelativeLayout bottomLayout;
    private RelativeLayout topLayout;
    private RelativeLayout emojiLayout;
    private RelativeLayout pictureLayout;
    private RelativeLayout stickerLayout;
    private String secondsText;
    private long seconds;
    private DiscreteSeekBar zoomSeekBar;
    private SharedPreferences prefs;
    private long startTime;
    /**
     * Each run measures the time since startTime, redraws the time text and posts itself again 100
     * ms later on uiHandler, so once posted it keeps ticking until it is removed from the handler.
     */
    private Runnable clockTicker = new Runnable() {

        public void run() {
            elapsedMillis = System.currentTimeMillis() - startTime;
            updateTimeText(elapsedMillis);
            uiHandler.postDelayed(this, 100);
        }
    };
    private AudioSurfaceView videoSurfaceView;
    private TextView timeView;
    private ViewPager emojiPager;
    private int screenWidth;
    private InterstitialAd interstitialAd;
    private RelativeLayout filterPagerLayout;

    /**
     * The activity-level camera, separate from cameraHolder.camera; the color-effect filter path
     * and several fallbacks use it, and releaseCamera frees it.
     */
    private Camera camera;
    private CameraManager cameraManager;
    private CameraHolder cameraHolder;
    private GPUImageFilter currentFilter;
    private FilterTools.FilterAdjuster filterEffect;
    private Handler uiHandler = new Handler();
    private ImageParameters imageParams;
    private boolean focusLocked = false;
    private OrientationTracker orientationListener;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder previewHolder;
    private SurfaceHolder videoHolder;
    private ArrayList<View> views;
    private int rotation = 0;
    private Matrix matrix;
    private long minutes;
    private String minutesText;
    private CaptureCountdown countDownTimer;
    /**
     * Countdown length kept in AppPrefs: 0 means no timer, while 4 and 6 are the countdown seconds
     * shown with the 3 s and 5 s icons.
     */
    private int timerSeconds = 0;
    private ViewPager filterPager;
    public List<FilterPage> filterPages;
    private Bitmap overlayBitmap;
    private boolean touchLocked;
    private CirclePageIndicator pageIndicator;
    private View coverBottomView;
    private View coverTopView;
    /**
     * 0 is the normal three-page filter set and 1 the single color-effect page shown after a right
     * swipe; a left swipe from 1 and a right swipe from 2 both return to 0. SavePictureCallback
     * also receives it.
     */
    private int filterMode = 0;
    private DrawingView drawingView;
    private boolean drawingEnabled = false;
    private File outputFile = null;
    private boolean flashOn = false;
    /**
     * Set when a sticker is added. onFilterSelected uses it to show the square layout again, it is
     * passed to SavePictureCallback, and swipes clear it.
     */
    private boolean stickersShown = false;
    /**
     * True from a shutter tap until takePicture hands the capture to the camera; a second shutter
     * tap while it is true only clears it, and resumePreview and onResume also clear it.
     */
    public boolean capturing = false;
    /**
     * Set by enableFocus during initViews; onTouchEvent turns taps into focus areas only while it
     * is true.
     */
    private boolean focusReady = false;
    /**
     * Used by focusAt. On success it calls cancelAutoFocus on whichever camera is open, the
     * holder's first, which ends the focus cycle; a failed focus leaves the cycle alone.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success && cameraHolder.camera != null)
                cameraHolder.camera.cancelAutoFocus();
            else if (success && CameraActivity.this.camera != null)
                CameraActivity.this.camera.cancelAutoFocus();
        }
    };
    private boolean timerCounting = false;
    /** Each shutter sound gets its own player, which is released when the sound has played. */
    private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            player.release();
        }
    };

    /**
     * X position of the last ACTION_DOWN that passed the focus checks; ACTION_UP subtracts it to
     * tell a swipe from a tap.
     */
    int touchStartX = 0;

    protected void onCreate(Bundle savedInstanceState) {
        // The window is made full screen before the layout is set. The interstitial starts loading
        // before initViews wires the views, so showInterstitial can find it loaded later.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        interstitialAd = createInterstitial();
        loadInterstitial();
        initViews();
    }

    private void updateTimeText(float millis) {
        // Splits elapsed milliseconds into zero-padded minutes and seconds: for 125000 ms, seconds
        // are 125 % 60 = 5, shown as 05, and minutes are 2, shown as 02, giving 02:05. Hours are
        // worked out too, but only minutes and seconds reach timeView, so 3600000 ms shows 00:00.
        seconds = (long) (millis / 1000.0f);
        minutes = (long) (millis / 1000.0f / 60.0f);
        hours = (long) (millis / 1000.0f / 60.0f / 60.0f);
        seconds %= 60;
        secondsText = String.valueOf(seconds);
        if (seconds == 0) {
            secondsText = "00";
        }
        if (seconds < 10 && seconds > 0) {
            secondsText = "0" + secondsText;
        }
        minutes %= 60;
        minutesText = String.valueOf(minutes);
        if (minutes == 0) {
            minutesText = "00";
        }
        if (minutes < 10 && minutes > 0) {
            minutesText = "0" + minutesText;
        }
        hoursText = String.valueOf(hours);
        if (hours == 0) {
            hoursText = "00";
        }
        if (hours < 10 && hours > 0) {
            hoursText = "0" + hoursText;
        }
        timeView.setText(minutesText + ":" + secondsText);
    }

    private void initViews() {
        // Looks up every view and sets this activity as click listener. It builds the camera
        // helpers and wires both surfaces to this activity as SurfaceHolder callback. The filter
        // pager starts with the three filter pages.
        cameraButton = (ImageView) findViewById(R.id.img_Camera);
        galleryButton = (ImageView) findViewById(R.id.imgGallery);
        filterButton = (ImageView) findViewById(R.id.imgFilter);
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);
        bottomLayout = (RelativeLayout) findViewById(R.id.relBottom);
        flashButton=(ImageView)findViewById(R.id.imgFlash);
        timeCamButton=(ImageView)findViewById(R.id.imgTimeCam);
        moreSetButton=(ImageView)findViewById(R.id.imgMoreSet);
        changeCamButton=(ImageView)findViewById(R.id.imgChangeCam);
        timeIcon=(ImageView)findViewById(R.id.imgTime);
        pictureLayout=(RelativeLayout)findViewById(R.id.rltPicture);
        pictureButton=(ImageView)findViewById(R.id.imgPicture);
        stickerLayout=(RelativeLayout)findViewById(R.id.rltSticker);
        filterPagerLayout = (RelativeLayout) findViewById(R.id.llPagerFilter);
        addStickerButton = (ImageView) findViewById(R.id.imgAddSticker);
        views = new ArrayList<>();
        // The timer length is read from preferences, so the chosen countdown lasts across restarts
        // of the screen.
        timerSeconds = AppPrefs.getTimerSeconds(this);
        filterPager = (ViewPager)  findViewById(R.id.pagerFilter);
        zoomSeekBar=(DiscreteSeekBar)findViewById(R.id.seekbarZoom);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
        emojiLayout = (RelativeLayout) findViewById(R.id.rltEmoji);
        emojiPager = (ViewPager) findViewById(R.id.vpEmoji);
        coverTopView = findViewById(R.id.cover_top_view);
        coverBottomView = findViewById(R.id.cover_bottom_view);
        timeView = (TextView) findViewById(R.id.tvTime);
        videoButton = (ImageView) findViewById(R.id.imgVideo);
        // Enabled here so getCaptureRotation has a reading from the start; onStop disables it
        // again.
        orientationListener = new OrientationTracker(this);
        orientationListener.enable();
        saveProgressDialog = new ProgressDialog(this);
        squareLayout=(RelativeLayout)findViewById(R.id.layout_square);
        prefs = getSharedPreferences("HDcamera", MODE_PRIVATE);
        findViewById(R.id.lnl_ChangeCam).setOnClickListener(this);
        findViewById(R.id.lnl_Flash).setOnClickListener(this);
        findViewById(R.id.lnl_MoreSet).setOnClickListener(this);
        findViewById(R.id.lnl_TimeCame).setOnClickListener(this);
        cameraManager = new CameraManager(this);
        cameraHolder = new CameraHolder();
        imageParams = new ImageParameters();
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        timeCamButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        // Loads the saved images off the main thread and, when done, puts the first one into
        // galleryButton.
        new GalleryThumbLoader().execute();
        this.imageParams.isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // gpuImage renders onto the square preview view; CameraHolder.startPreview later hands it
        // the open camera through setUpCamera.
        gpuImage = new GPUImage(this);
        cameraPreview = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        gpuImage.setGLSurfaceView(cameraPreview);
        previewHolder =  cameraPreview.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoSurfaceView= (AudioSurfaceView) findViewById(R.id.surfaceView_camera);
        videoHolder=videoSurfaceView.getHolder();
        videoHolder.addCallback(this);
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        filterPages = new ArrayList<>();
        // Three pages in fixed order. The left-swipe handler rebuilds this same list, and
        // FilterPagerAdapter sets the save-with-filter flag only when more than two pages exist.
        filterPages.add(0, new FilterPage(AppUtils.getFirstFilterPage(this)));
        filterPages.add(1, new FilterPage(AppUtils.getSecondFilterPage(this)));
        filterPages.add(2, new FilterPage(AppUtils.getThirdFilterPage(this)));
        pagerAdapter = new FilterPagerAdapter();
        filterPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(filterPager);
        pageIndicator.setFillColor(getResources().getColor(R.color.black));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.black));
        matrix = new Matrix();
        enableFocus();
        drawingView = (DrawingView) findViewById(R.id.drawing_surface);
        setDrawingView(drawingView);
        // The button icon follows the stored timer: 0 shows the no-timer icon, 4 the 3 s icon, and
        // any other value the 5 s icon.
        if (AppPrefs.getTimerSeconds(this) == 0) {
            timeCamButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_none_normal));
        } else if (AppPrefs.getTimerSeconds(this) == 4) {
            timeCamButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_3s_normal));
        } else {
            timeCamButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_5s_normal));
        }
        // Screen size in pixels from the default display, read once here.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        AppPrefs.setCameraMode(this, 0);
        // The emoji groups are the photo editor's sticker kinds; the pager opens on group 6.
        emojiGroup1 = AppUtils.getEmojiGroup(this, "love_%d", 1, 10);
        emojiGroup2 = AppUtils.getEmojiGroup(this, "love_%d", 11, 21);
        emojiGroup3 = AppUtils.getEmojiGroup(this, "monster_%02d", 1, 20);
        emojiGroup4 = AppUtils.getEmojiGroup(this, "candy_%02d", 1, 18);
        emojiGroup5 = AppUtils.getEmojiGroup(this, "emoji_%03d", 1, 10);
        emojiGroup6 = AppUtils.getEmojiGroup(this, "emoji_%03d", 11, 20);
        emojiListAdapter = new EmojiListAdapter(this, emojiGroup6);
        emojiPager.setAdapter(new EmojiPagerAdapter());
        // Maps pager positions to groups in this order: 0 to group 6, 1 to 5, 2 to 4, 3 to 2, 4 to
        // 3 and 5 to group 1. Every page shares emojiListAdapter, so swapping its items changes
        // what each page's grid shows.
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                if (position == 0) {
                    emojiListAdapter.setItems(emojiGroup6);
                } else if (position == 1) {
                    emojiListAdapter.setItems(emojiGroup5);
                } else if (position == 2) {
                    emojiListAdapter.setItems(emojiGroup4);
                } else if (position == 3) {
                    emojiListAdapter.setItems(emojiGroup2);
                } else if (position == 4) {
                    emojiListAdapter.setItems(emojiGroup3);
                } else if (position == 5) {
                    emojiListAdapter.setItems(emojiGroup1);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** Puts an emoji on the sticker layer, which a timer shot draws into the photo. */
    private void addSticker(int image) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every sticker is centred in the layer, so several added stickers sit on top of each
        // other in the middle.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerLayout.addView(sticker, params);
        stickersShown = true;
    }

    public void setDrawingView(DrawingView drawingView) {
        // Turns on the one-second focus box that onTouchEvent and focusCenter draw on drawingView.
        this.drawingView = drawingView;
        drawingEnabled = true;
    }

    public void enableFocus() {
        focusReady = true;
    }

    public void onClick(View view) {
        // Dispatches on view id. Where it matters, galleryButton's visibility tells the photo
        // layout from the video layout: in photo mode the shutter is cameraButton, in video mode
        // videoButton.
        switch (view.getId()) {
            case R.id.imgAddSticker:
                // The sticker button toggles the emoji panel, and opening it hides the zoom bar.
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                    UiUtils.slideOut(emojiLayout, Gravity.RIGHT);
                    return;
                }
                emojiLayout.setVisibility(View.VISIBLE);
                zoomSeekBar.setVisibility(View.GONE);
                UiUtils.slideIn(emojiLayout, Gravity.LEFT);
                return;
            case R.id.imgFilter:
                // Closing the filter panel brings back the shutter of the current mode and the
                // zoom bar. Opening it hides the emoji panel, that shutter, the square layout and
                // the zoom bar.
                if (filterPagerLayout.getVisibility() == View.VISIBLE) {
                    if (galleryButton.getVisibility() == View.VISIBLE) {
                        cameraButton.setVisibility(View.VISIBLE);
                    } else {
                        videoButton.setVisibility(View.VISIBLE);
                    }

                    zoomSeekBar.setVisibility(View.VISIBLE);
                    UiUtils.slideOut(filterPagerLayout, Gravity.RIGHT);
                    return;
                }
                emojiLayout.setVisibility(View.GONE);
                if (galleryButton.getVisibility() == View.VISIBLE) {
                    cameraButton.setVisibility(View.GONE);
                } else {
                    videoButton.setVisibility(View.GONE);
                }
                filterPagerLayout.setVisibility(View.VISIBLE);
                UiUtils.slideIn(filterPagerLayout, Gravity.LEFT);
                squareLayout.setVisibility(RelativeLayout.GONE);
                zoomSeekBar.setVisibility(View.GONE);
                return;
            case R.id.imgGallery:
                startActivity(new Intent(this, ScreenSlideImageActivity.class));
                return;
            case R.id.imgTimeCam:
                // Cycles the stored timer 0 to 4 to 6 and back to 0, updating both the button icon
                // and the overlay icon at each step.
                if (AppPrefs.getTimerSeconds(this) == 0) {
                    AppPrefs.setTimerSeconds(this, 4);
                    timerSeconds = 4;
                    timeCamButton.setImageBitmap(null);
                    timeCamButton.setImageResource(R.drawable.carema_index_btn_time_3s_normal);
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_3);
                    showTimerIcon(timeIcon, 6);
                    return;
                } else if (AppPrefs.getTimerSeconds(this) == 4) {
                    AppPrefs.setTimerSeconds(this, 6);
                    timerSeconds = 6;
                    timeCamButton.setImageBitmap(null);
                    timeCamButton.setImageResource(R.drawable.carema_index_btn_time_5s_normal);
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_5);
                    showTimerIcon(timeIcon, 6);
                    return;
                } else {
                    timerSeconds = 0;
                    AppPrefs.setTimerSeconds(this, 0);
                    timeIcon.setImageBitmap(null);
                    timeCamButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_none_normal));
                    return;
                }
            case R.id.img_Camera:
                // A shutter tap while capturing is true only clears the flag; a focus request or
                // countdown already started is not cancelled and still takes its picture.
                if (capturing) {
                    capturing = false;
                    return;
                } else {
                    // The shutter sound plays only when the sound_take_camera preference is true.
                    // MediaPlayer.create returns null when it cannot prepare the sound, and the
                    // null check then skips playback.
                    if (prefs.getBoolean("sound_take_camera", false)) {
                        final MediaPlayer sound = MediaPlayer.create(this, R.raw.screen_sound);
                        if (sound != null) {
                            sound.setOnCompletionListener(releaseOnCompletion);
                            sound.start();
                        }


                    }
                    capturing = true;
                    // With no timer, the progress dialog appears and the picture is taken inside
                    // the autofocus callback whether focusing succeeded or not.
                    if (timerSeconds == 0) {
                        cameraHolder.camera.autoFocus(new Camera.AutoFocusCallback() {
                            public void onAutoFocus(boolean success, Camera camera) {
                                saveProgressDialog.setMessage("Saving photo.Please wait...");
                                saveProgressDialog.show();
                                takePicture();
                            }
                        });
                        return;
                    } else {
                        // A stored 4 becomes a 4000 ms countdown with 1000 ms ticks, and
                        // CaptureCountdown takes the picture on the tick whose remaining time
                        // truncates to 1 second. startPreview is called again so the preview keeps
                        // running during the countdown.
                        countDownTimer = new CaptureCountdown(timerSeconds * 1000, 1000);
                        countDownTimer.start();
                        cameraHolder.camera.startPreview();
                        return;
                    }
                }
            case R.id.lnl_ChangeCam:
                cameraHolder.switchCamera();
                return;
            case R.id.lnl_Flash:
                // Flash state only changes when the device reports a flash; otherwise flashOn
                // keeps its value and a toast is shown.
                if (getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                    if (flashOn) {
                        flashOn = false;
                        UiUtils.setFlash(flashOn, cameraHolder.camera);
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_flashlight_off_normal));
                        return;
                    }
                    flashOn = true;
                    UiUtils.setFlash(flashOn,cameraHolder.camera);
                    flashButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_flashlight_on_normal));
                    return;
                }
                Toast.makeText(this, getResources().getString(R.string.not_flash_suport), Toast.LENGTH_LONG).show();
                return;
            case R.id.lnl_MoreSet:
                // The settings screen starts first, and the interstitial is shown only if it has
                // already loaded.
                startActivity(new Intent(this,SettingIOSActivity.class));
                showInterstitial();
                overridePendingTransition(R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity);
                return;
            case R.id.lnl_TimeCame:
                // This button only flips timerCounting; the exit dialog clears it too.
                if (timerCounting) {
                    timerCounting = false;
                    return;
                } else {
                    timerCounting = true;
                    return;
                }
            default:
                // Any other id reaching this listener clears capturing.
                capturing = false;
                return;
        }
    }
    public void surfaceCreated(SurfaceHolder holder) {
        // Both surfaces register this callback, so whichever surface is created last becomes both
        // previewHolder and videoHolder.
        previewHolder = holder;
        videoHolder=holder;
    }
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        previewHolder = holder;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

        // Called when either surface goes away; reset before release returns the recorder to idle,
        // and nulling it lets a later call skip this block.
        if(mediaRecorder!=null)
        {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder=null;

        }

    }
    public void focusAt(Rect rect) {
        // Takes a rectangle already in the camera's -1000..1000 space. Any exception from the
        // parameters or autoFocus calls, including a null activity camera when the holder has
        // none, is logged and swallowed.
        try {
            if (cameraHolder.camera != null) {
                setFocusArea(rect, cameraHolder.camera, "macro");
                cameraHolder.camera.autoFocus(this.autoFocusCallback);
            } else {
                setFocusArea(rect, camera, "macro");
                camera.autoFocus(this.autoFocusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Thunt", "Unable to autofocus");
        }


    }


    /**
     * Two passes. The first pass sets some supported focus mode that differs from focusMode. The
     * second pass sets the focus and metering areas and then switches to focusMode. Areas are set
     * only when the camera reports at least one supported area. The weight of 1000 is the maximum
     * allowed by the Camera.Area API.
     */
    private void setFocusArea(Rect rect, Camera camera, String focusMode) {
        Camera.Parameters parameters = camera.getParameters();
        List supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains("fixed") && !focusMode.equalsIgnoreCase("fixed")) {
            parameters.setFocusMode("fixed");
        } else if (supportedFocusModes.contains("infinity") && !focusMode.equalsIgnoreCase("infinity")) {
            parameters.setFocusMode("infinity");
        } else if (supportedFocusModes.contains("macro") && !focusMode.equalsIgnoreCase("macro")) {
            parameters.setFocusMode("macro");
        } else if (supportedFocusModes.contains("auto") && !focusMode.equalsIgnoreCase("auto")) {
            parameters.setFocusMode("auto");
        }
        // The first pass is applied and the parameters are read again, so the second pass starts
        // from the values the camera accepted.
        camera.setParameters(parameters);
        Camera.Parameters parameters2 = camera.getParameters();
        List areas = new ArrayList();
        // One area for the whole given rectangle, used for both focus and metering.
        areas.add(new android.hardware.Camera.Area(rect, 1000));
        if (parameters2.getMaxNumFocusAreas() > 0) {
            parameters2.setFocusAreas(areas);
        }
        if (parameters2.getMaxNumMeteringAreas() > 0) {
            parameters2.setMeteringAreas(areas);
        }
        parameters2.setFocusMode(focusMode);
        camera.setParameters(parameters2);
    }

    private Camera.Size getPreviewSize(Camera.Parameters parameters)
    {
        return chooseSize(parameters.getSupportedPreviewSizes(), 640);
    }

    private Camera.Size getPictureSize(Camera.Parameters parameters)
    {
        return chooseSize(parameters.getSupportedPictureSizes(), 1280);
    }

    // Picks the widest 4:3 size, or the last size in the list if none is 4:3
    private Camera.Size chooseSize(List<Camera.Size> sizes, int preferredWidth)
    {
        // Example: for 1920x1080, 1280x960 and 640x480, the first fails because 480 != 360,
        // 1280x960 passes with 320 == 320 and becomes best, and 640x480 passes but is not wider,
        // so 1280x960 is returned.
        Camera.Size best = null;
        int count = sizes.size();
        for (int index = 0; index < count; index++)
        {
            Camera.Size size = sizes.get(index);
            boolean fourByThree;
            // Integer division truncates both sides, so sizes close to 4:3 can also pass, e.g.
            // 1283x960 gives 320 == 320.
            if (size.width / 4 == size.height / 3) {
                fourByThree = true;
            } else {
                fourByThree = false;
            }
            boolean wider;
            if ((best != null) && (size.width <= best.width)) {
                wider = false;
            } else {
                wider = true;
            }
            if ((fourByThree) && (wider)) {
                best = size;
            }
        }
        // An empty list reaches get(-1) here and throws IndexOutOfBoundsException.
        if (best == null) {
            best = sizes.get(sizes.size() - 1);
        }
        return best;
    }

    /** The orientation math uses the mounting angle of the camera that is open. */
    private void setCameraRotation(Camera previewCamera)
    {
        int cameraRotationOffset = 90;
        int displayOrientation;
        int previewOrientation;
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraHolder.cameraIndex, camInfo);

        switch(this.getWindowManager().getDefaultDisplay().getRotation())
        {
            case Surface.ROTATION_0:
                cameraRotationOffset  = 0;
                break;

            case Surface.ROTATION_90:
                cameraRotationOffset = 90;
                break;

            case Surface.ROTATION_180:
                cameraRotationOffset = 180;
                break;

            case Surface.ROTATION_270:
                cameraRotationOffset = 270;
                break;
        }

        // Example: a front camera mounted at 270 with display rotation 0 gives preview orientation
        // 270 and display orientation (360 - 270) % 360 = 90; a back camera mounted at 90 with the
        // same rotation gives (90 - 0 + 360) % 360 = 90.
        if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewOrientation = (camInfo.orientation + cameraRotationOffset) % 360;
            displayOrientation = (360 - previewOrientation) % 360; // compensate the mirror
        } else { // back-facing
            displayOrientation = (camInfo.orientation - cameraRotationOffset + 360) % 360;
        }

        // layoutOrientation keeps the raw display rotation, while displayOrientation holds the
        // corrected angle that the preview is set to.
        imageParams.displayOrientation = displayOrientation;
        imageParams.layoutOrientation = cameraRotationOffset;

        previewCamera.setDisplayOrientation(imageParams.displayOrientation);
    }



    @Override
    protected void onPause() {
        // Only one camera is freed: the holder's if it is open, otherwise the activity's; onResume
        // opens the holder's camera again through resumePreview.
        if (cameraHolder.camera != null) {
            cameraHolder.pausePreview();
        } else if (camera != null) {
            releaseCamera();
        }

        super.onPause();
    }


    private void releaseCamera() {
        // Stops the preview and clears the preview callback before release, then nulls the field;
        // a second call does nothing because the field is null.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public void onStop() {
        // Disables the orientation listener and frees whichever camera is open, the holder's
        // first.
        orientationListener.disable();
        if (cameraHolder.camera != null) {
            stopPreviewSafely();
            cameraHolder.camera.setPreviewCallback(null);
            cameraHolder.camera.release();
            cameraHolder.camera = null;
        } else if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onStop();
    }

    //Private Methods
    private void stopPreviewSafely() {
        // Resets focusLocked and the preview view's focus-ready flag, then stops the holder's
        // preview; cameraHolder.camera must be non-null here.
        setFocusLocked(false);
        setFocusReady(false);
        cameraHolder.camera.stopPreview();
    }

    private void setFocusLocked(boolean isLocked) {
        focusLocked = isLocked;
    }

    private void setFocusReady(boolean isFocusReady) {
        if (cameraPreview != null) {
            cameraPreview.setIsFocusReady(isFocusReady);
        }
    }

    /**
     * The horizontal distance between ACTION_DOWN and ACTION_UP
     * tells a swipe from a tap: more than 80 pixels left or right is a swipe, anything shorter is
     * a tap.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Focus runs on ACTION_DOWN, so a swipe also focuses where it began. touchStartX
                // is only recorded in this branch, so if focus is not ready ACTION_UP measures
                // from the previous start.
                if (!touchLocked && focusReady) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();

                    // The touch point is the centre of a 200x200 pixel box, cut to the preview and
                    // then scaled into the camera's -1000..1000 coordinate space. For example, on
                    // a 1000 pixel wide preview a left edge of 400 maps to
                    // 400 * 2000 / 1000 - 1000 = -200.
                    Rect touchRect = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
                    // Rect.intersect changes the box only when it overlaps the preview, so a box
                    // at an edge is clipped; a touch at x 50 gives left -50, clipped to 0.
                    touchRect.intersect(0, 0, cameraPreview.getWidth(), cameraPreview.getHeight());
                    // Map the touch rectangle to the camera's -1000..1000 area space
                    focusAt(new Rect((touchRect.left * 2000) / cameraPreview.getWidth() - 1000, (touchRect.top * 2000) / cameraPreview.getHeight() - 1000, (touchRect.right * 2000) / cameraPreview.getWidth() - 1000, (touchRect.bottom * 2000) / cameraPreview.getHeight() - 1000));
                    // The focus box is drawn for one second, then replaced by an empty rectangle
                    // and redrawn.
                    if (drawingEnabled) {
                        drawingView.setTouchArea(true, touchRect);
                        drawingView.invalidate();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                drawingView.setTouchArea(false, new Rect(0, 0, 0, 0));
                                drawingView.invalidate();
                            }
                        }, 1000);
                    }
                    touchStartX = (int) motionEvent.getX();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!touchLocked) {

                    // Example: down at x 500 and up at x 380 gives -120, a left swipe; up at x 560
                    // gives 60, a tap.
                    double x = motionEvent.getX() - touchStartX;
                    if (x < -80.0) { // swipe left
                        // A left swipe acts only in mode 1; in modes 0 and 2 it does nothing.
                        if(filterMode != 0){

                            switch(filterMode){
                                case 1:
                                    filterMode =0;

                                    // Restores the photo layout: the three filter pages come back,
                                    // photo buttons show, and the video surface is hidden.
                                    stickersShown = false;
                                    filterPages = new ArrayList();
                                    filterPages.add(0, new FilterPage(AppUtils.getFirstFilterPage(this)));
                                    filterPages.add(1, new FilterPage(AppUtils.getSecondFilterPage(this)));
                                    filterPages.add(2, new FilterPage(AppUtils.getThirdFilterPage(this)));
                                    pagerAdapter = new FilterPagerAdapter();
                                    filterPager.setAdapter(pagerAdapter);
                                    squareLayout.setVisibility(RelativeLayout.GONE);
                                    moreSetButton.setVisibility(View.VISIBLE);
                                    timeCamButton.setVisibility(View.VISIBLE);
                                    timeView.setVisibility(View.GONE);
                                    cameraButton.setVisibility(View.VISIBLE);
                                    cameraButton.setEnabled(true);
                                    videoButton.setVisibility(View.GONE);
                                    changeCamButton.setVisibility(View.VISIBLE);
                                    flashButton.setVisibility(View.VISIBLE);
                                    galleryButton.setVisibility(View.VISIBLE);
                                    cameraPreview.setVisibility(View.VISIBLE);
                                    videoSurfaceView.setVisibility(View.GONE);
                                    // Both cameras are released before cameraHolder opens its
                                    // own camera again.
                                    releaseCamera();
                                    // The holder's camera is paused only if open, because
                                    // releasePreview needs a non-null camera.
                                    if (cameraHolder.camera != null) {
                                        cameraHolder.pausePreview();
                                    }
                                    cameraHolder.resumePreview();

                                    // cameraParams at this point is the object that startPreview
                                    // filled during resumePreview.
                                    Camera.Size previewSize = getPreviewSize(cameraParams);
                                    Camera.Size pictureSize = getPictureSize(cameraParams);

                                    cameraParams.setPreviewSize(previewSize.width, previewSize.height);
                                    cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
                                    break;
                            }

                        }
                    } else if (x > 80.0) { // swipe right
                        // A right swipe in mode 2 goes back to mode 0; from modes 0 and 1 it
                        // switches to mode 1 with one page of color effects.
                        if (filterMode == 2) {
                            stickersShown = false;
                            squareLayout.setVisibility(RelativeLayout.GONE);
                            filterButton.setVisibility(View.VISIBLE);
                            filterMode = 0;
                        } else {
                            filterMode = 1;
                            filterPages = new ArrayList();
                            filterPages.add(new FilterPage(AppUtils.getColorEffects(this)));
                            pagerAdapter = new FilterPagerAdapter();
                            filterPager.setAdapter(pagerAdapter);
                        }
                    } else { // tap
                        // A short movement counts as a tap, which fires the shutter only when
                        // touch capture is on in AppPrefs.
                        if(AppPrefs.isTouchCapture(this)){
                            cameraButton.performClick();
                        }
                    }

                }
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    public void onBackPressed() {

        // galleryButton's visibility tells photo from video mode: VISIBLE closes the filter panel
        // and restores the shutter, INVISIBLE also shows the video surface again, and any other
        // case, including GONE, opens the exit dialog.
        if (filterPagerLayout.getVisibility() == View.VISIBLE && galleryButton.getVisibility() == View.VISIBLE) {
            cameraButton.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            UiUtils.slideOut(filterPagerLayout, Gravity.RIGHT);

        }else if(filterPagerLayout.getVisibility() == View.VISIBLE && galleryButton.getVisibility() == View.INVISIBLE){
            videoSurfaceView.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            UiUtils.slideOut(filterPagerLayout,Gravity.RIGHT);
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        new android.app.AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name)).setMessage("Are you sure want to exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only one camera is released, the activity's if open, otherwise the holder's;
                // with neither open the dialog goes straight to MainActivity.
                if (camera != null) {
                    timerCounting = false;
                    releaseCamera();
                }else {
                    if (cameraHolder.camera != null) {
                        cameraHolder.camera.setPreviewCallback(null);
                        cameraHolder.camera.release();
                        cameraHolder.camera = null;
                    } else {
                        startActivity(new Intent(CameraActivity.this, MainActivity.class));
                        finish();
                        return;
                    }

                }
                // MainActivity is started once after every Yes, and this screen closes.
                startActivity(new Intent(CameraActivity.this, MainActivity.class));
                finish();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    private void saveFilterPref() {
        // Sets save_with_filter to true in the HDcamera preferences; onResume sets it back to
        // false, so the flag lasts only until the screen resumes.
        SharedPreferences.Editor edit = getSharedPreferences("HDcamera", MODE_PRIVATE).edit();
        edit.putBoolean("save_with_filter", true);
        edit.apply();
    }
    private void applyFilter(GPUImageFilter filter, int adjustValue) {
        // A filter replaces the current one only when none is set or its class differs, so picking
        // another filter of the same class, even with a new adjust value, keeps the current one.
        // For adjustValue 50 or more the adjuster is created but not called.
        if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            gpuImage.setFilter(currentFilter);
            filterEffect = new FilterTools.FilterAdjuster(currentFilter);
            if (adjustValue >= 50 || filterEffect == null) {
                return;
            }
            filterEffect.adjust(adjustValue);
        }
    }

    public void onFilterSelected(FilterInfo filter_effect_info) {
        // The GL preview's visibility picks the path: visible means a GPUImage filter on the photo
        // preview, hidden means a hardware color effect chosen by filter name on the activity's
        // camera. Names outside the listed ones keep the color effect, though the parameters are
        // still written back.
        if( cameraPreview.getVisibility() == View.VISIBLE) {
            applyFilter(FilterTools.createFilterForType(this, filter_effect_info.getFilterType()), filter_effect_info.getAdjustValue());
            filterPagerLayout.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            UiUtils.slideOut(filterPagerLayout, Gravity.RIGHT);
            if(stickersShown){
                squareLayout.setVisibility(RelativeLayout.VISIBLE);
            }
        }else {
            effectParams = camera.getParameters();

            if (filter_effect_info.getName().equalsIgnoreCase("filter_1977")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_MONO);
            } else if (filter_effect_info.getName().equalsIgnoreCase("balackboard")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_BLACKBOARD);
            } else if (filter_effect_info.getName().equalsIgnoreCase("White_board")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
            } else if (filter_effect_info.getName().equalsIgnoreCase("Negative")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
            } else if (filter_effect_info.getName().equalsIgnoreCase("None")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_NONE);
            } else if (filter_effect_info.getName().equalsIgnoreCase("Chrome")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_AQUA);
            } else if (filter_effect_info.getName().equalsIgnoreCase("Blue")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_SEPIA);
            } else if (filter_effect_info.getName().equalsIgnoreCase("Transfer")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
            } else if (filter_effect_info.getName().equalsIgnoreCase("Posterize")) {
                effectParams.setColorEffect(Camera.Parameters.EFFECT_POSTERIZE);
            }
            camera.setParameters(effectParams);
            filterPagerLayout.setVisibility(View.GONE);
            videoButton.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            UiUtils.slideOut(filterPagerLayout, Gravity.RIGHT);

        }
    }

    private void showTimerIcon(final View view, final int timeToDisappear) {
        // Only makes the timer icon visible; the caller sets its image first.
        timeIcon.setVisibility(View.VISIBLE);
    }

    private void takePicture() {
        // The rotation comes from the orientation snapshot and the image parameters are copied
        // before the capture. Camera.takePicture returns before the image arrives, so the progress
        // dialog closes and capturing clears as soon as the capture is requested.
        int captureRotation = getCaptureRotation();
        ImageParameters imageParameters = imageParams.copy();
        if (imageParameters != null) {
            imageParameters.isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            cameraHolder.camera.takePicture(null, null, null, new SavePictureCallback(getApplicationContext(), gpuImage,
                    captureRotation, galleryButton, prefs, filterMode, rotation, matrix, stickersShown, overlayBitmap
                    ,this.pictureLayout,this.pictureButton));
            saveProgressDialog.dismiss();
            capturing = false;
        }
    }
    private int getCaptureRotation() {
        // Example: a back camera mounted at 90 with the device at 90 gives (90 + 90) % 360 = 180;
        // a front camera mounted at 270 with the device at 90 gives (270 + 270) % 360 = 180.
        int orientation = orientationListener.getOrientation();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraHolder.cameraIndex, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return ((360 - orientation) + cameraInfo.orientation) % 360;
        }
        return (cameraInfo.orientation + orientation) % 360;
    }

    /**Restarts the preview, clears the save-with-filter flag and sets up the zoom bar.*/
    protected void onResume() {
        super.onResume();
        // onStop disables the orientation listener, so it is enabled again here.
        orientationListener.enable();

        // resumePreview opens the holder's camera again after onPause released it.
        if (cameraHolder != null)
            cameraHolder.resumePreview();
        // A progress dialog still open from a capture is dismissed here and capturing is reset.
        if (saveProgressDialog != null) {
            capturing = false;
            saveProgressDialog.dismiss();
        }

        SharedPreferences.Editor edit = getSharedPreferences("HDcamera", MODE_PRIVATE).edit();
        edit.putBoolean("save_with_filter", false);
        edit.apply();

        // Focus at the screen centre is requested 2000 ms after resuming.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                focusCenter();
            }
        }, 2000);


        // The zoom range follows the holder's camera and is set only when that camera is open.
        if (cameraHolder.camera != null) {
            zoomSeekBar.setMax(cameraHolder.camera.getParameters().getMaxZoom());
        }
        zoomSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                // The holder's camera applies zoom only when it reports zoom support; the
                // activity's camera is set without that check.
                if (cameraHolder.camera != null) {
                    Camera.Parameters parameters;
                    if (cameraHolder.camera.getParameters().isZoomSupported()) {
                        parameters = cameraHolder.camera.getParameters();
                        parameters.setZoom(progress);
                        cameraHolder.camera.setParameters(parameters);
                    }
                } else if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setZoom(progress);
                    camera.setParameters(parameters);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });
    }

    private void focusCenter() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: with a 1080x1920 display and a preview of the same size, the centre is (540,
        // 960), the box left edge 440 maps to 440 * 2000 / 1080 - 1000 = -186 and the right edge
        // 640 to 185.
        int centerX = metrics.widthPixels / 2;
        int centerY = metrics.heightPixels / 2;

        Rect touchRect = new Rect(centerX - 100, centerY - 100, centerX + 100, centerY + 100);
        focusAt(new Rect(
                (touchRect.left * 2000) / cameraPreview.getWidth() - 1000,
                (touchRect.top * 2000) / cameraPreview.getHeight() - 1000,
                (touchRect.right * 2000) / cameraPreview.getWidth() - 1000,
                (touchRect.bottom * 2000) / cameraPreview.getHeight() - 1000));
        if (drawingEnabled) {
            drawingView.setTouchArea(true, touchRect);
            drawingView.invalidate();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    drawingView.setTouchArea(false, new Rect(0, 0, 0, 0));
                    drawingView.invalidate();
                }
            }, 1000);
        }
    }


    private InterstitialAd createInterstitial() {
        // Each closed ad starts loading the next one, so a later showInterstitial can find a
        // loaded ad again.
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                loadInterstitial();
            }
            public void onAdLoaded() {
            }
            public void onAdOpened() {
            }
        });
        return interstitial;
    }

    private void loadInterstitial() {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    private void showInterstitial() {
        // When no ad has loaded yet, nothing is shown and the caller carries on.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    //GALLERY THUMBNAIL LOADER CLASS
    class GalleryThumbLoader extends AsyncTask<Void, Void, List<ImageItem>> {
        private GalleryThumbLoader() {
        }

        /**
         * doInBackground runs on a worker thread and onPostExecute on the main thread, so Glide
         * and the button update run on the UI thread.
         */
        protected List<ImageItem> doInBackground(Void... voidArr) {
            return loadImages(voidArr);
        }

        protected void onPostExecute(List<ImageItem> list) {
            showThumbnail(list);
        }


        protected List<ImageItem> loadImages(Void... params) {

            return AppUtils.getSavedImages(CameraActivity.this);
        }

        protected void showThumbnail(List<ImageItem> mUserImages) {

            // With no saved images, get(0) throws and the catch leaves galleryButton as it was.
            try {
                Glide.with(CameraActivity.this)
                        .load(mUserImages.get(0)
                                .getPath())
                        .asBitmap()
                        .centerCrop()
                .into(galleryButton);

                galleryButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }

            super.onPostExecute(mUserImages);
        }
    }
    /**
     * Each tick shows the remaining whole seconds, truncated. On the tick that truncates to 1 it
     * draws the sticker layer into overlayBitmap and then takes the picture in the autofocus
     * callback, so the overlay is ready before SavePictureCallback receives it.
     */
    class CaptureCountdown extends CountDownTimer {
        CaptureCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            switch ((int) (millisUntilFinished / 1000)) {
                case 1:
                    // ARGB_8888 keeps an alpha channel, so areas of the sticker layer without
                    // stickers stay transparent in the overlay.
                    overlayBitmap = Bitmap.createBitmap(stickerLayout.getWidth(), stickerLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(overlayBitmap);
                    stickerLayout.draw(canvas);
                    cameraHolder.camera.autoFocus(new Camera.AutoFocusCallback() {
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (prefs.getBoolean("sound_take_camera", false)) {
                                MediaPlayer sound = MediaPlayer.create(CameraActivity.this, R.raw.screen_sound);
                                if (sound != null) {
                                    sound.setOnCompletionListener(releaseOnCompletion);
                                    sound.start();
                                }
                                // Shutter feedback, like the sound, only runs when the
                                // sound_take_camera preference is true.
                                AppUtils.shutterFeedback(CameraActivity.this);


                            }
                            takePicture();
                        }
                    });
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_1);
                    break;
                case 2:
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_2);
                    break;
                case 3:
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_3);
                    break;
                case 4:
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_4);
                    break;
                case 5:
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_5);
                    break;
            }
            showTimerIcon(timeIcon, 6);
        }

        public void onFinish() {
            // The countdown is already over here; the picture was started on the one-second tick.
            countDownTimer.cancel();
        }
    }
    /**
     * Buckets the sensor angle into 0, 90, 180 or 270: 316 to 359 and 0 to 45 give 0, 46 to 135
     * give 90, 136 to 225 give 180, and 226 to 315 give 270. ORIENTATION_UNKNOWN readings keep the
     * last bucket.
     */
    static class OrientationTracker extends OrientationEventListener {
        private int currentOrientation;
        private int lastOrientation;

        public OrientationTracker(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        public void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                this.currentOrientation = mapOrientation(orientation);
            }
        }

        private int mapOrientation(int degrees) {
            if (degrees > 315 || degrees <= 45) {
                return 0;
            }
            if (degrees > 45 && degrees <= 135) {
                return 90;
            }
            if (degrees > 135 && degrees <= 225) {
                return 180;
            }
            if (degrees <= 225 || degrees > 315) {
                throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
            }
            return 270;
        }

        public void snapshotOrientation() {
            this.lastOrientation = this.currentOrientation;
        }

        public int getOrientation() {
            // The current bucket is copied into lastOrientation before it is returned.
            snapshotOrientation();
            return this.lastOrientation;
        }
    }
    /**
     * Owns the camera behind the filtered photo preview and the index of the camera in use.
     * resumePreview opens it, pausePreview frees it, and switchCamera frees it and opens the next
     * index.
     */
    class CameraHolder {
        private Camera camera;
        private int cameraIndex = 0;

        private CameraHolder() {
        }

        public void resumePreview() {

            // A fresh preview always starts with no capture pending.
            capturing = false;
            try {
                startPreview(cameraIndex);
                setCameraRotation(camera);
            } catch (Exception e) {
                Toast.makeText(CameraActivity.this, "Something went wrong ..!! \n Please restart HD Camera App ", Toast.LENGTH_SHORT).show();
            }

        }

        public void pausePreview() {
            releasePreview();
        }


        public void switchCamera() {
            releasePreview();
            // gpuImage's current image is cleared before the next camera starts feeding it frames.
            gpuImage.deleteImage();
            // Wraps around the camera count; with two cameras 0 becomes 1 and 1 becomes 0.
            cameraIndex = (cameraIndex + 1) % cameraManager.getCameraCount();
            startPreview(cameraIndex);
        }

        /**
         * Picks the preview and picture sizes, turns on auto focus if the camera supports it,
         * passes the camera to gpuImage with mirroring for the front camera, and then starts
         * the preview. openCamera returns null on failure, which makes getParameters throw.
         */
        private void startPreview(int cameraId) {
            camera = openCamera(cameraId);

            cameraParams = camera.getParameters();

            Camera.Size previewSize = getPreviewSize(cameraParams);
            Camera.Size pictureSize = getPictureSize(cameraParams);

            cameraParams.setPreviewSize(previewSize.width, previewSize.height);
            cameraParams.setPictureSize(pictureSize.width, pictureSize.height);

            // Auto focus is turned on only when the camera lists it, so cameras without it keep
            // their default focus mode.
            if(cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            camera.setParameters(cameraParams);

            int displayRotation = cameraManager.getDisplayOrientation(CameraActivity.this, cameraIndex);

            CameraManager.CameraInfo cameraInfo = new CameraManager.CameraInfo();
            cameraManager.getCameraInfo(cameraIndex, cameraInfo);
            // The front camera's frames are mirrored in gpuImage.
            boolean mirror = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

            // gpuImage receives the camera, display rotation and mirror flag before the preview
            // starts.
            gpuImage.setUpCamera(camera, displayRotation, mirror, false);

            // Start the preview
            if (camera != null)
                camera.stopPreview();
            // The preview is stopped first and then started, and the preview view gets the camera
            // so it can handle focus on it.
            camera.startPreview();
            cameraPreview.setCamera(camera);
        }

        private Camera openCamera(int cameraId) {
            // Any exception from cameraManager is printed and null is returned, which the caller
            // must handle.
            Camera camera = null;
            try {
                camera = cameraManager.openCamera(cameraId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return camera;
        }

        private void releasePreview() {
            // Requires an open camera; with camera null the first call throws
            // NullPointerException.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    class FilterPagerAdapter extends PagerAdapter {
        /**
         * One page per entry in filterPages, read live; the swipe handlers change pages by
         * replacing that list and setting a new adapter.
         */
        FilterPagerAdapter() {
        }

        public int getCount() {
            return filterPages.size();
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            View pagerItemView = LayoutInflater.from(CameraActivity.this).inflate(R.layout.item_viewpager_slidegrid, viewGroup, false);
            GridView gridView = (GridView) pagerItemView.findViewById(R.id.grv_filter);
            // Each page gets its own grid adapter, and the filterGridAdapter field keeps the one
            // from the page built last.
            filterGridAdapter = new FilterGridAdapter(filterPages.get(position).getFilters(), CameraActivity.this);
            gridView.setAdapter(filterGridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    FilterInfo filterInfos = filterPages.get(position).getFilters().get(i);
                    onFilterSelected(filterInfos);
                    // Only the three-page photo filter set sets the save-with-filter flag; the
                    // single color-effect page does not.
                    if (filterPages.size() > 2) {
                        saveFilterPref();
                    }
                }
            });
            // Pages are added at child index 0 of the pager.
            viewGroup.addView(pagerItemView, 0);
            return pagerItemView;
        }
    }

    /**
     * The emoji pager's six pages. Their grids all show emojiListAdapter, whose group the page
     * listener swaps.
     */
    class EmojiPagerAdapter extends FilterPagerAdapter {

        /**
         * Fixed at six, one page for each emoji group the page listener switches between.
         */
        public int getCount() {
            return 6;
        }

        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View pagerItemView = LayoutInflater.from(CameraActivity.this).inflate(R.layout.item_viewpager_slidegrid, viewGroup, false);
            GridView gridView = (GridView) pagerItemView.findViewById(R.id.grv_filter);
            gridView.setAdapter(emojiListAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // Each item of emojiListAdapter is a drawable resource id, which addSticker
                    // puts on the sticker layer.
                    addSticker((Integer) emojiListAdapter.getItem(i));
                }
            });
            viewGroup.addView(pagerItemView);
            return pagerItemView;
        }
    }
}
