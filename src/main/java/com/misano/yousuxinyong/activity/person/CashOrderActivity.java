/*
 * Hosts one CashOrderFragment in the activity's content root and sets the fragment's order status
 * before attaching it.
 */
package com.misano.yousuxinyong.activity.person;

import android.os.Bundle;

import com.misano.common.ui.BaseActivity;
import com.misano.yousuxinyong.fragment.person.CashOrderFragment;
import com.misano.yousuxinyong.fragment.person.CashOrderFragment_;

import org.androidannotations.annotations.EActivity;

/**
 * 我的借款：全部订单
 */
@EActivity
public class CashOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding one only on
        // first creation avoids a duplicate on top.
        if (savedInstanceState == null) {
            CashOrderFragment fragment = CashOrderFragment_.builder().build();
            // 0 为全部状态
            fragment.setOrderStatus(0);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
