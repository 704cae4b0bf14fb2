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
 * Adds its back-press listener to the host in d() and removes it in e(). The object returned by
 * i() must be a BaseActivity, or the cast throws.
 */
public abstract class BaseFragment extends Fragment implements BackPressListener {
	protected View rootView;
	
	/**
	 * 子类可复写此方法来自己实现View
	 */
	protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
		// Default view comes from the superclass a(...); override to supply a different one.
		return super.a (inflater, container, bundle);
	}
	
	@Override
	public final View a (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Stored so findView can look up children; it stays null until this has run.
		rootView = createView (inflater, container, savedInstanceState);
		return rootView;
	}
	
	@Override
	public void a (final Bundle savedInstanceState) {
		super.a (savedInstanceState);
	}
	
	@Override
	public void e() {
		super.e();
		((BaseActivity) i()).removeBackListener(backListener);
	}
	
	@Override
	public void d() {
		super.d();
		((BaseActivity) i()).addBackListener(backListener);
	}
	
	@Override
	public void w() {
		super.w();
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
