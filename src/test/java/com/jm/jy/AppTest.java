/*
 * Base for Robolectric tests of the app. A static block starts one StubServer on StubServer.PORT
 * when the class loads, and all tests in the JVM share it. Before each test the static singletons
 * and the base URL are reset, and after each test the image loader is destroyed. Helpers run the
 * main looper until a condition holds and read toasts, started intents and dialogs; login walks
 * the register flow to a running MainActivity.
 */
package com.jm.jy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.actvity.MainActivity;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.broadcast.CallPhoneReceiver;
import com.jm.jy.selectdomain.ServerManager;
import com.jm.jy.utils.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app in Robolectric against the stand-in server, started once for all tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server;
    /**
     * Counter for newName; it is static so names stay distinct across all tests in one run.
     */
    private static int names;
    protected NtsApplication app;

    static {
        try {
            server = new StubServer(StubServer.PORT);
            server.start();
        } catch (Exception e) {
            // Wrapping the failure makes class initialisation fail, so every subclass test errors
            // instead of running without a server.
            throw new RuntimeException(e);
        }
    }

    @Before
    public void resetStatics() throws Exception {
        app = NtsApplication.getInstance();
        CallPhoneReceiver.manager = null;
        // ServerManager's singleton field is private, so reflection sets it to null and no
        // instance from an earlier test carries over.
        Field field = ServerManager.class.getDeclaredField("mServerManager");
        field.setAccessible(true);
        field.set(null, null);
        AppConfig.getInstance().setBaseUrl(app.getString(R.string.home_url));
    }

    @After
    public void stopImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    protected static String newName(String prefix) {
        // The counter plus an identity hash gives values such as fb1x followed by digits, so each
        // test registers a user that no earlier test used.
        return prefix + (++names) + "x" + System.identityHashCode(new Object());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each pass; each pass idles the main looper so posted
        // callbacks run, then sleeps 10 ms, allowing about 1,000 passes, or 10 s, before failing.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent nextStarted() {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda store the intent it found.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void confirmLatestDialog() {
        // ProgressDialog is itself an AlertDialog, so it is excluded; this waits for the real
        // confirmation dialog rather than a progress spinner.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** GETs a page of the stand-in server. */
    protected static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** Registers a plain name on the register page, logs in directly and opens the main screen. */
    protected static MainActivity login(String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_to_regist).performClick();
        waitFor(() -> login.findViewById(R.id.regist_editname) != null);
        ((EditText) login.findViewById(R.id.regist_editname)).setText(name);
        login.findViewById(R.id.bt_regist).performClick();
        // Registration ends with a dialog whose positive button leads on to the main screen's
        // intent.
        confirmLatestDialog();
        Intent main = nextStarted();
        return start(MainActivity.class, main);
    }
}
