/*
 * How a download is to be cached: whether at all, under which key, as which kind of data (0 image,
 * 1 video, other text), for how long (ms) and up to which size (bytes).
 */
package com.syrodex.util;

public class CacheCriteria {

    private boolean cacheData;
    private int cacheDataType;
    private long cacheExpiry;
    private String cacheKey;
    private int maxAllowedSize = Integer.MAX_VALUE;

    public void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }

    public void setCacheDataType(int cacheDataType) {
        this.cacheDataType = cacheDataType;
    }

    public int getCacheDataType() {
        return cacheDataType;
    }

    public void setCacheExpiry(long cacheExpiry) {
        this.cacheExpiry = cacheExpiry;
    }

    public long getCacheExpiry() {
        return cacheExpiry;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setMaxAllowedSize(int maxAllowedSize) {
        this.maxAllowedSize = maxAllowedSize;
    }

    public int getMaxAllowedSize() {
        return maxAllowedSize;
    }
}
