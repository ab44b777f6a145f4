/*
 * Shows a paged list of store apps and takes each one through download, install and open. Loader
 * runnables run on the NetworkUtils executor and end in onDataLoaded, which attaches or refreshes
 * the StoreAdapter and stops the refresh and loading indicators. Each row's ViewHolder picks its
 * button label from several shared maps and the DownloadManager task, all keyed by package name
 * joined with version code. The shared maps are the TvApplication install, uninstall and
 * installed-app maps. A click starts, stops or resumes a download through DownloadCallback, and a
 * finished download goes to startInstall, which runs an ApkInstallThread and records it in
 * installsByKey until its listener removes the entry.
 */
package com.nortator.tvmgr.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.AdbClient;
import com.nortator.tvmgr.adb.ApkInstallThread;
import com.nortator.tvmgr.adb.callback.UninstallCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.data.AppInfo;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.data.RankCategory;
import com.nortator.tvmgr.net.LifecycleCallback;
import com.nortator.tvmgr.download.DownloadInfo;
import com.nortator.tvmgr.download.DownloadManager;
import com.nortator.tvmgr.download.DownloadService;
import com.nortator.tvmgr.response.RankListResponse;
import com.nortator.tvmgr.response.AppListResponse;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.view.XListView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the XListView listener, so pull-to-refresh and load-more reach onRefresh and onLoadMore.
 */
