package com.sydetec.dailycast.zeus.model;

/**
 * Constants serialize by name, so renaming one breaks stored data.
 */
public enum PlayScreenName {
    //feed广告
    FEED,
    //编辑信息流
    EDITION,
    //编辑中插入的广告
    AD,
    //信息流插入的警报视频
    ALERTVIDEO,
    //通知栏点击视频推送
    NOTIFICATION,
}
