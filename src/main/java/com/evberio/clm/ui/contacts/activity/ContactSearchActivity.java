/*
 * Lets the user search the shared contact list kept in ContactListActivity and mark matches for
 * selection. One EditText carries two watchers: one shows or hides the clear icon, the other
 * reruns the filter on every change and builds a fresh adapter. Each selection is stored as the
 * isSelect flag on the Contacts object itself. The select-all row and its checkbox are kept in
 * step with those flags through selectedAll(). The add button sets result code 190 and closes the
 * screen.
 */
package com.evberio.clm.ui.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.contacts.adapter.ContactLetterAdapter;
import com.evberio.util.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends Activity {
	TextView tv_back, tv_fill;
	ImageButton btn_cancel;
	Button btnAdd;
	ListView lv;
	List<Contacts> filterDateList;
	Context context;
	EditText et;
	ImageView iv_delete;
	ContactLetterAdapter adapter;
	private LinearLayout all;
	private CheckBox all_cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_search);
		this.init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		context = this;
		filterDateList = new ArrayList<Contacts>();
		tv_back = (TextView) findViewById(R.id.contact_search_tv);
		tv_fill = (TextView) findViewById(R.id.contact_fill_tv);
		btn_cancel = (ImageButton) findViewById(R.id.contact_search_back);
		btnAdd = (Button) findViewById(R.id.btn_add_contact);
		lv = (ListView) findViewById(R.id.contact_search_lv);
		et = (EditText) findViewById(R.id.contact_search_et);
		iv_delete = (ImageView) findViewById(R.id.contact_search_delete);

		et.addTextChangedListener(watcher);

		tv_back.setOnClickListener(myListener);
		iv_delete.setOnClickListener(myListener);
		btn_cancel.setOnClickListener(myListener);

		all = (LinearLayout) findViewById(R.id.contact_selete_all);
		all_cb = (CheckBox) findViewById(R.id.contact_selete_all_cb);

		all.setOnClickListener(myListener);
		btnAdd.setOnClickListener(myListener);

		et.addTextChangedListener(mSearchWatcher);
		
		// The select-all row stays hidden until a search returns at least one match.
		all.setVisibility(View.GONE);
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(et.getText())) {
				iv_delete.setVisibility(View.GONE);
			} else {
				iv_delete.setVisibility(View.VISIBLE);
			}
		}
	};

	View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contact_search_back:
				finish();
				break;
			case R.id.contact_search_tv:
				onBackPressed();
				break;
			case R.id.contact_search_delete:
				et.setText("");
				break;
			// The checkbox state is read before it is flipped. If it is checked, every shown match
			// is deselected; otherwise every match is selected. For example, with the box checked
			// and three matches selected, all three become false and the box ends up unchecked.
			case R.id.contact_selete_all:
				if (all_cb.isChecked()) {
					if (filterDateList != null && filterDateList.size() > 0) {
						for (Contacts bean : filterDateList) {
							bean.isSelect = false;
						}
					}
				} else {
					if (filterDateList != null && filterDateList.size() > 0) {
						for (Contacts bean : filterDateList) {
							bean.isSelect = true;
						}
					}
				}
				// The click lands on the row rather than on the checkbox, so the box has to be
				// toggled by hand.
				all_cb.setChecked(all_cb.isChecked() ? false : true);
				// adapter is null until the first non-empty search. The row only becomes visible
				// after such a search, so it is set by the time this runs.
				adapter.notifyDataSetChanged();
				break;
			case R.id.btn_add_contact: {
				setResult(190);
				onBackPressed();
				break;
			}
			}
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes filterDateList, which is the same list object handed to the adapter
			// in searchContact.
			if (filterDateList.get(position).isSelect) {
				// 已选中
				filterDateList.get(position).isSelect = false;

			} else {
				// 未选中
				filterDateList.get(position).isSelect = true;
			}
			if (selectedAll()) {
				all_cb.setChecked(true);
			} else {
				all_cb.setChecked(false);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 判断是否是全选
	 * @return
	 */
	private boolean selectedAll() {
		// An empty list returns true, so a search with no matches leaves the checkbox checked
		// while the row is hidden.
		boolean isAll = true;
		for (Contacts temp : filterDateList) {
			if (!temp.isSelect) {
				isAll = false;
				break;
			}
		}
		return isAll;
	}

	private TextWatcher mSearchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			searchContact(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * filterData
	 * 按姓名、拼音首部或部门名筛选联系人
	 * @param list
	 * @param filterStr
	 * @return
	 */
	private List<Contacts> filterData(List<Contacts> list, String filterStr) {
		CharacterParser cp = new CharacterParser();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			// The same list is cleared and refilled in place, and that same object is what gets
			// returned.
			filterDateList.clear();
			for (Contacts bean : list) {
				String name = bean.fullName;
				String pinyin = cp.getSelling(name);

				// Any one of these tests is enough: the name contains the query, the pinyin starts
				// with it, or the department contains it. All three tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || pinyin.startsWith(filterStr.toString()) || bean.departmentName.contains(filterStr)) {
					filterDateList.add(bean);
				} else if (filterStr.toString().matches("[A-Z]|[a-z]")) {
					String temp = filterStr.toString().toUpperCase();
					if (name.indexOf(temp) != -1 || pinyin.startsWith(temp)) {
						filterDateList.add(bean);
					}
				}
			}
		}
		return filterDateList;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 搜索功能 searchContact
	 * @param s
	 */
	private void searchContact(CharSequence s) {
		// Clearing the text only brings back the back label. The old adapter and its results stay
		// on screen.
		if (TextUtils.isEmpty(s)) {
			tv_back.setVisibility(View.VISIBLE);
		} else {
			tv_back.setVisibility(View.GONE);
			List<Contacts> beans = filterData(ContactListActivity.contactBeans, s.toString());
			// A new adapter is built on every text change.
			adapter = new ContactLetterAdapter(beans, context);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(listener);

			if (beans.size() > 0) {
				all.setVisibility(View.VISIBLE);
				tv_fill.setText("");
			} else {
				all.setVisibility(View.GONE);
				tv_fill.setText(getResources().getString(R.string.no_match_content));
			}
		}
		// Flags survive between searches because they live on the shared Contacts objects, so the
		// box must be resynced after each search.
		if (selectedAll()) {
			all_cb.setChecked(true);
		} else {
			all_cb.setChecked(false);
		}
	}
}
