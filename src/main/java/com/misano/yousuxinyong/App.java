/*
 * LitePalApplication subclass that gives the global ImageLoader its default configuration at
 * startup, before any screen displays an image.
 */
package com.misano.yousuxinyong;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePalApplication;

/**
 * 应用入口：初始化图片加载与本地数据库
 */
public class App extends LitePalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
