/*
 * Immutable description of one download: source address, target file, saved status and sizes,
 * listener, content type and persistence hook. Values are set on the nested Builder in any order,
 * and build() copies them into final fields. Later Builder calls therefore never alter a request
 * that has already been built. AbsDownloadTask seeds its own status, sizes and progress from these
 * values, so a saved record can be resumed.
 */
package com.evberio.download;

import com.evberio.download.observe.DownloadListener;

/**
 * 下载请求，由Builder创建后不再改变
 */
public class DownloadRequest {

    private final String downloadUrl;
    private final String saveFilePath;
    /**
     * Status as saved for this download, using the codes listed in AbsDownloadTask.
     */
    private final int status;
    /**
     * Bytes already downloaded according to the saved record.
     */
    private final long currentSize;
    /**
     * Total size in bytes. Zero or less means unknown, which Utils.getProgress turns into 0
     * percent.
     */
    private final long totalSize;
    private final DownloadListener downloadListener;
    private final String contentType;
    private final DataBaseOperation dataBaseOperation;

    /**
     * Copies each Builder field once, so the same Builder can go on to build further, different
     * requests.
     */
    private DownloadRequest(Builder builder) {
        downloadUrl = builder.downloadUrl;
        saveFilePath = builder.saveFilePath;
        status = builder.status;
        currentSize = builder.currentSize;
        totalSize = builder.totalSize;
        downloadListener = builder.downloadListener;
        contentType = builder.contentType;
        dataBaseOperation = builder.dataBaseOperation;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public String getContentType() {
        return contentType;
    }

    public DataBaseOperation getDataBaseOperation() {
        return dataBaseOperation;
    }

    /**
     * Values left unset keep Java defaults: null for the strings, listener and persistence hook,
     * and zero for status and sizes.
     */
    public static class Builder {
        private String downloadUrl;
        private String saveFilePath;
        private int status;
        private long currentSize;
        private long totalSize;
        private DownloadListener downloadListener;
        private String contentType;
        private DataBaseOperation dataBaseOperation;

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder configSaveFilePath(String saveFilePath) {
            this.saveFilePath = saveFilePath;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setCurrentSize(long currentSize) {
            this.currentSize = currentSize;
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public Builder downloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder configDataBaseOperation(DataBaseOperation dataBaseOperation) {
            this.dataBaseOperation = dataBaseOperation;
            return this;
        }

        /**
         * No value is checked here. A missing address or path only shows up when a task uses it.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
