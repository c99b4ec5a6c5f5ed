/*
 * Loads bitmaps into ImageViews through a memory cache, a file cache and a five-thread pool.
 * display records which URL each view should show and uses a memory hit at once. On a miss, a
 * LoadTask on the pool reads an http/https URL from the file cache or the network, and any other
 * string from the offline resource folder. It then hands the result to a DisplayTask on the UI
 * thread. Both tasks check the imageViews map, so a view given another URL never shows a stale
 * image. Decoding is downsampled by a power of two toward a 150dp height and the screen width.
 */
package com.pellavia.cache;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.DisplayUtils;
import com.pellavia.kuaiji.jichu.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 图片加载类，使用线程池来处理图片下载
 */
public class ImageLoader {

    //保存下载图片的内存
    private MemoryCache memoryCache = new MemoryCache();
    //文件存储下载图片
    private CacheFileHelper fileHelper;
    //下载图片队列 
    private ExecutorService executor;

    /**
     * Holds the latest URL requested for each view. Weak keys let views be collected, and the
     * synchronized wrapper matters because display writes the map on the caller's thread while
     * pool threads read it.
     */
    private Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * Created lazily by the first getInstance call; later calls return it whatever context they
     * pass.
     */
    public static ImageLoader instance;

    /**
     * Building UrlCacheFileHelper creates the file cache directory; the pool runs at most five
     * loads at once and queues the rest.
     */
    public ImageLoader(Context context) {
        fileHelper = new UrlCacheFileHelper(context);
        executor = Executors.newFixedThreadPool(5);
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void display(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
        // Recorded before the cache lookup, so any task still loading an earlier URL for this view
        // sees it as reused and drops its result.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        // With isLoadOnlyFromCache set and a memory miss, the view is left as it is and nothing is
        // loaded.
        if(bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        } else if(!isLoadOnlyFromCache)
        {
            startLoad(url, imageView);
        }
    }

    //开始下载图片
    private void startLoad(String url, ImageView imageView) {
        LoadRequest request = new LoadRequest(url, imageView);
        LoadTask task = new LoadTask(request);
        executor.submit(task);
    }

    //采样率压缩Asset图片
    private Bitmap getAssetBitmap(String uri){ 
    	return decodeAssetBitmap(uri);
    }
    
    //采样率压缩网络下载图片
    private Bitmap downloadBitmap(String url) {
		// The file name is the decimal hash code of the URL plus .png, placed directly in the
		// cache directory; a file already there is decoded with no network access.
		String key = String.valueOf(url.hashCode());
		File localFile=new File(fileHelper.getCacheDir() + key + ".png");
		Bitmap bitmap = null;
		if(localFile != null && localFile.exists()) {
			bitmap = decodeFile(localFile);
		} else {
			try {
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				// 30-second limits on connecting and on each read, with redirects followed.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream  is = conn.getInputStream();
				FileOutputStream os = new FileOutputStream(localFile);
				// The streams are closed and the connection dropped even when copyStream throws;
				// that exception then reaches the catch below.
				try {
					copyStream(is, os);
				} finally {
					os.close();
					is.close();
					conn.disconnect();
				}
				bitmap = decodeFile(localFile);
			} catch (Exception e) {
				// A download cut short leaves no partial file to be taken for the image later.
				localFile.delete();
				Log.e("", "getBitmap catch Exception...\nmessage = " + e.getMessage());
			}
		}
		// Null when decoding fails or the download throws.
		return bitmap;
	}
    
    //读取本地图片
    private Bitmap loadLocalBitmap(String url)
    {
        // Non-URL strings are treated as paths relative to the offline resource directory.
        return decodeFile(new File(OfflineCache.getInstance().getResourceDir().getAbsolutePath() + "/" + url));
    }
    
    //采样率压缩文件图片
    private Bitmap decodeFile(File f){  
        Bitmap b = null;  
        try { 
            //Decode image size  
            BitmapFactory.Options o = new BitmapFactory.Options();  
            // The first pass reads only the dimensions, so no pixel memory is allocated.
            o.inJustDecodeBounds = true;  
              
            FileInputStream fis = new FileInputStream(f);  
            BitmapFactory.decodeStream(fis, null, o);  
            fis.close();
            int h = o.outHeight;  
            int w = o.outWidth;  
            
            // 设置一个图片的宽和高就行了
            int imageHeight = DisplayUtils.dpToPx(UniApplication.checkCreated(), 150.0F);
            int imageWidth = CommonUtils.getScreenWidth(UniApplication.checkCreated());
            
            //Find the correct scale value. It should be the power of 2.  
            int scale=1;  
            
            // Example with imageHeight 450 and imageWidth 1080: a 4000-high, 3000-wide image gives
            // hh 2000 and ww 1500; at scale 1 both exceed the targets, so scale becomes 2; at
            // scale 2 ww is 750, not above 1080, so the loop stops at 2. An image within both
            // targets keeps scale 1.
            if(h > imageHeight || w > imageWidth){
            	int hh = h/2;  
                int ww = w/2;  
                while(true){  
                	if(hh/scale > imageHeight && ww/scale > imageWidth){  
                        scale *= 2;  
                    }  
                    else{  
                        break;  
                    }  
                }  
            }
            
              
            //Decode with inSampleSize  
            BitmapFactory.Options o2 = new BitmapFactory.Options();  
            // The second pass decodes from a new stream, reducing each dimension by the chosen
            // factor.
            o2.inSampleSize = scale; 
              
            fis = new FileInputStream(f);  
            b = BitmapFactory.decodeStream(fis, null, o2);  
            fis.close();
        } catch (IOException e) {}  
        // Null if the file cannot be opened or read, because the IOException is swallowed.
        return b;  
    }
    
    //采样率压缩Asset图片
    private Bitmap decodeAssetBitmap(String name){  
        // Same two-pass sampling as decodeFile; the asset is opened twice because the first stream
        // is used up by the bounds pass.
        Bitmap b = null;  
        try { 
            //Decode image size  
            BitmapFactory.Options o = new BitmapFactory.Options();  
            o.inJustDecodeBounds = true;
            AssetManager mgr = UniApplication.checkCreated().getApplicationContext().getResources().getAssets();
            InputStream fis = mgr.open(name);  
            BitmapFactory.decodeStream(fis, null, o);  
            fis.close();
            int h = o.outHeight;  
            int w = o.outWidth;  
            
            // 设置一个图片的宽和高就行了
            int imageHeight = DisplayUtils.dpToPx(UniApplication.checkCreated(), 150.0F);
            int imageWidth = CommonUtils.getScreenWidth(UniApplication.checkCreated());
            
            //Find the correct scale value. It should be the power of 2.  
            int scale=1;  
            
            if(h > imageHeight || w > imageWidth){
            	int hh = h/2;  
                int ww = w/2;  
                while(true){  
                	if(hh/scale > imageHeight && ww/scale > imageWidth){  
                        scale *= 2;  
                    }  
                    else{  
                        break;  
                    }  
                }  
            }
            
              
            //Decode with inSampleSize  
            BitmapFactory.Options o2 = new BitmapFactory.Options();  
            o2.inSampleSize = scale; 
              
            fis = mgr.open(name);  
            b = BitmapFactory.decodeStream(fis, null, o2);  
            fis.close();
        } catch (IOException e) {
			e.printStackTrace();
		}  
        return b;  
    }
    
    //非压缩Asset图片
    public static Bitmap decodeAsset(Context context, String imageName) {
        // Decodes at full size with no sampling, returning null if the asset cannot be opened.
        AssetManager asset = context.getResources().getAssets();
        InputStream input = null;
        Bitmap icon = null;
        try {
            input = asset.open(imageName);
            icon = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return icon;
    }
    
    //ImageView是否被重用
    boolean isViewReused(LoadRequest request) {
        String tag = imageViews.get(request.imageView);
        // True when the view has no entry, for example after it left the weak map, or when it now
        // maps to a different URL.
        return tag == null || !tag.equals(request.url);
    }
    
    //清除缓存
    public void clearCache() {
        // Clears both the in-memory bitmaps and the cache directory on disk.
        memoryCache.clear();
        fileHelper.clear();
    }
    
    //把inputstream复制到outputstream
    public static void copyStream(InputStream is, OutputStream os) {
		// A read or write failure ends the copy, is logged and is thrown on unchecked, so the caller
		// does not go on with whatever was written.
		try {
			// Copies in 1024-byte chunks until read returns -1; neither stream is closed here,
			// which is left to the caller.
			byte[] bytes = new byte[1024];
			while (true) {
				int count = is.read(bytes, 0, 1024);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			Log.e("", "CopyStream catch Exception...");
			throw new IllegalStateException(ex);
		}
	}
    
    //下载请求：图片地址和要显示的ImageView
    private class LoadRequest {  
        public String url;  
        public ImageView imageView;  
        
        public LoadRequest(String url, ImageView imageView) {  
            this.url = url;  
            this.imageView = imageView;
        }
    }
    
    //在UI线程中显示图片
    class DisplayTask implements Runnable {
    	
    	Bitmap bitmap;  
        LoadRequest request;  
  
        public DisplayTask(Bitmap bitmap, LoadRequest request) {  
            this.bitmap = bitmap;
            this.request = request;
        }
        
        @Override
        public void run() {
            // Checked again on the UI thread because the view may have been given another URL
            // while this runnable waited.
            if(isViewReused(request))  
                return;
            if (null != bitmap) {
            	request.imageView.setImageBitmap(bitmap);
            } else {
            	// A null bitmap from a failed load shows the header drawable instead.
            	request.imageView.setImageResource(R.drawable.header);
            }
        }
    }
    
    //在线程池中加载图片
    class LoadTask implements Runnable {
    	LoadRequest request;  
    	  
        LoadTask(LoadRequest request) {  
            this.request = request;  
        }  
  
        @Override  
        public void run() {  
			// Skips all work if the view already wants another URL by the time the task starts.
			if(isViewReused(request))  
			    return;  
			Bitmap bitmap = null;

			if(request.url.contains("http://") || request.url.contains("https://")) {
				bitmap = downloadBitmap(request.url);
			} else {
				bitmap = loadLocalBitmap(request.url);
			}
			
			// Stored before the second reuse check, so a view that has moved on still leaves the
			// image for later display calls.
			memoryCache.put(request.url, bitmap);
			
			if(isViewReused(request))  
		        return;  
			
			// The view's context must be an Activity, since it is cast to one to post the display
			// step onto the UI thread.
			DisplayTask displayRunner = new DisplayTask(bitmap, request);
			((Activity)request.imageView.getContext()).runOnUiThread(displayRunner);
        }
    }
}
