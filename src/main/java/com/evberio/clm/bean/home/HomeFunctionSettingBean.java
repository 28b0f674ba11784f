package com.evberio.clm.bean.home;

/**
 * 首页功能配置实体类
 *
 * moduleType is LA, TE or ST; status "E" means enabled.
 */
public class HomeFunctionSettingBean {
    private String moduleType;
    private String status;

    public String getModuleType() {
        return moduleType;
    }

    public String getStatus() {
        return status;
    }
}
