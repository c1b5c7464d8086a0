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
 * How the screens show the server's numbers and times.
 */
public class FormatUtils {

    /** The number rounded to two decimals; -1 when there is none. */
    public static double getDigitsTowNum(String number) {
        try {
            return new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The number with exactly two decimals, as text. */
    public static String getDigitsTowNum2(String number) {
        try {
            return new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "- -";
        }
    }

    /** A percentage with two decimals and its sign: "3.46%". */
    public static String getDigitsTowNumPercent(String number) {
        return getDigitsTowNum2(number == null ? null : number.replace("%", "")) + "%";
    }

    /** A time in unix seconds as its date over its time of day. */
    public static String getTwoLineTime(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The bytes of an image file in Base64, as the upload expects them after its data: head. */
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

    /** Shows a gain or a change, as a percentage if asked: rise colour above 0, reduce colour below. */
    public static void setTextColor(TextView view, String number, boolean isPercent) {
        double value = getDigitsTowNum(number == null ? null : number.replace("%", ""));
        boolean none = value == -1 && (number == null || number.trim().isEmpty());
        view.setText(none ? "" : isPercent ? getDigitsTowNumPercent(number) : number);
        view.setTextColor(UIUtil.getColor(value > 0 ? R.color.app_rise : value < 0 && !none ? R.color.app_reduce : R.color.text_gray));
    }
}
