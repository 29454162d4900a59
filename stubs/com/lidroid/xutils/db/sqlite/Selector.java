// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): a query of one entity class
// for DbUtils.findFirst/findAll.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** 条件, 没有时为 null */
    public WhereBuilder getWhere() {
        return where;
    }
}
