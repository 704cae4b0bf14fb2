package com.sydetec.dailycast.module.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.module.base.BaseActivity;
import com.sydetec.dailycast.module.base.callback.BackPressListener;

/**
 * Adds its back-press listener to the host in onStart() and removes it in onStop(). The object returned by
 * getActivity() must be a BaseActivity, or the cast throws.
 */
public abstract class BaseFragment extends Fragment implements BackPressListener {
	protected View rootView;
	
	/**
	 * 子类可复写此方法来自己实现View
	 */
	protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
		// Default view comes from the superclass onCreateView(...); override to supply a different one.
		return super.onCreateView (inflater, container, bundle);
	}
	
	@Override
	public final View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Stored so findView can look up children; it stays null until this has run.
		rootView = createView (inflater, container, savedInstanceState);
		return rootView;
	}
	
	@Override
	public void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		((BaseActivity) getActivity()).removeBackListener(backListener);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((BaseActivity) getActivity()).addBackListener(backListener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 处理传递过来的intent
	 */
	public void handleIntent( Intent intent) {
		
	}
	
	@Override
	public boolean onBackPressed2(boolean exit) {
		return false;
	}
	
	protected View findView(int id) {
		return (rootView == null) ? null : rootView.findViewById(id);
	}
	
	private BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {

		@Override
		public boolean handleBack(boolean exit) {
			return onBackPressed2(exit);
		}
	};
}
