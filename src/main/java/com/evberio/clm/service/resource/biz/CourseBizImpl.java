/*
 * Course service singleton that builds one request per call. Each method adds the token map from
 * makerTokenMap and its own parameters, picks a converter and runs the request asynchronously;
 * results reach the caller's callback. Course lists, course details and chapter lists are also
 * written to three DAOs from their converters' onParseValueFinish hooks, and cacheResponse reads
 * them back. Chapter data from either path gets download state from CourseDownloadManager. Test
 * questions come either from a URL or from a local file.
 */
package com.evberio.clm.service.resource.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.dao.IChapterDao;
import com.evberio.clm.service.dao.ICourseDao;
import com.evberio.clm.service.dao.ICourseDetailDao;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.ChapterDaoImpl;
import com.evberio.clm.service.dao.impl.CourseDaoImpl;
import com.evberio.clm.service.dao.impl.CourseDetailDaoImpl;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.protocol.BaseCache;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.CourseTestConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.service.resource.entity.CourseCategoryDetailBean;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.service.resource.entity.PublicCategoryBean;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.service.util.Logger;
import com.evberio.networklib.BaseRequest;
import com.evberio.networklib.Callback;

import java.util.List;

/**
 * @desc function:云课程业务实现
 */
@SuppressWarnings("rawtypes")
public class CourseBizImpl extends BasicBizImpl implements CourseBiz {
    /**
     * Created eagerly when the class loads, so the DAO lookups in the private constructor run at
     * that moment and DaoManager must already be usable.
     */
    private static CourseBizImpl sInstance = new CourseBizImpl();

    /*数据缓存*/
    private ICourseDao mCourseDao;
    /**
     * The DAOs are looked up once and shared by every request this singleton builds, including the
     * anonymous converters and caches that write to and read from them.
     */
    private IChapterDao mChapterDao;
    private ICourseDetailDao mCourseDetailDao;

    public static CourseBiz getInstance() {
        return sInstance;
    }

    private CourseBizImpl() {
        DaoManager daoManager = DaoManager.getInstance();
        mCourseDao = (ICourseDao) daoManager.getDao(CourseDaoImpl.class);
        mChapterDao = (IChapterDao) daoManager.getDao(ChapterDaoImpl.class);
        mCourseDetailDao = (ICourseDetailDao) daoManager.getDao(CourseDetailDaoImpl.class);
    }

    @Override
    public void getPublicCourseList(final int pageNo, final int pageSize, final long categoryId, final String searchType, boolean shouldCache, PageConverter.PageResponseCallback<CourseBean> callBack) {
        // The public list is getCourseList with origin "Q"; getInsideCourseList is the same call
        // with "C".
        getCourseList("Q", pageNo, pageSize, categoryId, searchType, shouldCache, callBack);
    }

    @Override
    public void getCourseList(final String originType, final int pageNo, final int pageSize, final long categoryId, final String searchType, boolean shouldCache, PageConverter.PageResponseCallback<CourseBean> callback) {
        // Any originType other than "Q" or "C" keeps the public list URL set here.
        String url = RequestUrlManager.getPublicCourseListUrl();
        if ("Q".equals(originType)) {
            url = RequestUrlManager.getPublicCourseListUrl();
        } else if ("C".equals(originType)) {
            url = RequestUrlManager.getInsideCourseListUrl();
        }
        BaseRequest.Builder builder = new PageRequestBuilder<>(pageNo, pageSize)
                .url(url)
                .shouldCache(shouldCache)
                .addParams(makerTokenMap())
                .callback(callback);
        // A negative categoryId, e.g. -1, leaves the parameter out; 0 and above are sent.
        if (categoryId >= 0) {
            builder.addParam("categoryId", categoryId);
        }
        builder.addParam("searchType", searchType);

        builder.converter(new PageConverter<CourseBean>() {
            @Override
            protected void onParseValueFinish(String rowsData, PageResponse<CourseBean> values) {
                super.onParseValueFinish(rowsData, values);
                if (values != null) {
                    // Only page 1 with categoryId exactly -1 is cached, keyed by originType and
                    // searchType. Other pages and categories are not saved, even -2, which also
                    // leaves the parameter out.
                    if (pageNo == 1 && categoryId == -1) {
                        mCourseDao.saveCourseList(values.getResult(), originType, searchType);
                    }
                }
            }
        }).cacheResponse(new BaseCache<PageResponse<CourseBean>>() {
            @Override
            public PageResponse<CourseBean> getValue() {
                // The cache read ignores categoryId and page size and returns whatever is stored
                // for this originType and searchType, labelled with the requested pageNo.
                return getCourseListFromCache(pageNo, originType, searchType);
            }
        })
                .build().executeAsync();
        Logger.e(">>>>getCourseList()", String.format("url=%s", builder.build().getUrl()));
    }

