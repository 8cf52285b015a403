// Stand-in for DBFlow: DatabaseWrapper, an open database.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseWrapper {

    void execSQL(String query);
}
