/*
 * Fetches, deletes and reads system messages through the shared request builders, each call adding
 * the token map from BasicBizImpl and running asynchronously. The three list methods hit the same
 * list URL and differ only by the "type" parameter: none for all messages, "1" for notices, "2"
 * for announcements. Results and errors reach the caller only through the given callback, and the
 * delete methods report empty input through that callback without sending a request.
 */
package com.evberio.clm.service.message.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class MessageBizImpl extends BasicBizImpl implements IMessageBiz {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static IMessageBiz sInstance = new MessageBizImpl();

    /**
     * Private so that sInstance is the only instance.
     */
    private MessageBizImpl() {
    }

    public static IMessageBiz getInstance() {
        return sInstance;
    }

    @Override
    public void getAllMessageList(int pageIndex, int pageSize, PageConverter.PageResponseCallback<Message> callback) {
        // No "type" parameter is added, so the server filters by nothing beyond the token and
        // page.
        new PageRequestBuilder<>(pageIndex, pageSize)
                .url(RequestUrlManager.getMessageListUrl())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new PageConverter<Message>() {
                })
                .callback(callback)
                .build()
                .executeAsync();
    }

    @Override
    public void getMessageNoticeList(int pageIndex, int pageSize, PageConverter.PageResponseCallback<Message> callback) {
        // Type "1" limits the shared list URL to notices.
        new PageRequestBuilder<>(pageIndex, pageSize)
                .url(RequestUrlManager.getMessageListUrl())
                .addParams(makerTokenMap())
                .addParam("type", "1")
                .converter(new PageConverter<Message>() {
                })
                .callback(callback)
                .build()
                .executeAsync();
    }

    @Override
    public void getMessageAnnouncementList(int pageIndex, int pageSize, PageConverter.PageResponseCallback<Message> callback) {
        // Type "2" limits the shared list URL to announcements.
        new PageRequestBuilder<>(pageIndex, pageSize)
                .url(RequestUrlManager.getMessageListUrl())
                .addParams(makerTokenMap())
                .addParam("type", "2")
                .converter(new PageConverter<Message>() {
                })
                .callback(callback)
                .build()
                .executeAsync();
    }

    @Override
    public void deleteMessageNoticeIds(List<Long> noticeIds, ResponseCallback<Void> callback) {
        // A null or empty id list sends no request; with a null callback nothing at all happens.
        if (noticeIds != null && !noticeIds.isEmpty()) {
            new CommonRequestBuilder<>()
                    .url(RequestUrlManager.getDeleteMessageNoticeUrl())
                    .addParams(makerTokenMap())
                    .addParam("noticeIds", noticeIds)
                    .callback(callback)
                    .converter(new BaseCallConverter<Void>() {
                    })
                    .build()
                    .executeAsync();
        } else if (callback != null) {
            // Calls onRequestFinish before onFailure with code 1, the same order a caller would
            // see when a real request ends.
            callback.onRequestFinish();
            callback.onFailure(1, "noticeIds is null.");
        }
    }

    @Override
    public void deleteMessageNotice(List<Message> messageList, ResponseCallback<Void> callback) {
        // Collects each message's id and delegates, so both delete methods end in the same request
        // and share its callback handling.
        if (messageList != null && !messageList.isEmpty()) {
            List<Long> noticeIds = new ArrayList<>();
            for (Message message : messageList) {
                noticeIds.add(message.getId());
            }
            deleteMessageNoticeIds(noticeIds, callback);
        } else if (callback != null) {
            callback.onRequestFinish();
            callback.onFailure(1, "invalid parameters.");
        }
    }

    @Override
    public void getMessageDetails(final long noticeId, final long contentId, ResponseCallback<Message> callback) {
        new CommonRequestBuilder<>()
                .url(RequestUrlManager.getMessageDetailsUrl())
                .addParams(makerTokenMap())
                .addParam("noticeId", noticeId)
                .addParam("contentId", contentId)
                .callback(callback)
                .converter(new BaseCallConverter<Message>() {
                    // Stamps the parsed message with the noticeId and contentId that were
                    // requested, so the caller gets them whatever the response body holds; a null
                    // result is left as null.
                    @Override
                    protected void onParseValueFinish(String jsonValue, Message values) {
                        super.onParseValueFinish(jsonValue, values);
                        if (values != null) {
                            values.setId(noticeId);
                            values.setContentId(contentId);
                        }
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getNewestAnnouncement(PageConverter.PageResponseCallback<Message> callback) {
        // Builds with no page index or size, yet the result is still parsed as a page of messages.
        new CommonRequestBuilder<>()
                .url(RequestUrlManager.getNewestAnnouncementUrl())
                .addParams(makerTokenMap())
                .converter(new PageConverter<Message>() {
                })
                .callback(callback)
                .build()
                .executeAsync();
    }

}
