/*
 * Appends two INTEGER columns whose names must match ServerSettingConfig_Adapter's column names
 * exactly for loadFromCursor to find them.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/** Version 4: content update and city. */
public class Upgrade_4_Migrate extends AlterTableMigration<ServerSettingConfig> {

    public Upgrade_4_Migrate(Class<ServerSettingConfig> table) {
        super(table);
        addColumn("INTEGER", "isSupportCertContentUpdate");
        addColumn("INTEGER", "cityName");
    }
}
