/*
 * Opens the photo browser on the current user's head photo, read from the locally cached user
 * info.
 */
package com.evberio.clm.ui.me;

import android.app.Activity;

import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;

import java.util.ArrayList;

public class MeUiUtils {
	/**
	 * Shows the cached head photo in the photo browser.
	 */
	public static void openShowUserHeaderActivity(Activity context){
		UserInfoEntity u = CacheUtils.getUserInfo(context);
		ArrayList<String> l = new ArrayList<>();
		// A missing cached user still adds one null entry, so index 0 stays valid.
		l.add(u == null ? null : u.getPhotoPath());
		NavigationUtils.startPhotoBrowseActivity(context, false, l, 0);
	}
	
}
