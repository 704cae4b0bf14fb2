/*
 * Field-less event type, so receivers can tell it apart only by its class.
 */
package com.sydetec.dailycast.zeus.event;

public class EmptyEvent {}
