package com.sydetec.dailycast.module.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lifelyus.android.R;
import com.sydetec.dailycast.module.base.util.BaseLog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 该基类偏设计与{@link #setContentView(int)}和{@link #setContentView(View)}方法，与{@link #useToolbarLayout()}.
 * 如果需要引入{@link android.support.v7.widget.Toolbar}给activity请实现{@link #useToolbarLayout()}。
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 监听back按键的事件
     */
    public interface OnBackPressedListener {

        boolean handleBack(boolean lastChance);
    }

    /**
     * Kept in registration order; dispatch walks from the end, so the newest listener gets the
     * first chance.
     */
    private List<OnBackPressedListener> backPressedListeners = new ArrayList<OnBackPressedListener>();

    private AppBarLayout appBar;

    private FrameLayout contentFrame;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // In base-layout mode the layout is installed here, before subclasses call setContentView
        // to fill content_frame. useToolbarLayout() must keep returning the same value, because
        // every content method checks it again.
        if (!useToolbarLayout()) {
            super.setContentView(R.layout.base_activity_base);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            appBar = (AppBarLayout) findViewById(R.id.app_bar);
            contentFrame = (FrameLayout) findViewById(R.id.content_frame);
            setSupportActionBar(toolbar);
            // The toolbar starts with the activity's current title; the setTitle overrides keep it
            // in sync afterwards.
            toolbar.setTitle(getTitle());

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through back navigation with lastChance false, so listeners can
        // tell it from the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackNavigation(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // toolbar is non-null only in base-layout mode; otherwise only the window title changes.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (toolbar != null) {
            toolbar.setTitle(titleId);
        }
    }

    @Override
    public void setTitleColor(int textColor) {
        super.setTitleColor(textColor);
        if (toolbar != null) {
            toolbar.setTitleTextColor(textColor);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each call replaces everything in content_frame. The method is final so subclasses cannot
        // bypass the redirect.
        if (!useToolbarLayout()) {
            if (contentFrame != null) {
                contentFrame.removeAllViews();
                getLayoutInflater().inflate(layoutResID, contentFrame);
            } else {
                // contentFrame is still null if this runs before onCreate installed the base
                // layout. The content is then dropped and only logged.
                BaseLog.error("BActivity", "setContentView state illegal");
            }
        } else {
            super.setContentView(layoutResID);
        }

    }

    @Override
    public final void setContentView(View view) {
        if (!useToolbarLayout()) {
            if (contentFrame != null) {
                contentFrame.removeAllViews();
                contentFrame.addView(view);
            } else {
                BaseLog.error("BActivity", "setContentView state illegal");
            }
        } else {
            super.setContentView(view);
        }

    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!useToolbarLayout()) {
            if (contentFrame != null) {
                contentFrame.removeAllViews();
                contentFrame.addView(view, params);
            } else {
                BaseLog.error("BActivity", "setContentView state illegal");
            }
        } else {
            super.setContentView(view, params);
        }

    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike setContentView, this keeps the frame's existing children.
        if (!useToolbarLayout()) {
            if (contentFrame != null) {
                contentFrame.addView(view, params);
            } else {
                BaseLog.error("BActivity", "addContentView state illegal");
            }
        } else {
            super.addContentView(view, params);
        }

    }

    /**
     * Does nothing when useToolbarLayout() is true.
     */
    public final void removeContentView(View view) {
        if (!useToolbarLayout() && contentFrame != null) {
            contentFrame.removeView(view);
        }
    }

    protected void onBackNavigation(boolean lastChance) {
        // Listeners come first. If none consumes the event, a task-root activity with a parent
        // intent opens that parent and finishes instead of closing the task. Otherwise default
        // back handling runs.
        if (!dispatchBackPressed(lastChance)) {
            // if the activity is the task root, try starting the parent intent
            if (isTaskRoot()) {
                Intent parent = getParentIntent();
                if (parent != null) {
                    startActivity(parent);
                    finish();
                    return;
                }
            }
            // otherwise go back as usual
            super.onBackPressed();
        }
    }

    /**
     * Final so every back press passes the listeners; superBackPressed skips them.
     */
    @Override
    public final void onBackPressed() {
        onBackNavigation(true);
    }

    /**
     * Directly call the {@link android.app.Activity#onBackPressed()}
     */
    protected void superBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatch to the {@link OnBackPressedListener backPressedListeners}
     * in a LIFO order.
     *
     * @param lastChance this event dispatch is last chance, before the Activity handle or fail.
     * @return true, if the event consumed by one of the listener, and the activity should ignore it.
     */
    protected boolean dispatchBackPressed(boolean lastChance) {
        if (!backPressedListeners.isEmpty()) {
            ListIterator<OnBackPressedListener> listIterator = backPressedListeners.listIterator(backPressedListeners.size());
            // find the most recently-added Listener that will return true.
            while (listIterator.hasPrevious()) {
                if (listIterator.previous().handleBack(lastChance)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get the intent of the parent, all the data that will be transferred into
     * this activity from the parent. Return null, backPressed will work as usual.
     *
     * @return The Intent of the parent, including the flags and extras.
     */
    protected Intent getParentIntent() {
        return null;
    }

    /**
     * Register a {@link OnBackPressedListener} which will get called
     * in a LIFO order.
     *
     * @param listener the {@link OnBackPressedListener} waiting for callback.
     */
    public void addBackListener(OnBackPressedListener listener) {
        // Remove before add, so a listener is held at most once.
        if (backPressedListeners.contains(listener)) {
            backPressedListeners.remove(listener);
        }
        // Re-adding moves the listener to the end, so it is called first.
        backPressedListeners.add(listener);
    }

    /**
     * Unregister the listener.
     *
     * @param listener the {@link OnBackPressedListener} waiting for callback.
     * @see #addBackListener(OnBackPressedListener)
     */
    public void removeBackListener(OnBackPressedListener listener) {
        // Removing a listener that is not registered has no effect.
        backPressedListeners.remove(listener);
    }


    /**
     * 是否跳过基类的toolbar布局。
     *
     * @return false to place the content inside the base layout with its
     * {@link android.support.v7.widget.Toolbar}, true to set the content directly.
     */
    protected abstract boolean useToolbarLayout();

}
