/*
 * Runs an hourly timer on a Handler while the service is alive. Each tick has an even chance of
 * starting a ZdFx thread with the id and sex taken from the last start intent that carried an id.
 * onCreate schedules the first tick an hour after creation, each tick schedules the next one, and
 * onDestroy cancels whichever tick is still pending.
 */
package com.hn.pmapp.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.hn.util.ZdFx;

import java.util.Random;

public class MailService extends Service {

	private Handler objHandler = new Handler();
	private String id;
    private String sex;
	
	@Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if(intent!=null){
        	// Starts without an "id" extra, or with a null intent, keep the previously stored id
        	// and sex.
        	if(intent.getStringExtra("id")!=null){
        		id=intent.getStringExtra("id");
        		sex=intent.getStringExtra("sex");
        	}
        }
    }
	
	private Runnable mTasks = new Runnable() { 

		public void run() {  
			//获得的随机数  
			int randomNum = new Random().nextInt(2) + 1;   
			System.out.println(randomNum+"*******************随机数自动发信！！！！！！！"); 
			if(randomNum==1){  
			
				if(id!=null&&!id.equals("")){
					new ZdFx(id, sex).start();
				}
				Log.i("定时发信", "随机数" + randomNum+"id:"+id+"sex:"+sex);  
			}
			   
			// Rescheduling happens on every tick, whether or not ZdFx ran, so the timer continues
			// until onDestroy removes it.
			objHandler.postDelayed(mTasks,3600000); 
		}
	};

	public void onCreate() {
		objHandler.postDelayed(mTasks,3600000);
		super.onCreate();
	} 

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
		objHandler.removeCallbacks(mTasks);
		super.onDestroy();
	}

}
