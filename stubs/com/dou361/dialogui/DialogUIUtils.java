/*
 * Stand-in for DialogUI (com.dou361.dialogui), which no registry serves: a two-button dialog.
 */
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dou361.dialogui.listener.DialogUIListener;

public class DialogUIUtils {

    /**
     * Returns a platform dialog, not yet shown; the library returns its own builder object, which
     * the caller must also show.
     */
    public static AlertDialog showAlertHorizontal(Context context, String title, String msg, boolean cancelable,
                                                  boolean outsideTouchable, final DialogUIListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegative();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return dialog;
    }
}
