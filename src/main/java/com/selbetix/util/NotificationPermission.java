/*
 * Reports whether the app may post notifications by calling AppOpsManager.checkOpNoThrow through
 * reflection, passing the OP_POST_NOTIFICATION op code, the app's uid and its package name. Any
 * reflection or invocation failure is printed and the method returns false.
 */
package com.selbetix.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermission {

    @SuppressLint("NewApi")
    public static boolean canPostNotifications(Context context){

        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();

        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        boolean notificationsEnabled = false;
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored; its int value is the op
            // code passed to checkOpNoThrow.
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            notificationsEnabled = (Integer) checkOpNoThrowMethod.invoke(ops, value, uid, pkg) ==
                    AppOpsManager.MODE_ALLOWED;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  notificationsEnabled;
    }

}
