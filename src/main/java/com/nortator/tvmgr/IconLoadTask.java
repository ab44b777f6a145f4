/*
 * Loads one app's icon for an AppItemHolder. If downloadDir holds no file named by the MD5 of
 * package name, version code and version name, it asks the remote side for the icon. Otherwise it
 * decodes that file, stores a resized copy in TvApplication.bitmapCache and posts 114 to
 * appIconHandler.
 */
package com.nortator.tvmgr;

import android.graphics.Bitmap;

import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.utils.NetworkUtils;

import java.io.File;

class IconLoadTask implements Runnable {
    private final ManagerActivity.AppItemHolder holder;

    IconLoadTask(ManagerActivity.AppItemHolder holder) {
        this.holder = holder;
    }

    public void run() {
        try {
            this.holder.activity.iconDir = new File(this.holder.activity.downloadDir, NetworkUtils.md5(((this.holder.appInfo.getPackageName() + this.holder.appInfo.getVersionCode()) + this.holder.appInfo.getVersionName())));
            if (this.holder.activity.iconDir == null || !this.holder.activity.iconDir.exists()) {
                new MessageHub().registerHandler(2, this.holder.activity.appIconHandler);
                // The request body is "pkg:code:name", and the header carries its length in bytes,
                // so "com.a:3:1.2" gives 11.
                String infoString = (this.holder.appInfo.getPackageName() + ":" + this.holder.appInfo.getVersionCode()) + ":" + this.holder.appInfo.getVersionName();
                TvApplication.fetchValue(MessageHub.buildHeader(2, "", infoString.getBytes().length) + infoString, 2);
            } else {
                Bitmap iconBitmap = NetworkUtils.loadBitmap(this.holder.activity.iconDir.toString());
                // The cache key is the plain concatenation with no separators, such as
                // "com.a31.2", not the MD5 file name.
                TvApplication.bitmapCache.put((this.holder.appInfo.getPackageName() + this.holder.appInfo.getVersionCode()) + this.holder.appInfo.getVersionName(), NetworkUtils.resizeIcon(iconBitmap));
                this.holder.activity.appIconHandler.sendEmptyMessage(114);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
