package com.obsatro.online.sdk.common.internal;

/**
 * Provider interface
 */
public interface DefaultProvider extends Providers.ProviderBase{

  /**
   * Default Provider instance
   */
  DefaultProviderImpl INSTANCE = DefaultProviderImpl.DEFAULT;

  /**
   * The private constructor leaves DEFAULT, exposed through INSTANCE, as the only instance.
   */
  final class DefaultProviderImpl implements Providers.ProviderListener {
    static final DefaultProviderImpl DEFAULT = new DefaultProviderImpl();

    private DefaultProviderImpl() {
    }
  }
}
