package com.ralvalor.safeclient.certcreation.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ralvalor.cryptodev.*;
import com.ralvalor.safeclient.certcreation.FeatureConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ApplyCertTest {
    static final String PH = "android.permission.READ_PHONE_STATE";
    static final CryptoDevInfo C1 = new CryptoDevInfo(CryptoDevType.DEV_TYPE_Chip, "C1"),
            S2 = new CryptoDevInfo(CryptoDevType.DEV_TYPE_SimKey, "S2");
    Application app = RuntimeEnvironment.getApplication();
    FeatureConfig f = FeatureConfig.getInstance();
    boolean off = f.isDisableMakeNewCert();
    CryptoDevManager m = CryptoDevManager.getInstance();
    ActivityController<CertViewActivity> c;
    CertViewActivity a;
    RecyclerView rv;

    @Before
    public void setUp() {
        m.plugIn(C1);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", PH);
        imsi("460001234567890");
        top(CertViewActivity.class);
    }

    @After
    public void tearDown() {
        f.setDisableMakeNewCert(off);
        m.unplug(C1);
        m.unplug(S2);
        if (c != null) c.destroy();
    }

    void imsi(String s) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(s);
    }

    void top(Class<?> k) {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = new ComponentName(app, k);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(t));
    }

    View btn() {
        if (a == null) {
            a = (c = Robolectric.buildActivity(CertViewActivity.class)).setup().get();
            ShadowLooper.idleMainLooper();
            rv = a.findViewById(R.id.recyclerview);
        }
        return rv.getChildAt(0).findViewById(R.id.item_apply);
    }

    void apply(int grant) {
        btn().performClick();
        shadowOf(app).clearNextStartedActivities();
        a.onRequestPermissionsResult(1, new String[]{PH}, new int[]{grant});
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    void nothingOpened() {
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(-1, SharePreferencesUtil.getCurrentDevType(app));
    }

    @Test
    public void applyOpensPhoneInfo() {
        assertEquals(View.VISIBLE, btn().getVisibility());
        apply(0);
        assertArrayEquals(new String[]{PH}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneInputActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(CryptoDevType.DEV_TYPE_Chip, i.getSerializableExtra("cardType"));
        assertEquals("C1", i.getStringExtra("cardNum"));
        assertEquals(4, SharePreferencesUtil.getCurrentDevType(app));
        assertEquals("C1", app.getSharedPreferences("cert_creation", 0).getString("dev_card_id", null));
    }

    @Test
    public void noImsiShowsDialog() {
        imsi(null);
        apply(0);
        assertEquals(app.getString(R.string.cert_creation_get_imsi_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        nothingOpened();
    }

    @Test
    public void denialDialogReused() {
        apply(-1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.single_permission_phone), shadowOf(d).getMessage());
        d.dismiss();
        apply(-1);
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(d.isShowing());
        nothingOpened();
    }

    @Test
    public void phoneInfoOnTop() {
        top(PhoneInputActivity.class);
        apply(0);
        nothingOpened();
    }

    @Test
    public void returnSkipsOneReload() {
        apply(0);
        m.plugIn(S2);
        c.pause().resume();
        assertEquals(1, rv.getAdapter().getItemCount());
        c.pause().resume();
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void applyHidden() {
        f.setDisableMakeNewCert(true);
        assertEquals(View.GONE, btn().getVisibility());
    }
}
