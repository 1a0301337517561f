/*
 * Shows the phone's contacts in a letter-sorted list. It has a side bar that jumps to a letter, a
 * floating group header that follows the first visible section and is pushed up by the next one, a
 * search box that filters, and a refresh action that rereads the contacts provider. initViews
 * builds the list once from the contacts cached in NtsApplication, via setContatcData. A refresh
 * queries the provider on a background thread, stores the result in the application and posts
 * message 1, and handler then rebuilds the adapter on the thread that created the fragment.
 * SourceDateList is the shared sorted source for filtering, scrolling and section lookups.
 */
package com.jm.jy.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseFragment;
import com.android.packagelib.dialog.CustomProgress;
import com.android.packagelib.utils.PinYinUtils;
import com.android.packagelib.utils.StringUtils;
import com.jm.jy.R;
import com.jm.jy.actvity.CardInfoActivity;
import com.jm.jy.adapter.MyContactAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.bean.Contact;
import com.jm.jy.bean.ContactInfo;
import com.jm.jy.myview.ClearEditText;
import com.jm.jy.myview.SideBar;
import com.jm.jy.utils.CharacterParser;
import com.jm.jy.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人
 */
public class ContactFragment extends MyBaseFragment {

    /**
     * Filled by the background read in updateContacts and then handed to the application as its
     * contact list.
     */
    private List<Contact> contacts = new ArrayList<Contact>();

    int size = 0;

    private NtsApplication ntsApplication;
    private LinearLayout titleLayout;
    private TextView title;
    private TextView tvBaseRight;// 刷新联系人
    private TextView tvNofriends;// 没有联系人时显示

    /**
     * The scroll header and section lookups index this list with list positions, which match the
     * adapter only while no filter is applied; the header is hidden while filtering.
     */
    private List<ContactInfo> SourceDateList;

    private MyContactAdapter adapter;
    private ClearEditText mClearEditText;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    /**
     * Starts at -1 so the first onScroll call always sets the header text.
     */
    private int lastFirstVisibleItem = -1;
    private CustomProgress customProgress;

