package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jm.jy.actvity.AllWebViewActivity;
import com.jm.jy.actvity.CardPayActivity;
import com.jm.jy.actvity.FeedBackActivity;
import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.actvity.ManagerLoginActivity;
import com.jm.jy.actvity.MoreSetttingsActivity;
import com.jm.jy.actvity.MyRecommendActivity;
import com.jm.jy.actvity.OpenVipActivity;
import com.jm.jy.actvity.PersonEditActivity;
import com.jm.jy.actvity.QRCodeActivity;
import com.jm.jy.selectdomain.SelectDomainActivity;
import com.jm.jy.utils.AppConfig;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreSettingsTest extends AppTest {
    private String name;
    private ActivityController<MoreSetttingsActivity> controller;

    private MoreSetttingsActivity openMore() {
        name = newName("more");
        login(name).findViewById(R.id.main_more).performClick();
        controller = Robolectric.buildActivity(MoreSetttingsActivity.class, nextStarted()).setup();
        return controller.get();
    }

    private static Intent click(AdapterView<?> view, int position) {
        view.performItemClick(null, position, position);
        return nextStarted();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void headerAndEveryEntryOpenTheirScreens() {
        MoreSetttingsActivity more = openMore();
        assertEquals(name, ((TextView) more.findViewById(R.id.more_user_nickname)).getText().toString());
        assertEquals("账号:" + name, ((TextView) more.findViewById(R.id.more_user_number)).getText().toString());
        AdapterView<?> list = more.findViewById(R.id.setting_listview);
        AdapterView<?> grid = more.findViewById(R.id.setting_gv);

        assertNotNull(click(list, 0).getParcelableExtra("bitmap"));
        assertEquals(MyRecommendActivity.class.getName(), className(click(list, 1)));
        assertEquals(SelectDomainActivity.class.getName(), className(click(list, 2)));
        assertEquals(FeedBackActivity.class.getName(), className(click(list, 3)));
        assertEquals(ManagerLoginActivity.class.getName(), className(click(grid, 0)));
        Intent calls = click(grid, 1);
        assertEquals("话单查询", calls.getStringExtra("url_title"));
        assertTrue(fetch(calls.getStringExtra("url_key")).contains("暂无通话记录"));
        assertEquals(CardPayActivity.class.getName(), className(click(grid, 2)));
        assertEquals(OpenVipActivity.class.getName(), className(click(grid, 3)));
        Intent share = click(grid, 4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getLoginStep1Code0().app.recommend_msg, share.getStringExtra(Intent.EXTRA_TEXT));
        Intent rates = click(grid, 5);
        AllWebViewActivity web = start(AllWebViewActivity.class, rates);
        assertEquals("资费说明", ((TextView) web.findViewById(R.id.base_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(url).contains(name));
    }

    @Test
    public void areaCodeIsKept() {
        MoreSetttingsActivity more = openMore();
        AdapterView<?> grid = more.findViewById(R.id.setting_gv);
        grid.performItemClick(null, 6, 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.my_dialog_ok).performClick();
        assertEquals("请先设置区号", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 6, 6);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText("0755");
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
        assertEquals("0755", app.getSpUtil().getString("area_code"));
        grid.performItemClick(null, 6, 6);
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.edit_content);
        assertEquals("0755", code.getText().toString());
    }

    @Test
    public void renameChangesServerAndHeader() {
        MoreSetttingsActivity more = openMore();
        more.findViewById(R.id.setting_person).performClick();
        PersonEditActivity edit = start(PersonEditActivity.class, nextStarted());
        EditText nickname = edit.findViewById(R.id.form_first);
        assertEquals(name, nickname.getText().toString());
        nickname.setText("");
        edit.findViewById(R.id.form_submit).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        nickname.setText("小明");
        edit.findViewById(R.id.form_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("小明", server.nickname(name));
        controller.pause().resume();
        assertEquals("小明", ((TextView) more.findViewById(R.id.more_user_nickname)).getText().toString());
    }

    @Test
    public void logoutEndsAtLogin() {
        MoreSetttingsActivity more = openMore();
        more.findViewById(R.id.bt_loginout).performClick();
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
        assertTrue(more.isFinishing());
        assertEquals("", app.getSpUtil().getString("username"));
    }

    @Test
    public void qrCodeEncodesReferralLink() throws Exception {
        MoreSetttingsActivity more = openMore();
        QRCodeActivity qr = start(QRCodeActivity.class, click(more.findViewById(R.id.setting_listview), 0));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals(AppConfig.getInstance().getREGISTTOPEOPLE() + app.getLoginStep1Code0().iminfo.imid, text);
    }
}
