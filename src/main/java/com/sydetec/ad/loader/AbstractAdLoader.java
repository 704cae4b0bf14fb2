/*
 * Drives one link of a loader chain. load() stores the caller's listener, passes startLoad a
 * wrapping listener, and, if enabled, starts a 2000 ms CountDownTimer. A success before the timer
 * fires cancels the timer, sets adLoaded and reports to the caller. An error cancels the timer and
 * gives the caller's listener to nextLoader, or reports the error when there is no next loader. If
 * the timer fires first, timedOut is set, nextLoader.load starts, and any late result from this
 * loader is destroyed. cancel() stops the timer, drops the listener and cancels the rest of the
 * chain.
 */
package com.sydetec.ad.loader;

import android.os.CountDownTimer;
import android.util.Log;

import com.sydetec.ad.AdError;
import com.sydetec.ad.entity.strategy.Ad;
import com.sydetec.ad.listener.AdListener;

/**
 * 广告加载器抽象类,封装的加载器是串联的(链接)关系,一个加载器可以指定下一级加载器。如果当前加载器加载广告数据成功，
 * 通过onAdLoaded()方法返回当前广告数据给到上级加载器，上级加载器再返回给上层应用。如果当前加载器加载广告数据失败或超时，
 * 则交由下一级加载器加载。
 */

abstract public class AbstractAdLoader implements AdLoader {
    /** 加载广告时的超时时长 */
    private final long timeoutMillis = 2000L;
    /**
     * Defaults to true; the two-argument constructor can turn the timeout off.
     */
    private boolean timeoutEnabled = true;
    private boolean timedOut = false;   //是否超时
    private boolean adLoaded = false;   //是否已加载成功
    private boolean released = false;   //广告加载器是否已释放

    private AdLoader nextLoader;    //下一级广告加载器,组成链，当前广告加载器失败或超时时加载下一级广告
    private TimeoutTimer timeoutTimer;
    /**
     * The caller's listener. It is passed on unchanged to nextLoader, so whichever loader succeeds
     * reports straight to the caller.
     */
    private AdListener listener;


    public AbstractAdLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }
    public AbstractAdLoader(AdLoader nextLoader, boolean timeoutEnabled) {
        this.nextLoader = nextLoader;
        this.timeoutEnabled = timeoutEnabled;
    }

    @Override
    public void load(AdListener listener) {
        this.listener = listener;
        loadWithTimeout(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // A result that arrives after the timeout or after cancel() is destroyed instead
                // of reported, because the chain has already moved on or been released.
                if(timedOut || released) {
                    ad.destroy();
                    return;
                }
                if(timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                adLoaded = true;
                if(AbstractAdLoader.this.listener != null) {
                    AbstractAdLoader.this.listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdError(Ad ad, AdError error) {
                if(timedOut || released) {
                    ad.destroy();
                    return;
                }
                if(timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                if(AbstractAdLoader.this.listener != null) {
                    if(nextLoader != null) {
                        // The next loader reports directly to the caller's listener rather than
                        // through this wrapper, so this loader's later state does not affect the
                        // result.
                        nextLoader.load(AbstractAdLoader.this.listener);
                    } else {
                        // Only a loader with no nextLoader reports an error to the caller.
                        AbstractAdLoader.this.listener.onAdError(ad, error);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if(AbstractAdLoader.this.listener != null) {
                    AbstractAdLoader.this.listener.onAdClicked(ad);
                }
            }
        }, timeoutEnabled);
    }

    private void loadWithTimeout(AdListener adListener, boolean timeoutEnabled) {
        // Reset at the start of each load, so a reused loader accepts results again after an
        // earlier timeout.
        timedOut = false;
        startLoad(adListener);
        if(timeoutEnabled) {
            // Each load creates a new timer; startLoad has already been called at this point.
            timeoutTimer = new TimeoutTimer(timeoutMillis);
            timeoutTimer.start();
        }
    }


    /**
     * 如果设置了超时功能,则超时后加载下一个平台的ad;
     */
    private void loadNextOnTimeout() {
        Log.d("AdLoader", "time out load next ad @" + this.getClass().getName());
        if(listener != null && nextLoader != null) {
            nextLoader.load(listener);
        }
    }

    @Override
    public void cancel() {
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // Clearing the listener first means the wrapper forwards nothing; released then makes late
        // results be destroyed.
        listener = null;
        // cancel next loader
        if(nextLoader != null) {
            // Cancellation propagates down the chain, so cancelling the head loader cancels every
            // loader after it.
            nextLoader.cancel();
        }
        nextLoader = null;
        released = true;
    }

    private class TimeoutTimer extends CountDownTimer {

        public TimeoutTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Set first, so a result that arrives after this moment is destroyed by the wrapper
            // listener.
            timedOut = true;
            timeoutTimer.cancel();
            if(!adLoaded) {
                loadNextOnTimeout();
                Log.w("AdLoader","load ad time out ,load ad from next platfrom ;this loader:" + getName2() + "; next loader:"
                        + (nextLoader != null ? nextLoader.getName2() : null));
            }
        }
    }

    /**
     * Subclasses start their request here and must report through the given listener, which
     * applies the timeout and fallback handling.
     */
    abstract void startLoad(AdListener listener);
}
