/*
 * Drop-down panel that scans for devices, lists them and starts connections. The constructor
 * inflates the layout and wires the flipper, the scan view, the status text and the device list.
 * onDeviceFound fills the Vector behind the list's adapter and may start a single automatic
 * connection. updateState turns a state code into a flipper page and a flipper height based on the
 * device count. Connect work goes to the NetworkUtils executor, while connect and file callbacks
 * post numbered messages to a DropDownHandler that acts on them.
 */
package com.nortator.tvmgr.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adapter.DeviceListAdapter;
import com.nortator.tvmgr.adb.AdbClient;
import com.nortator.tvmgr.adb.callback.UninstallCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.adb.util.FileOperator;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.utils.NetworkUtils;

import java.util.Vector;

/**
 * @description 自定义布局层，展现设备
 */
public class DropDownLayout extends LinearLayout implements View.OnTouchListener, UninstallCallback, FileOperator.FileCallback {
	
	private String tag = "DROPDOWN_TAG";
	
	TextView statusView;//显示文本视图
	ViewFlipper flipper;//视图切换类
	ScanView scanView;//扫描动画视图
	ListView deviceList;//设备列表
	TextView otherAreaView;
	
	String packageName;
	DeviceInfo selectedDevice;

	DeviceListAdapter deviceAdapter;

	/**
	 * Vector的特性：
	 * 1. 因为Vector在添加、删除对象时，需要采用synchronized对Vector进行加锁的保护。因此， 在”单线程”中
	 * Vector的方法都不会有并发问题；但是如果在运行过程中开启了多线程操作Vector，它便会成为多线程的并发操作。
	 * 这样是安全的，但是安全性是以性能为代价的(synchronized对Vector加锁时，会对性能有很大损耗)；
	 * 因此，Vector适合用在多线程中。
	 * 2. 能实现对象的快速随机访问。(实现了RandomAccess接口)
	 */
	Vector<DeviceInfo> devices = new Vector<>();
	/**
	 * When set, a found device with a matching address is marked active, and automatic connection
	 * is skipped.
	 */
	String connectedId = null;

	Context context;
	Handler handler = new DropDownHandler(this);
	FileOperator connection;
	boolean scanEnabled = true;
	RelativeLayout.LayoutParams layoutParams = null;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_SCANNING = 1;
	public static final int STATE_FOUND = 2;
	public static final int STATE_CONNECTING = 3;
	public static final int STATE_FAILED = 43;
	public static final int STATE_CONNECTED = 59;
	public static final int STATE_RECONNECTING = 60;
	public static final int STATE_DISCONNECTED = 61;
	public static final int STATE_ERROR = 62;
	public static final int STATE_TIMEOUT = 63;
	public static final int STATE_SWITCHING = 64;
	public static final int STATE_PAUSED = 65;
	public static final int STATE_RESUMED = 66;
	/**
	 * Static, so the automatic connection happens once across all instances, not once per layout.
	 */
	public static boolean autoConnected = false;

