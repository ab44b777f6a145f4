/*
 * Shows a popup menu inflated from a layout, whose six entry layouts share one click listener. The
 * remote-control entry is shown only when a current service is known and its model passes
 * DeviceNames.isSupportedModel. The menu layout takes focus in touch mode so its key listener gets
 * key events, and the content view has a touch listener. The class also opens the remote-control
 * activity with a toast about the app being launched, and passes ConnectParam entries to
 * UploadQueue. The first request creates the queue object and later requests use the static
 * enqueue.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.RemoteControlActivity;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.util.DeviceNames;
import com.nortator.tvmgr.net2.ConnectParam;
import com.nortator.tvmgr.net2.UploadQueue;
import com.nortator.tvmgr.remotecontrol.FloatWindowManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

public class GlobalMenuPopupWindow extends PopupWindow {

    Context context;
    View contentView;

    private LinearLayout menuLayout;

    private LinearLayout accelerateLayout;

    private LinearLayout inputLayout;

    private LinearLayout fileMgrLayout;

    /**
     * Public so that code outside the class can change this entry, for example its visibility.
     */
    public LinearLayout remoteControlLayout; // 远程控制

    private LinearLayout settingLayout;

    private LinearLayout feedbackLayout;

    /**
     * Stays null until the first download request. After that it marks that the queue has been
     * created.
     */
    private UploadQueue downloadTask = null;

    Handler handler = new GlobalMenuHandler(this);

    private View.OnClickListener clickListener = new MenuClickListener(this);
    FeedbackAgent feedbackAgent; // 友盟反馈

    public GlobalMenuPopupWindow(final Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = (ViewGroup) inflater.inflate(
                R.layout.popupwindow_global_menu, null);

        menuLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_menu);
        accelerateLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_accelerate);
        inputLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_input);
        fileMgrLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_filemgr);
        remoteControlLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_remotecontrol);
        settingLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_setting);
        feedbackLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_feedback);

        // 根据设备型号判断是否支持远程控制
        if (TvApplication.currentServiceInfo == null || !DeviceNames
                .isSupportedModel(TvApplication.currentServiceInfo.getModel())) {
            remoteControlLayout.setVisibility(LinearLayout.GONE);
        } else {
            remoteControlLayout.setVisibility(LinearLayout.VISIBLE);
        }

        accelerateLayout.setOnClickListener(clickListener);
        inputLayout.setOnClickListener(clickListener);
        fileMgrLayout.setOnClickListener(clickListener);
        remoteControlLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);

        this.setContentView(contentView);
        // A non-null background, even an empty bitmap, lets the popup react to touches outside it
        // together with setOutsideTouchable.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setOutsideTouchable(true);
        contentView.setOnTouchListener(new MenuTouchListener(this));
        this.setFocusable(true);

        // A key listener only receives events while its view has focus, so the menu layout has to
        // be focusable in touch mode.
        menuLayout.setFocusableInTouchMode(true);
        menuLayout.setOnKeyListener(new GlobalMenuKeyListener(this));

    }

    /**
     * Records an analytics event and starts RemoteControlActivity from the application context.
     * The float view is hidden before the toast is shown.
     */
    final void openRemoteControl(String statusCode, String launchName) {
        MobclickAgent.onEvent(TvApplication.appContext, "OpenApp_IntoRCActivity");
        final Intent i = new Intent(context, RemoteControlActivity.class);
        // NEW_TASK is set because the activity is started from the application context rather than
        // from an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        TvApplication.appContext.startActivity(i);
        FloatWindowManager.hideFloatView(context);
        showOpenAppMessage(statusCode, launchName);
    }

    private void showOpenAppMessage(String statusCode, String launchName) {
        // A null or empty launch name shows no toast.
        if (launchName == null || launchName.equals("")) {
            return;
        }
        // Status code "2011" picks the open_app_already_message string. Any other value, including
        // null, uses open_app_message. Both strings are formatted with the launch name.
        if (statusCode != null && statusCode.equals(Integer.toString(2011))) {
            String openAppMessage = context.getString(R.string.open_app_already_message);
            openAppMessage = String.format(openAppMessage, launchName);
            Toast.makeText(context, openAppMessage, Toast.LENGTH_LONG).show();
        } else {
            String openAppMessage = context.getString(R.string.open_app_message);
            openAppMessage = String.format(openAppMessage, launchName);
            Toast.makeText(context, openAppMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void startApkDownload() {
        // Nothing is queued unless there is a connection whose channel exists and reports that it
        // is connected.
        if (TvApplication.connection == null || TvApplication.connection.channel == null
                || !TvApplication.connection.channel.isConnected()) {
            return;
        }

        String apkStoragePath = getExternalStoragePath() + "/DCIM/apk/";
        String apkName = "com.trans.pvz-11-1409043430040.apk";
        File apkFile = new File(apkStoragePath + apkName);
        ConnectParam downloadParam = new ConnectParam(
                "com.trans.pvz-11-1409043430040.apk",
                apkStoragePath + "com.trans.pvz-11-1409043430040.apk");
        // The first call builds the UploadQueue from this param. Later calls go through the static
        // enqueue instead.
        if (downloadTask == null) {
            downloadTask = new UploadQueue(downloadParam);
        } else {
            UploadQueue.enqueue(downloadParam);
        }

    }

    private void startApkDownloadWith(String pkgName) {
        String apkStoragePath = getExternalStoragePath() + "/DCIM/apk/";
        String apkName = "com.trans.pvz-11-1409043430040.apk";
        File apkFile = new File(apkStoragePath + apkName);
        ConnectParam downloadParam = new ConnectParam(
                "com.trans.pvz-11-1409043430040.apk",
                apkStoragePath + "com.trans.pvz-11-1409043430040.apk");
        // Uses the same fixed file name and the same create-then-enqueue rule as startApkDownload,
        // but without its connection check.
        if (downloadTask == null) {
            downloadTask = new UploadQueue(downloadParam);
        } else {
            UploadQueue.enqueue(downloadParam);
        }

    }

    private void restartApkDownload() {
        String apkStoragePath = getExternalStoragePath() + "/DCIM/apk/";
        String apkName = "com.trans.pvz-11-1409043430040.apk";
        File apkFile = new File(apkStoragePath + apkName);

        ConnectParam downloadParam = new ConnectParam(
                "com.trans.pvz-11-1409043430040.apk",
                apkStoragePath + "com.trans.pvz-11-1409043430040.apk");
        if (downloadTask == null) {
            downloadTask = new UploadQueue(downloadParam);
        } else {
            UploadQueue.enqueue(downloadParam);
        }

    }

    public String getExternalStoragePath() {
        String resultPath = null;
        String state = Environment.getExternalStorageState();
        // Returns null unless the external storage state is MEDIA_MOUNTED.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            resultPath = sdcardDir.toString();
        }
        return resultPath;
    }

}
