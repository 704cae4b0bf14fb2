/*
 * A category with a code, name and cover, nesting its sub categories as a tree.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.ArrayList;

public class Category extends IModel {
    public String code;
    public String name;
    public Image cover;
    public ArrayList<Category> subCategorys;
}
