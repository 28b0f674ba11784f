/*
 * Builds the full HTTP endpoint URLs the app requests, as static string factories over one mutable
 * base address. The base server starts as the release address and can be swapped at runtime
 * through setUseServerUrl. Every builder reads it again on each call, so a switch affects only
 * URLs built afterwards, not strings callers already hold. Most builders pass a fixed method name
 * to a private router helper, which appends a router path with a method query parameter to the
 * base; the upload URL appends a fixed path instead, and the live-streaming builders append to a
 * separate fixed base. getAllServerUrl and getCurrentSelectIndex let a server selector list the
 * known servers and find where the current one sits.
 */
package com.evberio.clm.service.protocol;

import com.evberio.clm.service.util.SystemCallUtils;

import java.util.Map;

/**
 * Declared final and with only static members, so all state here is shared by the whole process
 * rather than held per instance.
 */
public final class RequestUrlManager {

	// 公共路径
	public static final String BASE_SERVICE = "http://napp.release.example/app/";

	// 内网服务器
	public static final String SERVER_XJ = "http://10.0.11.13:8080/app/";

	// 测试服务器
	public static final String SERVER_TEST = "http://napp.test.example/app/";

	// 正式服务器
	public static final String SERVER_RELEASE = "http://napp.release.example/app/";

    // 定制版上线服务器
	public final static String SERVER_RYLY = "http://napp.partner.example/app/";

    /**
     * Picks the production base address for the installed app variant, reading the package name
     * from SystemCallUtils; it doesn't touch mCurrentUseEnv, so a caller that wants this address
     * in use must pass it to setUseServerUrl.
     */
    public static String getOnlineUrl () {
	    // Starts from the release server so any package name without its own case falls through to
	    // it.
	    String ENV = SERVER_RELEASE;
	    // A string switch compares by content; only the package "com.evberio.ryly" maps to
	    // SERVER_RYLY, so for example "com.evberio.clm" returns SERVER_RELEASE.
	    switch (SystemCallUtils.APP_PACKAGE_NAME) {
            case "com.evberio.ryly":
                ENV = SERVER_RYLY;
                break;
        }
	    return ENV;
    }

	/**
	 * Finds the position of the current base address in SERVER_URL_ARRAY so a selector can mark
	 * it. With the default SERVER_RELEASE the loop stops at index 2, after SERVER_XJ at 0 and
	 * SERVER_TEST at 1. The loop calls equals on mCurrentUseEnv, so that field must not have been
	 * set to null.
	 */
	public static int getCurrentSelectIndex () {
		for (int i = 0, size = SERVER_URL_ARRAY.length; i < size; i++) {
			// equals compares text, so a value set from a different string object with the same
			// characters, such as BASE_SERVICE, which holds the same text as SERVER_RELEASE, still
			// matches.
			if (mCurrentUseEnv.equals (SERVER_URL_ARRAY[i])) {
				return i;
			}
		}
		// An address that isn't in the list, such as a custom one passed to setUseServerUrl,
		// reports index 0, the same index as SERVER_XJ, so a selector can't tell the two apart.
		return 0;
	}

    /**
     * Returns a new array on each call, so a caller that changes its copy doesn't alter
     * SERVER_URL_ARRAY; the order here defines the indices getCurrentSelectIndex returns.
     */
    public static String[] getAllServerUrl () {
        return new String[]{
                SERVER_XJ,
                SERVER_TEST,
                SERVER_RELEASE,
                SERVER_RYLY
        };
    }

    /**
     * Built once during class initialization from getAllServerUrl; the method only reads
     * compile-time constants, so the values are already set even though this field is declared
     * after the method.
     */
    private static final String[] SERVER_URL_ARRAY = getAllServerUrl();

	// 服务器
	private volatile static String mCurrentUseEnv = SERVER_RELEASE;

	/**
	 * Stores the address without checking it. It must end with "/" because the helpers append
	 * paths such as "router.do" directly; without the slash the path is joined onto the last
	 * segment. volatile makes the new value visible to other threads on their next build.
	 */
	public static void setUseServerUrl (String server) {
		mCurrentUseEnv = server;
	}

	/**
	 * Returns whatever was last set, or SERVER_RELEASE if setUseServerUrl was never called.
	 */
	public static String getUseServerUrl () {
		return mCurrentUseEnv;
	}

	// 公共路由
	public static final String PUB_ROUTER = "pub/router.do?method=%s";

	// 用户路由
	public static final String ROUTER = "router.do?method=%s";

	// 产品商城路由
	public static final String PRODUCT = "product.do?method=%s";

	//=============================================================
	// Url Method 基础方法
	//=============================================================

	/**
	 * 公共路由
	 */
	private static String getPubRouterUrl (String method) {
		return getUseServerUrl () + String.format (PUB_ROUTER, method);
	}

	/**
	 * 用户路由
	 */
	private static String getRouterUrl (String method) {
		return getUseServerUrl () + String.format (ROUTER, method);
	}

