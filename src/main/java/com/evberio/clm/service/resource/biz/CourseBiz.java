/*
 * Declares the course calls: paged course lists, categories, details, discussions, study plans,
 * history, chapters and chapter tests. All of them report through callbacks except
 * updateLocalChapterStatus and getSyncCourseDetail, which work on the local cache and return
 * directly. Calls about a single course take its id together with originType.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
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
import com.evberio.networklib.Callback;

import java.util.List;

/**
 * 云课程业务接口
 */
public interface CourseBiz {

    /**
     * Unlike getCourseList, this takes no originType.
     */
    void getPublicCourseList(int pageNo, int pageSize, long categoryId, String searchType, boolean shouldCache, PageConverter.PageResponseCallback<CourseBean> callBack);

    void getCourseList(String originType, int pageNo, int pageSize, long categoryId, String searchType, boolean shouldCache, PageConverter.PageResponseCallback<CourseBean> callback);

    void getInsideCourseCategoryList(long pid, ResponseCallback<List<CategoryBean>> callback);

    void getCourseDetail(long courseId, String originType, ResponseCallback<CourseBean> callBack);

    void getDiscussList(int pageNo, int pageSize, long courseId, String originType, PageConverter.PageResponseCallback<DiscussOneBean> callBack);

    /**
     * grade is an int here, while CourseBean.getGrade returns a double.
     */
    void pushDiscuss(long courseId, String originType, int grade, String remark, ResponseCallback<Void> callBack);

    void addCourse(CourseBean course, ResponseCallback<Void> callback);

    void getPlanCategories(ResponseCallback<List<CourseCategoryBean>> callBack);

    /**
     * Takes an array, while CourseSubCategoryBean.getPlanIds gives a List<Long>, so callers
     * convert it with toArray(new Long[0]).
     */
    void getCourseCategoryDetail(Long[] planIds, ResponseCallback<List<CourseCategoryDetailBean>> callBack);

    void createHistory(long resourceId, String originType, String resourceType, ResponseCallback<Void> callBack);

    void getChapterList(long id, String originType, boolean shouldCache, ResponseCallback<List<ChapterBean>> callBack);

    void getInsideCourseList(int pageNo, int size, long categoryId, String searchType, boolean shouldCache, PageConverter.PageResponseCallback<CourseBean> callBack);

    /**
     * Returns the same PlaneDetailBean as IPlanBiz.getPlanDetail but takes no source argument.
     */
    void getCoursePlanDetail(long planId, String originType, ResponseCallback<PlaneDetailBean> callBack);

    /**
     * Searches by the key string and is paged like the other list calls.
     */
    void getCourseByKey(int pageNo, int pageSize, String key, PageConverter.PageResponseCallback<CourseBean> callback);

    void getCourseWithStudyTogether(ResponseCallback<List<MicroVideoBean>> callback);

    /**
     * 更新本地缓存的章节学习状态
     */
    void updateLocalChapterStatus(long crsId, long chapterId, String originType, String lessonStatus);

    /**
     * 同步读取本地缓存的课程详情，没有时返回null
     */
    CourseBean getSyncCourseDetail(long crsId, String originType);

    /**
     * parentId is a long here but a String in getSecondLevelCategory, so a value passed between
     * the two levels needs converting.
     */
    void getPublicLearnFirstLevel(long parentId, ResponseCallback<List<PublicCategoryBean>> callback);

    void getSecondLevelCategory(String parentId, ResponseCallback<List<CategoryBean>> callback);

    /**
     * Takes a plain networklib Callback instead of a ResponseCallback, because the result is the
     * question list itself rather than a Response; CourseTestConverter produces exactly this type
     * from a bare JSON array.
     */
    void getCourseTestQuestionList(String href, Callback<List<QuestionBean>> callback);

    void getLatestCourseList(int pageNo, int pageSize, PageConverter.PageResponseCallback<CourseBean> callback);
}
