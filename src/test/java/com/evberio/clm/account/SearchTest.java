/*
 * Opens SearchActivity after logging in and drives it mostly through find, which types a keyword,
 * taps search and waits. The test checks that a blank keyword is refused, and that a "与" search
 * loads 12 courses first, then the rest on scrolling, then the final footer. Taps on rows either
 * refuse, open course detail or open a web page. An unmatched keyword shows the empty notice. Kept
 * keywords show as history in the next search screen, rerun a search when tapped, and go away with
 * the delete icon.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course search: the keyword checks, paged results, taps on a result, and the keyword history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AccountTestBase {

    @Test
    public void searchPagesOpensResultsAndKeepsHistory() {
        ClmMainActivity main = loginAs("learner");
        SearchActivity search = open(new Intent(main, SearchActivity.class));
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView list = search.findViewById(R.id.rv_data);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<CourseBean, ?> adapter = (BaseQuickAdapter<CourseBean, ?>) list.getAdapter();
        box.setText("   ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键字", lastToast());
        // Nothing has been kept yet, so the history area stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.scroll_view).getVisibility()); // no blank keyword kept

        // 16 courses hold "与": 12 on the first page, the rest when the list end comes into view
        find(search, "与");
        assertEquals(12, adapter.getData().size());
        // Scrolling to the last adapter item brings the load-more footer into view, and that asks
        // for the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 16, 5000);
        // Scrolled again because the list grew to 16 rows, which moved its end; the footer must be
        // laid out for footer to read it.
        list.scrollToPosition(adapter.getItemCount() - 1);
        settle(300);
        assertEquals(16, adapter.getData().size());
        assertEquals("已加载全部课程", footer(list));

        drainStarted(search);
        tapRow(list, adapter, "职场心理健康");
        assertEquals("此课程已屏蔽不能观看", lastToast());
        // A blocked course shows a toast and starts no screen.
        assertEquals(null, nextStarted(search));
        tapRow(list, adapter, "商务写作指南");
        Intent detail = nextStarted(search);
        assertEquals(CourseDetailActivity.class.getName(), className(detail));
        find(search, "保险营销");
        tapRow(list, adapter, "保险营销技巧"); // a course of the partner platform opens as a web page
        Intent web = nextStarted(search);
        assertEquals(BaseWebViewActivity.class.getName(), className(web));
        // The web page receives the partner course id as zbxCourseId.
        assertEquals("ZBX-108", web.getStringExtra("zbxCourseId"));
        find(search, "没有这门课");
        assertTrue(texts(search.findViewById(R.id.ly_load)).contains("没有搜索到任何课程~"));

        // clearing the box shows the kept keywords, on this screen and the next time it opens
        box.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.scroll_view).getVisibility());
        SearchActivity again = open(new Intent(main, SearchActivity.class));
        List<String> tags = texts(again.findViewById(R.id.tf_history));
        // Keywords appear in search order, and the blank attempt was never kept.
        assertEquals(List.of("与", "保险营销", "没有这门课"), tags);
        ((android.view.ViewGroup) again.findViewById(R.id.tf_history)).getChildAt(1).performClick();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_data)).getAdapter().getItemCount() > 0, 3000);
        assertEquals("保险营销", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        // One matching course gives two adapter items, because the footer counts as one.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_data)).getAdapter().getItemCount()); // one row and the footer
        // The delete icon drops the kept keywords, so the next search screen shows no history
        // area.
        again.findViewById(R.id.iv_delete).performClick();
        SearchActivity third = open(new Intent(main, SearchActivity.class));
        assertEquals(View.GONE, third.findViewById(R.id.scroll_view).getVisibility());
    }

    private static void find(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        settle(1000);
    }

    private static void tapRow(RecyclerView list, BaseQuickAdapter<CourseBean, ?> adapter, String name) {
        // Scans the adapter's data by name; a name that is not there runs past the end and throws
        // IndexOutOfBoundsException.
        int i = 0;
        while (!adapter.getData().get(i).getName().equals(name)) i++;
        // Scrolling first lays the row out, because findViewHolderForAdapterPosition gives null
        // for a row without a view.
        list.scrollToPosition(i);
        settle(200);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** The text of the list's load-more footer, when it is laid out. */
    private static String footer(RecyclerView list) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // The footer is told apart from a course row by its exact class TextView; any other view,
        // or no holder, gives null.
        return h != null && h.itemView.getClass() == TextView.class ? ((TextView) h.itemView).getText().toString() : null;
    }
}
