package com.sydetec.dailycast.zeus.model;

/**
 * Constants serialize by name, so renaming one breaks stored data.
 */
public enum OperationType {
    // 分享
    SHARE,
    // 点击（跳转列表、跳转 Feeds 等等）
    CLICK,
    // 自定义
    CUSTOM,
    // 点击推送
    NOTIFICATION_CLICK,
    // 用户上传 Feeds 数据
    UPLOAD
}