    @Override
    public void getInsideCourseCategoryList(long pid, ResponseCallback<List<CategoryBean>> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<List<CategoryBean>>()
                .url(RequestUrlManager.getInsideCourseCategoryListUrl())
                .callback(callback)
                .converter(new BaseCallConverter<List<CategoryBean>>() {
                })
                .addParams(makerTokenMap());
        // pid 0 or below is not sent.
        if (pid > 0) {
            builder.addParam("pid", pid);
        }
        builder.build().executeAsync();
    }

    private PageResponse<CourseBean> getCourseListFromCache(int pageNo, String originType, String searchType) {
        List<CourseBean> cacheCourseList = mCourseDao.getCourseList(searchType, originType);
        PageResponse<CourseBean> pageResponse = null;
        // null, not an empty page, is returned when nothing is cached.
        if (cacheCourseList != null && !cacheCourseList.isEmpty()) {
            pageResponse = new PageResponse<>();
            // hasNext is always true and pageCount is the number of cached items, e.g. 20 stored
            // courses give pageCount 20 for any pageNo.
            pageResponse.setHasNext(true);
            pageResponse.setPageNo(pageNo);
            pageResponse.setPageCount(cacheCourseList.size());
            pageResponse.setResult(cacheCourseList);
        }
        return pageResponse;
    }

    @Override
    public void getCourseDetail(final long courseId, final String originType, ResponseCallback<CourseBean> callBack) {
        BaseRequest.Builder builder = new CommonRequestBuilder<CourseBean>()
                .url(RequestUrlManager.getCourseDetailUrl())
                .shouldCache(true)
                .addParams(makerTokenMap())
                .addParam("id", courseId)
                .converter(new BaseCallConverter<CourseBean>() {
                })
                .addParam("originType", originType)
                .callback(callBack);
        // This converter tags the parsed course with originType and stores the raw values JSON,
        // not the entity, keyed by courseId and originType; getValue reads it back from the DAO as
        // a CourseBean.
        builder.converter(new BaseCallConverter<CourseBean>() {
            @Override
            protected void onParseValueFinish(String rowsData, CourseBean values) {
                super.onParseValueFinish(rowsData, values);
                // 设置OriginType
                if (null != values) {
                    values.setOriginType(originType);
                }
                //缓存课程详情
                mCourseDetailDao.saveCourseDetail(courseId, originType, rowsData);
            }
        }).cacheResponse(new BaseCache<CourseBean>() {
            @Override
            public CourseBean getValue() {
                return mCourseDetailDao.getCourseDetail(courseId, originType);
            }
        }).build().executeAsync();
        Logger.e(">>>>getCourseDetail()", String.format("url=%s", builder.build().getUrl()));
    }

    @Override
    public void getDiscussList(int pageNo, int pageSize, long courseId, String originType, PageConverter.PageResponseCallback<DiscussOneBean> callBack) {
        // A null or empty originType becomes public "Q"; pushDiscuss applies the same default.
        originType = TextUtils.isEmpty(originType) ? "Q" : originType;
        new PageRequestBuilder<DiscussOneBean>(pageNo, pageSize)
                .url(RequestUrlManager.getCourseDiscussUrl())
                .addParams(makerTokenMap())
                .addParam("courseInfoId", courseId)
                .addParam("originType", originType)
                .converter(new PageConverter<DiscussOneBean>() {
                })
                .callback(callBack)
                .build()
                .executeAsync();
    }

    @Override
    public void pushDiscuss(long courseId, String originType, int grade, String remark, ResponseCallback<Void> callBack) {
        originType = TextUtils.isEmpty(originType) ? "Q" : originType;
        new CommonRequestBuilder()
                .url(RequestUrlManager.getPushDiscussUrl())
                .addParams(makerTokenMap())
                .addParam("courseInfoId", courseId)
                .addParam("grade", grade)
                .addParam("remark", remark)
                .addParam("originType", originType)
                .converter(new BaseCallConverter<Void>() {
                })
                .callback(callBack)
                .build()
                .executeAsync();
    }


