/*
 * Runs the TV manager screen with two swipeable pages: a download queue backed by DownloadManager
 * and a list of apps read from TvApplication.itemListCopy. Each list row is drawn by a holder
 * whose refresh picks a button label from shared TvApplication maps, the download state and
 * whether the saved file exists, and a click on that button dispatches on the label. Download
 * callbacks find their row through a weak user tag set by the adapters and redraw it; a finished
 * download can be installed through ApkInstallThread, and uninstalls run through UninstallThread.
 * In-flight installs and uninstalls are tracked in TvApplication.installsByKey and uninstallsByKey
 * under package name plus version code; both maps are cleared in onCreate and onDestroy, and their
 * threads are re-wired to this activity's callbacks in onResume.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.tvmgr.adb.AdbClient;
import com.nortator.tvmgr.adb.ApkInstallThread;
import com.nortator.tvmgr.adb.UninstallThread;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.download.DownloadInfo;
import com.nortator.tvmgr.download.DownloadManager;
import com.nortator.tvmgr.download.DownloadService;
import com.nortator.tvmgr.net.LifecycleCallback;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.response.AppDownloadResponse;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.SettingUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds all state for one manager screen; inner holders, adapters and callbacks reach it through
 * ManagerActivity.this, and the static appContext field lets static helpers such as dpToPx use its
 * resources.
 */
public class ManagerActivity extends Activity implements LifecycleCallback {
    private ImageView sortImage,   //排序按钮
            backButton;            //返回按钮
    RelativeLayout titleLayout; //标题栏
    /**
     * Package-visible; showSortMenu adds it to the status bar height to get the sort popup's y
     * offset.
     */
    int titleOffset;
    private LinearLayout sdcardInfoLayout;
    private TextView availSizeText,     //剩余存储空间
            totalSizeText;              //总存储空间
    private ProgressBar sizeProgressBar; //进度条
    ViewPager viewPager;
    private ImageView cursorView;        //游标
    private TextView downloadTabView,    //下载管理栏
            appTabView;                  //应用管理栏
    private LinearLayout stateLayout, frequencyLayout; //状态排序、频率排序
    private TextView emptyAppView;
    private List<View> pageViews;        //pageview内容
    private ListView downloadListView;   //下载列表
    private RelativeLayout emptyDownloadLayout;  //下载为空时提示界面
    private LinearLayout goToStoreLayout; //下载为空时跳转链接
    private LinearLayout emptyGoToStoreLayout;
    private SharedPreferences preferences;
    private ListView appListView;        //应用列表
    PopupWindow sortMenuPopup, appMenuPopup; //排序、操作菜单
    private View appMenuView;            //操作菜单
    /**
     * Values of updateMode: STATE_SORT (1) shows version details on every app row, FREQUENCE_SORT
     * (0) shows usage bands except on rows with an update; AppItemHolder.refresh also handles a
     * third value, 2, which shows usage bands only.
     */
    private static final int STATE_SORT = 1;
    private static final int FREQUENCE_SORT = 0;
    private LayoutInflater inflater;
    private View downloadPage;
    private View appPage;
    /**
     * Highest usage count among the apps; AppItemHolder.refresh compares each app's count times 3
     * against it, and a value of 0 puts every row in the lowest band.
     */
    int maxUsage = 0;         //应用中最高使用频率
    DownloadListAdapter downloadAdapter;  //下载列表适配器
    AppListAdapter appAdapter;            //应用列表适配器
    /**
     * Reset to STATE_SORT in every onResume, so a chosen display mode does not outlive leaving the
     * screen.
     */
    int updateMode = STATE_SORT;      //列表显示模式
    public static final int REQUEST_CODE_A = 114;
    public static final int REQUEST_CODE_B = 1118;
    public static final int REQUEST_CODE_C = 1365;
    private DownloadManager downloadManager;
    /**
     * Derived in initViews as (half screen width - cursorWidth) / 2, which is 0 while the cursor
     * is exactly half the screen wide; one tab step is cursorOffset * 2 + cursorWidth.
     */
    private int cursorOffset = 0;
    private int cursorWidth;
    /**
     * Page the cursor animation last moved to; initViews and onPageSelected both animate from it
     * and then overwrite it.
     */
    private int currentPage = 0;
    /**
     * Read from the launching intent's "type" extra; 1 opens on the download page, any other
     * value, including the default 0 when there are no extras, opens on the app page.
     */
    private int pageType;
    private DisplayMetrics displayMetrics;
    public File downloadDir;
    /**
     * Set to this activity in onCreate; dpToPx and the row click handlers read resources and
     * strings through it, so dpToPx must not run before onCreate has assigned it.
     */
    static Context appContext;
    String pendingText = null;
    public File apkDir;
    private int statusBarHeight;
    AppInfo2 selectedApp;
    public File iconDir;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions;


    /**
     * Registered in onCreate with a MessageHub under 11.
     */
    Handler appIconHandler = new ManagerLoadHandler(this);
    public Handler iconHandler = new StorageInfoHandler(this);
    /**
     * Null-safe redraw of the app list; the adapter only exists once the app page has been shown,
     * either at start or on first selection.
     */
    final void refreshAppList() {
        if (appAdapter != null) appAdapter.notifyDataSetChanged();
    }
    Handler installHandler = new ResultHandler(this);
    /**
     * Receives the bare codes posted in this class: 7 after an install starts, 8 on install
     * failure, 10 after an uninstall starts and 11 on uninstall failure.
     */
    Handler uiHandler = new ManagerHandler(this);

    /**
     * Static bridge to the private addUpdateDownload for callers that hold only the activity and a
     * download response.
     */
    static void startUpdateDownload(ManagerActivity activity, AppDownloadResponse response) {
        activity.addUpdateDownload(response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates or empties the shared app list, so AppListAdapter starts this screen with zero
        // rows.
        if (TvApplication.itemListCopy == null) {
              TvApplication.itemListCopy = new ArrayList<AppInfo2>();
        } else {
              TvApplication.itemListCopy.clear();
        }

        // Leftover in-flight install and uninstall entries are dropped, so no row starts out
        // showing installing or uninstalling.
        if (TvApplication.uninstallsByKey != null) TvApplication.uninstallsByKey.clear();

        if (TvApplication.installsByKey != null) TvApplication.installsByKey.clear();

        setContentView(R.layout.manager);

        // The MessageHub instance is not kept; only the registration of appIconHandler under 11
        // matters.
        new MessageHub().registerHandler(11, appIconHandler);

        //初始化页面视图和数据
        if (getIntent().getExtras() != null) pageType = getIntent().getExtras().getInt("type");
        // displayMetrics must be filled before initViews, which sizes the tab cursor from
        // widthPixels.
        if (displayMetrics == null) displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // downloadManager is fetched before initViews so the adapters created there can read
        // download records at once.
        downloadManager = DownloadService.getDownloadManager(this);

        // Used by every download row: the default app icon stands in while loading, for an empty
        // URI and on failure, images are cached in memory and on disk, and corners are rounded
        // with radius 20.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.appicon_default)
                .showImageForEmptyUri(R.drawable.appicon_default)
                .showImageOnFail(R.drawable.appicon_default)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
                .build();

        // preferences must be set before initViews, which reads FIRST_START_TIME from it.
        preferences = getSharedPreferences("SETTING_PREFERENCE", Activity.MODE_PRIVATE);
        initViews();

        // Assigned only after initViews; nothing in initViews calls dpToPx, which needs it.
        appContext = this;
        // Looked up before updateStorageInfo, which toggles this layout's visibility.
        sdcardInfoLayout = (LinearLayout) findViewById(R.id.sdcardInfoLL);
        //如果SD不可用，存到应用内部文件夹下
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloadDir = new File(appContext.getCacheDir(), AppConfig.downloadDirName);
            if (!downloadDir.exists()) downloadDir.mkdirs();
        } else {
            // Either way the directory is created when missing; saveAppIcon writes icon files into
            // it.
            downloadDir = new File(Environment.getExternalStorageDirectory(), AppConfig.downloadDirName);
            if (!downloadDir.exists()) downloadDir.mkdirs();
        }
        // Both background tasks start only when TvApplication.pausedFlag is true;
        // updateStorageInfo then draws whatever totals TvApplication already holds.
        if (TvApplication.pausedFlag) {
            NetworkUtils.getExecutor().execute(new AppTotalUpdater(this));
            NetworkUtils.getExecutor().execute(new StorageRequestTask(this));
        }
        updateStorageInfo();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume under the same page name.
        MobclickAgent.onPageEnd("TaskAndAppManagerActivity");
        MobclickAgent.onPause(this);
        // The keep-screen-on wake lock is released and taken again with the analytics page end
        // and start.
        if (SettingUtils.getInstance(this).isKeepScreenlight()) SettingUtils.getInstance(this).releaseWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TvApplication.appContext is pointed at this activity every time it comes to the front.
        TvApplication.appContext = ManagerActivity.this;
        updateMode = STATE_SORT;

        //发起安装的回调
        if (TvApplication.installsByKey != null) {
           // Each in-flight install thread gets a fresh InstallCallback bound to this instance, so
           // results arriving after a pause or a recreated activity reach this activity's
           // uiHandler and isFinishing check.
           for (String key : TvApplication.installsByKey.keySet()) {
            TvApplication.installsByKey.get(key).setCallback(ManagerActivity.this.new InstallCallback(TvApplication.installsByKey.get(key).getDownloadInfo()));
           }
        }

        //发起卸载的回调
        if (TvApplication.uninstallsByKey != null) {
           // Same rebinding for uninstall threads, using the AppInfo2 each thread carries.
           for (String key : TvApplication.uninstallsByKey.keySet()) {
           TvApplication.uninstallsByKey.get(key).setCallback(ManagerActivity.this.new UninstallCallback(TvApplication.uninstallsByKey.get(key).getAppInfo()));
           }
        }

        MobclickAgent.onPageStart("TaskAndAppManagerActivity");
        MobclickAgent.onResume(this);
        // Re-takes the keep-screen-on wake lock released in onPause when that setting is on.
        if (SettingUtils.getInstance(this).isKeepScreenlight()) SettingUtils.getInstance(this).acquireWakeLock();
    }


