/*
 * Main screen: a ViewPager holding MainFragment_ at index 0 and PersonFragment_ at index 1,
 * switched by the tab_home and tab_person click handlers.
 */
package com.misano.yousuxinyong;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.misano.common.ui.BaseActivity;
import com.misano.yousuxinyong.fragment.main.MainFragment_;
import com.misano.yousuxinyong.fragment.person.PersonFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主页：首页与我的两个标签
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewById
    ViewPager viewPager;

    @AfterViews
    void initTabs() {
        // Both fragments are built once, when the views are ready, and kept in this array, so the
        // adapter always returns the same instances.
        final Fragment[] fragments = {MainFragment_.builder().build(), PersonFragment_.builder().build()};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position stays within 0..1 because getCount reports the array length.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }

    @Click
    void tab_home() {
        // These indices must match the order of the fragments array.
        viewPager.setCurrentItem(0);
    }

    @Click
    void tab_person() {
        viewPager.setCurrentItem(1);
    }
}
