/*
 * Static helpers for learning-group screens. They render member-count text with a red number,
 * build and merge GroupMember lists from contacts and the logged-in user, choose the
 * picture/course tag icon for a topic, and fill up to three thumbnail slots that open a full-size
 * preview. The last group also picks the first praising user and the praise icon, and shows a
 * poster's avatar. No helper keeps state between calls; each works only on the arguments and views
 * passed in.
 */
package com.evberio.clm.ui.learninggroup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.contacts.UserHeaderHelper;
import com.evberio.imageloader.ImageLoaderManager;
import com.slan.photoselector.PreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class LearningGroupHelper {

    private LearningGroupHelper() {
    }

    /**
     * The count is wrapped as red (#FF3333) markup and formatted into the string resource, then
     * parsed with Html.fromHtml so only the number is colored.
     */
    public static void setGroupMemberCount(Context context, TextView textView, int memberCount) {
        String resStr = context.getResources().getString(R.string.study_group_member_count,
                SpannedUtils.convertHtmStringNoPrefixSuffix("#FF3333", memberCount));
        textView.setText(Html.fromHtml(resStr));
    }

    public static void setGroupCanNumberText(Context context, TextView textView, int canNumber) {
        String resStr = context.getResources().getString(R.string.study_create_canmember,
                SpannedUtils.convertHtmStringNoPrefixSuffix("#FF3333", canNumber));
        textView.setText(Html.fromHtml(resStr));
    }

    /**
     * Copies id, full name and photo path of the logged-in user into a new member and leaves role
     * unset; addContactToGroup assigns the owner role when needed.
     */
    public static GroupMember createSelfMember() {
        User user = LoginUserUtils.getLoginUser(AppGlobalContext.getInstance().get());
        GroupMember groupMember = new GroupMember();
        groupMember.memberId = user.getUserId();
        groupMember.memberName = user.getFullName();
        groupMember.photoPath = user.getPhotoPath();
        return groupMember;
    }

    /**
     * The selected contacts are appended first, then the current user is placed. Owned group: the
     * user gets role "O" and ends up at index 0, moved there if already present. Otherwise the
     * user is appended only when missing and an existing entry is left where it is.
     */
    public static void addContactToGroup(GroupBean groupDetailBean, List<Contacts> contactBeans) {
        // 加入所选联系人
        List<GroupMember> groupMembers = convertGroupMembers(contactBeans);
        groupDetailBean.addMemberList(groupMembers);

        // 特殊处理自己
        GroupMember groupMember = createSelfMember();
        int index = groupDetailBean.indexForMember(groupMember);
        if (index == -1) {
            if (groupDetailBean.isOwned()) {
                groupMember.role = "O";
                groupDetailBean.addMember(0, groupMember);
            } else {
                groupDetailBean.addMember(groupMember);
            }
        } else {
            groupMember = groupDetailBean.getGroupMember(index);
            if (groupDetailBean.isOwned()) {
                groupMember.role = "O";
                groupDetailBean.removeMember(groupMember);
                groupDetailBean.addMember(0, groupMember);
            }

        }
    }

    /**
     * A null contact list gives an empty list, never null; each contact maps to one member with
     * id, name and photo, and role stays unset.
     */
    public static List<GroupMember> convertGroupMembers(List<Contacts> contactBeans) {

        List<GroupMember> groupMembers = new ArrayList<GroupMember>();
        if (contactBeans != null) {
            for (Contacts contact : contactBeans) {
                GroupMember groupMember = new GroupMember();
                groupMember.memberId = contact.id;
                groupMember.memberName = contact.fullName;
                groupMember.photoPath = contact.photoPath;
                groupMembers.add(groupMember);
            }
        }

        return groupMembers;
    }

    /**
     * Keeps the members' order, one id per member; members must be non-null for the loop to run.
     */
    public static List<Long> objectsToIds(List<GroupMember> members) {
        List<Long> memberIds = new ArrayList<Long>();
        for (GroupMember member : members) {
            memberIds.add(Long.valueOf(member.memberId));
        }
        return memberIds;
    }

    /**
     * 获取帖子页右边图片和课程标识icon
     */
    public static Drawable getTopicTitleRightIcon(Context context, TopicBean topicBean) {
        // Returns null when the topic has neither images nor courses, because the id lookup then
        // gives 0.
        Drawable iconDrawable = null;
        Resources res = context.getResources();
        int resId = getTopicTitleRightIconId(topicBean);
        if (resId > 0) {
            iconDrawable = res.getDrawable(resId);
            if (iconDrawable != null) {
                // The combined picture-plus-course tag is wider, so it gets 53x24 pixel bounds;
                // the single tags get 24x24. Bounds must be set for the drawable to render inside
                // a compound TextView.
                if (resId == R.drawable.icon_topic_piccourse_tag) {
                    iconDrawable.setBounds(0, 0, 53, 24);
                } else {
                    iconDrawable.setBounds(0, 0, 24, 24);
                }
            }
        }
        return iconDrawable;
    }

    /**
     * Priority mapping: pictures and courses give the combined tag, pictures only give the picture
     * tag, courses only give the course tag, and neither gives 0, which callers treat as no icon.
     */
    public static int getTopicTitleRightIconId(TopicBean topicBean) {
        boolean hasPic = hasPic(topicBean);
        boolean hasCourse = hasCourse(topicBean);
        if (hasPic) {
            return hasCourse ? R.drawable.icon_topic_piccourse_tag : R.drawable.icon_topic_pic_tag;
        } else {
            return hasCourse ? R.drawable.icon_topic_course_tag : 0;
        }
    }

    public static boolean hasPic(TopicBean topicBean) {
        List<String> imageArr = topicBean.images;
        return imageArr != null && imageArr.size() > 0;
    }

    public static boolean hasCourse(TopicBean topicBean) {
        List<CourseGroup> courseArr = topicBean.course;
        return courseArr != null && courseArr.size() > 0;
    }

    /**
     * 设置帖子图片，最多显示三张，点击进入大图预览
     */
    public static void setTopicImages(final Context context, ViewGroup parentView,
                                      final ImageLoaderManager.ImageConfig imageConfig, TopicBean topicBean, TextView countView) {
        // Thumbnails fill the slots, while the full-size images list is what the preview receives.
        final List<String> thumbnailArr = topicBean.thumbnailImages;
        final List<String> imageArr = topicBean.images;

        if (imageConfig == null) {
            new ImageLoaderManager.ImageConfig(R.drawable.picture_loading,
                    R.drawable.picture_loading);
        }

        int total = thumbnailArr.size();
        int validCount = 0;

        // Example: 5 thumbnails give 3 visible slots and a visible counter formatted with 5; 2
        // thumbnails give 2 slots and a hidden counter.
        if (total >= 3) {
            validCount = 3;
            if (countView != null) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(context.getString(R.string.pic_count, total));
            }
        } else {
            validCount = total;
            if (countView != null) {
                countView.setVisibility(View.GONE);
            }
        }

        // Always walks three slots, so parentView is expected to have at least three children.
        for (int i = 0; i < 3; i++) {
            final int pos = i;
            View view = parentView.getChildAt(i);

            // INVISIBLE rather than GONE keeps the unused slot's space, so the shown thumbnails
            // stay in their positions.
            if (i >= validCount) {
                view.setVisibility(View.INVISIBLE);
                continue;
            }

            if (view instanceof ImageView) {
                view.setVisibility(View.VISIBLE);
                ImageLoaderUtlis.displayImage(context, thumbnailArr.get(i),
                        (ImageView) view);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(context, PreviewActivity.class);
                        // pos is the slot index, so tapping the second thumbnail opens the preview
                        // at image 1 of the full list.
                        intent.putExtra("photos", (Serializable) imageArr);
                        intent.putExtra("currentItem", pos);
                        context.startActivity(intent);
                    }
                });
            } else {
                // A child that is not an ImageView is collapsed and gets no click handler.
                view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 获取第一个赞用户。
     */
    public static TopicBean.PraiseUser getFirstTopicPraiseUser(TopicBean topicBean) {
        // A null topic or an empty or null lastPraiser list yields a placeholder user with id -1
        // and an empty name instead of null.
        TopicBean.PraiseUser praiseUser;
        if (topicBean == null) {
            praiseUser = TopicBean.PraiseUser.createPraiseUser(-1L, "");
        } else {
            List<TopicBean.PraiseUser> praiseUsers = topicBean.lastPraiser;
            if (praiseUsers != null && praiseUsers.size() > 0) {
                praiseUser = praiseUsers.get(0);
            } else {
                praiseUser = TopicBean.PraiseUser.createPraiseUser(-1L,
                        "");
            }
        }

        return praiseUser;
    }

    public static int getPraiseStatusIcon(boolean praiseStatus) {
        return praiseStatus ? R.drawable.icon_praise_yes
                : R.drawable.icon_praise_no;
    }

    /**
     * Thin pass-through so topic screens show avatars the same way as contact screens.
     */
    public static void setTopicUserPhoto(Context context,
                                         ImageView userPhotoImageView, long userId, String photoPath) {

        UserHeaderHelper.displayUserHeaderWithUserId(context,
                userPhotoImageView, userId, photoPath);
    }
}
