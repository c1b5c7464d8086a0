/*
 * Lists the cities of the province named in the "province" extra, read from the bundled
 * province_data.xml asset through a SAX parse with XmlParserHandler, and returns the tapped city
 * under "city" with result code 1. Any read or parse error is printed and leaves the list empty.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.model.ProvinceModel;
import com.quaviren.debut.service.XmlParserHandler;
import com.wxc.library.TitleBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 选择城市，结果以 city 返回
 */
public class SelectCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        String province = getIntent().getStringExtra("province");
        final List<String> cities = new ArrayList<>();
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream input = getAssets().open("province_data.xml")) {
            XmlParserHandler handler = new XmlParserHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
            for (ProvinceModel model : handler.getDataList()) {
                // Every province whose name equals the extra adds its cities; a null or unknown
                // province adds none.
                if (model.getName().equals(province)) cities.addAll(model.getCityList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.selectProvince_titleBar);
        titleBar.setTitle("选择城市");
        ListView listView = (ListView) findViewById(R.id.selectProvince_listView);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.adapter_select_province, R.id.adapter_select_province_text, cities));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("city", cities.get(position));
                // Result code 1, not RESULT_OK, so callers must check for 1.
                setResult(1, intent);
                finish();
            }
        });
    }
}
