/*
 * Adds the two TEXT columns by name; existing rows hold NULL in them until written and read back
 * as null strings.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/** Version 3: the NFC server. */
public class Upgrade_3_Migrate extends AlterTableMigration<ServerSettingConfig> {

    public Upgrade_3_Migrate(Class<ServerSettingConfig> table) {
        super(table);
        addColumn("TEXT", "nfcServerIP");
        addColumn("TEXT", "nfcServerPort");
    }
}