	/**
	 * 产品商城路由
	 */
	private static String getProductUrl (String method) {
		// Formats onto "product.do"; the points-mall builders further down go through getRouterUrl
		// instead, so their URLs use "router.do".
		return getUseServerUrl () + String.format (PRODUCT, method);
	}

	//=============================================================
	// PolyLive 直播请求方法
	//=============================================================

	/**
	 * 保利威 正式
	 */
	public final static String SERVER_LIVE_RELEASE = "https://api.service.example:63001/Live/LiveApp";

	/**
	 * 保利威的服务器地址
	 */
	private volatile static String mPolyLiveEnv = SERVER_LIVE_RELEASE;

	public static String getPolyLiveUrl (String method) {
		return mPolyLiveEnv + method;
	}

	//=============================================================
	// Http Url 方法
	//=============================================================
	/**
	 * 拼接get请求参数
	 *
	 * @param url 获取地址
	 * @param map 请求参数参数
	 */
	private static String joinGetUrlParams (String url, Map<String, Object> map) {
		// Adds each map entry to the URL as "&key=value", assuming the URL already carries a
		// query, as the router URLs do with "?method=".
		StringBuilder urlBuild = new StringBuilder ();
		urlBuild.append (url);
		// A null or empty map returns the URL unchanged.
		if (map != null && map.size () > 0) {
			for (Map.Entry<String, Object> entry : map.entrySet ()) {
				// Keys and values are appended through their string form with no URL encoding, so
				// a null value appears as "null". The order follows the map's own iteration order;
				// for example "…?method=x" with {page=1} gives "…?method=x&page=1".
				urlBuild.append ("&").append (entry.getKey ()).append ("=").append (entry.getValue ());
			}
		}
		return urlBuild.toString ();
	}

    /**
     * 获取集团用户信息接口
     */
    public static String getUserPackage () {
        // Goes through the user router, not the public one, even though the company info is
        // fetched for the group user.
        return getRouterUrl ("clm.company.info.get");
    }

	/**
	 * 请求登录接口
	 */
	public static String getLoginUrl () {
		// Login, logout and the trial account use the public router path "pub/router.do"; most
		// other endpoints use "router.do".
		return getPubRouterUrl ("clm.system.login");
	}

	/**
	 * 获取获取体验账号
	 */
	public static String getTryOutUrl () {
		return getPubRouterUrl ("clm.system.expUser.create");
	}

	/**
	 * 请求注销接口
	 */
	public static String getLogOutUrl () {
		return getPubRouterUrl ("clm.system.logout");
	}

	/**
	 * 创建登陆记录接口
	 */
	public static String getCreateLoginLogUrl () {
		// Unlike login and logout, the login-record method goes through the user router.
		return getRouterUrl ("clm.system.login.log.create");
	}

	/**
	 * 获取公司规模
	 */
	public static String getCompanySizeListUrl () {
		// The company-size and job lists use the public router, so they resolve under "pub/" like
		// the trial-account endpoint.
		return getPubRouterUrl ("clm.system.expCmpScale.list");
	}

	/**
	 * 获取职位列表
	 */
	public static String getJobListUrl () {
		return getPubRouterUrl ("clm.system.expJob.list");
	}

	/**
	 * 修改小组信息
	 */
	public static String getUpdateGroupUrl () {
		// The group and topic builders from here on all use methods under "ext.learngroup" on the
		// user router.
		return getRouterUrl ("ext.learngroup.update");
	}

	/**
	 * 小组列表接口
	 */
	public static String getGroupListUrl () {
		return getRouterUrl ("ext.learngroup.list");
	}

	/**
	 * 创建小组接口
	 */
	public static String getCreateGroupUrl () {
		return getRouterUrl ("ext.learngroup.create");
	}

	/**
	 * 解散小组接口
	 */
	public static String getDeleteGroupUrl () {
		return getRouterUrl ("ext.learngroup.delete");
	}

	/**
	 * 获取小组剩余未加入的用户列表
	 */
	public static String getGroupRemainingUrl () {
		return getRouterUrl ("ext.learngroup.remaining.get");
	}

	/**
	 * 获取小组详细信息
	 */
	public static String getGroupDetailsUrl () {
		return getRouterUrl ("ext.learngroup.details.get");
	}

	/**
	 * 获取删除小组成员接口
	 */
	public static String getGroupMemberDeleteUrl () {
		return getRouterUrl ("ext.learngroup.member.delete");
	}

	/**
	 * 添加小组成员
	 */
	public static String getGroupMemberAddUrl () {
		return getRouterUrl ("ext.learngroup.member.add");
	}

	/**
	 * 获取帖子列表
	 */
	public static String getTopicListUrl () {
		return getRouterUrl ("ext.learngroup.thread.list");
	}

	/**
	 * 创建帖子
	 */
	public static String getCreateTopicUrl () {
		return getRouterUrl ("ext.learngroup.thread.create");
	}

