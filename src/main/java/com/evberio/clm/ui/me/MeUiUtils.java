package com.evberio.clm.ui.me;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.ui.me.activity.UserHeadBrowseActivity;

public class MeUiUtils {
	/**
	 * Starts the head browse screen with a bare intent; no extras are passed.
	 */
	public static void openShowUserHeaderActivity(Activity context){
		Intent intent = new Intent(context, UserHeadBrowseActivity.class);
		context.startActivity(intent);
	}
	
}
