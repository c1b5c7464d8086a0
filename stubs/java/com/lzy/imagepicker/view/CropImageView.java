/*
 * Stand-in for the lzy image picker (com.lzy.imagepicker, not served here): only the shapes of
 * the crop frame, which the app chooses; the picker crops to the output size it is given.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
