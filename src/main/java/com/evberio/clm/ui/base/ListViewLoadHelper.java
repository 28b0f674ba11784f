package com.evberio.clm.ui.base;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for pull-to-refresh lists.
 */
public class ListViewLoadHelper {

    /**
     * The current time as shown on the list header, e.g. "2017-05-02 14:30".
     */
    public static String getRefreshTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
