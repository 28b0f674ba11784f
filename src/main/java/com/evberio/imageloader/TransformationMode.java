/*
 * Ways an image may be transformed before display; blur is the only one defined.
 */
package com.evberio.imageloader;

/**
 * 图片变换方式
 */
public enum TransformationMode {
    BLUR
}
