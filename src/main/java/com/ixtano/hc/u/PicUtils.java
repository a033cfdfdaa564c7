/*
 * Renders an account name and password into an off-screen layout, turns it into a bitmap and saves
 * it as a PNG where gallery apps can find it; a separate helper downloads an image over HTTP.
 * screenCapture drives the path: captureScreen inflates and fills the layout, layoutView measures
 * and positions it because it is never attached to a window, and getViewBitmap draws it. The class
 * is a lazily created singleton with no state of its own.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.file.SOFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class PicUtils {
	
	private static PicUtils instance;
	
	/**
	 * The view is sized to 390 by 270 dp converted to pixels, and the text fields are filled after
	 * layout but before drawing.
	 */
	private Bitmap captureScreen(Activity context,String userName,String password){
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = SODensityUtil.dip2px(context, 390);
		int height = SODensityUtil.dip2px(context, 270);
		View view = LayoutInflater.from(context).inflate(SOCommonUtil.getRes4Lay(context, "hc_layout_saveaccount"), null);
		layoutView(context,view, width,height);
		TextView tv_userName = (TextView) view.findViewById(SOCommonUtil.getRes4Id(context, "hc_et_saveaccount_username"));
		TextView tv_password = (TextView) view.findViewById(SOCommonUtil.getRes4Id(context, "hc_et_saveaccount_password"));
		tv_userName.setText(userName);
		tv_password.setText(password);
		return getViewBitmap(context,view);
	}
	
	public static PicUtils getInstance(){
		if (instance==null) {
			synchronized (PicUtils.class) {
				if (instance==null) {
					instance = new PicUtils();
				}
			}
		}
		return instance;
	}
	
	@SuppressWarnings("deprecation")
	private Bitmap getViewBitmap(Activity activity,View view){
		// 打开图像缓存
        view.setDrawingCacheEnabled(true);
        // 获取图像缓存
        view.buildDrawingCache();
		// When the drawing cache cannot be built this returns null, so the fallback draws the view
		// straight into a fresh ARGB_8888 bitmap of its current size.
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
			return bitmap;
		}else{
			// Copies the cache so the result stays usable after the cache is disabled on the next
			// lines.
			bitmap = Bitmap.createBitmap(bitmap);
			if (bitmap == null) {
				return null;
			}
			view.setDrawingCacheEnabled(false);
			bitmap.setHasAlpha(false);
			bitmap.prepareToDraw();
			
			return bitmap;
		}
	}
	
	/**
	 * The first layout gives the detached view a size; width is then forced exactly while height
	 * may shrink to content up to the given limit, and the final layout uses the measured size.
	 */
	private void layoutView(Activity activity,View view,int width,int height){
        // 按照指定的宽度，高度以及左上角位置布局一个View
        // int left, int top, int right, int bottom
        view.layout(0, 0, width, height);
        // 预定义常量，值为1073741824，int measureSpec,表示精确度为EXACTLY
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // 预定义常量，值为-2147483648，int measureSpec,表示精确度为AT_MOST
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        // 调用measure方法对视图的宽高进行测量，调用measure方法后才能调用getMeasuredWidth
        view.measure(widthSpec, heightSpec);
        // 按照指定的宽度，高度以及左上角位置布局一个View，
        // view.getMeasuredWidth()可以获取视图的宽度
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}
	
	public Bitmap getHttpBitmap(String url){
		URL imageUrl;
		Bitmap bitmap = null;
		try {
			// Any failure, from a malformed URL to a read error or timeout, is printed and leaves
			// the result null; a stream that does not decode also gives null.
			imageUrl = new URL(url);
			URLConnection conn = null;
			if (url.contains("http")) {
				conn = (HttpURLConnection) imageUrl.openConnection();				
			}else if (url.contains("https")) {
				conn = (HttpsURLConnection) imageUrl.openConnection();
			}
			// This limit covers only connecting, not reading the body.
			conn.setConnectTimeout(6000);//设置超时
			conn.setDoInput(true);
			conn.setUseCaches(false);//不缓存
	        InputStream is = conn.getInputStream();
	        bitmap = BitmapFactory.decodeStream(is);
	        is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return bitmap;
	}
	
	public void screenCapture(Activity activity,String userName,String password){
		Bitmap bitmap=captureScreen(activity,userName,password);
		// For user "abc" in package "com.x.y" the name is "abc_com.x.y.png", so a later save for
		// the same user overwrites the earlier file.
		String fileName =  userName + "_" + activity.getPackageName()+".png";
		String cameraPath = SOFileUtil.getSDPath(activity, false) + File.separator + Environment.DIRECTORY_DCIM+File.separator+ "Camera" +File.separator;
		String savePath = "";        		
		boolean isExist = SOFileUtil.isFolderExist(cameraPath);
		// Falls back to the SDK's own folder when the DCIM/Camera directory is absent.
		if (isExist) {
			savePath = cameraPath + fileName;
		}else{
			savePath = SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_FOLDER_LOCATION, fileName);
		}
		if(bitmap != null){
			FileOutputStream out = null;
			File file =  null;
			try {
				  file = new File(savePath);
				  out = new FileOutputStream(file);
				  bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
			}finally{
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Also inserts the bitmap into the media store and asks the media scanner to index the
			// file; this runs even when writing the file threw.
			try {
	           MediaStore.Images.Media.insertImage(activity.getContentResolver(),
	            		bitmap, savePath, null);
	           Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	           Uri uri = Uri.fromFile(file);
	           intent.setData(uri);
	           activity.sendBroadcast(intent);
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
		}
	}
}
