/*
 * Contract for turning one model object into a serializable metrics record.
 */
package com.sydetec.dailycast.statics.model;

import java.io.Serializable;

public interface IMetrics<T> extends Serializable {
    IMetrics build(T model);
}
