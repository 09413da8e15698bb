/*
 * Declares database access keyed by entity class. setAdapter supplies the entity classes, version,
 * name and logger. Callers create a table per class, query with SQL-style clauses, delete by a
 * where clause, and save one object or a list.
 */
package com.tencent.falco.base.libapi.database;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.ArrayList;
import java.util.List;

public interface DatabaseInterface extends ServiceBaseInterface {
    /**
     * 初始化adapter
     */
    void setAdapter(DatabaseServiceAdapter adapter);

    /**
     * 查询某个表的数据
     */
    <T> List<T> query(Class<T> clazz, String selection,
                      String[] selectionArgs, String groupBy, String having,
                      String sortBy, String count) throws Exception;

    /**
     * 创建某个表
     *
     * @param clazz     Entity
     * @param <T>       Entity的class类型
     */
    <T> void createTable(Class<T> clazz);

    /**
     * 删除某个表中的数据
     *
     * @param clazz     Entity
     * @param <T> Entity的class类型
     */
    <T> void deleteWhere(Class<T> clazz, String whereClause, String[] whereArgs);

    /**
     * 保存所有的数据
     *
     * @return 全部存储成功返回true
     */
    <T> boolean saveAll(ArrayList<T> t);

    /**
     * 保存某个数据
     */
    <T> boolean add(T t);

    /**
     * Settings the database needs: entity classes, schema version, name and logger.
     */
    public interface DatabaseServiceAdapter {
        /**
         * A raw Class list, where each entry is an entity class matching the Class<T> that
         * createTable and query take.
         */
        List<Class> getEntityClasses();

        int getVersion();

        String getDbName();

        LogInterface getLogger();
    }
}
