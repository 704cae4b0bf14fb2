/*
 * Carries a keyword, a page token and a user list for a user search, all set through its only
 * constructor; the list reference is stored as it is given.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class SearchUserParams extends IModel {
    public String nextPageToken;
    public String keyword;
    public List<User> userList;

    public SearchUserParams(String keyword, String nextPageToken, List<User> userList) {
        this.keyword = keyword;
        this.nextPageToken = nextPageToken;
        this.userList = userList;
    }
}
