/*
 * A page of following results: item cards and users, a next page token and a FollowingType.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class FollowingCard extends IModel {
    public List<FollowinigItemCard> videos;
    public List<User> users;
    public String nextPageToken;
    public FollowingType type;
}
