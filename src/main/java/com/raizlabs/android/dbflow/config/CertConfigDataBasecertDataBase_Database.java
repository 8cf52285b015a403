/*
 * Registers the single ServerSettingConfig table with DBFlow under the database name
 * "certDataBase" at schema version 5, and ties each upgrade step from 2 to 5 to one migration
 * object for that table. The constructor fills the inherited maps in a set order: first the
 * table-to-database link in the holder, then the migration lists keyed by version, then the model
 * list, the table-name lookup and the model adapter. The overridden flags turn off foreign keys,
 * in-memory mode, backup and consistency checks.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.ralvalor.safeclient.certcreation.databases.CertConfigDataBase;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_2_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_3_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_4_Migrate;
import com.ralvalor.safeclient.certcreation.databases.Upgrade_5_Migrate;

import java.util.ArrayList;
import java.util.List;

/**
 * This is generated code. Please do not modify
 *
 * This is used internally by dbflow to manage database migrations, pre-packaged models.
 */
public final class CertConfigDataBasecertDataBase_Database extends DatabaseDefinition {

  public CertConfigDataBasecertDataBase_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig.class, this);

    List<Migration> migrations;
    migrations = new ArrayList<>();
    // The empty list goes into the map before the migration is added, and later adds still reach
    // the map because it holds the same list. A fresh list is made for each version so that no
    // migration is shared between versions.
    migrationMap.put(2, migrations);
    migrations.add(new Upgrade_2_Migrate(com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig.class));
    migrations = new ArrayList<>();
    migrationMap.put(3, migrations);
    migrations.add(new Upgrade_3_Migrate(com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig.class));
    migrations = new ArrayList<>();
    migrationMap.put(4, migrations);
    migrations.add(new Upgrade_4_Migrate(com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig.class));
    migrations = new ArrayList<>();
    migrationMap.put(5, migrations);
    migrations.add(new Upgrade_5_Migrate(com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig.class));

    models.add(com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig.class);
    // The string key has to match the table name, because DBFlow uses it to find the model class
    // by name.
    modelTableNames.put("ServerSettingConfig", com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig.class);
    modelAdapters.put(com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig.class, new com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig_Adapter(holder, this));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return CertConfigDataBase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // This matches the highest migration key registered in the constructor (5), so every
    // registered upgrade step is within reach.
    return 5;
  }

  @Override
  public final String getDatabaseName() {
    // ApplicationInit uses this same name when it looks up the database to turn off write-ahead
    // logging, so the two must stay in step.
    return "certDataBase";
  }
}
