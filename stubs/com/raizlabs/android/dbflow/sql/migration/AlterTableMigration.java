// Stand-in for DBFlow: AlterTableMigration, adds columns to a table.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> implements Migration {

    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    /** type: an SQLite type, "INTEGER" or "TEXT". */
    public void addColumn(String type, String name) {
        // Takes the type as text and returns nothing; DBFlow's takes an SQLiteType and chains.
        columns.add("`" + name + "` " + type);
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        for (String column : columns) {
            database.execSQL("ALTER TABLE `" + FlowManager.getModelAdapter(table).getTableName() + "` ADD COLUMN " + column);
        }
    }
}
