/*
 * Turns ViewPager visibility hints into four callbacks, separating the first show and first hide
 * from later ones. Hints that arrive before onActivityCreated are dropped; only a visible hint
 * current at that moment is delivered then.
 */
package com.misano.yousuxinyong.fragment.common;

import android.os.Bundle;

import com.misano.common.ui.BaseFragment;

/**
 * 懒加载 Fragment：视图建好后，按 ViewPager 的可见状态回调
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean prepared;
    private boolean firstVisible = true;
    private boolean firstInvisible = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An early invisible hint is never delivered, so onFirstUserInvisible fires on the first
        // real hide.
        prepared = true;
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (prepared) {
            dispatchVisible(isVisibleToUser);
        }
    }

    private void dispatchVisible(boolean visible) {
        // The sequence show, hide, show, hide calls onFirstUserVisible, onFirstUserInvisible,
        // onUserVisible and onUserInvisible in turn.
        if (visible && firstVisible) {
            firstVisible = false;
            onFirstUserVisible();
        } else if (visible) {
            onUserVisible();
        } else if (firstInvisible) {
            firstInvisible = false;
            onFirstUserInvisible();
        } else {
            onUserInvisible();
        }
    }

    public abstract void onFirstUserVisible();

    public abstract void onUserVisible();

    public abstract void onFirstUserInvisible();

    public abstract void onUserInvisible();
}
