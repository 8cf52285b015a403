/*
 * Holds a pass flag and an image string, both set once at construction.
 */
package com.ralvalor.safeclient.certcreation.receiver;

/**
 * 刷脸结果：是否通过及人脸图片
 */
public class FaceEvent {

    private boolean isOK;

    private String image;

    public FaceEvent(boolean isOK, String image) {
        this.isOK = isOK;
        this.image = image;
    }
}
