/*
 * DBFlow ModelAdapter for ServerSettingConfig. getCreationQuery defines the table with every
 * column up to version 5, and loadFromCursor turns one cursor row into a new model by looking each
 * column up by name.
 */
package com.ralvalor.safeclient.certcreation.databases;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * The adapter DBFlow generates for ServerSettingConfig, written by hand.
 */
public final class ServerSettingConfig_Adapter extends ModelAdapter<ServerSettingConfig> {

    public ServerSettingConfig_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    }

    @Override
    public String getTableName() {
        return "ServerSettingConfig";
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so tables created before version 5
        // gain their later columns only through the Upgrade_N_Migrate classes.
        return "CREATE TABLE IF NOT EXISTS `ServerSettingConfig`(`id` INTEGER PRIMARY KEY, `certType` INTEGER,"
                + " `containerNum` INTEGER, `ip` TEXT, `port` TEXT, `liveCompany` INTEGER, `nfcCompany` INTEGER,"
                + " `ocrCompany` INTEGER, `nfcServerIP` TEXT, `nfcServerPort` TEXT,"
                + " `isSupportCertContentUpdate` INTEGER, `cityName` INTEGER, `cert_alg` INTEGER,"
                + " `certRule` INTEGER, `allowVHSM` INTEGER)";
    }

    @Override
    public ServerSettingConfig loadFromCursor(Cursor c) {
        ServerSettingConfig m = new ServerSettingConfig();
        // Looking columns up by name means their order does not matter, but every column must
        // exist in the row. An SQL NULL, as in rows that predate a migration, reads as 0 from
        // getInt and as null from getString.
        m.id = i(c, "id");
        m.certType = i(c, "certType");
        m.containerNum = i(c, "containerNum");
        m.ip = c.getString(c.getColumnIndex("ip"));
        m.port = c.getString(c.getColumnIndex("port"));
        m.liveCompany = i(c, "liveCompany");
        m.nfcCompany = i(c, "nfcCompany");
        m.ocrCompany = i(c, "ocrCompany");
        m.nfcServerIP = c.getString(c.getColumnIndex("nfcServerIP"));
        m.nfcServerPort = c.getString(c.getColumnIndex("nfcServerPort"));
        m.isSupportCertContentUpdate = i(c, "isSupportCertContentUpdate");
        m.cityName = i(c, "cityName");
        m.cert_alg = i(c, "cert_alg");
        m.certRule = i(c, "certRule");
        m.allowVHSM = i(c, "allowVHSM");
        return m;
    }

    /**
     * Shorthand for reading an INTEGER column by name.
     */
    private static int i(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }
}
