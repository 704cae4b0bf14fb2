/*
 * A header model that holds only a name, besides the fields inherited from IModel.
 */
package com.sydetec.dailycast.zeus.model;

public class ExploreCasterCardHeader extends IModel {
    public String name;
}
