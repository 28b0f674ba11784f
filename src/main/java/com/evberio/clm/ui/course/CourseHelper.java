package com.evberio.clm.ui.course;

import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.resource.entity.ChapterBean;

/**
 * Course type checks and the play address of a chapter. Course types: "V" video, "D" document,
 * "H" HTML5.
 */
public final class CourseHelper {

    private CourseHelper() {
    }

    public static boolean isVideoType(String courseType) {
        return "V".equals(courseType);
    }

    public static boolean isDocType(String courseType) {
        return "D".equals(courseType);
    }

    public static boolean isHtml5Type(String courseType) {
        return "H".equals(courseType);
    }

    /**
     * The downloaded file when the chapter's download finished and the file is still there,
     * otherwise the chapter's item URL.
     */
    public static String getPlayUrl(ChapterBean chapter, String originType) {
        if (chapter.isDownloadFinish()) {
            CourseDownloadInfo info = CourseDownloadManager.getInstance().findCourseDownloadInfoById(chapter.getDownloadId());
            if (info != null && FileUtil.isFileExist(info.getDownloadFileName())) {
                return info.getDownloadFileName();
            }
        }
        return chapter.getItemUrl();
    }
}
