package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.actvity.MainActivity;
import com.jm.jy.fragment.ContactFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void mobileRegistersWithCaptchaAndReachesContacts() {
        String mobile = "13800000001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_to_regist).performClick();
        waitFor(() -> login.findViewById(R.id.regist_editname) != null);
        ((EditText) login.findViewById(R.id.regist_editname)).setText(mobile);
        login.findViewById(R.id.bt_regist).performClick();
        waitFor(() -> login.findViewById(R.id.edit_validate) != null);
        assertEquals(mobile, login.getUsername());

        EditText captcha = login.findViewById(R.id.edit_validate);
        String issued = server.captcha(mobile);
        captcha.setText(issued.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.button_sure).performClick();
        waitForToast("验证码错误");

        Button replay = login.findViewById(R.id.button_replaylisten);
        replay.performClick();
        waitForToast("验证码即将发送到你的手机");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(replay.getText().toString().endsWith("秒后可以重听"));

        captcha.setText(server.captcha(mobile));
        login.findViewById(R.id.button_sure).performClick();
        MainActivity main = start(MainActivity.class, nextStarted());
        assertEquals(mobile, app.getSpUtil().getString("username"));
        assertEquals(mobile, app.getLoginStep1Code0().iminfo.acctname);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_container) instanceof ContactFragment);
    }

    @Test
    public void plainNameRegistersAndLogsInDirectly() {
        String name = newName("alice");
        login(name);
        assertEquals(name, app.getLoginStep1Code0().iminfo.name);
    }

    @Test
    public void registerAnswerAfterRotationIsDropped() {
        String name = newName("turner");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.bt_to_regist).performClick();
        waitFor(() -> login.findViewById(R.id.regist_editname) != null);
        ((EditText) login.findViewById(R.id.regist_editname)).setText(name);
        login.findViewById(R.id.bt_regist).performClick();
        controller.recreate();
        int[] loops = {0};
        waitFor(() -> server.nickname(name) != null && ++loops[0] > 50);
        assertNotNull(controller.get().findViewById(R.id.bt_login));
    }

    @Test
    public void loginRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_editname)).setText(newName("nobody"));
        login.findViewById(R.id.bt_login).performClick();
        waitForToast("用户不存在");
        assertNull(app.getLoginStep1Code0());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNotNull(login.findViewById(R.id.bt_login));
    }
}
