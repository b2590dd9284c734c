/*
 * Universal Image Loader options for avatars: icon_head shows while loading, for empty URIs and on
 * failure, and results are cached in memory and on disk.
 */
package com.misano.common;

import com.misano.yousuxinyong.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载配置
 */
public class ImageLoadTool {

    public static DisplayImageOptions optionsHead = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_head)
            .showImageForEmptyUri(R.mipmap.icon_head)
            .showImageOnFail(R.mipmap.icon_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
