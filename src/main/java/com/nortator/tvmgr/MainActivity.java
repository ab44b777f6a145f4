/*
 * Runs the phone-side main screen. It finds TVs on the local network, switches between four tab
 * fragments, and handles app lists, downloads and remote keys for the connected TV. The device
 * scanner reports through the ScanCallback methods, which only post numbered messages to
 * mainHandler. Connectivity changes arrive through the ConnectionListener methods and lead to a
 * rescan or a full connection reset. JSON replies from the TV become AppInfo2 records in static
 * collections on TvApplication; the launch tab, the download badge and the install and uninstall
 * callbacks read and prune them by the key packageName plus versionCode. Most shared state sits in
 * static fields here and on TvApplication, so onDestroy clears it and then ends the process.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.stats.ServerSettings;
import com.nortator.tvmgr.adb.AdbClient;
import com.nortator.tvmgr.adb.DeviceScanner;
import com.nortator.tvmgr.adb.callback.ScanCallback;
import com.nortator.tvmgr.adb.callback.UninstallCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.adb.util.HttpClient;
import com.nortator.tvmgr.adb.util.DeviceNames;
import com.nortator.tvmgr.e.BridgeActions;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.download.DownloadInfo;
import com.nortator.tvmgr.download.DownloadManager;
import com.nortator.tvmgr.download.DownloadService;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.fragment.FragmentHotMovie;
import com.nortator.tvmgr.fragment.FragmentLaunch;
import com.nortator.tvmgr.fragment.FragmentLocalShadow;
import com.nortator.tvmgr.fragment.FragmentStroe;
import com.nortator.tvmgr.fragment.TvFragment;
import com.nortator.tvmgr.remotecontrol.RemoteControlService;
import com.nortator.tvmgr.remotecontrol.FloatWindowManager;
import com.nortator.tvmgr.upgrade.UpgradeManager;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.view.BottomBar;
import com.nortator.tvmgr.view.DropDownLayout;
import com.nortator.tvmgr.view.GlobalMenuPopupWindow;
import com.nortator.tvmgr.view.MsgDialog;
import com.nortator.tvmgr.view.TopLayout;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main activity.
 * Manages top level views
 */
