/*
 * One card of a daily post: a FeedType plus fields for video, event, edition, news, no-video, web
 * URL and caster list content.
 */
package com.sydetec.dailycast.zeus.model;

public class DailyPostCard extends IModel {

    public FeedType type;

    public Video video;

    public Event event;

    public Edition edition;

    public News news;

    public NoVideo noVideo;
    public WebUrl webUrl;
    public CasterList casters;

}
