/*
 * Declares a coroutine context element type along with its key class. DefaultProviderImpl has a
 * private constructor, so INSTANCE holds its only instance, which serves as the key for looking
 * this element up in a CoroutineContext.
 */
package com.obsatro.online.sdk.common.internal;

import kotlin.coroutines.CoroutineContext;

/**
 * Provider interface
 */
public interface DefaultProvider extends CoroutineContext.Element{

  /**
   * Default Provider instance
   */
  DefaultProviderImpl INSTANCE = DefaultProviderImpl.DEFAULT;

  final class DefaultProviderImpl implements CoroutineContext.Key<DefaultProvider> {
    static final DefaultProviderImpl DEFAULT = new DefaultProviderImpl();

    private DefaultProviderImpl() {
    }
  }
}
