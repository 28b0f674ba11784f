/*
 * Walks the list screens from a logged-in learner: messages, shares with a course shared on to
 * colleagues, the group tab's groups and topics, and the live list. Rows are found by their
 * visible text with row and clicked at their adapter position with click, which the other test
 * classes also use. Results travel back by hand: contact search to contact list to course detail
 * with receiveResult, with the test passing each result code and intent. Server work is awaited
 * with waitFor, while local checks and synchronous starts are read at once.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.ui.contacts.activity.ContactListActivity;
import com.evberio.clm.ui.contacts.activity.ContactSearchActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsDetailActivity;
import com.evberio.clm.ui.livepoly.activity.PolyChannelListActivity;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The list screens the "me" tab and the group tab reach: messages, shares, groups and topics, lives. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AccountTestBase {

    /**
     * One long flow, because the share of the course opened from the share list reuses the same
     * screens.
     */
    @Test
    public void messagesSharesGroupsAndLives() {
        ClmMainActivity main = loginAs("learner");

        // messages: an unread notice shows its content and is read from then on
        MessageListActivity messages = open(new Intent(main, MessageListActivity.class));
        ListView list = messages.findViewById(R.id.lv_message);
        // The row must be on screen, since row only scans the list's attached child views.
        View row = row(list, "考试提醒");
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread).getVisibility());
        click(list, "考试提醒");
        // The notice's content is shown in a dialog, which may appear only after a server reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("《季度知识测试》已开放，请在截止前参加。"));
        // The row is looked up again after the click, and its unread marker is gone.
        assertEquals(View.GONE, row(list, "考试提醒").findViewById(R.id.iv_unread).getVisibility());
        MessageListActivity again = open(new Intent(main, MessageListActivity.class));
        // A new list instance also shows the notice as read, so the read state is kept beyond the
        // first screen.
        assertEquals(View.GONE, row(again.findViewById(R.id.lv_message), "考试提醒").findViewById(R.id.iv_unread).getVisibility());

        // shares: received ones first; an unread one is read once opened, and opens its course
        ShareActivity shares = open(new Intent(main, ShareActivity.class));
        ListView shared = shares.findViewById(R.id.lv_share);
        assertEquals(View.VISIBLE, row(shared, "Excel数据分析实战").findViewById(R.id.iv_unread).getVisibility());
        drainStarted(shares);
        click(shared, "Excel数据分析实战");
        // The course starts at once on the click, while clearing the unread marker waits on the
        // server below.
        Intent course = nextStarted(shares);
        assertEquals(CourseDetailActivity.class.getName(), className(course));
        waitFor(() -> row(shared, "Excel数据分析实战").findViewById(R.id.iv_unread).getVisibility() == View.GONE, 3000);
        assertEquals(View.GONE, row(shared, "Excel数据分析实战").findViewById(R.id.iv_unread).getVisibility());

        // from that course, share it with a colleague
        CourseDetailActivity detail = open(course);
        detail.findViewById(R.id.common_right_menu_view).performClick();
        // The right menu opens a popup window that is not a dialog, so it is read from the
        // application's shadow.
        waitFor(() -> Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow() != null, 3000);
        Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
        settle(200);
        // The share options are the list items of the latest alert dialog, in this exact order.
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(List.of("分享给同事", "分享到其他应用"), texts(platforms));
        drainStarted(detail);
        click(platforms, "分享给同事");
        // The contact list is started for a result, and its request intent is kept to route the
        // picked ids back.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        ContactListActivity contacts = open(pick.intent);
        // Confirming with nobody selected is refused.
        contacts.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择联系人", lastToast());
        drainStarted(contacts);
        contacts.findViewById(R.id.tv_search).performClick();
        ShadowActivity.IntentForResult toSearch = Shadows.shadowOf(contacts).getNextStartedActivityForResult();
        ContactSearchActivity search = open(toSearch.intent);
        EditText key = search.findViewById(R.id.contact_search_et);
        key.setText("没有这个人");
        // A search with no match shows the screen's no-match text instead of rows.
        assertEquals(search.getString(R.string.no_match_content), ((TextView) search.findViewById(R.id.contact_fill_tv)).getText().toString());
        key.setText("市场"); // a department
        settle(200);
        // A department name matches its members: each name row is preceded by its letter header
        // and followed by the department.
        assertEquals(List.of("C", "陈静", "市场部", "H", "胡磊", "市场部"), texts(search.findViewById(R.id.contact_search_lv)));
        search.findViewById(R.id.contact_selete_all).performClick();
        search.findViewById(R.id.btn_add_contact).performClick();
        // The search returns only a result code with no data; the contact list then finishes with
        // the picked ids.
        Shadows.shadowOf(contacts).receiveResult(toSearch.intent, Shadows.shadowOf(search).getResultCode(), null);
        assertTrue(contacts.isFinishing());
        // The ids are sorted before the check, since their order in the extra is not fixed.
        assertEquals(List.of(11L, 21L), Arrays.stream(Shadows.shadowOf(contacts).getResultIntent().getLongArrayExtra("userIds")).boxed().sorted().toList());
        // Passes the contact list's result into the course screen, which sends the share and
        // toasts on success.
        Shadows.shadowOf(detail).receiveResult(pick.intent, Shadows.shadowOf(contacts).getResultCode(),
                Shadows.shadowOf(contacts).getResultIntent());
        waitFor(() -> "分享成功".equals(lastToast()), 3000);
        assertEquals("分享成功", lastToast());

        // The sent tab now lists the courses shared out, including the one just shared.
        shares.findViewById(R.id.rb_send).performClick();
        waitFor(() -> texts(shared).containsAll(List.of("高效沟通的艺术", "Excel数据分析实战")), 3000);
        assertTrue(texts(shared).toString(), texts(shared).containsAll(List.of("高效沟通的艺术", "Excel数据分析实战")));

        // groups: the group tab, a group's topics, a topic with its replies
        main.findViewById(R.id.rb_interactive).performClick();
        ListView groups = main.findViewById(R.id.lv_group);
        // The group list loads from the server after the tab switch, so the looper runs until the
        // group row appears.
        waitFor(() -> texts(groups).contains("销售精英圈"), 3000);
        drainStarted(main);
        click(groups, "销售精英圈");
        GroupTopicActivity topics = open(nextStarted(main));
        ListView topicList = topics.findViewById(R.id.lv_topic);
        assertTrue(texts(topicList).toString(), texts(topicList).containsAll(List.of("本周客户拜访心得", "大客户谈判求助")));
        click(topicList, "本周客户拜访心得");
        TopicsDetailActivity topic = open(nextStarted(topics));
        List<String> shown = texts(topic.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("本周客户拜访心得", "分享三个拜访前的准备要点。", "李明")));
        // The topic has at least one reply row.
        assertTrue(texts(topic.findViewById(R.id.lv_reply)).size() > 0);

        // lives: one that has begun opens its page; one to come has nothing to play yet
        PolyChannelListActivity lives = open(new Intent(main, PolyChannelListActivity.class));
        ListView liveList = lives.findViewById(R.id.lv_live);
        drainStarted(lives);
        // A live that has not begun has nothing to play and only shows a toast; nothing is
        // started.
        click(liveList, "管理层内部分享会");
        assertEquals("暂无回看地址", lastToast());
        click(liveList, "销售技巧直播课");
        Intent page = nextStarted(lives);
        // A live that has begun opens the web screen with its title and a page URL ending in the
        // live's file.
        assertEquals(BaseWebViewActivity.class.getName(), className(page));
        assertEquals("销售技巧直播课", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("files/page/live2001.html"));
    }

    /** The row of a list showing the text. */
    static View row(ListView list, String text) {
        // Only the laid-out children are scanned, so a row scrolled out of view is not found and
        // the call fails listing the texts that were seen.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /**
     * Clicks the row showing the text the way a tap on it would, passing its adapter position and
     * item id to performItemClick.
     */
    static void click(ListView list, String text) {
        View row = row(list, text);
        // Child index and adapter position can differ once the list scrolls, so the position comes
        // from the row's view.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Settles for 300 before returning, so callers check what the click brought about only
        // after that pause.
        settle(300);
    }
}
