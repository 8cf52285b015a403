package com.raizlabs.android.dbflow.config;

/**
 * The module's database holder (DBFlow generates it; written here by hand).
 */
public final class cert_creationGeneratedDatabaseHolder extends DatabaseHolder {
  /**
   * DBFlow looks this holder up by its class name, so the module prefix in the name must stay.
   */
  public cert_creationGeneratedDatabaseHolder() {
    new CertConfigDataBasecertDataBase_Database(this);
  }
}
