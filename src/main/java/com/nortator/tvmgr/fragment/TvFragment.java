/*
 * Base class for the manager's tab fragments. The fragment itself is the click and touch listener
 * for its views, and each event is passed to the subclass's handleClick or handleTouch. alive
 * turns false in onDestroy, so work that finishes later can check whether the fragment is gone.
 * onShow and onHide do nothing unless a subclass overrides them.
 */
package com.nortator.tvmgr.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

public abstract class TvFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Default of 150, changed only through setThreshold.
     */
    protected int threshold = 150;
    protected abstract void handleClick(View v);

    protected abstract boolean handleTouch(View v, MotionEvent event);

    /**
     * Brings the fragment's content up to date, as MainActivity asks when its tab is selected.
     */
    public abstract void refresh();

    protected View rootView;

    public interface BitmapCallback{
        void onBitmapReady(Bitmap b);
    }

    /**
     * Set only through setListener and read by subclasses in this package.
     */
    BitmapCallback listener;

    public void setListener(BitmapCallback listener){
        this.listener = listener;
    }

    public void setThreshold(int t){
        this.threshold = t;
    }
    public boolean alive = true;


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // It is set after super.onDestroy, so alive is still true while the parent class runs its
        // own teardown.
        alive = false;
    }

    public void onShow(){

    }

    public void onHide(){

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the subclass's result, which tells the view whether the touch was consumed.
        return handleTouch(v,event);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }
}
