package com.ralvalor.safeclient.certcreation.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.cryptodev.*;
import com.ralvalor.safeclient.certcreation.FeatureConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.receiver.LaunchReceiver;
import com.ralvalor.safeclient.certcreation.service.HttpClientHelper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.TimeUnit;

import okhttp3.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CertViewActivityTest {
    static final String[] P = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};
    static final CryptoDevInfo C1 = new CryptoDevInfo(CryptoDevType.DEV_TYPE_Chip, "C1"),
            S2 = new CryptoDevInfo(CryptoDevType.DEV_TYPE_SimKey, "S2");
    FeatureConfig f = FeatureConfig.getInstance();
    boolean[] o = {f.isDisableVHSM(), f.isHideSetting(), f.isDisableDoubleClickToExit(), f.isShowIndexActivityLeftBack()};
    Application app = RuntimeEnvironment.getApplication();
    CryptoDevManager m = CryptoDevManager.getInstance();
    ActivityController<CertViewActivity> c;
    CertViewActivity a;

    @After
    public void tearDown() {
        f.setDisableVHSM(o[0]).setHideSetting(o[1]).setDisableDoubleClickToExit(o[2]).setShowIndexActivityLeftBack(o[3]);
        m.unplug(C1);
        m.unplug(S2);
        CertViewActivity.lastClickTime = 0;
        if (c != null) c.destroy();
    }

    CertViewActivity start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        a = (c = Robolectric.buildActivity(CertViewActivity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void userGrantsAndSeesDevices() {
        f.setDisableVHSM(false);
        m.plugIn(C1);
        start(P[0]);
        View w = a.getWindow().getDecorView();
        assertEquals(a.getString(R.string.cert_creation_cert_view), t(w, R.id.title_text));
        assertEquals(View.VISIBLE, vis(R.id.title_back));
        Dialog d = ShadowDialog.getLatestDialog();
        w = d.getWindow().getDecorView();
        assertEquals(a.getString(R.string.verify_permission_title), t(w, R.id.dialog_title));
        assertEquals("• " + a.getString(R.string.verify_permission_content_item2) + "\n• "
                + a.getString(R.string.verify_permission_content_item3), t(w, R.id.dialog_message).trim());
        d.findViewById(R.id.dialog_positive).performClick();
        assertArrayEquals(P, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(P);
        a.onRequestPermissionsResult(1, P, new int[3]);
        c.pause().resume();
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        assertEquals(0, rv.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.add(t(rv.getChildAt(i), R.id.item_type) + " " + t(rv.getChildAt(i), R.id.item_card_id));
        String soft = app.getSharedPreferences("cryptodev", 0).getString("soft_id", null);
        assertEquals(new HashSet<>(Arrays.asList(a.getString(R.string.cert_creation_dev_chip) + " C1",
                a.getString(R.string.cert_creation_dev_soft) + " " + soft)), rows);
    }

    @Test
    public void cancelCloses() throws IOException {
        start();
        try (ServerSocket s = new ServerSocket(0)) {
            Call k = HttpClientHelper.getOkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + s.getLocalPort()).build());
            k.enqueue(new Callback() {
                public void onFailure(Call x, IOException e) {}
                public void onResponse(Call x, Response r) {}
            });
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
            assertTrue(a.isFinishing());
            assertTrue(k.isCanceled());
        }
    }

    @Test
    public void noDevice() {
        start(P);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, vis(R.id.no_chip));
        assertEquals(View.GONE, vis(R.id.swipe));
    }

    @Test
    public void refresh() throws Exception {
        m.plugIn(C1);
        start(P);
        SwipeRefreshLayout sw = a.findViewById(R.id.swipe);
        assertTrue(sw.isEnabled());
        m.plugIn(S2);
        sw.setRefreshing(true);
        java.lang.reflect.Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(sw)).onRefresh();
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertFalse(sw.isRefreshing());
    }

    @Test
    public void backArrowAndSettings() {
        f.setShowIndexActivityLeftBack(false);
        start(P);
        assertEquals(View.GONE, vis(R.id.title_back));
        assertEquals(View.GONE, vis(R.id.title_right_btn));
        c.destroy();
        f.setHideSetting(false);
        start().findViewById(R.id.title_right_btn).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doubleBack() {
        start(P).onBackPressed();
        assertTrue(a.isFinishing());
        c.destroy();
        f.setDisableDoubleClickToExit(false);
        start().onBackPressed();
        String more = a.getString(R.string.cert_creation_click_one_more);
        assertEquals(more, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        CertViewActivity.lastClickTime -= 1500;
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(more, ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void receiver() {
        app.sendBroadcast(new Intent("com.ralvalor.certview"));
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getPackageName(), ShadowToast.getTextOfLatestToast());
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(CertViewActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShadowToast.reset();
        app.sendBroadcast(new Intent("other").setClass(app, LaunchReceiver.class));
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getPackageName(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
