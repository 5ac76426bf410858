// Stand-in for xUtils 2's Selector (not served by any registry): a query on the table of one class,
// with "column op value" conditions joined by AND; read by abase's ADao.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Selector {

    private static final List<String> OPERATORS = Arrays.asList("=", "==", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final Class<?> entityType;
    private final List<String> columns = new ArrayList<String>();
    private final List<String> operators = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        String operator = op.trim().toUpperCase();
        if (!OPERATORS.contains(operator) || !column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("unsupported condition: " + column + " " + op);
        }
        columns.add(column);
        operators.add(operator);
        values.add(value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The conditions as SQL with one "?" per value, or null when there are none. */
    public String getWhereSql() {
        if (columns.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append('"').append(columns.get(i)).append("\" ").append(operators.get(i)).append(" ?");
        }
        return sb.toString();
    }

    public String[] getWhereArgs() {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object v = values.get(i);
            args[i] = v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v);
        }
        return args;
    }
}
