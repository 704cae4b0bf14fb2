/*
 * One comment on a video, with its author, the mentioned user and like data; children holds a page
 * of child comments typed as ListResponse<Comment>.
 */
package com.sydetec.dailycast.zeus.model;

public class Comment extends IModel {
    public String indexId;
    public boolean isSecondLevel;
    public String id;
    public Video video;
    public String content;
    public User user;
    public User atUser;
    public long createdAt;
    public long likeCount;
    public boolean uped;

    public ListResponse<Comment> children;

    public Comment parentComment;
    public long childCount;
}
