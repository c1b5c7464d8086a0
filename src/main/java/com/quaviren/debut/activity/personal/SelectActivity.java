/*
 * Picker screen that lists options and returns the choice with result code 105 under the extra
 * "data". The "type" extra picks the source: type 1 fills mData from the built-in role names,
 * types 6 to 9 ask the server for a professional list, and other types leave the list empty. The
 * "activity" extra picks the mode. Modes "4" and "5" toggle up to three selections and return them
 * comma-joined when the title bar's right button is tapped. Modes "1" to "3" return the tapped
 * item at once. mData and the selection counter are shared by the adapter's click handlers and
 * onClick.
 */
package com.quaviren.debut.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.SelectBean;
import com.quaviren.debut.model2.ProfessionalModel;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.widget.IosProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

public class SelectActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "LogSelectActivity";
    /**
     * Result code passed on both return paths, the single pick in the adapter and the multi-select
     * confirm in onClick.
     */
    private static final int SELECT_RESULT = 105;
    private String title;
    private int type;
    /**
     * Mode string from the caller. "1" to "3" pick a single item, and "4" and "5" allow multiple
     * selection.
     */
    private String activity;
    private int position;
    private TextView rightTop;
    private ListView mListView;
    /**
     * Result intent built by the single-pick click handler just before setResult.
     */
    private Intent intent;
    private IosProgressBar mDialog;

    /**
     * Built-in options, shown only when type is 1.
     */
    private String[] mRoleString={"投资人","制片人","监制","策划","编剧","导演","副导演","执行导演",
            "编导","导播","演员","经纪人","概念设计","场记","摄影","配音","灯光","大炮","特效","音乐","剪辑","包装","其他"};
    private String[] mTypeString={"电影","电视剧","真人秀节目","演播室节目","纪录片／专题片","网络剧","微电影","新媒体电影"
            ,"新媒体节目","TVC广告","MV","企业宣传片","婚礼微电影","婚礼MV／跟拍","特种视频","创意视频","其他"};
    private String[] mCrewClassify={"话剧","电影","数字电影","电视剧","歌舞剧","广告","MV","DV","专题片","栏目剧组","网络剧","网络大电影","其他"};
    private String[] mCrewType={"喜剧","悲剧","爱情","动作","枪战","犯罪","惊悚","恐怖","悬疑","动画","家庭","奇幻","魔幻","科幻","战争","青春","军旅","励志","谍战"};
    private ArrayList<SelectBean> mData =new ArrayList<>();
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // This second request replaces the first, so the screen ends up locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On Lollipop and later, the content is laid out under the status bar, which is painted in
        // the title colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(UIUtil.getColor(R.color.titleColor));
        }
        // A ColorDrawable of 0 is fully transparent, so the window itself draws no background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        init();
        // For server-backed types, rows are added later in the request callback. That callback
        // calls notifyDataSetChanged, which relies on the response arriving after the adapter is
        // created below.
        mData.clear();
        if (type==1){
            for (String role : mRoleString) {
                SelectBean bean=new SelectBean();
                bean.setText(role);
                mData.add(bean);
            }
        }else if (type==6){
            // Picker types 6, 7, 8 and 9 map to server list codes 2, 1, 4 and 3; for example, type
            // 8 posts type=4.
            getData(2);
        }else if (type==7){
            getData(1);
        }else if (type==8){
            getData(4);
        }else if (type==9){
            getData(3);
        }
        mAdapter=new MyAdapter();
        mListView.setAdapter(mAdapter);

    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            // This read has no default, so a missing "type" becomes 0. That value matches none of
            // the branches in onCreate and leaves the list empty.
            type = bundle.getInt("type");
            activity = bundle.getString("activity");
            position = bundle.getInt("position", -1);
        }
        TextView titleText = (TextView) findViewById(R.id.titleBar_title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.titleBar_back);
        rightTop = (TextView) findViewById(R.id.titleBar_rightTop_text);
        RelativeLayout rightTopLayout = (RelativeLayout) findViewById(R.id.titleBar_rightTop);
        mListView = (ListView) findViewById(R.id.select_listView);
        mDialog = (IosProgressBar) findViewById(R.id.select_loadingDialog);
        titleText.setText(title);
        back.setOnClickListener(this);
        rightTopLayout.setOnClickListener(this);

    }

    /**
     * The parameter is the server's list code and shadows the field. The field type still controls
     * how rows are shown.
     */
    private void getData(int type) {
        RequestParams params = new RequestParams(Constant.professional_list);
        params.addBodyParameter("type",type+"");
        HttpUtils.getInstance().xUtilsPost(SelectActivity.this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // Each returned ProfessionalModel name becomes one SelectBean appended to
                    // mData. A null parse result adds nothing, but the list is still refreshed.
                    List<ProfessionalModel> beans = JSON.parseArray(object.getString("data"), ProfessionalModel.class);
                    if (beans!=null) {
                        for (int i = 0; i < beans.size(); i++) {
                            SelectBean selectBean=new SelectBean();
                            selectBean.setText(beans.get(i).getName());
                            mData.add(selectBean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // Any request failure shows a toast and closes the picker without setting a
                // result.
                ToastUtils.showShort(message);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button closes without a result. The right button confirms only in modes "4" and
        // "5" and does nothing in the other modes.
        if (v.getId() == R.id.titleBar_back) {
            finish();
        } else if (v.getId() == R.id.titleBar_rightTop && ("4".equals(activity) || "5".equals(activity))) {
            // 多选确定：返回所选各项，以逗号分隔
            StringBuilder selected = new StringBuilder();
            for (SelectBean bean : mData) {
                if (bean.isSelect()) {
                    // The separator is added only once something has been appended, so there is no
                    // leading comma. For example, with 导演 and 编剧 selected in the role list, data
                    // is "编剧,导演", in list order rather than tap order.
                    selected.append(selected.length() > 0 ? "," : "").append(type == 5 ? bean.getInvitename() : bean.getText());
                }
            }
            setResult(SELECT_RESULT, new Intent().putExtra("data", selected.toString()));
            finish();
        }
    }

    /**
     * Number of rows currently selected in modes "4" and "5". The click handler keeps it in step
     * with the isSelect flags and never lets it pass canSelectNum.
     */
    private int currentSelectSize = 0;
    private int canSelectNum = 3;

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView together with its ViewHolder tag. The click listener is set again on
         * every call, so it always refers to the bean this row now shows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView==null){
                holder=new ViewHolder();
                view=LayoutInflater.from(SelectActivity.this).inflate(R.layout.adapter_select_listview,null);
                holder.text= (TextView) view.findViewById(R.id.adapter_select_text);
                view.setTag(holder);
            }else {
                view=convertView;
                holder= (ViewHolder) view.getTag();
            }
            final SelectBean bean=mData.get(position);
            // Type 5 rows show the invite name instead of the text, matching what the multi-select
            // confirm returns for type 5.
            if (type==5){
                holder.text.setText(bean.getInvitename());
            }else {
                holder.text.setText(bean.getText());
            }
            // 按选中状态着色，复用的行不沿用别项的颜色
            holder.text.setBackgroundColor(UIUtil.getColor(bean.isSelect() ? R.color.titleColor : R.color.app_white));
            holder.text.setTextColor(UIUtil.getColor(bean.isSelect() ? R.color.app_white : R.color.app_black));
            final ViewHolder finalHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Modes "1" and "3" return a bare intent, and mode "2" returns one aimed at
                    // EditPersonalInfoActivity. All three get the same extra below.
                    if (activity.equals("1")){
                        intent=new Intent();
                    }else if (activity.equals("2")){
                        intent=new Intent(SelectActivity.this,EditPersonalInfoActivity.class);
                    }else if (activity.equals("3")){
                        intent=new Intent();
                    }else if (activity.equals("4")){
                        // Deselecting always frees a slot, but selecting succeeds only while fewer
                        // than canSelectNum are chosen. For example, with three rows picked, a
                        // fourth tap shows the limit toast and changes nothing. Colours are set
                        // directly on the row, so no notifyDataSetChanged call is needed.
                        if (bean.isSelect()) {
                            bean.setSelect(false);
                            currentSelectSize -= 1;
                            finalHolder.text.setBackgroundColor(UIUtil.getColor(R.color.app_white));
                            finalHolder.text.setTextColor(UIUtil.getColor(R.color.app_black));
                        } else {
                            if (currentSelectSize < canSelectNum) {
                                currentSelectSize += 1;
                                bean.setSelect(true);
                                finalHolder.text.setBackgroundColor(UIUtil.getColor(R.color.titleColor));
                                finalHolder.text.setTextColor(UIUtil.getColor(R.color.app_white));
                            } else {
                                ToastUtil.show("最多选择" + canSelectNum + "种类型！");
                            }
                        }
                    }else if (activity.equals("5")){
                        // Mode "5" follows the same toggle and limit rules as mode "4".
                        if (bean.isSelect()) {
                            bean.setSelect(false);
                            currentSelectSize -= 1;
                            finalHolder.text.setBackgroundColor(UIUtil.getColor(R.color.app_white));
                            finalHolder.text.setTextColor(UIUtil.getColor(R.color.app_black));
                        } else {
                            if (currentSelectSize < canSelectNum) {
                                currentSelectSize += 1;
                                bean.setSelect(true);
                                finalHolder.text.setBackgroundColor(UIUtil.getColor(R.color.titleColor));
                                finalHolder.text.setTextColor(UIUtil.getColor(R.color.app_white));
                            } else {
                                ToastUtil.show("最多选择" + canSelectNum + "种类型！");
                            }
                        }
                    }
                    // Single-pick modes return the tapped item's text and close immediately. The
                    // multi-select modes wait for the right-top button instead.
                    if (!activity.equals("4")&&!activity.equals("5")) {
                        intent.putExtra("data", bean.getText());
                        setResult(SELECT_RESULT, intent);
                        finish();
                    }
                }
            });
            return view;
        }

        /**
         * Holds the row's text view and is stored as the row's tag for reuse.
         */
        class ViewHolder{
            TextView text;
        }
    }

}
