/*
 * Static helpers with no shared state: money and date formatting, the whole-day distance between
 * two dates, a press-feedback scale animation and a dialog that prompts the user to log in.
 */
package com.misano.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.misano.yousuxinyong.activity.Login.LoginActivity_;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 公共方法
 */
public class Global {

    /**
     * Locale.CHINA gives a dot separator and two decimals, e.g. 12.5f becomes "12.50".
     */
    public static String fmtMoney(float money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }

    /**
     * 日期格式转换，解析失败时原样返回
     */
    public static String fmtDate(String value, String fromPattern, String toPattern) {
        // Only ParseException is caught; a malformed pattern still throws
        // IllegalArgumentException.
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * 今天到该日期的天数：今天为0，已过为负数
     */
    public static int dayToNow(Date date) {
        // Both dates are first snapped to local midnight, so the time of day is ignored; rounding
        // absorbs a 23- or 25-hour day, e.g. 82,800,000 ms / 86,400,000 rounds to 1.
        return (int) Math.round((dayStart(date) - dayStart(new Date())) / 86400000.0);
    }

    /**
     * The six-argument set leaves milliseconds untouched, so they are zeroed separately to reach
     * an exact midnight in the default time zone.
     */
    private static long dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 点击时的缩放动画
     */
    public static void amotView(View view) {
        // The view shrinks to 90% about its centre in 100 ms, and one REVERSE repeat plays it back
        // to full size.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * 提示登录，确定后打开登录页
     */
    public static void AlertLogin(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您还未登录，请先登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity_.intent(context).start();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
