/*
 * Works out at construction whether data collection is enabled. It opens a shared-preferences file
 * whose name is a fixed prefix plus the tag, using a context obtained through ContextCompat's
 * DeviceStorage. A stored flag wins if present; otherwise the same key is read from the app
 * manifest's meta-data, and if that is missing too the result is enabled.
 */
package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import compat.ContextCompat;

import events.Publisher;

public class DataCollectionPreferences {

	
    public boolean dataCollectionEnabled;
    public final Context context;
    public final SharedPreferences preferences;
    public final Publisher publisher;
    
    public DataCollectionPreferences(Context context, String tag, Publisher publisher) {
    	Object obj = ContextCompat.lock;
    	context = ContextCompat.DeviceStorage.contextFor(context);
    	this.context = context;
    	// Mode 0 is MODE_PRIVATE, and each distinct tag gets its own preferences file.
    	preferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + tag, 0);
    	this.publisher = publisher;
    	boolean flag = true;
    	if(preferences.contains("firebase_data_collection_default_enabled")) {
    		dataCollectionEnabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
    	}else {
    		// No stored preference: fall back to the manifest meta-data, enabled by default.
    		try {
				PackageManager context_PackageManager = this.context.getPackageManager();
				if(context_PackageManager != null) {
					// Flag 128 is PackageManager.GET_META_DATA; without it metaData would be null.
					ApplicationInfo context_ApplicationInfo = context_PackageManager.getApplicationInfo(this.context.getPackageName(), 128);
					if(context_ApplicationInfo != null && context_ApplicationInfo.metaData != null && context_ApplicationInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
						flag = context_ApplicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
					}
				} 
				
			} catch (PackageManager.NameNotFoundException nameNotFoundException) {
				
			}
    		dataCollectionEnabled = flag;
    		
    	}
	}
}
