/*
 * A custom title bar that inflates its own layout and configures the title, colours, right-side
 * text and the visibility of the back area and bottom line from XML attributes. After
 * construction, callers can swap the back image, hide parts, retitle it or reach its child views.
 * Both the back area and the right area route their clicks to onClick. By default, back finishes
 * the host Activity and hides the soft keyboard; after setOnBackClickTo it opens the given
 * activity instead. The right area does nothing until setOnRightTopClickTo supplies a class to
 * start.
 */
package com.quaviren.debut.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.quaviren.debut.R;

public class TitleBar extends LinearLayout implements View.OnClickListener {
    private LinearLayout titleBar;
    private RelativeLayout titleBar_back;
    private TextView titleBar_title;
    private RelativeLayout titleBar_rightTop;
    private ImageView titleBar_rightTop_img;
    /**
     * Kept for inflating the layout, for the Activity cast in onClick and for starting activities.
     */
    private Context context;

    /**
     * Null until setOnRightTopClickTo is called; onClick only reads it once mRightTopCanClick is
     * true.
     */
    private Class<?> rightActivity;
    private Class<?> backActivity;
    private boolean mRightTopCanClick;
    /**
     * True means back finishes the Activity; setOnBackClickTo sets it to false, and no method sets
     * it back.
     */
    private boolean mBackImgIsBack = true;
    private ImageView titleBar_back_img;
    private TextView titleBar_back_text;
    private View bottom_view;
    private TextView titleBar_rightTop_text;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        // The shorter constructors chain here, with null attrs and a default style of 0.
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before the attributes are applied, because the code below writes to the views
        // that init looks up.
        init();

        // With null attrs, every read falls back to its default: back shown, bottom line hidden,
        // and colours taken from the resources.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String titleText = typedArray.getString(R.styleable.TitleBar_tbTitle);
        String rightText = typedArray.getString(R.styleable.TitleBar_tbRightText);
        boolean isShowBottomView = typedArray.getBoolean(R.styleable.TitleBar_tbShowBottomLine, false);
        boolean showBackView = typedArray.getBoolean(R.styleable.TitleBar_tbShowBack, true);
        int titleColor = typedArray.getColor(R.styleable.TitleBar_tbBarColor, context.getResources()
                .getColor(R.color.titleColor));
        int textColor = typedArray.getColor(R.styleable.TitleBar_tbTextColor, context.getResources()
                .getColor(R.color.app_white));
        // Every value is read before the TypedArray is recycled, because it must not be used
        // afterwards.
        typedArray.recycle();

        titleBar_title.setText(titleText);
        titleBar_title.setTextColor(textColor);
        titleBar_rightTop_text.setTextColor(textColor);
        titleBar.setBackgroundColor(titleColor);
        // The right area switches to text mode only when the attribute is present; otherwise it
        // keeps whatever the inflated layout shows.
        if (rightText != null) {
            setRightTopIsImg(false, 0, rightText);
        }
        if (isShowBottomView) {
            bottom_view.setVisibility(VISIBLE);
        } else {
            bottom_view.setVisibility(GONE);
        }
        if (showBackView) {
            titleBar_back.setVisibility(VISIBLE);
        } else {
            titleBar_back.setVisibility(GONE);
        }
    }

    private void init() {
        // Inflating with this as the root attaches the layout as a child, which is why the
        // findViewById calls below can find its views.
        LayoutInflater.from(context).inflate(R.layout.widget_titlebar1, this);
        titleBar_back = (RelativeLayout) findViewById(R.id.titleBar_back);
        titleBar_back_img = (ImageView) findViewById(R.id.titleBar_back_img);
        titleBar_title = (TextView) findViewById(R.id.titleBar_title);
        titleBar_rightTop = (RelativeLayout) findViewById(R.id.titleBar_rightTop);
        titleBar_rightTop_img = (ImageView) findViewById(R.id.titleBar_rightTop_img);
        titleBar_rightTop_text = (TextView) findViewById(R.id.titleBar_rightTop_text);
        titleBar = (LinearLayout) findViewById(R.id.titleBar);
        titleBar_back_text = (TextView) findViewById(R.id.titleBar_back_text);
        bottom_view = findViewById(R.id.titleBar_bottom_view);
        // Both areas share one listener, and onClick tells them apart by view id.
        titleBar_back.setOnClickListener(this);
        titleBar_rightTop.setOnClickListener(this);
    }

    public void setBackImg(int res) {
        titleBar_back_img.setImageResource(res);
        // Hiding the text label leaves the new image as the only content of the back area.
        titleBar_back_text.setVisibility(GONE);
    }

    public void hideBackImg() {
        // Hides the whole back area, text included, not just the image.
        titleBar_back.setVisibility(GONE);
    }

    public void hideRightTop() {
        titleBar_rightTop.setVisibility(GONE);
    }

    public void hideBottomView() {
        bottom_view.setVisibility(GONE);
    }

    /**
     * 设置右上角点击事件
     */
    public void setOnRightTopClickTo(Class<?> aClass) {
        // Only stores the target class; the activity is started on a later click in onClick.
        rightActivity = aClass;
        mRightTopCanClick = true;
    }

    /**
     * 设置左边点击事件
     */
    public void setOnBackClickTo(Class<?> aClass) {
        backActivity = aClass;
        // Replaces the default finish behaviour for the rest of this instance's life.
        mBackImgIsBack = false;
    }

    /**
     * 设置标题栏颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Colours the inner titleBar layout, not this outer view, in the same way the constructor
        // applies the tbBarColor attribute.
        titleBar.setBackgroundColor(color);
        invalidate();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleBar_title.setText(title);
    }

    public String getTitle() {
        return titleBar_title.getText().toString();
    }

    /**
     * 获取右上角的主布局
     */
    public View getRightView() {
        return titleBar_rightTop;
    }

    /**
     * 获取左边的主布局
     */
    public View getBackView() {
        return titleBar_back;
    }

    /**
     * 获取标题处的布局
     */
    public View getTitleView() {
        return titleBar_title;
    }

    public View getBottomView() {
        return bottom_view;
    }

    /**
     * Shows exactly one of the image or the text: Res is used only when IsImg is true, and text
     * only when it is false. For example, (false, 0, "Save") hides the image and shows "Save".
     */
    public void setRightTopIsImg(boolean IsImg, int Res, String text) {
        if (IsImg) {
            titleBar_rightTop_img.setVisibility(VISIBLE);
            titleBar_rightTop_text.setVisibility(GONE);
            titleBar_rightTop_img.setImageResource(Res);
        } else {
            titleBar_rightTop_img.setVisibility(GONE);
            titleBar_rightTop_text.setVisibility(VISIBLE);
            titleBar_rightTop_text.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.titleBar_back:
                    if (mBackImgIsBack) {
                        ((Activity) context).finish();
                        // Runs after finish() is requested, so the keyboard is hidden as the
                        // Activity closes.
                        KeyboardUtils.hideSoftInput(((Activity) context));
                    } else {
                        // Builds a new Intent on each click, using the class given to
                        // setOnBackClickTo.
                        context.startActivity(new Intent(context, backActivity));
                    }
                    break;
                case R.id.titleBar_rightTop:
                    // Until setOnRightTopClickTo has been called, clicks here are ignored.
                    if (mRightTopCanClick) context.startActivity(new Intent(context, rightActivity));
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a ClassCastException when the context is not an Activity, is
            // printed and swallowed, so the click just has no further effect.
            e.printStackTrace();
        }
    }
}
