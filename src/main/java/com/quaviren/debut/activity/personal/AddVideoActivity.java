/*
 * Edits up to three video entries, each with a thumbnail image and a link, and returns them to the
 * caller. init reads the "video" extra, configures the shared ImagePicker and binds the list,
 * adding one blank entry if it is empty. Tapping a thumbnail opens the picker, and the result is
 * written to the row saved in currentPosition. Each link field writes its text into data through a
 * TextWatcher keyed by adapter position. Add and delete change the adapter and data at the same
 * index, which those lookups depend on.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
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

public class AddVideoActivity extends BaseActivity {
    private List<PersonalInfoBean.VideoBean> data = new ArrayList<>();
    private MyAdapter mAdapter;
    private TitleBar titleBar;
    private TextView add;
    /**
     * Row whose thumbnail opened the picker; onActivityResult reads it back because the picker's
     * result does not say which row asked.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_video);
        init();
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the adapter's rows to cap the list at three; a fourth tap does nothing.
                if (mAdapter.getData().size() == 3)
                    return;
                // The same bean is added to both lists so that later edits by index reach the
                // entry that is returned.
                PersonalInfoBean.VideoBean video = new PersonalInfoBean.VideoBean();
                mAdapter.addData(video);
                data.add(video);
            }
        });
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                Intent intent = new Intent(getApplicationContext(), StarMaterialActivity.class);
                intent.putExtra("video", (Serializable) data);
                setResult(1, intent);
                // The list goes back under the "video" key with result code 1, and the keyboard
                // opened by the link fields is hidden first.
                KeyboardUtils.hideSoftInput(AddVideoActivity.this);
                finish();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalInfoBean.VideoBean infoBean = mAdapter.getItem(position);
                if (infoBean == null)
                    return;
                switch (view.getId()) {
                    // Deleting the same index from both lists keeps the watchers'
                    // data.get(position) lookups pointing at the right entries.
                    case R.id.addVideo_item_delete: {
                        mAdapter.remove(position);
                        data.remove(position);
                    }break;
                    case R.id.addVideo_item_thumb:{
                        currentPosition = position;
                        // The selection limit is set again on the shared picker before each
                        // launch. Request code 1 is matched in onActivityResult.
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(AddVideoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, 1);
                    } break;
                }
            }
        });
    }

    private void init(){
        // When any extras are present, the caller's list replaces the empty default.
        if (getIntent().getExtras() != null) {
            data = (List<PersonalInfoBean.VideoBean>) getIntent().getSerializableExtra("video");
        }
        initImagePicker();
        titleBar = (TitleBar) findViewById(R.id.addVideo_titleBar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.addVideo_recyclerView);
        add = (TextView) findViewById(R.id.addVideo_add);
        recyclerView.setLayoutManager(new AutoLinearLayoutManager(this));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        if (data.size() == 0) {
            data.add(new PersonalInfoBean.VideoBean());
        }
        mAdapter.replaceData(data);
    }
    private class MyAdapter extends BaseQuickAdapter<PersonalInfoBean.VideoBean, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.adapter_add_video);
        }

        @Override
        protected void convert(final BaseViewHolder helper, PersonalInfoBean.VideoBean item) {
            final ImageView thumb = helper.getView(R.id.addVideo_item_thumb);
            EditText link = helper.getView(R.id.addVideo_item_link);
            TextView delete = helper.getView(R.id.addVideo_item_delete);
            // An empty image path shows the centred add-video icon and hides delete, so a row
            // without a thumbnail cannot be removed from here.
            if (!item.getImg().equals("")) {
                ImageLoader.load(item.getImg()).placeholder(R.drawable.default_rectangle).error(R.drawable.default_rectangle).into(thumb);
                delete.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.load(R.mipmap.star_material_add_video).centerInside().into(thumb);
                delete.setVisibility(View.GONE);
            }
            // The link field is filled from the bean, while the thumbnail comes from its image
            // path.
            link.setText(item.getV_link());
            helper.addOnClickListener(R.id.addVideo_item_thumb).addOnClickListener(R.id.addVideo_item_delete);
            link.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The position is looked up at every change, so after an earlier row is
                    // deleted the text still goes to the entry now bound here. For example, with
                    // rows 0 to 2, deleting row 0 makes the old row 2 position 1, and it writes to
                    // data.get(1).
                    data.get(helper.getAdapterPosition()).setV_link(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * The data parameter hides the field, hence this.data. Only the picker's result code with
     * request code 1 is handled, and the first chosen path becomes the thumbnail of the saved row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                String img = images.get(0).path;
                this.data.get(currentPosition).setImg(img);
                // Rebinding makes convert load the new thumbnail and show its delete button.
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
        // The crop box and output are 90% of the screen width by one third of its height. For
        // example, 720x1280 gives 648x426, since 1280/3 drops the fraction in integer division.
        imagePicker.setFocusWidth(mScreenWidth * 90 / 100);                        //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(mScreenHeight / 3);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(mScreenWidth * 90 / 100);                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(mScreenHeight / 3);                       //保存文件的高度。单位像素
        imagePicker.setMultiMode(false);                           //是否多选
    }
}