    @Override
    public void addCourse(final CourseBean course, ResponseCallback<Void> callback) {
        // course.getId() and getOriginType() are read while the request is built, so course must
        // not be null.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getAddCourseUrl())
                .addParams(makerTokenMap())
                .addParam("courseId", course.getId())
                .addParam("originType", course.getOriginType())
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // onValuesSucceed runs only after executeStatus 0 and before any values
                        // parsing, so the caller's CourseBean is marked as joined even though this
                        // Void request has no values; on a server error it is left unchanged.
                        course.setParticipate(true);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getPlanCategories(ResponseCallback<List<CourseCategoryBean>> callBack) {
        new CommonRequestBuilder<List<CourseCategoryBean>>()
                .url(RequestUrlManager.getPlanCategoryListUrl())
                .addParams(makerTokenMap())
                .callback(callBack)
                .converter(new BaseCallConverter<List<CourseCategoryBean>>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getCourseCategoryDetail(Long[] planIds, ResponseCallback<List<CourseCategoryDetailBean>> callBack) {
        // planIds格式为"planId1,planId2,..."
        StringBuilder planIdsStr = new StringBuilder();
        int count = 0;
        // Joins the ids with commas and no trailing comma, e.g. {3, 7, 9} gives "3,7,9"; an empty
        // array sends an empty string, and a null element is appended as "null".
        for (Long planId : planIds) {
            planIdsStr.append(planId);
            if (count != planIds.length - 1) {
                planIdsStr.append(",");
            }
            count++;
        }
        new CommonRequestBuilder<List<CourseCategoryDetailBean>>()
                .url(RequestUrlManager.getCouseCategoryDetailUrl())
                .addParams(makerTokenMap())
                .addParam("planIds", planIdsStr.toString())
                .callback(callBack)
                .converter(new BaseCallConverter<List<CourseCategoryDetailBean>>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void createHistory(long resourceId, String originType, String resourceType, ResponseCallback<Void> callBack) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        builder.url(RequestUrlManager.getCreateHistoryUrl())
                .addParams(makerTokenMap())
                .addParam("resourceId", resourceId)
                .addParam("originType", originType)
                .addParam("resourceType", resourceType)
                .addParam("terminalType", "M")
                .converter(new BaseCallConverter<Void>() {
                })
                .callback(callBack)
                .build()
                .executeAsync();
        Logger.e(">>>>createHistory()", String.format("url=%s", builder.build().getUrl()));
    }

    @Override
    public void getChapterList(final long id, final String originType, boolean shouldCache, ResponseCallback<List<ChapterBean>> callBack) {
        BaseRequest.Builder builder = new CommonRequestBuilder<List<ChapterBean>>();
        builder.url(RequestUrlManager.getChapterListUrl())
                .shouldCache(shouldCache)
                .addParams(makerTokenMap())
                .addParam("id", id)
                .addParam("originType", originType)
                .callback(callBack)
                .converter(new BaseCallConverter<List<ChapterBean>>() {
                    @Override
                    protected void onParseValueFinish(String rowsData, List<ChapterBean> values) {
                        // Download info is attached before saving, so the stored chapters carry
                        // parentNum and download fields as well.
                        super.onParseValueFinish(rowsData, values);
                        // 处理课件下载
                        extractChapterDownloadInfo(originType, values);
                        // 缓存章节数据
                        mChapterDao.saveChapterList(values, id, originType);
                    }
                })
                .cacheResponse(new BaseCache<List<ChapterBean>>() {
                    @Override
                    public List<ChapterBean> getValue() {
                        // Cached chapters are enriched again on every cache read, so download
                        // state reflects CourseDownloadManager at read time.
                        List<ChapterBean> chapters = mChapterDao.getChapterList(id, originType);
                        //1.处理课件下载
                        extractChapterDownloadInfo(originType, chapters);
                        return chapters;
                    }
                })
                .build()
                .executeAsync();
        Logger.e(">>>>getChapterList()", String.format("url=%s", builder.build().getUrl()));
    }

    private void extractChapterDownloadInfo(String originType, List<ChapterBean> values) {
        CourseDownloadManager downloadManager = CourseDownloadManager.getInstance();
        if (null != values && values.size() > 0) {
            // Starts at -1 so the first "C" section gets 0, and each row up to the next "C" shares
            // that number. For example, types C, other, other, C, other give 0, 0, 0, 1, 1; rows
            // before any "C" keep -1.
            int parentNum = -1;
            for ( ChapterBean bean : values) {
                if ("C".equals(bean.getSectionType())) {//父节点
                    parentNum += 1;
                }
                bean.setParentNum(parentNum);
                // 设置课件文件下载状态
                CourseDownloadInfo downloadInfo = downloadManager.getDownloadInfoByChapter(bean.getCrsId(), bean.getId(), originType);
                if (null != downloadInfo) {
                    // 状态6表示下载完成
                    bean.setIsDownloadFinish(downloadInfo.getStatus() == 6 ? true : false);
                    bean.setDownloadId(downloadInfo.getId());
                }
            }
        }
    }

    @Override
    public void getInsideCourseList(int pageNo, int size, long categoryId, String searchType, boolean shouldCache, PageConverter.PageResponseCallback<CourseBean> callBack) {
        getCourseList("C", pageNo, size, categoryId, searchType, shouldCache, callBack);
    }

    @Override
    public void getCoursePlanDetail(long planId, String originType, ResponseCallback<PlaneDetailBean> callBack) {
        new CommonRequestBuilder<PlaneDetailBean>()
                .url(RequestUrlManager.getCoursePlanDetailUrl())
                .addParams(makerTokenMap())
                .addParam("id", planId)
                .addParam("originType", originType)
                .callback(callBack)
                .converter(new BaseCallConverter<PlaneDetailBean>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getCourseByKey(int pageNo, int pageSize, String key, PageConverter.PageResponseCallback<CourseBean> callback) {
        new PageRequestBuilder<CourseBean>(pageNo, pageSize)
                .url(RequestUrlManager.getCourseListByKeyUrl())
                .addParams(makerTokenMap())
                .addParam("keyword", key)
                .callback(callback)
                .converter(new PageConverter<CourseBean>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getCourseWithStudyTogether(ResponseCallback<List<MicroVideoBean>> callback) {
        new CommonRequestBuilder<List<MicroVideoBean>>()
                .url(RequestUrlManager.getStudyTogetherUrl())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new BaseCallConverter<List<MicroVideoBean>>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void updateLocalChapterStatus(long crsId, long chapterId, String originType, String lessonStatus) {
        // Changes only the local chapter record; no request is sent.
        mChapterDao.updateLearnStatus(crsId, chapterId, originType, lessonStatus);
    }

    @Override
    public CourseBean getSyncCourseDetail(long crsId, final String originType) {
        // Synchronous read of the detail last stored by getCourseDetail; no request is made, and
        // the result is whatever the DAO returns for this key.
        return mCourseDetailDao.getCourseDetail(crsId, originType);
    }

    @Override
    public void getPublicLearnFirstLevel(long parentId, ResponseCallback<List<PublicCategoryBean>> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<List<PublicCategoryBean>>()
                .url(RequestUrlManager.getPublicLearnFirstLevel())
                .addParams(makerTokenMap())
                .addParam("code", "" + parentId)
                .callback(callback)
                .converter(new BaseCallConverter<List<PublicCategoryBean>>() {
                });
        builder.build().executeAsync();
        Logger.e(">>>>getPublicLearnFirstLevel()", String.format("url=%s", builder.build().getUrl()));
    }

    @Override
    public void getSecondLevelCategory(String parentId, ResponseCallback<List<CategoryBean>> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<List<CategoryBean>>();
        builder.url(RequestUrlManager.getCategorySecondLevelUrl())
                .addParams(makerTokenMap())
                .addParam("pid", parentId).callback(callback)
                .converter(new BaseCallConverter<List<CategoryBean>>() {
                }).build()
                .executeAsync();
        Logger.e(">>>>getSecondLevelCategory()", String.format("url=%s", builder.build().getUrl()));
    }

    @Override
    public void getCourseTestQuestionList(final String href, final Callback<List<QuestionBean>> callback) {
        // Only an exact "http" or "https" scheme goes over the network. Every other href is read
        // as a local file path.
        String scheme = Uri.parse(href).getScheme();
        // A relative path such as "tests/q.json" has no scheme, so it goes to the file branch.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            BaseRequest.Builder builder = new BaseRequest.Builder<List<QuestionBean>>();
            // Sent as a GET with no token map, unlike the other requests in this class.
            builder.get().url(href).callback(callback).converter(new CourseTestConverter())
                    .build().executeAsync();
            Logger.e(">>>>getCourseTestQuestionList()", String.format("url=%s, params:%s", builder.build().getUrl(), builder.build().getParams()));
        } else {
            // Reading and parsing the file run inside the WorkRunnable's call(), off the caller's
            // thread; onResult then delivers the list.
            ThreadUtils.executeWorkThread(new WorkRunnable<List<QuestionBean>>() {
                @Override
                public void onResult(List<QuestionBean> objects) {
                    if (null != callback) {
                        // onRequestFinish is called before onSuccess; with a null callback the
                        // parsed list is dropped.
                        callback.onRequestFinish();
                        callback.onSuccess(objects);
                    }
                }

                @Override
                public List<QuestionBean> call() throws Exception {
                    String questionJson = FileUtil.readFile(href, "UTF-8");
                    // The file text is passed as the body with no okhttp response, so
                    // CourseTestConverter must not need the response object.
                    return new CourseTestConverter().responseConverter(null, questionJson);
                }
            });
        }
    }

    @Override
    public void getLatestCourseList(int pageNo, int pageSize, PageConverter.PageResponseCallback<CourseBean> callback) {
        // The latest list uses a plain PageConverter with no DAO write and no cache read, unlike
        // getCourseList.
        new PageRequestBuilder<CourseBean>(pageNo, pageSize)
                .url(RequestUrlManager.getLatestCourseListUrl())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new PageConverter<CourseBean>() {
                })
                .build()
                .executeAsync();
    }

}
