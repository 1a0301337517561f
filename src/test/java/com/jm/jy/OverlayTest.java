package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jm.jy.actvity.CardInfoActivity;
import com.jm.jy.broadcast.CallPhoneReceiver;
import com.jm.jy.myview.floatview.MyFloatView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class OverlayTest extends AppTest {

    private static List<View> ads(ShadowWindowManagerImpl windows) {
        return windows.getViews().stream().filter(v -> v instanceof MyFloatView).collect(Collectors.toList());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringAfterCallShowsAdUntilIdle() {
        login(newName("caller"));
        Intent intent = new Intent(app, CardInfoActivity.class).putExtra("phone_number", "10086");
        start(CardInfoActivity.class, intent).findViewById(R.id.card_call).performClick();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        waitFor(() -> !ads(windows).isEmpty());
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);// a second call rings in
        idle();
        List<View> views = ads(windows);
        assertEquals(1, views.size());
        ImageView ad = (ImageView) views.get(0);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 3, ad.getLayoutParams().height);
        waitFor(() -> ad.getDrawable() != null);

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertTrue(ads(windows).isEmpty());
        assertFalse(app.getisVisableImage());
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertTrue(ads(windows).isEmpty());
    }
}
