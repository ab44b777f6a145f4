/*
 * Header bar inflated from top_main into this RelativeLayout, with a device status line, a set of
 * buttons and a popup for picking the remote control mode. setStatus maps numeric device codes to
 * spinner, icon and text, and setMode picks which buttons are visible; both work on views found
 * once in initViews. Clicks go to separate listener classes built with this layout, and
 * togglePopup and selectRcModel are package-visible, with nothing in this class calling them. The
 * chosen mode is stored through SettingUtils and read back when the bar is built.
 */
package com.nortator.tvmgr.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.SettingUtils;

@SuppressLint("NewApi")
public class TopLayout extends RelativeLayout {

    /**
     * Set through either setter; setStatus calls it for codes 3, 4, 5 and 7, so it must be set
     * before those codes arrive.
     */
    OnTopLayoutListener statusListener;
    /**
     * The context this TopLayout was built with. togglePopup casts it to Activity, so the layout
     * must be inflated with an Activity context.
     */
    Context appContext;
    ImageView deviceIcon;
    TextView deviceStatusText;
    ProgressBar progressBar;
    ImageView backButton;
    ImageView movingButton;
    ImageView appsButton;
    Button appCountButton;
    ImageView searchButton;
    ImageView menuButton;
    PopupWindow popupWindow;
    LinearLayout buttonLayout;
    LinearLayout gestureLayout;
    LinearLayout mouseLayout;
    TextView buttonText;
    TextView gestureText;
    TextView mouseText;

    public interface OnTopLayoutListener {
        public void onBackClicked();

        public void onSearchClicked();

        public void onMenuClicked();

        public String getDeviceName();

        public int getDeviceCount();
    }

    public TopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        appContext = context;
        // Inflating with this as root attaches top_main's views to this layout, so initViews can
        // find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.top_main, this);

