/*
 * Static store for the level progress number: it keeps the last Context given to Initial and reads
 * or writes the int key levelnum in the private preferences file abdata, defaulting to 0.
 */
package com.quabetia.airbattle_en;

import android.content.Context;
import android.content.SharedPreferences;

public final class AirSharedPreferences {  
	private static String mFileName = "abdata";  	
	private static Context mContext = null; 
	
	public static void Initial(Context context){
		mContext = context;
	}
	
	public static void SetLevelData(int num){
		SharedPreferences.Editor mShareData = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE).edit();
		mShareData.putInt("levelnum", num);
		mShareData.commit();
	}
	public static int GetLevelData(){
		SharedPreferences mShareData = 
			mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);  
		return mShareData.getInt("levelnum", 0);
	}
}
