package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jy.actvity.MyRecommendActivity;
import com.jm.jy.actvity.MyRecommendLogsActivity;
import com.jm.jy.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecommendTest extends AppTest {

    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void logPagesThroughReferredUsers() {
        String name = newName("referrer");
        login(name);
        String link = AppConfig.getInstance().getREGISTTOPEOPLE() + app.getLoginStep1Code0().iminfo.imid;
        for (int i = 0; i < 12; i++) {
            fetch(link + "?username=" + name + "_friend" + i);
        }
        MyRecommendLogsActivity logs = Robolectric.buildActivity(MyRecommendLogsActivity.class).setup().get();
        ListView list = logs.findViewById(R.id.plv_recommend_logs);
        View layout = logs.findViewById(R.id.ptf_recommend_logs);
        waitFor(() -> rows(list) == 10);
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 400, 100);
        waitFor(() -> rows(list) == 12);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 100, 400);
        waitFor(() -> rows(list) == 10);
        assertEquals(name + "_friend0", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.log_payuser)).getText().toString());
    }

    @Test
    public void userWithoutReferralsSeesEmptyLog() {
        login(newName("loner"));
        MyRecommendLogsActivity logs = Robolectric.buildActivity(MyRecommendLogsActivity.class).setup().get();
        int[] loops = {0};
        waitFor(() -> ++loops[0] > 50);// the answer comes within half a second
        assertNull(((ListView) logs.findViewById(R.id.plv_recommend_logs)).getAdapter());
    }

    @Test
    public void unknownUserSeesServerError() {
        app.getSpUtil().setCache("username", newName("ghost"));
        Robolectric.buildActivity(MyRecommendLogsActivity.class).setup();
        waitForToast("用户不存在");
    }

    @Test
    public void linkIsShownAndCopied() {
        login(newName("sharer"));
        MyRecommendActivity recommend = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        String link = AppConfig.getInstance().getREGISTTOPEOPLE() + app.getLoginStep1Code0().iminfo.imid;
        View real = recommend.findViewById(R.id.rl_real_link);
        assertEquals(View.GONE, real.getVisibility());
        recommend.findViewById(R.id.rl_recommend_link).performClick();
        assertEquals(View.VISIBLE, real.getVisibility());
        assertEquals(link, ((TextView) recommend.findViewById(R.id.tv_real_link)).getText().toString());
        recommend.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
