/*
 * A page of search results: item cards, users, a next page token and a SearchType.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class SearchResultCard extends IModel {
    public SearchType type;
    public List<SearchResultItemCard> videos;
    public List<User> users;
    public String nextPageToken;

}
