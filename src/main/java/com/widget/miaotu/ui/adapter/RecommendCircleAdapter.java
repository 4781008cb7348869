/*
 * Lists chat groups, given as EMGroup objects, with each row showing the name, description and
 * current-versus-maximum member count. For every bound row, isJoin fetches the joined group ids
 * from ChatHxCtl and looks for the group. For a joined group the apply button is hidden and
 * tapping the row opens ChatActivity for that group. For any other group the button shows and
 * passes the position and group to the CircleClickListener.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ChatHxCtl;
import com.widget.miaotu.ui.listener.CircleClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendCircleAdapter extends RecyclerBaseAdapter {
    Intent intent;
    BaseActivity mactivity;
    /**
     * Overwritten on every isJoin call with the latest list from ChatHxCtl.
     */
    private ArrayList<String> joins;

    List<EMGroup> groups = new ArrayList<EMGroup>();
    /**
     * Called directly by the apply button, so a listener must be supplied.
     */
    private CircleClickListener mlistener;


    public RecommendCircleAdapter(BaseActivity mactivity, List<EMGroup> dataModels, CircleClickListener listener) {
        this.mactivity = mactivity;
        groups = dataModels;
        mlistener = listener;
        super.setDataList(groups);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mactivity).inflate(
                R.layout.item_recommend_circle, null);
        ViewHolder viewHolder = new ViewHolder(mView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EMGroup group = groups.get(position);
        if (group != null) {
            ((ViewHolder) holder).setData(group, position);

        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Fetches the joined ids anew and scans them in order, comparing each with equals against the
     * group id, and returns true on the first match. An empty list gives false, and the loop needs
     * a non-null list.
     */
    public boolean isJoin(EMGroup group) {
        joins = ChatHxCtl.getInstance().getJoinsGroup();
        for (String groupId : joins) {
            if (groupId.equals(group.getGroupId())) {

                return true;
            }
        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView tvTitle;
        private TextView tvDes;
        private Button btApply;
        private TextView tvNum;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvTitle = (TextView) rootView
                    .findViewById(R.id.tv_recommend_circle_title);
            this.tvDes = (TextView) rootView
                    .findViewById(R.id.tv_recommend_circle_des);
            this.btApply = (Button) rootView
                    .findViewById(R.id.bt_recommend_circle_apply);
            this.tvNum = (TextView) rootView
                    .findViewById(R.id.tv_recommend_circle_num);
        }

        public void setData(final EMGroup group, final int position) {
            tvTitle.setText(group.getGroupName());
            tvDes.setText(group.getDescription());
            // For example, 12 members and a limit of 200 produce "当前12人，可容纳200人".
            tvNum.setText("当前"
                    + group.getAffiliationsCount() + "人，可容纳"
                    + group.getMaxUsers() + "人");
            if (isJoin(group)) {
                btApply.setVisibility(View.GONE);
                // The chat opens with extras chatType 2 and userId set to the group id, and is
                // started for a result with request code 0.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mactivity, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("userId", group.getGroupId());
                        mactivity.startActivityForResult(intent, 0);
                    }
                });
            } else {
                // The row listener is cleared because a recycled holder may still carry the
                // open-chat handler from a joined group.
                rootView.setOnClickListener(null);
                btApply.setVisibility(View.VISIBLE);
                btApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured when this row was bound.
                        mlistener.applyCircle(position, group);
                    }
                });
            }
        }
    }
}
