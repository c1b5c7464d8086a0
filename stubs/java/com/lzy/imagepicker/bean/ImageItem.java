/*
 * Stand-in for the lzy image picker (com.lzy.imagepicker, not served here): one picked image,
 * handed back in the picker's result extras.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** The image file's path on this device. */
    public String path;
}