	/**
	 * 退出小组
	 */
	public static String getExitGroupUrl () {
		return getRouterUrl ("ext.learngroup.member.exit");
	}

	/**
	 * 帖子编辑
	 */
	public static String getEditTopicUrl () {
		return getRouterUrl ("ext.learngroup.thread.update");
	}

	/**
	 * 获取帖子详情
	 */
	public static String getTopicDetailsUrl () {
		return getRouterUrl ("ext.learngroup.thread.details.get");
	}

	/**
	 * 删除帖子
	 */
	public static String getDeleteTopicUrl () {
		return getRouterUrl ("ext.learngroup.thread.delete");
	}

	/**
	 * 获取回复列表
	 */
	public static String getReplyListUrl () {
		return getRouterUrl ("ext.learngroup.post.list");
	}

	/**
	 * 点赞/取消点赞
	 */
	public static String getReplyPraiseUrl () {
		// Likes on replies use "thread.post.praise", a different method from getTopicPraiseUrl,
		// which likes the topic itself.
		return getRouterUrl ("ext.learngroup.thread.post.praise");
	}

	/**
	 * 回复帖子
	 */
	public static String getCreateReplyUrl () {
		return getRouterUrl ("ext.learngroup.post.create");
	}

	/**
	 * 删除帖子回复
	 */
	public static String getDeleteReplyUrl () {
		return getRouterUrl ("ext.learngroup.post.delete");
	}

	/**
	 * 点赞帖子
	 */
	public static String getTopicPraiseUrl () {
		return getRouterUrl ("ext.learngroup.thread.praise.set");
	}

	/**
	 * 置顶帖子
	 */
	public static String getTopicStickUrl () {
		return getRouterUrl ("ext.learngroup.thread.stick.set");
	}

	/**
	 * 锁定帖子
	 */
	public static String getTopicLockUrl () {
		// Locking a topic maps to the thread status setter, so the lock state is sent as a status
		// value by the caller.
		return getRouterUrl ("ext.learngroup.thread.status.set");
	}

	/**
	 * 获取计划列表
	 */
	public static String getQiDaPlanLisUrl () {
		// The plan search and course search for public courses share the "clm.res.qida" prefix;
		// internal courses use "clm.res.crs".
		return getRouterUrl ("clm.res.qida.plan.search");
	}

	/**
	 * 获取我的作业列表接口
	 */
	public static String getTasksUrl () {
		return getRouterUrl ("clm.user.task.list");
	}

	/**
	 * 获取我的笔记列表接口
	 */
	public static String getNotesUrl () {
		return getRouterUrl ("clm.task.course.mynote.list");
	}

	/**
	 * 获取通讯录人员接口
	 */
	public static String getContactsUrl () {
		return getRouterUrl ("clm.user.list");
	}

	/**
	 * 播放接口
	 */
	public static String getPlayUrl () {
		return getRouterUrl ("clm.res.play.initialize");
	}

	/**
	 * 获取登陆验证码接口
	 */
	public static String getVerifyCodeUrl () {
		// All verification-code and password-reset endpoints use the public router, while binding
		// a phone further down uses the user router.
		return getPubRouterUrl ("clm.user.verifycode.send");
	}

	/**
	 * 获取电话注册验证码接口
	 */
	public static String getPhoneVerifyCodeUrl () {
		return getPubRouterUrl ("clm.user.phone.verifycode.send");
	}

	/**
	 * 验证验证码接口
	 */
	public static String getCheckVertifyCodeUrl () {
		return getPubRouterUrl ("clm.user.account.verifycode.check");
	}

	/**
	 * 重置密码接口
	 */
	public static String getResetPasswordUrl () {
		return getPubRouterUrl ("clm.user.password.retrieve");
	}

	/**
	 * 获取用户详细信息
	 */
	public static String getUserInfoUrl () {
		return getRouterUrl ("clm.user.info.get");
	}

	/**
	 * 获取公开课列表接口
	 */
	public static String getPublicCourseListUrl () {
		return getRouterUrl ("clm.res.qida.course.search");
	}

	/**
	 * 按照关键字搜索内部课程接口
	 */
	public static String getCourseListByKeyUrl () {
		return getRouterUrl ("clm.res.crs.course.search");
	}

	/**
	 * 获取首页显示课程接口
	 */
	public static String getBannersUrl () {
		return getRouterUrl ("clm.res.banner.get");
	}

	/**
	 * 公开课详情接口
	 */
	public static String getCourseDetailUrl () {
		// Course detail and its remark list are read through the public router, but creating a
		// remark in getPushDiscussUrl uses the user router.
		return getPubRouterUrl ("clm.res.course.detail.get");
	}

	/**
	 * 课程评论列表接口
	 */
	public static String getCourseDiscussUrl () {
		return getPubRouterUrl ("clm.res.course.remark.list");
	}

	/**
	 * 创建课程评论接口
	 */
	public static String getPushDiscussUrl () {
		return getRouterUrl ("clm.res.course.remark.create");
	}

