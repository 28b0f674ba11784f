package com.evberio.clm.ui.course;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;
import com.evberio.clm.ui.course.adapter.PublicCourseCategoryAdapter;
import com.evberio.clm.ui.course.fragment.RightCategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager class for course categories, use it for showing all the course categories.
 * <p> 分类页面分为2个部分，左侧是顶级分类，右侧根据选中的分类加载不同的内容 </p>
 *
 */
public class CourseCategoryManager extends BaseCategoryManager<CategoryBean> {

    /**
     * Built once in the constructor and reused unchanged for every request and retry.
     */
    private List<CategoryBean> mCategoryArrayList = new ArrayList<>();

    // 顶级分类id，与category_array_names中的名称一一对应
    private final long[] mCategoryIds = {
            100021L,
            100023L,
            100053L
    };

    /**
     * The constructor of this class.
     * 创建Activity和Fragment管理器，然后初始化列表
     * @param activity        The activity instance.
     * @param fragmentManager The fragment manager instance.
     */
    public CourseCategoryManager(Activity activity, FragmentManager fragmentManager) {
        super(activity, fragmentManager);
        // mContext is set by the super constructor, so the string array can be read here.
        initCategoryList();
    }

    /**
     * 初始化分类第一层属性
     * Initialize the first level category's list.
     */
    private void initCategoryList() {
        // 数据来自resource下的strings
        String[] categoryNames = mContext.getResources().getStringArray(R.array.category_array_names);
        //循环创建对象，然后做成list供listview显示
        for (int i = 0, N = mCategoryIds.length; i < N; i++) {
            // category_array_names must have at least as many entries as mCategoryIds, or indexing
            // categoryNames[i] fails.
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setId(mCategoryIds[i]);
            categoryBean.setName(categoryNames[i]);
            mCategoryArrayList.add(categoryBean);
        }
    }

    /**
     * There is no network request. The static list is delivered synchronously, so the loading
     * layout is hidden within the same call.
     */
    @Override
    protected void requestCategoryList() {
        // update category list
        updateCategoryList(mCategoryArrayList);
    }

    @Override
    protected AbstractCategoryAdapter<CategoryBean> createAdapter() {
        return new PublicCourseCategoryAdapter(mContext);
    }

    /**
     * Returns the course category fragment.
     * 加载分类右侧fragment
     *
     * @param categoryId The category id.
     * @return The course fragment for this category id associated.
     */
    @Override
    public Fragment getCategoryFragment(long categoryId) {
        // Every category uses the same fragment class. The selected id reaches it only through the
        // arguments set in showFragment.
        return new RightCategoryFragment();
    }
}
