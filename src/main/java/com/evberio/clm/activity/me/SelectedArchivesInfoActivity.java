/*
 * Lists the portrait items the user selected, taken from a serializable "PersonPortraitInfo"
 * extra, as "category：item" rows. The edit button reopens the selection form marked as coming from
 * here, and closes this screen.
 */
package com.evberio.clm.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.bean.me.PersonPortraitInfoValuesBean;
import com.evberio.clm.service.base.BaseCommActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户画像: the options the user chose ("PersonPortraitInfo"). 重新完善 opens AddArchivesActivity.
 */
public class SelectedArchivesInfoActivity extends BaseCommActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_selected_archives;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "用户画像", null, null, 0, 0, null);
        List<String> names = new ArrayList<>();
        // If the extra is absent or has no list, the screen shows an empty list rather than
        // failing.
        PersonPortraitInfoValuesBean chosen = (PersonPortraitInfoValuesBean) getIntent().getSerializableExtra("PersonPortraitInfo");
        if (chosen != null && chosen.getList() != null) {
            for (PersonPortraitInfoValuesBean.Category category : chosen.getList()) {
                if (category.getItems() != null) {
                    for (PersonPortraitInfoValuesBean.Item item : category.getItems()) {
                        // Unselected items are skipped, so only chosen options appear.
                        if (item.isSelected()) {
                            names.add(category.getName() + "：" + item.getName());
                        }
                    }
                }
            }
        }
        ((ListView) findViewById(R.id.lv_selected)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        ((Button) findViewById(R.id.btn_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddArchivesActivity.class);
                // Source 1 makes AddArchivesActivity return to MyAccountActivity after saving
                // instead of opening the main screen.
                intent.putExtra("source", 1);
                startActivity(intent);
                // This screen is finished so its now outdated list is not left on the back stack.
                finish();
            }
        });
    }
}
