// Stand-in for DBFlow: Migration, one step of an upgrade.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    void migrate(DatabaseWrapper database);
}
