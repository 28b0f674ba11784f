package com.evberio.clm.service.user.entity;

import com.evberio.clm.bean.me.RankingBean;

/**
 * 排行榜条目
 */
public class RankBean extends RankingBean {
}
