/*
 * Stand-in for JPush's JPushInterface (the push service can't run here). Only the members the app
 * calls: the alias under which this device would get pushes is kept in memory, nothing is sent.
 * Pushes reach the app as the broadcasts service.PushReceiver handles.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static Context context;
    private static String alias;

    /** Starts the push client for the app; until then an alias is not taken. */
    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    /** Sets the alias under which this device gets pushes. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (JPushInterface.context != null) JPushInterface.alias = alias;
    }

    /** Removes the alias under which this device gets pushes. */
    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias set, or null. */
    public static String getAlias() {
        return alias;
    }
}
