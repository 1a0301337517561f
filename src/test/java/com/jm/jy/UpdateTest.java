package com.jm.jy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;

import com.jm.jy.actvity.MoreSetttingsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {

    private AdapterView<?> updateRow(int serverVersion) {
        server.version = serverVersion;
        login(newName("up")).findViewById(R.id.main_more).performClick();
        waitFor(() -> app.getSpUtil().getString("server_url").length() > 0);
        MoreSetttingsActivity more = start(MoreSetttingsActivity.class, nextStarted());
        AdapterView<?> list = more.findViewById(R.id.setting_listview);
        list.performItemClick(null, 4, 4);
        return list;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        updateRow(2);
        confirmLatestDialog();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.updateFile(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void sameVersionIsLatest() {
        try {
            updateRow(1);
            assertEquals("你当前版本为最新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            server.version = 2;
        }
    }
}
