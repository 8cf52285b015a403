/*
 * Singleton that copies certDataBase.db from assets into the app's database path.
 */
package com.ralvalor.safeclient.certcreation.databases;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseManager {

    private static final DatabaseManager instance = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Copies the asset database over the app's one; call it before the database is opened.
     */
    public void copyAssetDatabase2PriPath(Context context) {
        String name = CertConfigDataBase.NAME + ".db";
        File file = context.getDatabasePath(name);
        // Creates the databases directory if it is absent, because FileOutputStream cannot create
        // missing parent directories.
        file.getParentFile().mkdirs();
        // Both streams close automatically, and opening the output truncates any existing file, so
        // each call replaces the file whole.
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] b = new byte[4096];
            int n;
            // A read may fill fewer than 4096 bytes, so only the n bytes read are written, and a
            // return of -1 ends the copy.
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