	/**
	 * 获取作业详情接口
	 */
	public static String getTaskDetailsUrl () {
		return getRouterUrl ("clm.user.task.details.get");
	}

	/**
	 * Uses "clm.user.task.get", a different method from getTaskDetailsUrl's
	 * "clm.user.task.details.get"; the two aren't interchangeable.
	 */
	public static String getTaskDetailsForNewUrl () {
		return getRouterUrl ("clm.user.task.get");
	}

	/**
	 * 添加到我的学习课程接口
	 */
	public static String getAddCourseUrl () {
		return getRouterUrl ("clm.user.favorite.course.create");
	}

	/**
	 * 获取可参加考试列表接口
	 */
	public static String getExamTasksUrl () {
		return getRouterUrl ("clm.user.task.exam.list");
	}

	/**
	 * 考试详细信息接口
	 */
	public static String getExamTaskDetailUrl () {
		return getRouterUrl ("clm.user.task.exam.get");
	}

	/**
	 * 公共课程首页获取分类列表接口
	 */
	public static String getPlanCategoryListUrl () {
		return getRouterUrl ("clm.res.qida.plan.category.childs");
	}

	/**
	 * 内部课程首页获取分类列表接口
	 */
	public static String getInsideCourseCategoryListUrl () {
		return getRouterUrl ("clm.res.crs.course.category.get");
	}

	/**
	 * 内部考试首页获积分类列表接口
	 */
	public static String getInsideExamCategoresUrl () {
		return getRouterUrl ("clm.res.exam.paper.category.list");
	}

	/**
	 * 首页获取学习计划一级分类接口
	 */
	public static String getStudyPlanFirstLevel () {
		// First-level study plan categories come from the internal plan category method, while the
		// second level uses the plan list.
		return getRouterUrl ("clm.res.crs.plan.category.get");
	}

	/**
	 * 首页获取学习计划二级列表接口
	 */
	public static String getStudyPlanSecondLevel () {
		// Builds the same URL as getInsidePlanListUrl, since both pass "clm.res.crs.plan.list";
		// changing one method name leaves the other as it is.
		return getRouterUrl ("clm.res.crs.plan.list");
	}

	/**
	 * 获取内部考试列表信息接口
	 */
	public static String getInsideExamListUrl () {
		return getRouterUrl ("clm.res.exam.paper.list");
	}

	/**
	 * 获取试卷详情信息接口
	 */
	public static String getPaperDetailsUrl () {
		return getRouterUrl ("clm.res.exam.paper.detail.get");
	}

	/**
	 * 添加自创试卷接口
	 */
	public static String getAddSelfExamUrl () {
		return getRouterUrl ("clm.user.self.exam.create");
	}

	/**
	 * 删除自创试卷接口
	 */
	public static String getDeleteSelfExamUrl () {
		return getRouterUrl ("clm.user.self.exam.delete");
	}

	/**
	 * 开始考试接口
	 */
	public static String getStartExamUrl () {
		return getRouterUrl ("clm.user.exam.begin");
	}

	/**
	 * 重新考试接口
	 */
	public static String getResetExamUrl () {
		// Restarting an exam uses its own method "beginAgain" rather than calling
		// getStartExamUrl's method again.
		return getRouterUrl ("clm.user.exam.beginAgain");
	}

	/**
	 * 提交答案接口
	 */
	public static String getCommitAnswerUrl () {
		return getRouterUrl ("clm.user.exam.finish");
	}

	/**
	 * 提交阅卷内容接口
	 */
	public static String getCommitMarkingUrl () {
		return getRouterUrl ("clm.user.exam.score.mark");
	}

	/**
	 * 保存考试接口
	 */
	public static String getSaveExamUrl () {
		return getRouterUrl ("clm.user.exam.save");
	}

	/**
	 * 阅卷详细信息接口
	 */
	public static String getExamDetailsUrl () {
		return getRouterUrl ("clm.user.exam.trace.detail.get");
	}

	/**
	 * 首页学习概要接口
	 */
	public static String getHomeSummaryUrl () {
		return getRouterUrl ("clm.system.home.summary");
	}

	/**
	 * 获取课程分类详情接口
	 */
	public static String getCouseCategoryDetailUrl () {
		return getRouterUrl ("clm.res.qida.plan.summary");
	}

	/**
	 * 创建学习记录接口
	 */
	public static String getCreateHistoryUrl () {
		return getRouterUrl ("clm.user.history.create");
	}

	/**
	 * 获取课程化目录详情接口
	 */
	public static String getChapterListUrl () {
		// The chapter catalog is read through the public router, like the other course detail
		// reads.
		return getPubRouterUrl ("clm.res.course.catalog.get");
	}

	/**
	 * 内部课程列表接口
	 */
	public static String getInsideCourseListUrl () {
		return getRouterUrl ("clm.res.crs.course.list");
	}

