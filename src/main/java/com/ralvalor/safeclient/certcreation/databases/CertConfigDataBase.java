package com.ralvalor.safeclient.certcreation.databases;

/**
 * The settings database, named by its DBFlow definition.
 */
public class CertConfigDataBase {

    /**
     * DatabaseManager adds ".db" to this name for both the asset and the database file.
     */
    public static final String NAME = "certDataBase";
}
