/*
 * Routes a PreferenceActivity's content view, menu inflater, title and action bar through one
 * lazily created AppCompatDelegate. It also forwards each lifecycle callback to the delegate, so
 * the delegate can build and manage the AppCompat decor. The same delegate lasts as long as the
 * activity; it is created on first use, which onCreate triggers before anything else.
 */
package com.example.android.supportv7.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * A PreferenceActivity with an AppCompat action bar: the content view, menus and lifecycle go
 * through an {@link AppCompatDelegate}. The activity needs a Theme.AppCompat theme.
 */
@SuppressWarnings("deprecation")
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
	/**
	 * Created on the first call to getDelegate and reused after that; it is never reset.
	 */
	private AppCompatDelegate delegate;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// installViewFactory runs before super.onCreate so the delegate's factory is set before
		// any view is inflated; a LayoutInflater accepts only one factory.
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	public ActionBar getSupportActionBar() {
		return getDelegate().getSupportActionBar();
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	@Override
	public void setContentView(@LayoutRes final int layoutResID) {
		// The delegate places the layout under its own decor, which holds the AppCompat action
		// bar.
		getDelegate().setContentView(layoutResID);
	}

	@Override
	public void setContentView(final View view) {
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}

	@Override
	public void addContentView(final View view, final ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getDelegate().onStart();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	protected void onTitleChanged(final CharSequence title, final int color) {
		super.onTitleChanged(title, color);
		// Passes the new title to the delegate so the AppCompat action bar shows it too.
		getDelegate().setTitle(title);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	@Override
	public void invalidateOptionsMenu() {
		// Does not call super; the delegate refreshes the options menu itself.
		getDelegate().invalidateOptionsMenu();
	}

	private AppCompatDelegate getDelegate() {
		if (delegate == null) {
			// The null callback means the delegate reports no action mode events back to the
			// activity.
			delegate = AppCompatDelegate.create(this, null);
		}
		return delegate;
	}
}
