package com.ralvalor.safeclient.certcreation.util;

import static com.ralvalor.safeclient.certcreation.util.OttoUtil.*;
import static com.ralvalor.safeclient.certcreation.util.ValidUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.aircert.BusProvider;
import com.ralvalor.a3rdplugin.demo.ConfigBean;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.*;
import com.ralvalor.safeclient.certcreation.bean.*;
import com.ralvalor.safeclient.certcreation.bean.result.*;
import com.ralvalor.safeclient.certcreation.event.*;
import com.squareup.otto.Subscribe;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    List<Object> got = new ArrayList<>();

    @Subscribe public void on(Object e) { got.add(e); }

    static String h(byte[][] b) { return String.format("%02x%02x%02x%02x", b[0][0], b[0][1], b[1][0], b[1][1]); }

    @Test public void fidsByContainerRuleAndType() {
        AppConfig c = AppConfig.getInstance();
        int r = c.getCertRule(), t = c.getCertType();
        // container, cert FIDs, key pair FIDs, key pair FIDs for rule 0 with type not 0/-1
        String[] x = {"0 002c0029 002d002e 002a002b", "1 00330030 00340035 00310032",
                "4 00480045 0049004a 00460047", "6 00560053 00570058 00540055"};
        try {
            for (String s : x) {
                String[] e = s.split(" ");
                int k = Integer.parseInt(e[0]);
                assertEquals(e[1], h(FidUtil.getCertFid(k)));
                for (int[] q : new int[][] {{0, 0, 2}, {0, -1, 2}, {0, 1, 3}, {1, 1, 2}}) {
                    c.setCertRule(q[0]); c.setCertType(q[1]);
                    assertEquals(e[q[2]], h(FidUtil.getKeyPairFid(k)));
                }
            }
        } finally { c.setCertRule(r); c.setCertType(t); }
        for (int n : new int[] {-1, 2, 3, 5, 7}) assertTrue(FidUtil.getCertFid(n) == null && FidUtil.getKeyPairFid(n) == null);
    }

    @Test public void validRules() {
        assertTrue(cardType(CryptoDevType.DEV_TYPE_Chip) && cardNum("1") && name("张") && sex() && phone("123456")
                && idNum("11010119900101123X"));
        assertFalse(cardType(null) || cardNum("") || cardNum(null) || name("") || name(null) || phone("12345")
                || phone(null) || idNum("11010119900101123") || idNum("11010119900101123X0") || idNum(null));
    }

    @Test public void ottoPostsNamedEvents() {
        BusProvider.getInstance().register(this);
        try {
            postAuthResult(new AuthResult()); postPhoneResult(new PhoneResult()); unregisterItem();
            chooseProfession(new ProfessionBean()); chooseDepartment(new ProfessionDepartment(), null);
            postFinishActivity(); postFinishSpecificActivity("t"); postToast(1); postToast(View.class, 1);
            postKuangshiResult(true); postFinishYishuNFC(); postFinishChoose(); postClearID();
            postRequestPhonePermission(4, "c1"); postPhonePermissionResult(2); postFinishChooseBindWay();
            postQueryFishied(); postRevokeResult(new ChipBean(), ""); postBaiduResult(true, ""); postChooseResult(new ConfigBean());
        } finally { BusProvider.getInstance().unregister(this); }
        String s = "";
        for (Object e : got) s += e.getClass().getSimpleName() + " ";
        assertEquals("AuthResult PhoneResult UnregisterEvent ProfessionBean DepartmentEvent FinishActivity SpecificActivity"
                + " ToastEvent ToastEvent KuangshiResult FinishYishuNFC FinishChooseEvent ClearIDEvent RequestPhonePermission"
                + " PhonePermissionResult ChooseBindwayEvent QueryFinishEvent RevokeResultEvent FaceEvent ChooseConfigEvent ", s);
        RequestPhonePermission q = (RequestPhonePermission) got.get(13);
        assertEquals("t 4 c1 2", ((SpecificActivity) got.get(6)).getTag() + " " + q.type + " " + q.cardID + " "
                + ((PhonePermissionResult) got.get(14)).type);
    }

    @Test public void rotateAndNope() {
        View v = new View(RuntimeEnvironment.getApplication());
        AnimUtil.rotate(v.getContext(), v);
        assertNotNull(v.getAnimation());
        int d = v.getResources().getDimensionPixelOffset(R.dimen.dp4);
        float m = 0;
        ShadowChoreographer.setPaused(true);
        try {
            AnimUtil.nope(v);
            for (int t = 0; t < 96; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
                m = Math.max(m, Math.abs(v.getTranslationX()));
            }
            assertTrue(m + "", m > .9f * d && m <= d);
            assertNotEquals(0f, v.getTranslationX(), 0f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
            assertEquals(0f, v.getTranslationX(), 0f);
        } finally { ShadowChoreographer.setPaused(false); }
    }
}
