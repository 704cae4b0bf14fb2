/*
 * A marker model with no fields beyond those inherited from IModel.
 */
package com.sydetec.dailycast.zeus.model;

public class DailyPostFooter extends IModel {
}
