/*
 * Turns message codes into toasts on the application context and, for code 3010, into the
 * application's static feature flags. Most codes show a fixed message, while 30 and 2702 defer to
 * the application's own toast methods. Codes 2707 and 3010 expect msg.obj to be a byte array
 * holding the decimal digits of a number.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nortator.tvmgr.utils.SettingUtils;

class TvAppMessageHandler extends Handler {
    final TvApplication application;

    TvAppMessageHandler(TvApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 30:
                application.showConnectionClosedToast();
                break;
            case 20:
                Toast.makeText(application.getApplicationContext(), R.string.low_space, Toast.LENGTH_SHORT).show();
                break;
            case 2702:
                application.showConnectionFailedToast();
                break;
            case 2704:
                Toast.makeText(application.getApplicationContext(), "wifi未连接", Toast.LENGTH_SHORT).show();
                break;
            case 2705:
                Toast.makeText(application.getApplicationContext(), "文件发送失败", Toast.LENGTH_SHORT).show();
                break;
            case 2706:
                Toast.makeText(application.getApplicationContext(), "请打开遥控器手动安装！", Toast.LENGTH_SHORT).show();
                break;
            case 1314:
                Toast.makeText(application.getApplicationContext(), "请打开遥控器手动卸载！", Toast.LENGTH_SHORT).show();
                break;
            case 2707:
                // The bytes are decoded with the platform default charset; text that is not a
                // number makes the parse below throw NumberFormatException on the handler's
                // thread.
                String result = new String((byte[]) msg.obj);
                String formatString = application.getString(R.string.accelerate_result);
                int mb = Integer.valueOf(result).intValue();
                // For example, "35" formats into accelerate_result followed by a percent sign,
                // while 0 or less shows accelerate_best instead.
                String toastString = mb > 0 ? String.format(formatString, mb) + "%" : application.getString(R.string.accelerate_best);
                Toast.makeText(application.getApplicationContext(), toastString, Toast.LENGTH_SHORT).show();
                break;
            case 3003:
                Toast.makeText(application.getApplicationContext(), "连接断开", Toast.LENGTH_SHORT).show();
                break;
            case 3010:
                // The flags follow the received version number. Below 19 disables send and receive
                // and shows an upgrade toast; 22 and up enables scan; 31 and up enables poll. For
                // example, version 25 enables send, receive and scan but not poll.
                int serverVer = Integer.parseInt(new String((byte[]) msg.obj));
                new SettingUtils(TvApplication.appContext).getAppVersionCode();
                if (serverVer < 19) {
                    Toast.makeText(application.getApplicationContext(), "版本不一致，请打开电视应用升级！", Toast.LENGTH_SHORT).show();
                    TvApplication.sendEnabled = false;
                } else {
                    TvApplication.sendEnabled = true;
                }

                if (serverVer < 19) {
                    TvApplication.receiveEnabled = false;
                } else {
                    TvApplication.receiveEnabled = true;
                }

                if (serverVer < 22) {
                    TvApplication.scanEnabled = false;
                } else {
                    TvApplication.scanEnabled = true;
                }

                if (serverVer < 31) {
                    TvApplication.pollEnabled = false;
                } else {
                    TvApplication.pollEnabled = true;
                }
                break;
        }
    }

}
