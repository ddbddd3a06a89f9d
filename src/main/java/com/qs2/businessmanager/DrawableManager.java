/*
 * Downloads images over HTTP and caches them in memory by URL. fetchDrawable decodes the stream
 * as-is. fetchScaledDrawable first reads only the image bounds, picks a power-of-two sample size
 * that brings the longest side near 512 pixels, then downloads again to decode the reduced bitmap.
 * fetchDrawableOnThread serves cache hits immediately; otherwise it runs fetchScaledDrawable on a
 * new thread and hands the result back through a Handler to set the ImageView and hide the
 * progress bar. Every failure, including running out of memory, yields null rather than an
 * exception.
 */
package com.qs2.businessmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DrawableManager 
{
	/**
	 * Synchronized because threads started by fetchDrawableOnThread write to it while other
	 * threads read; entries are never evicted.
	 */
	private final Map<String, Drawable> drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());
	private static final int IMAGE_MAX_SIZE = 512;
	
	public Drawable fetchDrawable(final String urlString) 
	{	
		
		Drawable drawable = drawableMap.get(urlString);
		
		if (drawable != null) 
		{
			return drawable;
		}
		
		drawableMap.remove(urlString);
		
		Log.d(getClass().getSimpleName(), "image url:" + urlString);
		try {
			InputStream is = fetch(urlString);
			// createFromStream decodes at full size, so large images can raise OutOfMemoryError,
			// which is caught below.
			drawable = Drawable.createFromStream(is, "src");
			
			if(drawable != null) {
				// Only successful decodes are cached; a null result is fetched again from the
				// network on the next call.
				drawableMap.put(urlString, drawable);
				Log.d(this.getClass().getSimpleName(), "got a thumbnail drawable: " + drawable.getBounds() + ", " + drawable.getIntrinsicHeight() + "," + drawable.getIntrinsicWidth() + ", " + drawable.getMinimumHeight() + "," + drawable.getMinimumWidth());
			}
			else
			{
				drawable = null;
			}
	
			is.close();
			
		} catch (MalformedURLException e) {
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			drawable = null;
		} catch (IOException e) {
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			drawable = null;
		} catch (OutOfMemoryError e) {
			Log.e(this.getClass().getSimpleName(), "out of memory", e);
			drawable = null;
		}  catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			drawable = null;
		}
		return drawable;
	}

	public Drawable fetchScaledDrawable(final String urlString) 
	{	
		
		Drawable drawable = drawableMap.get(urlString);
		
		if (drawable != null) 
		{
			return drawable;
		}
		
		drawableMap.remove(urlString);
		
		Log.d(getClass().getSimpleName(), "image url:" + urlString);
		try {
			InputStream is = fetch(urlString);
			
			//here we need to check the dimensions of the bitmap and scale it inorder to avoid out of memory errors
			BitmapFactory.Options opt = new BitmapFactory.Options();
		    // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. The
		    // stream is consumed by this pass, which is why it is closed and the image fetched a
		    // second time for the real decode.
		    opt.inJustDecodeBounds = true;
		    BitmapFactory.decodeStream(is,null,opt);
		    
		    //close the stream and fetch it again...
		    is.close();
		    
			//Find the correct scale value. It should be a power of 2.
			int inSampleSize = 1;
			
			
			if( opt.outHeight > IMAGE_MAX_SIZE || opt.outWidth > IMAGE_MAX_SIZE)
			{
			   // The exponent is the rounded base-2 log of the longest side divided by 512. For
			   // 2048x1024: 512/2048 = 0.25, log(0.25)/log(0.5) = 2, so inSampleSize is 4 and the
			   // result is 512x256. A 1300-pixel side gives 1.34, which rounds to 1, so the sample
			   // size is 2 and the result is 650 pixels, still above 512.
			   inSampleSize = (int) Math.pow( 2d , (int) Math.round( Math.log(  IMAGE_MAX_SIZE / (double) Math.max(opt.outHeight, opt.outWidth)) / Math.log( 0.5) ) ); 
			}

			Log.d(getClass().getSimpleName(), "image scale:" + inSampleSize);
			
		    is = fetch(urlString);
			opt = new BitmapFactory.Options();
		    opt.inSampleSize = inSampleSize;
		    // These flags let the platform reclaim the bitmap's pixel memory and decode it again
		    // from shared input data when needed.
		    opt.inPurgeable=true;
		    opt.inInputShareable=true;
		    
		    Bitmap b=BitmapFactory.decodeStream(is, null, opt);
		    if(b != null) {
		    	drawable = new BitmapDrawable(b);
			}
			else
			{
				drawable = null;
			}
			
			
			if(drawable != null) {
				drawableMap.put(urlString, drawable);
				Log.d(this.getClass().getSimpleName(), "got a thumbnail drawable: " + drawable.getBounds() + ", " + drawable.getIntrinsicHeight() + "," + drawable.getIntrinsicWidth() + ", " + drawable.getMinimumHeight() + "," + drawable.getMinimumWidth());
			}
			else
			{
				drawable = null;
			}
	
			is.close();
			
		} catch (MalformedURLException e) {
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			drawable = null;
		} catch (IOException e) {
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			drawable = null;
		} catch (OutOfMemoryError e) {
			Log.e(this.getClass().getSimpleName(), "out of memory", e);
			drawable = null;
		}  catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			drawable = null;
		}
		return drawable;
	}
	
	public void fetchDrawableOnThread(final String urlString, final ImageView imageView, final ProgressBar progressBar) 
	{
		if (urlString != null) 
		{		
			// A cache hit is applied synchronously on the calling thread; a null URL does nothing
			// at all.
			Drawable drawable = drawableMap.get(urlString);
	
			if (drawable != null) 
			{
				if (imageView != null)
					imageView.setImageDrawable(drawable);
				
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);	
			}
			else
			{
				drawableMap.remove(urlString);
				
		        // new Handler() binds to the calling thread's Looper, so this must be called from
		        // a Looper thread such as the main thread; handleMessage then updates the views
		        // there.
		        final Handler handler = new Handler() 
		        {
		            @Override
		            public void handleMessage(Message message) 
		            {
		                // A failed download sends a null obj, so the view keeps its previous image
		                // and the progress bar stays visible.
		                if (message.obj != null) 
		                {
		                	if (progressBar != null)
		                		progressBar.setVisibility(View.GONE);
		                	
		    				if (imageView != null)
		    					imageView.setImageDrawable((Drawable) message.obj);
		                } 
		            }
		        };
		        
		        Thread thread = new Thread() 
		        {
		            @Override
		            public void run() 
		            {
		            	// Each cache miss starts its own thread, so two calls for the same
		            	// uncached URL download it twice.
		            	Drawable drawable = fetchScaledDrawable(urlString);
	
		            	Message message = handler.obtainMessage(1, drawable);
		            	handler.sendMessage(message);
		            }
		        };
		        
		        thread.start();
			}
		}
	}
	
	/**
	 * Builds a new client for each call and returns the body stream of a GET whatever its status
	 * code; the caller must close the stream.
	 */
	private InputStream fetch(String urlString) throws Exception 
	{
		//Connection and socket timeouts in milliseconds
		// Fails after 3 s without a connection, or after 15 s with no data on the socket.
		int timeoutConnection = 3000; 
	    int timeoutSocket = 15000;

	    HttpParams httpparameters = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(httpparameters, timeoutConnection);
	    HttpConnectionParams.setSoTimeout(httpparameters, timeoutSocket);

	    DefaultHttpClient httpClient = new DefaultHttpClient(httpparameters);  
	    HttpGet request = new HttpGet(urlString);
	    HttpResponse response = httpClient.execute(request);
	    return response.getEntity().getContent();
	}
}
