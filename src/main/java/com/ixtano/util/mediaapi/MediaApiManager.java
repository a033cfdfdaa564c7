/*
 * Saves, finds and deletes images in the shared MediaStore image collection by display name. Names
 * start with an app id and carry a trade id after an underscore, and names starting with "expired"
 * plus the app id mark trade ids as expired. A lazily created singleton keeps the arguments of the
 * last deleteImageName call. If a delete throws RecoverableSecurityException, the activity is
 * asked to show the system consent prompt with request code 999. The host activity must forward
 * its result to onActivityResult, which repeats the last delete after the user approves.
 */
package com.ixtano.util.mediaapi;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ixtano.util.log.SOLogUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/* Android 10 保存图片、删除图片 适配
* */
public class MediaApiManager {
    /**
     * Created on first getInstance call. The delete state below lives in static fields and in this
     * one instance, so every caller shares it.
     */
    private static MediaApiManager mInstance;

    // 需要删除图片的APPID
    private static String mCurrentAppId;
    private static String mCurrentImgName;
    /**
     * Held only so that onActivityResult can replay the delete on the same activity.
     */
    private static Activity mActivity;
    /**
     * An instance field, but since only the singleton exists it behaves like the static fields
     * above.
     */
    private MediaApiDeleteCallback mMediaApiDeleteCallback;

