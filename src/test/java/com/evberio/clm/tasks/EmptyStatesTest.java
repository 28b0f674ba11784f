package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.learn.LearnTaskListActivity;
import com.evberio.clm.activity.home.learn.MySelfStudyActivity;
import com.evberio.clm.activity.home.test.TheTestTaskListActivity;
import com.evberio.clm.activity.home.training.TrainingListActivity;
import com.evberio.clm.activity.home.training.TrainingTaskListActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user with no tasks, exams, trainings or self-study sees each list's empty text. */
@RunWith(RobolectricTestRunner.class)
public class EmptyStatesTest extends AppTestBase {

    static int count(List<String> texts, String text) {
        return Collections.frequency(texts, text);
    }

    @Test
    public void listsOfAUserWithNothingShowTheirEmptyTexts() {
        ClmMainActivity main = loginAs("trial");
        main.findViewById(R.id.rb_enterprise).performClick();
        settle(1500);
        assertEquals(2, count(texts(main.findViewById(R.id.view_pager)), "暂时还没有任何任务哦~"));

        List<String> self = texts(open(new Intent(main, MySelfStudyActivity.class)).getWindow().getDecorView());
        assertTrue(self.contains("暂无任何自学~"));
        assertTrue(!self.contains("添加自学")); // appears only once there are rows
        Object[][] tabs = {{LearnTaskListActivity.class, "暂无任何学习任务~"}, {TheTestTaskListActivity.class, "暂无考试任务~"},
                {TrainingTaskListActivity.class, "暂无培训任务~"}};
        for (Object[] tab : tabs) {
            Activity a = open(new Intent(main, (Class<?>) tab[0]));
            assertEquals(tab[1].toString(), 3, count(texts(a.getWindow().getDecorView()), (String) tab[1]));
        }
        assertTrue(texts(open(new Intent(main, TrainingListActivity.class)).getWindow().getDecorView()).contains("暂无任何培训任务~"));
    }
}
