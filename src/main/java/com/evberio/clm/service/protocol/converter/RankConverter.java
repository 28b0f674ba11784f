package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.user.entity.RankBean;

/**
 * Parses a page of the score ranking.
 */
public class RankConverter extends PageConverter<RankBean> {
}
