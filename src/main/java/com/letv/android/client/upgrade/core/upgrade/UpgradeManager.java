package com.letv.android.client.upgrade.core.upgrade;

import android.app.Activity;
import android.content.Context;

import com.letv.android.client.upgrade.bean.UpgradeResponse;
import com.letv.android.client.upgrade.core.upgrade.download.ApkDownloadTask;
import com.letv.android.client.upgrade.core.upgrade.download.NotificationDownloadTask;
import com.letv.android.client.upgrade.core.upgrade.download.UpdateCallback;
import com.letv.android.client.upgrade.utils.UpgradeUi;

import java.util.HashMap;

/**
 * 升级检查：向升级服务器报告应用信息，有新版本时按检查方式弹出升级对话框（CHECK_BY_SELF）
 * 或只把结果交给回调（CHECK_BY_CLIENT）。确认后下载新版本：强制升级（type 1）用进度对话框，
 * 其他用通知栏。option 2 是用户手动检查，没有新版本时提示已是最新版本。
 */
public class UpgradeManager {
	private static UpgradeManager instance;

	Context context;
	UpgradeCallback callback;
	UpgradeResponse upgradeResponse;
	final HashMap<String, Integer> noticeStyles = new HashMap<String, Integer>();
	UpdateCallback updateCallback = new EmptyUpgradeListener(this);
	String savePath;
	ApkDownloadTask apkTask;
	NotificationDownloadTask notificationTask;

	private String pcode;
	private String appKey;
	private int dialogLayout;
	private int dialogStyle;
	private CheckMode checkMode;
	private int option;
	private boolean checking;

	public static synchronized UpgradeManager getInstance() {
		if (instance == null) {
			instance = new UpgradeManager();
		}
		return instance;
	}

	public void init(Context context, String pcode, boolean debug, String appKey, int dialogLayout,
			int dialogStyle) {
		this.context = context;
		this.pcode = pcode;
		this.appKey = appKey;
		this.dialogLayout = dialogLayout;
		this.dialogStyle = dialogStyle;
	}

	/**
	 * 一次只进行一个检查；检查结果由 UpgradeTaskCallback 交给 handleUpgradeInfo。
	 */
	public void check(UpgradeCallback callback, CheckMode checkMode, int option) {
		if (checking) {
			return;
		}
		checking = true;
		this.callback = callback;
		this.checkMode = checkMode;
		this.option = option;
		new CheckUpgradeTask(context, new UpgradeTaskCallback(this)).execute2(pcode, appKey);
	}

	/** 结束进行中的检查（结果不再处理）和下载 */
	public void cancel() {
		stopChecking();
		if (apkTask != null) {
			apkTask.cancel2();
		}
		if (notificationTask != null) {
			notificationTask.cancel3();
		}
	}

	void stopChecking() {
		checking = false;
	}

	/** 本次检查的升级状态：1 有新版本，0 没有 */
	int getStatusCode() {
		return upgradeResponse == null ? 0 : upgradeResponse.getStatus();
	}

	void handleUpgradeInfo() {
		if (!checking) {
			return;
		}
		callback.onUpgradeInfo(upgradeResponse);
		if (upgradeResponse.getStatus() != UpgradeResponse.ENABLED) {
			if (option == 2 && context instanceof Activity) {
				UpgradeUi.showAlertDialog((Activity) context, null);
			}
			stopChecking();
			return;
		}
		if (checkMode == CheckMode.CHECK_BY_SELF && context instanceof Activity) {
			boolean force = upgradeResponse.getType() == 1;
			UpgradeUi.showUpgradeDialog((Activity) context, upgradeResponse,
					new DownloadCheckListener(this, upgradeResponse), new ForceUpdateCheckListener(this), !force,
					dialogLayout, dialogStyle);
		}
		stopChecking();
	}

	/** 下载目录，安装包放在应用自己的 updata 目录下 */
	void prepareDownload() {
		savePath = context.getDir("updata", Context.MODE_PRIVATE).getPath();
	}
}
