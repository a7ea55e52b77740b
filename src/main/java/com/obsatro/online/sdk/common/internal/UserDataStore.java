/*
 * Persists named nodes and their string properties for one namespace in a shared SQLite table
 * `data`. A node is a name row whose uuid equals its parentuuid, with name set to namespace plus
 * ".name" and value set to the node's name. Each property is a row whose parentuuid is the node
 * uuid and whose name is namespace, a dot and the property name. Deleting a node first only flags
 * its rows as deleted, and deleteAllDeleted later removes them. Subclasses turn a node's property
 * map into an AttributeHolder through createNode, and writes report a ValueChange through
 * fireChanged.
 */
package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.SqliteFailure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class UserDataStore extends BaseServer {
    private final SqliteDatabase database;
    public final String namespace;

    public UserDataStore(SqliteDatabase database, String namespace) {
        super(namespace, null);
        this.database = database;
        this.namespace = namespace;
        // A failure here is logged, not thrown, so the store is still constructed.
        try {
            database.tryExecute("create table if not exists `data` (`name` varchar(200),`value` varchar(1024), `uuid` varchar(36), `parentuuid` varchar(36), `lastmodified` int(11), `deleted` int(11) default 0);");
            database.onBeforeClose();
        } catch (Exception e) {
            Log2.exception("Cannot create table userdata", e);
        }
    }

    private synchronized void deleteByParent(String id) {
        try {
            // The name row shares the node's parentuuid, so this flags the node and all its
            // properties at once and stamps the current epoch seconds.
            database.tryExecute("update `data` set `deleted`=1,`lastmodified`=" + CalendarDate.nowEpochSeconds() + " where `parentuuid`='" + escape(id) + "'");
            database.onBeforeClose();
        } catch (Exception e) {
            Log2.exception("cannot delete " + id, e);
        }
    }

    private static String escape(String st) {
        // Null is logged and returned, and string concatenation then puts the text null into the
        // query.
        if (st == null) {
            Log2.errorAt("cannot escape null", 1);
            return null;
        }
        return SqliteDatabase.escapeQuotes(st);
    }

    private synchronized AttributeHolder loadNode(String parentUuid) {
        return createNode(this, parentUuid, loadProperties(parentUuid));
    }

    public abstract AttributeHolder createNode(UserDataStore userDataStore, String i, Map<String, Object> info);

    public abstract void reload();


    protected synchronized void deleteProperty(String parentUuid, String name) {
        try {
            // Removes the row outright rather than flagging it. A failing statement is logged and
            // rethrown, which skips the notification; on success listeners get an empty value.
            database.tryExecute("delete from `data` where `name`='" + escape(namespace) + "." + escape(name) + "' and `parentuuid`='" + escape(parentUuid) + "' ");
        } catch (Exception e) {
            Log2.exception("cannot delete " + name + " for " + parentUuid, e);
            throw e;
        }
        database.onBeforeClose();
        fireChanged(new ValueChange(parentUuid, name, ""));
    }

    protected synchronized void removeIfExists(final String name) {
        // Flags an existing live node of this name as deleted so the name can be reused.
        if (hasName(name)) {
            String parentuuid = findUuidByName(name);
            deleteByParent(parentuuid);
        }
    }

    protected synchronized String findParentUuid(String property, String value) {
        try {
            String q = "SELECT `parentuuid` FROM `data` WHERE `deleted`=0 and `name`='" + escape(namespace) + "." + escape(property) + "' and `value`='" + escape(value) + "'";
            return database.queryString(q);
        } catch (Exception e) {
            Log2.error("could not find by name: " + value);
            return null;
        }
    }


    protected synchronized String findUuidByName(String name) {
        try {
            // Matches only live name rows, those whose uuid equals their parentuuid.
            String q = "SELECT `uuid` FROM `data` WHERE `parentuuid`=`uuid` and `deleted`=0 and `name`='" + escape(namespace) + ".name' and `value`='" + escape(name) + "'";
            return database.queryString(q);
        } catch (Exception e) {
            Log2.error("could not find by name: " + name);
            return null;
        }
    }

    public synchronized void forEachNode(Callback forDataStore_SingleProperty) {
        // Every node is fully loaded, one properties query each, before any callback runs.
        BaseList<AttributeHolder> all = getAllNodes();
        for (AttributeHolder a : all)
            forDataStore_SingleProperty.onResult(a);
    }

    public synchronized AttributeHolder getNode(String parentUuid) {
        return loadNode(parentUuid);
    }

    public synchronized <T extends AttributeHolder> BaseList<T> getAllNodes() {
        BaseList all = new BaseList();
        // Unchecked casts: T must match the type createNode returns, or callers fail with
        // ClassCastException.
        for (String uuid : (List<String>) listChildUuids()) {
            all.add(getNode(uuid));
        }
        return all;
    }

    protected synchronized Map loadProperties(String parentUuid) {
        Map ret = (Map) new SqliteDatabase.QueryRunner().runQuery(database, "select `name`,`value` from `data` where `deleted`=0 and `parentuuid`='" + escape(parentUuid) + "'", new SqliteDatabase.QueryCallback() {
            @Override
            public Map apply(com.almworks.sqlite4java.f c) throws SqliteFailure {
                Map ret = new HashMap();
                if (c != null)
                    do {
                        String name = c.q(0);
                        String value = c.q(1);
                        // Strips the namespace before the first dot: "ns.title" gives "title",
                        // and "ns.agency.name" gives "agency.name".
                        ret.put(StringUtils.substringAfter(name, "."), value);
                    } while (c.y());
                return ret;
            }
        });
        // A null query result becomes an empty map, so callers never get null.
        return ret == null ? new HashMap() : ret;
    }

    protected synchronized List listChildUuids() {
        // Live nodes of this namespace only: rows that are their own parent and whose name starts
        // with namespace and a dot.
        List ret = database.query("SELECT `parentuuid` FROM `data` WHERE `deleted`=0 and `uuid`=`parentuuid` and `name` like '" + escape(namespace) + ".%'", new SqliteDatabase.QueryCallback() {
            @Override
            public List apply(com.almworks.sqlite4java.f c) throws SqliteFailure {
                List ret = new ArrayList();
                if (c != null)
                    do {
                        ret.add(c.q(0));
                    } while (c.y());
                return ret;
            }
        });
        // A failed query is logged and yields an empty list, so size() reports 0.
        if (ret == null) {
            Log2.error("cannot read data for " + namespace);
            return new ArrayList();
        }
        return ret;
    }

    protected synchronized List listDeletedUuids() {
        // No name filter applies, so flagged nodes from every namespace are listed.
        List ret = database.query("SELECT `parentuuid` FROM `data` WHERE `deleted`=1 and `uuid`=`parentuuid`", new SqliteDatabase.QueryCallback() {
            @Override
            public List apply(com.almworks.sqlite4java.f c) throws SqliteFailure {
                List ret = new ArrayList();
                if (c != null)
                    do {
                        ret.add(c.q(0));
                    } while (c.y());
                return ret;
            }
        });
        return ret;
    }


    protected synchronized String getValue(String parentUuid, String name) {
        String q;
        q = "SELECT `value` FROM `data` WHERE `deleted`=0 and `name`='" + escape(namespace) + "." + escape(name) + "' and `parentuuid`='" + escape(parentUuid) + "'";
        return database.queryString(q);
    }

    public synchronized int getLastModified(String parentUuid, String name) {
        String q = "SELECT `lastmodified` FROM `data` WHERE `deleted`=0 and `name`='" + escape(namespace) + "." + escape(name) + "' and `parentuuid`='" + escape(parentUuid) + "'";
        String st = database.queryString(q);
        // Returns 0 when the property is missing or flagged deleted. Stored text that is not an
        // integer throws NumberFormatException.
        return st == null ? 0 : Integer.parseInt(st);
    }

    protected synchronized boolean hasName(String name) {
        if (name == null) return false;
        String uuid = findUuidByName(name);
        return uuid != null;
    }

    public ArgumentsBase toPropertyList() {
        final ArgumentsBase cmd = new ArgumentsBase();
        // The counter starts at 1 and advances once per node, so each node's keys get a distinct
        // prefix of namespace, counter and a dot.
        final WrappingCounter i = new WrappingCounter(1);
        forEachNode(new Callback<AttributeHolder>() {
            public void onResult(AttributeHolder bookmark) {
                String k = namespace + i + ".";
                cmd.addCollection(bookmark.toPropertyList(k));
                i.advance();
            }
        });
        return cmd;
    }

    public synchronized void deleteAllDeleted() {
        try {
            List uuids = listDeletedUuids();
            for (Object uuid : uuids) {
                // Removes every row of each flagged node. Errors are only logged, and rows deleted
                // before a failure stay deleted.
                database.tryExecute("delete from `data` where `parentuuid`='" + escape((String) uuid) + "'");
            }
            database.onBeforeClose();
        } catch (Exception e) {
            Log2.traceException(e);
        }
    }

    public synchronized boolean setValue(String parentUuid, String name, String value) {
        // Returns false with no write when value is null or equals the stored live value.
        if (value == null) {
            Log2.error("cannot set value null for " + name + " at parent " + parentUuid);
            return false;
        }
        String oldValue = getValue(parentUuid, name);
        if (value.equals(oldValue))
            return false;
        try {
            // An existing live row is updated in place; otherwise a new row with a fresh uuid is
            // inserted under the parent. A failing statement is rethrown before listeners fire.
            if (oldValue != null)
                database.tryExecute("update `data` set `value`='" + escape(value) + "',`lastmodified`=" + CalendarDate.nowEpochSeconds() + " where `name`='" + escape(namespace) + "." + escape(name) + "' and `parentuuid`='" + escape(parentUuid) + "'");
            else {
                String uuid = UUID.randomUUID().toString();
                database.tryExecute("insert into `data` (`name`,`value`,`uuid`,`parentuuid`,`lastmodified`) values('" + escape(namespace) + "." + escape(name) + "','" + escape(value) + "','" + uuid + "','" + escape(parentUuid) + "'," + CalendarDate.nowEpochSeconds() + ")");
            }
        } catch (Exception e) {
            Log2.exception("cannot set " + name + " for " + parentUuid + " to " + value, e);
            throw e;
        }
        database.onBeforeClose();
        fireChanged(new ValueChange(parentUuid, name, value));
        return true;
    }

    public synchronized void clear() {
        Log2.debugDump("clearing " + namespace);
        // Calls detach on each live node, then purges all flagged rows.
        for (AttributeHolder n : getAllNodes())
            n.detach();
        deleteAllDeleted();
        database.onBeforeClose();
    }


    public boolean isEmpty() {
        synchronized (this) {
            return size() == 0;
        }
    }

    public synchronized int size() {
        return listChildUuids().size();
    }

    public synchronized String joinValues(final String del) {
        final StringBuilder sb = new StringBuilder();
        forEachNode(new Callback<AttributeHolder>() {
            public void onResult(AttributeHolder bookmark) {
                if (sb.length() != 0) sb.append(del);
                // Semicolons are removed from each name before joining; for example, "a;b" and "c"
                // joined with "," give "ab,c".
                sb.append(bookmark.getName4().replace(";", ""));
            }
        });

        return sb.toString();
    }

    /**
     * The input is trimmed first. An existing node of the same name is returned with its
     * properties; otherwise a new node is created.
     */
    public synchronized AttributeHolder getOrCreateNode(String postcode1) {
        // A null argument throws NullPointerException at trim.
        String name = postcode1.trim();
        String uuid = findUuidByName(name);
        // When no node exists, createName supplies the uuid; if that insert fails it returns null,
        // which is then passed to getNode.
        return getNode(uuid != null ? uuid : createName(name));
    }

    public synchronized String createName(String name) {
        // A live node of this name is flagged deleted first, so the duplicate check below fails
        // only if that flagging did not take effect.
        removeIfExists(name);
        if (hasName(name))
            throw new IllegalArgumentException("Cannot create duplicate name: " + name);
        try {
            String uuid = escape(UUID.randomUUID().toString());
            // The new uuid serves as both uuid and parentuuid, which marks this row as the node's
            // name row.
            database.tryExecute("insert into `data` (`name`,`value`,`uuid`,`parentuuid`,`lastmodified`) values ('" + escape(namespace) + ".name','" + escape(name) + "','" + uuid + "','" + uuid + "'," + CalendarDate.nowEpochSeconds() + ")");
            database.onBeforeClose();
            return uuid;
        } catch (Exception e) {
            Log2.exception("cannot create name " + name, e);
            return null;
        }
    }

    public synchronized void deleteNode(AttributeHolder forDataStore) {
        Log2.debugDump("deleting " + forDataStore.getName4());
        // The holder's name field is passed as the parent uuid whose rows get flagged.
        deleteByParent(forDataStore.name);
    }

}
