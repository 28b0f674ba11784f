/*
 * Maps a course's server state, source and inside-hide flag to a status that carries a message and
 * a playable flag; the logged-in user's super-admin right decides whether hidden or blocked
 * courses play.
 */
package com.evberio.clm.service.resource;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;

/**
 * @desc function:课程状态
 */
public enum CourseStatus {

    P("", true),
    D("已下架", false),
    B("已屏蔽", false),
    M("已删除", false),
    C("仅支持PC端播放", false);

    private String statusMsg;
    private boolean isAvailable;

    CourseStatus(String statusMsg, boolean isAvailable) {
        this.statusMsg = statusMsg;
        this.isAvailable = isAvailable;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public static CourseStatus checkCourseStatus(String crsState, String crsSource, String insideHide) {
        User user = LoginUserUtils.getLoginUser(AppGlobalContext.getInstance().get());
        boolean isInsideHide = "1".equals(insideHide);
        // State P with insideHide "1" gives P for a super admin, otherwise B; state B with source
        // Q gives D; state B with another source gives P or B by admin right; any other state,
        // null included, gives M.
        return "P".equals(crsState) ? (isInsideHide ? (user.isSuperAdmin() ? P : B) : P) : ("B".equals(crsState) ? ("Q".equals(crsSource) ? D : (user.isSuperAdmin() ? P : B)) : M);
    }
}
