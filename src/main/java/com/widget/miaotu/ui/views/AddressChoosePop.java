/*
 * Shows a full-screen drop-down popup for picking a region, then a province, then a city, from a
 * bundled regional.xml asset that is parsed once at construction into name-keyed lookup maps. The
 * level field drives the flow. At level 1 each list row shows a region with its provinces in a
 * grid. Tapping a province moves to level 2, where one row shows that province's cities. Each
 * level change posts handler message 1 so updateLevelView rebinds the header's "all" and "up"
 * buttons. A finished pick goes to OnPlaceSelectedListener as a Place, level returns to 1 and the
 * popup closes.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CityModel;
import com.widget.miaotu.model.DistrictModel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.model.ProvinceModel;
import com.widget.miaotu.model.RegionalModel;
import com.widget.miaotu.service.RegionalXmlHandler;
import com.widget.miaotu.ui.utils.MethordUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressChoosePop {


    private Context context;
    private ListView listView;
    PopupWindow popupWindow;
    private View headerView;
    private View anchorView;

    private String[] regionalNames;
    /**
     * Name-keyed lookups filled by loadRegionalData; a later entry with the same name replaces the
     * earlier one, so a city name shared by two provinces keeps only the districts of the one
     * parsed last.
     */
    private Map<String, String[]> regionalProvinces = new HashMap<String, String[]>();
    public Map<String, String[]> provinceCities = new HashMap<String, String[]>();
    public Map<String, String[]> cityDistricts = new HashMap<String, String[]>();

    /**
     * 1 means the region list is shown; 2 means the single row of cities for selectedProvince is
     * shown.
     */
    private int level = 1;
    private String selectedRegional = "";
    private String selectedCity = "";
    private String selectedProvince = "";
    private TextView allTextView;
    private TextView upTextView;
    private RegionalAdapter regionalAdapter;
    private OnPlaceSelectedListener listener;
    private final int defaultLevel = 1;

    /**
     * Data must load before initPopup, because initListView builds the adapter from regionalNames
     * and the adapter reads its length.
     */
    public AddressChoosePop(Context context) {
        this.context = context;
        loadRegionalData();
        initPopup();
    }

    private void initPopup() {
        View view = View.inflate(context, R.layout.gradencloud_address_pop_layout, null);
        // The last argument makes the popup focusable; the non-null background is what lets
        // outside touches and the back key dismiss it on older platform versions.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        initListView(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from a selection, the dismiss view or an
                // outside touch, so an expandable anchor row is always folded back.
                if (anchorView != null && anchorView instanceof RowItemLinearlayout) {
                    ((RowItemLinearlayout) anchorView).collapse();
                }
            }
        });

        view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.listview);


        // The adapter keeps the same array reference, so setItems(regionalNames) later restores
        // the full region list.
        regionalAdapter = new RegionalAdapter(regionalNames);

        headerView = View.inflate(context, R.layout.regional_pop_listview_headview_layout, null);
        allTextView = (TextView) headerView.findViewById(R.id.tv_all);
        upTextView = (TextView) headerView.findViewById(R.id.tv_uppager);


        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.addHeaderView(headerView);
        updateLevelView();

        listView.setAdapter(regionalAdapter);

    }

    /**
     * Rebinds the header for the current level. It is called once during setup and afterwards only
     * through handler message 1. Level 1 has no "up" action, so that button is hidden and unbound.
     */
    private void updateLevelView() {
        if (level == 1) {
            allTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        Place place = new Place();
                        listener.onPlaceSelected( place);
                        // The message is handled later on the looper, after level has been set
                        // back to 1 below, so the header is rebuilt for level 1 rather than for
                        // the level that was active when the tap happened.
                        handler.sendEmptyMessage(1);
                        level = 1   ;
                        dismiss();
                        regionalAdapter.setItems(regionalNames);
                    }
                }
            });
            upTextView.setOnClickListener(null);
            upTextView.setVisibility(View.INVISIBLE);
        } else if (level == 2) {
            headerView.setVisibility(View.VISIBLE);
            upTextView.setVisibility(View.VISIBLE);
            allTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        Place place = new Place();
                        place.setRegional(selectedRegional);
                        place.setProvince(selectedProvince);
                        listener.onPlaceSelected( place);
                        handler.sendEmptyMessage(1);
                        level = 1   ;
                        dismiss();
                        regionalAdapter.setItems(regionalNames);
                    }
                }
            });

            // Going up swaps the single collapsed row back to the full region array and refreshes
            // the header for level 1.
            upTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (level == 2) {
                        regionalAdapter.setItems(regionalNames);
                        level = defaultLevel;
                        handler.sendEmptyMessage(1);
                    }

                }
            });
        }

    }

    /**
     * Passing a null listener keeps the one registered by an earlier call.
     */
    public void show(View anchorView, OnPlaceSelectedListener listener) {
        this.anchorView = anchorView;
        if (listener != null) {
            this.listener = listener;
        }
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface OnPlaceSelectedListener {
        void onPlaceSelected( Place place);
    }

    /**
     * Walks region, province, city and district lists in nested loops, storing only names. Any
     * exception is printed and swallowed, so the maps and regionalNames hold only what was filled
     * in before the failure.
     */
    private void loadRegionalData() {
        try {
            InputStream topInputStream = context.getAssets().open("regional.xml");

            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            RegionalXmlHandler regionalXmlHandler = new RegionalXmlHandler();
            saxParser.parse(topInputStream, regionalXmlHandler, "UTF-8");
            topInputStream.close();

            List<RegionalModel> regionalList = regionalXmlHandler.getRegionals();

            regionalNames = new String[regionalList.size()];
            for (int i = 0; i < regionalNames.length; i++) {
                regionalNames[i] = regionalList.get(i).getName();
                List<ProvinceModel> provinceList = regionalList.get(i).getProvinceList();
                String[] provinceNames = new String[provinceList.size()];
                for (int j = 0; j < provinceList.size(); j++) {
                    provinceNames[j] = provinceList.get(j).getName();
                    List<CityModel> cityList = provinceList.get(j).getCityList();
                    String[] cityNames = new String[cityList.size()];
                    for (int k = 0; k < cityList.size(); k++) {
                        cityNames[k] = cityList.get(k).getName();
                        List<DistrictModel> districtList = cityList.get(k).getDistrictList();
                        String[] districtNames = new String[districtList.size()];
                        DistrictModel[] districtModels = new DistrictModel[districtList.size()];
                        for (int l = 0; l < districtList.size(); l++) {
                            // Copies each district into a new model, but only its name is kept, in
                            // cityDistricts.
                            districtModels[l] = new DistrictModel(districtList.get(l).getZoneId(), districtList.get(l).getName(), districtList.get(l).getZipcode());
                            districtNames[l] = districtModels[l].getName();
                        }
                        cityDistricts.put(cityNames[k], districtNames);
                    }
                    provinceCities.put(provinceList.get(j).getName(), cityNames);
                }
                regionalProvinces.put(regionalList.get(i).getName(), provinceNames);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Row count is held apart from the array so collapse can show a single row without changing
     * the data.
     */
    private class RegionalAdapter extends BaseAdapter {
        private String[] regionalNames;
        private int itemCount = 0;

        public RegionalAdapter(String[] regionalNames) {
            this.regionalNames = regionalNames;
            this.itemCount = regionalNames.length;
        }

        /**
         * At level 2 only row 0 is built, and getView fills it with selectedProvince whatever the
         * index.
         */
        public void collapse() {
            itemCount = 1;
            notifyDataSetChanged();
        }

        public void setItems(String[] items) {
            regionalNames = items;
            itemCount = regionalNames.length;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; callers here read names from the outer arrays instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.regional_list_layout, null);
                holder.regionalText = (TextViewVertical) (view.findViewById(R.id.tv_regional));
                holder.gridView = (GridView) (view.findViewById(R.id.gridview));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Binding depends on the outer level, so notifyDataSetChanged after a level change
            // redraws every row for the new mode. The region name is read from the outer class's
            // array, not the adapter's own field.
            if (level == 1) {
                holder.regionalText.setText(AddressChoosePop.this.regionalNames[i]);
                holder.gridView.setAdapter(new TextGridAdapter(regionalProvinces.get(AddressChoosePop.this.regionalNames[i])));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        level = 2;
                        selectedRegional = AddressChoosePop.this.regionalNames[i];
                        // Row i and grid cell position index the same province array the grid was
                        // built from. For example, the third cell in row 0 picks the third
                        // province of the first region.
                        final String selectedProvince = regionalProvinces.get(AddressChoosePop.this.regionalNames[i])[position];
                        AddressChoosePop.this.selectedProvince = selectedProvince;
                        collapse();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (level == 2) {
                // Cities are looked up by province name; the lookup only finds them if
                // loadRegionalData stored that name.
                holder.regionalText.setText(selectedProvince);
                holder.gridView.setAdapter(new TextGridAdapter(provinceCities.get(selectedProvince)));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            Place place = new Place();
                            place.setRegional(selectedRegional);
                            place.setProvince(selectedProvince);
                            place.setCity(provinceCities.get(selectedProvince)[position]);
                            listener.onPlaceSelected( place);
                        }
                        // Sent even when no listener is set, so the header still resets before the
                        // list returns to the regions.
                        handler.sendEmptyMessage(1);
                        level = 1;
                        dismiss();
                        setItems(AddressChoosePop.this.regionalNames);
                    }
                });
            }
            return view;
        }

        private class ViewHolder {
            private TextViewVertical regionalText;
            private GridView gridView;
        }
    }

    /**
     * Fills each grid cell with a centered text label for one name.
     */
    private class TextGridAdapter extends BaseAdapter {

        private String[] items;
        private final int textSize = 18;
        private final int padding = 20;
        private final int columnCount = 3;
        private float itemWidth;

        public TextGridAdapter(String[] items) {
            this.items = items;
            // Casting context to Activity means this popup must be built with an Activity context.
            this.itemWidth = (MethordUtil.getScreenWidthPixels((Activity) context) - MethordUtil.dp2px(context, 76)) / columnCount;
        }

        @Override
        public int getCount() {
            // The array comes from a map lookup, so a name missing from the map leaves it null
            // here.
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new TextView is made for every cell and the recycled view is ignored; the height
            // comes from MethordUtil.dp2px(context, 30).
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(items[i]);
            textView.setBackgroundResource(R.drawable.pop_item_selector);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MethordUtil.dp2px(context, 30));
            textView.setLayoutParams(params);
            return textView;
        }
    }


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this popup. Message 1 defers the header rebind until the current click handler has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateLevelView();
                    break;
            }
        }
    };
}
