package ocr.activity;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.aircert.BusProvider;
import com.ralvalor.safeclient.certcreation.R;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;
import com.squareup.otto.Subscribe;
import java.util.ArrayList;
import java.util.List;
import ocr.bean.IDCardInfo;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnrongOCRIDActivityTest {
    List<String> got = new ArrayList<>();
    ActivityController<AnrongOCRIDActivity> ac;
    AnrongOCRIDActivity a;

    /** "!": posted once the page was closing */
    @Subscribe public void on(Object e) { got.add(e.getClass().getSimpleName() + (a.isFinishing() ? "!" : "")); }

    @After public void unreg() { BusProvider.getInstance().unregister(this); ac.destroy(); }

    void start(boolean card, int btn) {
        Intent i = new Intent(getApplication(), AnrongOCRIDActivity.class).putExtra("faceImg", "face");
        if (card) {
            IDCardInfo k = new IDCardInfo();
            k.setName("张三"); k.setSex(1); k.setIdNum("1101");
            i.putExtra("identify_info", k);
        }
        a = (ac = Robolectric.buildActivity(AnrongOCRIDActivity.class, i).setup()).get();
        BusProvider.getInstance().register(this);
        a.findViewById(btn).performClick();
    }

    @Test public void nextSavesIdAndOpensAuthentication() {
        SharePreferencesUtil.saveCurrentDevType(getApplication(), 4);
        start(true, R.id.btn_next);
        String t = "" + ((TextView) a.findViewById(R.id.id_card_text)).getText();
        assertTrue(t, t.contains("张三") && t.contains("1101"));
        assertEquals("[FinishChooseEvent, FinishYishuNFC]", got.toString());
        assertEquals("1101", getApplication().getSharedPreferences("cert_creation", 0).getString("id_card_no_4", null));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName() + " face 1101", i.getComponent().getClassName() + " "
                + i.getStringExtra("faceImg") + " " + ((IDCardInfo) i.getParcelableExtra("IDCardInfo")).getIdNum());
        assertTrue(a.isFinishing());
    }

    @Test public void rescanClosesThenClears() {
        start(true, R.id.btn_rescan);
        assertEquals("[ClearIDEvent!]", got.toString());
    }

    @Test public void nextWithoutCardDoesNothing() {
        start(false, R.id.btn_next);
        assertEquals("[]", got.toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
