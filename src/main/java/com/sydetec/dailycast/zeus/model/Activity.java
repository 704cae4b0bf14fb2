/*
 * One entry in the user's activity list, with an icon kind, text, creation time, icon image and
 * the action it opens.
 */
package com.sydetec.dailycast.zeus.model;

public class Activity extends IModel {

    public enum  IconType {
        /**
         * 关注
         **/
        FOLLOWED,
        /**
         * 评论
         **/
        REPLIED,
        /**
         * 点赞
         **/
        LIKED,
        /**
         * 分享
         **/
        SHARED,
        /**
         * 系统通知
         **/
        SYSTEM
    }

    public String indexId;

    public String id;

    /**
     * Holds one of the five IconType values.
     */
    public IconType iconType;

    public String content;

    public long createAt;

    public Image icon;

    public Action action;

    // 用户是否点击过
    public boolean hasClicked = false;

}
