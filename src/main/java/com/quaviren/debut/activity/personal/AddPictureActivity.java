/*
 * Lets the user build a list of up to three pictures and returns it to the caller. init reads the
 * "picture" extra, configures the shared ImagePicker and binds the list. Tapping a row's image
 * opens the picker, and onActivityResult writes the chosen path into the row saved in
 * currentPosition. Add and delete change the adapter and data at the same index. The title bar's
 * right button returns data with result code 1.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.model.PersonalInfoBean;
import com.quaviren.debut.widget.AutoLinearLayoutManager;
import com.quaviren.debut.widget.MyImageLoader;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.wxc.library.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddPictureActivity extends BaseActivity {
    private List<PersonalInfoBean.ImageBean> data = new ArrayList<>();
    private MyAdapter mAdapter;
    private TextView add;
    private TitleBar titleBar;
    /**
     * Row whose image tap opened the picker. onActivityResult needs it because the picker's result
     * carries only the chosen images.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_picture);
        init();
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                Intent intent = new Intent(getApplicationContext(), StarMaterialActivity.class);
                intent.putExtra("picture", (Serializable) data);
                setResult(1, intent);
                finish();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at three rows by counting the adapter's items; taps beyond that do
                // nothing.
                if (mAdapter.getData().size() == 3)
                    return;
                PersonalInfoBean.ImageBean image = new PersonalInfoBean.ImageBean();
                mAdapter.addData(image);
                data.add(image);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalInfoBean.ImageBean image = mAdapter.getItem(position);
                if (image == null)
                    return;
                switch (view.getId()) {
                    // Tapping the image opens a single-selection picker with request code 1, which
                    // onActivityResult checks before it uses the result.
                    case R.id.addPicture_item_img:{
                        currentPosition = position;
                        // The picker is a shared singleton, so the limit is set back to 1 before
                        // each launch.
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent1 = new Intent(AddPictureActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent1, 1);
                    }break;
                    // Removes the same index from both the adapter and data so that later
                    // positions still match.
                    case R.id.addPicture_item_delete:{
                        mAdapter.remove(position);
                        data.remove(position);
                    }
                }
            }
        });
    }

    private void init() {
        // When any extras are present, the caller's list replaces the empty default.
        if (getIntent().getExtras() != null) {
            data = (List<PersonalInfoBean.ImageBean>) getIntent().getSerializableExtra("picture");
        }
        initImagePicker();
        titleBar = findViewById(R.id.addPicture_titleBar);
        RecyclerView recyclerView = findViewById(R.id.addPicture_recyclerView);
        add = findViewById(R.id.addPicture_add);
        recyclerView.setLayoutManager(new AutoLinearLayoutManager(this));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        // An empty list gets one blank bean so the user sees a slot for adding a picture.
        if (data.size() == 0)
            data.add(new PersonalInfoBean.ImageBean());
        mAdapter.replaceData(data);
    }

    /**
     * The parameter named data hides the field, so the list is reached through this.data. Only the
     * picker's result code with request code 1 is used. The path of the first selected item is
     * stored, because selection is limited to one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                String img = images.get(0).path;
                this.data.get(currentPosition).setImg(img);
                // Rebinding the list makes convert show the new image and its delete button.
                mAdapter.replaceData(this.data);
            }
        }
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new MyImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop box and the saved image are 90% of the screen width by one third of the screen
        // height, using sizes inherited from BaseActivity. For example, a 1080x1920 screen gives
        // 972x640 pixels.
        imagePicker.setFocusWidth(mScreenWidth * 90 / 100);                        //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(mScreenHeight / 3);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(mScreenWidth * 90 / 100);                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(mScreenHeight / 3);                       //保存文件的高度。单位像素
        imagePicker.setMultiMode(false);                           //是否多选
    }

    private class MyAdapter extends BaseQuickAdapter<PersonalInfoBean.ImageBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.adapter_add_picture);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonalInfoBean.ImageBean item) {
            ImageView img = helper.getView(R.id.addPicture_item_img);
            RelativeLayout delete = helper.getView(R.id.addPicture_item_delete);
            // An empty path means no picture yet: the row shows the add icon and hides delete, so
            // only filled rows can be removed.
            if (!item.getImg().equals("")) {
                ImageLoader.load(item.getImg()).placeholder(R.drawable.default_rectangle).error(R.drawable.default_rectangle).into(img);
                delete.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.load(R.mipmap.material_add_picture).into(img);
                delete.setVisibility(View.GONE);
            }
            // Registers both child views so their taps reach the activity's child-click listener,
            // which tells them apart by view id.
            helper.addOnClickListener(R.id.addPicture_item_img).addOnClickListener(R.id.addPicture_item_delete);
        }
    }
}
