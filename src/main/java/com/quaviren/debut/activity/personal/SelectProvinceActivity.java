/*
 * Shows the province names read from a bundled XML asset as a list, then chains to a city picker
 * and returns the joined choice to the caller. onCreate parses the asset into mProvinceDatas
 * before it builds the adapter. A row click stores the tapped name in mProvince and starts
 * SelectCityActivity with request code SELECT_CITY. When that screen returns with data,
 * onActivityResult appends the city to the stored province, hands the result back with result code
 * 1 and closes.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.model.ProvinceModel;
import com.quaviren.debut.service.XmlParserHandler;
import com.wxc.library.TitleBar;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SelectProvinceActivity extends BaseActivity {
    /**
     * Request code for the city picker; onActivityResult acts only on this code, so results under
     * any other code are passed over.
     */
    private static final int SELECT_CITY = 102;

    private String[] mProvinceDatas;
    /**
     * Province tapped last. The row click handler sets it and onActivityResult reads it once the
     * city picker returns, so it holds the name of the row that launched that picker.
     */
    private String mProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);

        initProvinceDatas();

        TitleBar titleBar = (TitleBar) findViewById(R.id.selectProvince_titleBar);
        ListView listView = (ListView) findViewById(R.id.selectProvince_listView);

        titleBar.setTitle("选择省份");

        listView.setAdapter(new MyAdapter(mProvinceDatas));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as Android delivers when the city screen is left without a result, keeps
        // this screen open for another choice.
        if (requestCode == SELECT_CITY && data != null) {

            String city = data.getStringExtra("city");

            Intent intent = new Intent(SelectProvinceActivity.this, EditPersonalInfoActivity.class);
            // Province and city are joined with no separator, e.g. "X" and "Y" give "XY".
            intent.putExtra("province", mProvince + city);
            setResult(1, intent);

            finish();
        }
    }

    /**
     * 从assets文件夹中读取省份的xml文件，解析出所有省份名称
     */
    protected void initProvinceDatas() {

        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            // The handler collects ProvinceModel entries while the SAX parser walks the stream,
            // and only their names are copied out below.
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的结构
            List<ProvinceModel> provinceList = handler.getDataList();
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
            }
        } catch (Throwable e) {
            // A failure while opening or parsing is only printed, which leaves mProvinceDatas as
            // it was before the call.
            e.printStackTrace();
        }
    }

    /**
     * Binds one province name per row from the array it is given, and the row position doubles as
     * the item id.
     */
    private class MyAdapter extends BaseAdapter {

        private String[] mData;

        public MyAdapter(String[] data) {
            this.mData = data;
        }


        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its TextView is cached in a ViewHolder
            // tag, while a reused row gets its holder back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectProvinceActivity.this).inflate(R.layout.adapter_select_province, null);

                holder.textView = (TextView) convertView.findViewById(R.id.adapter_select_province_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(mData[position]);

            // The listener is attached again on every bind so that a recycled row reports its
            // current position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mProvince = mData[position];

                    Intent intent = new Intent(SelectProvinceActivity.this, SelectCityActivity.class);
                    intent.putExtra("province", mProvince);
                    startActivityForResult(intent, SELECT_CITY);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }
}
