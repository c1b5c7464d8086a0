/*
 * Builds a personal-centre screen: a title bar, name, avatar and status label above a three-column
 * grid of nine menu entries made from two parallel arrays. When the fragment resumes while visible
 * and not hidden, a logged-in user triggers a status request. That response sets
 * certificationStatus and starCertificationStatus, picks the label text and then calls getInfo to
 * load the avatar, name and code. A logged-out user gets placeholder views instead. Every click
 * handler reads BaseActivity.isLogin and the last stored status strings to choose which activity
 * to open, and onHiddenChanged reruns the resume refresh whenever the fragment is shown again.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.activity.personal.AssetActivity2;
import com.quaviren.debut.activity.personal.CardManageActivity;
import com.quaviren.debut.activity.personal.CelebrityActivity;
import com.quaviren.debut.activity.personal.DealRecordActivity;
import com.quaviren.debut.activity.personal.EditPersonalInfoActivity;
import com.quaviren.debut.activity.personal.HelpOneActivity;
import com.quaviren.debut.activity.personal.MessageActivity;
import com.quaviren.debut.activity.personal.SecurityCenterActivity;
import com.quaviren.debut.activity.personal.SettingActivity;
import com.quaviren.debut.activity.personal.StarCelebrityActivity2;
import com.quaviren.debut.activity.personal.StarMaterialActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.PersonalInfoBean;
import com.quaviren.debut.model2.CertificationStatusModel;
import com.quaviren.debut.module.invite.InviteRecordsActivity;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.wxc.library.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

/**
 * The network callbacks write the view references and status strings held here, and the click
 * listeners read them, so a tap always acts on whatever the most recent completed request stored.
 */
public class PersonalFragment3 extends BaseFragment
{


    public PersonalFragment3()
    {
    }

    private static final String TAG = "PersonalFragment3";


    private RecyclerView mRecyclerView;
    private TextView starRenZhenButton,starCode,nameView;
    private CircleImageView headImg;
    private TitleBar mTitleBar;
    private MyAdapter mAdapter;
    /**
     * Status codes kept as strings and compared against "-1", "0", "1" and "2". Both are null
     * until the first successful status response, and onResume sets certificationStatus to "-2"
     * when logged out.
     */
    private String certificationStatus, starCertificationStatus;
    private CertificationStatusModel certificationStatusModel = null;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view is inflated with the container for layout params, but attachToRoot is false
        // because the fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_personal3, container, false);
        // init must run before the listener wiring below, because it assigns mTitleBar, nameView
        // and mAdapter; calling setOn... on them earlier would throw a NullPointerException.
        init(view);

        mTitleBar.setOnLeftViewClickListener(new TitleBar.TitleBarLeftClick()
        {
            @Override
            public void onTitleBarClick()
            {
                // Logged-out users go to login. starCertificationStatus "1" opens
                // StarMaterialActivity, and any other value, null included, opens
                // EditPersonalInfoActivity.
                if (!BaseActivity.isLogin)
                {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else
                {
                    if ("1".equals(starCertificationStatus))
                    {
                        startActivity(new Intent(getContext(), StarMaterialActivity.class));
                    }else {
                        startActivity(new Intent(getContext(), EditPersonalInfoActivity.class));
                    }
                }
            }
        });

        mTitleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick()
        {
            @Override
            public void onTitleBarClick()
            {
                if (!BaseActivity.isLogin)
                {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else
                {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                }
            }
        });

        // Tapping the name only acts when logged out; for a logged-in user the click is ignored.
        nameView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!BaseActivity.isLogin)
                {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                if (!BaseActivity.isLogin)
                {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else
                {
                    // The positions match the indexes of mTitles and mImgs, so reordering or
                    // inserting entries in those arrays means renumbering these cases to match.
                    switch (position)
                    {
                        case 0:
                            startActivity(new Intent(getContext(), AssetActivity2.class));
                            break;
                        case 1:
                            startActivity(new Intent(getContext(), CardManageActivity.class));
                            break;
                        case 2:
                            // These are three separate ifs, but the values they test are mutually
                            // exclusive, so at most one runs. "1" or "0" shows a toast only, and
                            // "-1" or "2" opens CelebrityActivity. null, which is the value before
                            // any status response arrives, matches none of them, so the tap does
                            // nothing.
                            if ("1".equals(certificationStatus))
                            {
                                ToastUtil.show("您已经进行过实名认证啦");
                            }
                            if ("0".equals(certificationStatus))
                            {
                                ToastUtil.show("您的实名认证正在审核中！");
                            }
                            if ("-1".equals(certificationStatus) || "2".equals(certificationStatus))
                            {
                                startActivity(new Intent(getContext(), CelebrityActivity.class));
                            }

                            break;
                        case 3:
                        	startActivity(new Intent(getContext(),  StarCelebrityActivity2.class));
                            break;
                        case 4:
                            startActivity(new Intent(getContext(), SecurityCenterActivity.class));
                            break;
                        case 5:
                        	startActivity(new Intent(getContext(), DealRecordActivity.class));
                            break;
                        case 6:
                        	startActivity(new Intent(getContext(), MessageActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(getContext(), HelpOneActivity.class));
                            break;
                        case 8:
                            startActivity(new Intent(getContext(), InviteRecordsActivity.class));
                            break;
                    }
                }
            }
        });
        
        starRenZhenButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {}
        });

        return view;
    }

    /**
     * Binds the views, gives the list a three-column grid and fills the adapter with one model per
     * menu entry.
     */
    private void init(View view)
    {
        mRecyclerView = view.findViewById(R.id.personal3_recyclerView);
        starRenZhenButton = view.findViewById(R.id.personal3_starRenzhengStatus);
        headImg = (CircleImageView) view.findViewById(R.id.personal3_headImg);
        nameView = view.findViewById(R.id.personal3_name);
        starCode = (TextView) view.findViewById(R.id.personal3_starCode);
        mTitleBar = view.findViewById(R.id.personal3_titleBar);

        /**必须写一个*/
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        List<MyModel> list = new ArrayList<>();
        // The loop is bounded by mTitles.length and indexes mImgs in parallel, so mImgs must be at
        // least as long as mTitles. Both hold nine entries, which fills three rows of three.
        for (int i = 0; i < mTitles.length; i++)
        {
            MyModel model = new MyModel();
            model.setTitle(mTitles[i]);
            model.setImgId(mImgs[i]);
            list.add(model);
        }
        // replaceData swaps in the whole list at once, so each call to init shows exactly these
        // nine items.
        mAdapter.replaceData(list);
    }


    private class MyModel
    {
        private int imgId;
        private String title;

        public String getTitle()
        {
            // A null title becomes "", so setText in convert never receives null.
            return title == null ? "" : title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public int getImgId()
        {
            return imgId;
        }

        public void setImgId(int imgId)
        {
            this.imgId = imgId;
        }
    }

    private class MyAdapter extends BaseQuickAdapter<MyModel, BaseViewHolder>
    {
        public MyAdapter()
        {
            super(R.layout.adapter_personal3);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyModel item)
        {
            // Each cell gets its icon by resource id and its title from the model.
            ImageLoader.load(item.getImgId()).into((ImageView) helper.getView(R.id.personal3_item_img));
            helper.setText(R.id.personal3_item_title, item.getTitle());
        }
    }


    /**
     * Instance field initializers run during construction, before onCreateView calls init, so
     * these arrays are ready even though they are declared after init. The array order sets the
     * click positions.
     */
    private String[] mTitles =
            {
                    "资产总额", "银行卡", "实名认证",
                    "艺人认证", "安全中心" ,"签售记录", "消息中心", "帮助中心",
                    "我的邀约"

            };

    private int[] mImgs =
            {
                    R.mipmap.personal_zcze, R.mipmap.personal_yhk, R.mipmap.personal_smrz,
                    R.mipmap.personal_smrz,R.mipmap.personal_aqzx, R.mipmap.personal_qsjl, R.mipmap.personal_xxzx, R.mipmap.personal_bzzx,
                    R.mipmap.personal_yyjl
            };


    /**
     * Posts the user id and token, parses the "data" object into PersonalInfoBean and fills the
     * header views. It reads starCertificationStatus to choose the avatar, so it is only useful
     * after getCertificationStatus has stored that field, which is why both of that method's
     * callbacks call it.
     */
    private void getInfo()
    {
        RequestParams params = new RequestParams(Constant.GET_USER_INFO2);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);

        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener()
        {
            @Override
            public void onSuccess(String res)
            {
                LogUtils.i("个人资料", res);
                try
                {
                    JSONObject jo = new JSONObject(res);
                    PersonalInfoBean bean = JSON.parseObject(jo.getString("data"), PersonalInfoBean.class);
                    // When starCertificationStatus is "1", getIco supplies the avatar; otherwise
                    // getThumb does. The chosen value is also stored under "user_header", so the
                    // stored value always matches the displayed image.
                    if (starCertificationStatus != null && starCertificationStatus.equals("1"))
                    {
                        ImageLoader
                                .load(bean.getIco())
                                .error(R.drawable.default_circle)
                                .angle(5)
                                .into(headImg);

                        SPUtils.getInstance().put("user_header", bean.getIco());
                    }else
                    {
                        ImageLoader
                                .load(bean.getThumb())
                                .error(R.drawable.default_circle)
                                .angle(5)
                                .into(headImg);

                        SPUtils.getInstance().put("user_header", bean.getThumb());
                    }
                    
                    // The true name wins unless it is null or empty. For example, truename "" with
                    // nickname "abc" shows "abc".
                    if (bean.getTruename() != null)
                    {
                        nameView.setText(bean.getTruename().equals("") ? bean.getNickname() : bean.getTruename());
                    } else
                    {
                        nameView.setText(bean.getNickname());
                    }
                    starCode.setText(bean.getCoinname());

                    // These values are written to SPUtils' default preferences under fixed keys,
                    // overwriting whatever the previous response stored.
                    SPUtils.getInstance().put("star_code", bean.getCoinname());
                    SPUtils.getInstance().put("true_name", bean.getTruename());
                    SPUtils.getInstance().put("nickname", bean.getNickname());
                    

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg)
            {
            }
        });
    }

    /**
     * isShow controls only the starCode view; the status label is made visible in both cases.
     */
    private void setStarVisible(boolean isShow){
    	starRenZhenButton.setVisibility(View.VISIBLE);
        if (isShow){
            starCode.setVisibility(View.VISIBLE);
        }else {
            starCode.setVisibility(View.GONE);
        }
    }
    
    private void getCertificationStatus()
    {
        // starCode is hidden before the request so a shown code from an earlier state does not
        // persist; the response shows it again only when getYiren is "1".
        setStarVisible(false);
        RequestParams params = new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);

        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener()
        {
            @Override
            public void onSuccess(String res)
            {
                try
                {
                    JSONObject jo = new JSONObject(res);
                    starRenZhenButton.setVisibility(View.VISIBLE);
                    certificationStatusModel = JSON.parseObject(jo.getString("data"), CertificationStatusModel.class);
                    certificationStatus = certificationStatusModel.getShiming();
                    starCertificationStatus = certificationStatusModel.getYiren();
                    SPUtils.getInstance().put("certification_status", certificationStatusModel.getShiming());
                    // When getYiren is "-1", the label reflects getShiming. Otherwise the label
                    // reflects getYiren itself. A code outside the listed values leaves the
                    // label's previous text unchanged.
                    if ("-1".equals(certificationStatusModel.getYiren())){
                        if("-1".equals(certificationStatusModel.getShiming())) {
                            starRenZhenButton.setText("未实名认证");
                        }else if("0".equals(certificationStatusModel.getShiming())){
                            starRenZhenButton.setText("实名认证中");
                        }else if("1".equals(certificationStatusModel.getShiming())){
                            starRenZhenButton.setText("已实名认证");
                        }else if("2".equals(certificationStatusModel.getShiming())){
                            starRenZhenButton.setText("实名认证失败");
                        }
                    }else {
                        if("0".equals(certificationStatusModel.getYiren())){
                            starRenZhenButton.setText("艺人认证中");
                        }else if("1".equals(certificationStatusModel.getYiren())){
                            starRenZhenButton.setText("已认证艺人");
                            setStarVisible(true);
                        }else if("2".equals(certificationStatusModel.getYiren())){
                            starRenZhenButton.setText("艺人认证失败");
                        }
                    }
                    // getInfo is chained after the status fields are assigned, so its avatar
                    // choice sees the fresh starCertificationStatus rather than the value from an
                    // earlier refresh.
                    getInfo();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // On failure, certificationStatus and starCertificationStatus keep their previous
            // values, yet getInfo still runs, so its avatar choice relies on those older values.
            @Override
            public void onFailure(String msg)
            {
                starRenZhenButton.setText("未实名认证");
                getInfo();
            }
        });

    }


    /**
     * Refreshes the header each time the fragment becomes active. The visibility check skips pages
     * that exist but are not currently shown, such as inactive pager or hidden tab fragments.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // 当前Fragment可见并且没有被隐藏就进行刷新操作，否则什么也不做
        if (getUserVisibleHint() && !isHidden())
        {
            if (BaseActivity.isLogin)
            {
                getCertificationStatus();
            } else
            {
                // The logged-out state clears the views locally without any request.
                nameView.setText("登录／注册");
                headImg.setImageDrawable(UIUtil.getDrawable(R.drawable.default_circle));
                // "-2" matches none of the position-2 checks in the grid listener, so that entry
                // opens nothing until a status response replaces it.
                certificationStatus = "-2";
                starRenZhenButton.setVisibility(View.GONE);
                starCode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Showing or hiding a fragment through a transaction does not call onResume, so this calls it
     * directly. By then isHidden() already returns false, which lets the refresh pass the check in
     * onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            onResume();
        }
    }

}
