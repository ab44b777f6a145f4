package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.nortator.tvmgr.net.LifecycleCallback;
import com.nortator.tvmgr.utils.ActivityStackManager;

/**
 * Template base: onCreate runs a fixed sequence of abstract hooks. Subclasses fill in the hooks
 * instead of overriding onCreate.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener,
        LifecycleCallback {
    protected BaseActivity currentActivity;
    /**
     * This is static and shared by every subclass instance. It is refreshed in onCreate and
     * onResume, so it holds the metrics from the most recently created or resumed activity.
     */
    public static DisplayMetrics displayMetrics;
    // 1 create, 2 start, 3 restart, 4 resume, 5 pause, 6 stop, 7 destroy
    public int lifecycleState;
    public boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        currentActivity = this;
        lifecycleState  = 1;
        
        // Each activity is registered here on creation and removed through finishActivity in
        // onDestroy.
        ActivityStackManager.getInstance().pushActivity(this);

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content is set, so it comes ahead of initViews.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
        }
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        // Hook order matters: views exist before data is set up, listeners are bound after both,
        // and content loads last.
        initWindowDefaults();
        initViews();
        checkMode();
        initData();
        bindListeners();
        loadContent();
    }
    
    protected abstract void initViews();
    protected abstract void onItemClicked(View view);
    
    protected abstract int getMode();
    protected abstract void initData();
    protected abstract void bindListeners();
    protected abstract void loadContent();
    
    private void initWindowDefaults() {
        
    }
    
    private void checkMode() {
        int mode = getMode();
        if (mode == 1)
        {
        }
    }
    
    private boolean consumeClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // consumeClick returns false for every id, so every click reaches onItemClicked.
        if (!consumeClick(v)) {
            onItemClicked(v);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleState = 2;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleState = 3;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityStackManager.getInstance().bringToFront(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        lifecycleState = 4;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

        lifecycleState = 5;
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleState = 6;
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isActive stays true for the whole life of the instance and becomes false only here.
        isActive = false;
        lifecycleState = 7;
        ActivityStackManager.getInstance().finishActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