	public DropDownLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		session = new AdbClient();

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.dropdownlayout, this);
		initViews();
		
		MessageHub hub = new MessageHub();
		// Registered under key 0, the key that requestRefresh looks up.
		hub.registerHandler(0, handler);
	}

	final void showDisconnectDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("连接断开");
		dialogBuilder.setMessage("是否重新连接？");
		dialogBuilder.setPositiveButton("是", new ConfirmClickListener(this));
		dialogBuilder.setNegativeButton("否",
				new DismissClickListener(this));
		dialogBuilder.create().show();
	}
	
	void connectInBackground(DeviceInfo info) {
		NetworkUtils.getExecutor().execute(new ConnectRunnable(this, info));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		flipper = (ViewFlipper) findViewById(R.id.viewflipper_scanview);
		otherAreaView = (TextView) findViewById(R.id.textview_otherarea);
		otherAreaView.setOnClickListener(new HideClickListener(this));
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Side padding scales with screen width at 12.5 px per 720 px, truncated: 720 gives 12 and
		// 1080 gives 18. top is always 0.
		int padding =(int)( width * 12.5 / 720.0);
		int top = width * 0 / 720;
		flipper.setPadding(padding, top, padding, top);
		flipper.setOnTouchListener(this);

		scanView = (ScanView) findViewById(R.id.scanview_dropdownlayout_scanview_layout01);

		statusView = (TextView) findViewById(R.id.tv_tvconnect_status_dropdownlayout_scanview_layout03);

		deviceAdapter = new DeviceListAdapter(context, devices);
		deviceList = (ListView) findViewById(R.id.lv_rescan_droplayout_layout03);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
	}

	/**
	 * Like connectInBackground, but it runs ReconnectRunnable and passes a status; onDeviceFound
	 * passes 0.
	 */
	final void connectDevice(DeviceInfo info,int status) {
		NetworkUtils.getExecutor().execute(new ReconnectRunnable(this, info, status));
	}
	
	public synchronized void onDeviceFound(String info) {
		// A key with no entry in TvApplication.serviceInfoByKey is ignored.
		DeviceInfo device = TvApplication.serviceInfoByKey.get(info);
		if (device != null) {
			if (connectedId != null) {
				if (device.getAddress().equals(connectedId)) {
					device.setActive(true);
				}
			} else {
				// 自动连接发现的设备，只执行一次
				if (!autoConnected && device.getPort() != -1) {
					connectDevice(device,0);
					autoConnected = true;
					selectedDevice = device;
				}
			}
			// Each resolved device is appended with no check for one already listed, so a key
			// reported twice shows twice.
			devices.add(device);
			deviceAdapter.notifyDataSetChanged();
		}
	}

	public void clearDevices() {
		// The adapter is not notified here, but getDeviceCount and updateState see the empty size
		// at once.
		this.devices.clear();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;
		}
		// Returning true consumes every touch on the flipper, whatever the action.
		return true;
	}

	public void updateState(final int state) {
		// Pages are mapped as follows. State 0 shows page 0 and state 1 shows page 1. State 3
		// shows page 2. States 2, 4, 5 and STATE_CONNECTED show page 3. States 7 and
		// STATE_DISCONNECTED show page 3 only when the network is up and a device is listed,
		// otherwise page 1. Any other code gives -1.
		int child = 1;
		switch (state) {
		case 0:
			child = 0;
			break;
		case 1:
			break;
		case 2:
			child = 3;
			break;
		case 3:
			child = 2;
			// After one second, ResetDisplayRunnable runs on a Handler bound to the calling
			// thread's Looper, so this thread must have one.
			new Handler().postDelayed(new ResetDisplayRunnable(this), 1000L);
			break;
		case 4:
			child = 3;
			break;
		case 5:
			child = 3;
			break;
		case 7:
			if (NetworkUtils.isNetworkAvailable(context)) {
				if (getDeviceCount() > 0) {
					child = 3;
				}
			}
			break;
		case STATE_CONNECTED:
			child = 3;
			break;
		case STATE_DISCONNECTED:
			if (NetworkUtils.isNetworkAvailable(context)) {
				if (getDeviceCount() > 0) {
					child = 3;
				}
			} 
			break;
		default:
			child = -1;
			break;
		}
		// Page 3 is sized from the device count: four devices give 210 dp. Every other page uses
		// 125 dp. Both are converted to pixels by TvUtils.dpToPx.
		if (child == 3) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					TvUtils.dpToPx(context, getHeightForCount(devices.size())));
			flipper.setLayoutParams(layoutParams);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					TvUtils.dpToPx(context, 125));
			flipper.setLayoutParams(layoutParams);
		}
		flipper.setDisplayedChild(child);
		
	}

	public String getSelectedName() {
		return deviceAdapter.getSelectedName();
	}

	@Override
	public void onSuccess2(DeviceInfo info) {
		selectedDevice = info;
		handler.sendEmptyMessage(60);
	}

	@Override
	public void onFailure2() {
		handler.sendEmptyMessage(61);
	}

	@Override
	public void onStart2() {
		
	}

	AdbClient session;

	public String getConnectedId() {
		return this.connectedId;
	}

	@Override
	public void onDownloadStart(String fileName) {
		// Download callbacks post what 0, 1 and 2. The first two carry the file name or path as
		// obj, so the handler, not the caller's thread, acts on them.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = fileName;
		handler.sendMessage(msg);
	}

	@Override
	public void onDownloadError(String path) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = path;
		handler.sendMessage(msg);
	}

	@Override
	public void onDownloadComplete() {
		handler.sendEmptyMessage(2);
	}

	public int getDeviceCount() {
		return this.devices.size();
	}

	public void setScanEnabled(boolean enabled) {
		this.scanEnabled = enabled;
	}
	
	public int getHeightForCount(int count) {
		// Counts 1 and 2 give 130 dp. Counts 3 to 5 add 40 dp per row past two, so 3 gives 170 and
		// 5 gives 250. Zero and counts above 5 give 300.
		int height = 0;
		switch (count) {
		case 1:// 1个列
			height = 130;
			break;
		case 2:// 2个列
			height = 130;
			break;
		case 3:// 3个列
		case 4:
		case 5:
			height = 130 +  (count - 2) * 40;
			break;
		default:
			height = 300;
			break;
		}
		return height;
	}
	
	private void requestRefresh() {
		MessageHub hub = new MessageHub();
		// Sends 2600 only when this hub returns a handler for key 0.
		Handler h = hub.getHandler(0);
		if (h != null) {
			h.sendEmptyMessage(2600);
		}
	}
}
