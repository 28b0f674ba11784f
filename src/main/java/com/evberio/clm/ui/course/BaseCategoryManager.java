package com.evberio.clm.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;
import com.evberio.clm.ui.search.SearchHelper;
import com.evberio.clm.ui.search.view.SearchView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.util.List;

/**
 * A manager class for Categories, use it for showing all the course categories.
 * This class maintains the category list and provides the many appropriate interfaces to access it.
 * Finally, when the user choose one of the categories, the correspondent courses
 * of this category can be loaded through {@link #getCategoryFragment(long)} for display.
 * 
 * 用来管理分类中的类型系统<br>
 * 包含与分类层次结构管理相关的布局，比如分类对应的listview.<br>
 * 同时提供更新左侧列表数据源的接口来更新列表<br>
 * 最终，当用户选择具体分类时，会通过getCategoryFragment方法获取对应的fragment进行显示.<br>
 * 
 * 
 * @param <T>   泛型T 代表分类的具体类型（比如{@link com.evberio.clm.service.resource.entity.CategoryBean}）
 */
public abstract class BaseCategoryManager<T> implements ResponseCallback<List<T>>, AdapterView.OnItemClickListener {
    /**
     * Key of the current category id in the saved state and the fragment arguments.
     * 当前分类id的key
     */
    public static final String KEY_CATEGORY_ID = "categoryId";

    protected Activity mContext;

    private FragmentManager mFragmentManager;

    private ViewGroup mCategoryContent;//category 内容根布局

    private ListView mParentCategoryList;

    protected AbstractCategoryAdapter<T> mCategoryAdapter;

    private LoadingLayout mLoadingLayout;

    private Fragment mCurrentFragment;

    /**
     * Zero means no category has been chosen yet. updateCategoryList then falls back to the first
     * item.
     */
    private long mCurrentCategoryId;

    /**
     * The constructor of this class.
     *
     * @param activity        The activity instance.
     * @param fragmentManager The fragmentManager instance.
     */
    public BaseCategoryManager(Activity activity, FragmentManager fragmentManager) {
        mContext = activity;
        mFragmentManager = fragmentManager;
    }

