// Stand-in for DBFlow: DatabaseDefinition, one database with its tables and migrations.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();
    private FlowSQLiteOpenHelper helper;

    public abstract Class<?> getAssociatedDatabaseClassFile();
    public abstract boolean isForeignKeysSupported();
    public abstract boolean isInMemory();
    public abstract boolean backupEnabled();
    public abstract boolean areConsistencyChecksEnabled();
    public abstract int getDatabaseVersion();
    public abstract String getDatabaseName();

    /** The helper of "<name>.db"; the file opens on its first getWritableDatabase. */
    public synchronized FlowSQLiteOpenHelper getHelper() {
        // The helper always opens the named file: isInMemory and isForeignKeysSupported go unread
        // here, unlike DBFlow, whose helper honours both.
        if (helper == null) {
            helper = new FlowSQLiteOpenHelper(FlowManager.context, this);
        }
        return helper;
    }

    void close() {
        if (helper != null) {
            helper.close();
        }
    }
}
