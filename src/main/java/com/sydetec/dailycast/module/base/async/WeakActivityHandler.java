/*
 * Handler that holds its target weakly and delivers a message only while that target is usable.
 * The static block finds the support Fragment class and its getActivity method by reflection.
 * dispatchMessage uses them to reach the Activity behind a fragment target. Messages are dropped
 * once the target is collected or its Activity is null or finishing, unless the target is an
 * Application, Service or BackupAgent.
 */
package com.sydetec.dailycast.module.base.async;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.backup.BackupAgent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class WeakActivityHandler<T> extends Handler {
	
	/**
	 * A queued message therefore does not keep the target alive.
	 */
	private final WeakReference<T> targetRef;
	
	private static Class<?> fragmentClass;
	private static Method getActivityMethod;
	
	static {
		try {
			fragmentClass = Class.forName("android.support.v4.app.Fragment", false, Thread.currentThread().getContextClassLoader());
			if (fragmentClass == null) {
				fragmentClass = Fragment.class;
			}
			getActivityMethod = fragmentClass.getDeclaredMethod("getActivity");
		} catch (Exception e) {
			e.printStackTrace();
			fragmentClass = null;
			// With both fields null, fragment targets are never matched and their messages are
			// dropped.
			getActivityMethod = null;
		}
	}

	public WeakActivityHandler(final T target) {
		targetRef = new WeakReference<T>(target);
	}
	
	@Override
	public void dispatchMessage(final Message msg) {
		T target = targetRef.get();
		
		if(target != null) {
		
			Activity activity = null;
			if(fragmentClass != null && fragmentClass.isInstance(target)) {
				try {
					// A failed invoke leaves activity null, which drops the message.
					activity = (Activity) getActivityMethod.invoke(target);
				} catch (Exception e) {
					// ignore
				}
				
			} else if(target instanceof Activity){
				activity = (Activity) target;
			}
			
			// Example: a Service target has no Activity and still gets the message, while a
			// fragment detached from its Activity also yields null and does not.
			if (activity == null && (target instanceof Application || target instanceof Service || target instanceof BackupAgent)) {
				super.dispatchMessage(msg);
			} else if(activity != null && activity.isFinishing() == false){
				super.dispatchMessage(msg);
			}
		}
	}
}
