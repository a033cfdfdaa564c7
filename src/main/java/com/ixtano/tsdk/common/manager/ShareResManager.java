/*
 * Opens the system share chooser for text, images or videos and reports outcomes through the
 * callback returned by HCUtils.getHCCallback(). share builds an ACTION_SEND or
 * ACTION_SEND_MULTIPLE intent depending on the mime type and file count, turning file paths into
 * content URIs through the app's FileProvider at the package name plus ".provider". Every chooser
 * is started with SHARE_CODE as its request code, and onActivityResult, which the host activity
 * must forward, reports success when that code comes back. getVideoContentUri separately resolves
 * a video file to a media store URI, inserting a row when none exists.
 */
package com.ixtano.tsdk.common.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ixtano.hc.u.HCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareResManager {
    /**
     * Request code given to every chooser; onActivityResult matches on it.
     */
    private static final int SHARE_CODE = 134809350;
    private static ShareResManager mInstance;

    /**
     * Lazily creates the single manager instance.
     */
    public static ShareResManager getInstance() {
        if (mInstance == null) {
            synchronized (ShareResManager.class) {
                if (mInstance == null) {
                    mInstance = new ShareResManager();
                }
            }
        }
        return mInstance;
    }

    public static Uri getVideoContentUri(Activity activity, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            // The cursor is closed on both branches before returning.
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                // The authority must match a FileProvider declared by the app, and getUriForFile
                // throws if the file lies outside that provider's configured paths.
                Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", videoFile);
                return fileUri;
            } else {
                return uri;
            }
        }
    }

    /**
     * msgBody is read only for text/plain, and files only for image and video types. mimeType must
     * not be null, since switching on a null String throws a NullPointerException.
     */
    public void share(Activity activity, List<String> files, String msgBody, String mimeType) {
        // Null becomes empty, so the text extra is never null.
        if (TextUtils.isEmpty(msgBody)) {
            msgBody = "";
        }
        switch (mimeType) {
            case "text/plain":
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(msgBody) ? "" : msgBody);
                    share.setType(mimeType);
                    // A failure to start the chooser is reported through shareFailure instead of
                    // being thrown.
                    activity.startActivityForResult(Intent.createChooser(share, "share"), SHARE_CODE);

                } catch (Exception e) {
                    HCUtils.getHCCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
            // Images and videos share one path; the mime type string itself becomes the intent
            // type.
            case "image/*":
            case "video/*":
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                for (String file : files) {
                    // Empty or null paths are skipped, so a list holding only blanks ends in the
                    // size-0 failure below.
                    if (!TextUtils.isEmpty(file)) {
                        File f = new File(file);
                        // Runs outside the try below, so an exception from getUriForFile
                        // propagates to the caller instead of reaching shareFailure.
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", f);
                        imageUris.add(uri);
                    }
                }
                try {
                    // Zero URIs report a failure, one uses ACTION_SEND with a single stream, and
                    // more use ACTION_SEND_MULTIPLE with the whole list; e.g. two paths where one
                    // is empty give one URI and take the single branch.
                    if (imageUris.size() <= 0) {
                        HCUtils.getHCCallback().shareFailure("share error: " + mimeType + " size 0");
                    } else if (imageUris.size() == 1) {
                        Log.d("HCSDK >>>>", "uris.get(0): " + imageUris.get(0));
                        Intent intentSingle = new Intent(Intent.ACTION_SEND);
                        // Lets the app picked in the chooser read the content URI temporarily.
                        intentSingle.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentSingle.setType(mimeType);
                        intentSingle.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));  // uri格式
                        activity.startActivityForResult(Intent.createChooser(intentSingle, "share"), SHARE_CODE);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        intent.setType(mimeType); // 设置分享内容的类型
                        activity.startActivityForResult(Intent.createChooser(intent, "share"), SHARE_CODE);
                    }
                } catch (Exception e) {
                    HCUtils.getHCCallback().shareFailure("share error: " + e.getMessage());
                }
                break;
            default:
                // Other types are only logged; neither shareSuccess nor shareFailure is called.
                Log.d("HCSDK >>>>", "no support type: " + mimeType);
                break;
        }
    }

    /**
     * Must be called from the host activity's onActivityResult for shareSuccess to fire. Any
     * result carrying SHARE_CODE counts as success, since resultCode and data are not read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SHARE_CODE:
                HCUtils.getHCCallback().shareSuccess("");
                break;
        }
    }
}
