/*
 * Loads three fixed contacts into MainActivity through a registered contacts provider and checks
 * the contact list. The tests cover ordering by letter, number cleanup, filtering by text, jumping
 * to a SideBar letter, and opening a contact card that places a call. Each test starts with
 * loadContacts, which registers the provider, clicks update_contacts and waits until the adapter
 * holds three rows. rows() flattens the adapter into letter:name pairs so each assertion fits on
 * one line.
 */
package com.jm.jy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jy.actvity.CardInfoActivity;
import com.jm.jy.actvity.MainActivity;
import com.jm.jy.bean.ContactInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactsTest extends AppTest {

    /** The phone's contact store: display name, sort_key, number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns the same three rows whatever the URI or selection. The cursor
            // uses the caller's projection, so the app must ask for exactly three columns in name,
            // sort key, number order, or addRow fails.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "张三", "138-0000 0001"});
            cursor.addRow(new Object[]{"Bob", "Bob", "139 0000 0002"});
            cursor.addRow(new Object[]{"alice", "alice", "137-0000-0003"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ListView list;
    private MainActivity main;

    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ContactInfo info = (ContactInfo) list.getAdapter().getItem(i);
            sb.append(info.getSortLetters()).append(':').append(info.getName()).append(' ');
        }
        // Rows are separated by single spaces and the result is trimmed, so an empty adapter
        // yields an empty string.
        return sb.toString().trim();
    }

    private void loadContacts() {
        // The provider must be registered before MainActivity is built so the refresh resolves
        // contacts to this provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.country_lvcountry);
        main.findViewById(R.id.update_contacts).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void refreshListsContactsByLetter() {
        loadContacts();
        assertEquals("A:alice B:Bob Z:张三", rows());
        // getContacts keeps the provider's order, where 张三 comes first, and its number has the
        // dashes and spaces removed.
        assertEquals("13800000001", app.getContacts().get(0).phone);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("A", ((TextView) first.findViewById(R.id.catalog)).getText().toString());
    }

    @Test
    public void filterKeepsMatchingRows() {
        loadContacts();
        TextView filter = main.findViewById(R.id.filter_edit);
        // The test expects filtering to work on both letters and digits, and expects a miss to
        // show the no-friends view.
        filter.setText("zs");
        assertEquals("Z:张三", rows());
        filter.setText("1390000");
        assertEquals("B:Bob", rows());
        filter.setText("nobody");
        assertEquals("", rows());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_layout_no_friends).getVisibility());
    }

    @Test
    public void sideBarJumpsToLetter() {
        loadContacts();
        View sideBar = main.findViewById(R.id.sidrbar);
        // 25.5 out of 27 cells is the middle of cell 25, so SideBar computes index 25, the label
        // Z, well away from any cell edge.
        float y = sideBar.getHeight() * 25.5f / 27;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView dialog = main.findViewById(R.id.dialog);
        assertEquals("Z", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Z's first row is at adapter position 2 in the sorted list, so the list must select it.
        assertEquals(2, list.getSelectedItemPosition());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    @Test
    public void rowOpensCardThatCalls() {
        loadContacts();
        // Position 2 is the 张三 row; the started intent is replayed into a new CardInfoActivity
        // because Robolectric does not launch it.
        list.performItemClick(null, 2, 2);
        Intent card = shadowOf(main).getNextStartedActivity();
        CardInfoActivity activity = start(CardInfoActivity.class, card);
        assertEquals("张三", ((TextView) activity.findViewById(R.id.card_name)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.card_number)).getText().toString());
        activity.findViewById(R.id.card_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }
}