	/**
	 * 内部计划列表接口
	 */
	public static String getInsidePlanListUrl () {
		return getRouterUrl ("clm.res.crs.plan.list");
	}

	/**
	 * 课程化详细
	 */
	public static String getCoursePlanDetailUrl () {
		return getPubRouterUrl ("clm.res.plan.detail.get");
	}

	/**
	 * 我的消息列表
	 */
	public static String getMessageListUrl () {
		return getRouterUrl ("clm.user.notice.search");
	}

	/**
	 * 删除消息
	 */
	public static String getDeleteMessageNoticeUrl () {
		return getRouterUrl ("clm.user.notice.received.delete");
	}

	/**
	 * 获取消息详情
	 */
	public static String getMessageDetailsUrl () {
		return getRouterUrl ("clm.user.notice.content.get");
	}

	/**
	 * 文件上传
	 */
	public static String getUploadFileUrl () {
		return RequestUrlManager.getUseServerUrl () + "attachment/upload";
	}

	/**
	 * 共享内部课程给他人
	 */
	public static String getShareCourseUrl () {
		return getRouterUrl ("clm.task.course.share.create");
	}

	/**
	 * 课程分享给他人的列表
	 */
	public static String getShareToOtherListUrl () {
		return getRouterUrl ("clm.task.course.share.list");
	}

	/**
	 * 课程分享给我的列表
	 */
	public static String getShareToMeListUrl () {
		return getRouterUrl ("clm.task.course.share.receive.list");
	}

	/**
	 * 设置分享内容为已读
	 */
	public static String getUpdateShareToReadUrl () {
		return getRouterUrl ("clm.task.course.share.updateHasRead");
	}

	/**
	 * 我的历史记录列表
	 */
	public static String getMyHistoryUrl () {
		return getRouterUrl ("clm.user.history.list");
	}

	/**
	 * 检测更新
	 */
	public static String getCheckUpgradeUrl () {
		// The update check uses the public router, so its URL has the "pub/" segment.
		return getPubRouterUrl ("clm.system.version.checkUpdate");
	}

	/**
	 * 发送反馈
	 */
	public static String getSendFeedbackUrl () {
		return getRouterUrl ("clm.system.feedback.create");
	}

	/**
	 * 获取用户渠道状态接口
	 */
	public static String getUserChannelIdUrl () {
		// Builds the same URL as getCaptureChannelIdUrl, because both pass
		// "clm.system.expUser.isChannelByUser" to the public router.
		return getPubRouterUrl ("clm.system.expUser.isChannelByUser");
	}

	/**
	 * 绑定手机号
	 */
	public static String getBindPhoneUrl () {
		return getRouterUrl ("clm.user.phone.bind");
	}

	/**
	 * 获取我的学习列表
	 */
	public static String getMyLearnListUrl () {
		return getRouterUrl ("clm.user.learn.list");
	}

	/**
	 * 获取播放地址
	 */
	public static String getPlayTrackingInitUrl () {
		// Tracking starts with "play.tracking.initialize" here and ends with
		// "play.tracking.finish" in getFinishCoursePlayUrl; getPlayUrl uses the separate
		// "play.initialize" method.
		return getRouterUrl ("clm.res.play.tracking.initialize");
	}

	/**
	 * 播放记录接口
	 */
	public static String getFinishCoursePlayUrl () {
		return getRouterUrl ("clm.res.play.tracking.finish");
	}

	/**
	 * 离线下载
	 */
	public static String getOfflineUpdateUrl () {
		return getRouterUrl ("clm.res.play.video.offline.update");
	}

	/**
	 * app更新用户资料接口
	 */
	public static String getUpdateUserInfoUrl () {
		return getRouterUrl ("clm.user.property.update");
	}

	/**
	 * 首页显示配置接口
	 */
	public static String getHomeBannerUrl () {
		return getRouterUrl ("clm.system.home");
	}

	/**
	 * 更新用户密码
	 */
	public static String getUpdatePasswordUrl () {
		return getRouterUrl ("clm.user.password.update");
	}

	/**
	 * 创建笔记
	 */
	public static String getCreateNoteUrl () {
		return getRouterUrl ("clm.task.course.note.create");
	}

	/**
	 * 课程笔记列表
	 */
	public static String getCourseNoteListUrl () {
		return getRouterUrl ("clm.task.course.note.list");
	}

	/**
	 * 删除笔记
	 */
	public static String getDeleteNoteUrl () {
		return getRouterUrl ("clm.task.course.note.delete");
	}

	/**
	 * 发送客户端ID接口
	 */
	public static String getClientCreateUrl () {
		return getRouterUrl ("clm.app.client.create");
	}

	/**
	 * 记录浏览记录接口
	 */
	public static String getBrowseRecordUrl () {
		return getRouterUrl ("clm.user.access.create");
	}

	/**
	 * 一起学
	 */
	public static String getStudyTogetherUrl () {
		// Study-together is listed through the public router.
		return getPubRouterUrl ("clm.res.toclass.list");
	}

