package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.download.activity.AllCourseDownloadActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Download all chapters of a course, then the offline downloads list: open and delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends CourseScreens {

    @Test
    public void downloadAllThenOfflineList() {
        ClmMainActivity main = loginAs("learner");
        CourseDetailActivity detail = open(NavigationUtils.buildCourseDetailsIntent(main, 109, "Q", "C"));
        TextView all = detail.findViewById(R.id.download_all);
        assertEquals("全部下载", all.getText().toString());
        all.performClick();
        settle(200);
        tap(dialogView(), "是"); // on mobile data the user confirms
        assertEquals("全部暂停", all.getText().toString());
        settle(2000);

        main.findViewById(R.id.rb_mine).performClick();
        settle(500);
        tapText(main.getWindow().getDecorView(), "离线缓存");
        Intent toList = nextStarted(main);
        assertEquals(AllCourseDownloadActivity.class.getName(), toList.getComponent().getClassName());
        AllCourseDownloadActivity list = open(toList);
        String screen = screen(list);
        assertTrue(screen, screen.contains("时间管理七法|已下载4/4"));
        ListView rows = list.findViewById(R.id.download_course_list);
        tapRow(rows, "时间管理七法");
        Intent toCourse = nextStarted(list);
        assertEquals(CourseDetailActivity.class.getName(), toCourse.getComponent().getClassName());
        assertEquals(109L, toCourse.getLongExtra("courseId", 0));

        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, rows.getItemIdAtPosition(0)); // a long press
        tap(dialogView(), "是");
        settle(300);
        assertTrue(screen(list), screen(list).contains("暂无离线缓存"));
    }
}
