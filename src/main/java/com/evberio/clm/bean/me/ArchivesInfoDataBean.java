/*
 * Response wrapper for the personal archive. values is a single UserInfoEntity from the db entity
 * package.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;

/**
 * 个人档案信息返回类
 */
public class ArchivesInfoDataBean extends BaseBean {
    private UserInfoEntity values;

    public UserInfoEntity getValues() {
        return values;
    }

    public void setValues(UserInfoEntity values) {
        this.values = values;
    }
}
