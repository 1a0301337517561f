package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import com.jm.jy.selectdomain.Des3;
import com.jm.jy.selectdomain.SelectDomainActivity;
import com.jm.jy.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SelectDomainTest extends AppTest {

    private static String row(ListView list, int position) {
        return ((RadioButton) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void nodesAreProbedAndChosen() {
        String home = app.getString(R.string.home_url);
        waitFor(() -> !AppConfig.getInstance().getBaseUrl().equals(home));// the start switched to a node that answers
        SelectDomainActivity activity = Robolectric.buildActivity(SelectDomainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvDomainList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && !row(list, 2).contains("检查中"));
        assertEquals("默认节点 [可用] ", row(list, 0));
        assertEquals("节点1 [可用] ", row(list, 1));
        assertEquals("节点2 [不可用] ", row(list, 2));
        waitFor(() -> server.reports().contains("节点2"));

        tap(list, 0);
        assertEquals(home + "api/quickreg", AppConfig.getInstance().getQUICKREG());
        tap(list, 2);
        assertEquals("当前服务器不可用。", ShadowToast.getTextOfLatestToast());
        assertEquals(home + "api/quickreg", AppConfig.getInstance().getQUICKREG());
        tap(list, 1);
        assertTrue(AppConfig.getInstance().getQUICKREG().startsWith("http://localhost:"));
        AppConfig.getInstance().setBaseUrl("localhost:18080/");// a node stored without its scheme
        assertEquals("https://localhost:18080/api/quickreg", AppConfig.getInstance().getQUICKREG());
    }

    @Test
    public void des3DecodesWhatItEncodes() {
        assertEquals("节点2", Des3.decode(Des3.encode("节点2"), AppConfig.DES_KEY));
    }
}
