/*
 * Sets up process-wide state when the app process starts. It fills static maps for item lists,
 * items, flags, bitmaps and running install and uninstall threads, and applies a locale from the
 * "set_locale" preference. It also configures the image loader and the update download library,
 * and registers a message handler with a MessageHub under id 30. Static helpers gate commands sent
 * over the static TvConnection: with no connection and channel, they post message 2703 to the
 * handler MessageHub returns for id 0 and report false or -1. Every static map and the instance
 * reference are assigned only in onCreate, so they are null until it has run.
 */
package com.nortator.tvmgr;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.nortator.tvmgr.adb.ApkInstallThread;
import com.nortator.tvmgr.adb.UninstallThread;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.net2.SocketClient;
import com.nortator.tvmgr.net2.TvConnection;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.letv.android.client.upgrade.core.AppDownloadConfiguration;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.fb.push.FeedbackPush;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TvApplication extends Application {

    public static boolean debugEnabled;
    public static boolean debugLogging;
    public static Context appContext;

    /**
     * 文件管理器的包名
     */
    public static final String FILE_MANAGER_PACKAGE = "com.nortator.filemanager";

    /**
     * 文件管理器的入口Activity
     */
    public final static String FILE_MANAGER_ACTIVITY = "com.nortator.filemanager.activity.MainActivity";

    /**
     * Picks the directory for update downloads and passes the built configuration to the download
     * library. Without mounted external storage, a private "updata" directory is used instead of
     * the "updata" directory on external storage.
     */
    private void initDownloadConfig() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Context.getDir creates the directory under the app's private data area when it is
            // missing, so this path is usable without external storage.
            updateDir = this.getDir("updata", MODE_PRIVATE).getPath();
        } else {
            // With storage mounted, the path is only built here, not created; the download library
            // receives it as is.
            updateDir = new File(Environment.getExternalStorageDirectory(), "updata").getPath();
        }
        // The setMinFreeSpace argument is 50 * 1024 * 1024 = 52,428,800 bytes.
        downloadConfig = new AppDownloadConfiguration.ConfigurationBuild(
                getApplicationContext()).setThreadCount(1).setMaxTaskCount(1)
                .setMinFreeSpace(50 * 1024 * 1024).setBroadcastAction("com.letv.android.client.appupgrade.download.list")
                .setDownloadDir(updateDir).setDispatchMode(AppDownloadConfiguration.DispatchMode.BROADCAST)
                .setServiceType(AppDownloadConfiguration.ServiceType.LOCALSERVICE)
                .setAddMode(AppDownloadConfiguration.AddMode.START_ADD_TO_DB).build();
        // 初始化downloadSDK
        com.letv.android.client.upgrade.core.service.DownloadFunction.getInstance(getApplicationContext()).setConfiguration(downloadConfig);
    }

    /**
     * Toast.makeText needs a thread with a Looper, so this and showConnectionFailedToast must be
     * called on such a thread, normally the main thread.
     */
    public void showConnectionClosedToast() {
        Toast.makeText(getApplicationContext(), "服务端连接断开！", Toast.LENGTH_SHORT).show();
    }

    public void showConnectionFailedToast() {
        Toast.makeText(getApplicationContext(), "连接失败！", Toast.LENGTH_SHORT).show();
    }


    /**
     * These caches, like the thread maps below, get empty HashMaps in onCreate and read as null
     * before it runs.
     */
    public static HashMap<String, List<AppInfo2>> itemListsByKey;
    public static HashMap<String, AppInfo2> itemByKey;
    public static HashMap<String, Boolean> flagCache;
    public static HashMap<String, Bitmap> bitmapCache;
    /**
     * Hold install and uninstall thread objects by string key; as plain HashMaps, use from several
     * threads at once needs outside locking.
     */
    public static HashMap<String, ApkInstallThread> installsByKey;
    public static HashMap<String, UninstallThread> uninstallsByKey;

    public static List<AppInfo2> itemList;
    public static List<AppInfo2> itemListCopy;

    public static long lastUpdateTime;
    public static long lastCheckTime;
    /**
     * Built during field initialization with this application and registered with the MessageHub
     * under id 30 at the end of onCreate.
     */
    Handler messageHandler = new TvAppMessageHandler(this);


    /**
     * @description 异步任务方式
     * @param deviceInfo
     */
    private void executeTask(DeviceInfo deviceInfo) {
        // Hands the connect step for deviceInfo to the shared executor from NetworkUtils, so the
        // caller does not wait for it.
        TvAppConnectRunnable connectRunnable = new TvAppConnectRunnable(this, deviceInfo);
        NetworkUtils.getExecutor().execute(connectRunnable);
    }

    public static boolean checkConnection(int what) {
        boolean result = false;
        // && binds tighter than ||, so this passes when both connection and its channel are
        // non-null, or whenever what is 90 whatever the connection state. For what 90 with no
        // connection it returns true, but fetchValue still sends nothing because it rechecks
        // connection. On failure it posts 2703 to the id-0 handler, if one is registered, and
        // returns false.
        if (connection != null && connection.channel != null || what == 90) {
            result = true;
        } else {
            MessageHub hub = new MessageHub();
            Handler mainHandler = hub.getHandler(0);
            if (mainHandler != null) {
                mainHandler.sendEmptyMessage(2703);
            }
        }
        return result;
    }

    /**
     * Returns -1 when the gate fails, connection is null, or command is null or empty; otherwise
     * returns what sendCommand returns. An IOException from sendCommand goes to the caller.
     */
    public static int fetchValue(String command, int what) throws IOException {
        int result = -1;
        if (checkConnection(what)) {
            if (connection != null && !TextUtils.isEmpty(command)) {
                result = connection.sendCommand(command, what);
            }
        }
        return result;
    }

    /**
     * Like fetchValue but also requires sendEnabled, and passes command to sendString without an
     * emptiness check; any failed condition gives -1.
     */
    public static int fetchCount(String command, int what) throws IOException {
        int result = -1;
        if (checkConnection(what) && sendEnabled && connection != null) {
            result = connection.sendString(command, what);
        }
        return result;
    }

    /**
     * Posts the same 2703 message that checkConnection posts on failure, without testing the
     * connection first.
     */
    public static void notifyDisconnected() {
        MessageHub hub = new MessageHub();
        Handler mainHandler = hub.getHandler(0);
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(2703);
        }
    }

    /**
     * @Fields instance : 获得Application实例
     */
    private static TvApplication instance;

    /**
     * @Description: 获得Application实例
     */
    public static Context getInstance() {
        // Returns null until onCreate assigns instance; the value is typed as Context, so callers
        // must cast to reach TvApplication members.
        return instance;
    }

    public static SocketClient networkHelper;

    public static final int REQUEST_CODE = 1314;

    /**
     * Null until onCreate replaces it with an empty map, after the locale step.
     */
    public static Map<String, DeviceInfo> serviceInfoByKey = null;

    /**
     * Read by checkConnection, fetchValue and fetchCount; while it is null those helpers return
     * false or -1.
     */
    public static TvConnection connection;

    public static String adbCommand = "adb";


    public static boolean pausedFlag = false;
    public static boolean stoppedFlag = false;
    public static boolean busyFlag = false;
    /**
     * fetchCount checks sendEnabled; when it is false fetchCount returns -1 without sending, while
     * fetchValue ignores it.
     */
    public static boolean sendEnabled = true;
    public static boolean receiveEnabled = true;
    public static boolean scanEnabled = true;
    public static boolean pollEnabled = true;

    private RequestQueue requestQueue;

    /** One request queue for the views that have no screen of their own to stop theirs. */
    public static RequestQueue requestQueue(Context context) {
        // The cast requires the context's application object to be this class. The queue is
        // created on the first call and the same one is returned afterwards.
        TvApplication app = (TvApplication) context.getApplicationContext();
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static state is set before the locale, image loader and download setup below run.
        appContext = this;

        itemListsByKey = new HashMap<String, List<AppInfo2>>();
        itemByKey = new HashMap<String, AppInfo2>();
        flagCache = new HashMap<String, Boolean>();
        bitmapCache = new HashMap<String, Bitmap>();
        installsByKey = new HashMap<String, ApkInstallThread>();
        uninstallsByKey = new HashMap<String, UninstallThread>();

        instance = this;

        FeedbackPush.getInstance(this).init(false);

        // 更改本地化语言的代码
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string, the default when the key is absent, means no override and skips the
        // block.
        String locale = prefs.getString("set_locale", "");
        if (locale != null && !locale.equals("")) {
            Locale myLocale;
            // Any value starting with "zh" becomes Locale.CHINA, so "zh_TW" also yields zh_CN.
            // Other values go whole into new Locale as a language: "en" gives en, while "en_US"
            // becomes one language code rather than a language plus a country.
            if (locale.startsWith("zh")) {
                myLocale = Locale.CHINA;
            } else {
                myLocale = new Locale(locale);
            }
            // Locale.setDefault changes formatting defaults for the whole process, and
            // updateConfiguration on the base context's resources makes strings loaded later come
            // from the chosen locale.
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            this.getBaseContext().getResources().updateConfiguration(config,
                    this.getBaseContext().getResources().getDisplayMetrics());
        }
        serviceInfoByKey = new HashMap<String, DeviceInfo>();
        initImageLoader(getApplicationContext());
        initDownloadConfig();

        MessageHub hub = new MessageHub();
        hub.registerHandler(30, messageHandler);
    }

    // 获取resource
    public static Resources getAppResources() {
        // Dereferences instance, so a call before onCreate throws NullPointerException.
        return instance.getResources();
    }

    private AppDownloadConfiguration downloadConfig;
    /**
     * Set by initDownloadConfig to the directory handed to the download library.
     */
    public String updateDir;

    /**
     * @Description: 初始化ImageLoader
     */
    public static void initImageLoader(Context context) {

        // Heap limit in bytes; the size checks below turn it into whole megabytes with integer
        // division.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Thread priority 3, at most one decoded size per image in memory, and last-in-first-out
        // task order so the newest requests load first.
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
                context).threadPriority(3).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO);
        if (AppConfig.cacheDirPath != null) {
            // With a cache path, the file is cacheDirPath + separator + cacheFileName and gets
            // 200L * 1024L * 1024L = 209,715,200. Without one, diskCacheSize gets 52,428,800 and
            // diskCacheFileCount gets 100.
            try {
                configBuilder.diskCache(new LruDiskCache(new File(AppConfig.cacheDirPath + File.separator + AppConfig.cacheFileName), new Md5FileNameGenerator(), 200L * 1024L * 1024L));
            } catch (IOException e) {
                // An IOException from LruDiskCache is only logged, so the builder goes on without
                // the disk cache set here and init still runs.
                Logger.log("ImageLoader_init", "disk cache: " + e);
            }
        } else {
            configBuilder.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new Md5FileNameGenerator());
        }
        // Above 100 MB the builder gets 3 threads and a tenth of the heap, e.g. 192 MB gives
        // 20,132,659. Otherwise it gets 1 thread and a sixteenth, e.g. 64 MB gives 4,194,304.
        if ((maxMemory / 1024 / 1024) > 100) {
            configBuilder.threadPoolSize(3).memoryCache(new LruMemoryCache(maxMemory / 10));
        } else {
            configBuilder.threadPoolSize(1).memoryCache(new LruMemoryCache(maxMemory / 16));
        }

        // At 64 MB or less, memoryCacheExtraOptions(480, 800) is added on top of the branch above.
        if ((maxMemory / 1024 / 1024) <= 64) {
            configBuilder.memoryCacheExtraOptions(480, 800);
        }

        // The loader has to be initialized before any display call; onCreate runs this once per
        // process.
        ImageLoader.getInstance().init(configBuilder.build());
        Logger.log("ImageLoader_init", "初始化ImageLoader");

    }

    public static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static DeviceInfo currentServiceInfo = null;

}
