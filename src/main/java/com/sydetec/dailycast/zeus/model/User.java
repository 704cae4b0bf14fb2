/*
 * Plain public-field data holder for a user profile. It carries identity, profile text, avatar,
 * linked social accounts, caster status, follow flags and follower, post and favorite counters,
 * with no logic of its own.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class User extends IModel {
    public String id;
    public String name;
    public String slogan;
    public String city;
    public String region;
    public GenderType gender;
    public Image avatar;
    public List<SocialAccount> socialAccounts;
    public boolean isCaster;
    public String casterStatus;

    public boolean isFollowing;
    public boolean followed;
    public long followedTime;
    public long newFollowerCount;
    public long followerCount;
    public long postCount;
    public long followingCount;
    public long favoriteCount;

    public enum GenderType {MALE, FEMALE, SECRET}

}