    /**
     * Install results: both outcomes drop the pkgName+versionCode key from installsByKey so rows
     * stop showing installing, and only failure also posts code 8. It implements the adb uninstall
     * callback interface, which the install and uninstall flows share.
     */
    class InstallCallback implements com.nortator.tvmgr.adb.callback.UninstallCallback {
        private DownloadInfo dl = null;

        public InstallCallback(DownloadInfo dl) {
             super();
             this.dl = dl;
        }

        @Override
        public void onStart2() {

        }

        @Override
        public void onSuccess2(DeviceInfo info) {
             // dl must be non-null; the log line and the key lookup both dereference it.
             Logger.log("install_zidong", "安装成功" + dl.getFileName());
             if (TvApplication.installsByKey != null &&
                 TvApplication.installsByKey.containsKey(dl.getPkgName() + dl.getVersionCode())) {
                 TvApplication.installsByKey.remove(dl.getPkgName() + dl.getVersionCode());
             }
        }

        @Override
        public void onFailure2() {
             Logger.log("install_zidong", "安装失败" + " " + dl.getFileName());
             if (TvApplication.installsByKey != null &&
                 TvApplication.installsByKey.containsKey(dl.getPkgName() + dl.getVersionCode())) {
                 TvApplication.installsByKey.remove(dl.getPkgName() + dl.getVersionCode());
             }

             // No message is posted once the activity is finishing.
             if (!isFinishing()) {
                 ManagerActivity.this.uiHandler.sendEmptyMessage(8);
             }
        }
    }

    /**
     * Counterpart of InstallCallback for uninstalls, keyed by the app's packageName+versionCode
     * and posting code 11 on failure.
     */
    class UninstallCallback implements com.nortator.tvmgr.adb.callback.UninstallCallback {
        private AppInfo2 ai = null;

        public UninstallCallback(AppInfo2 ai) {
             super();
             this.ai = ai;
        }

        @Override
        public void onStart2() {

        }

        @Override
        public void onSuccess2(DeviceInfo info) {
             Logger.log("install_zidong", "卸载成功" + ai.getAppName());
             if (TvApplication.uninstallsByKey != null &&
                 TvApplication.uninstallsByKey.containsKey(ai.getPackageName() + ai.getVersionCode())) {
                 TvApplication.uninstallsByKey.remove(ai.getPackageName() + ai.getVersionCode());
             }
        }

        @Override
        public void onFailure2() {
             Logger.log("install_zidong", "卸载失败" + " " + ai.getAppName());
             if (TvApplication.uninstallsByKey != null &&
                 TvApplication.uninstallsByKey.containsKey(ai.getPackageName() + ai.getVersionCode())) {
                 TvApplication.uninstallsByKey.remove(ai.getPackageName() + ai.getVersionCode());
             }

             if (!isFinishing()) {
                 ManagerActivity.this.uiHandler.sendEmptyMessage(11);
             }
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Threads that finish after this find no key to remove; their callbacks still log, and
        // post to uiHandler only while isFinishing is false.
        if (TvApplication.uninstallsByKey != null) TvApplication.uninstallsByKey.clear();

        if (TvApplication.installsByKey != null) TvApplication.installsByKey.clear();
    }

