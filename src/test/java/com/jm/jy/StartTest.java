package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jm.jy.actvity.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsLoginPage() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = start(LoginActivity.class, launch);
        assertTrue(activity.findViewById(R.id.login_editname).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_login).getVisibility());
    }
}