	/**
	 * 学员排行榜
	 */
	public static String getScoreRankListUrl () {
		// Each ranking has a list method and a per-user method with different names, such as
		// "ranking.search" here and "score.ranking" in getScoreRankUrl.
		return getRouterUrl ("clm.user.ranking.search");
	}

	/**
	 * 获取学员分榜单
	 */
	public static String getScoreRankUrl () {
		return getRouterUrl ("clm.user.score.ranking");
	}

	/**
	 * 学分排行榜
	 */
	public static String getCreditsRankListUrl () {
		return getRouterUrl ("clm.user.ranking.credits");
	}

	/**
	 * 获取学分排行
	 */
	public static String getCreditsRankUrl () {
		return getRouterUrl ("clm.user.credits.ranking");
	}

	/**
	 * 课时排行榜
	 */
	public static String getSchoolRankListUrl () {
		return getRouterUrl ("clm.user.period.ranking");
	}

	/**
	 * 获取学员课时排行
	 */
	public static String getSchoolRankUrl () {
		return getRouterUrl ("clm.user.school.ranking");
	}

	/**
	 * 公开课首页一级分类
	 */
	public static String getPublicLearnFirstLevel () {
		// The first level reads a "ryly" category method, while the second level in
		// getCategorySecondLevelUrl reads a "qida" one.
		return getRouterUrl ("clm.res.ryly.plan.category.first.level");
	}

	/**
	 * 公开课首页二级级分类
	 */
	public static String getCategorySecondLevelUrl () {
		return getRouterUrl ("clm.res.qida.plan.category.second.level");
	}

	/**
	 * 获取导师二级列表接口地址
	 */
	public static String getTutorSecondList () {
		return getRouterUrl ("clm.categories.doctrine.list");
	}

	/**
	 * 获取导师分类列表接口地址
	 */
	public static String getTutorCategoriesListUrl () {
		return getRouterUrl ("clm.doctrine.categories.list");
	}

	/**
	 * 获取导师列表接口地址
	 */
	public static String getTutorListUrl () {
		return getRouterUrl ("clm.doctrine.search");
	}

	/**
	 * 获取导师详细信息接口
	 */
	public static String getTutorDetailUrl () {
		return getRouterUrl ("clm.doctrine.get");
	}

	/**
	 * 获取截图开关接口
	 */
	public static String getCaptureChannelIdUrl () {
		// Same method and router as getUserChannelIdUrl, so both return identical strings.
		return getPubRouterUrl ("clm.system.expUser.isChannelByUser");
	}

	/**
	 * 获取最新公告报接口
	 */
	public static String getNewestAnnouncementUrl () {
		return getRouterUrl ("clm.user.notice.last.bulletin");
	}

	/**
	 * 回看列表（老直播）
	 */
	public static String getLiveRecordUrl () {
		// The old live-record endpoints go through the user router on the current base, not the
		// live-streaming base used by getPolyLiveUrl.
		return getRouterUrl ("clm.live.find.live.record");
	}

	/**
	 * 回看详情（老直播）
	 */
	public static String getLiveRecordDetailsUrl () {
		return getRouterUrl ("clm.live.detail.live.record");
	}

	/**
	 * 验证密码
	 */
	public static String getCheckLivePasswordUrl () {
		return getRouterUrl ("clm.live.check.live.passwd");
	}

	/**
	 * 获取在线用户列表接口
	 */
	public static String getLiveOnlineUserUrl () {
		return getRouterUrl ("clm.live.get.online.user");
	}

	/**
	 * 分享回看
	 */
	public static String getLiveShareRecordUrl () {
		return getRouterUrl ("clm.live.share.live.record");
	}

	/**
	 * 查看用户直播观看权限
	 */
	public static String getCheckUserLiveWatchPermissionUrl () {
		return getRouterUrl ("clm.live.user.access.check");
	}

	/**
	 * 获取最新课程列表（公开课）
	 */
	public static String getLatestCourseListUrl () {
		return getPubRouterUrl ("clm.res.course.list.latest");
	}

	/**
	 * A fixed address that doesn't follow mCurrentUseEnv, so switching servers leaves it
	 * unchanged.
	 */
	public static final String HUAAN_H5_VIDEO_URL = "http://h5.service.example/";

	/**
	 * 课程权限校验
	 */
	public static String getHuaAnVideoInfoUrl () {
		// The check method carries its own "zbx" prefix but is still sent through the user router
		// on the current base.
		return getRouterUrl ("zbx.course.getCheckValue");
	}

	/**
	 * 获取个人画像用户信息接口
	 */
	public static String getArchivesInfoUrl () {
		// Passes the same method as getUserInfoUrl, so the two return identical URLs.
		return getRouterUrl ("clm.user.info.get");
	}

	/**
	 * 获取个人画像信息接口
	 */
	public static String getPersonPortraitInfoUrl () {
		// The portrait list and single portrait reads differ only in "list" and "get"; saving uses
		// "portrait.save".
		return getRouterUrl ("clm.user.portrait.list");
	}

