/*
 * Declares the live-session service calls, each answering through a callback. The int constants
 * are operation codes sent with requests. EXIT_ROOM and RECORD_LIVE_SHARE share the value 2 but go
 * to different URLs in LiveBizImpl.
 */
package com.evberio.clm.service.live.biz;

import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;

public interface ILiveBiz {
	int ENTER_ROOM = 1;
	int RECORD_LIVE_SHARE = 2;
	int EXIT_ROOM = 2;
	int QUERY_ONLINE_COUNT = 3;

	void getAllLiveList(int pageNo,int pageSize, PageConverter.PageResponseCallback<Live> cb);

	void getLiveDetails(long liveId,ResponseCallback<Live> cb);

	void enterLiveRoom(long liveId,ResponseCallback<Live> cb);

	void queryLiveWatchOnlineUserCount(long liveId,ResponseCallback<Live> cb);

	void exitLiveRoom(long liveId,long watchTime,ResponseCallback<Live> cb);

	void checkLivePassword(long liveId,String livePwd,ResponseCallback<Void> cb);

	void recordLiveShare(long liveId,ResponseCallback<Void> cb);

	void checkUserLiveWatchPermission(ResponseCallback<Void> cb);
}
