// Stand-in for smack-android-extensions' ServerPingWithAlarmManager (not served): alarm-driven
// pings are left out, so every member is a no-op; Smack's own PingManager still pings.
package org.jivesoftware.smackx.ping.android;

import android.content.Context;

import org.jivesoftware.smack.XMPPConnection;

public final class ServerPingWithAlarmManager {

    public static void onCreate(Context context) {
    }

    public static void onDestroy() {
    }

    public static ServerPingWithAlarmManager getInstanceFor(XMPPConnection connection) {
        return new ServerPingWithAlarmManager();
    }

    public void setEnabled(boolean enabled) {
    }
}
