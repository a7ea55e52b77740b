/*
 * Abstract type whose findVerifiedChain takes a chain and a hostname and may throw
 * SSLPeerUnverifiedException; fromTrustManager gets an instance from TrustFactory.get() for an
 * X509TrustManager.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class TrustRootIndex {
  public TrustRootIndex() {
  }

  public static TrustRootIndex fromTrustManager(X509TrustManager trustManager) {
    return TrustFactory.get().buildTrustRootIndex(trustManager);
  }

  public abstract List findVerifiedChain(List chain, String hostname) throws SSLPeerUnverifiedException;
}
