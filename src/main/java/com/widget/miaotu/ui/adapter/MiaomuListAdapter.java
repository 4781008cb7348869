/*
 * Shows a card list of MiaomuModel entries in a RecyclerView. Each bind fills the name and contact
 * lines and rebuilds a grid of spec tags from the model. It also clears the three images and loads
 * up to three pictures, and sets a card click that opens SeedlingDetailsActivity. The holder keeps
 * one strLists buffer that addtalbleStrs fills and that its TagAdapter reads directly when drawing
 * each tag.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.SeedlingDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 出苗列表
 */
public class MiaomuListAdapter extends RecyclerView.Adapter<MiaomuListAdapter.ViewHolder>{
    private BaseActivity mContext;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads the same list
     * object the caller holds.
     */
    private ArrayList<MiaomuModel> lists = new ArrayList<>();

    public MiaomuListAdapter(BaseActivity activity, ArrayList<MiaomuModel> lists){
        this.mContext = activity;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the card is built with no layout parameters
        // from the RecyclerView.
        View view = View.inflate(mContext, R.layout.miaomu_list_item_layout,null);
        ViewHolder viewHolder = null;
        if(null == viewHolder){
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MiaomuModel model = lists.get(position);
        // A null entry skips binding, so a recycled holder keeps whatever the previous bind put in
        // it.
        if(null != model){
            holder.refresh(model, position);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //卡片父布局
        private CardView cardView;
        //图片
        private SquareImageView img1,img2,img3;
        /**
         * The tvCarPay, tvNum, tvHeight and tvDes fields are looked up but not filled by refresh;
         * price, count and size are shown as tags in item_gridview instead.
         */
        private TextView tvName,tvCarPay,tvNum,tvHeight,tvDes1,tvDes2,tvDes3,tvContact,tvPhone,tvAddress;
        //列表标签中的内容
        private ArrayList<String> strLists = new ArrayList<>();
        private OVGridView item_gridview;
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.miaomu_list_item);
            img1 = (SquareImageView) itemView.findViewById(R.id.miaomu_img1);
            img2 = (SquareImageView) itemView.findViewById(R.id.miaomu_img2);
            img3 = (SquareImageView) itemView.findViewById(R.id.miaomu_img3);
            tvName = (TextView) itemView.findViewById(R.id.tv_miaomu_name);
            tvCarPay = (TextView) itemView.findViewById(R.id.tv_miaomu_car_pay);
            tvNum = (TextView) itemView.findViewById(R.id.tv_miaomu_num);
            tvHeight = (TextView) itemView.findViewById(R.id.tv_miaomu_hight);
            tvDes1 = (TextView) itemView.findViewById(R.id.tv_miaomu_des1);
            tvDes2 = (TextView) itemView.findViewById(R.id.tv_miaomu_des2);
            tvDes3 = (TextView) itemView.findViewById(R.id.tv_miaomu_des3);
            tvContact = (TextView) itemView.findViewById(R.id.tv_miaomu_contact_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_miaomu_phonenum);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_miaomu_address);
            item_gridview = (OVGridView)itemView.findViewById(R.id.item_gridview);
        }

