// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): a WHERE clause for DbUtils,
// "column op ?" with its value kept apart as a bound parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {

    private static final List<String> OPERATORS = java.util.Arrays.asList(
            "=", "==", "!=", "<>", "<", ">", "<=", ">=", "LIKE", "NOT LIKE");

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    /** columnName op value, e.g. b("userTaskId", "=", id) */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    private void append(String columnName, String op, Object value) {
        String operator = op.trim().toUpperCase(Locale.US);
        // Only these comparison operators are accepted here, whereas the xUtils WhereBuilder also
        // takes IN, NOT IN, BETWEEN and NOT BETWEEN with an array or collection value.
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            sql.append("=".equals(operator) || "==".equals(operator) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        sql.append(' ').append(operator).append(" ?");
        args.add(toArg(value));
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    /** SQL 片段, 值用 ? 代替 */
    public String getSql() {
        return sql.toString();
    }

    /** 与 getSql() 中 ? 对应的值 */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
