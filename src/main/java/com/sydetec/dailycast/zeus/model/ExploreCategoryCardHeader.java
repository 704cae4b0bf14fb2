/*
 * A header model that holds only a name, besides the fields it inherits from IModel.
 */
package com.sydetec.dailycast.zeus.model;

public class ExploreCategoryCardHeader extends IModel {
    public String name;
}
