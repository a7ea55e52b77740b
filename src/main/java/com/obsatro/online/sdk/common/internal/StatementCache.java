/*
 * SqliteDatabase subclass that caches prepared statements whose SQL contains a '?' placeholder in
 * a map keyed by the SQL text. A later prepare of the same string gets the cached instance back.
 * Statements without placeholders are prepared anew each time and finalized by the static
 * finalizeStatement after use, while cached ones stay until disposeAll runs through close or
 * reset. The query helpers prepare, bind, read and finalize in one call, logging failures and
 * returning a fallback value instead of throwing.
 */
package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.SqliteFailure;
import com.almworks.sqlite4java.f;
import com.dorlalor.tools.database.DatabaseEngine$Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatementCache extends SqliteDatabase {
    private final Map statements = new HashMap();

    public StatementCache(String url, DatabaseEngine$Mode mode) {
        super(url, mode);
    }

    // Parameterized statements are cached and therefore not finalized here.
    public static void finalizeStatement(f st) {
        if (st != null && !st.c.contains("?")) {
            SqliteDatabase.finalizeStatement(st);
        }
    }

    private void disposeAll() {
        // A failure to dispose one statement is logged and the loop continues, so the remaining
        // entries are still disposed and the map is still cleared.
        for (String sql : (Set<String>) this.statements.keySet()) {
            Logger2.debugDump("disposing " + sql);
            f p = (f) this.statements.get(sql);
            try {
                if (p != null) {
                    p.r();
                    continue;
                } else {
                    continue;
                }
            } catch (Exception e) {
                Logger2.exception("cannot dispose: " + p, e);
            }
        }
        this.statements.clear();
    }

    @Override
    public void close() {
        super.close();
        disposeAll();
    }

    @Override
    public f prepare(String sql) throws SqliteFailure {
        // On a cache hit super.prepare is skipped and the same statement instance is returned for
        // that SQL string.
        f statement = (f) this.statements.get(sql);
        if (statement != null) {
            statement.w(true);
            return statement;
        }
        statement = super.prepare(sql);
        // only statements with placeholders are kept for reuse
        if (sql.contains("?")) {
            this.statements.put(sql, statement);
        }
        statement.w(true);
        return statement;
    }

    public void reset() {
        disposeAll();
    }

    public List collectIntegers(f p) {
        List<Integer> result = new ArrayList<>();
        try {
            // Adds each row's integer value until hasRow reports no more rows; if an exception
            // occurs, the values read so far are still returned.
            while (SqlClauses.hasRow(p)) {
                result.add(Integer.valueOf(p.n()));
            }
        } catch (Exception e) {
            Logger2.exception("Something went wrong with " + p.c, e);
        } finally {
            finalizeStatement(p);
        }
        return result;
    }

    public void disposeStatement(f p) {
        if (p != null) {
            String sql = p.c;
            if (sql != null) {
                try {
                    // Removing the entry first means a later prepare of the same SQL builds a
                    // fresh statement.
                    this.statements.remove(sql);
                    p.r();
                } catch (Exception e) {
                    Logger2.exception("cannot dispose statement:" + p.c, e);
                }
            }
        }
    }

    public f prepareStatement(String sql, Object... bindings) throws SqliteFailure {
        f p = prepare(sql);
        // Bindings are applied in argument order, and only Integer, String and Double are
        // accepted, so a Long or a null argument throws IllegalArgumentException.
        for (Object binding : bindings) {
            if (binding instanceof Integer) {
                SqlClauses.bindInt(p, ((Integer) binding).intValue());
            } else if (binding instanceof String) {
                SqlClauses.bindString(p, (String) binding);
            } else if (binding instanceof Double) {
                SqlClauses.bindDouble(p, ((Double) binding).doubleValue());
            } else {
                throw new IllegalArgumentException("cannot bind for " + binding + " in " + sql);
            }
        }
        return p;
    }

    public List queryIntegers(String sql, Object binding) {
        f p = null;
        try {
            // The single binding becomes a one-element varargs array, so a null binding fails in
            // prepareStatement, is logged, and yields an empty list.
            p = prepareStatement(sql, binding);
            return collectIntegers(p);
        } catch (Exception e) {
            Logger2.exception("Something went wrong with " + sql, e);
        } finally {
            finalizeStatement(p);
        }
        return new ArrayList();
    }

    public String queryString(String sql, Object binding) {
        return queryStringOrDefault(sql, binding, "");
    }

    public String queryStringOrDefault(String sql, Object binding, String defaultValue) {
        f p = null;
        try {
            p = prepareStatement(sql, binding);
            // Only the first row's string is returned, and any further rows are ignored.
            return SqlClauses.hasRow(p) ? p.p() : defaultValue;
        } catch (Exception e) {
            Logger2.exception("Something went wrong with " + sql, e);
            return defaultValue;
        } finally {
            finalizeStatement(p);
        }
    }
}
