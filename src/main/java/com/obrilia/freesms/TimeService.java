/*
 * Runs a background timer that checks a remote text switch once at start and then once a day. When
 * the answer is "on", it downloads an icon no larger than 512 by 512 pixels, fetches an
 * "@"-separated detail line and a further text, and stores them together as an Employee row
 * through DBhelper. The service can't be bound, and it stops the timer when destroyed.
 */
package com.obrilia.freesms;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {
	 @Override
     public IBinder onBind(Intent arg0)
     {
         return null;
     }

     private Handler mHandler = new Handler();
     private Timer mTimer = null;
     /**
      * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
      */
     public static final long NOTIFY_INTERVAL = 24*60*60*1000;

     public static final long NOTIFY_INTERVAL1 = 15000;

     // Service onCreate Method
     @Override
     public void onCreate()
     {
         // On a freshly created service mTimer is still null, so this takes the else branch and
         // builds the timer.
         if (mTimer != null) // Cancel if already existed
             mTimer.cancel();
         else
             mTimer = new Timer(); // recreate new

        // A delay of 0 runs the first check at once; the task runs on the Timer's own thread,
        // which keeps its network calls off the main thread.
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, NOTIFY_INTERVAL);
     }

     @Override
     public void onDestroy()
     {
         // Cancelling stops further runs; a run already in progress is not interrupted.
         mTimer.cancel();
         super.onDestroy();
     }

     class TimeDisplayTimerTask extends TimerTask
     {
         private DBhelper DbHelper;

         @Override
         public void run() {
             try
             {
                String eng_status = ConnectionUtil.getData("http://service.example/mainswitch.php");
                
                // The test ignores case, so "ON" also passes; null or any other text skips the
                // whole run.
                if(eng_status!=null&&eng_status.equalsIgnoreCase("on"))
                {
                	 Bitmap img = getImage("http://service.example/icon.png", 512, 512);
                	 DbHelper = new DBhelper(getApplicationContext());
                	 try {
						String res = ConnectionUtil.getData("http://service.example/details.php");
						

						 if(res!=null)
						 {
							 // At least three "@"-separated parts are needed; with fewer,
							 // result[2] throws and the outer catch ends the run, so "a@b" stores
							 // nothing.
							 String result[] = res.split("@");
							 String installs=null;
							 String swithc = ConnectionUtil.getData("http://service.example/switch.php");
							 // A null reply becomes an empty string, so the Employee gets a
							 // non-null installs value.
							 installs = swithc ==null ? "":swithc;
					    	
					    	Employee emp = new Employee(
					    			img,result[0],
					    			result[1],
					    			result[2],
					    			installs);
					    	
					    	// The database is opened just for this insert and closed straight
					    	// after it.
					    	DbHelper.open();
					    	DbHelper.insertEmpDetails(emp);
					    	DbHelper.close();
							
						 }
					} catch (CustomException e1) {
						e1.printStackTrace();
					}
                

                 mHandler.post(new Runnable()
                 {
                     @Override
                     public void run()
                     {
                    	 
                    	
                    }
               });
            	}
            }
            catch(Exception e)
            {
            	e.printStackTrace();
             } 
        }
     }
    
    private Bitmap getImage(String url,int maxwidth,int maxheight)
	{
		Bitmap bimage = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// with inJustDecodeBounds set, only the bitmap size is read and nothing is allocated
		options.inJustDecodeBounds =true;
		// BitmapFactory treats sample sizes below 1 as 1, so no downscaling is asked for.
		options.inSampleSize = 0;
		try
		{
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			// returns null but sets the image bounds in options
			bimage=BitmapFactory.decodeStream(conn.getInputStream(), null, options);
			((HttpURLConnection)conn).disconnect();
			// The bounds come from the first download; e.g. 600×400 against 512×512 exceeds the
			// width, so the null from the bounds pass is returned.
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;
			
			if(imageWidth>maxwidth ||imageHeight>maxheight)
			{
				// image is larger than wanted: it is not decoded
			}
			else
			{
					// the image fits within the requested size
					options.inJustDecodeBounds = false;
					// Re-download the image
					conn = aURL.openConnection();
					// A second connection is needed because the bounds pass already consumed the
					// first stream.
					bimage=BitmapFactory.decodeStream(conn.getInputStream(), null, options);
					((HttpURLConnection)conn).disconnect();
			}
			
				
		}
		catch(Exception e)
		{
			// Any failure, such as a network error or a URL that doesn't give an
			// HttpURLConnection, is logged, and the method returns whatever bitmap it had, often
			// null.
			Log.e("getImage", e.toString());
		}
		return bimage;
	}
    
    /**
     * Formats the current time with a 24-hour clock inside square brackets.
     */
    private String getDateTime() {
		// get date time in custom format
		SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]");
		return sdf.format(new Date());
	}
}