public class FragmentStroe extends TvFragment implements
		LifecycleCallback, XListView.XListViewListener {
	XListView listView;
	StoreAdapter adapter;
	/**
	 * Rows shown by the adapter, which reads this field directly; a null list counts as zero rows,
	 * and a null or empty list makes onHiddenChanged reload from the first page.
	 */
	List<AppInfo> itemList;
	/**
	 * Set in onCreateView; render and getView dereference it, so no row may be drawn before the
	 * view is created.
	 */
	private DownloadManager downloadManager;
	// 图片加载
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreateView with the default icon for loading, empty and failed states, plus
	 * rounded corners of radius 20.
	 */
	DisplayImageOptions imageOptions;
	AppListResponse storeLoader = null;
	RankListResponse dataHelper = null;
	/**
	 * Passed to PauseOnScrollListener, so icon loading keeps running during a normal scroll and
	 * pauses only while the list flings.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	private SharedPreferences prefs;
	private static final int SPAN_COUNT = 3;

	private static final int REQUEST_CODE = 123;

	String currentKeyword = null;
	/** The current page number we are on when browsing the store. */
	int pageIndex = 0;

	int pageSize = 20;
	private RelativeLayout loadingLayout;
	private ImageView loadingImage;
	/**
	 * Replaced on every showLoading because a cancelled java.util.Timer cannot schedule new tasks.
	 */
	private Timer loadingTimer = new Timer();
	/**
	 * Each handler and task is built with this fragment as its argument.
	 */
	Handler refreshHandler = new StoreHandler(this);
	Handler loadHandler = new StoreResultHandler(this);
	Handler uiHandler = new StoreDataHandler(this);
	Runnable updateTask = new StoreRefreshTask(this);
	/**
	 * Taken from loadingImage in onCreateView, so that image's drawable must be a ClipDrawable or
	 * the cast fails.
	 */
	ClipDrawable loadingDrawable;
	/**
	 * Shown by the list while it has no rows; tapping it runs StoreReloadListener.
	 */
	private TextView emptyView;

	/**
	 * Has no list of its own: it reads the fragment's itemList, so a change to that list shows
	 * only after notifyDataSetChanged.
	 */
	class StoreAdapter extends BaseAdapter {
		private final Context context;
		private final LayoutInflater inflater;

		private StoreAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return itemList == null ? 0 : itemList.size();
		}

		@Override
		public Object getItem(int i) {
			return itemList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * A new row gets a fresh holder and a full render with icon; a recycled row rebinds its
		 * holder to the new item. In both cases the row's download task, if any, is then pointed
		 * at this holder.
		 */
		@Override
		public View getView(int i, View convertView, final ViewGroup viewGroup) {
			Logger.log("sizezzzz", "rankss.size():" + itemList.size());
			final AppInfo conversation = itemList.get(i);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_store_item,
						null);
				holder = new ViewHolder(conversation);
				holder.appIcon = (ImageView) convertView
						.findViewById(R.id.AppIconIV);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.appNameTV);
				holder.installCountText = (TextView) convertView
						.findViewById(R.id.installCountTV);
				holder.sizeText = (TextView) convertView
						.findViewById(R.id.sizeTV);
				holder.actionButton = (Button) convertView
						.findViewById(R.id.install_to_tv_btn);
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.loadProgressBar);
				holder.installingLayout=(LinearLayout)convertView
						.findViewById(R.id.installingProgressBarLL);
				holder.infoLayout=(LinearLayout) convertView.findViewById(R.id.appInformationLL);
				convertView.setTag(holder);
				// A full render, so the icon is requested when the row is first built.
				holder.render(false);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.bind(conversation);
			}
			// The task key is package name followed by version code, e.g. "a" and "12" give "a12";
			// the same key names the saved file, so DownloadCallback.onSuccess can find the task
			// again.
			DownloadInfo downloadInfo=downloadManager.getDownloadInfo(conversation.getPackageName()+conversation.getVersionCode());
	        if(downloadInfo!=null)
	            {
	             HttpHandler<File> downloadHandler=downloadInfo.getHandler();
	            if (downloadHandler != null){
	                RequestCallBack<File> callBack=downloadHandler.getRequestCallBack();
	                // Swaps in a fresh DownloadCallback so progress events from an existing task
	                // reach this fragment's rows.
	                if(callBack instanceof DownloadManager.ManagerCallBack)
	                {
	                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
	                    managerCallBack.setBaseCallBack(new DownloadCallback());
	                     }
	                // A weak reference, so the callback never keeps a recycled holder alive; with
	                // recycling, updates go to whichever holder last drew this task.
	                callBack.setUserTag(new WeakReference<ViewHolder>(holder));
	                }
	            }

			return convertView;
		}
	}
    /**
     * Caches one row's views and its current item; render reads item, and onActionClick reads the
     * label that render set.
     */
    public class ViewHolder {
        final FragmentStroe owner = FragmentStroe.this;
        ImageView appIcon;
        TextView nameText;
        TextView installCountText;
        TextView sizeText;
        Button actionButton;
        ProgressBar progressBar;
		private LinearLayout installingLayout;
		private LinearLayout infoLayout;
		private ImageLoadingListener imageListener = new ImageLoadingAdapter();
        AppInfo item;


        public ViewHolder(AppInfo item) {
            this.item = item;
        }



        /**
         * Install button action listener.
         */

    	public void onActionClick(View v) {
        	if(getActivity().getString(R.string.open).equals(actionButton.getText()))
        	{
				// Open runs a StoreDownloadTask for this holder on the network executor.
				NetworkUtils.getExecutor().execute(new StoreDownloadTask(this));
        	} else if(getActivity().getString(R.string.installing).equals(actionButton.getText())
        			||getActivity().getString(R.string.uninstalling).equals(actionButton.getText())){
        		// 正在安装或卸载时不响应点击
        	}else if(getActivity().getString(R.string.download).equals(actionButton.getText())||
        			getActivity().getString(R.string.update).equals(actionButton.getText())){
        		// New downloads start only when TvApplication.pausedFlag is true; otherwise the
        		// app is told through notifyDisconnected.
        		if(!TvApplication.pausedFlag){
        			TvApplication.notifyDisconnected();
        		}else{
					File dir;
					// Uses external storage when it is mounted, and otherwise the app cache
					// directory; both create the download folder on first use.
					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						dir = new File(getActivity().getCacheDir(),
								AppConfig.DOWNLOAD_DIR);
						if (!dir.exists()) {
							dir.mkdirs();
						}
					}else{
						dir = new File(Environment.getExternalStorageDirectory(),
								AppConfig.DOWNLOAD_DIR);
						if (!dir.exists()) {
							dir.mkdirs();
						}
					}
					try {
						// A new task is added only when none exists under the key, so repeated
						// clicks do not queue the same app twice.
						DownloadInfo taskExit =downloadManager.getDownloadInfo(item.getPackageName()+item.getVersionCode());
						if(taskExit==null)
						{
							// 文件名即任务的键（包名+版本号），下载完成时按文件名找回任务
							File saveFile = new File(dir,(item.getPackageName()+ item.getVersionCode())
									+ ".apk");
							// Clears any file left under the same name so the new download starts
							// from an empty file.
							if(saveFile != null && saveFile.exists()){
								saveFile.delete();
							}
							downloadManager.addNewDownload(0, "", item.getAppSuiteId(),item.getVersionCode(),item.getVersionName(),item.getSize(),
									item.getPackageName(),item.getDownUrl(),item.getIconUrl(),item.getAppName()
									,saveFile.toString(),true, false, new DownloadCallback());
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
	        		}
	    	}else {
				 // Labels other than those above act on the existing task according to its state;
				 // nothing happens when no task exists.
				 DownloadInfo task =downloadManager.getDownloadInfo(item.getPackageName()+item.getVersionCode());
				 if(task !=null){
                   switch (task.getState())
                   {
                       // Active states stop the task and redraw the rows.
                       case WAITING:
                       case STARTED:
                       case LOADING:
                           try {
                               downloadManager.stopDownload(task);// 停止下载任务
							   adapter.notifyDataSetChanged();
						   } catch (DbException e) {
                           }
						   break;
						   // A failed or cancelled task resumes with a new callback, gated on
						   // pausedFlag just as a new download is.
						   case FAILURE:
						   case CANCELLED:
                               if (!TvApplication.pausedFlag)
                               {
                                   TvApplication.notifyDisconnected();
                               }
                               else{
                                   try {
										downloadManager.resumeDownload(task,new DownloadCallback());
										adapter.notifyDataSetChanged();

									   } catch (DbException e) {
									}

							    }
							   break;
						   // A finished download is looked up again by key and installed on
						   // TvApplication.currentServiceInfo.
						   case SUCCESS:
							   if(TvApplication.pausedFlag){
								task = downloadManager
										.getDownloadInfo(item.getPackageName() +
												item.getVersionCode());
                               DeviceInfo deviceInfo = TvApplication.currentServiceInfo;
                               startInstall(deviceInfo, task);
							}else{
			        			TvApplication.notifyDisconnected();
			        		}
							   break;
					   default:
						   break;
                   }

               }
	        }
    	}

        /**
         * Rebinds a recycled holder and draws it fully, icon included.
         */
        public void bind(AppInfo item) {
            this.item = item;
            render(false);
        }

		/**
		 * onlyProgress true skips the icon request; DownloadCallback uses it on every event. It
		 * returns early once the fragment is detached from its activity.
		 */
		public void render(boolean onlyProgress) {
            if (getActivity() == null) {
                return;
            }
			nameText.setText(item.getAppName());
			// Restores the normal layout first, since a recycled holder may still show the
			// installing layout from another item.
			this.installingLayout.setVisibility(View.GONE);
			this.infoLayout.setVisibility(View.VISIBLE);
			// Counts of up to four characters show as they are; longer ones drop the last four
			// digits and add the ten-thousands suffix, e.g. "123456" shows as "12" followed by
			// "万人安装".
			if(item.getDownCount().length()<=4){
				installCountText.setText(item.getDownCount()+"人安装");}
			else{installCountText
					.setText(item.getDownCount().substring(0,
							item.getDownCount().length() - 4)
							+ "万人安装");
			}

			sizeText.setText(item.getSize());

			if (!onlyProgress) {
				imageLoader.displayImage(item.getIconUrl(), appIcon,imageOptions,imageListener);
			}

			DownloadInfo task = downloadManager.getDownloadInfo(item
                    .getPackageName() + item.getVersionCode());

			// The checks run in order: uninstalling, then an entry in itemListsByKey (open), then
			// installing, then no task (version check), then the task's own state.
			if(TvApplication.uninstallsByKey != null && TvApplication.uninstallsByKey.containsKey(item.getPackageName()+
					item.getVersionCode())){
				actionButton.setText(R.string.uninstalling);
				actionButton
						.setTextColor(getResources().getColor(
								R.color.download_start));
				actionButton
						.setBackgroundResource(R.drawable.install_btn_selector);
				progressBar.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
				installingLayout.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.GONE);
			}else if(TvApplication.itemListsByKey.containsKey(item
					.getPackageName() + item.getVersionCode())){
				actionButton.setText(R.string.open);
				actionButton
						.setTextColor(getResources().getColor(
								R.color.download_start));
				actionButton
						.setBackgroundResource(R.drawable.install_btn_selector);
				progressBar.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
			}else if (TvApplication.installsByKey != null && TvApplication.installsByKey.containsKey(item
					.getPackageName() + item.getVersionCode())) {
				actionButton.setText(R.string.installing);
				actionButton
						.setTextColor(getResources().getColor(
								R.color.download_start));
				actionButton
						.setBackgroundResource(R.drawable.install_btn_selector);
				progressBar.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
				installingLayout.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.GONE);
			}else if (task == null) {
				try {
					if(TvApplication.itemByKey.containsKey(item.getPackageName()) &&
							Integer.parseInt(item.getVersionCode()) > Integer.parseInt(TvApplication.itemByKey.get(item.getPackageName()).getVersionCode())) {
						actionButton.setText(R.string.update);
						actionButton
								.setTextColor(getResources().getColor(
										R.color.download_start));
						actionButton
								.setBackgroundResource(R.drawable.install_btn_selector);
						progressBar.setVisibility(View.GONE);
						actionButton.setVisibility(View.VISIBLE);
					}else
					if(TvApplication.itemByKey.containsKey(item.getPackageName()) &&
							Integer.parseInt(item.getVersionCode()) <= Integer.parseInt(TvApplication.itemByKey.get(item.getPackageName()).getVersionCode())){
						actionButton.setText(R.string.open);
						actionButton
								.setTextColor(getResources().getColor(
										R.color.download_start));
						actionButton
								.setBackgroundResource(R.drawable.install_btn_selector);
						progressBar.setVisibility(View.GONE);
						actionButton.setVisibility(View.VISIBLE);
					}else {
						actionButton.setText(R.string.download);
						actionButton
								.setTextColor(getResources().getColor(
										R.color.download_start));
						actionButton
								.setBackgroundResource(R.drawable.install_btn_selector);
						progressBar.setVisibility(View.GONE);
						actionButton.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					actionButton.setText(R.string.download);
					actionButton
							.setTextColor(getResources().getColor(
									R.color.download_start));
					actionButton
							.setBackgroundResource(R.drawable.install_btn_selector);
					progressBar.setVisibility(View.GONE);
					actionButton.setVisibility(View.VISIBLE);
				}
            } else {
                // Percent done in long arithmetic, e.g. 512 of 2048 bytes gives 25; a zero or
                // unknown length shows 0 and avoids dividing by zero.
                if (task.getFileLength() > 0) {
                    progressBar.setProgress((int) (task.getProgress() * 100 / task
                            .getFileLength()));
                } else {
                    progressBar.setProgress(0);
                }
                File file = new File(task.getFileSavePath());
                HttpHandler.State state = task.getState();
                // State labels are used only while the file exists or the task is still pending;
                // otherwise the task is dropped below.
                if((file != null && file.exists()) || (state == HttpHandler.State.WAITING
                        || state == HttpHandler.State.STARTED)) {
                    switch (state) {
                         // While queued, starting or loading, the button is hidden and the
                         // progress bar shown; its stop label only shows once the button is
                         // visible again.
                         case WAITING:
                            actionButton.setText(getActivity().getString(R.string.stop));
                            actionButton
                                    .setTextColor(getResources().getColor(
                                            R.color.download_stop));
                            actionButton
                                    .setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            break;
                        case STARTED:
                            actionButton.setText(getActivity().getString(R.string.stop));
                            actionButton
                                    .setTextColor(getResources().getColor(
                                            R.color.download_stop));
                            actionButton
                                    .setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            break;
                        case LOADING:
                            actionButton.setText(getActivity().getString(R.string.stop));
                            actionButton
                                    .setTextColor(getResources().getColor(
                                            R.color.download_stop));
                            actionButton
                                    .setBackgroundResource(R.drawable.install_btn_gray_selector);
                            progressBar.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            break;
                        // Cancelled and failed tasks both offer resume, which onActionClick
                        // handles in one case.
                        case CANCELLED:
                            actionButton.setText(getActivity().getString(R.string.resume));
                            actionButton
                                    .setTextColor(getResources().getColor(
                                            R.color.download_start));
                            actionButton
                                    .setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            break;
                        case FAILURE:
                            actionButton.setText(getActivity().getString(R.string.resume));
                            actionButton
                                    .setTextColor(getResources().getColor(
                                            R.color.download_start));
                            actionButton
                                    .setBackgroundResource(R.drawable.install_btn_selector);
                            progressBar.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            break;
                        // A complete download offers install, which onActionClick maps to
                        // startInstall.
                        case SUCCESS:
                            actionButton
                                    .setBackgroundResource(R.drawable.install_btn_selector);
                            actionButton.setText(R.string.install);
                            actionButton
                                    .setTextColor(getResources().getColor(
                                            R.color.download_start));
                            progressBar.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                } else {
					// Same version check as the no-task case, used when the task's file is gone.
					try {
						if(TvApplication.itemByKey.containsKey(item.getPackageName()) &&
								  Integer.parseInt(item.getVersionCode()) > Integer.parseInt(TvApplication.itemByKey.get(item.getPackageName()).getVersionCode())) {
							actionButton.setText(R.string.update);
							actionButton
									.setTextColor(getResources().getColor(
											R.color.download_start));
							actionButton
									.setBackgroundResource(R.drawable.install_btn_selector);
							progressBar.setVisibility(View.GONE);
							actionButton.setVisibility(View.VISIBLE);
						}else
						if(TvApplication.itemByKey.containsKey(item.getPackageName()) &&
							  Integer.parseInt(item.getVersionCode()) <= Integer.parseInt(TvApplication.itemByKey.get(item.getPackageName()).getVersionCode())){
							actionButton.setText(R.string.open);
							actionButton
									.setTextColor(getResources().getColor(
											R.color.download_start));
							actionButton
									.setBackgroundResource(R.drawable.install_btn_selector);
							progressBar.setVisibility(View.GONE);
							actionButton.setVisibility(View.VISIBLE);
						}else {
							actionButton.setText(R.string.download);
							actionButton
									.setTextColor(getResources().getColor(
											R.color.download_start));
							actionButton
									.setBackgroundResource(R.drawable.install_btn_selector);
							progressBar.setVisibility(View.GONE);
							actionButton.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						actionButton.setText(R.string.download);
						actionButton
								.setTextColor(getResources().getColor(
										R.color.download_start));
						actionButton
								.setBackgroundResource(R.drawable.install_btn_selector);
						progressBar.setVisibility(View.GONE);
						actionButton.setVisibility(View.VISIBLE);
					}
					// Removing the task makes the next render take the no-task branch;
					// notifyDataSetChanged asks for that redraw.
					try {
                        downloadManager.removeDownload(task);
						adapter.notifyDataSetChanged();
					} catch (DbException e) {
                    }

                }

            }
            // Listeners are set again on each render, so they always refer to this holder.
            actionButton.setOnClickListener(new DownloadClickListener(this));
            progressBar.setOnClickListener(new FallbackDownloadClickListener(this));
        }
	}
	/**
	 * Leaves load completion with no extra action.
	 */
	private static class ImageLoadingAdapter extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String s, View v, Bitmap b) {
			
		}
	}
	/**
	 * Given to ApkInstallThread by startInstall; on success or failure it removes the task's key
	 * from installsByKey so the row no longer shows installing.
	 */
	class DownloadTaskListener implements UninstallCallback{
        private DownloadInfo app;

        public DownloadTaskListener(DownloadInfo app){
			this.app = app;
		}
		@Override
		public void onStart2() {

		}

		@Override
		public void onSuccess2(DeviceInfo devInfo) {
			if(TvApplication.installsByKey != null ){
                if(TvApplication.installsByKey.containsKey(app.getPkgName()+app.getVersionCode())){
                    TvApplication.installsByKey.remove(app.getPkgName()+app.getVersionCode());
                }
            }

		}

		@Override
		public void onFailure2() {
            if(TvApplication.installsByKey != null ){
                if(TvApplication.installsByKey.containsKey(app.getPkgName()+app.getVersionCode())){
                    TvApplication.installsByKey.remove(app.getPkgName()+app.getVersionCode());
                }
            }
			// Failure also sends message 8 to uiHandler, only while the fragment is visible.
			if(!isHidden())
				uiHandler.sendEmptyMessage(8);

		}
	}
	/**
	 * Same pattern for uninstalls: clears the key from uninstallsByKey on either outcome and sends
	 * message 11 on failure while visible.
	 */
	class AppDetailListener implements UninstallCallback{
		private AppInfo2 appDetail;

		public AppDetailListener(AppInfo2 appDetail){
			this.appDetail = appDetail;
		}
		@Override
		public void onStart2() {

		}

		@Override
		public void onSuccess2(DeviceInfo devInfo) {
            if(TvApplication.uninstallsByKey != null ){
                if(TvApplication.uninstallsByKey.containsKey(appDetail.getPackageName()+appDetail.getVersionCode())){
					TvApplication.uninstallsByKey.remove(appDetail.getPackageName()+appDetail.getVersionCode());
                }
            }

		}

		@Override
		public void onFailure2() {
            if(TvApplication.uninstallsByKey != null ){
                if(TvApplication.uninstallsByKey.containsKey(appDetail.getPackageName()+appDetail.getVersionCode())){
					TvApplication.uninstallsByKey.remove(appDetail.getPackageName()+appDetail.getVersionCode());
                }
            }
			if(!isHidden()) {
				uiHandler.sendEmptyMessage(11);
			}
		}
	}

	 /**
	  * Every download event redraws the tagged row in progress-only mode; onSuccess also starts
	  * the install.
	  */
	 private class DownloadCallback extends RequestCallBack<File> {
	        private void notifyViewHolder() {
	            try {
	                // userTag is null until getView sets it, and the holder may already be
	                // collected; any exception here, such as a bad cast, is dropped.
	                if (!FragmentStroe.this.isHidden() && userTag != null) {
	                    WeakReference<ViewHolder> tag = (WeakReference<ViewHolder>) userTag;
	                    ViewHolder holder = tag.get();
	                    if (holder != null) {
	                        holder.render(true);
	                    }
	                }
	            } catch (Exception ex) {
	            }
	        }

	        @Override
	        public void onStart() {
	            notifyViewHolder();
	        	Logger.log("myload", "onStart");
	        }

	        @Override
	        public void onLoading(long total, long current, boolean isUploading) {
	            notifyViewHolder();
	        	Logger.log("myload", "onLoading");
	        }

	        @Override
	        public void onSuccess(ResponseInfo<File> fileResponseInfo) {
	            notifyViewHolder();
				if(TvApplication.pausedFlag ){
					// Gets the task key back from the file name by cutting ".apk", e.g. "a12.apk"
					// gives "a12". The install runs only when pausedFlag is true and a device is
					// recorded.
					DownloadInfo task =downloadManager.getDownloadInfo(fileResponseInfo.result.getName().substring(0,fileResponseInfo.result.getName().lastIndexOf(".apk")));
					DeviceInfo deviceInfo = TvApplication.currentServiceInfo;
					if(task != null && deviceInfo != null){
						startInstall(deviceInfo, task);
					}
				}
	        	Logger.log("myload", "onSuccess");
	        }

	        @Override
	        public void onFailure(HttpException e, String s) {
	            notifyViewHolder();
	        	Logger.log("myload", "onFailure"+s);
	        }

	        @Override
	        public void onCancelled() {
	            notifyViewHolder();
	        	Logger.log("myload", "onCancelled");
	        }
    }

	/**
	 * The first load creates and attaches the adapter; later loads only notify it. Both paths then
	 * stop the list indicators, which also stamps the header time, and hide the loading view.
	 */
	public void onDataLoaded() {
		if (adapter == null) {
			adapter = new StoreAdapter(getActivity());
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		stopListRefresh();
		hideLoading();
	}

	@Override
	protected void handleClick(View v) {
	}

	@Override
	protected boolean handleTouch(View v, MotionEvent event) {
		return false;
	}

    /**
     * Clears the shared install and uninstall maps so no row shows a stale in-progress label.
     * downloadManager and prefs are set before any row is drawn or the header time is read, since
     * both are dereferenced there. It ends by showing the loading view and loading from the first
     * page.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (TvApplication.uninstallsByKey != null) {
			TvApplication.uninstallsByKey.clear();
		}
		if (TvApplication.installsByKey != null) {
			TvApplication.installsByKey.clear();
		}
		this.downloadManager = DownloadService
				.getDownloadManager(getActivity().getApplicationContext());
		  prefs = this.getActivity().getSharedPreferences("SETTING_PREFERENCE",
                  Context.MODE_PRIVATE);
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_store, null);
		listView = (XListView) rootView.findViewById(R.id.storeLV);
		emptyView = (TextView) rootView.findViewById(R.id.textview_empty);
		emptyView.setOnClickListener(new StoreReloadListener(
				this));
		listView.setEmptyView(emptyView);
		listView.setOnScrollListener(new PauseOnScrollListener(
				imageLoader, pauseOnScroll, pauseOnFling));
		listView.setPullRefreshEnabled(true);
		listView.setPullLoadEnabled(true);
		listView.setAutoLoadEnabled(true);
		listView.setListener(this);
		listView.setHeaderTime(getFreshTime());
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.appicon_default)
				.showImageForEmptyUri(R.drawable.appicon_default)
				.showImageOnFail(R.drawable.appicon_default).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativelayout_loading);
		loadingImage = (ImageView) rootView
				.findViewById(R.id.imageview_img_2);
		loadingDrawable = (ClipDrawable) loadingImage.getDrawable();
		pageIndex = 0;

		showLoading();
		loadStoreData();
		return rootView;
	}

	/**
	 * Reloads from the first page when shown with no rows; the install and uninstall maps are
	 * cleared whether the fragment is shown or hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && 
				(itemList == null || itemList.size() <= 0)) {
			pageIndex = 0;
			showLoading();
			loadStoreData();
		}
        if (TvApplication.uninstallsByKey != null) {
            TvApplication.uninstallsByKey.clear();
        }
        if (TvApplication.installsByKey != null) {
            TvApplication.installsByKey.clear();
        }
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Clears the same maps, redraws existing rows, and starts the analytics page that onPause
	 * ends.
	 */
	@Override
	public void onResume() {
		super.onResume();
        if (TvApplication.uninstallsByKey != null) {
            TvApplication.uninstallsByKey.clear();
        }
        if (TvApplication.installsByKey != null) {
            TvApplication.installsByKey.clear();
        }
        if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		MobclickAgent.onPageStart("Store");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Store");
	}


	@Override
	public void onDestroy() {
        super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Load store data.
	 */
	final void loadStoreData() {
		// Runs StoreRankListLoader on the network executor; onRefresh and onLoadMore use it when
		// appList is empty.
		NetworkUtils.getExecutor().execute(
				new StoreRankListLoader(this));
	}

	/**
	 * Runs StoreRankLoader on the network executor, used once appList has entries.
	 */
	final void loadMoreData() {
		NetworkUtils.getExecutor().execute(
				new StoreRankLoader(this));
	}

    /**
     * Decides between loaders: when non-empty, refresh and load-more use loadMoreData, otherwise
     * the full load.
     */
    List<RankCategory> appList;

	/**
	 * Stores the current time, formatted as in "yyyy-MM-dd HH:mm:ss", under FRESH_TIME with a
	 * synchronous commit, and returns it for the list header.
	 */
	final String saveFreshTime() {
		Timestamp time = new Timestamp(Calendar.getInstance()
				.getTimeInMillis());
		String fresh_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(time);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("FRESH_TIME", fresh_time);
		editor.commit();
		return fresh_time;
	}

	/**
	 * On first use nothing is stored yet, so it saves and returns the current time.
	 */
	private String getFreshTime() {
		if (prefs.getString("FRESH_TIME", "").equals("")) {
			return saveFreshTime();
		} else {
			return prefs.getString("FRESH_TIME", "");
		}
	}

	/**
	 * Resets to the first page before loading; only the full-load path shows the loading view.
	 */
	@Override
	public void onRefresh() {

		pageIndex = 0;
		if (appList != null && appList.size() > 0) {
			loadMoreData();
		} else {
            showLoading();
			loadStoreData();
		}
	}

	/**
	 * Unlike onRefresh, keeps pageIndex when appList has entries, so the next page follows the
	 * current one.
	 */
	@Override
	public void onLoadMore() {
		if (appList != null && appList.size() > 0) {
			loadMoreData();

		} else {
			pageIndex = 0;
            showLoading();
			loadStoreData();
		}
	}
	/*
	 * Stop the list refresh indicator.
	 */
	final void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setHeaderTime(saveFreshTime());
	}
	
	/**
	 * Does nothing until itemList exists; otherwise it creates or notifies the adapter, as
	 * onDataLoaded does, but leaves the indicators alone.
	 */
	public void refresh() {
		 if (itemList != null) {
			 if (adapter == null) {
				 adapter = new StoreAdapter(getActivity());
				 listView.setAdapter(adapter);
			 } else {
				 adapter.notifyDataSetChanged();
			 }
		}
	}
	/**
	 * Cancels any earlier timer and starts a new one running StoreTimerTask at once and then every
	 * 100 ms.
	 */
	final void showLoading(){
		loadingLayout.setVisibility(View.VISIBLE);
			if(loadingTimer != null) {
				loadingTimer.cancel();
			}
			loadingTimer =  new Timer();
			loadingTimer.schedule(
					new StoreTimerTask(this), 0, 100);
	}
	/**
	 * Cancels the timer but keeps the cancelled instance; the next showLoading replaces it.
	 */
	final void hideLoading(){
		loadingLayout.setVisibility(View.GONE);
			if(loadingTimer != null) {
				loadingTimer.cancel();
			}
	}

	@Override
	public void onHide() {
		super.onHide();
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	/* 下载完成后把apk安装到设备 */
	private synchronized void startInstall(final DeviceInfo deviceInfo,final DownloadInfo appInfo){
		// Synchronized, so two callers, such as a click and a download callback, cannot interleave
		// the map check and insert. It starts the adb server, runs the install thread on the
		// executor, records the thread under the key if absent, and sends message 7 while the
		// fragment is visible.
		final AdbClient adb = new AdbClient();
				adb.startServer();
				ApkInstallThread installThread =new ApkInstallThread(appInfo,new DownloadTaskListener(appInfo));
		         NetworkUtils.getExecutor().execute(
		                 installThread);
				if (TvApplication.installsByKey != null
						&& !TvApplication.installsByKey
								.containsKey(appInfo.getPkgName()+appInfo.getVersionCode())) {
					TvApplication.installsByKey.put(appInfo.getPkgName()+appInfo.getVersionCode(),
							installThread);
				}
				if(!FragmentStroe.this.isHidden())
					uiHandler.sendEmptyMessage(7);
	}
}
