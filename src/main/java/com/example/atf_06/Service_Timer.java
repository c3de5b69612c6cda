/*
 * A started service that ticks once per second on the handler's thread. Each tick broadcasts
 * BROADCAST_ACTION_TICK with a TYPE extra, drives SMS_Class.Task_SMS and Frag_Comm_01, then
 * reposts itself. START_STICKY asks the system to restart the service after it is killed.
 */
package com.example.atf_06;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class Service_Timer extends Service {

	private final Handler	handler = new Handler();
	private static final String	LOG_TAG = "Service_Timer";
	private static final boolean	DEBUG = true;

    private long 						mTick1Retry;
    private long 						mTick2Retry;
    private long 						mTick3Retry;
    public static final String 			BROADCAST_ACTION_TICK = "com.bticino.atf.tick";

    
	Intent 		intent;
	Context 	context;
	int			delay;
	int			delay_run;
	
	@Override
	public void onCreate() {
		super.onCreate();

		PreferenceManager.getDefaultSharedPreferences(this);

		if (DEBUG) {
			Log.i(LOG_TAG, "-- ON CREATE --");
		}
		// assegna i valori dell'update
		setmTick1Retry(Tool.TICK_1);
		setmTick2Retry(Tool.TICK_2);
		setmTick3Retry(Tool.TICK_3);

		intent = new Intent(BROADCAST_ACTION_TICK);
		// The runnable reads context, so it must be set here before onStartCommand posts the
		// runnable.
		context = getApplicationContext();

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		delay = 1000;
		
		if (DEBUG) {
			Log.i(LOG_TAG, "-- ON START --");
		}
		// Removing pending callbacks first keeps repeated start commands from running more than
		// one tick loop.
		handler.removeCallbacks(sendUpdatesToUI); 
		handler.postDelayed(sendUpdatesToUI, delay);
		
        return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public long getmTick1Retry() {
		return mTick1Retry;
	}

	public void setmTick1Retry(long mTick1Retry) {
		this.mTick1Retry = mTick1Retry;
	}

	public long getmTick2Retry() {
		return mTick2Retry;
	}

	public void setmTick2Retry(long mTick2Retry) {
		this.mTick2Retry = mTick2Retry;
	}

	public long getmTick3Retry() {
		return mTick3Retry;
	}

	public void setmTick3Retry(long mTick3Retry) {
		this.mTick3Retry = mTick3Retry;
	}

	public void sendBroadcastTick(Context context ,int type) {
		Intent intentTick = new Intent(BROADCAST_ACTION_TICK);
		intentTick.putExtra("TYPE", type);
		context.sendBroadcast(intentTick);
	}

	private Runnable sendUpdatesToUI = new Runnable() {
		
		@Override
		public void run() {
			delay_run=1000;
			sendBroadcastTick(context, Tool.TICK_TYPE_1SEC);
			SMS_Class.Task_SMS(Tool.TICK_TYPE_1SEC);				// mando il tic a sms
			Frag_Comm_01.Task_Sms_COMM_01(Tool.TASK_TICK_1SEC);
			// Reposting at the end keeps the loop running until onDestroy removes it.
			handler.postDelayed(this, delay_run);
		}
		
	};

	@Override
	public void onDestroy() {
		// Stops the tick loop so no run occurs after the service is destroyed.
		handler.removeCallbacks(sendUpdatesToUI);
		super.onDestroy();
	}
	
}
