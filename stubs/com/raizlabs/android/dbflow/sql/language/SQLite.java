// Stand-in for DBFlow: SQLite, select().from(table).querySingle() only.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class SQLite {

    public static SQLite select() {
        return new SQLite();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table);
    }

    public static class From<T> {

        private final Class<T> table;

        From(Class<T> table) {
            this.table = table;
        }

        /** The table's first row, or null when it is empty. */
        public T querySingle() {
            ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
            Cursor cursor = FlowManager.getDatabaseForTable(table).getHelper().getWritableDatabase()
                    .rawQuery("SELECT * FROM `" + adapter.getTableName() + "` LIMIT 1", null);
            try {
                return cursor.moveToFirst() ? adapter.loadFromCursor(cursor) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
