/*
 * A FeedCard subtype with no fields of its own.
 */
package com.sydetec.dailycast.zeus.model;

public class FeedTagTabCard extends FeedCard {

}
