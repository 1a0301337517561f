/*
 * Drives the form screens end to end against the server. Each test registers a fresh user, fills
 * form_first and form_second, clicks form_submit, then checks the toast and whether the screen
 * finished. topUp opens a new card payment screen on each call and waits for its toast, so tests
 * can chain several top-ups.
 */
package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jm.jy.actvity.CardPayActivity;
import com.jm.jy.actvity.FeedBackActivity;
import com.jm.jy.actvity.ManagerLoginActivity;
import com.jm.jy.actvity.OpenVipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FormsTest extends AppTest {

    private <T extends Activity> T open(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /**
     * form_second is set even on single-field screens, where it is only hidden.
     */
    private static void submit(Activity form, String first, String second) {
        ((EditText) form.findViewById(R.id.form_first)).setText(first);
        ((EditText) form.findViewById(R.id.form_second)).setText(second);
        form.findViewById(R.id.form_submit).performClick();
    }

    private static void topUp(String cardno, String cardpwd, String tip) {
        CardPayActivity pay = start(CardPayActivity.class, new Intent());
        submit(pay, cardno, cardpwd);
        waitForToast(tip);
    }

    @Test
    public void feedbackIsSent() {
        login(newName("fb"));
        FeedBackActivity feedback = open(FeedBackActivity.class);
        submit(feedback, "", "");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // A unique text lets the check on server.feedback() tell this submission apart from
        // others.
        String content = newName("声音不清楚");
        submit(feedback, content, "");
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().contains(content));
    }

    @Test
    public void managerLoginChecksAgent() {
        login(newName("mg"));
        ManagerLoginActivity manager = open(ManagerLoginActivity.class);
        submit(manager, "8001", "wrong");
        waitForToast("账号或密码错误");
        assertFalse(manager.isFinishing());
        submit(manager, "8001", "agentpass");
        waitFor(manager::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardTopsUpOnce() {
        login(newName("card"));
        topUp("100002", "000000", "充值卡无效");
        topUp("100002", "222222", "充值成功，余额100");
        // The same card and password succeeding once and then failing shows that a card is spent
        // after one top-up.
        topUp("100002", "222222", "充值卡无效");
    }

    @Test
    public void vipNeedsBalance() {
        login(newName("vip"));
        OpenVipActivity vip = open(OpenVipActivity.class);
        vip.findViewById(R.id.vip1_open).performClick();
        waitForToast("余额不足");
        // Card 100001 brings the balance to 50, and opening the plan leaves 20, as the toasts
        // show.
        topUp("100001", "111111", "充值成功，余额50");
        vip.findViewById(R.id.vip1_open).performClick();
        waitFor(vip::isFinishing);
        assertEquals("开通成功，余额20", ShadowToast.getTextOfLatestToast());
    }
}
