/*
 * The payload of an operation report: the id and FeedType of the content acted on, the video play
 * timings and duration, the player type, a bucket and a custom string.
 */
package com.sydetec.dailycast.zeus.model;

import com.google.gson.Gson;

public class OperationData {
    public String operationDataId;
    // operationDataType 数据类型
    public FeedType operationDataType;
    public long videoPlayClickTime;
    public boolean videoPlayLoadingCancel;
    public long videoPlayStartTime;
    // 视频播放結束(真实播放完成时间)
    public long videoPlayEnd;
    // 视频时长
    public long videoDuration;
    // 播放器类型
    public String playerType;
    // bucket
    public String bucket;
    // 自定义参数
    public String custom;

    /**
     * Builds a one-line debug string. A null operationDataType prints as null instead of throwing.
     * custom is passed through Gson, so the value a prints in quotes as "a", and null prints as
     * null.
     */
    @Override
    public String toString() {
        return "OperationData:[ operationDataId="
                + operationDataId
                + " operationDataType="
                + (operationDataType != null ? operationDataType.name() : null)
                + " videoPlayClickTime="
                + videoPlayClickTime
                + " videoPlayLoadingCancel="
                + videoPlayLoadingCancel
                + " videoPlayStartTime="
                + videoPlayStartTime
                + " videoPlayEnd="
                + videoPlayEnd
                + " videoDuration="
                + videoDuration
                + " playerType="
                + playerType
                + " custom="
                + new Gson().toJson(custom)
                + " ]";
    }
}
