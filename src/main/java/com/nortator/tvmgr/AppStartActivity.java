package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.utils.TvUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Splash screen shown at launch. After SPLASH_DELAY_MS it hands off to either the guide or the
 * main screen, and it finishes itself in both cases.
 */
public class AppStartActivity extends Activity {
	private static final int SPLASH_DELAY_MS = 2000;
	private View startLayout = null;
    private Context context;
    private ImageView splashImage = null;
    private Bitmap splashBitmap = null;
    
    private boolean isFirstLaunch;
	private int launchCount;
	private int guideLimit;
	private SettingUtils settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_start);
	    context = (Context) this;
	    
	    splashImage = (ImageView) findViewById(R.id.imageview_start);
	    // The splash bitmap is decoded once from the raw resource. onDestroy detaches it from the
	    // ImageView before recycling it.
	    if (splashBitmap == null)
	        splashBitmap = TvUtils.decodeRaw(this, R.drawable.splash_screen);
	    splashImage.setImageBitmap(splashBitmap);

	    settings = new SettingUtils(context);
	    isFirstLaunch = settings.isFirstStart();
	    // launchCount is the stored code and guideLimit is the app's code. jumpToNextScreen
	    // compares the two to decide whether the guide is shown.
	    launchCount = settings.getVersionCode();
	    guideLimit  = settings.getAppVersionCode();
	    
	    MobclickAgent.updateOnlineConfig(this);
	    MobclickAgent.setDebugMode(true);
		
	    startSplashAnimation();
	}
	
	public String getDeviceInfo(Context paramContext)
	{
		try
		{
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) paramContext.getSystemService("phone");
			
			String device_id = tm.getDeviceId();
			
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) paramContext.getSystemService("wifi");
			
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			
			if( TextUtils.isEmpty(device_id) )
			{
				device_id = mac;
			}
			
			if( TextUtils.isEmpty(device_id) )
			{
				device_id = android.provider.Settings.Secure.getString(paramContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}
			
			json.put("device_id", device_id); 
			
			return json.toString();      
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private void startSplashAnimation() {
	    startLayout = findViewById(R.id.layout_appstart);
	    Animation splash = AnimationUtils.loadAnimation(context, R.anim.splash);
	    startLayout.startAnimation(splash);

	    // Handler() binds to the looper of the calling thread, which is the UI thread here, so the
	    // task runs there about 2000 ms later.
	    new Handler().postDelayed(new SplashDelayTask(this), SPLASH_DELAY_MS);
	}

	final void jumpToNextScreen() {
		// The guide opens on first launch or when the stored code is below guideLimit. Example:
		// stored 3, limit 4 shows the guide and stores 4. The next launch then tests 4 < 4, which
		// is false, and goes to MainActivity.
		if (isFirstLaunch || launchCount < guideLimit) { // 首次启动，跳转到引导页
			settings.setVersionCode(guideLimit);
			Intent intent = new Intent(AppStartActivity.this, GuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			// 跳转到主页面
			Intent intent = new Intent(AppStartActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        TvApplication.appContext = this;
        
    	MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "SplashScreen" );
		MobclickAgent.onPause(this);
	}

    @Override
	protected void onDestroy() {
        super.onDestroy();
        // The ImageView is cleared first so it never draws the bitmap after recycle().
        splashImage.setImageBitmap(null);
        if (splashBitmap != null)
        	splashBitmap.recycle();
        System.gc();
    }
}
