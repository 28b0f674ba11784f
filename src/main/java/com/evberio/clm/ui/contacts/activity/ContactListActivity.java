/*
 * Loads the colleague list into the static contactBeans, sorts it by the text
 * CharacterParser.getSelling gives for each full name, and shows it through ContactLetterAdapter.
 * A LoadingLayout covers the loading, empty and failed states. A row tap flips that contact's
 * isSelect flag. Confirming here, or coming back from the search screen with code 190, gathers the
 * checked ids in list order and finishes with RESULT_OK.
 */
package com.evberio.clm.ui.contacts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.contacts.adapter.ContactLetterAdapter;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.util.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks colleagues. The result carries the ids of the checked contacts under "userIds" (long[]).
 * ContactSearchActivity filters the same static list, and its result code 190 confirms.
 */
public class ContactListActivity extends BaseCommActivity implements View.OnClickListener {

    private static final int REQUEST_SEARCH = 1;
    private static final int RESULT_SEARCH_CONFIRM = 190;

    /**
     * Static so the search screen can flip the very objects shown here; each picker empties it in
     * initView and each load rebuilds it.
     */
    public static List<Contacts> contactBeans = new ArrayList<>();

    private LoadingLayout mLoadingLayout;
    private ContactLetterAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    public void initView() {
        super.initView();
        // The title reads "choose colleagues".
        setTitleBar(false, "选择同事", null, null, 0, 0, null);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        ListView listView = (ListView) findViewById(R.id.lv_contact);
        // Emptied before the adapter is built, so rows from an earlier picker are not shown while
        // the load runs.
        contactBeans.clear();
        mAdapter = new ContactLetterAdapter(contactBeans, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into contactBeans, the list the
                // adapter was given.
                Contacts contact = contactBeans.get(position);
                contact.isSelect = !contact.isSelect;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadContacts();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(this);
        // A tip tap reruns loadContacts, which first puts the layout back into the loading state.
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadContacts();
            }
        });
    }

    private void loadContacts() {
        // Setting the loading state before the request replaces any earlier empty or error text
        // during a retry.
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        UserBizImpl.getInstance().getContacts(false, new DefaultResponseCallback<List<Contacts>>() {
            @Override
            public void onSuccess(Response<List<Contacts>> result) {
                // Clearing inside the callback keeps the old rows until new ones arrive; a null
                // value leaves the list empty.
                contactBeans.clear();
                if (result.getValues() != null) {
                    contactBeans.addAll(result.getValues());
                }
                final CharacterParser parser = new CharacterParser();
                Collections.sort(contactBeans, new Comparator<Contacts>() {
                    @Override
                    public int compare(Contacts a, Contacts b) {
                        // Compares the getSelling strings with String.compareTo, so the order is
                        // by their UTF-16 code units and is case-sensitive.
                        return parser.getSelling(a.fullName).compareTo(parser.getSelling(b.fullName));
                    }
                });
                // Every fresh load starts with nothing checked, retries included.
                for (Contacts contact : contactBeans) {
                    contact.isSelect = false;
                }
                mAdapter.notifyDataSetChanged();
                if (contactBeans.isEmpty()) {
                    // The empty text reads "no colleagues yet".
                    mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无同事");
                } else {
                    mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_HAS_CONTENT);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The error message passed to onFailure is shown as the failure tip, and the rows
                // already in the list are kept.
                mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL, errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                startActivityForResult(new Intent(this, ContactSearchActivity.class), REQUEST_SEARCH);
                break;
            case R.id.btn_confirm:
                confirm();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH) {
            // 190 means the user confirmed on the search screen, so the selection made there is
            // returned at once.
            if (resultCode == RESULT_SEARCH_CONFIRM) {
                confirm();
            } else {
                // Any other result, cancel included, only redraws the rows, because the search
                // screen may have flipped flags in the shared list.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void confirm() {
        // Ids are gathered in the sorted list order, not in the order they were checked.
        List<Long> ids = new ArrayList<>();
        for (Contacts contact : contactBeans) {
            if (contact.isSelect) {
                ids.add(contact.id);
            }
        }
        // With nothing checked, the screen stays open and a toast asks the user to choose a
        // contact.
        if (ids.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            ToastUtil.showCustomToast(this, "请选择联系人");
            return;
        }
        // The ids are unboxed into the long[] the "userIds" extra carries, e.g. checked ids 7 and
        // 3 give {7, 3}.
        long[] userIds = new long[ids.size()];
        for (int i = 0; i < userIds.length; i++) {
            userIds[i] = ids.get(i);
        }
        setResult(RESULT_OK, new Intent().putExtra("userIds", userIds));
        finish();
    }
}
