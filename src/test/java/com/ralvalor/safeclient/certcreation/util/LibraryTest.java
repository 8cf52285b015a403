/*
 * Checks four util helpers under Robolectric: FidUtil's container-to-FID lookup as AppConfig's
 * certificate rule and type change, ValidUtil's field checks on boundary inputs, OttoUtil's one
 * event per call, and AnimUtil's rotate and shake animations. The test instance subscribes itself
 * to the shared BusProvider bus and records each event it receives in postedEvents, which only the
 * Otto test reads.
 */
package com.ralvalor.safeclient.certcreation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.aircert.BusProvider;
import com.ralvalor.a3rdplugin.demo.ConfigBean;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.bean.ChipBean;
import com.ralvalor.safeclient.certcreation.bean.ProfessionBean;
import com.ralvalor.safeclient.certcreation.bean.result.AuthResult;
import com.ralvalor.safeclient.certcreation.bean.result.PhoneResult;
import com.ralvalor.safeclient.certcreation.event.PhonePermissionResult;
import com.ralvalor.safeclient.certcreation.event.ProfessionDepartment;
import com.ralvalor.safeclient.certcreation.event.RequestPhonePermission;
import com.ralvalor.safeclient.certcreation.event.SpecificActivity;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Filled in delivery order while the test is registered; Otto delivers on the posting thread
     * inside post, so the order matches the order of the OttoUtil calls.
     */
    private final List<Object> postedEvents = new ArrayList<>();

    /**
     * Otto looks up handlers across the posted event's whole class hierarchy, so a handler taking
     * Object receives every event, whatever its type.
     */
    @Subscribe
    public void onEvent(Object event) {
        postedEvents.add(event);
    }

    private static String hex(byte[][] fids) {
        // Takes the first two bytes of the first two rows, e.g. {{0x00,0x2c},{0x00,0x29}} gives
        // "002c0029"; a negative byte still prints as two digits, since Formatter adds 256 to a
        // negative Byte for %x.
        return String.format("%02x%02x%02x%02x", fids[0][0], fids[0][1], fids[1][0], fids[1][1]);
    }

    @Test
    public void fidsFollowContainerCertRuleAndCertType() {
        // each test's start reads the rule and type from the settings database again
        AppConfig appConfig = AppConfig.getInstance();
        // container, certificate FIDs, key pair FIDs, key pair FIDs under rule 0 with a type other than 0 and -1
        String[] expectedByContainer = {"0 002c0029 002d002e 002a002b", "1 00330030 00340035 00310032",
                "4 00480045 0049004a 00460047", "6 00560053 00570058 00540055"};
        // rule, type, and which key pair column applies
        int[][] ruleTypeColumn = {{0, 0, 2}, {0, -1, 2}, {0, 1, 3}, {1, 1, 2}};
        for (String expected : expectedByContainer) {
            String[] columns = expected.split(" ");
            int container = Integer.parseInt(columns[0]);
            // Checked under whatever rule and type are current, which after the first row is rule
            // 1 with type 1, left there by the loop below.
            assertEquals(columns[1], hex(FidUtil.getCertFid(container)));
            for (int[] setting : ruleTypeColumn) {
                // Both settings are written before the lookup, and the result follows them; e.g.
                // container 1 with {0, 1, 3} expects columns[3], "00310032", and with {1, 1, 2}
                // expects columns[2], "00340035".
                appConfig.setCertRule(setting[0]);
                appConfig.setCertType(setting[1]);
                assertEquals(columns[setting[2]], hex(FidUtil.getKeyPairFid(container)));
            }
        }
        // -1 and the numbers between and just past the known containers have no FIDs, so both
        // lookups give null.
        for (int unknownContainer : new int[]{-1, 2, 3, 5, 7}) {
            assertNull(FidUtil.getCertFid(unknownContainer));
            assertNull(FidUtil.getKeyPairFid(unknownContainer));
        }
    }

    @Test
    public void validationRejectsEmptyOrMalformedFields() {
        assertTrue(ValidUtil.cardType(CryptoDevType.DEV_TYPE_Chip) && ValidUtil.cardNum("1") && ValidUtil.name("张")
                && ValidUtil.sex() && ValidUtil.phone("123456") && ValidUtil.idNum("11010119900101123X"));
        // Each value fails on its own: null or empty strings, a five-character phone number, and
        // ID numbers one character short of or past 18. Joined with || the assertion shows only
        // that none passes, not which one would.
        assertFalse(ValidUtil.cardType(null) || ValidUtil.cardNum("") || ValidUtil.cardNum(null) || ValidUtil.name("")
                || ValidUtil.name(null) || ValidUtil.phone("12345") || ValidUtil.phone(null)
                || ValidUtil.idNum("11010119900101123") || ValidUtil.idNum("11010119900101123X0") || ValidUtil.idNum(null));
    }

    @Test
    public void eachOttoCallPostsItsOwnEvent() {
        // Registered before posting and unregistered in finally, so the shared bus drops this
        // instance even when a post throws.
        BusProvider.getInstance().register(this);
        try {
            OttoUtil.postAuthResult(new AuthResult());
            OttoUtil.postPhoneResult(new PhoneResult());
            OttoUtil.unregisterItem();
            OttoUtil.chooseProfession(new ProfessionBean());
            OttoUtil.chooseDepartment(new ProfessionDepartment(), null);
            OttoUtil.postFinishActivity();
            OttoUtil.postFinishSpecificActivity("tag");
            OttoUtil.postToast(1);
            OttoUtil.postToast(View.class, 1);
            OttoUtil.postKuangshiResult(true);
            OttoUtil.postFinishYishuNFC();
            OttoUtil.postFinishChoose();
            OttoUtil.postClearID();
            OttoUtil.postRequestPhonePermission(4, "c1");
            OttoUtil.postPhonePermissionResult(2);
            OttoUtil.postFinishChooseBindWay();
            OttoUtil.postQueryFishied();
            OttoUtil.postRevokeResult(new ChipBean(), "");
            OttoUtil.postBaiduResult(true, "");
            OttoUtil.postChooseResult(new ConfigBean());
        } finally {
            BusProvider.getInstance().unregister(this);
        }
        // One simple class name per recorded event, each followed by a space, so the expected text
        // ends with a space and must hold exactly twenty names for the twenty calls; both
        // postToast overloads give ToastEvent.
        StringBuilder names = new StringBuilder();
        for (Object event : postedEvents) {
            names.append(event.getClass().getSimpleName()).append(' ');
        }
        assertEquals("AuthResult PhoneResult UnregisterEvent ProfessionBean DepartmentEvent FinishActivity SpecificActivity"
                + " ToastEvent ToastEvent KuangshiResult FinishYishuNFC FinishChooseEvent ClearIDEvent RequestPhonePermission"
                + " PhonePermissionResult ChooseBindwayEvent QueryFinishEvent RevokeResultEvent FaceEvent ChooseConfigEvent ",
                names.toString());
        // Indexes follow the call order: 6 is postFinishSpecificActivity, 13
        // postRequestPhonePermission and 14 postPhonePermissionResult.
        RequestPhonePermission request = (RequestPhonePermission) postedEvents.get(13);
        String carried = ((SpecificActivity) postedEvents.get(6)).getTag() + " " + request.type + " " + request.cardID
                + " " + ((PhonePermissionResult) postedEvents.get(14)).type;
        assertEquals("tag 4 c1 2", carried);
    }

    @Test
    public void rotateAnimatesAndNopeShakesWithinFourDp() {
        View view = new View(RuntimeEnvironment.getApplication());
        AnimUtil.rotate(view.getContext(), view);
        assertNotNull(view.getAnimation());
        int fourDp = view.getResources().getDimensionPixelOffset(R.dimen.dp4);
        float widest = 0;
        // Paused, the choreographer runs frame callbacks only as the main looper's clock moves, so
        // each idleFor below advances the shake by a known time.
        ShadowChoreographer.setPaused(true);
        try {
            AnimUtil.nope(view);
            // 96 steps of 5 ms cover 480 ms, keeping the largest horizontal offset seen after each
            // step.
            for (int frame = 0; frame < 96; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
                widest = Math.max(widest, Math.abs(view.getTranslationX()));
            }
            // The 0.9 lower bound allows for sampling that misses the exact peak; e.g. if dp4
            // resolves to 4 px, widest must lie above 3.6 and at most 4.
            assertTrue("widest shake " + widest, widest > .9f * fourDp && widest <= fourDp);
            assertNotEquals(0f, view.getTranslationX(), 0f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
            // After a further 120 ms, 600 ms in all, the view has come back to exactly 0.
            assertEquals(0f, view.getTranslationX(), 0f);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }
}
