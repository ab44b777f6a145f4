package com.nortator.tvmgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.tvmgr.adapter.GalleryAdapter;
import com.nortator.tvmgr.net2.CommandSender;
import com.nortator.tvmgr.net2.ConnectParam;
import com.nortator.tvmgr.net2.UploadTask;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen picture viewer with a thumbnail strip, zoom, rotation and projection to the TV. It
 * reads the "pathes" and "index" extras and returns result code 300.
 */
public class ImageSwitcherActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context;
	
	private static final int DEFAULT_INDEX = 0;
	private ArrayList<String> picturePaths;
	private int currentIndex;
	private PhotoPagerAdapter photoAdapter;
	private ViewPager bigViewPager;
	private GestureDetector gestureDetector;
	private TextView nameText;
	private TextView numberText;
	TextView projectionMessageText;
	private String pageFormat;

	private ImageView backButton;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	private ImageView rotateButton;
	private ImageView projectionButton;
	
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private float minScale = 1.0f;
	private float maxScale = 3.0f;
	private float scaleStep = 0.5f;
	float currentScale = 1.0f;
	private boolean isZoomEnabled = false;
	private boolean isRotationEnabled = false;
	/**
	 * This is static, so the count is shared by all instances and outlives this activity. It is
	 * reset to 0 only when projection is started. The angle is 90 * (count % 4): a count of 5
	 * gives 90 degrees.
	 */
	public static float rotationCount = 0;
	private boolean isSwitchPending = false;
	
	// 0: not projecting, 1: projecting to the TV
	int projectionState = 0;
	
	RecyclerView thumbnailList;
	GalleryAdapter thumbnailAdapter;
	
	private UploadTask sendTask = null;
	/**
	 * -1 means nothing has been sent yet. projectCurrentPicture skips the upload when the current
	 * page equals this. The value is also returned to the caller as "index".
	 */
	private int lastSentIndex = -1;
	Handler handler = new Handler();
	Runnable pendingTask = null;

	private Handler uiHandler = new ImageSwitcherHandler(this); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_picture_switch);
		initViews();
		setupViewPager();
	}
	
	private void setupRecyclerView() {
		thumbnailList = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		
		thumbnailList.setLayoutManager(layoutManager);
		thumbnailAdapter = new GalleryAdapter(picturePaths, bigViewPager);
		thumbnailList.setAdapter(thumbnailAdapter);
	}
	
	private void setupViewPager() {
        bigViewPager.setOnPageChangeListener(new ImageSwitcherPageListener(this));
	}

	private void initViews() {
		context = this;
		
		backButton = (ImageView) findViewById(R.id.imageview_picture_back);
		
		nameText = (TextView) findViewById(R.id.textview_picture_name);
		numberText = (TextView) findViewById(R.id.textview_number);
		bigViewPager = (ViewPager) findViewById(R.id.viewpager_big);
		zoomInButton = (ImageView) findViewById(R.id.imageview_zoom_in);
		zoomOutButton = (ImageView) findViewById(R.id.imageview_zoom_out);
		rotateButton = (ImageView) findViewById(R.id.imageview_rotation);

		projectionButton = (ImageView) findViewById(R.id.imageview_projection);
		projectionMessageText = (TextView) findViewById(R.id.textview_projection_message);
		
		displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.pictures_default)
        .showImageForEmptyUri(R.drawable.pictures_default)
        .showImageOnFail(R.drawable.pictures_default)
        .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build();

		// Pages are shown in reverse list order: page i displays picturePaths[size - 1 - i].
		// Example: with 5 paths, page 0 shows element 4.
		picturePaths = getIntent().getStringArrayListExtra("pathes");
		currentIndex = getIntent().getIntExtra("index", DEFAULT_INDEX);

		photoAdapter = new PhotoPagerAdapter();
		bigViewPager.setAdapter(photoAdapter);

		pageFormat = getString(R.string.local_projection_picture_current_and_total);
		// This must run after picturePaths and bigViewPager are assigned, because the gallery
		// adapter takes both. It must also run before thumbnailAdapter is used below.
		setupRecyclerView();
		showPictureName(currentIndex);
		showPageNumber(currentIndex);
		bigViewPager.setCurrentItem(currentIndex);
		thumbnailAdapter.setSelectedPosition(currentIndex);
		thumbnailList.scrollToPosition(currentIndex);
		
		backButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
		projectionButton.setOnClickListener(this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        TvApplication.appContext = this;
        
    	MobclickAgent.onPageStart( "ImageSwitcherActivity" );
        MobclickAgent.onResume(this);
        
        // The wake lock is taken on resume and released on pause only while the keep-screen-light
        // setting is on.
        if( SettingUtils.getInstance( context ).isKeepScreenlight() ) {
        	SettingUtils.getInstance( context ).acquireWakeLock();
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "ImageSwitcherActivity" );
		MobclickAgent.onPause(this);
		
		if( SettingUtils.getInstance( context ).isKeepScreenlight() ) {
			SettingUtils.getInstance( context ).releaseWakeLock();
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	final void showPictureName(int pageIndex) {
		if (pageIndex < picturePaths.size()) {
			// An index past the end of the list leaves the previous name on screen.
			String filePath = picturePaths.get(picturePaths.size() - 1 - pageIndex);
			File file = new File(filePath);
			nameText.setText(file.getName());
		}
	}

	final void showPageNumber(int pageIndex) {
		// The format gets a 1-based page number and the total. Example: index 2 of 5 pictures
		// gives 3 and 5. It also stores currentIndex, which projectCurrentPicture reads.
		String pageNumber = String.format(pageFormat, pageIndex + 1, picturePaths.size());
		numberText.setText(pageNumber);
		currentIndex = pageIndex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		PhotoView view = photoAdapter.getCurrentView();
		switch (v.getId()) {
		case R.id.imageview_zoom_in:
			MobclickAgent.onEvent(context, "PictureZoomIn");
			// A step that would pass the maximum clamps the scale to 3.0 and shows the toast
			// instead.
			if(currentScale + scaleStep <= maxScale) {
				currentScale += scaleStep;
				view.setScale(currentScale);
			} else {
				currentScale = maxScale;
				view.setScale(currentScale);
				Toast.makeText(this, "已放大至最大", Toast.LENGTH_SHORT).show();
			}

			// Zoom, rotate and matrix commands are sent only while projectionState is 1.
			if (projectionState == 1) {
				sendProjectionCommand(2002, null);
			}
			break;

		case R.id.imageview_zoom_out:
			MobclickAgent.onEvent(context, "PictureZoomOut");
			// Same as zoom in: a step that would go below the minimum clamps the scale to 1.0
			// and shows the toast instead.
			if(currentScale - scaleStep >= minScale) {
				currentScale -= scaleStep;
				view.setScale(currentScale);
			} else {
				currentScale = minScale;
				view.setScale(currentScale);
				Toast.makeText(this, "已缩小至最小", Toast.LENGTH_SHORT).show();
			}

			if (projectionState == 1) {
				sendProjectionCommand(2001, null);
			}
			break;
			
		case R.id.imageview_rotation: {
			MobclickAgent.onEvent(context, "PictureRotation");
			rotationCount += 1;
			view.setRotation(90 * (rotationCount % 4));
			
			if (projectionState == 1) {
				sendProjectionCommand(2003, null);
			}
		}
			break;
			
		case R.id.imageview_projection:
			if (NetworkUtils.isNetworkAvailable(context)) {
				if (projectionState == 0) {
					// projectionState becomes 1 only when TvApplication.pausedFlag is set. The
					// view is reset and an upload is attempted either way.
					if (TvApplication.pausedFlag) {
						projectionState = 1;
						projectionButton.setImageResource(R.drawable.picture_projection_selected);
					}
					
					// The assignments also reset the static rotationCount and the zoom, so later
					// rotations and zooms start from 0 degrees and the smallest scale.
					view.setRotation(rotationCount = 0);
					view.setScale(currentScale = minScale);
					
					projectCurrentPicture();
				}
				else if (projectionState == 1) {
					projectionState = 0;
					projectionButton.setImageResource(R.drawable.picture_projection_default);
				}
			} else {
				NetworkUtils.showToast(context, R.string.network_failure);
				projectionButton.setImageResource(R.drawable.picture_projection_default);
			}
			
			break;
			
		case R.id.imageview_picture_back:
			finishWithIndex();
			break;

		default:
			break;
		}		
	}
	
	/**
	 * Uploads run only while TvApplication.pausedFlag is set; otherwise the disconnect notice is
	 * shown.
	 */
	final void projectCurrentPicture() {
		if (TvApplication.pausedFlag) {
			// This skips re-sending the picture that was just sent, and any index beyond the list.
			if (currentIndex == lastSentIndex || currentIndex >= picturePaths.size())
				return;
			
			String imagePath = picturePaths.get(picturePaths.size() - 1 - currentIndex);
			File imageFile = new File(imagePath);
			ConnectParam connectParam = new ConnectParam(imageFile.getName(), imagePath);
			
			// One UploadTask is kept for the activity. Later pictures are queued on it instead of
			// creating a new task.
			if (sendTask == null) {
				sendTask = new UploadTask(connectParam);
			}
			else
				sendTask.enqueue(connectParam);
			
			// lastSentIndex is set before the thread starts, so a second tap on the same page is
			// skipped even while the upload is still running.
			lastSentIndex = currentIndex;
			// only start a new upload thread when no upload is running
			if (sendTask.uploadState == 0)
				new Thread(sendTask).start();
		}
		else
			TvApplication.notifyDisconnected();
	}
	
	/**
	 * Each command runs on a new thread because network I/O on the UI thread throws
	 * NetworkOnMainThreadException.
	 */
	private void sendProjectionCommand(int commandId, String commandValue) {
		if (TvApplication.pausedFlag)
			new Thread(new CommandSender(commandId, commandValue)).start();
		else
			TvApplication.notifyDisconnected();
	}	
	
	/**
	 * Pager over the same reversed path list. currentView is the page set by setPrimaryItem, and
	 * it is the view the toolbar buttons act on.
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		private PhotoView currentView;
		private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
			private Matrix matrix = new Matrix();
			
			@Override
			public void onMatrixChanged(RectF rect) {		
				matrix.mapRect(rect);
				if (projectionState == 1)
					sendProjectionCommand(2004, matrix.toString());
			}
		}
		
		
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	Object object = createPhotoView(container, position);
        	return object;
        }
        
        @Override
        public int getCount() {
            // A missing "pathes" extra yields an empty pager rather than an exception here.
            return picturePaths == null ? 0 : picturePaths.size();
        }
        
        public View createPhotoView(ViewGroup container, int position) {
        	PhotoView view = new PhotoView(container.getContext());
        	view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	
        	String imagePath = "file://"
					+ picturePaths.get(picturePaths.size() - 1 - position);
            imageLoader.displayImage(imagePath, view, displayOptions);

        	container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			BitmapDrawable bd = (BitmapDrawable) ((PhotoView) object).getDrawable();
			if (bd.getBitmap().isRecycled())
				bd.getBitmap().recycle();
			
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == (View) object;
		}
		
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
            currentView = (PhotoView) object;
        }
		
		public PhotoView getCurrentView() {
			return currentView;
		}
		
		private final class PhotoTouchListener implements View.OnTouchListener {
			// These matrices will be used to scale points of the image
			private Matrix matrix = new Matrix();
			private Matrix savedMatrix = new Matrix();
			
			// The 3 states (events) which the user is trying to perform
			private static final int MODE_NONE = 0;
			private static final int MODE_DRAG = 1;
			private static final int MODE_ZOOM = 2;
			private int touchMode = MODE_NONE;

			// these PointF objects are used to record the point(s) the user is touching
			private PointF startPoint = new PointF();
			private PointF midPoint = new PointF();
			private float startDistance = 1f;
			private float baseScale = 1.0f;
			private float scaleRatio; 
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					matrix.set(currentView.getImageMatrix());
					savedMatrix.set(matrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = MODE_DRAG;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startDistance = spacing(event);
					if (startDistance > 10f) {
						savedMatrix.set(matrix);
						midPoint = calcMidPoint(event);
						touchMode = MODE_ZOOM;
					}
					break;
				case MotionEvent.ACTION_UP:
					touchMode = MODE_NONE;
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_CANCEL:
					if (touchMode == MODE_DRAG) {
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y); 
					} else if (touchMode == MODE_ZOOM) {
						float dist = spacing(event);
						float deltaDistance = dist;
						if (deltaDistance > 10f) {
							matrix.set(savedMatrix);
							scaleRatio = dist / startDistance;

							if (currentScale < baseScale * 3.0f && currentScale > baseScale) {
								currentScale *= scaleRatio;
								if (currentScale > (baseScale * 3.0f)) {
									currentScale = baseScale * 3.0f;
									Toast.makeText(context, "已放大至最大", Toast.LENGTH_SHORT).show();
								} else if(currentScale < baseScale) {
									currentScale = baseScale;
									Toast.makeText(context, "已缩小至最小", Toast.LENGTH_SHORT).show();
								}
							}
							matrix.postScale(scaleRatio, scaleRatio, midPoint.x, midPoint.y);
						}
					}
					break;
				}

				if (matrix != null) {
					currentView.setImageMatrix(matrix);
					if (projectionState == 1)
						sendProjectionCommand(2004, matrix.toString());
				}
				
				return true;
			}
			
			private float spacing(MotionEvent event) {
				float x = 0;
				float y = 0;
				try {
					x = event.getX(0) - event.getX(1);
					y = event.getY(0) - event.getY(1);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				return (float) Math.sqrt(x * x + y * y);
			}

			private PointF calcMidPoint(MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				return new PointF(x / 2, y / 2);
			}
		}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: 
                finishWithIndex();
                break;
		default:
			break;
		}

		// The result is set before super handles BACK, so the caller still receives it.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns result code 300 with "index" set to the last projected page, or -1 if none was sent.
	 */
	private void finishWithIndex() {
		Intent intent = new Intent();  
        intent.putExtra("index", lastSentIndex);
        setResult(300, intent);
        this.finish();
	}
}
