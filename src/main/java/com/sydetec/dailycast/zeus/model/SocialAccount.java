/*
 * A linked account on one of three sources, with an account name and id.
 */
package com.sydetec.dailycast.zeus.model;

public class SocialAccount extends IModel {
    public enum Source {
        YOUTUBE,
        FACEBOOK,
        TWITTER
    }

    public Source source;

    public String accountName;

    public String accountId;
}
