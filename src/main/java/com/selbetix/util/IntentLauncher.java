package com.selbetix.util;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

 /**
 * 一些快捷的Intent启动方法
 *
 */
public class IntentLauncher {

    /**
     * 启动指定Class的Activity
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     */
    public static void start(Context context, Class<?> _class) {
        // None of these helpers add FLAG_ACTIVITY_NEW_TASK. The context must be one that Android
        // lets start an activity without that flag, such as an Activity. PageRouter sets the flag
        // itself.
        Intent i = new Intent(context, _class);
        context.startActivity(i);
    }

    /**
     * 启动指定Class的Activity，并传递Type值
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     * @param type    要传递的type 值
     */
    public static void startWithType(Context context, Class<?> _class,
                                     int type) {
        Intent i = new Intent(context, _class);
        // The started activity reads this as an int under the key "type".
        i.putExtra("type", type);
        context.startActivity(i);
    }

    /**
     * 启动指定Class的Activity，并传递String类型的值
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     * @param data    要传递的String型的值
     */
    public static void startWithData(Context context, Class<?> _class,
                                     String data) {
        Intent i = new Intent(context, _class);
        // Every data variant uses the same key "data" with a different value type. The receiving
        // activity must use the getter that matches the helper used, e.g. getDoubleExtra for
        // startWithDouble.
        i.putExtra("data", data);
        context.startActivity(i);
    }

    /**
     * 启动指定Class的Activity，并传递double类型的值
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     * @param data    要传递的double 型的值
     */
    public static void startWithDouble(Context context, Class<?> _class,
                                       double data) {
        Intent i = new Intent(context, _class);
        // A double stored here and read with getLongExtra gives the default value instead.
        i.putExtra("data", data);
        context.startActivity(i);
    }


    /**
     * 启动指定Class的Activity，并传递long类型的值
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     * @param data    要传递的long 型的值
     */
    public static void startWithLong(Context context, Class<?> _class,
                                       long data) {
        Intent i = new Intent(context, _class);
        i.putExtra("data", data);
        context.startActivity(i);
    }

    /**
     * 启动指定Class的Activity，并传递Int类型的值
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     * @param data    要传递的Int型的值
     */
    public static void startWithIntData(Context context, Class<?> _class,
                                        int data) {
        Intent i = new Intent(context, _class);
        i.putExtra("data", data);
        context.startActivity(i);
    }

    /**
     * 启动指定Class的Activity，并传递Serializable类型的值
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     * @param data    要传递的Serializable型的值
     */
    public static void startWithSerializable(Context context, Class<?> _class,
                                             Serializable data) {
        Intent i = new Intent(context, _class);
        i.putExtra("data", data);
        context.startActivity(i);
    }



    /**
     * 启动指定Class的Activity，并传递type和 data数据
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     * @param type    要传递的type
     * @param data    要传递的long
     */
    public static void startWithTypeAndLong(Context context, Class<?> _class,
                                              int type, long data) {
        Intent i = new Intent(context, _class);
        // Uses the same keys as startWithType and startWithData, so a screen can read "type" no
        // matter which helper launched it.
        i.putExtra("data", data);
        i.putExtra("type", type);
        context.startActivity(i);
    }


    /**
     * 启动指定Class的Activity，并传递type和 data数据
     *
     * @param context 上下文对象
     * @param _class  待启动的activity的class
     * @param type    要传递的type
     * @param data    要传递的String型的值
     */
    public static void startWithTypeAndData(Context context, Class<?> _class,
                                            int type, String data) {
        Intent i = new Intent(context, _class);
        i.putExtra("data", data);
        i.putExtra("type", type);
        context.startActivity(i);
    }

}
