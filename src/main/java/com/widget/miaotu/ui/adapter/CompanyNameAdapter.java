/*
 * Supplies company names to a dropdown or suggestion view, showing each row from the company's
 * HTML-formatted name. The constructor copies the given list, setData replaces its contents and
 * notifies observers, and getView and getDropDownView both build rows through createView. getItem
 * hands out the plain company name, while the rows display the HTML form.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

//公司名称适配器
public class CompanyNameAdapter  extends BaseAdapter implements Filterable{

    /**
     * The adapter's own copy of the companies; init and setData copy elements in, so later changes
     * to a caller's list do not reach it.
     */
    private List<CompanyModel> companyList;

    @Override
    public Object getItem(int i) {
        // Returns the plain name rather than the model, so anything reading getItem receives a
        // String.
        return getCompanyName(i);
    }

    private Context context;
    private LayoutInflater inflater; //布局填充器
    private int dropDownResId;  //下拉视图布局资源ID
    private int layoutResId;   //项目布局资源ID
    private final Object lock = new Object();

    public CompanyNameAdapter(Context context,int resId,List<CompanyModel> companyModels){
        init(context,resId,companyModels);
    }


    private void init(Context context, int resId, List<CompanyModel> companyModels){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both row kinds use the one resource passed in, so the dropdown rows and the collapsed
        // view share a layout.
        dropDownResId = resId;
        layoutResId = resId ;

        this.companyList = new ArrayList<CompanyModel>(companyModels);
    }
    public void setData(ArrayList<CompanyModel> companyModels) {
         // A null or empty list is ignored and the current companies stay; only a non-empty list
         // replaces them.
         if(!ValidateHelper.isNotEmptyCollection(companyModels))
             return;
        companyList.clear();
        companyList.addAll(companyModels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return companyList.size();
    }

    public String getCompanyName(int i) {
        return companyList.get(i).getCompany_name();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createView(i,view,viewGroup,layoutResId);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return createView(i,view,viewGroup,dropDownResId);
    }

    /**
     * Inflates with attachToRoot false so the parent's layout params apply without adding the view
     * to it; the resource's root must itself be a TextView.
     */
    private View createView(int i, View convertView, ViewGroup parent, int resId){
        View view;
        if (convertView == null) {
            view = inflater.inflate(resId,parent,false);
        } else {
            view = convertView;
        }

        //最终显示的都是TextView,类型转换ClassCastException时抛出异常
        final TextView text ;
        try {
           text = (TextView) view;
        } catch (ClassCastException e){
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
       CompanyModel company = companyList.get(i);
       if(company != null){
           // Html.fromHtml turns the markup in the HTML name into styled text, passing tags it
           // does not know to tagHandler.
           text.setText(Html.fromHtml(company.getCompany_name_html(),null,tagHandler));
           }
        return view;
    }

    /**
     * Records the output length whenever a span tag is seen; the position is a single field shared
     * by all rows.
     */
    final Html.TagHandler tagHandler = new Html.TagHandler(){
        int spanStart = 0;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            if("span".equals(tag)){
                spanStart= output.length();
            }

        }
    };
    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                return null;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            }
        };
    }
}
