/*
 * Read-only result of one upload: the attachment's int id and its access URL.
 */
package com.evberio.clm.service.upload.entity;

/**
 * 上传结果：附件id和访问地址
 */
public class UploadPicResult {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
