/*
 * Builds SQL text by string concatenation and wraps a few sqlite4java statement calls. The select
 * helpers nest: selectWhereParam calls selectWhere, which calls selectFrom. With fields a,b, table
 * t and field id this yields select a,b from `t` where id=?. Most fragments carry no leading
 * space, so callers add spacing when joining; groupBy, limit, limitParam and orderBy supply their
 * own leading space.
 */
package com.obsatro.online.sdk.common.internal;

import com.almworks.sqlite4java.SqliteFailure;

import java.util.Collection;

// Helper class to aid in constructing sql statements
public abstract class SqlClauses {

    public static String selectFrom(String fields, String table) {
        return "select " + fields + " from" + " `" + table + "`";
    }

    public static String selectWhere(String fields, String table, String whereClause) {
        return selectFrom(fields, table) + " where " + whereClause;
    }

    public static String selectWhereParam(String fields, String table, String field) {
        return selectWhere(fields, table, equalsParam(field));
    }

    /**
     * A null statement is logged and gives false; otherwise the result of y() is returned, and
     * that call may throw SqliteFailure.
     */
    public static boolean hasRow(com.almworks.sqlite4java.f statement)
            throws SqliteFailure {

        if (statement == null) {
            Log2.error("null statement");
            return false;
        }

        return statement.y();
    }

    public static String andAll(String... clauses) {
        // Parentheses keep the joined group's precedence when it is combined with other
        // conditions.
        return "(" + StringUtils.joinNonEmptyArray(clauses," and ") + ")";
    }

    public static String alias(String field, String aliasName) {
        return field + " as " + aliasName;
    }

    public static String average(String t1, String t2) {
        // Produces an expression, not a condition; SQLite divides integers with integer
        // arithmetic, so (3+4)/2 gives 3.
        return "(" + t1 + "+" + t2 + ")/2";
    }

    public static String betweenParam(String field) {
        return field + " between ? and ? ";
    }

    public static String betweenValues(String field, int v1, int v2) {
        // Bounds are inlined as numbers, so nothing needs binding.
        return field + " between " + v1 + " and " + v2;
    }

    public static String betweenColumns(String c1, String c2) {
        // Needs four bound values in order: the low and high bounds for c1, then those for c2.
        return andAll(betweenParam(c1), betweenParam(c2));
    }

    public static com.almworks.sqlite4java.f bindDouble(com.almworks.sqlite4java.f statement, double val)
            throws SqliteFailure {
        statement.a(val);
        return statement;
    }

    public static com.almworks.sqlite4java.f bindInt(com.almworks.sqlite4java.f statement, int val)
            throws SqliteFailure {
        statement.b(val);
        return statement;
    }

    /**
     * Unlike bindInt and bindDouble, any exception is swallowed and null is returned, so callers
     * must check for null before chaining.
     */
    public static com.almworks.sqlite4java.f bindString(com.almworks.sqlite4java.f statement, String val) {
        try {
            statement.f(val);
            return statement;
        } catch (Exception e) {
            return null;
        }
    }

    public static String commaJoin(String... fields) {
        return StringUtils.joinArray(fields,",");
    }

    public static String groupBy(String column) {
        return " group by " + column;
    }

    public static String inClause(String param, String table) {
        return param + " in (" + table + ")";
    }

    public static String inCollection(String param, Collection c) {
        return param + " in (" + StringUtils.joinNonEmptyList(c) + ")";
    }

    public static String equalsParam(String param) {
        return equalsQuoted(param, "?");
    }

    public static String equalsInt(String param, int v) {
        return param + "=" + v;
    }

    // Quotes in the value are doubled so it stays a single SQL string literal
    public static String equalsQuoted(String param, String v) {
        // Only the exact string "?" is kept unquoted as a placeholder. For example, name and
        // O'Neil give name='O''Neil'. A null v throws NullPointerException.
        return v.equals("?") ? param + "=" + v :
                param + "=" + '\'' + v.replace("'", "''") + '\'';
    }

    public static String lessOrEqualParam(String param) {
        return param + "<=?";
    }

    public static String lessOrEqualInt(String param, int v) {
        return param + "<=" + v;
    }

    public static String lessParam(String param) {
        return param + "<?";
    }

    public static String likeParam(String column) {
        return column + " like ? ";
    }

    public static String limitParam() {
        // SQLite reads LIMIT a,b as offset a and count b, so both limit helpers return at most
        // that many rows from the start.
        return " limit  0,?";
    }

    public static String limit(int n) {
        return " limit  0," + n;
    }

    public static String greaterParam(String column) {
        return column + ">?";
    }

    public static String greaterOrEqualParam(String column) {
        return column + ">=?";
    }

    public static String greaterInt(String column, int v) {
        return column + ">" + v;
    }

    public static String orAll(String... clauses) {
        return "(" + StringUtils.joinNonEmptyArray(clauses, " or ") + ")";
    }

    public static String orderBy(String column) {
        // The sort is always ascending.
        return " order by " + column + " asc ";
    }
}