        /**
         * The text fields are filled first, then the tag grid, then the pictures, and last the
         * card click that carries this model and position.
         */
        public void refresh(final MiaomuModel model, final int position){
            tvName.setText(model.getPlant_name());
            addtalbleStrs(model);

            tvContact.setText("联系人："+model.getNickname());
            tvPhone.setText("电话："+model.getMobile());
            tvAddress.setText("苗源地址："+model.getNursery_address());

            //加载项目图片信息
            String picPath = model.getShow_pic();
            // Clearing all three images first stops a recycled card from showing an earlier row's
            // pictures when this row has fewer pictures or none.
            img1.setImageDrawable(null);
            img2.setImageDrawable(null);
            img3.setImageDrawable(null);
            // show_pic is a JSON list of Picture. Only indexes 0, 1 and 2 fill img1, img2 and
            // img3; with 5 pictures, indexes 3 and 4 are ignored. A null entry or an empty t_url
            // leaves that image empty. The URL is UserCtl.getUrlPath() + t_url + "@!body".
            if(ValidateHelper.isNotEmptyString(picPath)){
                ArrayList<Picture> picLists = new ArrayList<>();
                picLists = (ArrayList) JSONHelper.jsonToList(picPath, Picture.class);

                for(int i=0; i<picLists.size(); i++){
                    if(null != picLists.get(i)){
                        if(i == 0){
                            if(ValidateHelper.isNotEmptyString(picLists.get(i).getT_url())){
                                mContext.loadImage(img1,
                                        UserCtl.getUrlPath() + picLists.get(i).getT_url() + "@!body", false);
                            }
                        }else if(i == 1){
                            if(ValidateHelper.isNotEmptyString(picLists.get(i).getT_url())){
                                mContext.loadImage(img2,
                                        UserCtl.getUrlPath() + picLists.get(i).getT_url() + "@!body", false);
                            }
                        }else if(i == 2){
                            if(ValidateHelper.isNotEmptyString(picLists.get(i).getT_url())){
                                mContext.loadImage(img3,
                                        UserCtl.getUrlPath() + picLists.get(i).getT_url() + "@!body", false);
                            }
                        }

                    }
                }
            }
            // The listener captures the model and position of this bind. Because it is replaced on
            // each bind, a recycled card opens the row it currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    // The target reads the nursery id under the key "seeding_id", the list index
                    // under "seeding_index", and false for "question_isMyself".
                    b.putInt("seeding_id",model.getNursery_id());
                    b.putInt("seeding_index", position);
                    b.putBoolean("question_isMyself",false);
                    mContext.startActivityByClass(SeedlingDetailsActivity.class, b);
                }
            });
        }

        /**
         * The loading price and the count with its unit are always added. Diameter, height, crown
         * and branch point are added only when non-empty. For example, a model with diameter and
         * height but no crown or branch point gives four tags in the order price, diameter, count,
         * height.
         */
        private void addtalbleStrs(MiaomuModel model){
            // The list belongs to the holder and is reused across binds, so it must be emptied or
            // tags from earlier rows would pile up.
            strLists.clear();
            strLists.add("装车价：￥"+model.getLoading_price());
            if(ValidateHelper.isNotEmptyString(model.getDiameter())){
                strLists.add("胸径："+model.getDiameter() + " cm");
            }
            strLists.add("数量："+model.getNum()+model.getUnit());
            if(ValidateHelper.isNotEmptyString(model.getHeignt())){
                strLists.add("高度：" + model.getHeignt() + " cm");
            }
            if(ValidateHelper.isNotEmptyString(model.getCrown())){
                strLists.add("冠幅："+model.getCrown()+" cm");
            }
            if(ValidateHelper.isNotEmptyString(model.getBranch_point())){
                strLists.add("分枝点："+model.getBranch_point()+" cm");
            }

            // A new TagAdapter is set on each bind. It draws from strLists, which has just been
            // refilled for this model.
            item_gridview.setAdapter(new TagAdapter(strLists));
        }

        private class TagAdapter extends DataListAdapter{

            public TagAdapter(List items) {
                super(items);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so each tag is a new TextView created on every call.
                TextView textView = new TextView(mContext);
                textView.setText(strLists.get(position));
                textView.setTextSize(12);
                // Price and count are always added, so the list always holds at least two entries
                // and this branch always runs. The first tag (price) and the second tag get their
                // own colors, and the rest share a third color.
                if(strLists.size() >= 2){
                    if(position==0){
                        textView.setTextColor(mContext.getResources().getColor(R.color.font_e37c71));
                    }else if(position==1){
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_06c1ae));
                    }else{
                        textView.setTextColor(mContext.getResources().getColor(R.color.font_color_2c2c2e));
                    }
                }

                // Every second tag (positions 1, 3, 5 and so on) gets 12 pixels of left padding;
                // position 1 gives (1+1)%2 == 0, while position 0 gives 1 and stays unpadded.
                if((position+1)%2==0){
                    YLog.E("position", position+"==");
                    textView.setPadding(12, 0, 0, 0);
                }
                return textView;
            }
        }
    }
}
