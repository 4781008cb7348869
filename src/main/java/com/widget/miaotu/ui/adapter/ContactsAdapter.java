/*
 * Shows a list of contacts, each with avatar, name, identity, supply, want and fan counts, a short
 * location–company–job line and a follow button. The user can follow or unfollow a contact or open
 * their profile. getItemView inflates a new row and holder for every position and binds the
 * ContactMode found there. A follow tap goes through the holder's Handler, which either starts
 * login or calls toggleFollow. toggleFollow sends the request through UserCtl and, on success,
 * flips the model's follow status and fan count, then calls notifyDataSetChanged so rows are
 * rebound from the updated models.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;

import java.util.List;

public class ContactsAdapter extends DataListAdapter {
    /**
     * Serves as context for inflation, resources, image loading and hints, and is the activity
     * that starts the login and profile screens for a result.
     */
    BaseActivity activity;

    public ContactsAdapter(BaseActivity activity, List models) {
        super(models);
        this.activity = activity;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder = null;
        // 每次都新建视图，不复用convertView
        if(true){
            viewHolder = new ContactViewHolder();
            convertView = View.inflate(activity, R.layout.contacts_item_layout1, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ContactViewHolder) convertView.getTag();
        }
        // A null item still yields a freshly inflated row, just without any data bound.
        ContactMode contact = (ContactMode)getItem(position);
        if(contact != null){
            viewHolder.bind(position, contact);
        }
        return convertView;
    }

    /**
     * A new holder is created on every getItemView call, so each row has its own Handler and
     * listeners tied to that row's contact.
     */
    private class ContactViewHolder {
        private LinearLayout cardLayout;
        private SimpleDraweeView avatarImage;
        private DrawableleftCenterTextView followButton;
        private Drawable okIcon;
        private TextView nameText, identityText, descText, providerText, productText, followsText;

        private void bindViews(View convertView) {
            okIcon = activity.getResources().getDrawable(R.drawable.ic_sure);
            cardLayout = (LinearLayout) convertView.findViewById(R.id.contact_list_item_cardview);
            avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_user_icon);
            followButton = (DrawableleftCenterTextView)convertView.findViewById(R.id.btn_follow);
            nameText = (TextView)convertView.findViewById(R.id.tv_user_name);
            identityText = (TextView)convertView.findViewById(R.id.tv_user_Identity_value);
            descText = (TextView)convertView.findViewById(R.id.tv_contacts_list_item_desc);
            providerText = (TextView)convertView.findViewById(R.id.tv_contacts_provider);
            productText = (TextView)convertView.findViewById(R.id.tv_contacts_product);
            followsText = (TextView)convertView.findViewById(R.id.tv_contacts_follows);
        }

        private void bind(final int position, final ContactMode contact) {
            //头像
            String icon = contact.getHeed_image_url();
            // Rows are always inflated fresh, so an empty icon URL leaves the avatar the layout
            // itself defines.
            if (ValidateHelper.isNotEmptyString(icon))
                activity.loadImage(avatarImage, UserCtl.getUrlPath() + icon, true);

            // Prefixing "" converts the value to text, so a null shows as "null" instead of
            // throwing.
            nameText.setText("" + contact.getNickname());
            identityText.setText("" + contact.getIdentity_value());

            //关注点数
            providerText.setText("供应  " +contact.getTotalSupply());
            followsText.setText("粉丝  " + contact.getFansNum());
            productText.setText("求购  " + contact.getTotalWantBy());

            // Province, company short name and job are joined, leaving out empty parts; "P", an
            // empty name and "J" give "P | J".
            StringBuffer buffer = new StringBuffer();
            appendPart(buffer, contact.getCompany_province());
            appendPart(buffer, contact.getShort_name());
            appendPart(buffer, contact.getJob_name());
            descText.setText(buffer);

            //未关注
            if (contact.getFollowStatus() == 0) {
                Drawable cdrawable = activity.getResources().getDrawable(R.drawable.icon_unfollow);
                cdrawable.setBounds(0, 0, cdrawable.getMinimumWidth(), cdrawable.getMinimumHeight());
                followButton.setCompoundDrawablesWithIntrinsicBounds(cdrawable, null, null, null);
                followButton.setText("关注");
            } else if (contact.getFollowStatus() == 1) {  //已关注
                Drawable cdrawable = activity.getResources().getDrawable(R.drawable.icon_follow);
                cdrawable.setBounds(0, 0, cdrawable.getMinimumWidth(), cdrawable.getMinimumHeight());
                followButton.setCompoundDrawablesWithIntrinsicBounds(cdrawable, null, null, null);
                followButton.setText("已关注");
            }
            //如果是自己隐藏则隐藏关注按钮
            if (contact.getUser_id() == UserCtl.getInstance().getUserId()){
                followButton.setVisibility(View.INVISIBLE);
            }else{
                followButton.setVisibility(View.VISIBLE);
            }
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is posted to this holder's Handler with the contact as the message
                    // object, so the login check and the request run in handleMessage on the
                    // thread that built the holder.
                    handler.obtainMessage(messageFollow, contact).sendToTarget();
                }
            });



            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The profile screen receives the contact as a Serializable under "toperson"
                    // and its row position under "index".
                    Intent intent = new Intent(activity, PersonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", contact);
                    intent.putExtras(bundle);
                    intent.putExtra("index", position);
                    activity.startActivityForResult(intent, 126);
                }
            });



        }

        /**
         * Appends value to buffer, preceded by " | " only when the buffer already holds text; a
         * null or empty value adds nothing. Returns the same buffer.
         */
        private StringBuffer appendPart(StringBuffer buffer, String value) {
            // Copies the current text only to test whether anything was appended before.
            String str = new String(buffer);

            if (str == null || str.equals("")) {
                String prefix = ValidateHelper.isNotEmptyString(value) ? value : "";
                buffer.append(prefix);
            } else {
                String prefix = ValidateHelper.isNotEmptyString(value) ? " | " + value : "";
                buffer.append(prefix);
            }

            return buffer;
        }

        private final int messageFollow = 1;

        private boolean pending = false;

        private final int requestLogin = 11;

        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case messageFollow: //关注
                        // A logged-out user is sent to the login screen instead of sending a
                        // follow request.
                        if (UserCtl.getInstance().isLogin()) {
                            ContactMode as = (ContactMode) msg.obj;
                            toggleFollow(as, followButton);
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivityForResult(intent, requestLogin);
                        }

                        break;

                }
            }
        };
    }

    /**
     * Sends a follow request carrying the status the model had at tap time as its type; the
     * success handler treats a sent 0 as a follow and any other value as an unfollow, updating
     * both the passed button and the model.
     */
    private void toggleFollow(final ContactMode model, final DrawableleftCenterTextView button) {
        //关注Ta
        User user = new User();
        user.setUser_id(UserCtl.getInstance().getUserId());
        user.setFollow_id(model.getUser_id());
        // Captured before the request so the callback can compare it against the model's status
        // when the reply arrives.
        final int sentStatus = model.getFollowStatus();
        user.setType(sentStatus + "");
        UserCtl.getInstance().followUser(user, new ResponseListener() {
            @Override
            public void onSuccess() {
                // A response whose sent status no longer matches the model was already applied by
                // an earlier response. The fan count moves by one in the same direction, and
                // notifyDataSetChanged rebinds the rows from the updated model, including the fan
                // count text.
                if (model.getFollowStatus() != sentStatus) {
                    return;
                }
                if (sentStatus == 0) {
                    // Example: a contact with 5 fans and status 0 becomes status 1 with 6 fans;
                    // the passed button changes at once and the list is then rebound.
                    model.setFollowStatus(1);
                    model.setFansNum(model.getFansNum() + 1);
                    activity.showHintLoading("已关注", true);
                    Drawable cdrawable = activity.getResources().getDrawable(R.drawable.icon_follow);
                    cdrawable.setBounds(0, 0, cdrawable.getMinimumWidth(), cdrawable.getMinimumHeight());
                    button.setCompoundDrawablePadding(15);
                    button.setCompoundDrawablesWithIntrinsicBounds(cdrawable, null, null, null);
                    button.setText("已关注");
                    notifyDataSetChanged();
                } else {
                    // Any sent status other than 0 ends here, moving the model to 0 and lowering
                    // the fan count by one, so 6 fans become 5.
                    model.setFollowStatus(0);
                    model.setFansNum(model.getFansNum() - 1);
                    activity.showHintLoading("已取消关注", true);
                    Drawable cdrawable = activity.getResources().getDrawable(R.drawable.icon_unfollow);
                    cdrawable.setBounds(0, 0, cdrawable.getMinimumWidth(), cdrawable.getMinimumHeight());
                    button.setCompoundDrawablesWithIntrinsicBounds(cdrawable, null, null, null);
                    button.setText("关注");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // On failure neither the model nor the button changes, so the row still offers the
                // same action.
                activity.showHintLoading("操作失败", false);
            }
        });
    }

}