        initViews();
    }

    /**
     * Each id must exist in top_main or popupwindow_rc_model, since the views found here are used
     * directly afterwards.
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar_icon_toplayout);

        deviceIcon = (ImageView) findViewById(R.id.imageview_device_icon_toplayout);
        deviceStatusText = (TextView) findViewById(R.id.tv_device_toplayout);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_toppress);
        layout.setOnClickListener(new PressClickListener(this));

        backButton = (ImageView) findViewById(R.id.imgview_back_toplayout);
        backButton.setOnClickListener(new BackClickListener(this));

        // The popup's view is inflated without a parent, outside this layout's hierarchy, so its
        // parts are looked up on popupRcModelView rather than on this.
        View popupRcModelView = LayoutInflater.from(appContext).inflate(R.layout.popupwindow_rc_model, null);
        buttonLayout = (LinearLayout) popupRcModelView.findViewById(R.id.linearlayout_button);
        gestureLayout = (LinearLayout) popupRcModelView.findViewById(R.id.linearlayout_gesture);
        mouseLayout = (LinearLayout) popupRcModelView.findViewById(R.id.linearlayout_mouse);

        buttonText = (TextView) popupRcModelView.findViewById(R.id.textview_button);
        gestureText = (TextView) popupRcModelView.findViewById(R.id.textview_gesture);
        mouseText = (TextView) popupRcModelView.findViewById(R.id.textview_mouse);
        popupWindow = new PopupWindow(popupRcModelView,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // With a background drawable and outside touches allowed, a touch outside the popup
        // dismisses it; being focusable also lets it take key events such as back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        movingButton = (ImageView) findViewById(R.id.imgview_moving_toplayout);
        searchButton = (ImageView) findViewById(R.id.imgview_search_toplayout);
        SettingUtils setting = SettingUtils.getInstance(appContext);
        // remote control mode: 1 button, 2 gesture, 3 mouse
        switch (setting.getRcModel()) {
            case 1:
                movingButton.setImageResource(R.drawable.img_remotecontrol_btn);
                break;
            case 2:
                movingButton.setImageResource(R.drawable.img_remotecontrol_moving);
                break;
            case 3:
                movingButton.setImageResource(R.drawable.img_remotecontrol_mouse);
                break;
            // Values other than 1, 2 or 3 keep whatever icon the inflated view already had.
            default:
                break;
        }
        movingButton.setOnClickListener(new MovingClickListener(this));
        buttonLayout.setOnClickListener(new ButtonModeClickListener(this));
        gestureLayout.setOnClickListener(new GestureModeClickListener(this));
        mouseLayout.setOnClickListener(new MouseModeClickListener(this));

        appsButton = (ImageView) findViewById(R.id.imgview_apps_toplayout);
        appCountButton = (Button) findViewById(R.id.btn_appcanfresh_num_toplayout);

        menuButton = (ImageView) findViewById(R.id.imgview_menu_toplayout);
    }

    public void setStatus(int deviceStatus) {
        switch (deviceStatus) {
            // Codes 5 and 3 show the same thing: the device icon and the listener's device name.
            case 5:
                progressBar.setVisibility(View.GONE);
                deviceIcon.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.tvlaunch_device_icon_toplayout);
                deviceStatusText.setText(statusListener.getDeviceName());
                break;
            // Code 59 shows the spinner with its own text.
            case 59:
                progressBar.setVisibility(View.VISIBLE);
                deviceIcon.setVisibility(View.GONE);
                deviceStatusText.setText("下载安装TV端");
                break;
            // Code 61 hides the spinner and shows the icon, but leaves its image as the previous
            // code set it.
            case 61:
                progressBar.setVisibility(View.GONE);
                deviceIcon.setVisibility(View.VISIBLE);
                deviceStatusText.setText("安装失败");
                break;
            case 0:
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                deviceIcon.setVisibility(View.GONE);
                deviceStatusText.setText("正在查找设备");
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                deviceIcon.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.tvlaunch_device_connect_failure_toplayout);
                deviceStatusText.setText("未连接");
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                deviceIcon.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.tvlaunch_device_icon_toplayout);
                deviceStatusText.setText(statusListener.getDeviceName());
                break;
            case 7:
                progressBar.setVisibility(View.GONE);
                deviceIcon.setVisibility(View.VISIBLE);
                deviceIcon.setImageResource(R.drawable.tvlaunch_device_connect_failure_toplayout);
                deviceStatusText.setText(statusListener.getDeviceName());
                break;
            // Code 4 only acts while the text is exactly the one codes 0 and 2 set, so a count
            // replaces the searching text but never a device name or error: 0 then 4 with 3
            // devices shows the count text, while 1 then 4 changes nothing.
            case 4:
                if ("正在查找设备".equals(
                        deviceStatusText.getText().toString())) {
                    progressBar.setVisibility(View.GONE);
                    deviceIcon.setVisibility(View.VISIBLE);
                    deviceIcon.setImageResource(R.drawable.tvlaunch_device_connect_failure_toplayout);
                    deviceStatusText.setText("扫描到" + statusListener.getDeviceCount() + "台设备");
                }
                break;
            // Unknown codes leave every view as it was.
            default:
                break;
        }
    }

    public void setStatusListener(OnTopLayoutListener listener) {
        statusListener = listener;
    }

    /**
     * Same as setStatusListener; both write the one field.
     */
    public void setStatusCallback(OnTopLayoutListener listener) {
        statusListener = listener;
    }

    /**
     * appCountButton is not touched here, so it keeps whatever visibility it had, such as after
     * showAppCount.
     */
    private void showAppsMode() {
        deviceStatusText.setVisibility(View.VISIBLE);
        movingButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        appsButton.setVisibility(View.VISIBLE);

        menuButton.setVisibility(View.VISIBLE);
    }

    private void showMovingMode() {
        deviceStatusText.setVisibility(View.VISIBLE);
        movingButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
        appsButton.setVisibility(View.GONE);
        appCountButton.setVisibility(View.GONE);

        menuButton.setVisibility(View.VISIBLE);
    }

    private void showSearchMovingMode() {
        deviceStatusText.setVisibility(View.VISIBLE);
        movingButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        appsButton.setVisibility(View.GONE);
        appCountButton.setVisibility(View.GONE);

        menuButton.setVisibility(View.VISIBLE);
    }

    private void showSearchMode() {
        deviceStatusText.setVisibility(View.VISIBLE);
        movingButton.setVisibility(View.GONE);
        appsButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        appCountButton.setVisibility(View.GONE);

        menuButton.setVisibility(View.VISIBLE);
    }

    private void showBaseMode() {
        deviceStatusText.setVisibility(View.VISIBLE);
        movingButton.setVisibility(View.GONE);
        appsButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        appCountButton.setVisibility(View.GONE);

        menuButton.setVisibility(View.VISIBLE);
    }

    /**
     * Any setMode value from 1 to 3 hides it again.
     */
    public void showAppCount() {
        appCountButton.setVisibility(VISIBLE);
    }

    /**
     * 0 apps, 1 search plus movingButton, 2 search, 3 base; other values change nothing, and
     * menuButton and deviceStatusText are visible in every mode.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                showAppsMode();
                break;
            case 1:
                showSearchMovingMode();
                break;
            case 2:
                showSearchMode();
                break;
            case 3:
                showBaseMode();
                break;
            default:
                break;
        }
    }

    /**
     * Touches only the spinner; the next setStatus may show or hide it again.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    void togglePopup(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The visible frame's top is taken as the status bar height, so the popup lands below
            // it.
            Rect bounds = new Rect();
            ((Activity) appContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);

            // Fixed at 0, so offsetX is just the 65 dp margin.
            final int popupWidth = 0;
            int statusBarHeight = bounds.top;

            int offsetX = popupWidth + dpToPx(65);
            int offsetY = statusBarHeight + dpToPx(50);

            // With TOP and RIGHT gravity the offsets count in from the right edge and down from
            // the top; at density 3.0 with a 72-pixel frame top, offsetX is 195 and offsetY 72 +
            // 150 = 222.
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, offsetX, offsetY);
        }
    }

    /**
     * Saves the chosen remote control mode (1 button, 2 gesture, 3 mouse), shows its icon and
     * closes the mode popup.
     */
    void selectRcModel(int rcModel, int iconRes) {
        // initViews reads this value back through getRcModel to choose the icon the next time a
        // TopLayout is built.
        SettingUtils.getInstance(appContext).setRcModel(rcModel);
        movingButton.setImageResource(iconRes);
        popupWindow.dismiss();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel, e.g. 65 dp at density 1.5 is 97.5, plus 0.5 gives 98.
        float density = appContext.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }
}
