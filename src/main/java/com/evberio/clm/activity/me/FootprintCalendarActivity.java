/*
 * Shows a month calendar of study footprints and, under it, the paged footprint list for one
 * selected day. Each load first asks the server for the month's entries and marks those days on
 * the calendar. When the isClick field is false, it then chains into a request for the selected
 * day's list. Year, month and day are kept as strings in shared fields that both requests read, so
 * the calendar callbacks update them before any request starts. Paging state and the isInstance
 * flag come from the base activity. isInstance marks the first load and is cleared by the first
 * list response.
 */
package com.evberio.clm.activity.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.FootprintListAdapter;
import com.evberio.clm.bean.me.FootprintBean;
import com.evberio.clm.bean.me.FootprintCalendarDataBean;
import com.evberio.clm.bean.me.FootprintDataBean;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的界面-学习足迹列表-日历查看
 */

public class FootprintCalendarActivity extends BaseCommActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.fl_back)
    FrameLayout flLeftBack;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.fl_calendar_left)
    FrameLayout flCalendarLeft;
    @BindView(R.id.fl_calendar_right)
    FrameLayout flCalendarRight;

    /**
     * One adapter instance is created in initView. Every successful list response hands it the
     * same mList.
     */
    private FootprintListAdapter mAdapter;
    private ArrayList<FootprintBean> mList;

    /**
     * Cleared by every list response. While it is false, a successful month load goes on to fetch
     * the day list instead of only hiding the dialog.
     */
    private boolean isClick = false;

    /**
     * Numeric strings for the selected date, read by both requests. The month may change while day
     * keeps its old value, so after a month switch the list is asked for that same day number in
     * the new month.
     */
    private String year, month, day;

    @Override
    public int getLayoutId() {
        return R.layout.activity_footprint_calendar_activity;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        hideTitle();
        mList = new ArrayList<>();
        mAdapter = new FootprintListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The date fields are seeded from today before the first month request, because that
        // request builds its range from them.
        calendarView.setOnlyCurrentMode();
        year = calendarView.getCurYear() + "";
        month = calendarView.getCurMonth() + "";
        day = calendarView.getCurDay() + "";
        tvDate.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getFootprintCalendarData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        calendarView.setOnYearChangeListener(this);//日历切换年份监听事件
        calendarView.setOnCalendarSelectListener(this);//日历选中日期监听事件
        calendarView.setOnMonthChangeListener(this);//日历切换月份监听事件

        /**
         * 返回上一个界面
         */
        flLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The month arrows stay disabled until a list response succeeds and enables them, so the
        // user cannot scroll months before the first load has finished.
        flCalendarLeft.setEnabled(false);
        flCalendarRight.setEnabled(false);

        /**
         * 上个月
         */
        flCalendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre(true);
            }
        });

        /**
         * 下个月
         */
        flCalendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext(true);
            }
        });

        calendarLayout.setGestureMode(2);//设置日期滑动方式

        /**
         * 加载状态回调方法
         */
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getFootprintCalendarData();
            }
        });

        /**
         * 日历上拉加载更多数据事件
         */
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage and pageNumber hold the values from the last list response. With no
                // next page, the footer is closed without a request.
                if (isNextPage) {
                    isLoadMore = true;
                    getFootprintList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);
    }

    /**
     * Builds a bare library Calendar holding only a date. setCalendarPosition uses it as both the
     * map value and, through its string form, the map key.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Shows the month of the rejected date in a toast.
        ToastUtil.showCustomToast(mContext, calendar.getMonth() + "月");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        year = calendar.getYear() + "";
        month = calendar.getMonth() + "";
        day = calendar.getDay() + "";
        tvDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        // During the first load no list request starts from a selection. After that, only user
        // clicks reset paging to page 1 and fetch the list for the chosen day.
        if (!isInstance) {
            if (isClick) {
                showDialog("搜索中...");
                pageNumber = 1;
                isLoadMore = false;
                getFootprintList();
            }
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // The fields are updated first because getFootprintCalendarData builds its date range from
        // them.
        this.year = year + "";
        this.month = month + "";
        tvDate.setText(year + "年" + month + "月");
        // During the first load the loading layout already shows progress, so the search dialog
        // appears only for later month changes.
        if (!isInstance) {
            showDialog("搜索中...");
        }
        getFootprintCalendarData();
    }

    /**
     * 获取每个月学习次数
     */
    private void getFootprintCalendarData() {
        Map<String, Object> mapParameter = new HashMap<>();
        // The range covers one month. It starts at the formatted year-month and ends at the month
        // after that month's first day, both computed by DateUtil.
        String startTime = DateUtil.fromatDate(year + "-" + month, DateUtil.FORMAT_Y_M);
        mapParameter.put("startTime", startTime);
        mapParameter.put("endTime", DateUtil.getNextMonth(startTime + "-01"));
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getFootprintCalendarData(),
                FootprintCalendarDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        FootprintCalendarDataBean bean = (FootprintCalendarDataBean) result;
                        // An execute status of 0 means success. Any other status reports bean's
                        // error message, either in the loading layout during the first load or as
                        // a toast afterwards.
                        if (bean.getExecuteStatus() == 0) {
                            // Calendar dots are refreshed even when the chained list request later
                            // fails.
                            setCalendarPosition(bean.getValues());
                            /**
                             * 是否是点击请求
                             */
                            // The list callbacks hide the dialog themselves; hiding it here would
                            // cancel the list request.
                            if (!isClick) {
                                // A month-driven load always starts the list at page 1 and
                                // replaces it, not appends to it.
                                pageNumber = 1;
                                isLoadMore = false;
                                getFootprintList();
                            } else {
                                hideDialog();
                            }
                        } else {
                            if (isInstance) {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                            } else {
                                ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                            }
                            hideDialog();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A network error on the month request never reaches the list request. The
                        // list and the arrow state keep their previous values.
                        if (isInstance) {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        } else {
                            ToastUtil.showCustomToast(mContext, message);
                        }
                        hideDialog();
                    }
                });
    }

    /**
     * 获取足迹列表
     */
    private void getFootprintList() {
        // The list covers the whole selected day, from 00:00:00 to 23:59:59 on the formatted date.
        String time = DateUtil.fromatDate(year + "-" + month + "-" + day, DateUtil.FORMAT_YMD);
        Map<String, Object> mapParameter = new HashMap<>();
        // pageNumber is either reset to 1 by the caller or holds the next page from the previous
        // response.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("endTime", time + " 23:59:59");
        mapParameter.put("startTime", time + " 00:00:00");
        mapParameter.put("flag", "true");
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getFootprintList(),
                FootprintDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        FootprintDataBean bean = (FootprintDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // A new day or month replaces the shown list; a load-more appends to
                            // it.
                            if (!isLoadMore) {
                                mList.clear();
                            }
                            // The next page number and the has-next flag are taken straight from
                            // the server, so the following load-more requests exactly that page.
                            isNextPage = bean.getValues().isHasNext();
                            pageNumber = bean.getValues().getNextPage();
                            // An empty result adds nothing and leaves the load-more footer in its
                            // current state.
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                mList.addAll(bean.getValues().getResult());
                                if (isNextPage) {
                                    mAdapter.loadMoreComplete();
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                            }
                            flCalendarLeft.setEnabled(true);
                            flCalendarRight.setEnabled(true);
                            mAdapter.setNewData(mList);
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            // With no entries, the calendar is expanded, the gesture mode set at
                            // startup is restored and the no-data view replaces the list. With
                            // entries, gesture mode 0 is used and the list is shown.
                            if (StringUtil.isListEmpty(mList)) {
                                calendarLayout.expand();
                                calendarLayout.setGestureMode(2);
                                llNoData.setVisibility(View.VISIBLE);
                                rvData.setVisibility(View.GONE);
                            } else {
                                calendarLayout.setGestureMode(0);
                                rvData.setVisibility(View.VISIBLE);
                                llNoData.setVisibility(View.GONE);
                            }
                        } else {
                            // A server-side failure is shown in the load-more footer only when
                            // items are already listed and isInstance is still set. Otherwise the
                            // loading layout shows bean's error message.
                            if (!StringUtil.isListEmpty(mList) && isInstance) {
                                mAdapter.loadMoreFail();
                            } else {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                            }
                        }
                        // Every list response, successful or not, ends the first-load phase and
                        // clears isClick.
                        isClick = false;
                        isInstance = false;
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        isClick = false;
                        isInstance = false;
                        // Unlike the failure branch above, a network error uses the load-more
                        // footer whenever items are listed and the request was a load-more.
                        if (!StringUtil.isListEmpty(mList) && isLoadMore) {
                            mAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        }
                    }
                });
    }

    /**
     * 设置日历小圆点位置
     */
    private void setCalendarPosition(ArrayList<LearnProjectBean> list) {
        calendarView.clearSchemeDate();
        if (!StringUtil.isListEmpty(list)) {
            Map<String, Calendar> map = new HashMap<>();
            for (LearnProjectBean learnProjectBean : list) {
                // One entry per server item. Each item's time string becomes a day of the selected
                // month, and items with the same day collapse into one map entry.
                map.put(getSchemeCalendar(Integer.valueOf(year), Integer.valueOf(month), startingWith0(learnProjectBean.getTime())).toString(),
                        getSchemeCalendar(Integer.valueOf(year), Integer.valueOf(month), startingWith0(learnProjectBean.getTime())));
            }
            calendarView.setSchemeDate(map);
        }
    }

    /**
     * 判断是否以0开始
     */
    public int startingWith0(String number) {
        // Returns 1 when the text is null or empty. A leading zero is dropped before parsing, so
        // "05" gives 5 and "12" gives 12. Text that is not a number throws NumberFormatException.
        int i = 1;
        if (!TextUtils.isEmpty(number)) {
            if (number.startsWith("0")) {
                String day = number.substring(1, number.length());
                i = Integer.valueOf(day);
            } else {
                i = Integer.valueOf(number);
            }
        }
        return i;
    }

    @Override
    protected void onDismissDialog() {
        super.onDismissDialog();
        // Closing the dialog cancels every OkGo request tagged with mContext.
        OkGo.getInstance().cancelTag(mContext);
    }
}
