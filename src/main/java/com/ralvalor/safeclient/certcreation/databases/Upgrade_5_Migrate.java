/*
 * Adds three INTEGER columns, passing the type before the name; new tables already get them from
 * getCreationQuery.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/** Version 5: algorithm, rule and VHSM. */
public class Upgrade_5_Migrate extends AlterTableMigration<ServerSettingConfig> {

    public Upgrade_5_Migrate(Class<ServerSettingConfig> table) {
        super(table);
        addColumn("INTEGER", "cert_alg");
        addColumn("INTEGER", "certRule");
        addColumn("INTEGER", "allowVHSM");
    }
}
