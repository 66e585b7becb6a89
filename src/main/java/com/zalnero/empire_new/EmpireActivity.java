/*
 * Main game activity that, on first creation, registers itself with NativeWrapper, routes hardware
 * volume keys to the music stream, and enables AppsFlyer or Facebook only when their string
 * resources are non-empty, recording each choice as a NativeWrapper flag. Later lifecycle
 * callbacks read those flags to send tracking or to activate and deactivate the Facebook event
 * logger. Every create, resume, pause and stop clears all posted notifications. Activity results
 * go to the in-app billing helper first and reach the superclass only when that helper is absent
 * or declines them.
 */
package com.zalnero.empire_new;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.zalnero.copra.NativeWrapper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class EmpireActivity extends Cocos2dxActivity {

	/**
	 * Set only at the very end of initOnce, so a setup that throws partway leaves it false and a
	 * later call starts over from the beginning.
	 */
	private boolean _inited = false;

	private void initOnce() {
		if (_inited) {
			return;
		}

    	NativeWrapper.setActivity(this);
		
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // AppsFlyer
        String appsflyerKey = getString(R.string.appsflyer_key);
		// An empty key keeps AppsFlyer disabled, so onCreate also skips sendTracking.
		if (appsflyerKey.length() > 0) {
			NativeWrapper.setAppsflyerEnabled(true);
			
			AppsFlyerLib.setAppsFlyerKey(appsflyerKey);
        	AppsFlyerLib.setUseHTTPFalback(true);
        	AppsFlyerLib.registerConversionListener(this, new AppsFlyerConversionListener() {

				// Conversion data callbacks

    			@Override
    			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        			NativeWrapper.setAppsFlyerInstallConversionData(conversionData);
    			}

    			@Override
    			public void onInstallConversionFailure(String errorMessage) {
    				// Failure goes through the same setter as success, as a map with af_status
    				// "Failure" and the error text under af_message.
    				HashMap<String, String> data = new HashMap<String, String>();
        			data.put("af_status", "Failure");
        			data.put("af_message", errorMessage);
        			NativeWrapper.setAppsFlyerInstallConversionData(data);
    			}

    			@Override
    			public void onAppOpenAttribution(Map<String, String> conversionData) {
        			NativeWrapper.setAppsFlyerOpenConversionData(conversionData);
    			}
    		});
    	}
    	
    	// Facebook App ID
    	String facebookAppId = getString(R.string.facebook_app_id);
		if (facebookAppId.length() > 0) {
			NativeWrapper.setFacebookEnabled(true);
		}
		
		_inited = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        initOnce();
        
        // Must come after initOnce, since that is where this flag gets set.
        if (NativeWrapper.isAppsflyerEnabled()) {
        	AppsFlyerLib.sendTracking(this.getApplicationContext());
        }
        
        clearAllNotifications();
    }

    @Override
    protected void onResume(){
        super.onResume();
        
        if (NativeWrapper.isFacebookEnabled()) {
        	try {
        		AppEventsLogger.activateApp(this);
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        clearAllNotifications();
    }

    @Override
    protected void onPause(){
        super.onPause();
        
        if (NativeWrapper.isFacebookEnabled()) {
        	try {
        		AppEventsLogger.deactivateApp(this);
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        clearAllNotifications();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	
    	clearAllNotifications();
    }
    
    private void clearAllNotifications() {
    	NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    	if (nm != null) {
    		nm.cancelAll();
    	}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the billing helper handles the result, the superclass never sees it.
		if (NativeWrapper.getIab() == null || !NativeWrapper.getIab().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