	/**
	 * 获取个人画像信息接口
	 */
	public static String getPersonPortraitUserInfo () {
		return getRouterUrl ("clm.user.portrait.get");
	}

	/**
	 * 提交个人画像信息接口
	 */
	public static String sumbitPersonPortraitInfoUrl () {
		return getRouterUrl ("clm.user.portrait.save");
	}

	/**
	 * 推荐课程
	 */
	public static String getRecommendedCourseUrl () {
		// The course recommendation and the training-management recommendation use different
		// methods with the "orgportait" spelling, which must match the server exactly.
		return getRouterUrl ("clm.res.crs.course.orgportait.search");
	}

	/**
	 * 培训管理推荐课程
	 */
	public static String getTaskRecommendedCourseUrl () {
		return getRouterUrl ("clm.crs.course.task.orgportait.search");
	}

	/**
	 * 获取首页功能设置接口
	 */
	public static String getHomeFunctionSettingUrl () {
		// Home module settings and the top and list menu order methods are all read through the
		// user router.
		return getRouterUrl ("clm.company.module.list");
	}

	/**
	 * 获取首页课程统计
	 */
	public static String getHomeCourseCount () {
		return getRouterUrl ("clm.res.qida.plan.category.count");
	}

	/**
	 * 获取顶部栏排序参数
	 */
	public static String getTopCourseSort () {
		return getRouterUrl ("clm.menu.clmTop");
	}

	/**
	 * 获取列表栏排序参数
	 */
	public static String getListCourseSort () {
		return getRouterUrl ("clm.menu.clmSub");
	}

	//=============================================================
	// 积分兑换商城
	//=============================================================

	/**
	 * 积分商城 Banner
	 */
	public static String getLearnShoppingBanner () {
		// The points-mall builders pass "clm.product" methods to getRouterUrl, so their URLs use
		// "router.do", not the "product.do" path of getProductUrl.
		return getRouterUrl ("clm.product.queryHomePage");
	}

	/**
	 * 积分商城 商品列表
	 */
	public static String getLearnShoppingGoodList () {
		return getRouterUrl ("clm.product.findProduct");
	}

	/**
	 * 积分商城 商品详情
	 */
	public static String getLearnShoppingGoodDetails () {
		return getRouterUrl ("clm.product.details");
	}

	/**
	 * 积分商城 兑换记录
	 */
	public static String getLearnShoppingExchangeRecord () {
		return getRouterUrl ("clm.product.queryForRecord");
	}

	/**
	 * 积分商城 订单查询
	 */
	public static String getLearnShoppingOrderQuery () {
		return getRouterUrl ("clm.product.queryOrder");
	}

	/**
	 * 积分商城 积分查询
	 */
	public static String getQueryScore () {
		return getRouterUrl ("clm.product.findIntegralAndScore");
	}

	/**
	 * 积分商城 兑换类型查询
	 */
	public static String getExchangeType () {
		return getRouterUrl ("clm.product.judge");
	}

	/**
	 * 积分商城 订单详情
	 */
	public static String getOrderDetails () {
		return getRouterUrl ("clm.product.findOrderDetails");
	}

	/**
	 * 积分商城 兑换商品
	 */
	public static String getExchangeGood () {
		// Placing an exchange order uses "saveOrder"; queries for orders and order details use the
		// separate methods above.
		return getRouterUrl ("clm.product.saveOrder");
	}

	//=============================================================
	// 学习记录
	//=============================================================

	/**
	 * 学习记录 未开始
	 */
	public static String getLearnNoStart () {
		// The learning-record builders use "clm.user.study" and "clm.user.learn" methods;
		// not-started and in-progress records are separate calls.
		return getRouterUrl ("clm.user.study.notstart");
	}

	/**
	 * 学习记录 进行中
	 */
	public static String getLearnHasStart () {
		return getRouterUrl ("clm.user.study.progressing");
	}

	/**
	 * 学习项目 列表
	 */
	public static String getLearnProjectList () {
		return getRouterUrl ("clm.user.learnProject.list");
	}

	/**
	 * 学习项目 详情
	 */
	public static String getLearnProjectDetails () {
		return getRouterUrl ("clm.user.learnProject.detail");
	}

	/**
	 * 学习记录 已完成
	 */
	public static String getLearnPlanCompleteList () {
		// The completed list maps to "plan.achievement" and the unfinished list to
		// "plan.participate".
		return getRouterUrl ("clm.user.learn.plan.achievement");
	}

	/**
	 * 学习记录 未完成
	 */
	public static String getLearnPlanNotCompleteList () {
		return getRouterUrl ("clm.user.learn.plan.participate");
	}

	/**
	 * 学习足迹
	 */
	public static String getFootprintList () {
		// The daily footprint and its calendar use separate methods, "study.oneDay" and
		// "study.calendar".
		return getRouterUrl ("clm.user.study.oneDay");
	}