    //初始化页面控件等数据
    @SuppressWarnings("deprecation")
    private void initViews() {
        cursorView = (ImageView) findViewById(R.id.cursorIV);
        // The cursor spans half the screen, one tab's width. Example: widthPixels 1920 gives
        // cursorWidth 960 and cursorOffset (960 - 960) / 2 = 0, so the matrix translation is 0.
        android.view.ViewGroup.LayoutParams lps = cursorView.getLayoutParams();
        lps.width = displayMetrics.widthPixels / 2;
        cursorView.setLayoutParams(lps);
        cursorWidth = displayMetrics.widthPixels / 2;
        cursorOffset = (displayMetrics.widthPixels / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);

        downloadTabView = (TextView) findViewById(R.id.download_managerTV);
        appTabView = (TextView) findViewById(R.id.app_managerTV);
        // Tab indices 0 and 1 match the order in which the two pages are added to pageViews below.
        downloadTabView.setOnClickListener(new TabClickListener(0));
        appTabView.setOnClickListener(new TabClickListener(1));
        availSizeText = (TextView) findViewById(R.id.tv_avail_size_tv_manager);
        totalSizeText = (TextView) findViewById(R.id.tv_total_size_tv_manager);
        sizeProgressBar = (ProgressBar) findViewById(R.id.pg_size_tv_manager);

        viewPager = (ViewPager) findViewById(R.id.managerPager);

        pageViews = new ArrayList<View>();

        inflater = this.getLayoutInflater();
        // Both pages are inflated without a parent; MyViewPagerAdapter adds them to the pager
        // container when it instantiates them.
        downloadPage = inflater.inflate(R.layout.download_manager, null);
        appPage = inflater.inflate(R.layout.app_manager, null);

        downloadListView = (ListView) downloadPage.findViewById(R.id.downloadLV);
        appListView = (ListView) appPage.findViewById(R.id.appLV);

        emptyDownloadLayout = (RelativeLayout) downloadPage.findViewById(R.id.emptyRL);
        emptyGoToStoreLayout = (LinearLayout) downloadPage.findViewById(R.id.goToStoreLLLL);

        // With no stored FIRST_START_TIME the store link keeps the visibility its layout gives it.
        // Otherwise it shows once at least 7 days have passed (7*24*3600*1000 = 604,800,000 ms,
        // inside int range), and a value not matching yyyy-MM-dd HH:mm:ss hides it.
        if (!preferences.getString("FIRST_START_TIME", "").equals("")) {
            String startTime = preferences.getString("FIRST_START_TIME", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date1 = sdf.parse(startTime);
                Date date2 = new Date();
                if (date2.getTime() - date1.getTime() >= 7 * 24 * 3600 * 1000) {
                    emptyGoToStoreLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyGoToStoreLayout.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                emptyGoToStoreLayout.setVisibility(View.GONE);
            }
        }
        goToStoreLayout = (LinearLayout) downloadPage.findViewById(R.id.goToStoreLL);
        emptyAppView = (TextView) appPage.findViewById(R.id.textview_empty);

        // The empty views appear on their own whenever the adapters report zero rows.
        downloadListView.setEmptyView(emptyDownloadLayout);
        appListView.setEmptyView(emptyAppView);

        pageViews.add(downloadPage);
        pageViews.add(appPage);
        viewPager.setAdapter(new MyViewPagerAdapter(pageViews));
        // Only the starting page's adapter is created here; the other page's adapter is created on
        // its first onPageSelected.
        if (pageType == 1) {
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            if (downloadAdapter == null) {
                downloadAdapter = new DownloadListAdapter(ManagerActivity.this);
                downloadListView.setAdapter(downloadAdapter);
            } else {
                downloadAdapter.notifyDataSetChanged();
            }
        } else {
            viewPager.setCurrentItem(1);
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

            if (appAdapter == null) {
                appAdapter = new AppListAdapter(ManagerActivity.this);
                appListView.setAdapter(appAdapter);
            } else {
                appAdapter.notifyDataSetChanged();
            }

            // Starting on the app page moves the cursor one step. Example: currentPage 0 and a
            // 960-pixel step animate from 0 to 960, and fillAfter keeps the cursor there.
            int width = cursorOffset * 2 + cursorWidth;
            Animation tempAnim = new TranslateAnimation(currentPage * width, 1 * width, 0, 0);
            currentPage = 1;
            tempAnim.setFillAfter(true);
            tempAnim.setDuration(300);
            cursorView.startAnimation(tempAnim);
        }

        backButton = (ImageView) findViewById(R.id.imageview_setting_back);
        sortImage = (ImageView) findViewById(R.id.imageview_sort);
        titleLayout = (RelativeLayout) findViewById(R.id.relativelayout_title);
        // ViewHeightCapture receives this activity and runs on each global layout pass of the
        // title bar.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightCapture(this));
        View stateSortMenu = inflater.inflate(R.layout.popupwindow_appmanager_menu, null);
        // Created non-focusable and then made focusable; a background drawable together with
        // outside-touchable lets a tap outside the popup close it.
        sortMenuPopup = new PopupWindow(stateSortMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        stateLayout = (LinearLayout) stateSortMenu.findViewById(R.id.linearlayout_state);
        frequencyLayout = (LinearLayout) stateSortMenu.findViewById(R.id.linearlayout_frequency);

        sortMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        sortMenuPopup.setOutsideTouchable(true);
        sortMenuPopup.setFocusable(true);
        appMenuView = inflater.inflate(R.layout.popupwindow_appitem_menu, null);

        // A single item popup and menu view serve every app row; each AppItemHolder looks up its
        // buttons.
        appMenuPopup = new PopupWindow(appMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Bound last because it needs backButton, sortImage, goToStoreLayout and the two sort rows
        // found above.
        bindClickListeners();
    }

    /**
     * Anchors the sort popup to the window's top-right: x is 12.5dp in from the right edge, y is
     * titleOffset plus the status bar height, which is re-measured on each call from the visible
     * frame's top.
     */
    public void showSortMenu(View btn) {
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        int xOffset = ManagerActivity.dpToPx(12.5f);
        int yOffset = titleOffset + statusBarHeight;
        sortMenuPopup.showAtLocation(btn, Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
    }

    //dp转px
    public static int dpToPx(float dp) {
        // Rounds to nearest by adding 0.5 before truncating. Example: 12.5dp at density 1.5 gives
        // 18.75 + 0.5 = 19.25, returned as 19.
        Resources r = appContext.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Treats TvApplication.lastCheckTime as the total size and lastUpdateTime as the available
     * size, in bytes; a total of 0 hides the storage bar, which also keeps the percentage below
     * from dividing by zero.
     */
    final void updateStorageInfo() {
        Logger.log("total", "TvApplication.total:" + TvApplication.lastCheckTime + "TvApplication.avail:" + TvApplication.lastUpdateTime);
        if (TvApplication.lastCheckTime == 0) {
            sdcardInfoLayout.setVisibility(View.GONE);
        } else {
            sdcardInfoLayout.setVisibility(View.VISIBLE);
            // Used share as a percentage. Example: total 8 GiB and available 2 GiB give (8 - 2) *
            // 100 / 8 = 75.
            sizeProgressBar.setProgress((int) ((TvApplication.lastCheckTime - TvApplication.lastUpdateTime) * 100 / TvApplication.lastCheckTime));
            DecimalFormat df1 = new java.text.DecimalFormat("0.00");
            DecimalFormat df2 = new java.text.DecimalFormat("0");
            double G = Math.pow(1024, 3);
            double M = Math.pow(1024, 2);
            double K = 1024;
            String availSize = "";
            // Each size takes the largest unit it reaches at least 1 of: 2147483648 bytes gives
            // "2.00G", 524288000 gives "500.00M", and 512000 gives "500KB" with no decimals.
            availSize = TvApplication.lastUpdateTime / G >= 1 ? df1.format(TvApplication.lastUpdateTime / G) + "G" : TvApplication.lastUpdateTime / M >= 1 ? df1.format(TvApplication.lastUpdateTime / M) + "M" : df2.format(TvApplication.lastUpdateTime / K) + "KB";
            String totalSize = "";
            totalSize = TvApplication.lastCheckTime / G >= 1 ? df1.format(TvApplication.lastCheckTime / G) + "G" : TvApplication.lastCheckTime / M >= 1 ? df1.format(TvApplication.lastCheckTime / M) + "M" : df2.format(TvApplication.lastCheckTime / K) + "KB";
            availSizeText.setText("剩余" + availSize);
            totalSizeText.setText("总空间" + totalSize);
        }
    }

    //绑定事件
    private void bindClickListeners() {
        backButton.setOnClickListener(new FinishClickListener(this));   //返回按钮

        goToStoreLayout.setOnClickListener(new CancelClickListener(this));  //跳转按钮

        sortImage.setOnClickListener(new SortClickListener(this));   //排序按钮

        // The two sort rows live in the sort popup, not in the activity layout.
        stateLayout.setOnClickListener(new SortByStateClickListener(this));

        frequencyLayout.setOnClickListener(new SortByFrequencyClickListener(this));
    }

    /**
     * Runs SortStateTask on the shared executor only when TvApplication.pausedFlag is true;
     * otherwise nothing happens.
     */
    final void startIconScan() {
        if (TvApplication.pausedFlag) NetworkUtils.getExecutor().execute(new SortStateTask(this));
    }
        
    /**
     * Same pausedFlag gate, for SortFrequencyTask.
     */
    final void startUsageScan() {
     if (TvApplication.pausedFlag) {
          NetworkUtils.getExecutor().execute(new SortFrequencyTask(this));
     }
    }

    /**
     * Expects JSON with base64 iconBytes plus pkgName, versionCode and classname. The decoded
     * bitmap is resized into TvApplication.bitmapCache under pkgName+versionCode+classname, the
     * key AppItemHolder.refresh reads, and the list is redrawn; the full bitmap is written once to
     * a file in downloadDir named by the MD5 of that key.
     */
    public void saveAppIcon(final String jsonResp) {
		iconDir = null;
		// Any exception inside the block is caught and ignored; iconDir stays null when the
		// failure comes before it is assigned.
		try {
			JSONObject json = new JSONObject(jsonResp);
			byte[] bytes = Base64.decode(json.optString("iconBytes"), Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

			TvApplication.bitmapCache.put(json.optString("pkgName") + json.optString("versionCode") + json.optString("classname"), NetworkUtils.resizeIcon(bitmap));
			refreshAppList();
			iconDir = new File(downloadDir, NetworkUtils.md5(json.optString("pkgName") + json.optString("versionCode") + json.optString("classname")));
			if (iconDir == null || iconDir.exists()) {
			} else {
				NetworkUtils.saveBitmap(bitmap, iconDir);
			}
		} catch (Exception e) {
		}
	}


    /**
     * Runs AppDetailTask for the app on the shared executor; AppItemHolder.onActionClick calls it
     * when an update has no saved file yet.
     */
    private void scheduleIconLoad(AppInfo2 info) {
        NetworkUtils.getExecutor().execute(new AppDetailTask(this, info));
    }

    /**
     * A download is added only when none exists for pkgName+new versionCode. An apk left over under
     * the same hashed name is deleted first so the new download starts from zero.
     */
    private void addUpdateDownload(AppDownloadResponse response) {
        File apkFolder;
        // Any state but mounted falls back to the app cache directory.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            apkFolder = new File(appContext.getCacheDir(), AppConfig.DOWNLOAD_DIR);
            if (!apkFolder.exists()) apkFolder.mkdirs();
        } else {
            apkFolder = new File(Environment.getExternalStorageDirectory(), AppConfig.DOWNLOAD_DIR);
            if (!apkFolder.exists()) apkFolder.mkdirs();
        }
        // File name and record key share one stem. Example: package com.example.tv with
        // appIdentifier 42 gives com.example.tv42.apk and key com.example.tv42, which the download
        // callbacks recover by cutting off .apk.
        File apkFile = new File(apkFolder, response.appDetail.getPackageName() + response.appDetail.getAppIdentifier() + ".apk");
        // A throw from the lookup or from addNewDownload is printed and reported with a short
        // failure toast instead of propagating.
        try {
            if (downloadManager.getDownloadInfo(response.appDetail.getPackageName() + response.appDetail.getAppIdentifier()) == null) {
                if (apkFile != null && apkFile.exists()) {
                    apkFile.delete();
                }
                downloadManager.addNewDownload(response.appDetail.getCount(), response.appDetail.getVersionCode(),
                        response.appDetail.getSavePath(), response.appDetail.getAppIdentifier(),
                        response.appDetail.getDescription(), response.appDetail.getDownloadTag(),
                        response.appDetail.getPackageName(), response.appDetail.getFileName(),
                        response.appDetail.getIconUrl(), response.appDetail.getAppName(),
                        apkFile.toString(), true, false, new AppDownloadCallback());
                // Only the app list is redrawn here; the download list picks up the new record on
                // its next notify or page selection.
                if (appAdapter != null) appAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ManagerActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    //下载回调
    private class AppDownloadCallback extends RequestCallBack<File> {
        /**
         * Redraws the app row whose holder AppListAdapter stored in userTag as a WeakReference; a
         * cleared reference, a finishing activity or any exception leaves the screen as it is.
         */
        private void refreshHolder() {
            try {
                if (!isFinishing() && userTag != null) {
                    WeakReference<AppItemHolder> tag = (WeakReference<AppItemHolder>) userTag;
                    AppItemHolder holder = tag.get();
                    if (holder != null) holder.refresh(true);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStart() {
            refreshHolder();
            Logger.log("myload", "onStart");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Every stage redraws the row, so the progress bar and button label follow the
            // download.
            refreshHolder();
            Logger.log("myload", "onLoading");
        }

        /**
         * The download record is looked up by the saved file's name minus ".apk". For files named
         * by addUpdateDownload, that name is pkgName + versionCode, the record's key. The name must
         * contain ".apk", or substring receives -1 and throws.
         */
        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshHolder();

            // Auto-install needs TvApplication.pausedFlag true, a matching record and a device in
            // TvApplication.currentServiceInfo; otherwise the row only shows its finished state.
            if (TvApplication.pausedFlag) {
                String fileName = responseInfo.result.getName();
                DownloadInfo dl = downloadManager.getDownloadInfo(fileName.substring(0, fileName.lastIndexOf(".apk")));
                DeviceInfo info = TvApplication.currentServiceInfo;
                if (dl != null && info != null) {
                     startInstall(info, dl);
                }
            }

            Logger.log("myload", "onSuccess");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshHolder();
            Logger.log("myload", "onFailure" + msg);
        }

        @Override
        public void onCancelled() {
            refreshHolder();
            Logger.log("myload", "onCancelled");
        }
    }

    //下载队列页面控件holder
    public class DownloadItemHolder {
        final ManagerActivity activity = ManagerActivity.this;
        ImageView iconView;
        TextView nameView;
        TextView versionView;
        TextView sizeView;
        Button installButton;
        ImageView cancelView;
        ProgressBar progressBar;
        DownloadInfo downloadInfo;
        private LinearLayout installingLayout;
        private LinearLayout infoLayout;
        /**
         * Does nothing on completion; displayImage itself puts the loaded image on iconView.
         */
        private ImageLoadingListener imageListener = new EmptyImageListener();

        /**
         * The row views are assigned by DownloadListAdapter after construction, so refresh must
         * not run before that.
         */
        public DownloadItemHolder(DownloadInfo info) {
            this.downloadInfo = info;
        }

        /**
         * Used for recycled rows: swaps in the new record and redraws, reloading the icon.
         */
        public void bind(DownloadInfo info) {
            this.downloadInfo = info;
            refresh(false);
        }

        /**
         * Picks one row state by precedence: an uninstall in flight, then an installed app in
         * itemListsByKey (open), then an install in flight, then a missing file for an idle
         * download (download, and the record is removed), else the download state. isSuccess true
         * skips reloading the icon, which the callbacks use on every progress tick.
         */
        public void refresh(final boolean isSuccess) {
            if (ManagerActivity.this == null) {
                return;
            }
            Logger.log("removeDownload","refresh:"+downloadInfo.getFileName());

            // The info layout is the default; only the install and uninstall branches swap it for
            // the progress layout.
            installingLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            nameView.setText(downloadInfo.getFileName());
            // A version name whose last v or V is its first character is shown as is; otherwise V
            // is prepended. Example: v1.2 stays, 1.2 becomes V1.2, and vv2 becomes Vvv2.
            if (downloadInfo.getVersionName().lastIndexOf("v") == 0 || downloadInfo.getVersionName().lastIndexOf("V") == 0) {
                versionView.setText(downloadInfo.getVersionName());
            } else {
                versionView.setText("V" + downloadInfo.getVersionName());
            }
            sizeView.setText(downloadInfo.getSize());
            if (!isSuccess) {
                imageLoader.displayImage(downloadInfo.getApkIconUrl(), iconView, imageOptions, imageListener);
            }
            // Progress is a whole percentage of the file length; a length of 0 or less shows 0 and
            // skips the division. Example: 3,000 of 12,000 bytes gives 25.
            if (downloadInfo.getFileLength() > 0) {
                progressBar.getProgress();
                progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
            } else {
                progressBar.setProgress(0);
            }
            HttpHandler.State state = downloadInfo.getState();
            File savePath = new File(downloadInfo.getFileSavePath());
            // All three shared maps are looked up under packageName+versionCode, the key
            // startInstall and startUninstall register.
            if (TvApplication.uninstallsByKey != null && TvApplication.uninstallsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                installButton.setText(R.string.uninstalling);
                installButton.setTextColor(getResources().getColor(R.color.download_start));
                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                installButton.setVisibility(View.VISIBLE);
                installingLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
            } else if (TvApplication.itemListsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                installButton.setText(R.string.open);
                installButton.setTextColor(getResources().getColor(R.color.download_start));
                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                installButton.setVisibility(View.VISIBLE);
            } else if (TvApplication.installsByKey != null && TvApplication.installsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                installButton.setText(R.string.installing);
                installButton.setTextColor(getResources().getColor(R.color.download_start));
                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                installButton.setVisibility(View.VISIBLE);
                installingLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
            } else if (!savePath.exists() && state != HttpHandler.State.WAITING && state != HttpHandler.State.STARTED) {
                installButton.setText(R.string.download);
                installButton.setTextColor(getResources().getColor(R.color.download_start));
                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                installButton.setVisibility(View.VISIBLE);
                try {
                     Logger.log("removeDownload",downloadInfo.getFileName());
                    downloadManager.removeDownload(downloadInfo);
                    downloadAdapter.notifyDataSetChanged();
                } catch (DbException e) {
                }
            } else {
                // WAITING, STARTED and LOADING hide the button and show the progress bar with the
                // stop label set underneath; CANCELLED and FAILURE offer resume, and SUCCESS
                // offers install.
                switch (state) {
                    case WAITING:
                        installButton.setText(getString(R.string.stop));
                        installButton.setTextColor(getResources().getColor(R.color.download_stop));
                        installButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                        progressBar.setVisibility(View.VISIBLE);
                        installButton.setVisibility(View.GONE);
                        break;
                    case STARTED:
                        installButton.setText(getString(R.string.stop));
                        installButton.setTextColor(getResources().getColor(R.color.download_stop));
                        installButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                        progressBar.setVisibility(View.VISIBLE);
                        installButton.setVisibility(View.GONE);
                        break;
                    case LOADING:
                        installButton.setText(getString(R.string.stop));
                        installButton.setTextColor(getResources().getColor(R.color.download_stop));
                        installButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                        progressBar.setVisibility(View.VISIBLE);
                        installButton.setVisibility(View.GONE);
                        break;
                    case CANCELLED:
                        installButton.setText(getString(R.string.resume));
                        installButton.setTextColor(getResources().getColor(R.color.download_start));
                        installButton.setBackgroundResource(R.drawable.install_btn_selector);
                        progressBar.setVisibility(View.GONE);
                        installButton.setVisibility(View.VISIBLE);
                        break;
                    case FAILURE:
                        installButton.setText(getString(R.string.resume));
                        installButton.setTextColor(getResources().getColor(R.color.download_start));
                        installButton.setBackgroundResource(R.drawable.install_btn_selector);
                        progressBar.setVisibility(View.GONE);
                        installButton.setVisibility(View.VISIBLE);
                        break;
                    case SUCCESS:
                        installButton.setBackgroundResource(R.drawable.install_btn_selector);
                        installButton.setText(R.string.install);
                        installButton.setTextColor(getResources().getColor(R.color.download_start));
                        progressBar.setVisibility(View.GONE);
                        installButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // Listeners are rebuilt on every refresh so they act on this holder's current record
            // after the row is recycled.
            installButton.setOnClickListener(new ItemActionClickListener(this));
            cancelView.setOnClickListener(new ItemSecondaryClickListener(this));
            progressBar.setOnClickListener(new ItemPrimaryClickListener(this));
        }

        /**
         * Dispatches on the label refresh put on installButton: open runs PackageNameRequestTask,
         * installing and uninstalling do nothing, and every other label falls through to the
         * download state, so the labels set in refresh and the tests here must stay in step.
         */
        public void onActionClick(View view) {
            if (appContext.getString(R.string.open).equals(installButton.getText())) {
                NetworkUtils.getExecutor().execute(new PackageNameRequestTask(this));
            } else if (appContext.getString(R.string.installing).equals(installButton.getText()) || appContext.getString(R.string.uninstalling).equals(installButton.getText())) {
            } else {
                HttpHandler.State state = downloadInfo.getState();
                switch (state) {
                    case WAITING:
                    case STARTED:
                    case LOADING:
                        try {
                            downloadManager.stopDownload(downloadInfo);
                            downloadAdapter.notifyDataSetChanged();
                        } catch (DbException e) {
                        }
                        break;
                    case CANCELLED:
                    case FAILURE:
                        {
                        // Resuming needs TvApplication.pausedFlag true; otherwise
                        // notifyDisconnected is called and the download stays as it is.
                        if (!TvApplication.pausedFlag) {
                             TvApplication.notifyDisconnected();
                             break;
                        }

                        try {
                            // The resumed download reports to a ListDownloadCallback, whose
                            // userTag is set when the notify below makes the adapter redraw this
                            // row.
                            downloadManager.resumeDownload(downloadInfo, new ListDownloadCallback());
                            downloadAdapter.notifyDataSetChanged();
                        } catch (DbException e) {
                        }
                        }

                        break;
                    case SUCCESS:
                        if (!TvApplication.pausedFlag) {
                             TvApplication.notifyDisconnected();
                             break;
                        }

                        // 安装
                        DownloadInfo dl = downloadManager.getDownloadInfo(downloadInfo.getPkgName() + downloadInfo.getVersionCode());
                        DeviceInfo info = TvApplication.currentServiceInfo;
                        startInstall(info, dl);
                        break;
                }
            }
        }

        /**
         * Deletion is refused with a toast while an install or uninstall for this
         * pkgName+versionCode is in flight; otherwise the record is removed, the list redrawn and
         * the saved file deleted. A DbException from removeDownload skips the file delete.
         */
        public void onDeleteClick(View v) {
            if (TvApplication.uninstallsByKey != null && TvApplication.uninstallsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                Toast.makeText(ManagerActivity.this, "正在卸载请稍后删除", Toast.LENGTH_SHORT).show();
            } else if (TvApplication.installsByKey != null && TvApplication.installsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                Toast.makeText(ManagerActivity.this, "正在安装请稍后删除", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    downloadManager.removeDownload(downloadInfo);
                    downloadAdapter.notifyDataSetChanged();
                    File file = new File(downloadInfo.getFileSavePath());
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (DbException e) {
                }
            }
        }
    }

    /**
     * Rows come straight from downloadManager by index; getCount is 0 while the manager is null.
     */
    class DownloadListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final Context context;

        private DownloadListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return downloadManager == null ? 0 : downloadManager.getDownloadInfoListCount();
        }

        @Override
        public Object getItem(int i) {
            return downloadManager.getDownloadInfo(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(i);
            DownloadItemHolder holder;
            // New rows look up their views once and keep the holder in the view tag; recycled rows
            // reuse that holder and only rebind the record.
            if (view == null) {
                view = inflater.inflate(R.layout.download_manager_item, null);
                holder = new DownloadItemHolder(downloadInfo);
                holder.iconView = (ImageView) view.findViewById(R.id.AppIconIV);
                holder.nameView = (TextView) view.findViewById(R.id.appNameTV);
                holder.versionView = (TextView) view.findViewById(R.id.versionNameTV);
                holder.sizeView = (TextView) view.findViewById(R.id.sizeTV);
                holder.cancelView = (ImageView) view.findViewById(R.id.cancel);
                holder.installButton = (Button) view.findViewById(R.id.install_to_tv_btn);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.loadProgressBar);
                holder.installingLayout = (LinearLayout) view.findViewById(R.id.installingProgressBarLL);
                holder.infoLayout = (LinearLayout) view.findViewById(R.id.appInformationLL);
                view.setTag(holder);
                holder.refresh(false);
            } else {
                holder = (DownloadItemHolder) view.getTag();
                holder.bind(downloadInfo);
            }
            if (downloadInfo != null) {
                // When the handler's callback is a DownloadManager.ManagerCallBack its base
                // callback becomes a ListDownloadCallback; whenever a handler exists the
                // callback's userTag becomes a weak reference to this holder, so progress redraws
                // this row without keeping it alive.
                HttpHandler<File> handler = downloadInfo.getHandler();
                if (handler != null) {
                    RequestCallBack<File> callback = handler.getRequestCallBack();
                    if (callback instanceof DownloadManager.ManagerCallBack) {
                        DownloadManager.ManagerCallBack mcb = (DownloadManager.ManagerCallBack) callback;
                        mcb.setBaseCallBack(new ListDownloadCallback());
                    }
                    callback.setUserTag(new WeakReference<DownloadItemHolder>(holder));
                }
            }
            return view;
        }
    }

    public class AppItemHolder {
        final ManagerActivity activity = ManagerActivity.this;
        ImageView iconView, moreView, updateView;
        TextView nameView, versionView, newVersionView, sizeView, frequencyView;
        AppInfo2 appInfo;
        LinearLayout infoLayout;
        ProgressBar progressBar;
        Button installButton;
        /**
         * Row index, passed on to the item menu as its position.
         */
        int position;
        private RelativeLayout infoRelativeLayout;
        private LinearLayout installingLayout;
        View divider1;
        private View divider2;
        /**
         * These three buttons belong to the single shared appMenuView, so every holder refers to
         * the same three views and the listeners set by the most recent refresh are the ones in
         * effect.
         */
        LinearLayout openButton, uninstallButton;
        LinearLayout ignoreUpdateButton;
        private ImageLoadingListener imageListener = new EmptyImageListener();

        /**
         * Static entry to the private showItemMenu for callers outside the holder.
         */
        static void openItemMenu(AppItemHolder holder, View view, int position) {
            holder.showItemMenu(view, position);
        }

        /**
         * Besides storing the record, looks up the shared menu buttons and re-applies the popup's
         * background, outside-touch and focus settings for every row created; the row views are
         * assigned afterwards by AppListAdapter.
         */
        public AppItemHolder(int position, AppInfo2 info) {
            this.appInfo = info;
            this.position = position;
            openButton = (LinearLayout) ManagerActivity.this.appMenuView.findViewById(R.id.linearlayout_open);
            uninstallButton = (LinearLayout) ManagerActivity.this.appMenuView.findViewById(R.id.linearlayout_uninstall);
            ignoreUpdateButton = (LinearLayout) ManagerActivity.this.appMenuView.findViewById(R.id.linearlayout_ignore_update);
            divider1 = appMenuView.findViewById(R.id.view_divideline1);
            divider2 = appMenuView.findViewById(R.id.view_divideline2);
            ManagerActivity.this.appMenuPopup.setBackgroundDrawable(new BitmapDrawable());
            ManagerActivity.this.appMenuPopup.setOutsideTouchable(true);
            ManagerActivity.this.appMenuPopup.setFocusable(true);
        }

        public void bind(int position, AppInfo2 info) {
            this.appInfo = info;
            this.position = position;
            refresh(false);
        }

        /**
         * Fills the row in order: usage band, icon, version and update display by updateMode, then
         * the button label from in-flight installs and uninstalls, installed apps and the download
         * record.
         */
        public void refresh(final boolean isSuccess) {
            if (ManagerActivity.this == null) {
                return;
            }
            nameView.setText(appInfo.getAppName());
            sizeView.setText(appInfo.getDownloadTag());

            installingLayout.setVisibility(View.GONE);
            infoRelativeLayout.setVisibility(View.VISIBLE);
            // Usage bands are thirds of maxUsage. Example with maxUsage 30: count 9 gives 27 < 30,
            // lowest band; count 15 gives 45 < 60, middle band; count 20 gives 60, not below 60,
            // top band.
            if (maxUsage > 0) {
                if (appInfo.getCount() * 3 < maxUsage) {
                    frequencyView.setText("几乎不用");
                    frequencyView.setTextColor(ManagerActivity.this.getResources().getColor(R.color.use_jihu));
                } else if (appInfo.getCount() * 3 < maxUsage * 2) {
                    frequencyView.setText("偶尔使用");
                    frequencyView.setTextColor(ManagerActivity.this.getResources().getColor(R.color.use_ouer));
                } else {
                    frequencyView.setText("经常使用");
                    frequencyView.setTextColor(ManagerActivity.this.getResources().getColor(R.color.use_jingchang));
                }
            } else {
                frequencyView.setText("几乎不用");
                frequencyView.setTextColor(ManagerActivity.this.getResources().getColor(R.color.use_jihu));
            }

            // Icons are keyed by packageName+versionCode+className. A key in neither cache shows
            // the default icon, is marked in flagCache and starts one IconLoadTask; a cached
            // bitmap is shown directly; a marked key without a bitmap keeps the default, so a load
            // is not started twice. saveAppIcon fills bitmapCache under the same key.
            if (!TvApplication.bitmapCache.containsKey(appInfo.getPackageName() + appInfo.getVersionCode() + appInfo.getClassName()) &&
                !TvApplication.flagCache.containsKey(appInfo.getPackageName() + appInfo.getVersionCode() + appInfo.getClassName())) {
                iconView.setImageResource(R.drawable.appicon_default);
                TvApplication.flagCache.put(appInfo.getPackageName() + appInfo.getVersionCode() + appInfo.getClassName(), true);
                NetworkUtils.getExecutor().execute(new IconLoadTask(this));
            } else if (TvApplication.bitmapCache.containsKey(appInfo.getPackageName() + appInfo.getVersionCode() + appInfo.getClassName())) {
                iconView.setImageBitmap(TvApplication.bitmapCache.get(appInfo.getPackageName() + appInfo.getVersionCode() + appInfo.getClassName()));
            } else {
                iconView.setImageResource(R.drawable.appicon_default);
            }

            if (appInfo.getVersionName().lastIndexOf("v") == 0 || appInfo.getVersionName().lastIndexOf("V") == 0) {
                versionView.setText(appInfo.getVersionName());
            } else {
                versionView.setText("V" + appInfo.getVersionName());
            }
            if (updateMode == FREQUENCE_SORT) {
                // An update exists when appIdentifier and versionCode are both non-empty and
                // appIdentifier is numerically larger; non-numeric values make parseInt throw,
                // which the try blocks around refresh in AppListAdapter.getView and refreshHolder
                // catch.
                if (appInfo.getAppIdentifier() != null && !appInfo.getAppIdentifier().equals("") && appInfo.getVersionCode() != null && !appInfo.getVersionCode().equals("")
                    && Integer.parseInt(appInfo.getAppIdentifier()) > Integer.parseInt(appInfo.getVersionCode())) {
                    infoLayout.setVisibility(View.VISIBLE);
                    frequencyView.setVisibility(View.GONE);
                    newVersionView.setText("V" + appInfo.getDescription());
                    updateView.setVisibility(View.VISIBLE);
                } else {
                    infoLayout.setVisibility(View.GONE);
                    frequencyView.setVisibility(View.VISIBLE);
                }
            } else if (updateMode == STATE_SORT) {
                infoLayout.setVisibility(View.VISIBLE);
                frequencyView.setVisibility(View.GONE);
                if (appInfo.getAppIdentifier() != null && !appInfo.getAppIdentifier().equals("") && appInfo.getVersionCode() != null && !appInfo.getVersionCode().equals("")
                        && Integer.parseInt(appInfo.getAppIdentifier()) > Integer.parseInt(appInfo.getVersionCode())) {
                    newVersionView.setText("V" + appInfo.getDescription());
                    updateView.setVisibility(View.VISIBLE);
                } else {
                    newVersionView.setText("");
                    updateView.setVisibility(View.GONE);
                }
            } else if (updateMode == 2) {
                infoLayout.setVisibility(View.GONE);
                frequencyView.setVisibility(View.VISIBLE);
            }
            // The record for an update is keyed by packageName+appIdentifier, the same key
            // addUpdateDownload gives it.
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(appInfo.getPackageName() + appInfo.getAppIdentifier());

            // Precedence: an install in flight under packageName+appIdentifier, then an uninstall
            // under packageName+versionCode, then an entry in itemListsByKey under
            // packageName+appIdentifier, then the update check when there is no record, and last
            // the record's own state.
            if (TvApplication.installsByKey != null && TvApplication.installsByKey.containsKey(appInfo.getPackageName() + appInfo.getAppIdentifier())) {
                installButton.setText(R.string.installing);
                installButton.setTextColor(getResources().getColor(R.color.download_start));
                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                installButton.setVisibility(View.VISIBLE);
                installingLayout.setVisibility(View.VISIBLE);
                infoRelativeLayout.setVisibility(View.GONE);
            } else if (TvApplication.uninstallsByKey != null && TvApplication.uninstallsByKey.containsKey(appInfo.getPackageName() + appInfo.getVersionCode())) {
                installButton.setText(R.string.uninstalling);
                installButton.setTextColor(getResources().getColor(R.color.download_start));
                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                installButton.setVisibility(View.VISIBLE);
                installingLayout.setVisibility(View.VISIBLE);
                infoRelativeLayout.setVisibility(View.GONE);
            } else if (TvApplication.itemListsByKey != null && TvApplication.itemListsByKey.containsKey(appInfo.getPackageName() + appInfo.getAppIdentifier())) {
                installButton.setTextColor(getResources().getColor(R.color.download_start));
                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                installButton.setVisibility(View.VISIBLE);
                installButton.setText(R.string.uninstall);
            } else if (downloadInfo == null) {
                if (appInfo.getAppIdentifier() != null && !appInfo.getAppIdentifier().equals("") && appInfo.getVersionCode() != null && !appInfo.getVersionCode().equals("") && Integer.parseInt(appInfo.getAppIdentifier()) > Integer.parseInt(appInfo.getVersionCode())) {
                    installButton.setText(R.string.update);
                    installButton.setTextColor(getResources().getColor(R.color.download_start));
                    installButton.setBackgroundResource(R.drawable.install_btn_selector);
                    progressBar.setVisibility(View.GONE);
                    installButton.setVisibility(View.VISIBLE);
                } else {
                    installButton.setText(R.string.uninstall);
                    installButton.setTextColor(getResources().getColor(R.color.download_start));
                    installButton.setBackgroundResource(R.drawable.install_btn_selector);
                    progressBar.setVisibility(View.GONE);
                    installButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (downloadInfo.getFileLength() > 0) {
                    progressBar.getProgress();
                    progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
                } else {
                    progressBar.setProgress(0);
                }
                File file = new File(downloadInfo.getFileSavePath());
                HttpHandler.State state = downloadInfo.getState();
                // The state switch is used only while the file exists or the download is waiting
                // or started; otherwise the row falls back to update or uninstall and the record
                // is removed as stale.
                if ((file != null && file.exists()) || state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED) {
                    switch (state) {
                        case WAITING:
                            installButton.setText(getString(R.string.stop));
                            installButton.setTextColor(getResources().getColor(R.color.download_stop));
                            installButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            installButton.setVisibility(View.GONE);
                            break;
                        case STARTED:
                            installButton.setText(getString(R.string.stop));
                            installButton.setTextColor(getResources().getColor(R.color.download_stop));
                            installButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            installButton.setVisibility(View.GONE);
                            break;
                        case LOADING:
                            installButton.setText(getString(R.string.stop));
                            installButton.setTextColor(getResources().getColor(R.color.download_stop));
                            installButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            installButton.setVisibility(View.GONE);
                            break;
                        case CANCELLED:
                            installButton.setText(getString(R.string.resume));
                            installButton.setTextColor(getResources().getColor(R.color.download_start));
                            installButton.setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            installButton.setVisibility(View.VISIBLE);
                            break;
                        case FAILURE:
                            installButton.setText(getString(R.string.resume));
                            installButton.setTextColor(getResources().getColor(R.color.download_start));
                            installButton.setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            installButton.setVisibility(View.VISIBLE);
                            break;
                        // A finished download still shows update while the installed version is
                        // lower, so a tap installs the saved file through onActionClick.
                        case SUCCESS:
                            if (appInfo.getAppIdentifier() != null && !appInfo.getAppIdentifier().equals("") && appInfo.getVersionCode() != null && !appInfo.getVersionCode().equals("") && Integer.parseInt(appInfo.getAppIdentifier()) > Integer.parseInt(appInfo.getVersionCode())) {
                                installButton.setText(R.string.update);
                                installButton.setTextColor(getResources().getColor(R.color.download_start));
                                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                                progressBar.setVisibility(View.GONE);
                                installButton.setVisibility(View.VISIBLE);
                            } else {
                                installButton.setText(R.string.uninstall);
                                installButton.setTextColor(getResources().getColor(R.color.download_start));
                                installButton.setBackgroundResource(R.drawable.install_btn_selector);
                                progressBar.setVisibility(View.GONE);
                                installButton.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                } else {
                    if (appInfo.getAppIdentifier() != null && !appInfo.getAppIdentifier().equals("") && appInfo.getVersionCode() != null && !appInfo.getVersionCode().equals("") && Integer.parseInt(appInfo.getAppIdentifier()) > Integer.parseInt(appInfo.getVersionCode())) {
                        installButton.setText(R.string.update);
                        installButton.setTextColor(getResources().getColor(R.color.download_start));
                        installButton.setBackgroundResource(R.drawable.install_btn_selector);
                        progressBar.setVisibility(View.GONE);
                        installButton.setVisibility(View.VISIBLE);
                    } else {
                        installButton.setText(R.string.uninstall);
                        installButton.setTextColor(getResources().getColor(R.color.download_start));
                        installButton.setBackgroundResource(R.drawable.install_btn_selector);
                        progressBar.setVisibility(View.GONE);
                        installButton.setVisibility(View.VISIBLE);
                    }
                    try {
                        downloadManager.removeDownload(downloadInfo);
                        appAdapter.notifyDataSetChanged();
                    } catch (DbException e) {
                    }
                }
            }

            //绑定各菜单事件
            installButton.setOnClickListener(new ItemClickListener(this));
            // The three menu listeners land on the shared menu buttons and bind them to this
            // holder's record.
            progressBar.setOnClickListener(new ItemTapListener(this));
            moreView.setOnClickListener(new ItemSelectListener(this));
            openButton.setOnClickListener(new PopupDismissAndRunListener(this));
            uninstallButton.setOnClickListener(new UninstallDialogListener(this));
            ignoreUpdateButton.setOnClickListener(new NoOpClickListener(this));
        }

        /**
         * Dispatches on the label set by refresh: update installs a saved file or calls
         * scheduleIconLoad, uninstall opens a dialog, and stop and resume labels fall through to
         * the download state.
         */
        public void onActionClick(View view) {
            if (getString(R.string.update).equals(installButton.getText())) {
                DownloadInfo downloadInfo = downloadManager.getDownloadInfo(appInfo.getPackageName() + appInfo.getAppIdentifier());
                if (downloadInfo != null) {
                    File saveFile = new File(downloadInfo.getFileSavePath());
                    if (saveFile != null && saveFile.exists()) {
                        // With TvApplication.pausedFlag false only notifyDisconnected is called.
                        if (!TvApplication.pausedFlag) {
                             TvApplication.notifyDisconnected();
                        } else {
                            // The record used for installing is fetched again by the found
                            // record's pkgName+versionCode.
                            DownloadInfo dl = downloadManager.getDownloadInfo(downloadInfo.getPkgName() + downloadInfo.getVersionCode());
                            DeviceInfo info = TvApplication.currentServiceInfo;
                            startInstall(info, dl);
                        }
                    } else {
                        scheduleIconLoad(appInfo);
                    }
                } else {
                    scheduleIconLoad(appInfo);
                }
                // Counted on every update tap, whichever branch ran.
                MobclickAgent.onEvent(appContext, "ClickUpdateButton");
            } else if (appContext.getString(R.string.installing).equals(installButton.getText())) {
                // do nothing
            } else if (appContext.getString(R.string.open).equals(installButton.getText())) {
                NetworkUtils.getExecutor().execute(new ItemInfoRequestTask(this));
            } else if (appContext.getString(R.string.uninstalling).equals(installButton.getText())) {
                // do nothing
            } else if (getString(R.string.uninstall).equals(installButton.getText())) {
                if (!TvApplication.pausedFlag) {
                    TvApplication.notifyDisconnected();
                } else if (appInfo.getLocalPath().equals("0")) {
                    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_view_uninstall, null);
                    // Dialogs are built on appContext, this activity, with the custom_dialog
                    // style.
                    final Dialog dialog = new Dialog(appContext, R.style.custom_dialog);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    Button yesButton = (Button) dialogView.findViewById(R.id.btn_ok);
                    TextView textView = (TextView) dialogView.findViewById(R.id.messageTV);
                    textView.setText(getString(R.string.message_cannot_uninstalled));
                    yesButton.setOnClickListener(new DialogCloseListener(this, dialog));
                    Button noButton = (Button) dialogView.findViewById(R.id.btn_cancel);
                    noButton.setVisibility(View.GONE);
                    dialog.show();
                } else {
                    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_view_uninstall, null);
                    final Dialog dialog = new Dialog(appContext, R.style.custom_dialog);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    Button yesButton = (Button) dialogView.findViewById(R.id.btn_ok);
                    yesButton.setOnClickListener(new UninstallConfirmListener(dialog, appInfo));
                    Button noButton = (Button) dialogView.findViewById(R.id.btn_cancel);
                    noButton.setOnClickListener(new DialogDismissListener(this, dialog));
                    dialog.show();
                }
            } else {
                // Labels not matched above reach here, such as stop or resume; a SUCCESS record
                // and a missing record both do nothing.
                DownloadInfo downloadInfo = downloadManager.getDownloadInfo(appInfo.getPackageName() + appInfo.getAppIdentifier());
                if (downloadInfo != null) {
                    HttpHandler.State state = downloadInfo.getState();
                    switch (state) {
                        case WAITING:
                        case STARTED:
                        case LOADING:
                            try {
                                downloadManager.stopDownload(downloadInfo);
                                appAdapter.notifyDataSetChanged();
                            } catch (DbException e) {
                            }
                            break;
                        case CANCELLED:
                        case FAILURE:
                            if (!TvApplication.pausedFlag) {
                                TvApplication.notifyDisconnected();
                                break;
                            }

                            try {
                                // Resumed app-row downloads report to an AppDownloadCallback, the
                                // same type AppListAdapter wires for app rows.
                                downloadManager.resumeDownload(downloadInfo, new AppDownloadCallback());
                                appAdapter.notifyDataSetChanged();
                            } catch (DbException e) {
                            }

                            break;
                        case SUCCESS:
                            break;
                    }
                }
            }
        }

        /**
         * Toggles the shared item menu. If less than 160dp remains below the tapped view, the menu
         * opens above it with the arrow-down background (45dp up when position is 1, else 80dp
         * up); otherwise it opens 20dp below with the arrow-up background. It is shifted 65dp left
         * of the view in both cases.
         */
        private void showItemMenu(View view, int position) {
            if (appMenuPopup.isShowing()) {
                appMenuPopup.dismiss();
            } else {
                int xOffset = ManagerActivity.dpToPx(65.0F);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int expectedWidth = ManagerActivity.dpToPx(95.0F);
                int expectedHeight = ManagerActivity.dpToPx(37.5F);
                int menuHeightOffset = ManagerActivity.dpToPx(5.0F);
                LinearLayout.LayoutParams ll = null;
                // Example: heightPixels 1080, view top at 900 and density 1.5 leave 180 px, below
                // 160 * 1.5 + 0.5 truncated to 240, so the menu opens upward.
                if (displayMetrics.heightPixels - location[1] < ManagerActivity.dpToPx(160.0F)) {
                    appMenuView.setBackgroundResource(R.drawable.appitem_menu_arrowdown_bg);

                    // The 5dp margin goes below the open button when opening upward with position
                    // 1, below the uninstall button for other positions, and above the open button
                    // when opening downward.
                    if (position == 1) {
                        appMenuPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0] - xOffset, location[1] - ManagerActivity.dpToPx(45.0F));
                        ll = new LinearLayout.LayoutParams(expectedWidth, expectedHeight);
                        ll.setMargins(0, 0, 0, menuHeightOffset);
                        openButton.setLayoutParams(ll);
                    } else {
                        ll = new LinearLayout.LayoutParams(expectedWidth, expectedHeight);
                        ll.setMargins(0, 0, 0, menuHeightOffset);
                        uninstallButton.setLayoutParams(ll);
                        appMenuPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0] - xOffset, location[1] - ManagerActivity.dpToPx(80.0F));
                    }
                } else {
                    appMenuView.setBackgroundResource(R.drawable.appitem_menu_arrowup_bg);
                    ll = new LinearLayout.LayoutParams(expectedWidth, expectedHeight);
                    ll.setMargins(0, menuHeightOffset, 0, 0);
                    openButton.setLayoutParams(ll);
                    appMenuPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0] - xOffset, location[1] + ManagerActivity.dpToPx(20.0F));
                }
            }
        }
    }
    /**
     * Confirm button of the uninstall dialog: closes the dialog, then targets the host address of
     * TvApplication.connection, which must be non-null, and hands off to startUninstall.
     */
    class UninstallConfirmListener implements OnClickListener {
        private Dialog dialog;
        private AppInfo2 targetApp;

        public UninstallConfirmListener(Dialog dialog, AppInfo2 targetApp) {
            this.targetApp = targetApp;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            String pkgName = targetApp.getPackageName();
            String remoteAddress = TvApplication.connection.getAddress().getHostAddress();
            DeviceInfo info = new DeviceInfo();
            info.setAddress(remoteAddress);
            startUninstall(targetApp, info, pkgName);
        }
    }

    /**
     * Rows come from the shared TvApplication.itemListCopy; getCount is 0 while it is null.
     */
    class AppListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final Context context;

        private AppListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return TvApplication.itemListCopy == null ? 0 : TvApplication.itemListCopy.size();
        }

        @Override
        public Object getItem(int i) {
            return TvApplication.itemListCopy.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Any exception while binding, including a NumberFormatException from the version
            // comparison in refresh, is printed and the view is returned as far as binding got.
            try {
                AppInfo2 info = TvApplication.itemListCopy.get(position);
                AppItemHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.app_manager_item, null);
                    holder = new AppItemHolder(position, info);
                    holder.iconView = (ImageView) view.findViewById(R.id.AppIconIV);
                    holder.updateView = (ImageView) view.findViewById(R.id.updateIV);
                    holder.nameView = (TextView) view.findViewById(R.id.appNameTV);
                    holder.versionView = (TextView) view.findViewById(R.id.versionNameTV);
                    holder.newVersionView = (TextView) view.findViewById(R.id.newVersionNameTV);
                    holder.frequencyView = (TextView) view.findViewById(R.id.frequencyTV);
                    holder.infoLayout = (LinearLayout) view.findViewById(R.id.appInformationLL);
                    holder.sizeView = (TextView) view.findViewById(R.id.sizeTV);
                    holder.moreView = (ImageView) view.findViewById(R.id.moreIV);
                    holder.installButton = (Button) view.findViewById(R.id.install_to_tv_btn);
                    holder.progressBar = (ProgressBar) view.findViewById(R.id.loadProgressBar);
                    holder.installingLayout = (LinearLayout) view.findViewById(R.id.installingProgressBarLL);
                    holder.infoRelativeLayout = (RelativeLayout) view.findViewById(R.id.appInformationRL);
                    view.setTag(holder);
                    holder.refresh(false);
                } else {
                    holder = (AppItemHolder) view.getTag();
                    holder.bind(position, info);
                }

                // Same callback wiring as the download list, but with an AppDownloadCallback and a
                // weak reference to this app row.
                DownloadInfo downloadInfo = downloadManager.getDownloadInfo(info.getPackageName() + info.getAppIdentifier());
                if (downloadInfo != null) {
                    HttpHandler<File> handler = downloadInfo.getHandler();
                    if (handler != null) {
                        RequestCallBack<File> callback = handler.getRequestCallBack();
                        if (callback instanceof DownloadManager.ManagerCallBack) {
                            DownloadManager.ManagerCallBack mcb = (DownloadManager.ManagerCallBack) callback;
                            mcb.setBaseCallBack(new AppDownloadCallback());
                        }
                        callback.setUserTag(new WeakReference<AppItemHolder>(holder));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Uninstalls go through a single-thread pool, so they run one at a time in the order
     * submitted. uninstallsByKey holds uninstalls in flight under pkgName+versionCode until
     * UninstallCallback removes the key.
     */
    private void startUninstall(AppInfo2 info, DeviceInfo deviceInfo, String pkgName) {
        Logger.log("install_zidong", "开始卸载" + info.getAppName());
        // The adb server is started on the calling thread before the uninstall thread is built and
        // queued.
        new AdbClient().startServer();
        UninstallThread ut = new UninstallThread(info, deviceInfo, pkgName, new UninstallCallback(info));
        // If the key is already present, the new thread still runs but the map keeps the earlier
        // entry.
        if (TvApplication.uninstallsByKey != null &&
            !TvApplication.uninstallsByKey.containsKey(info.getPackageName() + info.getVersionCode())) {
            TvApplication.uninstallsByKey.put(info.getPackageName() + info.getVersionCode(), ut);
        }
        NetworkUtils.getSingleThreadPool().execute(ut);

        // Code 10 is posted after the thread is queued, unless the activity is finishing.
        if (!isFinishing()) {
            uiHandler.sendEmptyMessage(10);
        }
    }


    /**
     * Download-row counterpart of AppDownloadCallback: it redraws the DownloadItemHolder in
     * userTag with refresh(true), which skips reloading the icon, and on success installs under
     * the same conditions, finding the record by the file name minus .apk.
     */
    private class ListDownloadCallback extends RequestCallBack<File> {
        private void refreshHolder() {
            try {
                if (!isFinishing() && userTag != null) {
                    WeakReference<DownloadItemHolder> tag = (WeakReference<DownloadItemHolder>) userTag;
                    DownloadItemHolder holder = tag.get();
                    if (holder != null) holder.refresh(true);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStart() {
            refreshHolder();
            Logger.log("myload", "onStart");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            refreshHolder();
            Logger.log("myload", "onLoading");
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshHolder();

            if (TvApplication.pausedFlag) {
                String fileName = responseInfo.result.getName();
                DownloadInfo dl = downloadManager.getDownloadInfo(fileName.substring(0, fileName.lastIndexOf(".apk")));
                DeviceInfo info = TvApplication.currentServiceInfo;
                if (dl != null && info != null) startInstall(info, dl);
            }

            Logger.log("myload", "onSuccess");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshHolder();
            Logger.log("myload", "onFailure" + msg);
        }

        @Override
        public void onCancelled() {
            refreshHolder();
            Logger.log("myload", "onCancelled");
        }
    }

    /**
     * Synchronized on the activity so two callers cannot both find the pkgName+versionCode key
     * absent and both register an install thread. installsByKey holds installs in flight: the
     * key is added here and removed by InstallCallback on either outcome. While it is present,
     * rows show "installing" and deletion is refused.
     */
    private synchronized void startInstall(DeviceInfo info, DownloadInfo downloadInfo) {
         final DownloadInfo dl = downloadInfo;
         Logger.log("install_zidong", "开始安装" + dl.getFileName());
         // The adb server is started on the calling thread, inside the lock, before the install
         // thread is queued.
         AdbClient cli = new AdbClient();
         cli.startServer();
         ApkInstallThread ait = new ApkInstallThread(downloadInfo,  new ManagerActivity.InstallCallback(dl));
         // If the key is already present, the new thread still runs but the map keeps the earlier
         // thread.
         if (TvApplication.installsByKey != null &&
            !TvApplication.installsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
            TvApplication.installsByKey.put(downloadInfo.getPkgName() + downloadInfo.getVersionCode(), ait);
         }
         // Unlike uninstalls, installs go through the general executor rather than the
         // single-thread pool.
         NetworkUtils.getExecutor().execute(ait);
         if (!isFinishing()) {
             uiHandler.sendEmptyMessage(7);
         }
    }

    //加载应用图标的回调
    private static class EmptyImageListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }
    }

    /**
     * Tapping a tab switches the pager and recolors both titles, #565656 for the chosen one and
     * #999999 for the other; onPageSelected applies the same colors when the page changes.
     */
    private class TabClickListener implements OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int tab) {
            this.tabIndex = tab;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
            switch (tabIndex) {
                case 0:
                    downloadTabView.setTextColor(Color.parseColor("#565656"));
                    appTabView.setTextColor(Color.parseColor("#999999"));
                    MobclickAgent.onEvent(appContext, "DownloadTask");
                    break;
                case 1:
                    downloadTabView.setTextColor(Color.parseColor("#999999"));
                    appTabView.setTextColor(Color.parseColor("#565656"));
                    MobclickAgent.onEvent(appContext, "TVAppManager");
                    break;
            }
        }
    }

    /**
     * Pages are prebuilt views (here the two lists; also the tab fragments' and the star page's).
     * Each page is its own key object, so isViewFromObject is an identity check.
     */
    public static class MyViewPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public MyViewPagerAdapter(List<View> list) {
            this.pages = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is added at index 0 and returned as its own key; destroyItem removes the
            // view at the same position, so the list must keep its order and size while attached.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The cursor step in pixels, fixed when the listener is created, so cursorOffset and
         * cursorWidth must already be set, as initViews does before creating it.
         */
        int one = cursorOffset * 2 + cursorWidth;
        int two = one * 2;

        @Override
        public void onPageSelected(int position) {
            // The cursor slides from the previous page's step to the new one. Example with a
            // 960-pixel step: going from page 1 to 0 animates 960 to 0 over 300 ms, and fillAfter
            // holds the end position.
            Animation tempAnim = new TranslateAnimation(one * currentPage, one * position, 0, 0);
            currentPage = position;
            tempAnim.setFillAfter(true);
            tempAnim.setDuration(300);
            cursorView.startAnimation(tempAnim);
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(ManagerActivity.appContext, "DownloadTask");
                    downloadTabView.setTextColor(Color.parseColor("#565656"));
                    appTabView.setTextColor(Color.parseColor("#999999"));
                    // Each page's adapter is created on its first selection and redrawn on later
                    // ones.
                    if (downloadAdapter == null) {
                        downloadAdapter = new DownloadListAdapter(ManagerActivity.this);
                        downloadListView.setAdapter(downloadAdapter);
                    } else {
                        downloadAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    MobclickAgent.onEvent(ManagerActivity.appContext, "TVAppManager");
                    downloadTabView.setTextColor(Color.parseColor("#999999"));
                    appTabView.setTextColor(Color.parseColor("#565656"));
                    if (appAdapter == null) {
                        appAdapter = new AppListAdapter(ManagerActivity.this);
                        appListView.setAdapter(appAdapter);
                    } else {
                        appAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg3) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
