/*
 * Queues three INTEGER columns for ALTER TABLE on ServerSettingConfig; rows already present get
 * NULL in them, which loadFromCursor reads as 0.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/** Version 2: the live, NFC and OCR vendors. */
public class Upgrade_2_Migrate extends AlterTableMigration<ServerSettingConfig> {

    public Upgrade_2_Migrate(Class<ServerSettingConfig> table) {
        super(table);
        addColumn("INTEGER", "liveCompany");
        addColumn("INTEGER", "nfcCompany");
        addColumn("INTEGER", "ocrCompany");
    }
}
