package com.quaviren.debut.utils;

import android.util.Base64;
import android.widget.TextView;

import com.quaviren.debut.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数字和时间格式化
 */
public class FormatUtils {

    /** 保留两位小数，为空时返回-1 */
    public static double getDigitsTowNum(String number) {
        try {
            return new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** 保留两位小数的文本 */
    public static String getDigitsTowNum2(String number) {
        try {
            return new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "- -";
        }
    }

    /** 两位小数百分比，如"3.46%" */
    public static String getDigitsTowNumPercent(String number) {
        return getDigitsTowNum2(number == null ? null : number.replace("%", "")) + "%";
    }

    /** Unix秒转为两行的日期和时间 */
    public static String getTwoLineTime(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** 图片文件转Base64（上传用，不含data:头） */
    public static String imageToBase64(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** 显示盈亏或涨跌幅，大于0为涨色，小于0为跌色 */
    public static void setTextColor(TextView view, String number, boolean isPercent) {
        double value = getDigitsTowNum(number == null ? null : number.replace("%", ""));
        boolean none = value == -1 && (number == null || number.trim().isEmpty());
        view.setText(none ? "" : isPercent ? getDigitsTowNumPercent(number) : number);
        view.setTextColor(UIUtil.getColor(value > 0 ? R.color.app_rise : value < 0 && !none ? R.color.app_reduce : R.color.text_gray));
    }
}
