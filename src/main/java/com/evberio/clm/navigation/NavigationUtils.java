package com.evberio.clm.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.activity.comm.PhotoBrowseActvity;
import com.evberio.clm.activity.comm.ScanCodeActivity;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.activity.course.InsideDetailsActivity;
import com.evberio.clm.activity.home.learn.LearnTaskDetailsActivity;
import com.evberio.clm.activity.me.LearnProjectDetailsActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodDetailsActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodResultActivity;
import com.evberio.clm.bean.course.CourseCategoryBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.course.activity.CourseTestActivity;
import com.evberio.clm.ui.course.activity.HtmlPlayActivity;
import com.evberio.clm.ui.exam.activity.ExamShowResultActivity;
import com.evberio.clm.ui.exam.activity.TaskExamActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.note.activity.NoteDetailsActivity;
import com.evberio.clm.ui.note.activity.WriteNoteActivity;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;
import com.evberio.clm.ui.tutor.activity.TutorDetailsActivity;

import java.util.ArrayList;

/**
 * Static helpers that build and fire Intents for app screens. Each receiving screen must read the
 * same extra keys and value types used here, or it silently gets defaults.
 */
public final class NavigationUtils {

	/**
	 * 导师id
	 */
	public final static String KEY_TUTOR_ID = "tutorId";

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private NavigationUtils() {

	}


