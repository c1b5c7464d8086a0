/*
 * Stand-in for the lzy image picker (com.lzy.imagepicker, not served here): the picker's
 * settings, shared by the screens that open ui.ImageGridActivity. The images offered are the
 * files of one folder (the device's Pictures folder unless setImageFolder names another); the
 * chosen one comes back under EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS, cropped to the output
 * size when cropping is on.
 */
package com.lzy.imagepicker;

import android.os.Environment;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;

public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;
    private boolean crop = true;
    private int outPutX = 800;
    private int outPutY = 800;
    private boolean multiMode = true;
    private File imageFolder;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** There is no camera here: the grid offers the folder's files. */
    public void setShowCamera(boolean showCamera) {
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /*
     * The grid shows no crop frame and hands back one image: a crop is the middle of the image at
     * the output size. These settings keep nothing.
     */
    public void setSaveRectangle(boolean saveRectangle) {
    }

    public void setSelectLimit(int selectLimit) {
    }

    public void setStyle(CropImageView.Style style) {
    }

    public void setFocusWidth(int focusWidth) {
    }

    public void setFocusHeight(int focusHeight) {
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** The folder whose images the grid offers. */
    public File getImageFolder() {
        return imageFolder != null ? imageFolder
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public void setImageFolder(File imageFolder) {
        this.imageFolder = imageFolder;
    }
}
