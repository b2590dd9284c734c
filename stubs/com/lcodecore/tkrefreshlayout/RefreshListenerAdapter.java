/*
 * Stand-in for tkrefreshlayout's RefreshListenerAdapter: both callbacks do nothing by default.
 */
package com.lcodecore.tkrefreshlayout;

/**
 * Only two callbacks here; the library's adapter also has empty pull-progress ones.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