    /**
     * Set the search view of this category page.
     * 设置分类页面顶部的搜索view
     *
     * @param titleBar 标题栏view
     */
    public void setCategoryTitleBar(TitleBarLayout titleBar) {
        titleBar.setDisplayTitleView(false);

        titleBar.setDisplayRightMenuView(false);

        SearchView searchView = SearchHelper.createSearchView(titleBar.getCenterContentView());
        // Typing is disabled in the title bar. A click anywhere on the view opens the dedicated
        // search page instead.
        searchView.setEnableSearch(false);

        titleBar.setCenterContentView(searchView);

        searchView.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigationUtils.startSearchPage(mContext);
                    }
                }
        );

    }

    /**
     * On right menu click for this title.
     * 点击标题右侧菜单时打开搜索页面
     *
     * @param view The right menu view.
     */
    public void onRightMenuClick(View view) {
        NavigationUtils.startSearchPage(mContext);
    }

    /**
     * Load the view of this category page.
     * 加载分类view
     *
     * @return 返回分类页面对应的view
     */
    public View loadCategoryView() {
        View root = View.inflate(mContext, R.layout.course_category, null);

        mCategoryContent = (ViewGroup) root.findViewById(R.id.category_content);

        mParentCategoryList = (ListView) root.findViewById(R.id.parent_category_list);

        //init loading layout
        mLoadingLayout = (LoadingLayout) root.findViewById(R.id.loading_layout);

        // The adapter and list must be set before loadCategory. A subclass may deliver data
        // synchronously, and updateCategoryList uses mCategoryAdapter and mCategoryContent
        // directly.
        mCategoryAdapter = createAdapter();

        mParentCategoryList.setAdapter(mCategoryAdapter);

        //绑定事件
        bindListener();

        //加载左侧列表
        loadCategory();
        return root;
    }

    /**
     * 创建左侧分类列表的adapter，由子类实现
     * @return 分类列表的adapter
     */
    protected abstract AbstractCategoryAdapter<T> createAdapter();

    /**
     * Should called before the {@link #loadCategoryView()} method.
     *
     * @param savedInstanceState The state of this.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the id makes the next list update reselect the category shown before
        // recreation instead of the first one.
        if (savedInstanceState != null) {
            mCurrentCategoryId = savedInstanceState.getLong(KEY_CATEGORY_ID);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_CATEGORY_ID, mCurrentCategoryId);
    }

    public ListView getParentCategoryList() {
        return mParentCategoryList;
    }

    public AbstractCategoryAdapter<T> getCourseCategoryAdapter() {
        return mCategoryAdapter;
    }

    private void bindListener() {
        mParentCategoryList.setOnItemClickListener(this);
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Tapping the tips area retries the same request after a failure.
                requestCategoryList();
            }
        });
    }

    /**
     * Load first level category list and provides all of the first parent categories.
     * 加载左侧列表数据
     */
    private void loadCategory() {
        mLoadingLayout.show();
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        // Content stays hidden until a non-empty list arrives.
        mCategoryContent.setVisibility(View.GONE);

        //执行获取list数据
        requestCategoryList();
    }

    /**
     * Hide current fragment.
     * 隐藏当前显示的右侧fragment
     */
    private void hideCurrentFragment() {
        // Null until the first showFragment, so nothing is hidden before a category has been
        // displayed.
        if (mCurrentFragment != null) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(mCurrentFragment);
            // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing.
            // The hide may then be lost if state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Show category fragment.
     * 根据分类id展示右侧fragment
     * @param categoryId The category id.
     */
    private void showFragment(long categoryId) {
        // No transaction is committed while the activity is finishing.
        if (!mContext.isFinishing()) {
            //fragment tag由固定前缀和分类id构成
            final String currentTag = makeFragmentName(categoryId);

            //verify fragment exists
            Fragment fragment = mFragmentManager.findFragmentByTag(currentTag);

            // A fragment already registered under this tag is reused, for example after recreation
            // or when returning to a category, so each category has at most one fragment.
            if (fragment == null) {    //could not found the fragment, so create a new fragment for the tag.
                // Subclasses must return a new, non-null fragment. setArguments is called on it
                // directly.
                fragment = getCategoryFragment(categoryId);

                Bundle args = new Bundle();
                // The fragment reads its category from the arguments under KEY_CATEGORY_ID.
                args.putLong(KEY_CATEGORY_ID, categoryId);
                fragment.setArguments(args);
            }

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
 
            if (!fragment.isAdded()) { // 如果fragment尚未添加，那么进行添加（根据根布局和对应的tag进行添加）
                fragmentTransaction.add(R.id.fragment_root_layout, fragment, currentTag);
            } else {//如果已经是已添加的了，那么直接将fragment展示出来
                // A previously added fragment was hidden by hideCurrentFragment, so it only needs
                // showing.
                fragmentTransaction.show(fragment);
            }

            // Remembered so the next selection can hide it.
            mCurrentFragment = fragment;

            //提交
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Generate the tag for the fragment.
     * 设置TAG
     * @param categoryId The category id.
     * @return The fragment tag.
     */
    private String makeFragmentName(long categoryId) {
        //固定前缀 + 分类id
        return "2131755030###" + categoryId;
    }

    /**
     * Returns the category fragment.
     * 根据分类id返回右侧要显示的fragment，由子类实现
     * @param categoryId The category id.
     * @return return the category fragment.
     */
    public Fragment getCategoryFragment(long categoryId) {
        return null;
    }

    /**
     * 处理回调的结果
     *
     * {@link com.evberio.clm.service.protocol.ResponseCallback#onRequestFinish()}
     */
    @Override
    public void onRequestFinish() {

    }

    /**
     * 成功的时候更新左侧列表数据
     *
     * {@link com.evberio.clm.service.protocol.ResponseCallback#onSuccess(Response)}
     */
    @Override
    public void onSuccess(Response<List<T>> response) {
        // getValues may be null; updateCategoryList treats that the same as an empty list.
        updateCategoryList(response.getValues());
    }


    /**
     * 更新左侧列表数据
     *
     * @param result 结果
     */
    protected void updateCategoryList(List<T> result) {
        if (result == null || result.isEmpty()) { //如果没有获取到数据那么显示无数据界面
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
        } else {
            mLoadingLayout.hide();
            mCategoryContent.setVisibility(View.VISIBLE);
            //update the list view
            mCategoryAdapter.clear();
            mCategoryAdapter.addAll(result);
            //默认选中第一个
            mCurrentCategoryId = mCurrentCategoryId > 0 ? mCurrentCategoryId : mCategoryAdapter.getCategoryId(0);
            mCategoryAdapter.setCategoryId(mCurrentCategoryId);
            //展示右侧列表数据
            showFragment(mCurrentCategoryId);
        }
    }

    /**
     * 请求左侧数据
     */
    protected abstract void requestCategoryList();

    /**
     * get course category list failure.
     * 处理失败
     *
     * @param msgCode The failure message code.
     * @param msgInfo The failure message info.
     */
    @Override
    public void onFailure(int msgCode, String msgInfo) {
        // Content is hidden on failure. The tips area then offers a retry through bindListener.
        mCategoryContent.setVisibility(View.GONE);
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
        mLoadingLayout.setTipsText(R.string.fail_reload_tips);
        ToastUtil.showCustomToast(mContext, msgInfo);
    }

    /**
     * 点击左侧列表 listview的条目点击时来显示右侧具体内容
     *
     * @param parent   The adapter view.
     * @param view     The current adapter view.
     * @param position The current adapter position of listview.
     * @param id       The data object id of the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long categoryId = mCategoryAdapter.getCategoryId(position);
        // Clicking the category already shown does nothing, which avoids redundant fragment
        // transactions.
        if (categoryId != mCurrentCategoryId) {//点击不同分类的处理
            mCurrentCategoryId = categoryId;
            // update selected category id
            mCategoryAdapter.setCategoryId(categoryId);
            // hide displayed fragment
            hideCurrentFragment();
            // create corresponding category fragment
            showFragment(mCurrentCategoryId);
        }
    }

}
