/*
 * Pairs a user id and udid with an OperationType and its OperationData.
 */
package com.sydetec.dailycast.zeus.model;

import java.io.Serializable;

public class OperationReport implements Serializable{
    public String userId;
    public String udid;

    public OperationType type;

    public OperationData data;

}
