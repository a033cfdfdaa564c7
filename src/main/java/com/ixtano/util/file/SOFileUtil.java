/*
 * Static helpers for storage paths, whole-file reads and writes, Base64 text encoding, a channel
 * tag taken from the installed APK's entry names, and asset reads. Paths start from external
 * storage and fall back to the app's internal files directory when external storage gives null or
 * a directory cannot be made. Reads go through readAll, which pulls a stream into memory and
 * always closes it, and all text is UTF-8.
 */
package com.ixtano.util.file;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件工具
 */
public class SOFileUtil {

    /**
     * 存储根目录：isPrivate 为应用自己的外部目录，否则为公共外部存储
     */
    public static String getSDPath(Context context, boolean isPrivate) {
        File dir = isPrivate ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
        // getExternalFilesDir and getExternalStorageDirectory can return null when storage is
        // unavailable; internal storage is used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 存储根目录下 dirName/fileName 的路径，目录不存在时创建
     */
    public static String obtainFilePath(Context context, String dirName, String fileName) {
        // Always starts from the public root (isPrivate false), not the app's own external
        // directory.
        File dir = new File(getSDPath(context, false), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            // If the public directory cannot be created, the same dirName is tried under internal
            // storage, and the path is built whatever this second mkdirs returns.
            dir = new File(context.getFilesDir(), dirName);
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isFolderExist(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean deleteFile(String path) {
        // Returns false for a null path, a missing file or a failed delete; File.delete also
        // removes an empty directory.
        return path != null && new File(path).delete();
    }

    public static String readFileSdcardFile(String path) throws IOException {
        return new String(readAll(new FileInputStream(path)), "UTF-8");
    }

    /**
     * 写文件，path 为空时不写
     */
    public static void writeFileSdcardFile(String path, String text, boolean append) throws IOException {
        if (path == null) {
            return;
        }
        // Missing parent directories are made first so that FileOutputStream can open the path.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // append true adds to the end of the file; false replaces its contents.
        FileOutputStream out = new FileOutputStream(path, append);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 账号文件的数据格式（可逆）
     */
    public static String encrypt(String text) throws IOException {
        // NO_WRAP keeps the output on one line, and decrypt must use the same flag to reverse it,
        // e.g. "ab" encodes to "YWI=" and decodes back to "ab".
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws IOException {
        return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
    }

    /**
     * 渠道号：apk 内 META-INF/ 下以 prefix 开头的空文件名的其余部分，没有则为 ""
     */
    public static String getChannelFromApk(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        try {
            // sourceDir is the installed APK's path, opened as a zip so its entry names can be
            // listed.
            ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // The first match wins, e.g. prefix ch_ and entry META-INF/ch_store1 give
                    // store1; if several entries match, entry order decides.
                    if (name.startsWith(start)) {
                        return name.substring(start.length());
                    }
                }
            } finally {
                zipFile.close();
            }
        } catch (Exception e) {
            // 没有 apk 文件或无法读取
        }
        // A failure to open or read the APK and a missing match both end here.
        return "";
    }

    public static String getAssetsFile(Context context, String fileName) throws IOException {
        return new String(readAll(context.getAssets().open(fileName)), "UTF-8");
    }

    /**
     * Reads 4096-byte chunks until read returns -1, and the finally closes the stream even when a
     * read throws.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
