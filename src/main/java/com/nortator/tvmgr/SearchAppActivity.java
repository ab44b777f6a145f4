/*
 * Searches an app catalogue and shows the apps in two grids: a hot-app list, shown by default and
 * whenever there are no search results, and a search-result list. Each grid cell offers download,
 * update, install or open actions. Loading work runs as loader tasks on NetworkUtils' shared
 * executor, and initWindowDefaults and checkMode bind the adapters and hide the loading bar once
 * data is in place. Both adapters use AppViewHolder, whose refresh picks a button state from the
 * DownloadManager record and the shared TvApplication maps, all keyed by package name plus version
 * code. Download events reach the cell now showing an app through a weakly held holder set as the
 * request callback's user tag. A finished download can start an ADB install, which is tracked in
 * TvApplication.installsByKey until its callback clears it.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.tvmgr.adb.AdbClient;
import com.nortator.tvmgr.adb.ApkInstallThread;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.data.AppInfo;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.download.DownloadInfo;
import com.nortator.tvmgr.download.DownloadManager;
import com.nortator.tvmgr.download.DownloadService;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.response.AppDetailResponse;
import com.nortator.tvmgr.response.AppListResponse;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public class SearchAppActivity extends BaseActivity {
    private static final int SPAN_COUNT = 3;
    private static final int REQUEST_CODE = 123;

    /**
     * checkMode reads a null searchResults as "nothing found". Any non-null list, even an empty
     * one, switches the screen to the result grid.
     */
    List<AppInfo> hostApps, searchResults;                                  //热门应用, 搜索结果
    AppListResponse hostAppTask, searchAppTask;
    private DownloadManager downloadManager;                                //下载管理器.
    private ImageView backImage, searchImage, deleteImage;                  //回退, 搜索, 删除键
    LinearLayout deleteLayout;                                              //删除输入文本
    EditText searchEdit;                                                    //输入文本框
    private TextView tipText;                                               //提示文本
    private RelativeLayout loadingLayout;                                   //加载瓶时布局显示
    private ImageView loadingImage;                                         //加载瓶时布局
    ClipDrawable loadingDrawable;
    private Timer loadingTimer;                                             //加载进度启动计时器
    Dialog progressDialog;
    DisplayImageOptions displayOptions;                                     //图片显示选项.
    private ImageLoader imageLoader = ImageLoader.getInstance();                      //加载网络图片
    private GridView hostAppGrid, searchAppGrid;                            //热门应用, 搜索结果
    private TextView emptyText;                                             //当前网格显示热门应用,为空时提示
    HostAppAdapter hostAppAdapter;                                          //Grid数据源
    SearchResultAdapter searchAdapter;                                      //搜索结果数据源
    int pageSize = 20, pageIndex = 0;
    String keyword = null;
    /**
     * Registered with MessageHub under id 10 in loadContent, after the hot-app loader has been
     * queued.
     */
    Handler loadHandler = new SearchAppHandler(SearchAppActivity.this);
    Handler emptyHandler = new RetryDialogHandler(SearchAppActivity.this);
    /**
     * Receives message 7 after an install is queued, 8 when an install fails and 11 when an
     * uninstall fails. Each send is skipped once the activity is finishing.
     */
    Handler installHandler = new SearchResultHandler(SearchAppActivity.this);//安装, 卸载状态消息

    /**
     * 开始下载
     * clickApp 下载内容
     */
    void startDownload(AppDetailResponse clickApp) {
        // Files go under AppConfig.DOWNLOAD_DIR in the app cache directory when external storage
        // is not mounted, and on external storage otherwise. The chosen directory is created if
        // absent.
        File target = null;

        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File cache = new File(currentActivity.getCacheDir(), AppConfig.DOWNLOAD_DIR);
            if (!cache.exists()) {
                cache.mkdirs();
            }

            target = cache;
        } else {
            File sd = new File(Environment.getExternalStorageDirectory(), AppConfig.DOWNLOAD_DIR);
            if (!sd.exists()) {
                sd.mkdirs();
            }

            target = sd;
        }

        // The file name is the download key plus ".apk". For example, package com.example.app with
        // version code 12 gives com.example.app12.apk. DownloadCallback.onSuccess strips ".apk"
        // from this name to find the record again.
        File savePath = new File(target, clickApp.appInfo.getPackageName() + clickApp.appInfo.getVersionCode() + ".apk");

        try {
            DownloadInfo download = downloadManager.getDownloadInfo(clickApp.appInfo.getPackageName() + clickApp.appInfo.getVersionCode());
            // Only a key with no download record starts a new download; an existing record,
            // whatever its state, leaves everything as it is. Any leftover file at the same path
            // is deleted before the new download is added.
            if (null == download) {
                if (null != savePath && savePath.exists()) {
                    savePath.delete();
                }

                // Hands the app's suite id, version code and name, size, package, download and
                // icon URLs, name and save path to the manager, each download with its own
                // DownloadCallback.
                downloadManager.addNewDownload(0, "", clickApp.appInfo.getAppSuiteId(), clickApp.appInfo.getVersionCode(), clickApp.appInfo.getVersionName(), clickApp.appInfo.getSize(), clickApp.appInfo.getPackageName(),
                        clickApp.appInfo.getDownUrl(), clickApp.appInfo.getIconUrl(), clickApp.appInfo.getAppName(), savePath.toString(), true, false,
                        new DownloadCallback());

                // Both grids are redrawn so refresh finds the new record and the clicked cell
                // leaves its download state.
                if (null != hostAppAdapter) {
                    hostAppAdapter.notifyDataSetChanged();
                }

                if (null != searchAdapter) {
                    searchAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) { }

    }

    /**
     * 刷新热门应用列表
     */
    public void initWindowDefaults() {
        // Builds the hot-app adapter on the first call and only asks for a redraw afterwards.
        // Because the adapter reads the hostApps field on every call, a newly assigned list is
        // picked up by that redraw.
        if (null == hostAppAdapter) {
            hostAppAdapter = new HostAppAdapter(currentActivity);
            hostAppGrid.setAdapter(hostAppAdapter);
        } else {
            hostAppAdapter.notifyDataSetChanged();
        }

        // Ends the loading bar and its timer started by showLoading.
        hideLoading();
    }

    /**
     * 改变提示框内容
     */
    public void checkMode() {
        // Same first-call creation as initWindowDefaults, here for the search-result grid reading
        // searchResults.
        if (null == searchAdapter) {
            searchAdapter = new SearchResultAdapter(currentActivity);
            searchAppGrid.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
        }

        // A null result list keeps the hot grid visible under the "nothing found, you may like
        // these" tip. A non-null list shows the result grid with its count, so an empty list shows
        // "共找到0个应用".
        if (null == searchResults) {
            hostAppGrid.setVisibility(View.VISIBLE);
            searchAppGrid.setVisibility(View.GONE);
            tipText.setText("抱歉，没有找到相关内容！" + "\r\n" + "以下应用您可能喜欢");
        } else {
            searchAppGrid.setVisibility(View.VISIBLE);
            tipText.setText("共找到" + searchResults.size() + "个应用");
            hostAppGrid.setVisibility(View.GONE);
            searchAppGrid.setVisibility(View.VISIBLE);
        }

        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this screen the context held in TvApplication.appContext while it is in front.
        TvApplication.appContext = this;
        MobclickAgent.onPageStart("SearchAppActivity");
        MobclickAgent.onResume(this);
        // The wake lock taken here under the keep-screen setting is released in onPause under the
        // same check.
        if (SettingUtils.getInstance(this).isKeepScreenlight()) {
            SettingUtils.getInstance(this).acquireWakeLock();
        }

        // Clearing the shared install and uninstall maps drops every installing or uninstalling
        // mark. The redraws below then fall through to the open, update, download or
        // download-record states in refresh.
        if (null != TvApplication.uninstallsByKey) {
            TvApplication.uninstallsByKey.clear();
        }

        if (null != TvApplication.installsByKey) {
            TvApplication.installsByKey.clear();
        }

        if (null != hostAppAdapter) {
            hostAppAdapter.notifyDataSetChanged();
        }

        if (null != searchAdapter) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the loading timer so its task stops firing once the screen is gone.
        hideLoading();
        if (null != TvApplication.uninstallsByKey) {
            TvApplication.uninstallsByKey.clear();
        }

        if (null != TvApplication.installsByKey) {
            TvApplication.installsByKey.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchAppActivity");
        MobclickAgent.onPause(this);
        if (SettingUtils.getInstance(this).isKeepScreenlight()) {
            SettingUtils.getInstance(this).releaseWakeLock();
        }
    }

    @Override
    protected void initViews() {
        // Inflates search_app, whose view ids initData looks up.
        setContentView(R.layout.search_app);
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    protected void initData() {
        // Must run before any adapter is built, since every refresh, getView and click looks up
        // downloads through this manager.
        downloadManager = DownloadService.getDownloadManager(currentActivity.getApplicationContext());
        hostAppGrid = (GridView) findViewById(R.id.searchHostAppGV);
        emptyText = (TextView) findViewById(R.id.textview_empty);
        // GridView shows emptyText in place of hostAppGrid while the hot adapter is absent or
        // reports no items. A click on it goes to SearchRefreshClickListener.
        emptyText.setOnClickListener(new SearchRefreshClickListener(SearchAppActivity.this));
        hostAppGrid.setEmptyView(emptyText);
        searchAppGrid = (GridView) findViewById(R.id.searchAppGV);
        loadingLayout = (RelativeLayout) findViewById(R.id.relativelayout_loading);
        loadingImage = (ImageView) findViewById(R.id.imageview_img_2);
        // The loading image's drawable must be a ClipDrawable in the layout, or this cast throws.
        loadingDrawable = (ClipDrawable) loadingImage.getDrawable();
        // Icons show appicon_default while loading, for an empty URI and on failure. They are
        // cached in memory and on disk and drawn with corners rounded at radius 20.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.appicon_default).showImageForEmptyUri(R.drawable.appicon_default)
                .showImageOnFail(R.drawable.appicon_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();
        backImage = (ImageView) findViewById(R.id.imageview_setting_back);
        searchImage = (ImageView) findViewById(R.id.searchImg);
        deleteImage = (ImageView) findViewById(R.id.delImg);
        deleteLayout = (LinearLayout) findViewById(R.id.delLL);
        searchEdit = (EditText) findViewById(R.id.searchEdt);
        tipText = (TextView) findViewById(R.id.tip);
    }

    @Override
    protected void bindListeners() {
        // The text watcher and editor action listener get the activity itself. The delete, back
        // and search images share the activity as their click listener.
        searchEdit.addTextChangedListener(new SearchTextWatcher(SearchAppActivity.this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(SearchAppActivity.this));
        deleteImage.setOnClickListener(SearchAppActivity.this);
        backImage.setOnClickListener(SearchAppActivity.this);
        searchImage.setOnClickListener(SearchAppActivity.this);
    }

    @Override
    protected void loadContent() {
        // The bar is shown first so it covers the wait for the hot-app loader queued next.
        showLoading();
        loadHotApps();
        new MessageHub().registerHandler(10, loadHandler);
    }

    @Override
    protected void onItemClicked(View v) {
        // Back closes the screen, the delete image only clears the input, and the search image
        // runs the checks in searchApps.
        switch (v.getId()) {
            case R.id.imageview_setting_back:
                finish();
                break;
            case R.id.delImg:
                searchEdit.setText("");
                break;
            case R.id.searchImg:
                searchApps();
                break;
        }
    }

    final void searchApps() {
        // Input is trimmed first, so spaces alone count as empty and show the "please input"
        // toast. A keyword rejected by NetworkUtils.isValidKeyword gets the number_alpha toast
        // instead. Only an accepted keyword hides the keyboard, shows the bar and queues a search.
        if (searchEdit.getText().toString().trim().equals("")) {
            Toast.makeText(SearchAppActivity.this, R.string.please_input_search_date, Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isValidKeyword(searchEdit.getText().toString().trim())){
            NetworkUtils.hideKeyboard(SearchAppActivity.this, searchEdit);
            showLoading();
            loadSearchResults();
        } else {
            Toast.makeText(SearchAppActivity.this, R.string.number_alpha, Toast.LENGTH_SHORT).show();
        }
    }

    final void loadHotApps() {
        // Each call submits a new loader; nothing here cancels or merges a loader still running.
        NetworkUtils.getExecutor().execute(new HotSearchLoader(SearchAppActivity.this));
    }

    private void fetchAppInfo(AppInfo appBase) {
        // Used by the download and update buttons; AppDetailLoader receives the cell's AppInfo.
        NetworkUtils.getExecutor().execute(new AppDetailLoader(SearchAppActivity.this, appBase));
    }

    final void loadSearchResults() {
        NetworkUtils.getExecutor().execute(new SearchAppLoader(SearchAppActivity.this));
    }

    final void showLoading() {
        // The bar becomes visible, and a fresh Timer runs SearchAppTimerTask at once and then
        // every 100 ms. It keeps running until hideLoading or a later showLoading cancels it.
        loadingLayout.setVisibility(View.VISIBLE);
        // A load still under way gives its timer up to the new one.
        if (null != loadingTimer) {
            loadingTimer.cancel();
        }
        loadingTimer = new Timer();
        loadingTimer.schedule(new SearchAppTimerTask(SearchAppActivity.this), 0, 100);
    }

    final void hideLoading() {
        // The Timer reference is kept after cancel. A later showLoading cancels it again, which
        // Timer permits, before replacing it.
        loadingLayout.setVisibility(View.GONE);
        if (null != loadingTimer) {
            loadingTimer.cancel();
        }
    }

    /**
     * Synchronized on the activity, so install requests from download callbacks and button clicks
     * run this setup one at a time. The AdbClient server is started before the install task is
     * queued on the shared executor.
     */
    private synchronized void installDownloadedApp(DeviceInfo serviceInfo,
                                                   DownloadInfo downloadInfo) {
        Logger.log("install_zidong", "开始安装" + downloadInfo.getFileName());
        AdbClient client = new AdbClient();
        client.startServer();

        ApkInstallThread installTask = new ApkInstallThread(downloadInfo,
                new InstallCallback(downloadInfo));
        NetworkUtils.getExecutor().execute(installTask);

        // The task is recorded under package name plus version code so refresh shows "installing"
        // for that cell. If the key is already present, the earlier task stays recorded.
        // InstallCallback removes the key when the install ends, whether it succeeds or fails.
        if (null != TvApplication.installsByKey && !TvApplication.installsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
            TvApplication.installsByKey.put(downloadInfo.getPkgName() + downloadInfo.getVersionCode(), installTask);
        }

        if (!isFinishing()) {
            installHandler.sendEmptyMessage(7);
        }
    }

    /**
     * 软件卸载回调事件
     */
    class UninstallCallback implements com.nortator.tvmgr.adb.callback.UninstallCallback {
        private AppInfo2 app;

        public UninstallCallback(AppInfo2 app) {
            this.app = app;
        }

        @Override
        public void onStart2() {
        }

        @Override
        public void onSuccess2(DeviceInfo serviceInfo) {
            // Removing the key ends the "uninstalling" state that refresh shows for that package
            // and version. onFailure2 clears it the same way, then logs and notifies
            // installHandler.
            if (null != TvApplication.uninstallsByKey && TvApplication.uninstallsByKey.containsKey(app.getPackageName() + app.getVersionCode())) {
                TvApplication.uninstallsByKey.remove(app.getPackageName() + app.getVersionCode());
            }
        }

        @Override
        public void onFailure2() {
            Logger.log("install_zidong", "卸载失败 " + app.getAppName());
            if (null != TvApplication.uninstallsByKey && TvApplication.uninstallsByKey.containsKey(app.getPackageName() + app.getVersionCode())) {
                TvApplication.uninstallsByKey.remove(app.getPackageName() + app.getVersionCode());
            }

            if (!isFinishing()) {
                installHandler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Reports the outcome of an ApkInstallThread through the same callback interface used for
     * uninstalls. Either outcome clears the entry installDownloadedApp put in
     * TvApplication.installsByKey, and only failure messages installHandler.
     */
    class InstallCallback implements com.nortator.tvmgr.adb.callback.UninstallCallback {
        private DownloadInfo downloadInfo;

        public InstallCallback(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onStart2() {
        }

        @Override
        public void onSuccess2(DeviceInfo serviceInfo) {
            Logger.log("install_zidong", "安装成功" + downloadInfo.getFileName());

            if (null != TvApplication.installsByKey && TvApplication.installsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                TvApplication.installsByKey.remove(downloadInfo.getPkgName() + downloadInfo.getVersionCode());
            }
        }

        @Override
        public void onFailure2() {
            Logger.log("install_zidong", "安装失败 " + downloadInfo.getFileName());
            if (null != TvApplication.installsByKey && TvApplication.installsByKey.containsKey(downloadInfo.getPkgName() + downloadInfo.getVersionCode())) {
                TvApplication.installsByKey.remove(downloadInfo.getPkgName() + downloadInfo.getVersionCode());
            }

            if (!isFinishing()) {
                installHandler.sendEmptyMessage(8);
            }
        }
    }

    // 下载回调
    private class DownloadCallback extends RequestCallBack<File> {
        /**
         * The user tag is the WeakReference to an AppViewHolder set by an adapter's getView. A
         * missing tag, a cleared reference or a finishing activity means no redraw, and any
         * exception, such as a tag of another type, is caught here. refresh(true) redraws the
         * button and progress without reloading the icon.
         */
        private void notifyHolder() {
            try {
                if (!isFinishing() && null != userTag) {
                    WeakReference<AppViewHolder> tag = (WeakReference<AppViewHolder>) userTag;
                    AppViewHolder holder = tag.get();
                    if (null != holder) {
                        holder.refresh(true);
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onStart() {
            // Every download event redraws the cell, so the progress bar and button follow the
            // record as it changes.
            notifyHolder();
            Logger.log("myload", "onStart");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            notifyHolder();
            Logger.log("myload", "onLoading");
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // 刷新界面
            notifyHolder();

            // 下载完成后安装
            if (TvApplication.pausedFlag) {
                // The finished file's name minus its last ".apk" is the download key, so
                // com.example.app12.apk gives com.example.app12. An install starts only while
                // TvApplication.pausedFlag is set and both this record and
                // TvApplication.currentServiceInfo exist.
                DownloadInfo info = downloadManager
                        .getDownloadInfo(responseInfo.result
                                .getName()
                                .substring(
                                        0,
                                        responseInfo.result.getName().lastIndexOf(
                                                ".apk")));

                DeviceInfo serviceInfo = TvApplication.currentServiceInfo;
                if (info != null && serviceInfo != null) {
                    installDownloadedApp(serviceInfo, info);
                }
            }

            Logger.log("myload", "onSuccess");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            notifyHolder();
            Logger.log("myload", "onFailure" + msg);
        }

        @Override
        public void onCancelled() {
            notifyHolder();
            Logger.log("myload", "onCancelled");
        }
    }

    /**
     * Completion needs no extra step, because the image loader already puts the bitmap into the
     * view.
     */
    private static class EmptyImageListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
        }
    }

    /**
     * 应用网格项的View Holder.
     * 功能按钮事件
     */
    public class AppViewHolder  {
        /**
         * Binds one grid cell to an AppInfo. The adapters fill icon, nameText, progressBar and
         * actionButton after construction, and refresh and onClick need them set. A recycled cell
         * keeps its holder and only swaps appInfo through updateAppInfo.
         */
        final SearchAppActivity activity = SearchAppActivity.this;
        ImageView icon;                                 // 应用图标
        TextView nameText;                              // 应用名称
        ProgressBar progressBar;                        // 下载的进度.
        Button actionButton;                            // 卸载, 下载, 安装, 下载中
        private ImageLoadingListener imageListener = new EmptyImageListener(); // 图片加载事件
        AppInfo appInfo;                                // 应用信息

        public AppViewHolder(AppInfo appInfo) {
            super();
            this.appInfo = appInfo;
        }

        public void onClick(View v) {
            // The action is chosen from the button text that refresh last set. "Open" sends a
            // command task, and "installing" or "uninstalling" ignores the tap. "Download" and
            // "update" fetch app details. Any other text, such as stop, resume or install, acts on
            // the download record.
            if (currentActivity.getString(R.string.open).equals(actionButton.getText())) {
                NetworkUtils.getExecutor().execute(new SendCommandTask(AppViewHolder.this));
            } else if (currentActivity.getString(R.string.installing).equals(actionButton.getText())
                    || currentActivity.getString(R.string.uninstalling).equals(actionButton.getText())) {
                return;
            } else if (currentActivity.getString(R.string.download).equals(actionButton.getText())
                    || currentActivity.getString(R.string.update).equals(actionButton.getText())) {

                // Download and update go ahead only while TvApplication.pausedFlag is set.
                // Otherwise TvApplication.notifyDisconnected is called and nothing is fetched.
                if (TvApplication.pausedFlag) {
                    fetchAppInfo(appInfo);
                } else {
                    TvApplication.notifyDisconnected();
                }
            } else {
                // With no record for the key, the tap does nothing.
                DownloadInfo info = downloadManager.getDownloadInfo(appInfo.getPackageName() + appInfo.getVersionCode());
                if (null != info) {
                    HttpHandler.State state = info.getState();
                    // Waiting, started or loading downloads are stopped. Cancelled or failed ones
                    // resume with a fresh DownloadCallback under the same pausedFlag check.
                    // Finished ones go to installDownloadedApp. After a stop or resume, both grids
                    // redraw so the button shows the new state.
                    switch (state) {
                        case WAITING:
                        case STARTED:
                        case LOADING:
                            try {
                                // 暂停下载
                                downloadManager.stopDownload(info);
                                if (null != hostAppAdapter) {
                                    hostAppAdapter.notifyDataSetChanged();
                                }

                                if (null != searchAdapter) {
                                    searchAdapter.notifyDataSetChanged();
                                }
                            } catch (DbException ex) {}
                            break;
                        case CANCELLED:
                        case FAILURE:
                            if (TvApplication.pausedFlag) {
                                try {
                                    downloadManager.resumeDownload(info, new DownloadCallback());
                                    if (null != hostAppAdapter) {
                                        hostAppAdapter.notifyDataSetChanged();
                                    }

                                    if (null != searchAdapter) {
                                        searchAdapter.notifyDataSetChanged();
                                    }
                                } catch (DbException ex) {}
                            } else {
                                TvApplication.notifyDisconnected();
                            }
                            break;
                        case SUCCESS:
                            if (TvApplication.pausedFlag) {
                                DownloadInfo downloadInfo = downloadManager.getDownloadInfo(appInfo.getPackageName() + appInfo.getVersionCode());
                                DeviceInfo serviceInfo = TvApplication.currentServiceInfo;
                                installDownloadedApp(serviceInfo, downloadInfo);
                            } else {
                                TvApplication.notifyDisconnected();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        public void updateAppInfo(AppInfo info) {
            // Called for a recycled cell. refresh(false) reloads the icon because the app may
            // differ from the one the cell showed before.
            appInfo = info;
            refresh(false);
        }

        // 刷新view
        public void refresh(boolean onlyProgress) {
            // Nothing is drawn once the activity is finishing, which also stops redraws triggered
            // by late download events.
            if (isFinishing()) {
                Logger.log("fresh", "停止刷新");
                return;
            }
            // Names longer than five characters are cut to their first five, so an eight-character
            // name shows only characters 0 to 4.
            if (appInfo.getAppName().length() > 5) {
                nameText.setText(appInfo.getAppName().substring(0, 5));
            } else {
                nameText.setText(appInfo.getAppName());
            }

            // Progress-only refreshes from DownloadCallback skip the icon load.
            if (!onlyProgress) {
                imageLoader.displayImage(appInfo.getIconUrl(),
                        icon, displayOptions, imageListener);
            }

            // States are checked in this order: uninstalling; then open when
            // TvApplication.itemListsByKey holds the key; then installing; then a version check
            // when there is no download record; and last the download record's own state.
            DownloadInfo info = downloadManager.getDownloadInfo(appInfo.getPackageName() + appInfo.getVersionCode());
            if (null != TvApplication.uninstallsByKey && TvApplication.uninstallsByKey.containsKey(appInfo.getPackageName() + appInfo.getVersionCode())) {
                actionButton.setText(R.string.uninstalling);
                actionButton.setTextColor(getResources().getColor(R.color.download_start));
                actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
            } else if (TvApplication.itemListsByKey.containsKey(appInfo.getPackageName() + appInfo.getVersionCode())) {
                actionButton.setText(R.string.open);
                actionButton.setTextColor(getResources().getColor(R.color.download_start));
                actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
            } else if (null != TvApplication.installsByKey && TvApplication.installsByKey.containsKey(appInfo.getPackageName() + appInfo.getVersionCode())) {
                actionButton.setText(R.string.installing);
                actionButton.setTextColor(getResources().getColor(R.color.download_start));
                actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                progressBar.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
            } else if (null == info) {
                try {
                    // Compares version codes as integers against this package's entry in
                    // TvApplication.itemByKey. Remote 12 over local 10 gives update, and 10
                    // against 10 or 9 gives open. A package missing from the map gives download. A
                    // version code that does not parse as an integer, or any other exception,
                    // lands in the catch and also shows download.
                    if (TvApplication.itemByKey.containsKey(appInfo.getPackageName())
                            && Integer.parseInt(appInfo.getVersionCode()) > Integer.parseInt(TvApplication.itemByKey.get(appInfo.getPackageName()).getVersionCode())) {
                        actionButton.setText(R.string.update);
                        actionButton.setTextColor(getResources().getColor(R.color.download_start));
                        actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                        progressBar.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                    } else if (TvApplication.itemByKey.containsKey(appInfo.getPackageName())
                            && Integer.parseInt(appInfo.getVersionCode()) <= Integer.parseInt(TvApplication.itemByKey.get(appInfo.getPackageName()).getVersionCode()) ){
                        actionButton.setText(R.string.open);
                        actionButton.setTextColor(getResources().getColor(R.color.download_start));
                        actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                        progressBar.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                    } else {
                        actionButton.setText(R.string.download);
                        actionButton.setTextColor(getResources().getColor(R.color.download_start));
                        actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                        progressBar.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    actionButton.setText(R.string.download);
                    actionButton.setTextColor(getResources().getColor(R.color.download_start));
                    actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                    progressBar.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Percent done is progress times 100 over file length, so 2,500,000 of 10,000,000
                // bytes gives 25. A length of zero or less shows 0 instead of dividing.
                if (info.getFileLength() > 0) {
                    progressBar.setProgress((int) (info.getProgress() * 100 / info.getFileLength()));
                } else {
                    progressBar.setProgress(0);
                }

                // A record is drawn by its state when its file exists or when it is WAITING or
                // STARTED, which are accepted without a file. Any other state with no file falls
                // to the else branch below.
                File tempFile = new File(info.getFileSavePath());
                HttpHandler.State state = info.getState();
                if ((tempFile != null && tempFile.exists()) || state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED) {
                    // Waiting, started and loading hide the button behind the progress bar.
                    // Cancelled shows a resume button. Failure sets resume text but keeps the
                    // button hidden with the bar visible. Success shows install, which onClick
                    // passes to installDownloadedApp.
                    switch (state) {
                        case WAITING:
                            actionButton.setText(currentActivity.getString(R.string.stop));
                            actionButton.setTextColor(getResources().getColor(R.color.download_stop));
                            actionButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            break;
                        case STARTED:
                            actionButton.setText(currentActivity.getString(R.string.stop));
                            actionButton.setTextColor(getResources().getColor(R.color.download_stop));
                            actionButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            break;
                        case LOADING:
                            actionButton.setText(currentActivity.getString(R.string.stop));
                            actionButton.setTextColor(getResources().getColor(R.color.download_stop));
                            actionButton.setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            break;
                        case CANCELLED:
                            actionButton.setText(currentActivity.getString(R.string.resume));
                            actionButton.setTextColor(getResources().getColor(R.color.download_start));
                            actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            break;
                        case FAILURE:
                            actionButton.setText(currentActivity.getString(R.string.resume));
                            actionButton.setTextColor(getResources().getColor(R.color.download_start));
                            actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            break;
                        case SUCCESS:
                            actionButton.setText(R.string.install);
                            actionButton.setTextColor(getResources().getColor(R.color.download_start));
                            actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                } else {
                    // With the file gone, the cell is drawn by the same version check used when
                    // there is no record.
                    try {
                        if (TvApplication.itemByKey.containsKey(appInfo.getPackageName())
                                && Integer.parseInt(appInfo.getVersionCode()) > Integer.parseInt(TvApplication.itemByKey.get(appInfo.getPackageName()).getVersionCode())) {
                            actionButton.setText(R.string.update);
                            actionButton.setTextColor(getResources().getColor(R.color.download_start));
                            actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                        } else if (TvApplication.itemByKey.containsKey(appInfo.getPackageName()) && Integer.parseInt(appInfo.getVersionCode()) <= Integer.parseInt(TvApplication.itemByKey.get(appInfo.getPackageName()).getVersionCode()) ){
                            actionButton.setText(R.string.open);
                            actionButton.setTextColor(getResources().getColor(R.color.download_start));
                            actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                        } else {
                            actionButton.setText(R.string.download);
                            actionButton.setTextColor(getResources().getColor(R.color.download_start));
                            actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        actionButton.setText(R.string.download);
                        actionButton.setTextColor(getResources().getColor(R.color.download_start));
                        actionButton.setBackgroundResource(R.drawable.install_btn_selector);
                        progressBar.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                    }
                    // Removing the record and redrawing both grids means the next getView and
                    // refresh find no record, so this branch is not reached again for the key.
                    try {
                        downloadManager.removeDownload(info);
                        if (null != hostAppAdapter) {
                            hostAppAdapter.notifyDataSetChanged();
                        }

                        if (null != searchAdapter) {
                            searchAdapter.notifyDataSetChanged();
                        }
                    } catch (DbException ex) {}
                }
            }

            // Each refresh sets fresh listeners bound to this holder, replacing those left from
            // whatever app the recycled cell showed before.
            actionButton.setOnClickListener(new SearchAppClickListener(AppViewHolder.this));
            progressBar.setOnClickListener(new SearchItemClickListener(AppViewHolder.this));
        }
    }

    /**
     * 搜索结果数据源
     */
    class SearchResultAdapter extends BaseAdapter {
        /**
         * Reads the searchResults field on every call, so a list newly assigned to it shows after
         * notifyDataSetChanged.
         */
        private final Context context;
        private final LayoutInflater inflater;          // 每一项的布局

        private SearchResultAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero items. getItem and getView index the list directly and
            // rely on getCount keeping positions in range.
            return null == searchResults ? 0 : searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            AppInfo appInfo = searchResults.get(i);



            AppViewHolder holder = null;
            // A new cell inflates the grid item, builds and tags its holder and draws it in full.
            // A recycled cell reuses its tagged holder and switches it to this position's app.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.search_app_grid_item, null);
                holder = new AppViewHolder(appInfo);
                holder.icon = (ImageView) view.findViewById(R.id.AppIconIV);
                holder.nameText = (TextView) view.findViewById(R.id.appNameTV);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.loadProgressBar);
                holder.actionButton = (Button) view.findViewById(R.id.install_to_tv_btn);
                view.setTag(holder); // 添加标签
                holder.refresh(false);
            } else {
                holder = (AppViewHolder) view.getTag();
                holder.updateAppInfo(appInfo);
            }

            // 设置下载的Holder
            DownloadInfo downloadInfo = downloadManager
                    .getDownloadInfo(appInfo.getPackageName() + appInfo.getVersionCode());
            // For a download with a live handler, a fresh DownloadCallback becomes the manager
            // callback's base callback, and the request callback's user tag points at this holder
            // through a WeakReference. Re-tagging on every getView sends later events to whichever
            // cell now shows the app, and the weak reference does not keep a dropped holder alive.
            if (downloadInfo != null) {
                HttpHandler<File> downloadHandler = downloadInfo.getHandler();
                if (downloadHandler != null) {
                    RequestCallBack<File> callBack = downloadHandler
                            .getRequestCallBack();
                    if (callBack instanceof DownloadManager.ManagerCallBack) {
                        DownloadCallback downloadCallback = new DownloadCallback();
                        ((DownloadManager.ManagerCallBack) callBack)
                                .setBaseCallBack(downloadCallback);
                    }

                    callBack.setUserTag(new WeakReference<AppViewHolder>(
                            holder));
                }
            }

            return view;
        }
    }

    /**
     * 热门应用数据源
     */
    class HostAppAdapter extends BaseAdapter {
        /**
         * Same cell binding as SearchResultAdapter but reading the hostApps field;
         * initWindowDefaults attaches it to hostAppGrid.
         */
        private final Context context;
        private final LayoutInflater inflater;          // 每一项的布局

        private HostAppAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // A null hostApps gives zero items, which lets hostAppGrid show emptyText in its
            // place.
            return null == hostApps ? 0 : hostApps.size();
        }

        @Override
        public Object getItem(int position) {
            return hostApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            AppInfo appInfo = hostApps.get(i);



            AppViewHolder holder = null;
            // Inflates and fully draws a new cell, or reuses a recycled cell's holder with this
            // position's app, as in the search-result adapter.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.search_app_grid_item, null);
                holder = new AppViewHolder(appInfo);
                holder.icon = (ImageView) view.findViewById(R.id.AppIconIV);
                holder.nameText = (TextView) view.findViewById(R.id.appNameTV);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.loadProgressBar);
                holder.actionButton = (Button) view.findViewById(R.id.install_to_tv_btn);
                view.setTag(holder); // 添加标签
                holder.refresh(false);
            } else {
                holder = (AppViewHolder) view.getTag();
                holder.updateAppInfo(appInfo);
            }

            // 设置下载的Holder
            DownloadInfo downloadInfo = downloadManager
                    .getDownloadInfo(appInfo.getPackageName() + appInfo.getVersionCode());
            // Routes this app's download events to the holder shown here, as in
            // SearchResultAdapter.getView.
            if (downloadInfo != null) {
                HttpHandler<File> downloadHandler = downloadInfo.getHandler();
                if (downloadHandler != null) {
                    RequestCallBack<File> callBack = downloadHandler
                            .getRequestCallBack();
                    if (callBack instanceof DownloadManager.ManagerCallBack) {
                        DownloadCallback downloadCallback = new DownloadCallback();
                        ((DownloadManager.ManagerCallBack) callBack)
                                .setBaseCallBack(downloadCallback);
                    }

                    callBack.setUserTag(new WeakReference<AppViewHolder>(
                            holder));
                }
            }

            return view;
        }
    }
}