    // requestCode 999  关联 deleteImage
    private static final int DELETE_IMG_CODE = 999;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MediaApiManager getInstance() {
        if (mInstance == null) {
            synchronized (MediaApiManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaApiManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 删除已有图片
     * 1. imageName 不为空，则直接删除，否则，删除默认AppID的所有图片
     * 2. 如果上次的图片过期，且在Android 10 中运行该函数 , 无权删除则申请权限
     * 3. 因申请权限后需要在Activity的onActivityResult中回调 , 因此在deleteImage后
     * @param imageName 图片已保存的IMAGE NAME
     * */
    public void deleteImageName(Activity activity, String appId, String imageName, MediaApiDeleteCallback mediaApiDeleteCallback){
        Log.d("HCSDK >>>>", "deleteImageName()：" + appId + " ; " + imageName);

        // Declared outside the try so the security-exception handler can close it.
        Cursor cursor = null;
        try {
            // 赋值 currentApi
            mActivity = activity;
            mCurrentAppId = appId;
            mCurrentImgName = imageName;
            mMediaApiDeleteCallback = mediaApiDeleteCallback;

            //文件所在的表对应的Uri
            ContentResolver resolver = activity.getContentResolver();
            String[] STORE_IMAGES = {
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media._ID,
            };
            // Reads every image row visible to the app, with no selection, and does the name
            // filtering in Java.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()){
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    // A non-empty imageName deletes only rows with exactly that name, possibly
                    // several. An empty or null name deletes by prefix instead. Example with appId
                    // "A": "A_7", "expiredA_7" and also "AB_1" are all deleted.
                    if (!TextUtils.isEmpty(imageName)){
                        if (name.equals(imageName)){
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            //获取适合的URI
                            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            //删除单张图片
                            resolver.delete(uri, null, null);
                        }
                    } else {
                        // 为空时，则删除当前AppId的所有图片
                        if (name.startsWith(appId) || name.startsWith("expired" + appId)){
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            //获取适合的URI
                            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            //删除单张图片
                            resolver.delete(uri, null, null);
                        }
                    }
                }
                cursor.close();
            }
            // Called only after the whole pass finishes. On either exception path the callback is
            // not called here.
            if (mMediaApiDeleteCallback != null) {
                mMediaApiDeleteCallback.onDelete();
            }
        } catch (RecoverableSecurityException e) {
            if (cursor != null) {
                cursor.close();
            }

            // The exception's user action carries the intent sender for the system prompt that
            // grants write access to the image.
            IntentSender intentSender = e.getUserAction().getActionIntent().getIntentSender();
            try {
                // 创建请求
                activity.startIntentSenderForResult(
                        intentSender,
                        DELETE_IMG_CODE,
                        null,
                        0,
                        0,
                        0,
                        null
                );
            } catch (IntentSender.SendIntentException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            // Any other failure is only logged, and the callback is not invoked.
            SOLogUtil.d("HCSDK >>>>", "删除图片 Exception：" + e.getMessage());
        }
    }


    /**
     * 判断图片是否存在
     * 图片名以 appId 开头且与 imageName 相同时返回 true
     * */
    public boolean isExist(Activity activity, String appId, String imageName){
        // Returns true only for an exact name match where imageName also starts with appId. Any
        // exception gives false.
        try {
            ContentResolver resolver = activity.getContentResolver();
            String[] columns = { MediaStore.Images.Media.DISPLAY_NAME };
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, null);
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    if (name.startsWith(appId) && name.equals(imageName)){
                        cursor.close();
                        return true;
                    }
                }
                cursor.close();
            }
        } catch (Exception e){

        }
        return false;
    }

    /**
     * 再次申请删除权限 , 回调
     * */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replays the last delete only when the user allowed it.
        if(requestCode == DELETE_IMG_CODE && resultCode == Activity.RESULT_OK) {
            // Uses the stored state, so it repeats whichever deleteImageName call ran last.
            deleteImageName(mActivity, mCurrentAppId, mCurrentImgName, mMediaApiDeleteCallback);
        }
    }

    /**
     * 查询未过期的图片名称
     * */
    public String queryImageName(Activity activity, String appId) {
        // Trade ids taken from "expired" marker names. Entries may be null.
        List<String> expiredTradeIds = new ArrayList<>();
        // Every display name starting with appId, in cursor order.
        List<String> imageAppIds = new ArrayList<>();

        //遍历图片操作
        try {
            ContentResolver resolver = activity.getContentResolver();

            String[] columns = { MediaStore.Images.Media.DISPLAY_NAME };

            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, null);

            // 遍历 ==》获取所有已过期的TradeId列表 && 获取所有存在的appid列表
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    // Names are split on "_" with the trade id second. A matching name without "_"
                    // has no trade id (null), so "expiredA" marks only names without one expired.
                    // Example: with appId "A", "expiredA_7" marks trade 7 expired, so "A_7" is
                    // dropped and "A_8" can be returned.
                    if (name.startsWith("expired" + appId)){
                        String[] parts = name.split("_");
                        String tradeId = parts.length > 1 ? parts[1] : null;
                        expiredTradeIds.add(tradeId);
                    }
                    if (name.startsWith(appId)){
                        imageAppIds.add(name);
                    }
                }
                cursor.close();
            }


            // 移除 appid列表中 过期的 TradeID
            Iterator<String> it = imageAppIds.iterator();
            while(it.hasNext()){
                String imageAppId = it.next();
                String[] parts = imageAppId.split("_");
                String tradeId = parts.length > 1 ? parts[1] : null;
                if (expiredTradeIds.contains(tradeId)){
                    it.remove();
                }
            }

            // 查询的第一个则为需要的图片
            if (imageAppIds.size() >= 0){
                return imageAppIds.get(0);
            }
        } catch (Exception e){

        }

        // Also returned when the query or the loops throw.
        return "";
    }


    /**
     * 保存文件
     * */
    public void saveImage(Activity activity , Bitmap bitmap, String imageName){
        // Inserts a row with the name and PNG type, then writes the compressed bitmap through the
        // row's output stream.
        try {
            //设置保存参数到ContentValues中
            ContentValues contentValues = new ContentValues();
            //设置文件名
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            //设置文件类型
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            ContentResolver resolver = activity.getContentResolver();
            // If insert returns null, opening the stream throws. The catch only prints the stack
            // trace, so the caller is not told.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            OutputStream outputStream = resolver.openOutputStream(uri);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Implemented by callers to learn that a delete pass completed without an exception.
     */
    public interface MediaApiDeleteCallback{
        void onDelete();
    }
}
