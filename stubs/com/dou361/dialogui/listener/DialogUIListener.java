/*
 * Stand-in for DialogUI's listener (com.dou361.dialogui), which no registry serves.
 */
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {

    public abstract void onPositive();

    public abstract void onNegative();
}
