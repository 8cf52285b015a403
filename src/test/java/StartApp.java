/*
 * Launches the app's launcher activity under Robolectric and prints its main page to standard
 * output: the title, then the no-chip message if that view is showing, then one line per device
 * row with type and card id. Setting the "chip" system property first plugs in a chip device whose
 * card id is that value, so the list has a row to print.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its manifest under Robolectric and prints the main page:
 * mvn -q test -Dtest=StartApp [-Dchip=card-id to plug in a security chip]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Granting the three runtime permissions up front keeps the page from stopping at its
        // missing-permission dialog.
        shadowOf(application).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        if (System.getProperty("chip") != null) {
            CryptoDevManager.getInstance().plugIn(new CryptoDevInfo(CryptoDevType.DEV_TYPE_Chip, System.getProperty("chip")));
        }
        // The activity class comes from the manifest's launcher entry, not from a fixed name.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, and idling the main looper
        // then runs the work the page posted during that.
        Activity page = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + ((TextView) page.findViewById(R.id.title_text)).getText() + " ==");
        View noChip = page.findViewById(R.id.no_chip);
        if (noChip.getVisibility() == View.VISIBLE) {
            // The message text sits in the first child of the no_chip group.
            System.out.println(((TextView) ((ViewGroup) noChip).getChildAt(0)).getText());
        }
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
        // getChildCount counts the row views currently laid out, not the adapter's items.
        for (int index = 0; index < list.getChildCount(); index++) {
            View row = list.getChildAt(index);
            System.out.println(((TextView) row.findViewById(R.id.item_type)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.item_card_id)).getText());
        }
    }
}
