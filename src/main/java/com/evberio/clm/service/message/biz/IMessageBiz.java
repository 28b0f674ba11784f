/*
 * Declares the asynchronous message calls: paged lists of all messages, notices or announcements;
 * deletion given either notice ids or Message objects; one message's details by notice and content
 * id; and the newest announcement.
 */
package com.evberio.clm.service.message.biz;

import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;

import java.util.List;

/**
 * 消息(通知、公告)业务接口
 */
public interface IMessageBiz {

    void getAllMessageList(int pageIndex, int pageSize, PageConverter.PageResponseCallback<Message> callback);

    void getMessageNoticeList(int pageIndex, int pageSize, PageConverter.PageResponseCallback<Message> callback);

    void getMessageAnnouncementList(int pageIndex, int pageSize, PageConverter.PageResponseCallback<Message> callback);

    void deleteMessageNoticeIds(List<Long> noticeIds, ResponseCallback<Void> callback);

    void deleteMessageNotice(List<Message> messageList, ResponseCallback<Void> callback);

    void getMessageDetails(long noticeId, long contentId, ResponseCallback<Message> callback);

    /**
     * Delivers a page type even though it takes no page arguments.
     */
    void getNewestAnnouncement(PageConverter.PageResponseCallback<Message> callback);
}
