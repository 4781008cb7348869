/*
 * Binds user cards for a contacts list: name, company, avatar, verification badge, sex icon,
 * industry, position, a row of identity badges and, depending on the sort type, either a heat
 * value or a distance. getItemView inflates a row once, caches its views in a UserViewHolder kept
 * in the tag, and on every call sets or resets each view, since rows are recycled. The identity
 * badges come from identityMap, keyed by the user id as a string. updateData swaps in new users
 * and a new map together and asks the list to redraw.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Experience;
import com.widget.miaotu.model.IdentityModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserContactsAdapter extends DataListAdapter {

    private BaseActivity activity;
    /**
     * Maps a user id, written as a string, to that user's identities; a null or empty map shows no
     * badges on any row.
     */
    Map<String, ArrayList<IdentityModel>> identityMap;

    /**
     * Only "hot" and "near" reveal extra text; any other value leaves both the heat and distance
     * texts hidden.
     */
    private String sortType;

    public UserContactsAdapter(BaseActivity activity, List<User> models, Map<String, ArrayList<IdentityModel>> identityMap, String type) {
        super(models);
        this.activity = activity;
        this.sortType = type;
        this.identityMap = identityMap;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        User model = (User) getItem(position);
        final UserViewHolder holder;
        if (convertView == null) {
            holder = new UserViewHolder();
            // Inflated without a parent, so the layout params of the XML root are not applied to
            // the row.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_square_contacts_son1, null);
            holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_suqare_item_head);
            holder.authImage = (ImageView) convertView.findViewById(R.id.iv_suqare_item_auth_img);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.iv_square_item_sex);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_square_item_name);
            holder.companyText = (TextView) convertView.findViewById(R.id.tv_square_item_companyName);
            holder.positionText = (TextView) convertView.findViewById(R.id.tv_square_item_companyLevel);
            holder.industryText = (TextView) convertView.findViewById(R.id.tv_square_item_industy);
            holder.locationText = (TextView) convertView.findViewById(R.id.tv_square_item_location);
            holder.hostText = (TextView) convertView.findViewById(R.id.tv_square_item_host);

            holder.commonImage = (ImageView) convertView.findViewById(R.id.tv_contacts_item_common);
            holder.stationImage = (ImageView) convertView.findViewById(R.id.tv_contacts_item_station);
            holder.cooperationImage = (ImageView) convertView.findViewById(R.id.tv_contacts_item_cooperation);
            holder.seedImage = (ImageView) convertView.findViewById(R.id.tv_contacts_item_seed);
            holder.memberImage = (ImageView) convertView.findViewById(R.id.tv_contacts_item_member);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        if (model != null) {
            // 用户名称
            String nickName = "";
            if (ValidateHelper.isNotEmptyString(model.getNickname()))
                nickName = model.getNickname();
            holder.nameText.setText(nickName);

            // 公司名称
            String companyName = "";
            if (ValidateHelper.isNotEmptyString(model.getCompany_name()))
                companyName = model.getCompany_name();
            holder.companyText.setText(companyName);

            // 用户头像
            String imageUrl = model.getHeed_image_url();
            // Without a URL the default head is set explicitly, so a recycled row does not keep
            // another user's avatar.
            if (ValidateHelper.isNotEmptyString(imageUrl)) {
                activity.loadImage(holder.headImage, UserCtl.getUrlPath() + imageUrl + "@!header", true);
            } else {
                holder.headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }

            // 是否加V认证
            int auth = model.getUser_authentication();
            // Only values other than 0 and 1 show the verification badge.
            if (auth == 1 || auth == 0)
                holder.authImage.setVisibility(View.INVISIBLE);
            else {
                holder.authImage.setVisibility(View.VISIBLE);
            }

            // 性别
            String sex = model.getSexy() + "";
            // The value is compared as text: only 2 selects the girl icon, and any other value
            // gets the boy icon.
            if (sex.equals("2")) {
                holder.sexImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
            } else {
                holder.sexImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
            }

            //行业
            int i_type_id = model.getI_type_id();
            int indId = YocavaHelper.getIndustryImage(i_type_id);
            // A non-positive resource id means no icon for that industry, and the drawable is
            // cleared so a recycled row does not keep the old one.
            if (indId > 0) {
                holder.industryText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(indId), null, null, null);
            } else {
                holder.industryText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            holder.industryText.setText(YocavaHelper.getDefaultIndustry(i_type_id));

            // 隐藏
            holder.commonImage.setVisibility(View.GONE);
            holder.stationImage.setVisibility(View.GONE);
            holder.cooperationImage.setVisibility(View.GONE);
            holder.seedImage.setVisibility(View.GONE);
            holder.memberImage.setVisibility(View.GONE);

            if (identityMap != null && !identityMap.isEmpty()) {
                ArrayList<IdentityModel> identityModels = identityMap.get(model.getUser_id() + "");
                if (ValidateHelper.isNotEmptyCollection(identityModels)) {
                    for (IdentityModel item : identityModels) {
                        if (item == null) continue;
                        // Each identity key turns on its own badge; keys other than 1, 4, 5, 6 and
                        // 7 are ignored, and a repeated key just sets the same badge again.
                        switch (item.getIdentity_key()) {
                            case 1:
                                holder.commonImage.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                holder.stationImage.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                holder.cooperationImage.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                holder.seedImage.setVisibility(View.VISIBLE);
                                break;
                            case 7:
                                holder.memberImage.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }

            //职位
            String postion = model.getPosition();
            if (ValidateHelper.isNotEmptyString(postion)) {
                holder.positionText.setText(postion);
            } else {
                holder.positionText.setText("");
            }

            // 设置最热与距离
            holder.hostText.setVisibility(View.INVISIBLE);
            holder.locationText.setVisibility(View.INVISIBLE);

            if ("hot".equals(sortType)) {
                // Positions 0 to 20, that is the first 21 rows, show the heat value; a missing
                // experience record shows 0.
                if (position <= 20) {
                    holder.hostText.setVisibility(View.VISIBLE);
                    int value = 0;
                    Experience experience = model.getExperience_info();
                    if (experience != null) {
                        value = experience.getBehavior_value();
                    }

                    holder.hostText.setText(value + "");
                }

            } else if ("near".equals(sortType)) {
                holder.locationText.setVisibility(View.VISIBLE);
                holder.locationText.setText("");

                if (model.getAddressInfo() != null) {
                    // The distance is multiplied by 1000 and truncated to whole metres, so 2.56
                    // becomes 2560 and shows "2.6千米", while 0.8 shows "800米"; exactly 1000 stays
                    // in metres because the test is strictly greater.
                    int distance = (int) (model.getAddressInfo().getDistance() * 1000.0);
                    if (distance > 1000) {
                        DecimalFormat df = new DecimalFormat("0.0");
                        String kilometers = df.format(distance / 1000.0);
                        holder.locationText.setText(kilometers + "千米");
                    } else {
                        holder.locationText.setText(distance + "米");
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Copies the given users into a new list, so later changes to cardModels are not seen, and
     * replaces the identity map at the same time so the badges match the new users.
     */
    public void updateData(List<User> cardModels, Map<String, ArrayList<IdentityModel>> identityMap) {
        this.items = new ArrayList<User>(cardModels);
        this.identityMap = identityMap;
        notifyDataSetChanged();
    }

    /**
     * Static, so it keeps no reference to the adapter; it only holds the row's views.
     */
    private static class UserViewHolder {
        SimpleDraweeView headImage;
        ImageView authImage, sexImage, commonImage, stationImage, cooperationImage, seedImage, memberImage;
        TextView nameText, companyText, positionText, industryText, hostText, locationText;
    }

}
