package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CitySelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @params 城市选择Fragment: the cities under their initial letter; a tap returns the city to the
 * screen that opened the picker (CitySelectAdapter, result 1005).
 */
public class CityFragment extends BaseFragment {

    BaseActivity activity;
    ListView selectCityList;
    CitySelectAdapter adapter;
    List<String> cityNames = new ArrayList<>();
    List<Integer> nameIndexes = new ArrayList<>();

    /**
     * The initial letters, and the cities under each, in the same order.
     */
    String labels[] = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "S", "T", "W", "X", "Y", "Z"};
    String cities[][] = {
            {"安庆市", "安阳市", "鞍山市", "安顺市"},
            {"北京市", "保定市", "包头市", "蚌埠市", "北海市", "宝鸡市", "滨州市"},
            {"成都市", "重庆市", "长沙市", "长春市", "常州市", "沧州市", "承德市", "赤峰市", "郴州市", "常德市"},
            {"大连市", "东莞市", "大庆市", "德阳市", "德州市", "大同市", "东营市"},
            {"鄂尔多斯市", "鄂州市"},
            {"福州市", "佛山市", "抚顺市", "阜阳市"},
            {"广州市", "贵阳市", "桂林市", "赣州市"},
            {"杭州市", "合肥市", "哈尔滨市", "海口市", "呼和浩特市", "邯郸市", "惠州市", "湖州市", "衡阳市", "淮安市", "菏泽市"},
            {"济南市", "嘉兴市", "金华市", "江门市", "吉林市", "焦作市", "九江市", "锦州市", "济宁市"},
            {"昆明市", "开封市"},
            {"兰州市", "拉萨市", "洛阳市", "临沂市", "柳州市", "廊坊市", "连云港市", "丽水市"},
            {"绵阳市", "马鞍山市", "茂名市", "梅州市", "牡丹江市"},
            {"南京市", "宁波市", "南昌市", "南宁市", "南通市", "南阳市", "南充市"},
            {"莆田市", "平顶山市"},
            {"青岛市", "泉州市", "秦皇岛市", "齐齐哈尔市", "衢州市", "清远市"},
            {"上海市", "深圳市", "苏州市", "沈阳市", "石家庄市", "绍兴市", "汕头市", "三亚市", "宿迁市", "商丘市"},
            {"天津市", "太原市", "唐山市", "台州市", "泰州市", "泰安市"},
            {"武汉市", "无锡市", "温州市", "潍坊市", "芜湖市", "威海市", "乌鲁木齐市"},
            {"西安市", "厦门市", "徐州市", "西宁市", "新乡市", "襄阳市", "信阳市", "咸阳市"},
            {"烟台市", "扬州市", "宜昌市", "银川市", "盐城市", "岳阳市", "宜宾市", "玉林市"},
            {"郑州市", "珠海市", "中山市", "镇江市", "湛江市", "淄博市", "株洲市", "遵义市", "张家口市", "漳州市", "肇庆市"}};

    @SuppressLint("ValidFragment")
    public CityFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_city;
    }

    @Override
    public void initViews(View v) {
        selectCityList = (ListView) v.findViewById(R.id.lv_select_city);
        adapter = new CitySelectAdapter(activity, cityNames, nameIndexes, labels);
        selectCityList.setAdapter(adapter);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {
        // The first city of each letter carries the index of its label; the others carry -1.
        cityNames.clear();
        nameIndexes.clear();
        for (int i = 0; i < cities.length; i++) {
            for (int j = 0; j < cities[i].length; j++) {
                cityNames.add(cities[i][j]);
                nameIndexes.add(j == 0 ? i : -1);
            }
        }
        // The adapter keeps its own copy of the row list; the names and indexes it reads are
        // these lists.
        adapter.setItems(cityNames);
    }

}