	/**
	 * 网页跳转
	 * 
	 * @param mContext
	 */
	public static void startWebViewActivity(Context mContext, String title,
			int loadType, String url) {
		// Any Context works, but a non-Activity Context may need FLAG_ACTIVITY_NEW_TASK, which is
		// not set here.
		Intent intent = new Intent();
		intent.setClass(mContext, BaseWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("loadType", loadType);
		intent.putExtra("title", title);
		mContext.startActivity(intent);
	}

	/**
	 * 在线客服跳转
	 * 
	 * @param mContext
	 */
	public static void startServiceActivity(Context mContext, String title) {
		// loadType 0 marks a plain page; the course paths below pass 1 together with course
		// extras.
		startWebViewActivity(
				mContext,
				title,
				0,
				"http://kefu.ziyun.com.cn/vclient/chat/?websiteid=WEBSITE_ID&wc=WC_ID&hidetitle=1");
	}

	/**
	 * 扫描二维码
	 * 
	 * @param mContext
	 * @param scaneType
	 */
	public static void startScanCodeActivity(Context mContext, int scaneType) {
		Intent intent = new Intent(mContext, ScanCodeActivity.class);
		intent.putExtra(LoginUtils.TYPE, scaneType);
		mContext.startActivity(intent);
	}


	/**
	 * 计划课程点击事件
	 * 
	 * @param context
	 * @param courseOriginId
	 * @param courseId
	 * @param courseType
	 * @param source
	 * @param planOriginType
	 * @param planId
	 */
	public static void planOpenCourseDetail(Context context,
			String courseOriginId, long courseId, String courseType,
			String source, String planOriginType, String planId) {
		Intent intent;
		// Unlike the other course openers, this trims first. A whitespace-only or null id falls
		// through to the native detail page.
		if (courseOriginId != null && !TextUtils.isEmpty(courseOriginId.trim())) {
			intent = new Intent(context, BaseWebViewActivity.class);
			intent.putExtra("loadType", 1);
			intent.putExtra("planId", Long.parseLong(planId));
			intent.putExtra("source", source);
			intent.putExtra("planOriginType", planOriginType);
			intent.putExtra("zbxCourseId", courseOriginId);
			intent.putExtra("courseId", courseId);
			intent.putExtra("courseType", courseType);
		} else {
			intent = buildCourseDetailsIntent(context, courseId, courseType,
					source);
			// Only the plan path sets bottomStatus, and only on the native detail branch.
			intent.putExtra("bottomStatus", -1);
		}
		context.startActivity(intent);
	}

	/**
	 * 课程详情
	 * 
	 * @param context
	 * @param courseId
	 * @param originType
	 * @param source
	 * @return
	 */
	public static Intent buildCourseDetailsIntent(Context context,
			long courseId, String originType, String source) {
		// courseType from callers arrives here under the key originType, not courseType as in the
		// web branch.
		Intent jumpIntent = new Intent(context, CourseDetailActivity.class);
		jumpIntent.putExtra("courseId", courseId);
		jumpIntent.putExtra("originType", originType);
		jumpIntent.putExtra("source", source);
		return jumpIntent;
	}

	/**
	 * 打开课程详情
	 * 
	 * @param context
	 * @param courseOriginId
	 * @param courseId
	 * @param originType
	 * @param source
	 */
	public static void openCourseDetailIfPublic(Context context,
			String courseOriginId, long courseId, String originType,
			String source) {
		Intent intent;
		// TextUtils.isEmpty treats null and "" alike, so either one opens the native detail page;
		// whitespace is not trimmed here.
		if (!TextUtils.isEmpty(courseOriginId)) {
			intent = new Intent(context, BaseWebViewActivity.class);
			intent.putExtra("loadType", 1);
			intent.putExtra("courseId", courseId);
			intent.putExtra("courseType", originType);
			intent.putExtra("zbxCourseId", courseOriginId);
		} else {
			intent = buildCourseDetailsIntent(context, courseId, originType,
					source);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开课程详情
	 * 
	 * @param context
	 * @param bean
	 */
	public static void startCourseDetailsIntent(Context context,
			CourseBean bean) {
		Intent intent;
		// A bean with a non-empty zbxCourseId opens the web page; otherwise the native page opens
		// with source fixed to "C".
		if (!TextUtils.isEmpty(bean.getZbxCourseId())) {
			intent = new Intent(context, BaseWebViewActivity.class);
			intent.putExtra("loadType", 1);
			intent.putExtra("courseId", bean.getId());
			intent.putExtra("courseType", bean.getOriginType());
			intent.putExtra("zbxCourseId",
					bean.getZbxCourseId());
		} else {
			intent = buildCourseDetailsIntent(context, bean.getId(),
					bean.getOriginType(), "C");
		}
		context.startActivity(intent);
	}



	/**
	 * 构建播放课程
	 * 
	 * @param context
	 * @param clazz
	 * @param courseId
	 * @param chapterId
	 * @param originType
	 * @param source
	 * @return
	 */
	private static Intent buildCoursePlayIntent(Context context,
			Class<?> clazz, long courseId, long chapterId, String originType,
			String source) {
		// Shared by the PDF, HTML and exam builders, so all three screens read courseId and
		// chapterId as long and originType and source as String.
		Intent intent = new Intent(context, clazz);
		intent.putExtra("courseId", courseId);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("originType", originType);
		intent.putExtra("source", source);
		return intent;
	}

	/**
	 * 构建考试
	 * 
	 * @param context
	 * @param courseId
	 * @param chapterId
	 * @param originType
	 * @param source
	 * @return
	 */
	private static Intent buildExamIntent(Context context, long courseId,
			long chapterId, String originType, String source) {
		return buildCoursePlayIntent(context, CourseTestActivity.class,
				courseId, chapterId, originType, source);
	}

	/**
	 * 构建PDF
	 * 
	 * @param context
	 * @param courseId
	 * @param chapterId
	 * @param originType
	 * @param source
	 * @return
	 */
	public static Intent buildPdfIntent(Context context, long courseId,
			long chapterId, String originType, String source) {
		return buildCoursePlayIntent(context, PdfPlayActivity.class, courseId,
				chapterId, originType, source);
	}

	/**
	 * 构建HTML
	 * 
	 * @param context
	 * @param courseId
	 * @param chapterId
	 * @param originType
	 * @param source
	 * @return
	 */
	public static Intent buildHtmlIntent(Context context, long courseId,
			long chapterId, String originType, String source) {
		return buildCoursePlayIntent(context, HtmlPlayActivity.class, courseId,
				chapterId, originType, source);
	}

	/**
	 * 打开课程详情
	 * 
	 * @param context
	 * @param status
	 * @param courseId
	 * @param originType
	 * @param courseOriginId
	 * @param courseName
	 */
	public static void openCourseDetailIfPublic(Context context,
			CourseStatus status, long courseId, String originType,
			String courseOriginId, String courseName) {
		// When the status is not available, nothing opens and the caller gets no signal.
		if (status.isAvailable()) {
			if (!TextUtils.isEmpty(courseOriginId)) {
				Intent intent = new Intent(context, BaseWebViewActivity.class);
				intent.putExtra("loadType", 1);
				intent.putExtra("courseId", courseId);
				intent.putExtra("courseType", originType);
				intent.putExtra("zbxCourseId", courseOriginId);
				context.startActivity(intent);
			} else {
				// The native branch always uses source "C", whatever the caller's context.
				openCourseDetail(context, courseId, originType);
			}
		}
	}

	/**
	 * 打开课程详情
	 * 
	 * @param context
	 * @param courseId
	 * @param originType
	 */
	public static void openCourseDetail(Context context, long courseId,
			String originType) {
		// Source defaults to "C"; the task variant uses "T" and the plan variant uses "P".
		Intent intent = buildCourseDetailsIntent(context, courseId, originType,
				"C");
		context.startActivity(intent);
	}

	/**
	 * 打开PDF
	 * 
	 * @param context
	 * @param courseId
	 * @param chapterId
	 * @param originType
	 * @param source
	 */
	public static void openPdfActivity(Activity context, long courseId,
			long chapterId, String originType, String source) {
		Intent intent = buildPdfIntent(context, courseId, chapterId,
				originType, source);
		// PDF, HTML and course exam all use request code 262, so onActivityResult cannot tell them
		// apart by code alone.
		context.startActivityForResult(intent,
				262);
	}

	/**
	 * 打开HTML
	 * 
	 * @param context
	 * @param courseId
	 * @param chapterId
	 * @param originType
	 * @param source
	 */
	public static void openHtmlActivity(Activity context, long courseId,
			long chapterId, String originType, String source) {
		Intent intent = buildHtmlIntent(context, courseId, chapterId,
				originType, source);
		context.startActivityForResult(intent,
				262);
	}

	/**
	 * 打开考试
	 * 
	 * @param context
	 * @param courseId
	 * @param chapterId
	 * @param originType
	 * @param source
	 */
	public static void openCourseExamActivity(Activity context, long courseId,
			long chapterId, String originType, String source) {
		Intent intent = buildExamIntent(context, courseId, chapterId,
				originType, source);
		context.startActivityForResult(intent,
				262);
	}



	/**
	 * 打开课程详情 - 任务引用
	 * 
	 * @param context
	 * @param courseId
	 * @param originType
	 */
	public static void openCourseDetailWithTask(Context context, long courseId,
			String originType) {
		Intent intent = buildCourseDetailsIntent(context, courseId, originType,
				"T");
		context.startActivity(intent);
	}

	/**
	 * 打开课程详情 - 学习任务
	 * 
	 * @param context
	 * @param courseOriginId
	 * @param courseId
	 * @param originType
	 */
	public static void openLearnTaskCourseDetail(Context context,
			String courseOriginId, String courseId, String originType) {
		// courseId arrives as a String; both branches hand it on as a long, the type the receivers read.
		if (!TextUtils.isEmpty(courseOriginId)) {
			Intent intent = new Intent(context, BaseWebViewActivity.class);
			intent.putExtra("loadType", 1);
			intent.putExtra("courseId", Long.parseLong(courseId));
			intent.putExtra("courseType", originType);
			intent.putExtra("zbxCourseId", courseOriginId);
			context.startActivity(intent);
		} else {
			// Long.valueOf throws NumberFormatException when courseId is null or not numeric.
			openCourseDetailWithTask(context, Long.valueOf(courseId), originType);
		}
	}

	/**
	 * 打开计划
	 * 
	 * @param context
	 * @param planId
	 * @param originType
	 * @param source
	 */
	public static void openPlanActivity(Context context, long planId,
			String originType, String source) {
		Intent intent = new Intent(context, CoursePlanActivity.class);
		intent.putExtra("planId", planId);
		intent.putExtra("originType", originType);
		intent.putExtra("source", source);
		context.startActivity(intent);
	}

	/**
	 * 打开计划
	 * 
	 * @param context
	 * @param planId
	 * @param originType
	 */
	public static void openPlanActivity(Context context, long planId,
			String originType) {
		// Delegates with source "P".
		openPlanActivity(context, planId, originType, "P");
	}



	/**
	 * 写笔记
	 * 
	 * @param activity
	 * @param courseId
	 * @param chapterId
	 * @param courseType
	 */
	public static void openWriteNote(Activity activity, long courseId,
			long chapterId, String courseType, int playTime) {
		activity.startActivity(buildWriteNoteIntent(activity, courseId,
				chapterId, courseType, playTime));
	}

	/**
	 * 课程笔记Intent
	 * 
	 * @param context
	 * @param courseId
	 * @param chapterId
	 * @param courseType
	 * @return
	 */
	private static Intent buildWriteNoteIntent(Context context, long courseId,
			long chapterId, String courseType, int playTime) {
		Intent intent = new Intent(context, WriteNoteActivity.class);
		intent.putExtra("courseId", courseId);
		intent.putExtra("chapterId", chapterId);
		// courseType is stored under originType to match the key the course screens read.
		intent.putExtra("originType", courseType);
		intent.putExtra("playTime", playTime);
		return intent;
	}

	/**
	 * 跳转到笔记详情
	 * 
	 * @param activity
	 * @param noteCourseBean
	 */
	public static void openNoteDetails(Activity activity,
			NoteCourseBean noteCourseBean) {
		// A null bean is ignored, so the tap does nothing.
		if (noteCourseBean != null) {
			Intent intent = new Intent(activity, NoteDetailsActivity.class);
			// This putExtra overload only compiles because NoteCourseBean is Serializable or
			// Parcelable.
			intent.putExtra("course_note", noteCourseBean);
			activity.startActivity(intent);
		}
	}

	/**
	 * 查找
	 * 
	 * @param context
	 */
	public static void startSearchPage(Context context) {
		Intent inent = new Intent(context, SearchActivity.class);
		context.startActivity(inent);
	}



	/**
	 * 展示考试结果
	 * 
	 * @param context
	 * @param traceId
	 * @param isPassScore
	 */
	public static void openExamShowResult(Activity context, long traceId,
			boolean isPassScore) {
		// Both result screens and both exam screens use request code 256, which is distinct from
		// the 262 used for course playback.
		Intent intent = new Intent(context, ExamShowResultActivity.class);
		intent.putExtra("trace_id", traceId);
		intent.putExtra("exam_pass", isPassScore);
		context.startActivityForResult(intent,
				256);
	}

	/**
	 * 展示考试结果
	 * 
	 * @param context
	 * @param traceId
	 * @param isPassScore
	 * @param title
	 */
	public static void openExamShowResult(Activity context, long traceId,
			boolean isPassScore, String title) {
		Intent intent = new Intent(context, ExamShowResultActivity.class);
		intent.putExtra("trace_id", traceId);
		intent.putExtra("title", title);
		intent.putExtra("exam_pass", isPassScore);
		context.startActivityForResult(intent,
				256);
	}

	/**
	 * 打开考试
	 * 
	 * @param context
	 * @param refId
	 * @param paperId
	 */
	public static void openExamActivity(Context context, long refId,
			long paperId) {
		// Context must be an Activity, or the cast below throws ClassCastException.
		Intent exam_intent = new Intent();
		exam_intent.setClass(context, TaskExamActivity.class);
		exam_intent.putExtra("paper_id", paperId);
		exam_intent.putExtra("ref_Id", refId);
		((Activity) context).startActivityForResult(exam_intent,
				256);
	}

	/**
	 * 打开课程考试
	 * 
	 * @param context
	 * @param traceId
	 * @param source
	 * @param refId
	 * @param paperId
	 */
	public static void openExamActivity(Context context, long traceId,
			String source, long refId, long paperId) {
		// Context must be an Activity, or the cast throws. Unlike the shorter overload, this also
		// passes traceId and source.
		Intent exam_intent = new Intent();
		exam_intent.setClass(context, TaskExamActivity.class);
		exam_intent.putExtra("paper_id", paperId);
		exam_intent.putExtra("ref_Id", refId);
		exam_intent.putExtra("traceId", traceId);
		exam_intent.putExtra("source", source);
		((Activity) context).startActivityForResult(exam_intent,
				256);
	}

	/**
	 * 跳转到图片浏览
	 * 
	 * @param mContext
	 * @param isShowNumber
	 * @param photoList
	 * @param selectedPosition
	 */
	public static void startPhotoBrowseActivity(Context mContext,
			boolean isShowNumber, ArrayList<String> photoList,
			int selectedPosition) {
		Intent intent = new Intent(mContext, PhotoBrowseActvity.class);
		// The list goes under LoginUtils.DATA and must stay an ArrayList<String> for the
		// string-list extra.
		intent.putStringArrayListExtra(LoginUtils.DATA, photoList);
		intent.putExtra("isShowNumber", isShowNumber);
		intent.putExtra("selectedPosition", selectedPosition);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转至商品兑换页面
	 * 
	 * @param context
	 * @param data
	 */
	public static void startLearnShoppingGoodDetailActivity(Context context,
			String data) {
		Intent intent = new Intent(context, ExchangeGoodDetailsActivity.class);
		intent.putExtra(LoginUtils.DATA, data);
		context.startActivity(intent);
	}

	/**
	 * 打开兑换结果
	 * 
	 * @param context
	 * @param orderPId
	 * @param goodId
	 * @param site
	 */
	public static void startExchangeOrderDetailActivity(Context context,
			String orderPId, String goodId, String site) {
		Intent intent = new Intent(context, ExchangeGoodResultActivity.class);
		intent.putExtra("goodId", goodId);
		intent.putExtra("orderId", orderPId);
		intent.putExtra("site", site);
		context.startActivity(intent);
	}

	/**
	 * 打开学习任务详情
	 * 
	 * @param activity
	 * @param taskId
	 */
	public static void openStudyTaskDetails(Activity activity, long taskId) {
		Intent intent = new Intent(activity, LearnTaskDetailsActivity.class);
		intent.putExtra("taskId", taskId);
		activity.startActivity(intent);
	}

	/**
	 * 打开培训任务详情
	 * 
	 * @param activity
	 * @param taskId
	 * @param name
	 */
	public static void openTrainTaskDetails(Activity activity, long taskId,
			String name) {
		TrainBean bean = new TrainBean();
		bean.setTaskId(taskId);
		bean.setName(name);
		Bundle bundle = new Bundle();
		// The bean travels serialized under the key "bundle" inside the extras, not as a direct
		// extra.
		bundle.putSerializable("bundle", bean);
		Intent intent = new Intent(activity, TrainDetailActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);

	}

	public static void openExamTaskDetails(Activity activity, long taskId) {
		Intent intent = new Intent(activity, ExamTaskDetailsActivity.class);
		intent.putExtra("taskId", taskId);
		activity.startActivity(intent);
	}

	public static void openExamTaskDetails(Activity activity, long taskId,
			int source) {
		// Here source is an int, while the course paths pass source as a String.
		Intent intent = new Intent(activity, ExamTaskDetailsActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("source", source);
		activity.startActivity(intent);
	}

	public static void openExamTaskDetails(Activity activity, long taskId,
			int source, int fail) {
		// Adds fail next to source; the receiver reads both as int.
		Intent intent = new Intent(activity, ExamTaskDetailsActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("fail", fail);
		intent.putExtra("source", source);
		activity.startActivity(intent);
	}

	/**
	 * 学习项目详情
	 * 
	 * @param context
	 * @param data
	 */
	public static void openLearnProjectDetails(Context context, String data,
			int type) {
		Intent intent = new Intent(context, LearnProjectDetailsActivity.class);
		// Here taskId is a String, unlike the long taskId in the study-task and exam-task openers.
		intent.putExtra("taskId", data);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * 企业课程
	 * 
	 * @param context
	 */
	public static void openInsideCourseDetails(Context context,
			CourseCategoryBean data, int type) {
		Intent intent = new Intent(context, InsideDetailsActivity.class);
		// DATA and TYPE reuse LoginUtils keys, so receivers must read those same constants.
		intent.putExtra(LoginUtils.DATA, data);
		intent.putExtra(LoginUtils.TYPE, type);
		context.startActivity(intent);
	}

	/**
	 * 导师详情
	 * 
	 * @param context
	 * @param tutorId
	 */
	public static void startTutorDetail(Context context, long tutorId) {
		Intent intent = new Intent(context, TutorDetailsActivity.class);
		// The public key lets TutorDetailsActivity read the id with the same constant.
		intent.putExtra(KEY_TUTOR_ID, tutorId);
		context.startActivity(intent);
	}
}
