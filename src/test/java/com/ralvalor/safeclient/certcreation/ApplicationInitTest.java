/*
 * Checks the application start-up done by ApplicationInit under Robolectric: reading the server
 * settings database from assets, unpacking the face models, saving the root certificate, and
 * upgrading old settings tables. When a test needs other settings, it rewrites the live database,
 * zips the file into an asset package and passes ApplicationInit a wrapper Application. That
 * wrapper's getAssets returns the package, while every other Context call goes to the real
 * application. AppConfig and FeatureConfig are shared singletons, so restoreConfig puts back the
 * flags the tests change.
 */
package com.ralvalor.safeclient.certcreation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import cn.cloudwalk.CloudwalkSDK;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.cert_creationGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.activity.CertViewActivity;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInitTest {

    /**
     * The asset name and the file name under the databases folder; DBFlow itself knows the
     * database as "certDataBase".
     */
    private static final String DATABASE_FILE = "certDataBase.db";
    /**
     * The current ServerSettingConfig schema in column order. upgradeFrom builds an old table from
     * a prefix of this list and expects exactly these names, in this order, after the upgrade.
     */
    private static final String[] COLUMNS = {"id INTEGER PRIMARY KEY", "certType INTEGER", "containerNum INTEGER",
            "ip TEXT", "port TEXT", "liveCompany INTEGER", "nfcCompany INTEGER", "ocrCompany INTEGER",
            "nfcServerIP TEXT", "nfcServerPort TEXT", "isSupportCertContentUpdate INTEGER", "cityName INTEGER",
            "cert_alg INTEGER", "certRule INTEGER", "allowVHSM INTEGER"};

    private final Application application = RuntimeEnvironment.getApplication();
    private final AppConfig appConfig = AppConfig.getInstance();
    private final FeatureConfig featureConfig = FeatureConfig.getInstance();

    // the application with its own assets in place of the bundled ones
    static class ApplicationWithAssets extends Application {
        private final AssetManager assetManager;

        ApplicationWithAssets(Context base, AssetManager assetManager) {
            // With the real application as base context, database, file and preference calls reach
            // it, and only asset reads differ.
            attachBaseContext(base);
            this.assetManager = assetManager;
        }

        @Override
        public AssetManager getAssets() {
            return assetManager;
        }
    }

    /**
     * Runs even when an assertion fails, so a changed flag cannot leak into the next test.
     */
    @After
    public void restoreConfig() {
        featureConfig.setShowCertType(0).setDisableVHSM(true).setDisableMakeNewCert(false);
        appConfig.setHasDB(true);
    }

    private static AssetManager emptyAssets() {
        // jOOR's create calls the AssetManager constructor, and with no asset path added, opening
        // any asset throws IOException.
        return Reflect.onClass(AssetManager.class).create().get();
    }

    // the application whose only asset is the settings database with these values in its row
    private Application applicationWithSettings(int certType, int certAlg, int allowVhsm) throws IOException {
        // The UPDATE has no WHERE clause, so every row gets the three values before the file is
        // copied.
        settingsDatabase().execSQL("UPDATE ServerSettingConfig SET certType = ?, cert_alg = ?, allowVHSM = ?",
                new Object[]{certType, certAlg, allowVhsm});
        File assetsZip = new File(application.getCacheDir(), "assets.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(assetsZip))) {
            // The "assets/" prefix is where a package keeps its assets, so the copy is found as
            // plain "certDataBase.db".
            zip.putNextEntry(new ZipEntry("assets/" + DATABASE_FILE));
            zip.write(Files.readAllBytes(application.getDatabasePath(DATABASE_FILE).toPath()));
        }
        AssetManager assetManager = emptyAssets();
        assetManager.addAssetPath(assetsZip.getPath());
        return new ApplicationWithAssets(application, assetManager);
    }

    private static SQLiteDatabase settingsDatabase() {
        return FlowManager.getDatabase("certDataBase").getHelper().getWritableDatabase();
    }

    private static String faceModulePath() {
        // Reads CloudwalkSDK's private modulePath field by reflection.
        return Reflect.on(CloudwalkSDK.getInstance()).get("modulePath");
    }

    // waits for the background unzip of the face models and returns their folder
    private String awaitFaceModels() throws InterruptedException {
        String modelsFolder = new File(application.getFilesDir(), "modules").getPath();
        File modelsZip = new File(application.getFilesDir(), "modules.zip");
        // Polls up to 100 times at 50 ms, about five seconds, until the SDK points at
        // files/modules and modules.zip is gone.
        for (int attempt = 0; attempt < 100; attempt++) {
            if (modelsFolder.equals(faceModulePath()) && !modelsZip.exists()) {
                break;
            }
            Thread.sleep(50);
        }
        // Returned even when the wait runs out, and the caller's assertions then report the
        // failure.
        return modelsFolder;
    }

    private static boolean softDevicePresent() {
        // DeviceWrapper's map is keyed by the integer type, so the lookup uses
        // DEV_TYPE_Soft.getType().
        return DeviceWrapper.getInstance().getDevInfo().containsKey(CryptoDevType.DEV_TYPE_Soft.getType());
    }

    @Test
    public void startReadsSettingsUnzipsFaceModelsAndSavesRootCertificate() throws Exception {
        assertTrue(application instanceof CertCreationApplication);
        // Robolectric has already created the manifest's application, so start-up has run and this
        // server address was loaded from the bundled settings.
        assertEquals("127.0.0.1", appConfig.getServerIP());
        CertViewActivity certViewActivity = Robolectric.buildActivity(CertViewActivity.class).setup().get();
        TextView title = certViewActivity.findViewById(R.id.title_text);
        assertEquals(application.getString(R.string.cert_creation_cert_view), title.getText().toString());
        // The models are unpacked in the background, so the checks wait for it to finish.
        String modelsFolder = awaitFaceModels();
        assertEquals(modelsFolder, faceModulePath());
        assertFalse(new File(application.getFilesDir(), "modules.zip").exists());
        assertEquals(5, new File(modelsFolder).list().length);
        String rootCertificate = new String(Files.readAllBytes(Paths.get("src/main/assets/root.cer")), "UTF-8");
        // The "cer" preference must equal src/main/assets/root.cer read as UTF-8 text.
        assertEquals(rootCertificate, application.getSharedPreferences("cert_creation", 0).getString("cer", null));
    }

    @Test
    public void settingsDecideCertTypeAlgorithmAndSoftDevice() throws Exception {
        // showCertType -1 leaves the certificate type to the database row, and with VHSM enabled,
        // allowVHSM decides the soft device.
        featureConfig.setShowCertType(-1).setDisableVHSM(false);
        // A row with certType 1, cert_alg 0 and allowVHSM HARD_DEVICE gives type 1, RSA and no
        // soft device.
        ApplicationInit.start(applicationWithSettings(1, 0, AppConfig.HARD_DEVICE));
        assertEquals(1, appConfig.getCertType());
        assertEquals(AppConfig.CA_ALG_RSA, appConfig.getCaAlg());
        assertFalse(softDevicePresent());
        // showCertType 0 overrides the row's certType 1, and cert_alg 1 selects SM2.
        featureConfig.setShowCertType(0);
        ApplicationInit.start(applicationWithSettings(1, 1, 0));
        assertEquals(0, appConfig.getCertType());
        assertEquals(AppConfig.CA_ALG_SM2, appConfig.getCaAlg());
        assertTrue(softDevicePresent());
        // Once VHSM is disabled, a start from the real assets takes the soft device away again.
        featureConfig.setDisableVHSM(true);
        ApplicationInit.start(application);
        assertFalse(softDevicePresent());
    }

    @Test
    public void missingDatabaseWarnsUnlessMakingCertificatesIsOff() throws Exception {
        Application applicationWithoutAssets = new ApplicationWithAssets(application, emptyAssets());
        ApplicationInit.start(applicationWithoutAssets);
        // While making certificates is allowed, a missing asset database shows the no_db toast and
        // clears hasDB.
        assertEquals(application.getString(R.string.cert_creation_no_db), ShadowToast.getTextOfLatestToast());
        assertFalse(appConfig.isHasDB());
        appConfig.setHasDB(true);
        featureConfig.setDisableMakeNewCert(true);
        // With the database file also deleted, start-up now leaves hasDB true, recreates the file
        // and inserts no settings row.
        application.deleteDatabase(DATABASE_FILE);
        ApplicationInit.start(applicationWithoutAssets);
        assertTrue(appConfig.isHasDB());
        assertTrue(application.getDatabasePath(DATABASE_FILE).exists());
        assertNull(SQLite.select().from(ServerSettingConfig.class).querySingle());
    }

    @Test
    public void upgradeAddsEachLaterVersionsColumnsAndKeepsTheRow() {
        // Version 4 had the first 12 columns, id to cityName. Version 1 had the first 5, id to
        // port.
        upgradeFrom(4, 12);
        upgradeFrom(1, 5);
    }

    private void upgradeFrom(int version, int columnCount) {
        // closes the open settings database before its file is replaced
        FlowManager.init(new FlowConfig.Builder(application).build());
        File databaseFile = application.getDatabasePath(DATABASE_FILE);
        databaseFile.delete();
        SQLiteDatabase oldDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        // With columnCount 12 this leaves out cert_alg, certRule and allowVHSM, the columns the
        // upgrade must add.
        String oldColumns = String.join(",", Arrays.copyOf(COLUMNS, columnCount));
        oldDatabase.execSQL("CREATE TABLE ServerSettingConfig(" + oldColumns + ")");
        // The row with id 1 and ip "old" is the data that must survive the upgrade.
        oldDatabase.execSQL("INSERT INTO ServerSettingConfig(id, ip) VALUES (?, ?)", new Object[]{1, "old"});
        // Stored as SQLite's user_version, which DBFlow compares with the current version when it
        // opens the file.
        oldDatabase.setVersion(version);
        oldDatabase.close();
        // Registering the generated database holder lets DBFlow open the file again and upgrade it
        // from the stored version.
        FlowManager.init(new FlowConfig.Builder(application)
                .addDatabaseHolder(cert_creationGeneratedDatabaseHolder.class).build());
        assertEquals("old", SQLite.select().from(ServerSettingConfig.class).querySingle().ip);
        Cursor cursor = settingsDatabase().rawQuery("SELECT * FROM ServerSettingConfig", null);
        String[] columnNames = new String[COLUMNS.length];
        for (int index = 0; index < COLUMNS.length; index++) {
            // The first word of each schema entry is the column name.
            columnNames[index] = COLUMNS[index].split(" ")[0];
        }
        // Added columns must follow the old ones in COLUMNS order.
        assertArrayEquals(columnNames, cursor.getColumnNames());
        cursor.close();
        assertEquals(5, settingsDatabase().getVersion());
    }
}
