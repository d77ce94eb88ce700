/*
 * Checks location availability: whether either the GPS or the network provider is on, and the
 * app-op mode for this app.
 */
package com.belnerel.xunigu.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection with the op code, the calling
     * uid and this package name, and returns its mode. If reflection fails on Marshmallow or
     * later, it falls back to noteOp for the permission string with the app's uid. Otherwise, and
     * below KitKat, it returns -1.
     */
    public static int checkOp(Context context,int op,String permission){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                return (Integer) lMethod.invoke(object, op, Binder.getCallingUid(), context.getPackageName());

            } catch (Exception e) {
               e.printStackTrace();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    return android.support.v4.app.AppOpsManagerCompat.noteOp(context, permission, context.getApplicationInfo().uid, context.getPackageName());
                }
            }
        }
        return -1;
    }
}
