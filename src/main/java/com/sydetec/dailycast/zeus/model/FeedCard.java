/*
 * A feed card: type says which kind it is, and ModelUtil.parseCard uses it to pick the matching
 * content field.
 */
package com.sydetec.dailycast.zeus.model;

public class FeedCard extends IModel{
    public FeedType type;

    public Video video;

    public Event event;

    public Edition edition;

    public DailyPost dailyPost;

    public NoVideo noVideo;

    public WebUrl webUrl;
}
