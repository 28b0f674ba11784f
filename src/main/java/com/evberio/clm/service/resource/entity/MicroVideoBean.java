/*
 * Read-only summary of one micro-video course: id, origin type, name and image path, plus a
 * completion count.
 */
package com.evberio.clm.service.resource.entity;

/**
 * 一起学(微课)课程
 */
public class MicroVideoBean {
    private String id;
    private String originType;
    private String name;
    private String imgPath;
    /**
     * Held as text rather than a number, so callers must parse it before doing any arithmetic.
     */
    private String completeNumber;

    public String getId() {
        return id;
    }

    public String getOriginType() {
        return originType;
    }

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getCompleteNumber() {
        return completeNumber;
    }
}
