/*
 * Keeps one process-wide cache that maps a message class to the ExtensionRegistry a
 * DefaultRegistryFactory builds for it. getSchema returns the cached entry when there is one.
 * Otherwise it builds a registry and publishes it with putIfAbsent, so concurrent callers for the
 * same class end up sharing whichever entry was stored first.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class SchemaRegistry {
    public static final int NO_OPTIONS = 0;
    private static final SchemaRegistry INSTANCE = new SchemaRegistry();
    private final ConcurrentMap schemaCache = new ConcurrentHashMap();
    private final RegistryFactory factory = new DefaultRegistryFactory();

    private SchemaRegistry() {
    }

    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    public final ExtensionRegistry getSchema(Class cls) {
        ProtoInternal.checkNotNull(cls, "messageType");
        ExtensionRegistry extensionRegistry = (ExtensionRegistry) this.schemaCache.get(cls);
        if (extensionRegistry != null) {
            return extensionRegistry;
        }
        // Creation runs outside any lock, so two threads may each build a registry for the same
        // class, and only one of them is kept.
        ExtensionRegistry created = this.factory.create(cls);
        ProtoInternal.checkNotNull(cls, "messageType");
        // Another thread may have cached a schema in the meantime; prefer that one.
        ExtensionRegistry existing = (ExtensionRegistry) this.schemaCache.putIfAbsent(cls, created);
        return existing != null ? existing : created;
    }
}
