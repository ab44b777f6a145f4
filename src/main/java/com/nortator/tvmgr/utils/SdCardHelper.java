/*
 * Static helpers for primary external storage: checking whether it is mounted, reading its root
 * path and size, and writing or reading whole files as byte arrays. All but the pictures-directory
 * helper first check that storage is mounted, and return null, 0 or false without touching the
 * file system when it is not. The size queries build a StatFs on the root path and convert block
 * counts to megabytes. The write helper resolves its directory against that root, while the read
 * helper takes the path as given. I/O failures are printed and reported through a false or null
 * result, not thrown.
 */
package com.nortator.tvmgr.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sdcard 辅助类
 */
public class SdCardHelper {
    private static String TAG = "SDCardHelper";

    /**
     * 判断SDCard是否可用
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount reports a different state
        // and yields false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡根目录
     *
     * @return
     */
    public static String getSdCardPath() {
        // Callers must handle null here; the other helpers check the mounted state before calling
        // this, so StatFs never receives null from them.
        return isSdCardMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    /**
     * 获取SD卡的完整空间大小 {返回MB为单位，1MB=1024KB=1048576Bytes}
     *
     * @return
     */
    public static long getSdCardTotalSize() {
        if (isSdCardMounted()) {
            StatFs stat = new StatFs(getSdCardPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();

            // Bytes are computed first and truncated to whole MB by integer division; e.g. 1000
            // blocks of 4096 bytes = 4096000 bytes, /1024 = 4000, /1024 = 3 MB.
            return totalBlocks * blockSize / 1024 / 1024;
        }
        // 0 stands for unmounted, which callers cannot tell apart from a card with no space.
        return 0;
    }

    /**
     * 获取SD卡的剩余空间大小
     *
     * @return
     */

    public static long getSdCardAvailableSize() {
        if (isSdCardMounted()) {
            StatFs stat = new StatFs(getSdCardPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();

            // Counts only blocks available to the app, rounded down to whole MB the same way as
            // the total size.
            return availableBlocks * blockSize / 1024 / 1024;
        }
        return 0;
    }

    /**
     * 返回应用私有图片目录下的子目录，并尝试创建该目录
     *
     * @param type
     * @return
     */
    public File getPicturesDir(Context context, String type) {
        // The File is returned whether or not mkdirs succeeds, and mkdirs also returns false when
        // the directory already exists.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), type);
        if (!file.mkdirs()) {
        }
        return file;
    }

    /**
     * 根据字节数组创建文件并写入数据
     *
     * @param content
     * @param filePath
     * @param fileName
     * @return
     */
    public static boolean writeBytesToSdCard(byte[] content, String filePath, String fileName) {
        boolean flag = false;
        if (isSdCardMounted()) {
            // filePath is joined to the storage root with a separator, so it is treated as
            // relative to the root; mkdirs creates any missing parent directories.
            File dir = new File(getSdCardPath() + File.separator + filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            BufferedOutputStream bufferedOutputStream = null;
            try {
                // FileOutputStream truncates an existing file with this name, so its old contents
                // are replaced.
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(dir, fileName)));
                bufferedOutputStream.write(content, 0, content.length);
                bufferedOutputStream.flush();
                // Set only after write and flush both succeed; any exception leaves false, while a
                // later close failure does not change the result.
                flag = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file handle on success and on exception.
                try {
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return flag;
    }

    /**
     * 根据路径读取字节数组
     *
     * @param filePath
     * @return
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] data = null;

        if (isSdCardMounted()) {
            // The path is used as given, not joined to the storage root as in writeBytesToSdCard;
            // a missing file gives null.
            File file = new File(filePath);
            if (file.exists()) {
                BufferedInputStream bis = null;
                ByteArrayOutputStream bos = null;
                try {
                    bos = new ByteArrayOutputStream();
                    bis = new BufferedInputStream(new FileInputStream(file));
                    // Reads in 8 KB chunks until read returns -1, holding the whole file in
                    // memory.
                    byte[] buf = new byte[1024 * 8];
                    int len = 0;
                    while ((len = bis.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                        bos.flush();
                    }
                    // Reached only after a complete read; an exception partway leaves data null
                    // rather than partial.
                    data = bos.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bis != null) {
                        try {
                            bis.close();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return data;
    }
}
