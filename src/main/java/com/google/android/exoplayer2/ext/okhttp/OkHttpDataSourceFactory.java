package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.CacheControl;
import okhttp3.Call;

/**
 * {@link HttpDataSource.Factory} that produces {@link OkHttpDataSource} instances.
 */
public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

  private final Call.Factory callFactory;
  private final String userAgent;
  private final TransferListener listener;
  private final CacheControl cacheControl;

  /**
   * @param callFactory A {@link Call.Factory} (typically an {@link okhttp3.OkHttpClient}) for use
   *     by the sources created by the factory.
   * @param userAgent The user agent that will be used, unless overridden.
   * @param listener An optional listener.
   */
  public OkHttpDataSourceFactory(
      Call.Factory callFactory,
      String userAgent,
      TransferListener listener) {
    // Delegates with a null cache control, so this is the same as passing null to the
    // four-argument constructor.
    this(callFactory, userAgent, listener, null);
  }

  /**
   * @param callFactory A {@link Call.Factory} (typically an {@link okhttp3.OkHttpClient}) for use
   *     by the sources created by the factory.
   * @param userAgent The user agent that will be used, unless overridden.
   * @param listener An optional listener.
   * @param cacheControl An optional {@link CacheControl} for setting the Cache-Control header.
   */
  public OkHttpDataSourceFactory(
      Call.Factory callFactory,
      String userAgent,
      TransferListener listener,
      CacheControl cacheControl) {
    // No argument is checked here; values are stored as given and only reach the sources created
    // later.
    this.callFactory = callFactory;
    this.userAgent = userAgent;
    this.listener = listener;
    this.cacheControl = cacheControl;
  }

  @Override
  protected OkHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
    // Each call builds a new source, but every source shares this factory's call factory, listener
    // and cache control, so any state those objects hold is shared across sources.
    return new OkHttpDataSource(callFactory, userAgent, null, listener, cacheControl,
        defaultRequestProperties);
  }

}
