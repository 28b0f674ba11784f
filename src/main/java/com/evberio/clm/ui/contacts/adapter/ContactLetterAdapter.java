/*
 * Binds a list of Contacts to checkable rows for an Android list view, inflating item_contact only
 * when no recycled row is offered. Each row's letter comes from the contact's full name through
 * CharacterParser. A header shows only on the first row of a run of equal letters, so the list
 * must already be ordered by that letter to get one header per group. Edits the caller makes to
 * the list show up once the adapter is told the data changed.
 */
package com.evberio.clm.ui.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.contacts.UserHeaderHelper;
import com.evberio.util.CharacterParser;

import java.util.List;

/**
 * Checkable contact rows. A row shows a letter header (the first letter of the name's spelling)
 * when it differs from the row above. The list is kept by reference.
 */
public class ContactLetterAdapter extends BaseAdapter {

    private final List<Contacts> mList;
    private final Context mContext;
    private final CharacterParser mCharacterParser = new CharacterParser();

    public ContactLetterAdapter(List<Contacts> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns "#" when the name is null or empty, or when the parser yields an empty spelling.
     * Otherwise it returns the first character of the spelling, upper-cased, so a spelling
     * beginning "li" gives "L".
     */
    private String getLetter(int position) {
        String name = mList.get(position).fullName;
        String spelling = TextUtils.isEmpty(name) ? null : mCharacterParser.getSelling(name);
        return TextUtils.isEmpty(spelling) ? "#" : spelling.substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
        }
        Contacts contact = mList.get(position);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
        String letter = getLetter(position);
        // The previous row's letter is worked out again rather than cached. A header therefore
        // appears at position 0 and wherever the letter changes: with letters A, A, B, rows 0 and
        // 2 show headers and row 1 hides its header.
        if (position == 0 || !letter.equals(getLetter(position - 1))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(letter);
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        // Every part of the row is rewritten, including the header visibility and the check state.
        // A recycled convertView still holds the values of the contact it showed before.
        UserHeaderHelper.displayUserHeaderWithUserId(mContext, (ImageView) convertView.findViewById(R.id.iv_head),
                contact.id, contact.photoPath);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.fullName == null ? "" : contact.fullName);
        ((TextView) convertView.findViewById(R.id.tv_department)).setText(contact.departmentName == null ? "" : contact.departmentName);
        ((CheckBox) convertView.findViewById(R.id.cb_select)).setChecked(contact.isSelect);
        return convertView;
    }
}
