/*
 * Read-only holder of the version details handed to the checkUpdate callback; with no setters its
 * fields are filled from outside, and forceUpdate is false when unset.
 */
package com.evberio.clm.service.app.entity;

/**
 * 版本更新信息
 */
public class VersionBean {
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
