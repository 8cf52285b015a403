// Stand-in for DBFlow: FlowManager, builds the holders and finds the databases.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {

    static Context context;
    private static final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    /** Replaces an earlier init, closing its databases. Opens no file. */
    public static void init(FlowConfig config) {
        for (DatabaseDefinition database : tables.values()) {
            database.close();
        }
        tables.clear();
        context = config.context;
        for (Class<? extends DatabaseHolder> holder : config.databaseHolders) {
            try {
                tables.putAll(holder.getDeclaredConstructor().newInstance().databaseForTable);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static DatabaseDefinition getDatabase(String name) {
        for (DatabaseDefinition database : tables.values()) {
            if (database.getDatabaseName().equals(name)) {
                return database;
            }
        }
        // An unknown name gives null here, where DBFlow throws InvalidDBConfiguration.
        return null;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        // An unregistered table gives null here; DBFlow throws instead.
        return tables.get(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return tables.get(table).modelAdapters.get(table);
    }
}
