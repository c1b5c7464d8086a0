/*
 * Loads a performer's profile from the server, shows it in an editable form, and posts the edited
 * values back. getInfo parses the response into PersonalInfoBean, fills the views and replaces the
 * picture, video and introduction lists. Taps in onClick open dialogs or child screens, and
 * onActivityResult writes their results back into the same views and lists. The title bar's right
 * button starts attemptEditInfo. It and uploadImg call each other: one local image is uploaded per
 * round and swapped for its returned address, until none are left and the whole form is posted in
 * one request.
 */
package com.quaviren.debut.activity.personal;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.PersonalInfoBean;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.widget.ActionSheetDialog;
import com.quaviren.debut.widget.AutoLinearLayoutManager;
import com.quaviren.debut.widget.LoadingDialog;
import com.quaviren.debut.widget.MyImageLoader;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.wxc.library.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.quaviren.debut.utils.constant.Constant;

/**
 * 艺人编辑个人资料
 */
@ContentView(R.layout.activity_star_material)
public class StarMaterialActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LogStarMaterialActivity";

    /**
     * Request codes that tell the child screens apart in onActivityResult; the head picker uses
     * the literal 1, which none of these values repeats.
     */
    private static final int ADD_EXPERIENCE = 107;
    private static final int ADD_VIDEO = 108;
    private static final int ADD_PICTURE = 109;
    private static final int ADD_INTRODUCE = 110;
    public static final int SELECT_BLOOD = 104;
    /*选择身高，体重*/
    public static final int SELECT_HEIGHT = 105;
    public static final int SELECT_WEIGHT = 106;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int SELECT_PROVINCE = 102;
    public static final int SELECT_CONSTELLATION = 103;
    public static final int IMAGE_ITEM_ADD = -1;

    @ViewInject(R.id.starMaterial_titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.starMaterial_headImg)
    CircleImageView headImg;

    @ViewInject(R.id.starMaterial_name)
    EditText nameView;

    @ViewInject(R.id.starMaterial_sex)
    TextView sex;
    @ViewInject(R.id.starMaterial_birthday)
    TextView birthday;
    @ViewInject(R.id.starMaterial_address)
    TextView addressView;
    @ViewInject(R.id.starMaterial_college)
    EditText college;
    @ViewInject(R.id.starMaterial_professional)
    TextView professionalView;
    @ViewInject(R.id.starMaterial_height)
    TextView heightView;
    @ViewInject(R.id.starMaterial_weight)
    TextView weightView;
    @ViewInject(R.id.starMaterial_constellation)
    TextView constellationView;
    @ViewInject(R.id.starMaterial_blood)
    TextView bloodView;
    @ViewInject(R.id.starMaterial_experience)
    TextView experienceView;

    @ViewInject(R.id.starMaterial_pictureRecyclerView)
    RecyclerView pictureRecyclerView;
    @ViewInject(R.id.starMaterial_videoRecyclerView)
    RecyclerView videoRecyclerView;
    @ViewInject(R.id.starMaterial_introduceRecyclerView)
    RecyclerView introduceRecyclerView;

    @ViewInject(R.id.starMaterial_pictureLy)
    LinearLayout pictureLy;
    @ViewInject(R.id.starMaterial_videoLy)
    LinearLayout videoLy;
    @ViewInject(R.id.starMaterial_introductionLy)
    LinearLayout introductionLy;

    @ViewInject(R.id.starMaterial_headLy)
    LinearLayout headLy;
    @ViewInject(R.id.starMaterial_sexLy)
    LinearLayout sexLy;
    @ViewInject(R.id.starMaterial_birthdayLy)
    LinearLayout birthdayLy;
    @ViewInject(R.id.starMaterial_addressLy)
    LinearLayout addressLy;
    @ViewInject(R.id.starMaterial_collegeLy)
    LinearLayout collegeLy;
    @ViewInject(R.id.starMaterial_professionalLy)
    LinearLayout professionalLy;
    @ViewInject(R.id.starMaterial_heightLy)
    LinearLayout heightLy;
    @ViewInject(R.id.starMaterial_weightLy)
    LinearLayout weightLy;
    @ViewInject(R.id.starMaterial_constellationLy)
    LinearLayout constellationLy;
    @ViewInject(R.id.starMaterial_bloodLy)
    LinearLayout bloodLy;
    @ViewInject(R.id.starMaterial_experienceLy)
    LinearLayout experienceLy;

    /**
     * Three quick adapters, one per RecyclerView, each fed from the matching list below.
     */
    private PictureAdapter pictureAdapter;
    private VideoAdapter videoAdapter;
    private IntroduceAdapter introduceAdapter;

    /**
     * These lists are read by the save step and replaced by setPicture, setVideo and setIntroduce.
     * The same objects are handed to the child screens as extras, and their entries are rewritten
     * in place when uploads succeed.
     */
    private List<PersonalInfoBean.ImageBean> pictureData = new ArrayList<>();
    private List<PersonalInfoBean.VideoBean> videoData = new ArrayList<>();
    private List<PersonalInfoBean.JieShaoBean> introduceData = new ArrayList<>();
    /**
     * Null until a head image is picked, so a save without a new pick uploads no head. Set to ""
     * when an image is picked, which makes it non-null and not starting with http, so the next
     * save uploads it. After the upload it holds the returned address, which is sent as ico.
     */
    private String needUploadHeadImgPath;
    /**
     * Holds either the server's head address from getInfo or the local file path of a newly picked
     * image; the head upload reads the file from here.
     */
    private String mHeadPath;
    private LoadingDialog mDialog;

    //生日选择相关
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Request code for the profession picker; it is an instance field, unlike the other request
     * codes.
     */
    private int PROFESSION_REQUEST_CODE = 601;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills every @ViewInject field, so it must run before any view is touched
        // below.
        x.view().inject(this);
        mDialog = new LoadingDialog(this);
        initImagePicker();
        // 生日选择的初始日期为今天
        Calendar dateAndTime = Calendar.getInstance();
        mYear = dateAndTime.get(Calendar.YEAR);
        mMonth = dateAndTime.get(Calendar.MONTH);
        mDay = dateAndTime.get(Calendar.DAY_OF_MONTH);

        // Pictures and videos scroll sideways; introductions are stacked vertically.
        pictureRecyclerView.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoRecyclerView.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        introduceRecyclerView.setLayoutManager(new AutoLinearLayoutManager(this));

        pictureAdapter = new PictureAdapter();
        videoAdapter = new VideoAdapter();
        introduceAdapter = new IntroduceAdapter();

        pictureRecyclerView.setAdapter(pictureAdapter);
        videoRecyclerView.setAdapter(videoAdapter);
        introduceRecyclerView.setAdapter(introduceAdapter);

        // The adapters start on the empty lists; getInfo later swaps in the loaded lists.
        pictureAdapter.replaceData(pictureData);
        videoAdapter.replaceData(videoData);
        introduceAdapter.replaceData(introduceData);

        // All rows share this activity's onClick, which switches on the view id.
        headLy.setOnClickListener(this);
        sexLy.setOnClickListener(this);
        birthdayLy.setOnClickListener(this);
        addressLy.setOnClickListener(this);
        collegeLy.setOnClickListener(this);
        professionalLy.setOnClickListener(this);
        heightLy.setOnClickListener(this);
        weightLy.setOnClickListener(this);
        constellationLy.setOnClickListener(this);
        bloodLy.setOnClickListener(this);
        experienceLy.setOnClickListener(this);

        introductionLy.setOnClickListener(this);
        videoLy.setOnClickListener(this);
        pictureLy.setOnClickListener(this);

        // 设置点击事件监听
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                attemptEditInfo();
            }
        });
        // The form is filled asynchronously; until the response arrives the views keep their
        // layout defaults.
        getInfo();
    }

    /**
     * Posts the userid and hash fields from the base activity. On any request failure the screen
     * closes, so a save can only start from data that was loaded.
     */
    private void getInfo() {
        RequestParams paramsHead = new RequestParams(Constant.GET_USER_INFO2);
        paramsHead.addBodyParameter("userid", params_id);
        paramsHead.addBodyParameter("hash", params_token);
        HttpUtils.getInstance().xUtilsPost(this, paramsHead, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("个人资料", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The profile sits as a JSON string under "data" and is mapped onto
                    // PersonalInfoBean with fastjson.
                    PersonalInfoBean infoBean = JSON.parseObject(jsonObject.getString("data"), PersonalInfoBean.class);
                    mHeadPath = infoBean.getIco();
                    ImageLoader.load(mHeadPath).error(R.drawable.default_circle).angle(5).into(headImg);

                    // An empty real name falls back to the nickname, so the name box shows the
                    // nickname whenever no real name is stored.
                    nameView.setText(infoBean.getTruename().equals("") ? infoBean.getNickname() : infoBean.getTruename());
                    // The server value "1" shows as 男 and any other value as 女; attemptEditInfo
                    // maps back 男 to "1" and everything else to "2".
                    sex.setText(infoBean.getSex().equals("1") ? "男" : "女");
                    birthday.setText(infoBean.getBirthday());
                    addressView.setText(infoBean.getAddress());
                    college.setText(infoBean.getSchool());

                    professionalView.setText(infoBean.getJob());

                    heightView.setText(infoBean.getHeight());
                    weightView.setText(infoBean.getWeight());
                    constellationView.setText(infoBean.getXingzuo());
                    bloodView.setText(infoBean.getXuexing());

                    // An empty achievements string hides that text view rather than showing a
                    // blank line.
                    setExperienceText(infoBean.getChengjiu());

                    // These calls replace the field lists with the lists from the bean, so later
                    // edits and saves work on the server's data.
                    setPicture(infoBean.getImg1());
                    setVideo(infoBean.getVideo());
                    setIntroduce(infoBean.getWllink());

                    // Keeps the loaded real name and nickname in shared preferences for other
                    // screens to read.
                    SPUtils.getInstance().put("true_name", infoBean.getTruename());
                    SPUtils.getInstance().put("nickname", infoBean.getNickname());

                } catch (JSONException e) {
                    e.printStackTrace();
                    // 资料没能读出时关闭页面，免得保存空白资料覆盖原有资料
                    ToastUtil.show("资料加载失败！");
                    finish();
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.show(result);
                finish();
            }
        });
    }

    /* 上传数据 */
    private void attemptEditInfo() {
        // The dialog is shown again on every round of the upload chain; each exit path, whether
        // success, failure or JSON error, dismisses it.
        mDialog.show();

        String url = Constant.STAR_PERSONAL_EDIT;//请求链接
        // Local images are uploaded one per call, head first, then pictures, then videos. Each
        // upload callback re-enters this method, so the scan starts over and skips items that now
        // start with http. For example, two local pictures take two upload rounds before the form
        // is posted on the third call.
        if (needUploadHeadImgPath != null && !needUploadHeadImgPath.startsWith("http")) {
            uploadImg(mHeadPath, 1, 0);
            return;
        }
        // Entries with an empty image string are skipped, not uploaded.
        for (int i = 0; i < pictureData.size(); i++) {
            if (!pictureData.get(i).getImg().isEmpty() && !pictureData.get(i).getImg().startsWith("http")) {
                uploadImg(pictureData.get(i).getImg(), 2, i );
                return;
            }
        }
        for (int i = 0; i < videoData.size(); i++) {
            if (!videoData.get(i).getImg().isEmpty() && !videoData.get(i).getImg().startsWith("http")) {
                uploadImg(videoData.get(i).getImg(), 3, i );
                return;
            }
        }

        // Reached only when no local head, picture or video path is left, so every image field now
        // holds a remote address.
        RequestParams params = new RequestParams(url);//创建请求体
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        params.addBodyParameter("title",nameView.getText().toString());

        // The server expects "1" or "2" rather than the displayed character.
        params.addBodyParameter("sex",sex.getText().toString().equals("男")?"1":"2");
        params.addBodyParameter("birthday",birthday.getText().toString());
        params.addBodyParameter("address",addressView.getText().toString());
        params.addBodyParameter("school",college.getText().toString());
        params.addBodyParameter("job",professionalView.getText().toString());

        params.addBodyParameter("height",heightView.getText().toString());
        params.addBodyParameter("weight",weightView.getText().toString());
        params.addBodyParameter("xingzuo",constellationView.getText().toString());
        params.addBodyParameter("xuexing",bloodView.getText().toString());
        params.addBodyParameter("chengjiu",experienceView.getText().toString());
        // Sends the uploaded head address, or null when no new head was picked in this session.
        params.addBodyParameter("ico", needUploadHeadImgPath);
        // Joins introductions with "+" and no trailing separator; each entry's text comes from the
        // bean's toString. An empty list sends an empty string.
        StringBuilder introduceString = new StringBuilder();
        for (int i=0; i< introduceData.size() ;i++ ) {
            if (i == introduceData.size() -1) {
                introduceString.append(introduceData.get(i).toString());
            } else {
                introduceString.append(introduceData.get(i).toString() + "+");
            }
        }
        params.addBodyParameter("wllink",introduceString.toString());
        // Joins picture addresses with commas; for example, three images A, B and C become
        // "A,B,C", and a single image becomes "A".
        StringBuilder pictureString = new StringBuilder();
        for (int i=0; i< pictureData.size() ;i++ ) {
            if (i == pictureData.size() -1) {
                pictureString.append(pictureData.get(i).getImg());
            } else {
                pictureString.append(pictureData.get(i).getImg() + ",");
            }
        }
        params.addBodyParameter("img1", pictureString.toString());
        StringBuilder videoString = new StringBuilder();
        for (int i=0; i< videoData.size() ;i++ ) {
            if (i == videoData.size() -1) {
                videoString.append(videoData.get(i).toString());
            } else {
                videoString.append(videoData.get(i).toString() + "+");
            }
        }
        params.addBodyParameter("video",videoString.toString());

        // On success the screen closes; on failure it stays open so the user can retry with the
        // same state.
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show("保存成功！");
                mDialog.dismiss();
                finish();
                LogUtils.i("上传资料", result);
            }

            @Override
            public void onFailure(String result) {
                mDialog.dismiss();
                // The server's "提交失败" message is shown as "未做任何修改！"; any other failure text is
                // shown as it came.
                if (result.equals("提交失败")) {
                    ToastUtil.show("未做任何修改！");
                } else {
                    ToastUtil.show(result);
                }
            }
        });
    }

    /**
     * Uploads one image file as base64. type selects where the returned address goes: 1 for the
     * head, 2 for pictureData at index, any other value for videoData at index. On success it
     * calls attemptEditInfo to continue the chain.
     */
    private void uploadImg(String path, int type, int index) {
        // Reads the file at path and encodes it; the result is sent as a data URI with a JPEG
        // header, whatever the source format.
        String baseString = FormatUtils.imageToBase64(path);
        RequestParams params = new RequestParams(Constant.UPLOAD_IMG);//上传图片
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("base64", "data:image/jpeg;base64," + baseString);
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String url = jsonObject.getString("url");
                    // The server returns the address URL-encoded under "url"; it is decoded before
                    // storing so the http prefix check in attemptEditInfo can match it.
                    url = URLDecoder.decode(url, "UTF-8");
                    // Writing the address into the list entry in place marks that entry as
                    // uploaded for the next scan.
                    if (type == 1) {
                        needUploadHeadImgPath = url;
                    } else if (type == 2) {
                        pictureData.get(index).setImg(url);
                    } else {
                        videoData.get(index).setImg(url);
                    }
                    // Continues the chain; the next round either uploads the next local image or
                    // posts the form.
                    attemptEditInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtil.show("图片上传失败！");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                // A failed upload stops the whole save; items uploaded earlier keep their remote
                // addresses, so a retry skips them.
                mDialog.dismiss();
                ToastUtil.show(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.starMaterial_headLy:
                // ImagePicker is a singleton, so the limit is set again here before every head
                // pick; initImagePicker already turned off multi-select.
                ImagePicker.getInstance().setSelectLimit(1);
                startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
                break;
            // Sex is picked from a two-item sheet and only changes the text; the numeric code is
            // derived at save time.
            case R.id.starMaterial_sexLy:
            new ActionSheetDialog(this).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    sex.setText("男");
                                }
                            })
                    .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    sex.setText("女");
                                }
                            })
                    .show();
                break;
            case R.id.starMaterial_birthdayLy:
                // The dialog opens on the last chosen date, which is today until the user picks
                // one.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    //  当点击DatePickerDialog控件的设置按钮时，调用该方法
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year, int month, int day) {
                        // The chosen values are kept so the next dialog reopens on them.
                        // DatePicker months count from 0, hence the +1 below; there is no zero
                        // padding, so month index 6 and day 3 show as "-7-3".
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                        // 更新生日显示
                        birthday.setText(new StringBuffer()
                                .append(mYear).append("-").append(mMonth + 1)
                                .append("-").append(mDay));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            // Province and profession come back in onActivityResult under the extras "province"
            // and "data".
            case R.id.starMaterial_addressLy:
                startActivityForResult(new Intent(this, SelectProvinceActivity.class), SELECT_PROVINCE);
                break;
            // The college field is an EditText typed in directly, so tapping its row does nothing.
            case R.id.starMaterial_collegeLy:
                break;
            case R.id.starMaterial_professionalLy:
                // Opens the shared selection screen with a type, a title and a caller marker; the
                // choice comes back under PROFESSION_REQUEST_CODE.
                Intent intent3 = new Intent(this, SelectActivity.class);
                intent3.putExtra("type", 1);
                intent3.putExtra("title","选择职业");
                intent3.putExtra("activity","2");
                startActivityForResult(intent3, PROFESSION_REQUEST_CODE);
                break;
            // Height, weight, constellation and blood type share one bottom picker. Each passes
            // its own type value and the current text as content, and gets the choice back as the
            // content extra under its own request code.
            case R.id.starMaterial_heightLy:
                intent = new Intent(getApplicationContext(), SelectBottomActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("content",heightView.getText().toString());
                startActivityForResult(intent, SELECT_HEIGHT);
                break;
            case R.id.starMaterial_weightLy:
                intent = new Intent(getApplicationContext(), SelectBottomActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("content",weightView.getText().toString());
                startActivityForResult(intent, SELECT_WEIGHT);
                break;
            case R.id.starMaterial_constellationLy:
                intent = new Intent(getApplicationContext(), SelectBottomActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("content",constellationView.getText().toString());
                startActivityForResult(intent, SELECT_CONSTELLATION);
                break;
            case R.id.starMaterial_bloodLy:
                intent = new Intent(getApplicationContext(), SelectBottomActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("content",bloodView.getText().toString());
                startActivityForResult(intent, SELECT_BLOOD);
                break;
            // The current achievements text is passed so the editor can start from it; the result
            // replaces it through setExperienceText.
            case R.id.starMaterial_experienceLy:
                intent = new Intent(getApplicationContext(), AddExperienceActivity.class);
                intent.putExtra("experience",experienceView.getText().toString());
                startActivityForResult(intent, ADD_EXPERIENCE);
                break;
            // The list itself is sent as a Serializable extra; the child screen's returned list
            // replaces the field through setPicture.
            case R.id.starMaterial_pictureLy:
                intent = new Intent(getApplicationContext(), AddPictureActivity.class);
                intent.putExtra("picture", (Serializable) pictureData);
                startActivityForResult(intent, ADD_PICTURE);
                break;
            case R.id.starMaterial_videoLy:
                intent = new Intent(getApplicationContext(), AddVideoActivity.class);
                intent.putExtra("video", (Serializable) videoData);
                startActivityForResult(intent, ADD_VIDEO);
                break;
            case R.id.starMaterial_introductionLy:
                intent = new Intent(getApplicationContext(), AddIntroduceActivity.class);
                intent.putExtra("introduce", (Serializable) introduceData);
                startActivityForResult(intent, ADD_INTRODUCE);
                break;
        }
    }

    /**
     * Hides the view for an empty string; a null string would throw here.
     */
    private void setExperienceText(String result) {
        if (result.equals("")) {
            experienceView.setVisibility(View.GONE);
        } else {
            experienceView.setVisibility(View.VISIBLE);
            experienceView.setText(result);
        }
    }

    /**
     * Keeps the given list as the field. An empty list only hides the row rather than refreshing
     * the adapter.
     */
    private void setPicture(List<PersonalInfoBean.ImageBean> result) {
        pictureData = result;
        if (pictureData.size() > 0) {
            pictureRecyclerView.setVisibility(View.VISIBLE);
            pictureAdapter.replaceData(pictureData);
        } else {
            pictureRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setVideo(List<PersonalInfoBean.VideoBean> result) {
        videoData = result;
        if (videoData.size() > 0) {
            videoRecyclerView.setVisibility(View.VISIBLE);
            videoAdapter.replaceData(videoData);
        } else {
            videoRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setIntroduce(List<PersonalInfoBean.JieShaoBean> result) {
        introduceData = result;
        if (introduceData.size() > 0) {
            introduceRecyclerView.setVisibility(View.VISIBLE);
            introduceAdapter.replaceData(introduceData);
        } else {
            introduceRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch is keyed on the request code alone, except the head pick, which also checks the
     * picker's result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no data came back, so a closed picker leaves every field as it was.
        if (data == null) {
            return;
        }
        // Only the first selected image is used; the select limit is 1.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 1) {// 头像选择返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            mHeadPath = images.get(0).path;
            // Marks the head as needing upload; see needUploadHeadImgPath.
            needUploadHeadImgPath = "";
            ImageLoader.load(mHeadPath).error(R.drawable.default_circle).angle(5).into(headImg);
        }
        // Text results overwrite the matching view directly; list results go through the setters
        // so visibility and adapters stay in step.
        if (requestCode == SELECT_PROVINCE) {
            String result = data.getStringExtra("province");
            addressView.setText(result);
        }
        if (requestCode == PROFESSION_REQUEST_CODE) {
            String result = data.getStringExtra("data");
            professionalView.setText(result);
        }
        if (requestCode == SELECT_CONSTELLATION) {
            String result = data.getStringExtra("content");
            constellationView.setText(result);
        }
        if (requestCode == SELECT_BLOOD) {
            String result = data.getStringExtra("content");
            bloodView.setText(result);
        }
        if (requestCode == SELECT_HEIGHT) {
            String result = data.getStringExtra("content");
            heightView.setText(result);
        }
        if (requestCode == SELECT_WEIGHT) {
            String result = data.getStringExtra("content");
            weightView.setText(result);
        }
        if (requestCode == ADD_EXPERIENCE) {
            String result = data.getStringExtra("experience");
            setExperienceText(result);
        }
        // The returned extras are cast to raw lists and handed to the typed setters; their element
        // types are not checked here.
        if (requestCode == ADD_VIDEO) {
            List result = (List) data.getSerializableExtra("video");
            setVideo(result);
        }
        if (requestCode == ADD_PICTURE) {
            List result = (List) data.getSerializableExtra("picture");
            setPicture(result);
        }
        if (requestCode == ADD_INTRODUCE) {
            List result = (List) data.getSerializableExtra("introduce");
            setIntroduce(result);
        }
    }

    // 初始化图片选择器
    private void initImagePicker() {
        // Settings go on the shared picker instance, so they hold for every later pick, including
        // the head pick in onClick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new MyImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.CIRCLE);    //裁剪框的形状
        imagePicker.setFocusWidth(600);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(500);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(500);                         //保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
    }

    /**
     * Shows each introduction as its title and link text in a vertical list.
     */
    private class IntroduceAdapter extends BaseQuickAdapter<PersonalInfoBean.JieShaoBean, BaseViewHolder> {

        public IntroduceAdapter() {
            super(R.layout.adapter_material_add_introduce);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonalInfoBean.JieShaoBean item) {
            helper.setText(R.id.material_introduce_name,item.getTitle())
                    .setText(R.id.material_introduce_link,item.getLink());
        }
    }

    /**
     * Shows each video's thumbnail from getImg, which can be a local path before upload or a
     * remote address afterwards; the square placeholder covers loading and errors.
     */
    private class VideoAdapter extends BaseQuickAdapter<PersonalInfoBean.VideoBean, BaseViewHolder> {

        public VideoAdapter() {
            super(R.layout.adapter_material_add_video);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonalInfoBean.VideoBean item) {
            ImageLoader.load(item.getImg()).placeholder(R.drawable.default_square).error(R.drawable.default_square).into((ImageView) helper.getView(R.id.adapter_material_video_img));
        }
    }

    /**
     * Shows each picture from getImg, local or remote, with the same square placeholder for
     * loading and errors.
     */
    private class PictureAdapter extends BaseQuickAdapter<PersonalInfoBean.ImageBean, BaseViewHolder> {

        public PictureAdapter() {
            super(R.layout.adapter_material_add_picture);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonalInfoBean.ImageBean item) {
            ImageLoader.load(item.getImg()).placeholder(R.drawable.default_square).error(R.drawable.default_square).into((ImageView) helper.getView(R.id.adapter_material_picture_img));
        }
    }
}
