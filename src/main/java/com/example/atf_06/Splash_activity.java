/*
 * Shows the splash layout with the app's version name, then a background thread waits up to
 * SPLASH_DISPLAY_TIME ms in 100 ms sleeps before starting MainActivity and closing this activity.
 * The finally block does the hand-off, so the next screen opens however the wait ends.
 */
package com.example.atf_06;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.renlafen.R;

public class Splash_activity extends Activity {
    // Set the duration of the splash screen
    private int SPLASH_DISPLAY_TIME = 1500;  
    private boolean active = true; 
  
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
  
        super.onCreate(savedInstanceState); 
         
        //  Removes title bar  
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
         
        setContentView(R.layout.splash_activity);  
  
        TextView tv = (TextView) findViewById(R.id.versione);
        tv.setText(displayVersionName());
 
        // thread for displaying the SplashScreen
        Thread splashTread = new Thread() { 
            @Override 
            public void run() { 
                int waited = 0; 
                try { 
                    // With 1500 and 100 ms steps, waited reaches the limit after 15 sleeps; active
                    // turning false also ends the loop at its next check.
                    while(active && (waited < SPLASH_DISPLAY_TIME)) { 
                        sleep(100); 
                        if(active) { 
                            waited += 100; 
                        } 
                    } 
                } catch(InterruptedException e) { 
                    // do nothing 
                } finally { 
                    // Kept in finally so an interrupted sleep still moves on; MainActivity is
                    // started before this activity finishes.
                    Splash_end(); 
                    finish();  
                } 
            } 
        }; 
        splashTread.start();  
    } 
    
    private String displayVersionName() {
    	// Left as the shown text when the package lookup throws.
    	String versionName = "--";
    	try {
    	  PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    	  versionName = "   ver."+packageInfo.versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    	  e.printStackTrace();
    	}
    	return versionName;
    }
        
    private void Splash_end() { 
        // Run next activity 
        Intent intent = new Intent(this, MainActivity.class); 
        startActivity(intent); 
    } 
}
