/*
 * Shows a start image, may then show a downloaded ad image with a skip countdown, and finally
 * opens MainActivity. One Handler drives every step with three message codes: a finish message
 * scheduled in init as a deadline, a show-ad message scheduled from the Glide listener once the ad
 * image is ready, and a once-per-second countdown tick that ends by posting the finish message.
 * The ad list comes from a network post, and only the first entry's image is loaded. Pausing drops
 * all pending messages, and onResume rebuilds the right one from startTime and whether the start
 * image is still visible.
 */
package com.quaviren.debut.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.ADBean;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "LogSplashActivity";
    /**
     * Minimum time in milliseconds, counted from startTime, that the start image stays up before
     * the ad or MainActivity replaces it.
     */
    private static long START_SHOW_TIME = 2000;
    /**
     * Deadline in milliseconds from startTime; an ad image that becomes ready after this is never
     * shown.
     */
    private static long AD_LOAD_TIME = 5000;
    /**
     * Countdown value in seconds, lowered once per tick and reset to 5 on every pause, so a
     * resumed countdown starts over.
     */
    private static long AD_SHOW_TIME = 5;
    /**
     * These codes match the literal case labels 1, 2 and 0 in the handler below.
     */
    private static int FINISH_SPLASH = 1;
    private static int REMAIN = 2;
    private static int SHOW_AD = 0;
    private long startTime;
    private boolean paused;


    private ImageView startPage;
    private ImageView adPage;
    private TextView jump;
    private ADBean adBean;
    private Animation outAnimation;

    private String adUrl= "http://cdn.duitang.com/uploads/item/201511/07/20151107231605_QWBzZ.jpeg";

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides the start image to reveal the ad view and cancels the deadline finish so
                // the ad can outlast AD_LOAD_TIME; the first countdown tick follows one second
                // later.
                case 0://广告页
                    startPage.setVisibility(View.GONE);
                    mHandler.removeMessages(FINISH_SPLASH);
                    startPage.startAnimation(outAnimation);
                    mHandler.sendEmptyMessageDelayed(REMAIN, 1000);
                    break;
                // Reached by the deadline, the end of the countdown, a skip tap or a failed ad
                // load.
                case 1:
                    SPUtils.getInstance().getBoolean("state", true);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.splash_enter, R.anim.splash_exit);
                    finish();
                    break;
                // With AD_SHOW_TIME at 5, successive ticks one second apart show 4, 3, 2, 1, 0,
                // and the tick that reaches 0 posts the finish message instead of another tick.
                case 2:
                    AD_SHOW_TIME--;
                    jump.setText("跳过（" + AD_SHOW_TIME + "）");
                    if (AD_SHOW_TIME == 0) {
                        mHandler.sendEmptyMessageDelayed(FINISH_SPLASH, 0);
                    } else {
                        mHandler.sendEmptyMessageDelayed(REMAIN, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
        // Removing pending ticks keeps the countdown from running on after the finish message is
        // posted.
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(REMAIN);
                mHandler.sendEmptyMessageDelayed(FINISH_SPLASH, 0);
            }
        });
        getAdData();
        startPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void init() {
        startPage = findViewById(R.id.splash_startPage);
        adPage = findViewById(R.id.splash_adPage);
        jump = findViewById(R.id.splash_jump);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_exit);
        startTime = System.currentTimeMillis();
        // If no ad is shown within AD_LOAD_TIME, this message alone moves on to MainActivity.
        mHandler.sendEmptyMessageDelayed(FINISH_SPLASH, AD_LOAD_TIME);
    }

    /**
     * A parse error or a failed request leaves only the deadline finish pending.
     */
    private void getAdData() {
        RequestParams params = new RequestParams(Constant.AD);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<ADBean> list = JSON.parseArray(jsonObject.getString("data"), ADBean.class);
                    // 启动页已结束时不再加载广告
                    if (list.size() > 0 && !isFinishing()) {
                        adBean = list.get(0);
                        loadAd(adBean.getImg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * With no disk or memory cache, each launch downloads the image again. Returning false from
     * both callbacks lets Glide still put the image into the ad view.
     */
    private void loadAd(String imgUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .priority(Priority.HIGH);
        Glide.with(this)
                .load(imgUrl)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>(){
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        long lastTime = System.currentTimeMillis();
                        long passTime = lastTime - startTime;
                        LogUtils.i(TAG,"startTime:"+startTime+"---lastTime:"+lastTime+"---passTime"+passTime);
                        // A failure at 800 ms schedules the finish 1200 ms later, and a failure at
                        // 3000 ms finishes at once.
                        if (passTime <= START_SHOW_TIME) {
                            mHandler.sendEmptyMessageDelayed(FINISH_SPLASH, START_SHOW_TIME - passTime);
                        } else {
                            mHandler.sendEmptyMessageDelayed(FINISH_SPLASH, 0);
                        }
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        long lastTime = System.currentTimeMillis();
                        long passTime = lastTime - startTime;
                        LogUtils.i(TAG,"startTime:"+startTime+"---lastTime:"+lastTime+"---passTime"+passTime);
                        // An image ready at 800 ms is shown after another 1200 ms and one ready at
                        // 3000 ms is shown at once. One ready after 5000 ms schedules nothing,
                        // because the deadline finish was already due.
                        if (passTime <= START_SHOW_TIME) {
                            mHandler.sendEmptyMessageDelayed(SHOW_AD, START_SHOW_TIME - passTime);
                        } else if (passTime > START_SHOW_TIME && passTime <= AD_LOAD_TIME) {
                            mHandler.sendEmptyMessageDelayed(SHOW_AD, 0);
                        }
                        return false;
                    }
                })
                .into(adPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 暂停时移除的消息在回来时重新安排：广告已显示则重新倒计时，否则等到加载时限后结束
        if (paused) {
            paused = false;
            // Example: resumed at 4000 ms, the finish waits 1000 ms. Resumed at 6000 ms, Math.max
            // floors the delay at 0.
            if (startPage.getVisibility() == View.GONE) {
                mHandler.sendEmptyMessageDelayed(REMAIN, 1000);
            } else {
                mHandler.sendEmptyMessageDelayed(FINISH_SPLASH, Math.max(0, AD_LOAD_TIME - (System.currentTimeMillis() - startTime)));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        AD_SHOW_TIME = 5;
        // Stops the deadline, the ticks and any pending show-ad while the screen is hidden.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
