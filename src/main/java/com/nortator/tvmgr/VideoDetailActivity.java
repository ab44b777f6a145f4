/*
 * Shows one video album's details and plays its episodes, either in a local player or by sending
 * playback state to another device. onCreate runs initViews, which reads the intent extras and
 * builds three request URLs. It then sends the source and detail requests through a Volley queue;
 * initPlayback works from the filled videoInfo and playback history to choose an episode and
 * request its play URL. The VideoPlayer reports back through onPlayStateChanged,
 * onPositionChanged, onCompletion and onError, while gestures, keys and buttons change position,
 * volume and brightness. Many methods share episodeNo (1-based text), currentEpisodeIndex
 * (0-based), playPosition in ms, and sourceType, where "1" selects the mms-id path and any other
 * value selects the web-URL path.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nortator.tvmgr.adb.util.DeviceNames;
import com.nortator.tvmgr.data.ChannelInfo2;
import com.nortator.tvmgr.data.HistoryItem;
import com.nortator.tvmgr.data.PlaylistDetail;
import com.nortator.tvmgr.data.SeriesInfo;
import com.nortator.tvmgr.data.ShareInfo;
import com.nortator.tvmgr.data.SiteInfo;
import com.nortator.tvmgr.db.DBOpenHelper;
import com.nortator.tvmgr.e.PlaybackBridge;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.remotecontrol.RemoteControlService;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.utils.VideoPlayer;
import com.nortator.tvmgr.utils.VideoSiteInfo;
import com.nortator.tvmgr.view.AnimTabLayout;
import com.nortator.tvmgr.view.DetailView;
import com.nortator.tvmgr.view.EpisodesView;
import com.nortator.tvmgr.view.RelatedVideoView;
import com.nortator.tvmgr.view.SourceListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends Activity
        implements ViewPager.OnPageChangeListener, ConnectivityReceiver.ConnectionListener, ScreenActionReceiver.ScreenActionListener,
        VideoPlayer.PlayerCallback, AnimTabLayout.OnTabSelectedListener,
        SourceListView.OnSourceSelectedListener,
        EpisodesView.OnEpisodeSelectListener, RelatedVideoView.RelatedVideoSelectListener 
        {

    /**
     * Message codes posted to eventHandler and handled by VideoDetailHandler: toggleControls and
     * onPlayStateChanged post MSG_HIDE_CONTROLS after 5000 ms, the seek listener posts
     * MSG_RESET_SEEK 1 s after a drag ends, and toggleProjection posts MSG_SHOW_PROJECTION_TOAST.
     */
    private static final int MSG_HIDE_CONTROLS = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private static final int MSG_SHOW_ERROR = 3;
    private static final int MSG_HIDE_LOADING = 4;
    private static final int MSG_SEEK_DONE = 5;
    private static final int MSG_RESET_SEEK = 6;
    private static final int MSG_SHOW_PROJECTION_TOAST = 7;
    private static final int MSG_SHOW_BUFFERING = 8;
    private static final int MSG_HIDE_TOAST = 9;

    private static final int HIDE_DELAY_MS = 5000;
    /**
     * Ids used by onCreateDialog; initPlayback passes the literal 101, which is
     * DIALOG_MOBILE_NETWORK, when the network type looks mobile.
     */
    private static final int DIALOG_CONNECT = 100;
    private static final int DIALOG_MOBILE_NETWORK = 101;

    /**
     * Posted by onDisconnected when the connectivity receiver reports that the connection was
     * lost.
     */
    private static final int MSG_BUFFER_STATE = 102;

    private static final int STATE_IDLE = 0;

    /**
     * Minimum movement in dp for one scroll event to count as a step; onScroll converts these with
     * TvUtils.dpToPx on every event, so one step needs about 2 dp of finger travel.
     */
    private static final float SCROLL_THRESHOLD_DP = 2f;
    private static final float SWIPE_THRESHOLD_DP = 2f;

    /**
     * Values for gestureMode; 0 means no gesture yet. While the mode is GESTURE_PROGRESS,
     * onPositionChanged leaves playPosition alone so the drag preview is not overwritten by player
     * updates.
     */
    private static final int GESTURE_PROGRESS = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHTNESS = 3;
    static final String TAG = VideoDetailActivity.class.getSimpleName();

    static String[] PLAYER_ACTIONS = new String[]{"PLAY", "PAUSE", "LOAD", "FORWARD", "REWIND"};
    /**
     * Pages in the order episodes, details, related; the pager adapter, onTabSelected and
     * onPageSelected all depend on this list's size and order.
     */
    private List<View> tabViews;
    List<String> tabTitles;
    private RelatedVideoView relateView;
    private DetailView detailView;
    private EpisodesView episodeView;

    private PowerManager.WakeLock wakeLock;
    /**
     * Points to the same list object as episodeList once initPlayback runs; playNextEpisode and
     * reportPlayState read episodes through it.
     */
    List<ChannelInfo2> playList; 
    private int screenWidth;
    private int screenHeight;
    int pendingIndex;

    private EpisodePagerAdapter pagerAdapter;
    /**
     * Starts empty in initViews; initPlayback and saveHistory read the album name, URL, category,
     * episode list and image fields from it.
     */
    PlaylistDetail videoInfo;
    private RequestQueue requestQueue;
    VideoPlayer playerController;
    /**
     * Current playback position in milliseconds; set by onPositionChanged and by the progress
     * gesture, stored in history, and reset to 0 whenever a new episode is requested.
     */
    int playPosition;
    int duration;
    DisplayImageOptions imageOptions;
    ClipDrawable loadingClip;
    private PopupWindow sourcePopup;
    Dialog connectDialog;
    Dialog mobileNetworkDialog;
    private ScreenActionReceiver screenReceiver;
    private ConnectivityReceiver connectivityReceiver;
    private AudioManager audioManager;
    RelativeLayout volumeLayout;
    private TextView volumeText;
    private ImageView volumeIcon;
    RelativeLayout progressLayout;
    private TextView progressText;
    /**
     * maxVolume and currentVolume are levels on the music stream, not percentages;
     * resetVolumeDisplay sets currentVolume to -1.
     */
    private int maxVolume; 
    private int currentVolume; 
    GestureDetector gestureDetector;
    List<ChannelInfo2> episodeList;
    private DBOpenHelper dbHelper;
    private HistoryItem historyItem;
    /**
     * 1-based episode number kept as text; many methods parse it with Integer.valueOf, so it must
     * always hold digits.
     */
    String episodeNo;
    /**
     * Total episode count as text; initPlayback turns an empty or "0" value into "1", and
     * onCompletion compares it with episodeNo.
     */
    private String totalEpisodes;
    Context context;
    private String albumId;
    private String videoName;
    private String episodeParam;
    /**
     * "1" selects the mms-id request path (requestLetvUrl); any other value selects the path that
     * hashes the web URL into PLAY_URL_BASE.
     */
    String sourceType;
    String sourceName;
    private String detailUrl;
    private String sourceUrl;
    private String dataUrl;
    /**
     * Starts as an empty string so the equals checks in initPlayback and onCompletion work before
     * any episode has supplied an id.
     */
    String mmsUrl = "";
    RelativeLayout titleLayout = null;
    private ImageView backButton = null;
    private TextView titleText = null;
    private LinearLayout sourceLayout = null;
    ImageView sourceIcon = null;
    TextView sourceText = null;
    ImageView sourceArrow = null;
    RelativeLayout videoLoadingLayout = null;
    TextView loadingMessage = null;
    TextView currentTimeText = null;
    TextView totalTimeText = null;
    RelativeLayout fullscreenTitleLayout = null;
    private TextView fullscreenNameText = null;
    private ImageView fullscreenBackButton = null;
    private TextView fullscreenCurrentText = null;
    private TextView fullscreenTotalText = null;
    LinearLayout timeLayout = null;
    private SurfaceView playerSurface = null;
    private ImageButton forwardButtonView = null;
    ImageButton playButton = null;
    private ImageButton rewindButton = null;
    ImageButton zoomButton = null;
    ImageButton projectButton = null;
    private SeekBar progressSeekBar = null;
    RelativeLayout projectToastLayout = null;
    RelativeLayout detailProjectToastLayout = null;
    private RelativeLayout infoLayout = null;
    private AnimTabLayout animTab = null;
    private ViewPager viewPager = null;
    ShareInfo programInfo = new ShareInfo();
    SeriesInfo albumInfo = new SeriesInfo();
    /**
     * Alternative sites shown in the source popup; onSourceSelected checks it for null and index
     * range before use.
     */
    List<SiteInfo> siteList = null;
    String m3u8PlayUrl = "";
    String mp4PlayUrl = "";
    String webUrl = "";
    private String referParam = "refer=";
    String playRequestUrl = null;
    private boolean autoPause = false;
    int controlHideDelay = 5000;
    private FrameLayout playerFrame = null;
    LinearLayout controlLayout = null;
    ImageView studyDetailView = null;
    ImageView studyPlayerView = null;
    private Bitmap detailBitmap = null;
    private Bitmap playerBitmap = null;
    /**
     * Set to 2 when projection starts before the player is ready, in place of reporting the play
     * state at once.
     */
    private int pendingState = 0;
    boolean playerReady = false;
    boolean isProjecting = false;
    boolean isSeeking = false;
    private String episodeTitle = "";
    private int pendingSeekMs = 0;
    private int pendingTotalMs = 0;

    /**
     * Episode tracking for projection: episodeCursor stays -1 until reportPlayState copies
     * currentEpisodeIndex into it, and playNextEpisode advances it until it reaches episodeTotal.
     */
    int episodeTotal = 0;
    int episodeCursor = -1;
    /**
     * Passed to playerController.openVideo when local playback resumes and to reportEpisode as the
     * stream identifier.
     */
    String playSessionId = "";
    int savedPosition = 0;

    int pendingVolume = 0;
    int projectionDuration = 0;
    /**
     * 0-based index of the episode in episodeList; onEpisodeSelected stores episodeNum - 1 here.
     */
    int currentEpisodeIndex = -1;

    public boolean isFullScreen = false;
    /**
     * Brightness on a 0 to 255 scale, read from the system in initViews and stepped by 5 per
     * scroll event in the brightness gesture.
     */
    private float brightness = -1f; 
    /**
     * Set in onDown and cleared at the end of onScroll, so a gesture's mode is chosen only on the
     * first scroll event after the finger touches down.
     */
    private boolean gestureActive = false;

    int gestureMode = 0; 

    /**
     * History cap used by saveHistory: with 20 rows stored, one row is deleted before each new
     * album is inserted.
     */
    private int maxHistory = 20;
    private List<HistoryItem> historyList = new ArrayList<HistoryItem>();
    private RelativeLayout unusedLayoutA = null;
    private RelativeLayout loadingLayout = null;
    private ImageView loadingImage = null;
    private Timer loadingTimer = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    ImageLoadingListener imageListener = new EmptyImageLoadingListener();

    private int unusedMode = 0;
    /**
     * Gates saveHistory in onStop and exitPlayer; onError and onVideoSelected save history without
     * checking it.
     */
    boolean shouldSaveHistory = false;
    /**
     * Height of the player in portrait layout, converted to pixels in exitFullScreen,
     * updateLayoutForOrientation and the back key path.
     */
    private int projectionHeightDp = 198;
    private boolean brightnessChanged = false;
    /**
     * Starts true, so the first toggleControls call shows the controls.
     */
    boolean controlsHidden = true;  
    boolean pausedByUser = false;
    /**
     * Set by onError and cleared by onEpisodeSelected; while true, onCompletion does not advance
     * to the next episode unless playback wraps to the first one.
     */
    private boolean playError = false;
    Runnable pendingTask = null;
    Handler idleHandler = new Handler();
    /**
     * Filled by parseThumbUrl and not cleared between calls, so keys from an earlier album's image
     * JSON can still be found later.
     */
    private HashMap<String, String> thumbUrlMap = new HashMap<String, String>();

    String mainUrl = "";
    String backUrl0 = "";
    String backUrl1 = "";
    String backUrl2 = "";

    /**
     * Registered with MessageHub under id 122 in onCreate and removed in onDestroy, so messages
     * from other components reach this activity while it exists.
     */
    Handler eventHandler = new VideoDetailHandler(this);

    /**
     * Image listener that ignores load completion; the image loader still sets the bitmap into the
     * target view itself.
     */
    private static class EmptyImageLoadingListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }
    }

    /**
     * Attached to playerFrame only in onPlayStateChanged, so touch gestures are inactive until a
     * stream is prepared.
     */
    View.OnTouchListener touchListener = new VideoTouchListener(this);
    BaseAdapter tabAdapter = new RadioButtonAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is registered only after initViews, so every field it may touch is already
        // assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        initViews();
        new MessageHub().registerHandler(122, eventHandler);
    }
    
    /**
     * Reads the album id, name, episode count and source from the intent, normalizes them, builds
     * the detail, source and data URLs, and binds views, the player, receivers and click
     * listeners. It ends by showing the loading animation and requesting the detail JSON.
     */
    private void initViews() {
        context = this;
        requestQueue = Volley.newRequestQueue(context);
        Intent intent = getIntent();
        albumId = intent.getStringExtra("aid");
        videoName = intent.getStringExtra("name");
        episodeParam = intent.getStringExtra("episodes");
        sourceType = intent.getStringExtra("src");
        sourceName = intent.getStringExtra("source");
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon)
                .showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        this.brightness = TvUtils.getScreenBrightness(this);
        // An empty or "0" episode count becomes "50", and counts over 1000 are capped, so "1500"
        // becomes "1000"; the extra must be present and numeric, or equals or Integer.valueOf
        // throws.
        if (episodeParam.equals("") || episodeParam.equals("0")) {
            episodeParam = "50";
        } else {
            if (!episodeParam.equals("")) {
                if (Integer.valueOf(episodeParam).intValue() > 1000) {
                    episodeParam = "1000";
                }
            }
        }
        // With no source type, the default type "1" and its site name are used; a type "1" with an
        // empty site name also gets that site name.
        if (sourceType.equals("")) {
            sourceType = "1";
            sourceName = "letv";
        }
        if (sourceName.equals("") && sourceType.equals("1")) {
            sourceName = "letv";
        }
        // Each URL joins a base, a prefix that differs between type "1" and other types, and the
        // album id. For album "123" with count "50", detailUrl is MMS_URL_BASE +
        // "newmms_vrs_a_123&vls=50"; the current time in ms is appended to the other two to make
        // each request URL distinct.
        if (sourceType.equals("1")) {
            detailUrl = AppConfig.MMS_URL_BASE
                    + "newmms_vrs_a_" + albumId + "&vls=" + episodeParam;
            sourceUrl = AppConfig.DETAIL_URL_BASE
                    + "newvrs_a_" + albumId + "&from=311&uniqueId=" + System.currentTimeMillis();
            dataUrl = AppConfig.DATA_URL_BASE
                    + "newvrs_a_" + albumId + "_" + sourceName + "&from=311&uniqueID=" + System.currentTimeMillis();
        } else {
            detailUrl = AppConfig.MMS_URL_BASE
                    + "newmms_leso_a_" + albumId + "&vls=" + episodeParam;
            sourceUrl = AppConfig.DETAIL_URL_BASE
                    + "newleso_a_" + albumId + "&from=311&uniqueId=" + System.currentTimeMillis();
            dataUrl = AppConfig.DATA_URL_BASE
                    + "newleso_a_" + albumId + "_" + sourceName + "&from=311&uniqueID=" + System.currentTimeMillis();
        }
        Logger.log(TAG, "data url:" + dataUrl);
        videoInfo = new PlaylistDetail();
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(videoName);
        sourceLayout = (LinearLayout) findViewById(R.id.lin_source);
        sourceIcon = (ImageView) findViewById(R.id.iv_source);
        sourceText = (TextView) findViewById(R.id.tv_source);
        sourceArrow = (ImageView) findViewById(R.id.iv_arrow);
        if (!sourceName.equals("")) {
            // getSiteInfo returns the display name at index 0 and an icon URL at index 1; an empty
            // icon URL falls back to a bundled drawable URI.
            String[] sourceParts = VideoSiteInfo.getSiteInfo(sourceName);
            String iconUrl = sourceParts[1].equals("") ? "drawable://2130837541" : sourceParts[1];
            this.imageLoader.displayImage(iconUrl, sourceIcon, imageOptions, imageListener);
            sourceText.setText(sourceParts[0]);
        }
        // Volley delivers responses on the main thread after this method returns, so the views
        // bound below already exist when the source response arrives.
        loadSource(sourceUrl);
        videoLoadingLayout = (RelativeLayout) findViewById(R.id.rel_video_loading);
        loadingMessage = (TextView) findViewById(R.id.tv_msg);
        fullscreenTitleLayout = (RelativeLayout) findViewById(R.id.rel_fullscreen_title);
        fullscreenBackButton = (ImageView) findViewById(R.id.iv_fullscreen_back);
        fullscreenNameText = (TextView) findViewById(R.id.tv_fullscreen_name);
        fullscreenNameText.setText(videoName);
        fullscreenCurrentText = (TextView) findViewById(R.id.tv_fullscreen_current);
        fullscreenTotalText = (TextView) findViewById(R.id.tv_fullscreen_total);
        currentTimeText = (TextView) findViewById(R.id.tv_current);
        totalTimeText = (TextView) findViewById(R.id.tv_total);
        timeLayout = (LinearLayout) findViewById(R.id.lin_time);
        playerFrame = (FrameLayout) findViewById(R.id.fl_player);
        controlLayout = (LinearLayout) findViewById(R.id.lin_control);
        playerSurface = (SurfaceView) findViewById(R.id.sv_player);
        forwardButtonView = (ImageButton) findViewById(R.id.ib_forward);
        playButton = (ImageButton) findViewById(R.id.ib_play);
        rewindButton = (ImageButton) findViewById(R.id.ib_rewind);
        zoomButton = (ImageButton) findViewById(R.id.ib_zoom);
        projectButton = (ImageButton) findViewById(R.id.ib_project);
        progressSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        studyDetailView = (ImageView) findViewById(R.id.iv_detail_study);
        studyPlayerView = (ImageView) findViewById(R.id.iv_player_study);
        projectToastLayout = (RelativeLayout) findViewById(R.id.activity_detail_rl_project_toast);
        detailProjectToastLayout = (RelativeLayout) findViewById(R.id.rel_detail_rl_project_toast);
        volumeLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        progressText = (TextView) findViewById(R.id.geture_tv_progress_time);
        volumeText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(this, new VideoGestureListener());
        infoLayout = (RelativeLayout) findViewById(R.id.rel_info);
        animTab = (AnimTabLayout) findViewById(R.id.animTab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        loadingLayout = (RelativeLayout) findViewById(R.id.relativelayout_loading);
        loadingImage = (ImageView) findViewById(R.id.imageview_img_2);
        // The loading image's drawable must be a ClipDrawable, or this cast throws; the clip level
        // is what the progress timer animates.
        loadingClip = (ClipDrawable) loadingImage.getDrawable();
        pagerAdapter = new EpisodePagerAdapter();
        // The player draws on playerSurface and drives progressSeekBar; setting this activity as
        // callback routes prepare, position, completion and error events back here.
        playerController = new VideoPlayer(playerSurface,
                progressSeekBar);
        playerController.setCallback(this);
        dbHelper = new DBOpenHelper(this.context);
        // Both receivers stay registered for the activity's lifetime and are unregistered in
        // onDestroy.
        screenReceiver = new ScreenActionReceiver();
        screenReceiver.register(this.context);
        screenReceiver.setListener(this);
        connectivityReceiver = new ConnectivityReceiver();
        connectivityReceiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(connectivityReceiver, filter);
        videoLoadingLayout.setOnTouchListener(new TouchConsumeListener2(this));
        sourceLayout.setOnClickListener(new SourceMenuClickListener(this));
        backButton.setOnClickListener(new RetryClickListener2(this));
        fullscreenBackButton.setOnClickListener(new NetworkCheckClickListener(this));
        // The loading animation runs until hideLoading is called; the detail request fills the
        // album data that initPlayback reads.
        showLoading();
        loadDetail(detailUrl);
    }

    /**
     * Forces landscape and sizes the surface to the full screen; layoutPlayer with false hides the
     * title and info areas and shows the full-screen title.
     */
    final void enterFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        zoomButton.setBackgroundResource(R.drawable.plugin_fullscreen_small_btn);
        screenWidth = TvUtils.getScreenWidth(context);
        screenHeight = TvUtils.getScreenHeight(context);
        Logger.log(TAG, "width:" + this.screenWidth + "\theight:"
                + this.screenHeight + "\tstatus:" + TvUtils.getStatusBarHeight(this.context));
        layoutPlayer(playerSurface, screenWidth, screenHeight, false);
    }

    /**
     * Forces portrait and sizes the player to the screen width and 198 dp of height, restoring the
     * title, info and time areas.
     */
    final void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        zoomButton.setBackgroundResource(R.drawable.plugin_small_fullscreen_btn);
        screenWidth = TvUtils.getScreenWidth(context);
        screenHeight = TvUtils.dpToPx(this.context, this.projectionHeightDp);
        Logger.log(TAG, "width:" + this.screenWidth + "\theight:" + this.screenHeight);
        layoutPlayer(playerSurface, screenWidth, screenHeight, true);
    }

    /**
     * Builds the popup of alternative sites from siteList, so it must run after siteList is set;
     * toggleSourcePopup does nothing while the popup is still null. The empty BitmapDrawable
     * background lets touches outside the popup dismiss it.
     */
    final void createSourcePopup() {
        SourceListView sourceList = new SourceListView(context, siteList, sourceName);
        sourceList.setListener(this);
        sourcePopup = new PopupWindow(sourceList.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        sourcePopup.setBackgroundDrawable(new BitmapDrawable());
        sourcePopup.setOutsideTouchable(true);
        sourcePopup.setFocusable(true);
        sourcePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Anchors the popup to the top right, 35 dp in from the edge and 50 dp below the top of the
     * visible frame. At density 2 with a 50 px status bar this gives xOff 70 and yOff 150. The
     * arrow icon flips to match the open state.
     */
    void toggleSourcePopup(View view) {
        if (sourcePopup != null) {
            if (sourcePopup.isShowing()) {
                sourcePopup.dismiss();
                sourceArrow.setBackgroundResource(R.drawable.open_selector);
            } else {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int titleHeight = rect.top;
                int xOff = dpToPx(35);
                int yOff = titleHeight + dpToPx(50);
                sourcePopup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, xOff, yOff);
                sourceArrow.setBackgroundResource(R.drawable.pack_selector);
            }
        }
    }

    /**
     * Runs once album data is loaded: creates the three tab views, restores the episode and
     * position from history when present (otherwise starts at episode 1 and position 0), requests
     * that episode's play URL through the path matching sourceType, and wires the control and tab
     * listeners.
     */
    final void initPlayback() {
        if (SettingUtils.getInstance(context).isVideoDetailStudy()) {
            detailBitmap = TvUtils.decodeRaw(context, R.drawable.study_page_detail);
            studyDetailView.setImageBitmap(detailBitmap);
            studyDetailView.setVisibility(View.VISIBLE);
        }
        // During projection the loading overlay is hidden, because the local surface is not
        // showing the stream.
        if (!isProjecting) {
            videoLoadingLayout.setVisibility(View.VISIBLE);
            loadingMessage.setText(getString(R.string.video_loading));
        } else {
            videoLoadingLayout.setVisibility(View.GONE);
        }

        relateView = new RelatedVideoView(context, videoInfo.getCategory());
        detailView = new DetailView(context, videoInfo);
        episodeView = new EpisodesView(context, videoInfo);
        relateView.setListener(this);
        episodeView.setListener(this);
        episodeList = videoInfo.getVideoList();
        // The first history row for this album supplies the saved position and episode; for
        // episodeNo "3" the list must hold at least 3 entries, or the empty-URL message is shown.
        historyList = dbHelper.findHistoryByAid(albumId);
        if (historyList != null && historyList.size() > 0) {
            historyItem = historyList.get(0);
            playPosition = Integer.valueOf(historyItem.getPosition().intValue());
            episodeNo = historyItem.getCurrentEpisode();
            totalEpisodes = videoInfo.getEpisodes();
            if (episodeList.size() <= 0 || episodeList.size() <= Integer.valueOf(episodeNo).intValue() - 1) {
                videoLoadingLayout.setVisibility(View.VISIBLE);
                loadingMessage.setText(getString(R.string.play_url_empty));
                Toast.makeText(context, getString(R.string.play_url_empty), Toast.LENGTH_SHORT).show();
            } else {
                webUrl = episodeList.get(Integer.valueOf(episodeNo).intValue() - 1).getWebUrl();
                mmsUrl = episodeList.get(Integer.valueOf(episodeNo).intValue() - 1).getMmsId();
            }
        } else {
            // Without history, the album's own URL is used first, and the first episode's URLs
            // only when it is empty.
            webUrl = videoInfo.getUrl();
            if (webUrl.equals("")) {
                if (episodeList.size() > 0) {
                    webUrl = episodeList.get(0).getWebUrl();
                    mmsUrl = episodeList.get(0).getMmsId();
                } else {
                    videoLoadingLayout.setVisibility(View.VISIBLE);
                    loadingMessage.setText(getString(R.string.play_url_empty));
                    Toast.makeText(context, getString(R.string.play_url_empty), Toast.LENGTH_SHORT).show();
                }
            }
            playPosition = 0;
            episodeNo = "1";
            totalEpisodes = ("" + episodeList.size());
        }
        Logger.log(TAG, "weburl:" + webUrl);
        // A count of "" or "0" becomes "1" here, so onCompletion always has a number to compare
        // with.
        if (totalEpisodes.equals("") || totalEpisodes.equals("0")) {
            totalEpisodes = "1";
        }
        if (sourceType.equals("1")) {
            // Type "1" needs a non-empty mms id; otherwise the loading overlay shows the empty-URL
            // text and a toast.
            if (mmsUrl.equals("")) {
                videoLoadingLayout.setVisibility(View.VISIBLE);
                loadingMessage.setText(getString(R.string.play_url_empty));
                Toast.makeText(context, getString(R.string.play_url_empty), Toast.LENGTH_SHORT).show();
            } else {
                requestLetvUrl(mmsUrl);
            }
        } else if (webUrl != null && !webUrl.equals("")) {
            // For other types the request URL is PLAY_URL_BASE followed by the 32-character MD5
            // hex of the episode's web URL.
            playRequestUrl = AppConfig.PLAY_URL_BASE + md5(webUrl);
            Logger.log(TAG, "get play url:" + playRequestUrl);
            // A network type string containing "g" is treated as mobile data, and the dialog is
            // shown in place of sending the request.
            if (NetworkUtils.getNetworkType(context).contains("g")) {
                showDialog(101);
            } else {
                requestPlayUrl(playRequestUrl);
            }
        }
        // playList and episodeList now refer to the same list, so clearing one in reloadDataSource
        // also empties the other.
        playList = episodeList;
        if (playList != null) {
            episodeTotal = playList.size();
            currentEpisodeIndex = (Integer.valueOf(episodeNo).intValue() - 1);
        }
        Logger.log(TAG, "playEpisode:" + episodeNo);
        episodeView.setCurrentEpisode(Integer.valueOf(episodeNo).intValue());
        // The buttons only get listeners here, so they do nothing until album data has loaded.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TitleHeightLayoutListener(this));
        forwardButtonView.setOnClickListener(new ForwardClickListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        rewindButton.setOnClickListener(new RewindClickListener(this));
        zoomButton.setOnClickListener(new ZoomClickListener(this));
        projectButton.setOnClickListener(new ProjectionClickListener(this));
        studyDetailView.setOnClickListener(new HideTipClickListener(this));
        progressSeekBar
                .setOnSeekBarChangeListener(new ProgressSeekListener());
        tabViews = new ArrayList<View>();
        tabViews.add(episodeView.getContentView());
        tabViews.add(detailView.getView());
        tabViews.add(relateView.getView());
        tabTitles = new ArrayList<String>();
        tabTitles.add(getString(R.string.video_episodes));
        tabTitles.add(getString(R.string.video_details));
        tabTitles.add(getString(R.string.video_relate));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        // A limit of 3 keeps all three pages attached, so switching tabs does not rebuild them
        // through destroyItem and instantiateItem.
        viewPager.setOffscreenPageLimit(3);
        animTab.clearTabs();
        animTab.setTabCount(tabTitles.size());
        animTab.setAdapter(tabAdapter);
        animTab.setOnTabSelectedListener(this);
    }

    /**
     * Switches between local playback and projection. Turning it on keeps the controls visible,
     * reports the current episode and position (or sets pendingState when the player is not
     * ready), and disables zoom. Turning it off sends reportStop and reopens the local stream at
     * playPosition.
     */
    final void toggleProjection() {
        this.isProjecting = !isProjecting;
        if (isProjecting) {
            eventHandler.removeMessages(MSG_HIDE_CONTROLS);
            controlLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            if (playerReady) {
                reportPlayState();
            } else {
                this.pendingState = 2;
            }
            pausedByUser = true;
        } else {
            reportStop();
            // Local playback resumes from the position last tracked, so the viewer continues where
            // projection stood.
            playerController.openVideo(playSessionId,
                    playPosition);
            playerController.startPlayThread();
            pausedByUser = false;
            autoPause = false;
        }
        if (isProjecting) {
            zoomButton.setEnabled(false);
            detailProjectToastLayout.setVisibility(View.VISIBLE);
            projectToastLayout.setVisibility(View.VISIBLE);
            projectButton.setBackgroundResource(R.drawable.screen_pressed_icon);
            eventHandler.sendEmptyMessage(MSG_SHOW_PROJECTION_TOAST);
        } else {
            zoomButton.setEnabled(true);
            projectToastLayout.setVisibility(View.GONE);
            projectButton.setBackgroundResource(R.drawable.screen_icon);
        }
    }

    /**
     * Requests the source JSON; both listeners receive this activity to update its fields.
     */
    private void loadSource(String url) {
        Logger.log(TAG, "source url:" + url);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new VideoInfoResponseListener(this), new InfoErrorLogListener(this));
        requestQueue.add(request);
    }

    /**
     * Requests the detail JSON whose listener fills the album data.
     */
    private void loadDetail(String url) {
        Logger.log(TAG, "detail url:" + url);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new VideoDetailResponseListener(this), new DetailErrorLogListener(this));
        requestQueue.add(request);
    }

    /**
     * Creates the timer only once; later calls while it runs only make the layout visible. The
     * timer task fires every 100 ms from time 0.
     */
    private void showLoading() {
        if (this.loadingLayout.getVisibility() == View.GONE) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingTimer == null) {
            loadingTimer = new Timer();
            loadingTimer.schedule(new ProgressTimerTask(this), 0, 100);
        }
    }

    /**
     * Cancels the timer and clears the field, so the next showLoading starts a fresh one.
     */
    final void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
    }

    /**
     * Picks the portrait or landscape player size from the current orientation and applies it
     * through layoutPlayer.
     */
    private void updateLayoutForOrientation() {
        if (TvUtils.isPortrait((Context) this)) {
            screenWidth = TvUtils.getScreenWidth(context);
            screenHeight = TvUtils.dpToPx(this.context, this.projectionHeightDp);
            Logger.log(TAG, "width:" + this.screenWidth + "\theight:"
                    + this.screenHeight);
            layoutPlayer(playerSurface, screenWidth, screenHeight, true);
        } else {
            screenWidth = TvUtils.getScreenWidth(context);
            screenHeight = TvUtils.getScreenHeight(context);
            Logger.log(TAG, "width:" + this.screenWidth + "\theight:"
                    + this.screenHeight + "\tstatus:" + TvUtils.getStatusBarHeight(this.context));
            layoutPlayer(playerSurface, screenWidth, screenHeight, false);
        }
    }

    /**
     * portrait true places the player below the title bar at the given size and shows the title,
     * info, time and control areas; false fills the parent in full-screen UI mode and shows the
     * full-screen title. The surface always gets the given width and height.
     */
    private void layoutPlayer(SurfaceView surface, int width, int height, boolean portrait) {
        if (portrait) {
            this.titleLayout.setVisibility(View.VISIBLE);
            this.infoLayout.setVisibility(View.VISIBLE);
            this.fullscreenTitleLayout.setVisibility(View.GONE);
            this.timeLayout.setVisibility(View.VISIBLE);
            this.controlLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width, height);
            params.addRule(RelativeLayout.BELOW, R.id.rel_title);
            this.playerFrame.setLayoutParams(params);
            this.playerFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            isFullScreen = false;
            // In portrait the remote control service is asked to show its panel only for a
            // connected device with a supported model; in landscape it is always asked to dismiss.
            if ((TvApplication.currentServiceInfo != null) && (DeviceNames.isSupportedModel(TvApplication.currentServiceInfo.getModel()))) {
                Intent intent = new Intent(this.context, RemoteControlService.class);
                intent.putExtra("content", "show");
                this.context.startService(intent);
            }
        } else {
            this.titleLayout.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
            this.fullscreenTitleLayout.setVisibility(View.VISIBLE);
            this.timeLayout.setVisibility(View.GONE);
            this.controlLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.playerFrame.setLayoutParams(params);
            this.playerFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            isFullScreen = true;
            Intent intent = new Intent(this.context, RemoteControlService.class);
            intent.putExtra("content", "dismiss");
            this.context.startService(intent);

            // The player help image is decoded only when the setting asks for it, and onDestroy
            // recycles it.
            if (SettingUtils.getInstance(this.context).isVideoPlayerStudy()) {
                this.playerBitmap = TvUtils.decodeRaw(context, R.drawable.study_page_player);
                this.studyPlayerView.setImageBitmap(playerBitmap);
                this.studyPlayerView.setVisibility(View.VISIBLE);
            }
        }
        surface.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Acquired in onResume and released in onStop; the null check keeps repeated resumes from
     * taking a second lock.
     */
    private void acquireWakeLock() {
        if (this.wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            this.wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ATAAW");
            this.wakeLock.acquire();
        }
    }

    /**
     * The field is cleared only after release, so the next onResume creates a new lock.
     */
    private void releaseWakeLock() {
        if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; nothing changes while no
     * media player exists.
     */
    private void updatePlayButton() {
        if (playerController.mediaPlayer != null) {
            if (playerController.mediaPlayer.isPlaying()) {
                this.playButton.setBackgroundResource(R.drawable.video_pause_selector);
            } else {
                this.playButton.setBackgroundResource(R.drawable.video_play_selector);
            }
        }
    }

    /**
     * Strips one comma from each end only when both are present, so ",123," becomes "123" while
     * ",123" is left as is. The query then adds fixed type, platform, version and play id
     * parameters to the geturl endpoint.
     */
    void requestLetvUrl(String mmsId) {
        if ((mmsId.startsWith(",")) && (mmsId.endsWith(","))) {
            mmsId = mmsId.substring(1, mmsId.length() - 1);
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://f.i.api.letv.com/geturl");
        urlBuilder.append("?");
        urlBuilder.append("mmsid=" + mmsId);
        urlBuilder.append("&");
        urlBuilder.append("vtype=" + 18);
        urlBuilder.append("&");
        urlBuilder.append("platid=" + 5);
        urlBuilder.append("&");
        urlBuilder.append("splatid=" + 500);
        urlBuilder.append("&");
        urlBuilder.append("version=" + "2.0");
        urlBuilder.append("&");
        urlBuilder.append("playid=" + 0);
        urlBuilder.append("&");
        urlBuilder.append("tss=" + "no");
        Logger.log(TAG, "get letv url:" + urlBuilder.toString());
        JsonObjectRequest request = new JsonObjectRequest(urlBuilder.toString(), null,
                new PlayUrlResponseListener(this), new PlayUrlErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * The response listener receives this activity and is expected to start playback from the
     * returned stream URLs; failures go to PlayUrlErrorListener.
     */
    void requestPlayUrl(String url) {
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new M3u8PlayUrlResponseListener(this), new PlayUrlErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Same request shape as requestPlayUrl, but with listeners used for projected next-episode
     * playback.
     */
    private void requestNextUrl(String url) {
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new PlayUrlResponseListener2(this), new PlayUrlErrorListener2(this));
        requestQueue.add(request);
    }

    /**
     * When the cursor is on the last episode (with 10 episodes, cursor 9), reportStop is sent in
     * place of advancing. Otherwise the cursor moves on, its web URL is hashed into a request, and
     * the episode list marks the new episode.
     */
    final void playNextEpisode() {
        if (episodeCursor + 1 == episodeTotal) {
            reportStop();
            return;
        }
        episodeCursor += 1;
        currentEpisodeIndex = episodeCursor;
        String url = playList.get(episodeCursor).getWebUrl();
        if ((url != null) && (!url.equals(""))) {
            requestNextUrl(AppConfig.PLAY_URL_BASE + md5(url));
        }
        episodeView.setCurrentEpisode(currentEpisodeIndex + 1);
    }

    /**
     * Pauses local playback, marks it as auto-paused, and sends the album name, episode count,
     * cursor, episode title, stream id and saved position through PlaybackBridge.
     */
    final void reportPlayState() {
        if (playerController.mediaPlayer == null) {
            return;
        }
        if (playerController.mediaPlayer.isPlaying()) {
            playerController.pause();
            autoPause = true;
        }
        savedPosition = playPosition;
        episodeCursor = currentEpisodeIndex;
        if ((episodeCursor < playList.size())
                && (playList.get(episodeCursor) != null)) {
            // The title is taken only when the episode name is not the literal text "null";
            // otherwise the previous episodeTitle is sent again.
            if (!playList.get(episodeCursor).getEpisodeName().equals("null")) {
                episodeTitle = playList.get(episodeCursor).getName();
            }
        }
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.reportEpisode(videoName, "" + episodeTotal, "" + episodeCursor,
                episodeTitle, playSessionId, savedPosition);
    }

    private void reportEnter() {
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.startPlayback();
    }

    /**
     * Pauses the local player if it is playing, then asks the bridge to pause.
     */
    final void reportFullScreen() {
        if (playerController.mediaPlayer != null) {
            if (playerController.mediaPlayer.isPlaying()) {
                playerController.pause();
            }
        }
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.pausePlayback();
    }

    /**
     * Pauses the local player if it is playing, then asks the bridge to stop.
     */
    final void reportExit() {
        if (playerController.mediaPlayer != null) {
            if (playerController.mediaPlayer.isPlaying()) {
                playerController.pause();
            }
        }
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.stopPlayback();
    }

    /**
     * Pauses the local player if it is playing, then asks the bridge to replay the episode;
     * toggleProjection and playNextEpisode call this.
     */
    private void reportStop() {
        if (playerController.mediaPlayer != null) {
            if (playerController.mediaPlayer.isPlaying()) {
                playerController.pause();
            }
        }
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.replayEpisode();
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the string's bytes in the platform default
     * charset, or null when no MD5 provider is available.
     */
    public static String md5(String content) {
        String result = null;
        byte[] bytes = content.getBytes();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            byte[] hashBytes = digest.digest();
            String hex = toHex(hashBytes, "");
            result = hex;
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * Each byte is masked to 0 to 255 and padded to two digits, so 0x0A gives "0a"; the separator
     * follows every byte, the last included.
     */
    private static String toHex(byte[] hashBytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (byte b : hashBytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex).append(separator);
        }
        return builder.toString();
    }

    /**
     * 播放地址不是 http(s) 地址时无效
     */
    boolean isUrlInvalid(String url) {
        return !(url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Formats milliseconds as minutes and seconds with no hour field: 125000 gives "02:05", and
     * 3725000 gives "62:05".
     */
    public String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int minutes;
        int seconds;
        if (totalSeconds >= 60) {
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
        } else {
            minutes = 0;
            seconds = totalSeconds;
        }
        String secText = seconds < 10 ? "0" + seconds : "" + seconds;
        String minText = minutes < 10 ? "0" + minutes : "" + minutes;
        return minText + ":" + secText;
    }

    final void toggleControls() {
        // When controlsHidden is true, this call shows the controls and sets the flag to false,
        // and the reverse on the next call. Either way, auto-hide is rescheduled 5000 ms out.
        if (controlsHidden) {
            this.controlLayout.setVisibility(View.VISIBLE);
            this.timeLayout.setVisibility(View.VISIBLE);
            if (!TvUtils.isPortrait(this.context)) {
                this.fullscreenTitleLayout.setVisibility(View.VISIBLE);
                this.timeLayout.setVisibility(View.GONE);
            }
            this.controlsHidden = false;
        } else {
            this.controlLayout.setVisibility(View.GONE);
            this.timeLayout.setVisibility(View.GONE);
            if (!TvUtils.isPortrait(this.context)) {
                this.fullscreenTitleLayout.setVisibility(View.GONE);
                this.timeLayout.setVisibility(View.GONE);
            }
            this.controlsHidden = true;
        }
        eventHandler.removeMessages(MSG_HIDE_CONTROLS);
        Message hideMsg = eventHandler.obtainMessage(MSG_HIDE_CONTROLS);
        eventHandler.sendMessageDelayed(hideMsg, 5000L);
    }

    /**
     * Removes any pending message 0 before posting a new one, so only one is handled, 500 ms after
     * the last call.
     */
    final void resetVolumeDisplay() {
        this.currentVolume = -1;
        eventHandler.removeMessages(0);
        eventHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the handled keys keeps the system from acting on them as well; other
        // keys go to the default handling.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back in landscape only returns to the portrait layout; back in portrait leaves
                // through exitPlayer.
                if (!TvUtils.isPortrait((Context) this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    screenWidth = TvUtils.getScreenWidth(this.context);
                    screenHeight = TvUtils.dpToPx(this.context, this.projectionHeightDp);
                    Logger.log(TAG, "width:" + this.screenWidth + "\theight:"
                            + this.screenHeight);
                    layoutPlayer(playerSurface, screenWidth, screenHeight,
                            true);
                } else {
                    exitPlayer();
                }
            }
            break;
            case KeyEvent.KEYCODE_HOME: {
                autoPause = true;
            }
            break;
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // While projecting with pausedFlag set, volume keys send a report task on the
                // shared executor in place of changing the phone's own music volume.
                if ((isProjecting) && (TvApplication.pausedFlag)) {
                    MobclickAgent.onEvent(this.context, "ClickVolumeUpButton");
                    NetworkUtils.getExecutor().execute(
                            new VolumeUpReportTask(this));
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                }
            }
            break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if ((isProjecting) && (TvApplication.pausedFlag)) {
                    MobclickAgent.onEvent(this.context, "ClickVolumeDownButton");
                    NetworkUtils.getExecutor().execute(
                            new VolumeDownReportTask(this));
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                }
            }
            break;
            default: {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    private void saveHistory() {
        HistoryItem item = new HistoryItem();
        item.setAid(albumId);
        item.setTitle(videoInfo.getName());
        item.setPlayTime("" + System.currentTimeMillis());
        item.setCurrentEpisode(episodeNo);
        item.setTotalEpisode(totalEpisodes);
        item.setPosition(Integer.valueOf(playPosition));
        item.setTotalDuration(Integer.valueOf(duration));
        item.setIsEnd(videoInfo.getIsEnd());
        item.setVideoSource(sourceName);
        item.setType(videoInfo.getCategory());
        // The thumbnail URL is taken from getPostS1 when it is non-empty. Otherwise it is
        // parsed from the getImages JSON, and if both are empty no thumbnail is set.
        if (!videoInfo.getPostS1().equals("")) {
            item.setStills(videoInfo.getPostS1());
        } else {
            if (!videoInfo.getImages().equals("")) {
                item.setStills(parseThumbUrl(videoInfo.getImages()));
            }
        }
        item.setAirDate(videoInfo.getReleaseDate());
        item.setWebUrl(videoInfo.getUrl());
        item.setSrc(videoInfo.getSrc());
        // With no row for this album, the item is inserted, and when 20 or more rows exist the row
        // at index 19 of listHistory is deleted first; an existing row is updated in place.
        if (dbHelper.findHistoryByAid(albumId).size() == 0) {
            List<HistoryItem> allHistory = dbHelper.listHistory();
            if ((allHistory == null) || (allHistory != null && allHistory.size() < maxHistory)) {
                dbHelper.insertHistory(item);
            } else {
                dbHelper.deleteHistory(allHistory.get(maxHistory - 1)
                        .getAid());
                dbHelper.insertHistory(item);
            }
        } else {
            dbHelper.updateHistory(item);
        }
    }

    /**
     * Expects a JSON object whose values are themselves JSON objects, and flattens every inner key
     * into thumbUrlMap. For {"a":{"120*160":"u"}} it returns "u"; when that key is absent it
     * returns "". A parse error is printed and the lookup still runs on the map.
     */
    private String parseThumbUrl(String json) {
        try {
            JSONObject root = new JSONObject(json);
            Logger.log("json", root.toString());
            Iterator<String> it = root.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = root.getString(key);
                Logger.log("json", "key:" + key + "\tvalue:" + value);
                JSONObject subObj = new JSONObject(value);
                Iterator<String> subIt = subObj.keys();
                while (subIt.hasNext()) {
                    String subKey = subIt.next();
                    String subValue = subObj.getString(subKey);
                    thumbUrlMap.put(subKey, subValue);
                    Logger.log("json", subKey + "\t" + subValue);
                }
            }
            Logger.log("json", "HashMap size:" + thumbUrlMap.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thumbUrlMap.containsKey("120*160") ? thumbUrlMap.get("120*160") : "";
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Each case builds and shows its own dialog and then returns super's result; it returns
        // null when the same dialog is already showing, so a second one is not stacked.
        switch (id) {
            case DIALOG_CONNECT: {
                View view = LayoutInflater.from(this.context).inflate(
                        R.layout.dialog_view_connect,
                        (ViewGroup) findViewById(R.id.linearlayout_dialog));
                if ((this.connectDialog != null) && (this.connectDialog.isShowing())) {
                    return null;
                }
                this.connectDialog = new Dialog(this.context, R.style.custom_dialog);
                this.connectDialog.setContentView(view);
                this.connectDialog.getWindow().setGravity(Gravity.CENTER);
                Button btnOK = (Button) view
                        .findViewById(R.id.btn_ok);
                btnOK.setOnClickListener(new DismissDialogClickListener2(this));
                this.connectDialog.show();
            }
            break;
            case DIALOG_MOBILE_NETWORK: {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                View view = inflater.inflate(R.layout.dialog_view_mobilenetwork,
                        (ViewGroup) findViewById(R.id.linearlayout_dialog));
                if ((this.mobileNetworkDialog != null) && (this.mobileNetworkDialog.isShowing())) {
                    return null;
                }
                this.mobileNetworkDialog = new Dialog(this.context, R.style.custom_dialog);
                this.mobileNetworkDialog.setContentView(view);
                this.mobileNetworkDialog.getWindow().setGravity(Gravity.CENTER);
                Button btnOK = (Button) view.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                // In the mobile-network dialog, OK and Cancel get separate listeners, and Cancel
                // uses the same listener class as the title back button.
                btnOK.setOnClickListener(new ConfirmSelectionClickListener(this));
                btnCancel.setOnClickListener(new RetryClickListener2(this));
                this.mobileNetworkDialog.show();
            }
            break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoDetailActivity");
        MobclickAgent.onResume(this);
        Logger.log(TAG, "onResume");
        Logger.log(TAG, "autoPause:" + autoPause + "\tbProjSwitchOn:" + isProjecting);
        // Only warns with a toast when Wi-Fi is not connected; nothing blocks playback.
        if (!NetworkUtils.isWifiConnected(this.context)) {
            Toast.makeText(getApplicationContext(), "请检查您的Wifi是否打开", Toast.LENGTH_SHORT).show();
        }
        acquireWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoDetailActivity");
        MobclickAgent.onPause(this);
        Logger.log(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The lock is released before history is written, so the screen can turn off even if
        // saving takes time.
        releaseWakeLock();
        if (shouldSaveHistory) {
            saveHistory();
        }
        // Auto brightness is restored only when the brightness gesture switched it to manual.
        if (brightnessChanged) {
            TvUtils.setAutoBrightnessMode(this);
        }
        Logger.log(TAG, "onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The progress timer is stopped before the player is released, so no update touches a
        // released player; exitPlayer may have released the player already.
        if (playerController != null) {
            playerController.stopProgressTimer();
            playerController.release();
        }
        // If projection is still on when the activity is destroyed, the bridge is told to start
        // playback.
        if (isProjecting) {
            reportEnter();
        }
        isProjecting = false;
        new MessageHub().removeHandler(122);
        screenReceiver.unregister(this.context);
        this.context.unregisterReceiver(connectivityReceiver);
        studyDetailView.setImageBitmap(null);
        studyPlayerView.setImageBitmap(null);
        if (detailBitmap != null) {
            detailBitmap.recycle();
        }
        if (playerBitmap != null) {
            playerBitmap.recycle();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        System.gc();
        super.onDestroy();
        Logger.log(TAG, "onDestory");
    }

    @Override
    public void onTabSelected(int index) {
        // Maps a tab index to a pager item in the same cycle of tabViews. With 3 views, current
        // item 1 and tab 2: realIndex is 1 and toIndex is 2, switched without animation.
        int curr = viewPager.getCurrentItem();
        int realIndex = curr % this.tabViews.size();
        int toIndex = index - realIndex + curr;
        Logger.log(TAG, "index:" + index + " curr:" + curr + " realIndex:" + realIndex
                + " toIndex:" + toIndex);
        viewPager.setCurrentItem(toIndex, false);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page number modulo the tab count selects the tab indicator, so the indicator follows
        // swipes as well as taps.
        int i = position % this.tabViews.size();
        this.animTab.selectTab(i);
        switch (i) {
            case 0: {
                this.detailView.getView();
            }
            break;
            case 1: {
                this.episodeView.getContentView();
            }
            break;
            case 2: {
                this.relateView.getView();
            }
            break;
            default: {
                this.detailView.getView();
            }
        }
    }

    @Override
    public void onPositionChanged(int millis) {
        // Player updates are ignored while a progress drag is in progress, so the drag preview
        // stays on screen.
        if (this.gestureMode != GESTURE_PROGRESS) {
            this.playPosition = millis;
            this.currentTimeText.setText(formatTime(millis));
            this.fullscreenCurrentText.setText(formatTime(millis));
        }
        if (isProjecting) {
        }
    }

    @Override
    public void onEpisodeSelected(int episodeNum) {
        Logger.log(TAG, "videolist size:" + this.episodeList.size() + "\nset play number:"
                + episodeNum);
        this.currentEpisodeIndex = (episodeNum - 1);
        this.playError = false;
        if (playerController != null) {
            playerController.release();
        }
        if (!isProjecting) {
            videoLoadingLayout.setVisibility(View.VISIBLE);
            loadingMessage.setText(getString(R.string.video_loading));
        } else {
            videoLoadingLayout.setVisibility(View.GONE);
        }
        if (episodeNum <= episodeList.size()) {
            webUrl = episodeList.get(episodeNum - 1).getWebUrl();
            mmsUrl = episodeList.get(episodeNum - 1).getMmsId();
        } else {
            showPlayUrlEmpty();
            return;
        }
        if (sourceType.equals("1")) {
            if (!mmsUrl.equals("")) {
                // playPosition and episodeNo change only when a request is actually sent, so a
                // failed lookup leaves the previous values.
                playPosition = 0;
                episodeNo = ("" + episodeNum);
                requestLetvUrl(mmsUrl);
            } else {
                if (playerController != null) {
                    playerController.release();
                }
                videoLoadingLayout.setVisibility(View.VISIBLE);
                loadingMessage.setText(getString(R.string.play_url_empty));
                Toast.makeText(this.context, getString(R.string.play_url_empty),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (webUrl != null && !webUrl.equals("")) {
            playRequestUrl = AppConfig.PLAY_URL_BASE + md5(webUrl);
            Logger.log(TAG, playRequestUrl);
            playPosition = 0;
            episodeNo = ("" + episodeNum);
            requestPlayUrl(playRequestUrl);
        } else {
            showPlayUrlEmpty();
        }
    }

    @Override
    public void onPlayStateChanged() {
        this.videoLoadingLayout.setVisibility(View.GONE);
        playerFrame.setOnTouchListener(touchListener);
        Message hideMsg = eventHandler.obtainMessage(MSG_HIDE_CONTROLS);
        eventHandler.sendMessageDelayed(hideMsg, 5000L);
        duration = playerController.getDuration();
        fullscreenTotalText.setText(formatTime(duration));
        totalTimeText.setText(formatTime(duration));
        updatePlayButton();
    }

    /**
     * Asks the bridge to clear its cache.
     */
    final void reportForward() {
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.clearCache();
    }

    /**
     * Asks the bridge to resume playback.
     */
    final void reportRewind() {
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.resumePlayback();
    }

    /**
     * Asks the bridge to move to the next episode.
     */
    final void reportResume() {
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.nextEpisode();
    }

    /**
     * Sends a seek target in milliseconds to the bridge; the seek bar uses this during projection
     * in place of a local seek.
     */
    void reportProgress(int position) {
        PlaybackBridge playbackTool = new PlaybackBridge();
        playbackTool.seekTo(position);
    }

    @Override
    public void onCompletion() {
        Logger.log(TAG, "play next,playEpisode:" + episodeNo + "\ttotalEpisode:" + totalEpisodes);
        if (Integer.valueOf(episodeNo).intValue() == Integer.valueOf(totalEpisodes).intValue()) {
            playFirstEpisodeInList();
        } else if (episodeList
                .size() > 0
                && Integer.valueOf(episodeNo).intValue() == episodeList
                .size()) {
            playFirstEpisodeInList();
        } else if (!playError) {
            int nextNum = Integer.valueOf(episodeNo).intValue() + 1;
            if (nextNum - 1 < episodeList.size()) {
                if (sourceType.equals("1")) {
                    mmsUrl = episodeList.get(nextNum - 1).getMmsId();
                    if (mmsUrl.equals("")) {
                        if (playerController != null) {
                            playerController.release();
                        }
                        videoLoadingLayout.setVisibility(View.VISIBLE);
                        loadingMessage.setText(getString(R.string.play_url_empty));
                        Toast.makeText(this.context, getString(R.string.play_url_empty),
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        playPosition = 0;
                        episodeNo = ("" + nextNum);
                        requestLetvUrl(mmsUrl);
                    }
                } else {
                    webUrl = episodeList.get(nextNum - 1).getWebUrl();
                    if (webUrl != null && !webUrl.equals("")) {
                        playRequestUrl = AppConfig.PLAY_URL_BASE + md5(webUrl);
                        Logger.log(TAG, playRequestUrl);
                        playPosition = 0;
                        episodeNo = ("" + nextNum);
                        requestPlayUrl(playRequestUrl);
                    } else {
                        showPlayUrlEmpty();
                    }
                }
            }
        }
        // The episode list is told the episode number whether or not a request was made, so it
        // keeps showing the current one when nothing advanced.
        episodeView.setCurrentEpisode(Integer.valueOf(episodeNo).intValue());
    }

    /**
     * Requests the first episode through the path matching sourceType and sets episodeNo to "1"
     * and playPosition to 0; an empty list does nothing.
     */
    private void playFirstEpisodeInList() {
        if (episodeList != null && episodeList.size() > 0) {
            if (sourceType.equals("1")) {
                mmsUrl = episodeList.get(0).getMmsId();
                if (mmsUrl.equals("")) {
                    videoLoadingLayout.setVisibility(View.VISIBLE);
                    loadingMessage.setText(getString(R.string.play_url_empty));
                    Toast.makeText(context, getString(R.string.play_url_empty),
                            Toast.LENGTH_SHORT).show();
                } else {
                    playPosition = 0;
                    episodeNo = "1";
                    requestLetvUrl(mmsUrl);
                }
            } else {
                webUrl = episodeList.get(0).getWebUrl();
                if (webUrl != null && !webUrl.equals("")) {
                    playRequestUrl = AppConfig.PLAY_URL_BASE + md5(webUrl);
                    Logger.log(TAG, playRequestUrl);
                    playPosition = 0;
                    episodeNo = "1";
                    requestPlayUrl(playRequestUrl);
                } else {
                    showPlayUrlEmpty();
                }
            }
        }
    }

    /**
     * History is saved and the player released only when shouldSaveHistory is set; onDestroy
     * releases the player in every case.
     */
    final void exitPlayer() {
        if (shouldSaveHistory) {
            saveHistory();
            playerController.release();
        }
        finish();
    }

    /**
     * Rounds half up: 35 dp at density 1.5 gives 52.5 + 0.5 = 53 px.
     */
    private int dpToPx(float dp) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    @Override
    public void onSourceSelected(int position) {
        if (this.siteList != null && position < this.siteList.size()) {
            SiteInfo siteInfo = this.siteList.get(position);
            String[] sourceParts = VideoSiteInfo.getSiteInfo(siteInfo.getSite());
            String iconUrl = sourceParts[1].equals("") ? "drawable://2130837541" : sourceParts[1];
            this.imageLoader.displayImage(iconUrl, this.sourceIcon, this.imageOptions,
                    this.imageListener);
            this.sourceText.setText(sourceParts[0]);
            this.sourcePopup.dismiss();
            this.sourceName = siteInfo.getSite();
            if (this.sourceName.equals("letv")) {
                this.sourceType = "1";
            } else {
                this.sourceType = "2";
            }
            Toast.makeText(this.context, getString(R.string.video_source_change) + sourceParts[0],
                    Toast.LENGTH_SHORT).show();
            reloadDataSource();
            if (isProjecting) {
                PlaybackBridge playbackTool = new PlaybackBridge();
                playbackTool.playUrl(getString(R.string.video_source_change) + sourceParts[0]);
            }
        }
    }

    private void reloadDataSource() {
        // The URL prefix comes from sourceUrl, not from the new sourceType, so the album keeps the
        // URL family it was opened with and only the site name changes.
        dataUrl = (AppConfig.DATA_URL_BASE
                + (sourceUrl.contains("newleso_a_") ? "newleso_a_" : "newvrs_a_") + albumId + "_" + this.sourceName + "&from=311&uniqueID="
                + System.currentTimeMillis());
        Logger.log(TAG, "data url:" + dataUrl);
        // Clearing in place also empties playList, which refers to the same list; a new list is
        // made only when the current one is null or empty.
        if (this.episodeList != null && this.episodeList.size() > 0) {
            this.episodeList.clear();
        } else {
            this.episodeList = new ArrayList<ChannelInfo2>();
        }
        JsonArrayRequest request = new JsonArrayRequest(dataUrl,
                new VideoListResponseListener(this), new VideoListErrorListener(this));
        this.requestQueue.add(request);
    }

    @Override
    public void onError() {
        saveHistory();
        playError = true;
        videoLoadingLayout.setVisibility(View.VISIBLE);
        loadingMessage.setText(getString(R.string.play_error));
        playPosition = 0;
        duration = 0;
        currentTimeText.setText("00:00");
        totalTimeText.setText("00:00");
    }

    @Override
    public void onVideoSelected(String albumId, String videoName, String
            episodeParam,
                                String sourceType, String sourceName) {
        saveHistory();
        if (playerController != null) {
            playerController.release();
        }
        this.albumId = albumId;
        this.videoName = videoName;
        // The field keeps the raw count, while the normalized local copy ("" or "0" becomes "50")
        // goes into detailUrl; counts over 1000 are not capped here.
        this.episodeParam = episodeParam;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        if (episodeParam.equals("") || episodeParam.equals("0")) {
            episodeParam = "50";
        }
        if (sourceType.equals("")) {
            sourceType = "1";
            sourceName = "letv";
        }
        if (sourceName.equals("") && sourceType.equals("1")) {
            sourceName = "letv";
        }
        this.sourceType = sourceType;
        this.sourceName = sourceName;

        if (sourceType.equals("1")) {
            detailUrl = (AppConfig.MMS_URL_BASE_ALT
                    + "mms_vrs_a_" + this.albumId
                    + "&vls=" + episodeParam);
            sourceUrl = (AppConfig.DETAIL_URL_BASE
                    + "newvrs_a_" + this.albumId + "&from=311&uniqueId=" + System.currentTimeMillis());
            dataUrl = (AppConfig.DATA_URL_BASE
                    + "newvrs_a_" + this.albumId + "_" + sourceName + "&from=311&uniqueID="
                    + System.currentTimeMillis());
        } else {
            detailUrl = (AppConfig.MMS_URL_BASE_ALT
                    + "mms_leso_a_" + this.albumId + "&vls=" + episodeParam);
            sourceUrl = (AppConfig.DETAIL_URL_BASE
                    + "newleso_a_" + this.albumId + "&from=311&uniqueId=" + System.currentTimeMillis());
            dataUrl = (AppConfig.DATA_URL_BASE
                    + "newleso_a_" + this.albumId + "_" + sourceName + "&from=311&uniqueID="
                    + System.currentTimeMillis());
        }
        Logger.log(TAG, "data url:" + dataUrl);
        loadSource(this.sourceUrl);
        if (!sourceName.equals("")) {
            String[] sourceParts = VideoSiteInfo.getSiteInfo(sourceName);
            String iconUrl = sourceParts[1].equals("") ? "drawable://2130837541" : sourceParts[1];
            this.imageLoader.displayImage(iconUrl, this.sourceIcon, this.imageOptions,
                    this.imageListener);
            this.sourceText.setText(sourceParts[0]);
        }
        this.titleText.setText(videoName);

        this.fullscreenNameText.setText(videoName);

        showLoading();
        loadDetail(detailUrl);
    }

    private boolean isValidIp(String ipString) {
        return ipString.length() >= 7 && ipString.length() <= 15 && !"".equals(ipString)
                ? Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}")
                .matcher(ipString).find() : false;
    }

    @Override
    public void resumePlayback() {
        if (playerController == null) {
            return;
        }
        if ((playerController.mediaPlayer != null) && (pausedByUser)) {
            playerController.start();
            pausedByUser = false;
        }
    }

    @Override
    public void pausePlayback() {
        if (playerController == null) {
            return;
        }
        if (playerController.mediaPlayer != null) {
            playerController.pause();
            pausedByUser = true;
            autoPause = true;
        }
    }

    final void showPlayUrlEmpty() {
        // Releases the player and shows the empty-URL text in the overlay and as a toast.
        if (playerController != null) {
            playerController.release();
        }
        videoLoadingLayout.setVisibility(View.VISIBLE);
        loadingMessage.setText(getString(R.string.play_url_empty));
        Toast.makeText(context, getString(R.string.play_url_empty),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts the bar position into a time: seekTarget = duration × progress / max, using the
     * projection duration while projecting. A duration of 600000 at progress 250 of 1000 gives
     * 150000 ms.
     */
    class ProgressSeekListener
            implements SeekBar.OnSeekBarChangeListener {

        int seekTarget;

        ProgressSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if ((isProjecting) && (projectionDuration > 0)) {
                seekTarget = (projectionDuration
                        * progress / seekBar.getMax());
            } else if (playerController.mediaPlayer != null) {
                seekTarget = (playerController.getDuration()
                        * progress / seekBar.getMax());
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Removing the pending reset keeps a reset from an earlier drag from firing while this
            // drag is in progress.
            isSeeking = true;
            eventHandler.removeMessages(MSG_RESET_SEEK);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek goes to the bridge while projecting and to the local player otherwise; the
            // reset message follows 1 s later.
            if (isProjecting) {
                reportProgress(seekTarget);
            } else if (playerController.mediaPlayer != null) {
                playerController.seekTo(seekTarget);
            }
            Message resetMsg = eventHandler.obtainMessage(MSG_RESET_SEEK);
            eventHandler.sendMessageDelayed(resetMsg, 1000L);
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        eventHandler.sendEmptyMessage(MSG_BUFFER_STATE);
    }

    /**
     * Turns a drag on the player into a seek preview, a volume change or a brightness change;
     * volumeDelta counts the net volume steps within one drag during projection.
     */
    class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

        private int volumeDelta = 0; 

        VideoGestureListener() {
        }

        private void updateVolumeIcon() {
            // The icon reflects the step count before the current step is added, so the first step
            // of a drag shows the middle icon.
            if (volumeDelta > 0) {
                volumeIcon.setImageResource(R.drawable.voice_max_icon);
            } else if (volumeDelta < 0) {
                volumeIcon.setImageResource(R.drawable.voice_min_icon);
            } else {
                volumeIcon.setImageResource(R.drawable.voice_mid_icon);
            }
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // On the first event after onDown, a mainly horizontal drag selects progress mode,
            // while a vertical drag selects volume on the right half and brightness on the left. A
            // start exactly on the centre line keeps the previous mode.
            Display disp = getWindowManager().getDefaultDisplay();
            int screenWidth = disp.getWidth();
            int screenHeight = disp.getHeight(); 
            if (gestureActive) {
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    volumeLayout.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    gestureMode = GESTURE_PROGRESS;
                } else {
                    if (e1.getX() > screenWidth * 0.5) {
                        gestureMode = GESTURE_VOLUME;
                    } else if (e1.getX() < screenWidth * 0.5) {
                        gestureMode = GESTURE_BRIGHTNESS;
                    }
                    progressLayout.setVisibility(View.INVISIBLE);
                    if ((!isProjecting) || (gestureMode != GESTURE_BRIGHTNESS)) {
                        volumeLayout.setVisibility(View.VISIBLE);
                        volumeText.setText("");
                    } else {
                        volumeLayout.setVisibility(View.INVISIBLE);
                    }
                }
                volumeDelta = 0;
            }
            Logger.log(TAG, "gesture flag:" + gestureMode);
            // The projection duration is used when known, so the preview limits match the remote
            // stream.
            if ((isProjecting) && (projectionDuration > 0)) {
                duration = projectionDuration;
            } else {
                duration = playerController.getDuration();
            }
            if (isProjecting) {
                controlLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                detailProjectToastLayout.setVisibility(View.GONE);
            }
            if (gestureMode == GESTURE_PROGRESS) {
                MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_Gesture_Progress");
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // distanceX is the previous point minus the current one, so moving the finger
                    // left rewinds 3 s (not below 0), and moving it right advances 3 s. Within 16
                    // s of the end the position is set to 10 s before the end: at 90000 of 100000
                    // it becomes 90000, and at 80000 it becomes 83000.
                    if (distanceX >= TvUtils.dpToPx(context, SCROLL_THRESHOLD_DP)) {
                        if (playPosition > 3000) {
                            playPosition = (playPosition - 3000);
                        } else {
                            playPosition = 0;
                        }
                    } else if (distanceX <= -TvUtils.dpToPx(context, SWIPE_THRESHOLD_DP)) {
                        if (playPosition < duration - 16000) {
                            playPosition = (playPosition + 3000);
                        } else {
                            playPosition = (duration - 10000);
                        }
                    }
                }
                if (duration < 0) {
                    duration = 0;
                }
                if (playPosition < 0) {
                    playPosition = 0;
                }
                progressText.setText(formatTime(playPosition) + "/"
                        + formatTime(duration));
                // The preview is pushed to the seek bar and time text only while projecting and
                // not dragging the bar; locally only the gesture label changes.
                if ((!isSeeking) && (isProjecting)) {
                    playerController.updateProgress(playPosition, duration);
                    currentTimeText.setText(formatTime(playPosition));
                }
            } else if (gestureMode == GESTURE_VOLUME) {
                MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_Gesture_Volume");
                if (isProjecting) {
                    // During projection each 2 dp vertical step counts one step and, while
                    // pausedFlag is set, sends a volume up or down report task.
                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                        if (distanceY >= TvUtils.dpToPx(context, SCROLL_THRESHOLD_DP)) {
                            updateVolumeIcon();
                            volumeDelta++;
                            if ((TvApplication.pausedFlag)) {
                                MobclickAgent.onEvent(context, "ClickVolumeUpButton");
                                NetworkUtils.getExecutor().execute(
                                        new InnerVolumeUpReportTask(this));
                            }
                        } else if (distanceY <= -TvUtils.dpToPx(context, SWIPE_THRESHOLD_DP)) {
                            updateVolumeIcon();
                            volumeDelta--;
                            if ((TvApplication.pausedFlag)) {
                                MobclickAgent.onEvent(context, "ClickVolumeDownButton");
                                NetworkUtils.getExecutor().execute(
                                        new InnerVolumeDownReportTask(this));
                            }
                        }
                    }
                } else {
                    // Locally the volume is read fresh on each event and moved one level per step
                    // between 0 and the maximum. The label shows level × 100 / max, so 7 of 15
                    // shows 46%.
                    currentVolume = audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    volumeIcon.setImageResource(R.drawable.voice_icon);
                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                        if (distanceY >= TvUtils.dpToPx(context,
                                SCROLL_THRESHOLD_DP)) {
                            if (currentVolume < maxVolume) {
                                currentVolume++;
                            }
                        } else if (distanceY <= -TvUtils.dpToPx(context,
                                SWIPE_THRESHOLD_DP)) {
                            if (currentVolume > 0) {
                                currentVolume--;
                            } else {
                                currentVolume = 0;
                            }
                        }
                        if (currentVolume == 0) {
                            volumeIcon.setImageResource(R.drawable.mute_icon);
                        }
                        Logger.log(TAG,
                                "current volume:" + currentVolume);
                        int progress = currentVolume * 100 / maxVolume;
                        volumeText.setText(progress + "%");
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                currentVolume, 0);
                    }
                }
            } else if (gestureMode == GESTURE_BRIGHTNESS) {
                MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_Gesture_Brightness");
                if (!isProjecting) {
                    volumeIcon.setImageResource(R.drawable.light_icon);
                    Logger.log(TAG,
                            "brightness init:" + brightness + "\tstep:"
                                    + (e1.getY() - e2.getRawY()) / screenHeight);
                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                        if (distanceY >= TvUtils.dpToPx(context,
                                SCROLL_THRESHOLD_DP)) {
                            // Upward drags add 5 and downward drags subtract 5 on the 0 to 255
                            // scale; the percentage label is brightness / 255 × 100, so 128 shows
                            // 50%.
                            if (brightness < 255.0F) {
                                brightness = (brightness + 5.0F);
                            } else {
                                brightness = 255.0F;
                            }
                        } else if (distanceY <= -TvUtils.dpToPx(context,
                                SWIPE_THRESHOLD_DP)) {
                            if (brightness > 0.0F) {
                                brightness = (brightness - 5.0F);
                            } else {
                                brightness = 0.0F;
                            }
                        }
                        Logger.log(TAG,
                                "brightness scroll:" + brightness);
                        int progress = (int) (brightness / 255.0F * 100.0F);
                        volumeText.setText(progress + "%");
                        // Automatic brightness is turned off before the manual value is set, and
                        // brightnessChanged lets onStop turn it back on.
                        if (TvUtils.isAutoBrightnessMode(VideoDetailActivity.this)) {
                            TvUtils.setManualBrightnessMode(VideoDetailActivity.this);
                            brightnessChanged = true;
                        }
                        TvUtils.setScreenBrightness(VideoDetailActivity.this, brightness);
                    }
                }
            }
            // Clearing the flag keeps the chosen mode for the rest of this drag.
            gestureActive = false;
            return false;
        }

        public boolean onDown(MotionEvent e) {
            // Marks the start of a new drag, so the next onScroll chooses a mode again.
            gestureActive = true;
            return false;
        }


        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

    /**
     * Serves the three views built in initPlayback; pages are added to and removed from the pager
     * by index, and identity decides whether a view belongs to a page.
     */
    class EpisodePagerAdapter extends PagerAdapter {
        EpisodePagerAdapter() {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return tabViews.size();
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int index, Object object) {
            viewGroup.removeView(tabViews.get(index));
        }

        @Override
        public CharSequence getPageTitle(int index) {
            return tabTitles.get(index);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int index) {
            viewGroup.addView(tabViews.get(index));
            return tabViews.get(index);
        }
    }


}
