package com.ralvalor.safeclient.certcreation;

import static org.junit.Assert.*;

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

import java.io.*;
import java.nio.file.*;
import java.util.Arrays;
import java.util.zip.*;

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

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppConfig cfg = AppConfig.getInstance();
    private final FeatureConfig fc = FeatureConfig.getInstance();
    private static final String[] COLS = {"id INTEGER PRIMARY KEY", "certType INTEGER", "containerNum INTEGER",
            "ip TEXT", "port TEXT", "liveCompany INTEGER", "nfcCompany INTEGER", "ocrCompany INTEGER",
            "nfcServerIP TEXT", "nfcServerPort TEXT", "isSupportCertContentUpdate INTEGER", "cityName INTEGER",
            "cert_alg INTEGER", "certRule INTEGER", "allowVHSM INTEGER"};

    static class A extends Application {
        final AssetManager am;

        A(Context c, AssetManager am) {
            attachBaseContext(c);
            this.am = am;
        }

        @Override
        public AssetManager getAssets() {
            return am;
        }
    }

    /** The app over assets holding only certDataBase.db with column set to value; none when column is null. */
    private Application withRow(String column, int value) throws IOException {
        AssetManager am = Reflect.onClass(AssetManager.class).create().get();
        if (column != null) {
            db().execSQL("UPDATE ServerSettingConfig SET " + column + " = ?", new Object[]{value});
            File z = new File(app.getCacheDir(), "a.zip");
            try (ZipOutputStream o = new ZipOutputStream(new FileOutputStream(z))) {
                o.putNextEntry(new ZipEntry("assets/certDataBase.db"));
                o.write(Files.readAllBytes(app.getDatabasePath("certDataBase.db").toPath()));
            }
            am.addAssetPath(z.getPath());
        }
        return new A(app, am);
    }

    private static SQLiteDatabase db() {
        return FlowManager.getDatabase("certDataBase").getHelper().getWritableDatabase();
    }

    private String models() throws InterruptedException {
        String m = new File(app.getFilesDir(), "modules").getPath();
        for (int i = 0; i < 100 && !(m.equals(path())
                && !new File(app.getFilesDir(), "modules.zip").exists()); i++) {
            Thread.sleep(50);
        }
        return m;
    }

    private static String path() {
        return Reflect.on(CloudwalkSDK.getInstance()).get("modulePath");
    }

    private static boolean soft() {
        return DeviceWrapper.getInstance().getDevInfo().containsKey(CryptoDevType.DEV_TYPE_Soft.getType());
    }

    @After
    public void restore() {
        fc.setShowCertType(0).setDisableVHSM(true).setDisableMakeNewCert(false);
        cfg.setHasDB(true);
    }

    @Test
    public void startsFromManifest() throws Exception {
        assertTrue(app instanceof CertCreationApplication);
        assertEquals("127.0.0.1", cfg.getServerIP());
        CertViewActivity a = Robolectric.buildActivity(CertViewActivity.class).setup().get();
        assertEquals(app.getString(R.string.cert_creation_cert_view),
                ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        String m = models();
        assertEquals(m, path());
        assertFalse(new File(app.getFilesDir(), "modules.zip").exists());
        for (String f : new String[]{"faceDetector_2_4.mdl", "keypt_detect_model_sdm_9pts.bin",
                "keypt_track_model_sdm_9pts.bin", "facequality_4_1.bin", "liveness171120.bin"}) {
            assertTrue(f, new File(m, f).exists());
        }
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/root.cer")), "UTF-8"),
                app.getSharedPreferences("cert_creation", 0).getString("cer", null));
    }

    @Test
    public void certTypeFromRowOnlyWhenMinusOne() throws Exception {
        fc.setShowCertType(-1);
        ApplicationInit.start(withRow("certType", 1));
        assertEquals(1, cfg.getCertType());
        fc.setShowCertType(0);
        ApplicationInit.start(withRow("certType", 1));
        assertEquals(0, cfg.getCertType());
    }

    @Test
    public void caAlgFromCertAlg() throws Exception {
        assertEquals("2.0", cfg.getCaAlg());
        ApplicationInit.start(withRow("cert_alg", 0));
        assertEquals("1.0", cfg.getCaAlg());
    }

    @Test
    public void noDbAsset() throws Exception {
        Application a = withRow(null, 0);
        ApplicationInit.start(a);
        assertEquals(app.getString(R.string.cert_creation_no_db), ShadowToast.getTextOfLatestToast());
        assertFalse(cfg.isHasDB());
        cfg.setHasDB(true);
        fc.setDisableMakeNewCert(true);
        app.deleteDatabase("certDataBase.db");
        ApplicationInit.start(a);
        assertTrue(cfg.isHasDB());
        assertTrue(app.getDatabasePath("certDataBase.db").exists());
        assertNull(SQLite.select().from(ServerSettingConfig.class).querySingle());
    }

    @Test
    public void softDeviceOnlyWithVhsmAndNotHard() throws Exception {
        assertFalse(soft());
        fc.setDisableVHSM(false);
        ApplicationInit.start(app);
        assertTrue(soft());
        ApplicationInit.start(withRow("allowVHSM", 1));
        assertEquals(AppConfig.HARD_DEVICE, cfg.getShowDeviceType());
        assertFalse(soft());
    }

    @Test
    public void laterStartUsesPresentModels() throws Exception {
        String m = models();
        CloudwalkSDK.getInstance().setModulePath(null);
        ApplicationInit.start(withRow(null, 0)); // no modules.zip to unzip
        assertEquals(m, path());
    }

    @Test
    public void upgradesFrom4And1() {
        upgrade(4, 12);
        upgrade(1, 5);
    }

    private void upgrade(int version, int n) {
        FlowManager.init(new FlowConfig.Builder(app).build());
        File f = app.getDatabasePath("certDataBase.db");
        f.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(f, null);
        old.execSQL("CREATE TABLE ServerSettingConfig(" + String.join(",", Arrays.copyOf(COLS, n)) + ")");
        old.execSQL("INSERT INTO ServerSettingConfig(id, ip) VALUES (?, ?)", new Object[]{1, "x"});
        old.setVersion(version);
        old.close();
        FlowManager.init(new FlowConfig.Builder(app).addDatabaseHolder(cert_creationGeneratedDatabaseHolder.class).build());
        assertEquals("x", SQLite.select().from(ServerSettingConfig.class).querySingle().ip);
        Cursor c = db().rawQuery("SELECT * FROM ServerSettingConfig", null);
        String[] names = new String[COLS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = COLS[i].split(" ")[0];
        }
        assertArrayEquals(names, c.getColumnNames());
        c.close();
        assertEquals(5, db().getVersion());
    }

    @Test
    public void is2StringKeepsCharsAcross4096() throws Exception {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 3000) {
            sb.append('\u8bc1');
        }
        String s = sb.toString();
        assertEquals(s, ApplicationInit.IS2String(ApplicationInit.string2IS(s)));
    }
}
