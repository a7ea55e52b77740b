/*
 * Tracks one service binding shared by several client connections. bind starts the bind through
 * the owner's connection tracker and schedules a delayed timeout message. The ServiceConnection
 * callbacks cancel that message and pass the result to every registered connection while holding
 * the owner's lock. The state field starts at 2, becomes 3 when bind starts and 1 on connect, and
 * goes back to 2 on disconnect, a failed bind or unbind.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

final class ConnectionState implements ServiceConnection, ConnectionListener
{
  /**
   * Keys are the clients' connections and are used for lookups; values are the connections that
   * actually receive the callbacks.
   */
  private final Map connections;
  private final ConnectionRequest options;
  final ConnectionManager owner;
  private int state;
  private boolean bound;
  private ComponentName componentName;
  private IBinder binder;
  
  public ConnectionState(final ConnectionManager owner, final ConnectionRequest options) {
    this.owner = owner;
    this.connections = new HashMap();
    this.options = options;
    this.state = 2;
  }
  
  public final int getState() {
    return this.state;
  }
  
  
  public final ComponentName getComponentName() {
    return this.componentName;
  }
  
  
  public final IBinder getBinder() {
    return this.binder;
  }
  
  /**
   * The String argument is not used. Adding an existing key replaces the connection that receives
   * its callbacks.
   */
  public final void addConnection(final ServiceConnection serviceConnection, final ServiceConnection e, final String s) {
    this.connections.put(serviceConnection, e);
  }
  
  public final void bind(final String s, final Executor executor) {
    this.state = 3;
    // The current VM policy is saved so the finally block can restore it. On S and later it is
    // relaxed to permit unsafe intent launch only for the duration of the bind call.
    final StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
    if (PlatformVersion.isAtLeastS()) {
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(vmPolicy).permitUnsafeIntentLaunch().build());
    }
    try {
      // The result of bindService is stored in bound as a side effect of this condition.
      if (this.bound = ConnectionManager.getConnectionTracker(this.owner).bindService(ConnectionManager.getContext(this.owner), s, this.options.getIntent(ConnectionManager.getContext(this.owner)), this, 4225, executor)) {
        // Schedules the bind timeout
        final Message obtainMessage = ConnectionManager.getHandler(this.owner).obtainMessage(1, this.options);
        ConnectionManager.getHandler(this.owner).sendMessageDelayed(obtainMessage, ConnectionManager.getBindTimeout(this.owner));
        return;
      }
      // After a failed bind the state goes back to 2 and the connection is unbound anyway. An
      // IllegalArgumentException from that unbind is ignored.
      this.state = 2;
      try {
        ConnectionManager.getConnectionTracker(this.owner).unbindService(ConnectionManager.getContext(this.owner), this);
      }
      catch (IllegalArgumentException ex) {}
    }
    finally {
      StrictMode.setVmPolicy(vmPolicy);
    }
  }
  
  public final void removeConnection(final ServiceConnection serviceConnection, final String s) {
    this.connections.remove(serviceConnection);
  }
  
  public final void unbind(final String s) {
    // The pending timeout message is dropped first so it cannot fire after the binding is
    // released. binder and componentName keep their last values.
    ConnectionManager.getHandler(this.owner).removeMessages(1, this.options);
    ConnectionManager.getConnectionTracker(this.owner).unbindService(ConnectionManager.getContext(this.owner), this);
    this.bound = false;
    this.state = 2;
  }
  
  public final boolean hasConnection(final ServiceConnection o) {
    return this.connections.containsKey(o);
  }
  
  public final boolean hasNoConnections() {
    return this.connections.isEmpty();
  }
  
  public final boolean isBound() {
    return this.bound;
  }
  
  @Override
  public final void onBindingDied(final ComponentName componentName) {
    // A dead binding is reported to clients as a disconnect.
    this.onServiceDisconnected(componentName);
  }
  
  @Override
  public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
    final ConnectionManager owner = this.owner;
    // The lock keeps the map and the state consistent with the owner's bookkeeping while clients
    // are notified. Every client is called inside the lock, and the state becomes 1 only after all
    // of them have been called.
    synchronized (ConnectionManager.getLock(owner)) {
      ConnectionManager.getHandler(this.owner).removeMessages(1, this.options);
      this.binder = binder;
      final ComponentName componentName2 = this.componentName = componentName;
      final Iterator<ServiceConnection> iterator = this.connections.values().iterator();
      while (iterator.hasNext()) {
        iterator.next().onServiceConnected(componentName2, binder);
      }
      this.state = 1;
    }
  }

  @Override
  public final void onServiceDisconnected(final ComponentName componentName) {
    final ConnectionManager owner = this.owner;
    synchronized (ConnectionManager.getLock(owner)) {
      ConnectionManager.getHandler(this.owner).removeMessages(1, this.options);
      this.binder = null;
      final ComponentName componentName2 = this.componentName = componentName;
      final Iterator<ServiceConnection> iterator = this.connections.values().iterator();
      while (iterator.hasNext()) {
        iterator.next().onServiceDisconnected(componentName2);
      }
      this.state = 2;
    }
  }
}