	/**
	 * 学习足迹 日历代办
	 */
	public static String getFootprintCalendarData () {
		return getRouterUrl ("clm.user.study.calendar");
	}

	/**
	 * 课程 点赞状态查询
	 */
	public static String getCourseGiveALikeState () {
		// Reading the like state and setting a like are separate methods; the setter's name starts
		// with a capital R.
		return getRouterUrl ("clm.res.course.getResourcePraise");
	}

	/**
	 * 课程点赞
	 */
	public static String courseGiveALike () {
		return getRouterUrl ("clm.res.course.ResourcePraise");
	}

	/**
	 * 自主学习
	 */
	public static String getSelfStudy () {
		return getRouterUrl ("clm.user.self.study");
	}

	//=============================================================
	// 测试
	//=============================================================

	/**
	 * 测试统计
	 */
	public static String getTestStatistics () {
		// Exam counts and overall task counts are separate methods under "clm.user.task".
		return getRouterUrl ("clm.user.task.exam.count");
	}

	/**
	 * 学员统计学习情况
	 */
	public static String getLearnStatistics () {
		return getRouterUrl ("clm.user.task.count");
	}

	//=============================================================
	// 能力
	//=============================================================

	/**
	 * 查询用户能力相关权限
	 */
	public static String userAuthority () {
		// Permissions are read through the user router like the other signed-in endpoints.
		return getRouterUrl ("clm.authority.user.getUserAuthority");
	}

	//=============================================================
	// 培训项目
	//=============================================================

	/**
	 * 获取培训项目列表
	 */
	public static String trainTaskList () {
		// All training-project builders pass methods with the prefix "clm.offine", spelled as the
		// server expects.
		return getRouterUrl ("clm.offine.user.search");
	}

	/**
	 * 获取培训项目详情
	 */
	public static String trainTaskDetail () {
		return getRouterUrl ("clm.offine.get");
	}

	/**
	 * 用户报名
	 */
	public static String trainTaskBaoming () {
		return getRouterUrl ("clm.offine.user.sign");
	}

	/**
	 * 签到
	 */
	public static String trainTaskSignUp () {
		// Sign-in uses "user.signupBefor"; the manager's sign-in on behalf of a trainee in
		// trainManageHelpSignUp uses "proxySignupBefor".
		return getRouterUrl ("clm.offine.user.signupBefor");
	}

	/**
	 * 获取报名人数
	 */
	public static String trainTaskBaomingNums () {
		return getRouterUrl ("clm.offine.signUp.list");
	}

	/**
	 * 获取签到人员信息
	 */
	public static String trainTaskSignNums () {
		return getRouterUrl ("clm.offine.sign.list");
	}

	/**
	 * 获取分享信息
	 */
	public static String trainTaskSharesList () {
		return getRouterUrl ("clm.offine.getShareSumary.list");
	}

	/**
	 * 获取分享详情
	 */
	public static String trainTaskShareDetail () {
		return getRouterUrl ("clm.offine.getShareSumary");
	}

	/**
	 * 查看个人培训活动总结
	 */
	public static String trainTaskCheckSelfSummaryReport () {
		return getRouterUrl ("clm.offine.Summary.search");
	}

	/**
	 * 提交学员个人培训活动总结
	 */
	public static String trainTaskShareSelfSummaryReport () {
		return getRouterUrl ("clm.offine.Summary.summaryShare");
	}

	/**
	 * 删除学员个人培训活动总结
	 */
	public static String trainTaskDeleteSelfSummaryReport () {
		return getRouterUrl ("clm.offine.Summary.delete");
	}

	/**
	 * 培训管理 报名列表
	 */
	public static String trainManageBaoMingList () {
		// The manager's lists use "trainTaskUser.list" and "signUser.list", which differ from the
		// count methods used by trainTaskBaomingNums and trainTaskSignNums.
		return getRouterUrl ("clm.offine.trainTaskUser.list");
	}

	/**
	 * 培训管理 签到列表
	 */
	public static String trainManageSignUpList () {
		return getRouterUrl ("clm.offine.signUser.list");
	}

	/**
	 * 培训管理 提醒报名
	 */
	public static String trainManageRemindBaoMing () {
		return getRouterUrl ("clm.offine.urgeSing");
	}

	/**
	 * 培训管理 帮助签到
	 */
	public static String trainManageHelpSignUp () {
		return getRouterUrl ("clm.offine.proxySignupBefor");
	}

	//=============================================================
	//  保利威直播相关
	//=============================================================

	/**
	 * 获取频道列表
	 */
	public static String polyLiveChannelIdList () {
		// The leading "/" is needed because the live base has no trailing slash.
		return getPolyLiveUrl ("/GetChannelIdList");
	}

	/**
	 * 获取频道列表, 带频道 id 信息
	 */
	public static String polyLiveChannelInfoList () {
		// Same base as the channel id list; only the path segment differs.
		return getPolyLiveUrl ("/GetChannelInfoList");
	}
}