    //筛选逻辑
    private void filterData(String filterStr) {
        List<ContactInfo> filterDateList = new ArrayList<ContactInfo>();

        // An empty filter reuses SourceDateList itself, so the sort below reorders the source list
        // in place rather than a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (ContactInfo sortModel : SourceDateList) {
                String namelist = sortModel.getName();
                String number = sortModel.getPhone();

                String pinyinStr = PinYinUtils.getPinYinHeadChar(namelist);//获取拼音首字母

                // Each contact is matched against one string that joins its name, its phone
                // without spaces, its sort letter and its pinyin initials. For example, phone "138
                // 0000" contributes 1380000, so typing 1380 matches.
                String filters = namelist + number.replace(" ", "") + sortModel.getSortLetters() + pinyinStr;

                // Matches if the joined string contains the filter, or if
                // characterParser.getSelling of it starts with the filter; both tests are
                // case-sensitive.
                if (filters.indexOf(filterStr) != -1 || characterParser.getSelling(filters).startsWith(filterStr))
                    filterDateList.add(sortModel);
            }
        }
        // Sorting with the same comparator as the full list keeps letter groups together, and an
        // empty result shows the no-contacts text.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
        tvNofriends.setVisibility(filterDateList.size() == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns the upper-case first letter when the key starts with a Latin letter, e.g. "bob"
     * gives "B". Any other first character goes through PinYinUtils.getPinYin, and the first
     * letter of the result is returned upper-cased. The key must be non-empty, or substring
     * throws.
     */
    private String getSortKey(String sortKeyString) {
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key.toUpperCase();
        } else {
            if (key.matches("[A-Z]")) // 大写字母
            {
                return "#";
            } else {
                key = PinYinUtils.getPinYin(key);
                return key.substring(0, 1).toUpperCase();
            }
        }

    }

    //初始化
    private void initViews() {
        // Needs getView(), so it runs from onActivityCreated after the view exists.
        titleLayout = (LinearLayout) getView().findViewById(R.id.title_layout);
        title = (TextView) getView().findViewById(R.id.title_layout_catalog);
        tvBaseRight = (TextView) getView().findViewById(R.id.update_contacts);
        tvNofriends = (TextView) getView().findViewById(R.id.title_layout_no_friends);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) getView().findViewById(R.id.sidrbar);
        dialog = (TextView) getView().findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String str) {
                // 该字母首次出现的位置
                int position_ = adapter.getPositionForSection(str.charAt(0));
                // -1 means no contact has that letter, so the list stays where it is.
                if (position_ != -1) {
                    sortListView.setSelection(position_);
                }
            }
        });

        sortListView = (ListView) getView().findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(activity, CardInfoActivity.class);
                // The item comes from the adapter, so a tap maps to the right contact even while a
                // filter is active. Its number and name go to CardInfoActivity as the phone_number
                // and phone_name extras.
                ContactInfo contactInfo = (ContactInfo) adapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("phone_number", contactInfo.getPhone());
                bundle.putString("phone_name", contactInfo.getName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Built from the contacts already cached in the application rather than by querying the
        // provider.
        SourceDateList = setContatcData();
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new MyContactAdapter(activity, SourceDateList);
        sortListView.setAdapter(adapter);

        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A section is the char code of a contact's sort letter, e.g. 'B' is 66.
                // nextSecPosition equals firstVisibleItem + 1 exactly when the next row starts a
                // new group. Past the last row, getSectionForPosition gives 0 and the lookup gives
                // -1.
                int section = getSectionForPosition(firstVisibleItem);
                int nextSection = getSectionForPosition(firstVisibleItem + 1);
                int nextSecPosition = getPositionForSection(nextSection);

                if (SourceDateList.size() > 0 && SourceDateList != null) {
                    // The header's offset is reset and its letter updated only when the top row
                    // changes.
                    if (firstVisibleItem != lastFirstVisibleItem) {

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        params.topMargin = 0;
                        titleLayout.setLayoutParams(params);
                        title.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
                    }

                    // 下一分组顶上来时把悬浮标题推上去
                    if (nextSecPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {

                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();

                            // While a group's last row slides under the header, the header moves
                            // up by the overlap. For example, a 60 px header and a row bottom at
                            // 20 px give topMargin -40.
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                layoutParams.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(layoutParams);
                            } else {
                                // The margin is restored only if it was changed, since
                                // setLayoutParams requests a new layout.
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0;
                                    titleLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                }
                // Remembered so the next call can tell whether the top row changed.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        mClearEditText = (ClearEditText) getView().findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The floating group header is hidden while a filter is typed.
                titleLayout.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvBaseRight.setOnClickListener(new View.OnClickListener() {  //刷新联系人
            @Override
            public void onClick(View v) {
                updateContacts();
            }
        });

    }

    //通讯录读取完成后刷新列表
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 联系人
                    try {
                        // Rebuilt from the application's list, which the background read has just
                        // replaced.
                        SourceDateList = setContatcData();
                        if (SourceDateList == null || SourceDateList.size() == 0) {
                            tvNofriends.setVisibility(View.VISIBLE);
                            if (customProgress != null) {
                                customProgress.dismiss();
                                customProgress = null;
                            }
                        } else {
                            tvNofriends.setVisibility(View.GONE);
                            customProgress.dismiss();
                            customProgress = null;
                            Collections.sort(SourceDateList, pinyinComparator);
                            // A new adapter is set so the list and its section lookups use the
                            // freshly sorted data.
                            adapter = new MyContactAdapter(activity, SourceDateList);
                            adapter.updateListView(SourceDateList);
                            sortListView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };


    // 填充数据
    private List<ContactInfo> setContatcData() {
        // Copies each cached Contact into a new ContactInfo with its name, phone and sort key. The
        // list is new on each call, so sorting it leaves the application's list untouched.
        List<ContactInfo> SourceDateList_ = new ArrayList<ContactInfo>();
        for (int i = 0; i < ntsApplication.getContacts().size(); i++) {
            ContactInfo sortModel = new ContactInfo();
            sortModel.setName(ntsApplication.getContacts().get(i).getName());
            sortModel.setPhone(ntsApplication.getContacts().get(i).phone);
            sortModel.setSortLetters(ntsApplication.getContacts().get(i).getSortKey());
            SourceDateList_.add(sortModel);
        }
        return SourceDateList_;
    }

    //重新读取通讯录
    private void updateContacts() {
        // Clears both the fragment's list and the application's list before the reread.
        SourceDateList.clear();
        ntsApplication.getContacts().clear();
        customProgress = new CustomProgress(activity, "联系人正在刷新中");
        customProgress.show();
        // The dialog cannot be cancelled, so it blocks the screen until the handler dismisses it.
        customProgress.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                // Columns are read by index below: 0 is the name, 1 is sort_key and 2 is the
                // number. Ordering by sort_key makes rows arrive grouped by letter.
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "sort_key", ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, "sort_key");
                if (cursor.moveToFirst()) {
                    do {
                        String name = cursor.getString(0);
                        String number = cursor.getString(2);
                        String sortKey = cursor.getString(1);
                        // StringUtils.replace normalises the number, and getSortKey reduces the
                        // raw sort key to one upper-case letter.
                        number = StringUtils.replace(number);
                        sortKey = getSortKey(sortKey);
                        Contact c = new Contact();
                        c.setName(name);
                        c.phone = number;
                        c.setSortKey(sortKey);
                        contacts.add(c);
                    } while (cursor.moveToNext());
                }
                // Hands the cursor to the activity, which deactivates and closes it along with its
                // own lifecycle.
                activity.startManagingCursor(cursor);
                ntsApplication.setContacts(contacts);
                // The list is stored before message 1 is posted, so the handler's setContatcData
                // sees the new contacts.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    public Object[] getSections() {
        return null;
    }

    /**
     * Does a linear scan for the first contact whose upper-cased sort letter has the given char
     * code, e.g. 66 finds the first 'B' contact. Returns -1 if there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < SourceDateList.size(); i++) {
            String l = SourceDateList.get(i).getSortLetters();
            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the char code of the sort letter at position. Returns 0 when the list is empty or
     * the position is past the end; in that case the exception is caught and printed.
     */
    public int getSectionForPosition(int position) {
        try {
            if (SourceDateList.size() > 0 && SourceDateList != null) {
                return SourceDateList.get(position).getSortLetters().charAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before initViews, which reads the cached contacts from it.
        ntsApplication = NtsApplication.getInstance();
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Returns rootView when the base class produced a view, and otherwise inflates the contact
        // layout.
        return view != null ? rootView : inflater.inflate(R.layout.fragment_contact, container, false);
    }

    /**
     * Redraws rows from the adapter's current data without rereading contacts. adapter exists only
     * after initViews, so this must not be called earlier.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

}
