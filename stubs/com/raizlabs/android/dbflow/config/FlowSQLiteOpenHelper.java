// Stand-in for DBFlow: FlowSQLiteOpenHelper, creates the tables and runs the migrations.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper {

    private final DatabaseDefinition definition;

    FlowSQLiteOpenHelper(Context context, DatabaseDefinition definition) {
        super(context, definition.getDatabaseName() + ".db", null, definition.getDatabaseVersion());
        this.definition = definition;
    }

    public DatabaseHelperDelegate getDelegate() {
        return new DatabaseHelperDelegate();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> model : definition.models) {
            db.execSQL(definition.modelAdapters.get(model).getCreationQuery());
        }
    }

    /** Runs the migration lists keyed oldVersion + 1 .. newVersion, in order. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only the Migration objects; DBFlow also applies each version's migration SQL file
        // from the app's assets.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            List<Migration> migrations = definition.migrationMap.get(version);
            if (migrations != null) {
                for (Migration migration : migrations) {
                    migration.migrate(new AndroidDatabase(db));
                }
            }
        }
    }

    public class DatabaseHelperDelegate {

        public DatabaseWrapper getWritableDatabase() {
            return new AndroidDatabase(FlowSQLiteOpenHelper.this.getWritableDatabase());
        }
    }
}
