/*
 * Marks a Releasable as a component; it adds no methods of its own.
 */
package com.sydetec.dailycast.zeus.component;

public interface ReleasableComponent extends  Releasable {
}
