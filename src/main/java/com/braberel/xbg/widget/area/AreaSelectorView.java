/*
 * Three-wheel province, city and county picker that parses the area.json asset when it is
 * constructed. AreaDataParser turns the JSON into a province list plus city and county maps keyed
 * by parent member name. bindViews then fills the wheels and seeds the selected codes from index
 * 0. The same-package listeners work through this view's package-visible fields: the province
 * listener reloads the lower wheels and posts to handler. Confirm reads getCity_string and
 * getAreaCode, calls selectListener, and closes the public dialog.
 */
package com.braberel.xbg.widget.area;

import annotation.ClassLabel;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.braberel.xbg.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AreaSelectorView extends LinearLayout {

    private boolean enabled;
    private String areaCode, provinceCode, cityCode, countiesCode, cityString;
    /**
     * Holds the last province index accepted by ScrollerSelectListener. The value -1 means none
     * yet, so the first selection always counts as a change. cityIndex and countyIndex also start
     * at -1.
     */
    int provinceIndex = -1, cityIndex = -1, countyIndex = -1;
    AreaSelectListener selectListener;
    AreaDataProvider dataProvider;
    private Button btnConfirm, btnCancel;
    /* 地址选择器滚轮 */
    ScrollerNumberPicker provincePicker;
    ScrollerNumberPicker cityPicker;
    ScrollerNumberPicker countyPicker;

    private List<Cityinfo> provinces = new ArrayList<Cityinfo>();
    /**
     * City and county lists, keyed by the member names under "area1" and "area2" of area.json, as
     * built by parseCities.
     */
    HashMap<String, List<Cityinfo>> cities = new HashMap<String, List<Cityinfo>>();
    HashMap<String, List<Cityinfo>> counties = new HashMap<String, List<Cityinfo>>();
    private static final int UPDATE_MESSAGE = 1;

    // 地址选择器所在的Dialog
    public Dialog dialog;
    String cityCodeString;

    private Context context;

    /**
     * This path only parses area.json. It inflates no wheel layout and binds no listeners, so the
     * pickers stay null.
     */
    public AreaSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getaddressinfo();
    }

    /**
     * The data is parsed before bindViews because the wheels are filled from provinces, cities and
     * counties. The enabled flag reaches only the province wheel's setEnable.
     */
    public AreaSelectorView(Context cxt, boolean enabled) {
        super(cxt);
        this.context = cxt;
        getaddressinfo();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.area_wheel, null);
        bindViews(view, enabled);
        bindListeners();
    }

    private void bindViews(View view, boolean enabled) {
        // The wheel texts come from dataProvider applied to this view's parsed collections, while
        // the default codes come from dataProvider's own code lists, each read at index 0.
        this.dataProvider = AreaDataProvider.getInstance();
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        provincePicker = (ScrollerNumberPicker) view.findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) view.findViewById(R.id.city);
        countyPicker = (ScrollerNumberPicker) view.findViewById(R.id.couny);
        provincePicker.setData(dataProvider.getProvinceNames(provinces));// 在各个地址集合中取地址放入对应滚轮数组
        provincePicker.setDefault(0);
        provincePicker.setEnable(enabled);
        cityPicker.setData(dataProvider.getCityNames(cities, dataProvider.getProvinceCodes().get(0)));
        cityPicker.setDefault(0);
        countyPicker.setData(dataProvider.getCountyNames(counties, dataProvider.getCityCodes().get(0)));
        countyPicker.setDefault(0);

        /**设置县区 省份的默认值*/
        setProvinceCode(dataProvider.getProvinceCodes().get(0));
        setCityCode(dataProvider.getCityCodes().get(0));
        setCountiesCode(dataProvider.getCountyCodes().get(0));
        this.addView(view);
    }

    private void bindListeners() {
        btnCancel.setOnClickListener(new AreaCancelListener(this));
        btnConfirm.setOnClickListener(new AreaConfirmListener(this));
        provincePicker.setOnSelectListener(new ScrollerSelectListener(this));
        cityPicker.setOnSelectListener(new CitySelectListener(this));
        countyPicker.setOnSelectListener(new CountySelectListener(this));
    }

    @ClassLabel(label = "HandlerLeak")
    Handler handler = new AreaUpdateHandler(this);

    /**
     * Turns area.json sections into Cityinfo objects. provinceIds and cityIds gather every id this
     * instance parses, so using one parser for both cities and counties puts both sets of ids into
     * cityIds.
     */
    public static class AreaDataParser {
        public ArrayList<String> provinceIds;
        public ArrayList<String> cityIds;
        public AreaDataParser() {
            provinceIds = new ArrayList<String>();
            cityIds = new ArrayList<String>();
        }

        /**
         * 解析省份json文件
         * 
         * @param json
         * @param N
         */
        public List<Cityinfo> parseProvinces(String json, String N) {
            List<Cityinfo> cityinfoList = new ArrayList<Cityinfo>();
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(json).getAsJsonObject();
            // The N section must be a JSON object mapping ids to name strings; if it is missing,
            // getAsJsonObject returns null and entrySet throws. For example,
            // {"area0":{"P1":"Alpha"}} gives one Cityinfo with id P1 and name Alpha.
            JsonObject tem = obj.getAsJsonObject(N);
            Set<Map.Entry<String, JsonElement>> entrySet = tem.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                Cityinfo cityinfo = new Cityinfo();
                cityinfo.setCity_name(entry.getValue().getAsString());
                cityinfo.setId(entry.getKey());
                provinceIds.add(entry.getKey());
                cityinfoList.add(cityinfo);
            }
            return cityinfoList;
        }

        /**
         * 解析城市的json文件
         * 
         * @param json
         * @param N
         */
        public HashMap<String, List<Cityinfo>> parseCities(String json, String N) {
            HashMap<String, List<Cityinfo>> map = new HashMap<String, List<Cityinfo>>();

            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(json).getAsJsonObject();
            JsonObject tem = obj.getAsJsonObject(N);
            Set<Map.Entry<String, JsonElement>> entrySet = tem.entrySet();
            // Each member maps to an array of [name, id] pairs. For example,
            // {"area1":{"P1":[["Beta","C1"],["Gamma","C2"]]}} yields P1 -> [Beta/C1, Gamma/C2] and
            // adds C1 and C2 to cityIds.
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                List<Cityinfo> cityinfoList = new ArrayList<Cityinfo>();
                JsonArray array = entry.getValue().getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    Cityinfo cityinfo = new Cityinfo();
                    cityinfo.setCity_name(array.get(i).getAsJsonArray().get(0).getAsString());
                    cityinfo.setId(array.get(i).getAsJsonArray().get(1).getAsString());
                    cityIds.add(array.get(i).getAsJsonArray().get(1).getAsString());
                    cityinfoList.add(cityinfo);
                }
                map.put(entry.getKey(), cityinfoList);
            }
            return map;
        }
    }

    private void getaddressinfo() {
        AreaDataParser parser = new AreaDataParser();
        String result = AssetFileReader.readAsset(context, "area.json");
        provinces = parser.parseProvinces(result, "area0");
        cities = parser.parseCities(result, "area1");
        counties = parser.parseCities(result, "area2");
    }

    public void setOnSelectingListener(AreaSelectListener listener) {
        this.selectListener = listener;
    }

    public interface AreaSelectListener {
        public void onAreaSelected(String city_string, String selectId);

        public void onEnableChanged(boolean enabled);
    }

    public String getCity_code_string() {
        return cityCodeString;
    }

    public String getCity_string() {
        // Joins the three wheels' selected texts with no separator, so Alpha, Beta and Delta give
        // AlphaBetaDelta, and caches the result in cityString.
        cityString = provincePicker.getSelectedText() + cityPicker.getSelectedText() + countyPicker.getSelectedText();
        return cityString;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountiesCode() {
        return countiesCode;
    }

    public void setCountiesCode(String countiesCode) {
        this.countiesCode = countiesCode;
    }

    public String getAreaCode() {
        // Comma-joins the current codes, so P1, C1 and D1 give "P1,C1,D1". A code that was never
        // set appears as null, so the AttributeSet constructor path yields "null,null,null".
        areaCode=provinceCode+","+cityCode+","+countiesCode;
        return areaCode;
    }
}
