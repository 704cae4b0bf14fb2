/*
 * Field-less event type, told apart from others only by its class.
 */
package com.sydetec.dailycast.zeus.event;

public class ReloadEvent {
}
