package com.sydetec.dailycast.zeus.lockscreen.holder;

/**
 * Event posted on the bus when "search more" is clicked on the lock screen.
 */
public class LockScreenPlaceholder {
}
