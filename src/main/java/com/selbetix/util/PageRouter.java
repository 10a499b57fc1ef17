/*
 * Maps a page code string to an Activity launch. Every launch sets FLAG_ACTIVITY_NEW_TASK, which
 * lets it start from a non-Activity context such as a broadcast receiver. "FN" and "FN100000" also
 * set CLEAR_TOP, and codes not listed start nothing.
 */
package com.selbetix.util;

import android.content.Context;
import android.content.Intent;

import com.selbetix.activity.FundWaterActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.PrizeActivity;
import com.selbetix.activity.SplashActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;

public class PageRouter {

    public static void navigate(Context context, String uri) {
        // A switch on a String throws NullPointerException when uri is null.
        switch (uri){
            case "Login":
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "FN":
                Intent mainIntent = new Intent(context, SplashActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                break;
            case "FN100000":
                Intent webIntent = new Intent(context, WebViewActivity.class);
                // The URL is read from SelbeTixApplication.noticeUrl at call time, not from uri,
                // so it must be set before navigate("FN100000").
                webIntent.putExtra("data", SelbeTixApplication.noticeUrl);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(webIntent);
                break;
            case "FN100001":
                Intent fundWaterIntent = new Intent(context, FundWaterActivity.class);
                fundWaterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fundWaterIntent);
                break;
            // These three codes open the same screen with no extras.
            case "FN100002":
            case "FN100003":
            case "FN100004":
                Intent prizeIntent = new Intent(context, PrizeActivity.class);
                prizeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(prizeIntent);
                break;
            case "FN100005":
                // This opens the same activity as FN100001; the only difference is the int extra
                // "status" set to 4.
                Intent lendIntent = new Intent(context, FundWaterActivity.class);
                lendIntent.putExtra("status", 4);
                lendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lendIntent);
                break;

        }
    }

}