public class MainActivity extends FragmentActivity implements ConnectivityReceiver.ConnectionListener,
        ScanCallback {
    /**
     * Static, so code outside this instance can reach the header bar. It is reassigned from the
     * layout each time initViews runs.
     */
    static TopLayout topLayout;
    /**
     * Public and static. It holds the discovered device list, the scan-enable state and the
     * connected id. onScanFinish reads that id to choose between CODE_FOUR and CODE_FIVE; rescan
     * and onDestroy clear its devices.
     */
    public static DropDownLayout dropDownLayout;

    /**
     * Tab indexes in the order used by showTab and bottomBar.selectItem. badgeState reuses two of
     * them to record which kind of badge was chosen last.
     */
    public static final int TAB_LAUNCH = 0;
    public static final int TAB_HOT_MOVIE = 1;
    public static final int TAB_STORE = 2;
    public static final int TAB_LOCAL_SHADOW = 3;

    /**
     * Message codes posted to mainHandler. onScanFinish sends CODE_FOUR when devices exist but
     * none is connected, and CODE_FIVE when a connected id is set.
     */
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;

    /**
     * Set to the newest instance in onCreate, so other classes can call into this screen
     * statically.
     */
    public static MainActivity instance = null;
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Ids passed to showDialog and switched on in onCreateDialog.
     */
    private static final int HOMESCREEN_DIALOG_ID = 1;
    private static final int CONFIRM_DIALOG_ID = 2;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    GlobalMenuPopupWindow menuPopup;
    Context context;
    ImageView menuButton;
    TvFragment currentFragment;
    TvFragment launchFragment;
    TvFragment storeFragment;
    private TvFragment localShadowFragment;
    TvFragment hotMovieFragment;
    Intent remoteServiceIntent;
    SettingUtils settings;
    private LayoutInflater layoutInflater;
    RemoteControlService remoteControlService;
    /**
     * Home-screen choice, read from settings when the home-screen dialog is built. 0 marks the
     * launcher option and any other value marks the remote-control option; it stays -1 until then.
     */
    private int dialogSelection = -1;
    /**
     * Vertical offset that showMenuPopup adds to the window's visible top when it places the menu
     * popup.
     */
    int yOffset;
    /**
     * Set by updateDownloadBadge: TAB_HOT_MOVIE for the download-icon case and as its reset value,
     * TAB_STORE when the badge counts updatable apps.
     */
    int badgeState = TAB_HOT_MOVIE;
    private BottomBar bottomBar;
    private LinearLayout storeLayout;
    private LinearLayout refreshLayoutOne;

    /**
     * 刷新按钮
     */
    private LinearLayout refreshLayoutTwo;
    private MsgDialog dialogHolder;
    Dialog confirmDialog;
    private boolean settingFlag;
    private int windowTop;
    /**
     * Time of the last Back press that only showed the exit toast. A second press within 2000 ms
     * of it finishes the activity.
     */
    private long lastBackPressTime = 0;
    private DownloadManager downloadManager;
    private AdbClient portChecker;
    private UpgradeManager connectionMonitor;
    private ConnectivityReceiver connectivityReceiver;
    private DeviceScanner deviceScanner;
    private AudioManager audioManager;
    /**
     * 设置存储，含首次启动时间
     */
    private SharedPreferences preferences;
    /**
     * 首次启动满15天后显示商店布局
     */
    private long firstStartThreshold = 15 * 24 * 60 * 60 * 1000;
    /**
     * 是否跳过第一次启动标记
     */
    private boolean skipFirstStartFlag = true;
    /**
     * True until the hot-movie tab is first shown. showTab clears it on that first visit, so the
     * confirm dialog can appear at most on that visit.
     */
    private boolean firstHotMovie = true;
    /**
     * The three handlers are built with this activity during construction. They therefore exist
     * before onCreate runs and before the scanner can post to mainHandler.
     */
    public Handler mainHandler = new MainStatusHandler(this);
    Handler launchHandler = new RefreshHandler(this);
    Handler auxHandler = new DataMessageHandler(this);
    private LinearLayout scanDeviceSucceedLayout;
    private TextView helpText;
    private TextView otherAreaText;
    private TextView emptyText;
    /**
     * 搜索
     */
    private ImageView searchButton;
    private ImageView appsButton;
    /**
     * 可更新应用数量或下载提示
     */
    private Button appBadgeButton;
    /**
     * 服务连接
     */
    final ServiceConnection serviceConnection = new RemoteServiceConnection(this);

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it
     *                           is null.</b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // onDeviceFound uses this to probe ports on each address the scanner reports.
        portChecker = new AdbClient();

        // Created and asked to check for an update before the rest of setup runs; onDestroy
        // cancels it with cancelUpgrade.
        connectionMonitor = new UpgradeManager(this);
        connectionMonitor.checkUpdate(1);

        // context is this activity. The receiver, popup, scanner and dialogs are built on it, and
        // onDestroy unregisters the receiver through it.
        context = this;
        instance = this;
        settings = SettingUtils.getInstance(context);
        // Read once here, so later changes to the setting do not reach this field.
        settingFlag = settings.isShowCustomHomescreen();
        layoutInflater = getLayoutInflater();

        // Registers for connectivity broadcasts with this activity as the ConnectionListener; its
        // onConnected and onDisconnected methods handle the changes. onDestroy unregisters the
        // receiver.
        connectivityReceiver = new ConnectivityReceiver();
        connectivityReceiver.setListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, intentFilter);

        menuPopup = new GlobalMenuPopupWindow(context);
        menuPopup.setAnimationStyle(R.style.Menu_Show);

        downloadManager = DownloadService.getDownloadManager(this);
        // Must be assigned before initViews, which reads the first-start time from it when the
        // first-start check is enabled.
        preferences = getSharedPreferences("SETTING_PREFERENCE", MODE_PRIVATE);
        initViews();
        // The per-key app indexes are emptied so parseAppList rebuilds them for this session.
        // Existing maps are cleared, not replaced.
        if (TvApplication.itemListsByKey != null) {
            TvApplication.itemListsByKey.clear();
        }
        if (TvApplication.itemByKey != null) {
            TvApplication.itemByKey.clear();
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Intent for the remote-control service. onDestroy stops the service with a new intent of
        // the same class.
        remoteServiceIntent = new Intent(this, RemoteControlService.class);
        // Starts the statistics component; onDestroy stops it again.
        initStatistics();
    }

    /**
     * 初始化界面控件并开始扫描设备
     */
    private void initViews() {
        topLayout = (TopLayout) findViewById(R.id.toplayout_main);
        topLayout.setStatusListener(new MainTopLayoutListener(this));
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TopLayoutHeightListener(this));
        menuButton = (ImageView) findViewById(R.id.imgview_menu_toplayout);
        menuButton.setOnClickListener(new MenuClickListener(this));
        appsButton = (ImageView) findViewById(R.id.imgview_apps_toplayout);
        appBadgeButton = (Button) findViewById(R.id.btn_appcanfresh_num_toplayout);
        searchButton = (ImageView) findViewById(R.id.imgview_search_toplayout);
        searchButton.setOnClickListener(new SearchClickListener(this));
        appsButton.setOnClickListener(new TaskManagerClickListener(this));

        bottomBar = (BottomBar) findViewById(R.id.ll_bottom_bar);
        // Tab changes go through BottomBarTabListener. Selecting index 0 here picks the launch tab
        // at startup.
        bottomBar.setOnItemSelectedListener(new BottomBarTabListener(this));
        bottomBar.selectItem(0);
        storeLayout = (LinearLayout) findViewById(R.id.relativelayout_store);

        // The first-start check runs only when skipFirstStartFlag is false. The field starts as
        // true, so storeLayout otherwise keeps the visibility set in the layout file.
        if (!skipFirstStartFlag) {
            // No stored time means a first run. The current time is saved as yyyy-MM-dd HH:mm:ss
            // and the store stays hidden.
            if (preferences.getString("FIRST_START_TIME", "").equals("")) {
                String firstStartTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("FIRST_START_TIME", firstStartTime);
                editor.commit();
                storeLayout.setVisibility(View.GONE);
            } else {
                String firstStartTime = preferences.getString("FIRST_START_TIME", "");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = format.parse(firstStartTime);
                    // Example: a stored time 16 days ago gives 1,382,400,000 ms, which reaches the
                    // 1,296,000,000 ms threshold, so the store shows. At 10 days, 864,000,000 ms,
                    // it stays hidden.
                    if ((new Date().getTime() - date.getTime()) >= firstStartThreshold) {
                        storeLayout.setVisibility(View.VISIBLE);
                    } else {
                        storeLayout.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    // A stored value that does not parse is replaced by the current time. This
                    // restarts the 15-day count with the store hidden.
                    e.printStackTrace();
                    String st = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("FIRST_START_TIME", st);
                    editor.commit();
                    storeLayout.setVisibility(View.GONE);
                }
            }
        }
        dropDownLayout = (DropDownLayout) findViewById(R.id.dropdownlayout_toplayout);
        helpText = (TextView) dropDownLayout.findViewById(R.id.textview_help);
        helpText.setText(Html.fromHtml("<u>查看如何连接？</u>"));
        helpText.setOnClickListener(new HelpClickListener(this));
        otherAreaText = (TextView) dropDownLayout.findViewById(R.id.textview_otherarea);
        otherAreaText.setOnClickListener(new HideBannerClickListener(this));
        // The scanner reports back through this activity's ScanCallback methods. rescan replaces
        // it with a new instance for each later scan.
        deviceScanner = new DeviceScanner(context, this);
        // The scan starts only when a network is available. Otherwise message 1 is sent, the same
        // one a failed scan sends.
        if (NetworkUtils.isNetworkAvailable(context)) {
            dropDownLayout.setVisibility(View.VISIBLE);
            deviceScanner.start();
        } else {
            mainHandler.sendEmptyMessage(1);
        }
        refreshLayoutOne = (LinearLayout) findViewById(R.id.linearlayout_refresh_dropdownlayout_layout02);
        refreshLayoutOne.setOnClickListener(new ReloadClickListener(this));
        scanDeviceSucceedLayout = (LinearLayout) findViewById(R.id.scan_device_succeedLL);
        scanDeviceSucceedLayout.setOnClickListener(new MainActivityClickListener(this));
        refreshLayoutTwo = (LinearLayout) findViewById(R.id.linearlayout_refresh_dropdownlayout_layout03);
        refreshLayoutTwo.setOnClickListener(new MainActivityTapListener(this));
    }

    /**
     * 更新启动界面的空列表提示
     */
    final void updateEmptyView() {
        // Does nothing until both the current and launch fragments exist, since the empty text
        // belongs only to the launch tab.
        if (currentFragment == null || launchFragment == null) {
            return;
        }
        if (currentFragment == launchFragment) {
            // Looked up from the launch fragment's view on each call, so that view must already be
            // created. The click listener is set again every time.
            emptyText = (TextView) launchFragment.getView().findViewById(R.id.textview_empty);
            emptyText.setOnClickListener(new MainActivityClickListener(this));
            // While the device drop-down is visible the text asks the user to rescan; otherwise it
            // shows the plain empty message.
            if (dropDownLayout.getVisibility() == View.VISIBLE) {
                emptyText.setText(R.string.click_rescan);
            } else {
                emptyText.setText(R.string.tvlauncher_empty);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("requestCode", "requestCode:" + requestCode + "resultCode:" + resultCode);
        switch (requestCode) {
            // Request 11: RESULT_OK re-enables scanning and starts a new scan. Result 0, the value
            // of RESULT_CANCELED, only re-enables scanning.
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    dropDownLayout.setScanEnabled(true);
                    rescan();
                } else if (resultCode == 0) {
                    dropDownLayout.setScanEnabled(true);
                }
                break;
            // Request 20: result 21 carries code and appName extras and goes to openAppAndNotify.
            // Result 22 jumps to tab 2, the store tab.
            case 20:
                if (resultCode == 21) {
                    Bundle bundle = data.getExtras();
                    String code = "";
                    String appName = "";
                    // Without extras both values stay empty strings, so showOpenAppToast later
                    // shows nothing.
                    if (bundle != null) {
                        code = bundle.getString("code");
                        appName = bundle.getString("appName");
                    }
                    openAppAndNotify(code, appName);
                } else if (resultCode == 22) {
                    selectBottomTab(2, null, null);
                }
                break;
        }
    }

    /**
     * 显示打开应用的提示
     *
     * @param code    状态码
     * @param appName 应用名称
     */
    private void showOpenAppToast(String code, String appName) {
        // A null or empty app name shows no toast at all.
        if (appName == null || appName.equals("")) {
            return;
        }
        // Code 2011 selects the already-open message. Any other code, including null, selects the
        // normal open message; both formats insert appName.
        if (code != null && code.equals(Integer.toString(2011))) {
            Toast.makeText(MainActivity.this, String.format(getString(R.string.open_app_already_message), appName), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MainActivity.this, String.format(getString(R.string.open_app_message), appName), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Both dialogs are built and shown here directly. Apart from the early null for a confirm
        // dialog already on screen, the method returns what the superclass gives for the id, not
        // the dialog it showed.
        switch (id) {
            case HOMESCREEN_DIALOG_ID:
                View customView = layoutInflater.inflate(R.layout.custom_homescreen_dialog,
                        (ViewGroup) findViewById(R.id.linearlayout_homescreen));
                final Dialog dialog = new Dialog(context, R.style.custom_dialog);

                dialog.setContentView(customView);
                dialog.getWindow().setGravity(Gravity.CENTER);

                ImageView tvLauncherImage = (ImageView) customView.findViewById(R.id.imageview_tvlauncher);
                ImageView remoteControlImage = (ImageView) customView.findViewById(R.id.imageview_remotecontrol);
                RelativeLayout tvLauncherLayout = (RelativeLayout) customView.findViewById(R.id.relativelayout_tvlauncher);
                RelativeLayout remoteControlLayout = (RelativeLayout) customView
                        .findViewById(R.id.relativelayout_remotecontrol);

                // A saved value of 0 marks the launcher option as selected; any other value marks
                // the remote-control option.
                dialogSelection = settings.getCustomHomescreen();
                if (dialogSelection == 0) {
                    tvLauncherImage.setImageResource(R.drawable.setting_dialog_selected);
                    remoteControlImage.setImageResource(R.drawable.setting_dialog_not_selected);
                } else {
                    tvLauncherImage.setImageResource(R.drawable.setting_dialog_not_selected);
                    remoteControlImage.setImageResource(R.drawable.setting_dialog_selected);
                }
                // Each option's listener gets both images and the dialog, so a click can swap the
                // selected marks and close the dialog.
                tvLauncherLayout.setOnClickListener(new SettingDialogClickListener(this, tvLauncherImage, remoteControlImage, dialog));
                remoteControlLayout.setOnClickListener(new SettingDialogRemoteClickListener(this, tvLauncherImage, remoteControlImage, dialog));
                dialog.show();
                // Clearing the flag after showing means the home-screen dialog is offered once,
                // until the setting is turned on again.
                settings.setShowCustomHomescreen(false);
                break;
            case CONFIRM_DIALOG_ID:
                View contentView = layoutInflater.inflate(R.layout.dialog_view,
                        (ViewGroup) findViewById(R.id.linearlayout_dialog));
                // If a confirm dialog is still on screen, no new one is built and null is
                // returned, so the prompt never stacks.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    return null;
                }
                // Built on TvApplication.appContext, which onResume sets to this activity.
                confirmDialog = new Dialog(TvApplication.appContext, R.style.custom_dialog);
                confirmDialog.setContentView(contentView);
                confirmDialog.getWindow().setGravity(Gravity.CENTER);
                Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
                btnOk.setOnClickListener(new MainPanelShowListener(this));
                btnCancel.setOnClickListener(new ConfirmCancelClickListener(this));
                confirmDialog.show();
                // If the launch tab is showing, its list is reset and its empty text refreshed
                // while the prompt is up.
                if (currentFragment != null && launchFragment != null && currentFragment == launchFragment) {
                    ((FragmentLaunch) launchFragment).resetList();
                    updateEmptyView();
                }
                break;
            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    public void openAppAndNotify(String code, String appName) {
        // Logs the event. The remote-control screen opens in a new task only for supported TV
        // models, and the floating window is hidden in that case. The toast check runs either way.
        MobclickAgent.onEvent(TvApplication.appContext, "OpenApp_IntoRCActivity");
        if (DeviceNames.isSupportedModel(TvApplication.currentServiceInfo.getModel())) {
            Intent intent = new Intent(context, RemoteControlActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            FloatWindowManager.hideFloatView(context);
        }
        showOpenAppToast(code, appName);
    }

    /**
     * 选中底部栏的TAB
     *
     * @param index   TAB
     * @param code    code
     * @param appName 应用名称
     */
    public void selectBottomTab(int index, String code, String appName) {
        bottomBar.selectItem(index);
        // Only index 1 shows the open-app toast; other indexes ignore code and appName.
        if (index == 1) {
            showOpenAppToast(code, appName);
        }
    }

    public void openTaskManager() {
    }

    /**
     * 显示Fragment
     *
     * @param index fragment对应下标
     */
    public void showTab(int index) {
        // Each fragment is created on first use and kept. Later calls reuse the same instance, and
        // switchFragment only hides and shows it.
        switch (index) {
            case 0:
                if (launchFragment == null) {
                    launchFragment = new FragmentLaunch();
                    // Apps already fetched into TvApplication.itemList go to the new launch
                    // fragment, so it starts filled.
                    if (TvApplication.itemList != null && TvApplication.itemList.size() > 0) {
                        ((FragmentLaunch) launchFragment).setApps(TvApplication.itemList);
                    }
                }
                switchFragment(currentFragment, launchFragment);
                // Each pending install and uninstall gets a fresh callback tied to this activity,
                // so their results prune installsByKey and uninstallsByKey here. onResume does the
                // same rebinding.
                if (TvApplication.installsByKey != null) {
                    for (String packageNameVersionCode : TvApplication.installsByKey.keySet()) {
                        TvApplication.installsByKey.get(packageNameVersionCode).setCallback(
                                new DownloadInstallCallback(TvApplication.installsByKey.get(packageNameVersionCode)
                                        .getDownloadInfo()));
                    }
                }
                if (TvApplication.uninstallsByKey != null) {
                    for (String packageName : TvApplication.uninstallsByKey.keySet()) {
                        TvApplication.uninstallsByKey.get(packageName).setCallback(
                                new AutoUninstallCallback(TvApplication.uninstallsByKey.get(packageName).getAppInfo()));
                    }
                }
                // Message 12 goes to launchHandler after the switch, as in onResume.
                launchHandler.sendEmptyMessage(12);
                break;
            case 1:
                if (hotMovieFragment == null) {
                    hotMovieFragment = new FragmentHotMovie();
                }
                // refresh runs before the switch on every visit to this tab.
                hotMovieFragment.refresh();
                switchFragment(currentFragment, hotMovieFragment);
                // The confirm dialog appears only on the first visit, and only while
                // TvApplication.pausedFlag is false. The first-visit flag is cleared in either
                // case.
                if (!TvApplication.pausedFlag) {
                    if (firstHotMovie) {
                        showDialog(CONFIRM_DIALOG_ID);
                    }
                }
                firstHotMovie = false;
                break;
            case 2:
                if (storeFragment == null) {
                    storeFragment = new FragmentStroe();
                }
                storeFragment.refresh();
                switchFragment(currentFragment, storeFragment);
                break;
            case 3:
                if (localShadowFragment == null) {
                    localShadowFragment = new FragmentLocalShadow();
                }
                switchFragment(currentFragment, localShadowFragment);
                break;
        }
    }

    /**
     * 切换界面
     *
     * @param from  来源界面
     * @param to    所要去的界面
     */
    public void switchFragment(TvFragment from, TvFragment to) {
        // Does nothing when the target is already current. Otherwise currentFragment is updated
        // first. The old fragment is then hidden, and the target is either added into
        // content_frame on first use or shown if already added. Callers pass the old
        // currentFragment as from; a null from, on the first switch, skips the hide.
        if (to != currentFragment) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                if (from != null) {
                    transaction.hide(from).add(R.id.content_frame, to).commit();
                } else {
                    transaction.add(R.id.content_frame, to).commit();
                }
            } else {
                if (from != null) {
                    transaction.hide(from).show(to).commit();
                } else {
                    transaction.show(to).commit();
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single placeholder item gives the options panel something to show, so the menu key
        // reaches onMenuOpened, which opens the custom popup instead.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The menu key toggles the popup. If the popup is up it is dismissed; otherwise it is
        // shown anchored to the top-bar menu button and the click is logged.
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            showMenuPopup(menuButton);
            MobclickAgent.onEvent(context, "ClickPhoneMenuButton");
        }
        return false; // 返回为true 则显示系统menu
    }

    /**
     * 在右上角显示菜单
     *
     * @param anchor 显示菜单的控件
     */
    public void showMenuPopup(View anchor) {
        Rect frame = new Rect();
        // The visible frame's top is the space the status bar takes, so the popup is placed
        // yOffset pixels below it.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        windowTop = frame.top;
        // 12.5 dp in from the right edge. At density 2.0 that is (int)(25 + 0.5), which is 25 px.
        int offretX = dpToPx(context, 12.5f);
        int offretY = yOffset + windowTop;
        menuPopup.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, offretX, offretY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume goes to the TV in two cases: the hot-movie tab is current with pausedFlag
                // set, or the local-shadow tab is current with busyFlag set. Otherwise the phone's
                // music volume changes and the system slider shows. Either way the key is
                // consumed.
                if ((TvApplication.pausedFlag && currentFragment != null && hotMovieFragment != null
                        && currentFragment == hotMovieFragment)
                        || (localShadowFragment != null && currentFragment == localShadowFragment && TvApplication.busyFlag)) {
                    MobclickAgent.onEvent(context, "ClickVolumeUpButton");
                    TvUtils.volumeUpAsync();
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if ((TvApplication.pausedFlag && currentFragment != null && hotMovieFragment != null
                        && currentFragment == hotMovieFragment)
                        || (localShadowFragment != null && currentFragment == localShadowFragment && TvApplication.busyFlag)) {
                    MobclickAgent.onEvent(context, "ClickVolumeDownButton");
                    TvUtils.volumeDownAsync();
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Two presses within 2000 ms exit. The first press only shows the toast and
                // records its time. On exit with pausedFlag set, a dismiss is sent to the TV
                // first.
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    if (TvApplication.pausedFlag) {
                        TvUtils.sendDismissAsync(0, 0);
                    }
                    finish();
                } else {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Uses the same condition as onKeyDown. The matching volume key-up is consumed so it pairs
        // with the consumed key-down; any other key falls through to the superclass.
        if ((TvApplication.pausedFlag && currentFragment != null && hotMovieFragment != null
                && currentFragment == hotMovieFragment)
                || (localShadowFragment != null && currentFragment == localShadowFragment && TvApplication.busyFlag)) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 遥控器发送按键指令
     *
     * @param keyStr key
     * @param id     id
     * @throws IOException 输入流异常
     */
    public void sendRemoteKey(String keyStr, int id) throws IOException {
        // In mi mode the short codes map to named key events posted over HTTP: DT becomes up, VO+
        // becomes volumeup, and unlisted codes fall back to the framed message path. In adb mode
        // every code takes that framed path. Any other adbCommand sends nothing.
        if ("mi".equals(TvApplication.adbCommand)) {
            // TvApplication.connection must be set, since the TV address comes from it.
            String addr = TvApplication.connection.getAddress().getHostAddress();
            MobclickAgent.onEvent(TvApplication.appContext, "RemoteControlTotalCmd");
            if ("PO".equals(keyStr)) {
                sendKeyEvent(addr, "power");
            } else if ("DT".equals(keyStr)) {
                sendKeyEvent(addr, "up");
            } else if ("DB".equals(keyStr)) {
                sendKeyEvent(addr, "down");
            } else if ("DL".equals(keyStr)) {
                sendKeyEvent(addr, "left");
            } else if ("DR".equals(keyStr)) {
                sendKeyEvent(addr, "right");
            } else if ("VO+".equals(keyStr)) {
                sendKeyEvent(addr, "volumeup");
            } else if ("VO-".equals(keyStr)) {
                sendKeyEvent(addr, "volumedown");
            } else if ("CL".equals(keyStr)) {
                sendKeyEvent(addr, "enter");
            } else if ("MENU".equals(keyStr)) {
                sendKeyEvent(addr, "menu");
            } else if ("BACK".equals(keyStr)) {
                sendKeyEvent(addr, "back");
            } else if ("HOME".equals(keyStr)) {
                sendKeyEvent(addr, "home");
            } else {
                String keys = keyStr;
                // The header carries the id and the payload length in bytes of the default
                // charset; VO+ gives length 3. Header and payload are joined and sent with the
                // same id.
                String requestHeader = MessageHub.buildHeader(id, "", keys.getBytes().length);
                String request = requestHeader + keys;
                TvApplication.fetchValue(request, id);
            }
        } else if ("adb".equals(TvApplication.adbCommand)) {
            String keys = keyStr;
            String requestHeader = MessageHub.buildHeader(id, "", keys.getBytes().length);
            String request = requestHeader + keys;
            TvApplication.fetchValue(request, id);
        }
    }

    /**
     * 函数描述：发送按键事件
     *
     * @param addr    ip地址
     * @param keyCode 按键名称
     */
    private void sendKeyEvent(String addr, String keyCode) {
        // Posts action=keyevent&keycode= plus the key name to path /controller on port 6095 of the
        // TV. DL from sendRemoteKey gives the body action=keyevent&keycode=left.
        String url = "http://" + addr + ":6095/controller";
        String body = "action=keyevent&keycode=" + keyCode;
        HttpClient.post(url, body);
    }

    /**
     * getHandler
     *
     * @return Handler
     */
    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * 函数描述：更新下载提示
     */
    final void updateDownloadBadge() {

        // The badge is hidden first, so every path that does not reach a show leaves it hidden,
        // including all tabs other than launch.
        appBadgeButton.setVisibility(View.GONE);
        if (currentFragment == null || launchFragment == null) {
            return;
        }

        if (currentFragment == launchFragment) {
            badgeState = TAB_HOT_MOVIE;
            // A pending download takes precedence: the badge shows the download icon with no text.
            if (hasPendingDownload()) {
                badgeState = TAB_HOT_MOVIE;
                appBadgeButton.setVisibility(View.VISIBLE);
                appBadgeButton.setBackgroundResource(R.drawable.download_icon);
                appBadgeButton.setText("");
            } else if (TvApplication.pausedFlag) {
                if (TvApplication.itemList != null && TvApplication.itemList.size() > 0) {
                    badgeState = TAB_STORE;
                    int count = 0;
                    for (int i = 0; i < TvApplication.itemList.size(); i++) {
                        AppInfo2 a = TvApplication.itemList.get(i);
                        if (a.getAppIdentifier() != null && !a.getAppIdentifier().equals("")) {
                            if (a.getVersionCode() != null && !a.getVersionCode().equals("")) {
                                if (Integer.parseInt(a.getAppIdentifier()) > Integer.parseInt(a.getVersionCode())) {
                                    count++;
                                }
                            }
                        }
                    }
                    if (count == 0) {
                        appBadgeButton.setVisibility(View.GONE);
                    } else {
                        appBadgeButton.setVisibility(View.VISIBLE);
                        appBadgeButton.setBackgroundResource(R.drawable.img_information_bg);
                        appBadgeButton.setText("" + count);
                    }
                } else {
                    appBadgeButton.setVisibility(View.GONE);
                }
            } else {
                appBadgeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检查下载列表中是否有未完成的下载
     *
     * @return 是否有待下载的应用
     */
    private boolean hasPendingDownload() {
        // Checks downloads in list order and stops at the first one that counts. An empty list
        // gives false.
        for (int i = 0; i < downloadManager.getDownloadInfoListCount(); i++) {
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(i);
            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                // A waiting or started download always counts as pending.
                case WAITING:
                case STARTED:
                    return true;
                // A loading, cancelled or failed download counts only if a file already exists at
                // its save path. Other states, such as success, are skipped.
                case LOADING:
                case CANCELLED:
                case FAILURE:
                    File f = new File(downloadInfo.getFileSavePath());
                    if (f == null) {
                        continue;
                    }
                    if (f.exists()) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 解析应用列表
     *
     * @param response 网络请求返回结果
     * @return List<AppInfo2> 安装列表
     */
    public List<AppInfo2> parseAppList(String response) {
        AppInfo2 appInfo2;
        JSONObject json = null;
        JSONArray jsonArray = null;
        JSONObject item = null;
        List<AppInfo2> appList = null;
        // Builds one AppInfo2 per object in the apps array and indexes it twice. itemListsByKey
        // uses packagename plus versioncode and holds a list, since one key can appear more than
        // once. itemByKey uses packagename alone, and a later entry replaces an earlier one.
        // Example key: packagename a.b with versioncode 7 gives a.b7.
        try {
            json = new JSONObject(response);
            jsonArray = json.optJSONArray("apps");
            // A missing or empty array leaves the result null. The caller still receives null even
            // when the storage block below succeeds.
            if (jsonArray != null && jsonArray.length() > 0) {
                appList = new ArrayList<AppInfo2>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    item = (JSONObject) jsonArray.get(i);
                    if (item != null) {
                        appInfo2 = new AppInfo2();
                        appInfo2.setAppName(item.optString("appname"));
                        appInfo2.setLocalPath(item.optString("position"));
                        appInfo2.setClassName(item.optString("classname"));
                        appInfo2.setPackageName(item.optString("packagename"));
                        // newversioncode is stored as appIdentifier and newversionname as
                        // description. updateDownloadBadge compares appIdentifier with
                        // versionCode.
                        appInfo2.setAppIdentifier(item.optString("newversioncode"));
                        appInfo2.setDescription(item.optString("newversionname"));
                        appInfo2.setIconUrl(item.optString("iconurl"));
                        appInfo2.setVersionCode(item.optString("versioncode"));
                        appInfo2.setVersionName(item.optString("versionname"));
                        appInfo2.setSavePath(item.optString("appsuiteid"));
                        appInfo2.setCount(item.optInt("count"));
                        DecimalFormat m = new DecimalFormat("0.00");
                        DecimalFormat k = new DecimalFormat("0");

                        // Sizes of 1 MB or more show two decimals in MB; smaller sizes show whole
                        // KB. 1,572,864 bytes gives 1.50MB, 524,288 bytes gives 512KB, and a
                        // missing size gives 0KB.
                        if (item.optLong("size") / (1024.0 * 1024) >= 1) {
                            appInfo2.setDownloadTag(m.format(item.optLong("size") / (1024.0 * 1024)) + "MB");
                        } else {
                            appInfo2.setDownloadTag(k.format(item.optLong("size") / 1024.0) + "KB");
                        }
                        appList.add(appInfo2);
                        if (TvApplication.itemListsByKey.containsKey(appInfo2.getPackageName() + appInfo2.getVersionCode())) {
                            TvApplication.itemListsByKey.get(appInfo2.getPackageName() + appInfo2.getVersionCode()).add(appInfo2);
                        } else {
                            List<AppInfo2> itemList = new ArrayList<AppInfo2>();
                            itemList.add(appInfo2);
                            TvApplication.itemListsByKey.put(appInfo2.getPackageName() + appInfo2.getVersionCode(), itemList);
                        }
                        if (TvApplication.itemByKey != null) {
                            TvApplication.itemByKey.put(appInfo2.getPackageName(), appInfo2);
                        }
                        // Finding this one package in the list sets TvApplication.stoppedFlag;
                        // handleUninstall clears the flag when that package is removed.
                        if (appInfo2.getPackageName().equals("com.nortator.filemanager")) {
                            TvApplication.stoppedFlag = true;
                            Logger.log(TAG, "package name:" + appInfo2.getPackageName());
                        }
                    }
                }
            }
            // The avail and total values of sdInfo go into lastUpdateTime and lastCheckTime. When
            // both are non-zero and avail is under a twentieth of total, message 20 goes to
            // MessageHub handler 30. Example: total 16,000,000,000 gives a limit of 800,000,000,
            // so avail 500,000,000 sends the message.
            JSONObject sdInfo = json.optJSONObject("sdInfo");
            TvApplication.lastUpdateTime = sdInfo.optLong("avail");
            TvApplication.lastCheckTime = sdInfo.optLong("total");
            if (TvApplication.lastUpdateTime != 0 && TvApplication.lastCheckTime != 0) {
                if (TvApplication.lastUpdateTime < TvApplication.lastCheckTime / 20) {
                    MessageHub hub = new MessageHub();
                    Handler handler = hub.getHandler(30);
                    if (handler != null) {
                        handler.sendEmptyMessage(20);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed. The caller gets null if the failure came
            // before the list was created, and otherwise the items added so far.
            e.printStackTrace();
        }
        return appList;
    }

    /**
     * 解析新安装的应用并加入列表
     *
     * @param response 网络请求返回结果
     */
    public void parseInstalledApps(String response) {
        AppInfo2 appInfo2 = null;
        JSONObject json = null;
        JSONArray jsonArray = null;
        JSONObject item = null;
        try {
            // Reads the same item fields as parseAppList. Each app is inserted at the front of
            // itemList and itemListCopy so new installs appear first, and the matching pending
            // install is dropped from installsByKey.
            json = new JSONObject(response);
            jsonArray = json.optJSONArray("apps");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    item = (JSONObject) jsonArray.get(i);
                    if (item != null) {
                        appInfo2 = new AppInfo2();
                        appInfo2.setAppName(item.optString("appname"));
                        appInfo2.setLocalPath(item.optString("position"));
                        appInfo2.setPackageName(item.optString("packagename"));
                        appInfo2.setClassName(item.optString("classname"));
                        appInfo2.setAppIdentifier(item.optString("newversioncode"));
                        appInfo2.setDescription(item.optString("newversionname"));
                        appInfo2.setIconUrl(item.optString("iconurl"));
                        appInfo2.setVersionCode(item.optString("versioncode"));
                        appInfo2.setVersionName(item.optString("versionname"));
                        appInfo2.setSavePath(item.optString("appsuiteid"));
                        appInfo2.setCount(item.optInt("count"));
                        DecimalFormat m = new DecimalFormat("0.00");
                        DecimalFormat k = new DecimalFormat("0");

                        if (item.optLong("size") / (1024.0 * 1024) >= 1) {
                            appInfo2.setDownloadTag(m.format(item.optLong("size") / (1024.0 * 1024)) + "MB");
                        } else {
                            appInfo2.setDownloadTag(k.format(item.optLong("size") / 1024.0) + "KB");
                        }
                        if (TvApplication.itemList != null) {
                            TvApplication.itemList.add(0, appInfo2);
                        }
                        if (TvApplication.itemListsByKey.containsKey(appInfo2.getPackageName() + appInfo2.getVersionCode())) {
                            TvApplication.itemListsByKey.get(appInfo2.getPackageName() + appInfo2.getVersionCode()).add(appInfo2);

                        } else {
                            List<AppInfo2> itemList = new ArrayList<AppInfo2>();
                            itemList.add(appInfo2);
                            TvApplication.itemListsByKey.put(appInfo2.getPackageName() + appInfo2.getVersionCode(), itemList);
                        }
                        if (TvApplication.itemByKey != null) {
                            TvApplication.itemByKey.put(appInfo2.getPackageName(), appInfo2);
                        }

                        if (TvApplication.itemListCopy != null) {
                            TvApplication.itemListCopy.add(0, appInfo2);
                        }

                        Logger.log("installpkg", appInfo2.getPackageName() + appInfo2.getVersionCode());
                        // A success toast shows unless position is 0. A missing position yields an
                        // empty string, which still shows the toast.
                        if (!appInfo2.getLocalPath().equals("0")) {
                            Toast.makeText(MainActivity.this, "安装成功!", Toast.LENGTH_SHORT).show();
                        }
                        // The install entry is removed under the same packagename plus versioncode
                        // key that DownloadInstallCallback uses.
                        if (TvApplication.installsByKey != null) {
                            if (TvApplication.installsByKey.containsKey(appInfo2.getPackageName() + appInfo2.getVersionCode())) {
                                TvApplication.installsByKey.remove(appInfo2.getPackageName() + appInfo2.getVersionCode());
                            }
                        }
                        if (appInfo2.getPackageName().equals("com.nortator.filemanager")) {
                            TvApplication.stoppedFlag = true;
                        }
                    }
                }
            }
            // Same low-storage check as in parseAppList, updating the shared storage values from
            // this reply.
            JSONObject sdInfo = json.optJSONObject("sdInfo");
            TvApplication.lastUpdateTime = sdInfo.optLong("avail");
            TvApplication.lastCheckTime = sdInfo.optLong("total");
            if (TvApplication.lastUpdateTime != 0 && TvApplication.lastCheckTime != 0) {
                if (TvApplication.lastUpdateTime < TvApplication.lastCheckTime / 20) {
                    MessageHub hub = new MessageHub();
                    Handler handler = hub.getHandler(30);
                    if (handler != null) {
                        handler.sendEmptyMessage(20);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and dropped. Items processed before the failure stay in the
            // shared lists.
            e.printStackTrace();
        }
    }

    /**
     * 处理卸载结果，从各列表中移除对应应用
     *
     * @param responseStr String
     * @return 包名加版本号
     */
    public String handleUninstall(String responseStr) {
        String pkgName = "";
        Logger.log("socket_install_apk", responseStr);
        try {
            // Removes the uninstalled app, identified by packagename plus versioncode, from
            // itemList, itemListCopy, itemListsByKey, itemByKey and uninstallsByKey, and returns
            // that key. If the JSON cannot be parsed it returns an empty string.
            JSONObject json = new JSONObject(responseStr);
            if (json != null) {
                // The key's list is read here to remove each of its AppInfo2 objects from the flat
                // lists before the key itself is dropped below. Reversing that order would leave
                // those objects in the flat lists.
                if (TvApplication.itemList != null && TvApplication.itemListsByKey != null) {
                    if (TvApplication.itemListsByKey.containsKey(json.optString("packagename") + json.optString("versioncode"))) {
                        List<AppInfo2> itemList = TvApplication.itemListsByKey.get(json.optString("packagename")
                                + json.optString("versioncode"));
                        for (int i = 0; i < itemList.size(); i++) {
                            TvApplication.itemList.remove(itemList.get(i));
                        }
                    }
                }
                if (TvApplication.itemListCopy != null && TvApplication.itemListsByKey != null) {
                    if (TvApplication.itemListsByKey.containsKey(json.optString("packagename") + json.optString("versioncode"))) {
                        List<AppInfo2> itemList = TvApplication.itemListsByKey.get(json.optString("packagename")
                                + json.optString("versioncode"));
                        for (int i = 0; i < itemList.size(); i++) {
                            TvApplication.itemListCopy.remove(itemList.get(i));
                        }
                    }
                }
                if (TvApplication.itemListsByKey != null) {
                    TvApplication.itemListsByKey.remove(json.optString("packagename") + json.optString("versioncode"));
                }
                if (TvApplication.itemByKey != null) {
                    // itemByKey is keyed by package alone, so the entry goes regardless of which
                    // version it held.
                    TvApplication.itemByKey.remove(json.optString("packagename"));
                }
                if (TvApplication.uninstallsByKey != null) {
                    if (TvApplication.uninstallsByKey.containsKey(json.optString("packagename") + json.optString("versioncode"))) {
                        TvApplication.uninstallsByKey.remove(json.optString("packagename")
                                + json.optString("versioncode"));
                    }
                }
                // The returned key is set only after the removals; a.b with versioncode 7 gives
                // a.b7. An exception before this line leaves the empty string.
                pkgName = json.optString("packagename") + json.optString("versioncode");
                // Removing this one package clears TvApplication.stoppedFlag, undoing what the two
                // parse methods set.
                if ("com.nortator.filemanager".equals(json.optString("packagename"))) {
                    TvApplication.stoppedFlag = false;
                    Logger.log(TAG, "package name:" + json.optString("packagename"));
                }
            }
            JSONObject sdInfo = json.optJSONObject("sdInfo");
            TvApplication.lastUpdateTime = sdInfo.optLong("avail");
            TvApplication.lastCheckTime = sdInfo.optLong("total");
            if (TvApplication.lastUpdateTime != 0 && TvApplication.lastCheckTime != 0) {
                if (TvApplication.lastUpdateTime < TvApplication.lastCheckTime / 20) {
                    MessageHub hub = new MessageHub();
                    Handler handler = hub.getHandler(30);
                    if (handler != null) {
                        handler.sendEmptyMessage(20);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgName;
    }

    /**
     * <p>
     * ************************************************** ScanCallback 实现部分
     * ************************************************
     * </p>
     */

    @Override
    public void onDeviceFound(String ip) {
        // Looks up the DeviceInfo stored under this address in serviceInfoByKey and tags it by
        // which ports answer. It becomes mi when 6095 and 8090 are both open, otherwise adb when
        // 5555 is open; with neither, its type is left unchanged.
        DeviceInfo service = TvApplication.serviceInfoByKey.get(ip);
        if (portChecker.isPortOpen(ip, 6095) && portChecker.isPortOpen(ip, 8090)) {
            service.setConnectionType("mi");
        } else if (portChecker.isPortOpen(ip, 5555)) {
            service.setConnectionType("adb");
        }
        // The address is handed to mainHandler as message 2, with the ip as obj.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = ip;

        mainHandler.sendMessage(msg);
    }

    @Override
    public void onScanFinish() {
        // No devices found sends 1, the same code as a failed scan. Devices with no connected id
        // send CODE_FOUR; otherwise CODE_FIVE is sent.
        if (TvApplication.serviceInfoByKey == null || TvApplication.serviceInfoByKey.size() == 0) {
            mainHandler.sendEmptyMessage(1);
        } else if (dropDownLayout.getConnectedId() == null) {
            mainHandler.sendEmptyMessage(CODE_FOUR);
        } else {
            mainHandler.sendEmptyMessage(CODE_FIVE);
        }
    }

    @Override
    public void onScanFailed() {
        mainHandler.sendEmptyMessage(1);
    }

    @Override
    public void onScanStart() {
        // The start of a scan is reported as message 0.
        mainHandler.sendEmptyMessage(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        // appContext points at this activity while it is in front; the confirm dialog is built on
        // it.
        TvApplication.appContext = this;
        // Pending install and uninstall jobs get new callbacks tied to this instance each time it
        // resumes.
        if (TvApplication.installsByKey != null) {
            for (String packageName : TvApplication.installsByKey.keySet()) {
                TvApplication.installsByKey.get(packageName).setCallback(
                        new DownloadInstallCallback(TvApplication.installsByKey.get(packageName).getDownloadInfo()));
            }
        }
        if (TvApplication.uninstallsByKey != null) {
            for (String packageName1 : TvApplication.uninstallsByKey.keySet()) {
                TvApplication.uninstallsByKey.get(packageName1).setCallback(
                        new AutoUninstallCallback(TvApplication.uninstallsByKey.get(packageName1).getAppInfo()));
            }
        }

        launchHandler.sendEmptyMessage(12);

        MobclickAgent.onResume(MainActivity.this);

        // ui View显示屏幕保持唤醒
        if (settings.isKeepScreenlight()) {
            // With the keep-screen-on setting, the wake lock is held while this screen is in front
            // and released in onPause. Without the setting, any held lock is released.
            settings.acquireWakeLock();
        } else {
            settings.releaseWakeLock();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MainActivity.this);

        if (settings.isKeepScreenlight()) {
            settings.releaseWakeLock();
        }
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Running downloads are stopped and the list is saved for the next launch. A database
        // error here is ignored.
        if (downloadManager != null) {
            try {
                downloadManager.stopAllDownload();
                downloadManager.backupDownloadInfoList();
            } catch (DbException e) {
            }
        }

        // The shared TvApplication caches and storage values are reset and the device connection
        // and helper are closed. The receiver, statistics and remote service are then stopped.
        if (TvApplication.serviceInfoByKey != null) {
            TvApplication.serviceInfoByKey.clear();
        }
        if (TvApplication.itemList != null) {
            TvApplication.itemList.clear();
        }
        if (TvApplication.itemListsByKey != null) {
            TvApplication.itemListsByKey.clear();
        }
        if (TvApplication.itemByKey != null) {
            TvApplication.itemByKey.clear();
        }
        if (TvApplication.uninstallsByKey != null) {
            TvApplication.uninstallsByKey.clear();
        }
        if (TvApplication.installsByKey != null) {
            TvApplication.installsByKey.clear();
        }
        TvApplication.lastUpdateTime = 0;
        TvApplication.lastCheckTime = 0;
        if (TvApplication.connection != null) {
            try {
                TvApplication.connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (TvApplication.networkHelper != null) {
            try {
                TvApplication.networkHelper.close2();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        context.unregisterReceiver(connectivityReceiver);
        ServerSettings.getInstance().stop();
        stopService(new Intent(MainActivity.this, RemoteControlService.class));

        // adbCommand goes back to adb, which sendRemoteKey handles as the framed message path.
        TvApplication.adbCommand = "adb";
        dropDownLayout.clearDevices();

        connectionMonitor.cancelUpgrade();

        imageLoader.clearMemoryCache();
        // The memory cache is cleared in every case; the disk cache only when AppConfig.instance
        // exists.
        if (AppConfig.instance != null) {
            imageLoader.clearDiskCache();
        }
        MobclickAgent.onKillProcess(MainActivity.this);

        // Ends the app process, so no static state survives into a later launch.
        Process.killProcess(Process.myPid());

        System.gc();
        super.onDestroy();
    }

    /**
     * dp转换为像素
     *
     * @param context 上下文
     * @param dp      逻辑尺寸
     * @return int 像素尺寸
     */
    public static int dpToPx(Context context, float dp) {
        // Scales by display density and rounds to nearest by adding 0.5 before truncating. 12.5 dp
        // at density 1.5 gives 18.75 + 0.5 = 19.25, so 19 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /*
     * 判断Wifi是否连接
     */
    private boolean isWifiConnected() {
        boolean netConnState = false;
        NetworkInfo wifiInfo = null;
        ConnectivityManager connectivityMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            wifiInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                Logger.log(TAG, "wifi已连接!");
                netConnState = true;
            } else {
                Logger.log(TAG, "wifi未连接!");
            }
        }
        return netConnState;
    }

    public void rescan() {
        // Only one scan runs at a time; while a scan is in progress a new request just gets a
        // toast.
        if (!deviceScanner.isRunning()) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Old results are cleared and a new DeviceScanner is created for this run. The
                // empty text is then refreshed, because the drop-down is now visible.
                dropDownLayout.clearDevices();
                TvApplication.serviceInfoByKey.clear();
                dropDownLayout.setVisibility(View.VISIBLE);
                deviceScanner = new DeviceScanner(context, this);
                deviceScanner.start();
                updateEmptyView();
            } else {
                // Without a network, message 1 is posted and a toast asks the user to check Wi-Fi.
                mainHandler.sendEmptyMessage(1);
                Toast.makeText(getApplicationContext(), "请检查您的Wifi是否打开", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "正在进行扫描", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <p>
     * ************************************************* ConnectionListener 实现部分
     * ********************************************
     * </p>
     */

    @Override
    public void onConnected() {
        // Starts a new scan when the network returns, unless one is already running.
        if (!deviceScanner.isRunning()) {
            rescan();
        }
    }

    @Override
    public void onDisconnected() {
        // Clears the auto-connect flag and closes the device connection. It then asks the app-list
        // and cache handlers registered in MessageHub to refresh.
        DropDownLayout.autoConnected = false;
        resetConnections();
        sendRefreshAppList();
        sendRefreshCache();
    }

    private void sendRefreshAppList() {
        MessageHub hub = new MessageHub();
        // Message 5002 goes to MessageHub handler 102 only if that handler is registered;
        // otherwise nothing is sent.
        Handler handler = hub.getHandler(102);
        Message msg = new Message();
        msg.what = 5002;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    private void sendRefreshCache() {
        MessageHub hub = new MessageHub();
        // Message 5022 goes to MessageHub handler 122 on the same terms.
        Handler handler = hub.getHandler(122);
        Message msg = new Message();
        msg.what = 5022;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 关闭与设备的连接并刷新启动界面
     */
    public void resetConnections() {
        // Closes the device connection and the helper; each failure is only printed. Then 2600 is
        // posted to MessageHub handler 0, and if the launch tab is showing its list and empty text
        // are reset.
        if (TvApplication.connection != null) {
            // The heartbeat timers are stopped before the connection itself is closed.
            if (TvApplication.connection.reader != null && TvApplication.connection.reader.session != null) {
                TvApplication.connection.reader.session.stopTimers();
            }
            try {
                TvApplication.connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (TvApplication.networkHelper != null) {
            try {
                TvApplication.networkHelper.close2();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sendLaunchRefresh();
        if (currentFragment != null && launchFragment != null && currentFragment == launchFragment) {
            ((FragmentLaunch) launchFragment).resetList();
            updateEmptyView();
        }
    }

    private void sendLaunchRefresh() {
        MessageHub hub = new MessageHub();
        Handler handler = hub.getHandler(0);
        // Sent only if a handler is registered under 0.
        if (handler != null) {
            handler.sendEmptyMessage(2600);
        }
    }

    /**
     * 初始化统计分析
     */
    private void initStatistics() {
        // init must come before start; onDestroy calls stop on the same instance.
        ServerSettings.getInstance().init(this);
        ServerSettings.getInstance().start();
    }

    /**
     * 自动卸载回调
     */
    class AutoUninstallCallback implements UninstallCallback {

        /**
         * The app whose uninstall this callback tracks. Its packageName plus versionCode is its
         * key in uninstallsByKey.
         */
        private AppInfo2 appInfo;

        public AutoUninstallCallback(AppInfo2 appInfo2) {
            appInfo = appInfo2;
        }

        @Override
        public void onStart2() {
        }

        @Override
        public void onSuccess2(DeviceInfo deviceService) {
            // Success and failure both remove the entry, so uninstallsByKey holds only jobs still
            // in progress.
            if (TvApplication.uninstallsByKey != null) {
                if (TvApplication.uninstallsByKey.containsKey(appInfo.getPackageName() + appInfo.getVersionCode())) {
                    TvApplication.uninstallsByKey.remove(appInfo.getPackageName() + appInfo.getVersionCode());
                }
            }
        }

        @Override
        public void onFailure2() {
            Logger.log("install_zidong", "卸载失败 " + appInfo.getAppName());
            if (TvApplication.uninstallsByKey != null) {
                if (TvApplication.uninstallsByKey.containsKey(appInfo.getPackageName() + appInfo.getVersionCode())) {
                    TvApplication.uninstallsByKey.remove(appInfo.getPackageName() + appInfo.getVersionCode());
                }
            }
            // After a failed uninstall the launch list is refreshed through message 11, unless the
            // activity is finishing.
            if (!isFinishing()) {
                launchHandler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * 安装回调
     */
    class DownloadInstallCallback implements UninstallCallback {

        /**
         * The download whose install this callback tracks. Its pkgName plus versionCode keys
         * installsByKey, the same key parseInstalledApps removes.
         */
        private DownloadInfo downloadInfo;

        public DownloadInstallCallback(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onStart2() {
        }

        @Override
        public void onSuccess2(DeviceInfo deviceService) {
            // Either result removes the entry; a failure is also logged with the file name.
            if (TvApplication.installsByKey != null) {
                if (TvApplication.installsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                    TvApplication.installsByKey.remove(downloadInfo.getPkgName() + downloadInfo.getVersionCode());
                }
            }
        }

        @Override
        public void onFailure2() {
            Logger.log("install_zidong", "安装失败 " + downloadInfo.getFileName());
            if (TvApplication.installsByKey != null) {
                if (TvApplication.installsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                    TvApplication.installsByKey.remove(downloadInfo.getPkgName() + downloadInfo.getVersionCode());
                }
            }
        }
    }
}
