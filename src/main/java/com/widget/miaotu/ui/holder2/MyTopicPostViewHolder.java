/*
 * Binds one of the signed-in user's topic posts into a list row that reuses the product-post view
 * ids. The row shows avatar and nickname from UserCtl, the upload time, the topic text, an
 * overflow line and an optional picture grid. setData runs on every bind and sets each view's
 * content or visibility, so recycled rows carry nothing over. Tapping opens TopicContentActivity
 * for result with the whole model attached.
 */
package com.widget.miaotu.ui.holder2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;

public class MyTopicPostViewHolder extends RecyclerView.ViewHolder{
    public View rootView;
    private TextView tvName,tvTime,tvGoodsname,tvDesc;
    private SimpleDraweeView svPhoto;
    private NineGridLayout gridView;
    Intent intent;
    BaseActivity mContext;
    public MyTopicPostViewHolder(View rootView,BaseActivity context) {
        super(rootView);
        mContext=context;
        this.rootView=rootView;
        svPhoto=(SimpleDraweeView) rootView.findViewById(R.id.iv_item_post_product_head);
        tvName=(TextView)rootView.findViewById(R.id.tv_item_post_product_name);
        tvTime=(TextView)rootView.findViewById(R.id.tv_item_post_product_time);
        tvGoodsname=(TextView)rootView.findViewById(R.id.tv_item_post_product_goodsname);
        tvDesc=(TextView)rootView.findViewById(R.id.tv_item_post_product_desc);
        gridView=(NineGridLayout)rootView.findViewById(R.id.gv_item_post_product_image);

    }
    public void setData(final TopicModel model, final int position){
        // The avatar and nickname belong to the logged-in user, not the model. The default head
        // drawable is used when no image name is stored.
        if(ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())) {
            mContext.loadImage(svPhoto, UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage() + "@!header", true);
        }else{
            svPhoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
        }
        tvName.setText(UserCtl.getInstance().getUserNickname());
        tvTime.setText(YocavaHelper.stringToDate(model.getUploadtime()));
        String strGoodName = model.getTopic_content();
        tvGoodsname.setText(strGoodName);
        // Text longer than 20 characters is shown in full in the title view, and the part from
        // index 20 on also appears in the description view. A 25-character topic puts its last 5
        // characters there. At 20 characters or fewer, the description is hidden.
        if(strGoodName.length()>20){
            tvDesc.setVisibility(View.VISIBLE);
            String strDescStart=strGoodName.substring(20,strGoodName.length());
            tvDesc.setText(strDescStart);
        }else{
            tvDesc.setVisibility(View.GONE);
        }
        String strPicture=model.getTopic_url();
        // topic_url is parsed as a JSON list of Picture. The grid shows only for a non-empty
        // result and is hidden otherwise.
        if(ValidateHelper.isNotEmptyString(strPicture)){
            ArrayList<Picture> arrPicture=(ArrayList<Picture>)JSONHelper.jsonToList(strPicture,Picture.class);
            if(arrPicture!=null&&arrPicture.size()>0) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setmImageUrlList(arrPicture);
            }else{
                gridView.setVisibility(View.GONE);
            }
        }else{
            gridView.setVisibility(View.GONE);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent= new Intent(mContext, TopicContentActivity.class);
                Bundle bundle=new Bundle();
                // The model travels as a Serializable under "toprocontent" along with iscomment
                // false and the row index. Request code 130 identifies this result to the host
                // activity.
                intent.putExtra("protag","topicself");
                bundle.putSerializable("toprocontent",model);
                intent.putExtra("index",position);
                intent.putExtra("iscomment",false);
                intent.putExtras(bundle);
                mContext.startActivityForResult(intent,130);
            }
        });
    }
}
