/*
 * Shows contacts recommended for the current user id in a grid, with buttons to join and to see
 * all contacts. initData and onReLoadData both call getContactInfos, which sends the user id from
 * UserCtl through CompanyCtl and replaces the grid's items on a non-empty answer. Tapping a
 * contact opens PersonActivity with that contact passed as a User.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.ContactsListActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ContactAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendPeopleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    BaseActivity activity;
    private GridView gridView;
    private ContactAdapter adapter;
    private List<ContactMode> contactList = new ArrayList<ContactMode>();
    private View view;
    private Button btJoin;
    private Button btMore;
    private Intent intent;
    private int user_id;
    /**
     * One request object is reused for every call, and only its user id is set, read again from
     * UserCtl on each call.
     */
    private RecommentUserInfoQuestMode requestUserInfoMode = new RecommentUserInfoQuestMode();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recommend_people;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        // The grid is cast to OVGridView, so the layout must use that view for this id; the field
        // keeps it as a plain GridView.
        gridView = (OVGridView) this.view.findViewById(R.id.gv_recommend_people_list);
        btJoin = (Button) this.view.findViewById(R.id.bt_recommend_people_join);
        btMore = (Button) this.view.findViewById(R.id.bt_recommend_people_more);
        adapter = new ContactAdapter(activity, contactList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        gridView.setOnItemClickListener(this);
        btJoin.setOnClickListener(this);
        btMore.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getContactInfos();
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getContactInfos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recommend_people_join:
                // The join screen starts only when isCheckLogin() returns true, and unlike the
                // company fragment no network check is made first.
                if (activity.isCheckLogin()) {
                    intent = new Intent(activity, CloudJoinActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_recommend_people_more:
                startActivity(new Intent(activity, ContactsListActivity.class));
                break;
        }
    }

    public void getContactInfos() {
        user_id = UserCtl.getInstance().getUserId();
        requestUserInfoMode.setUser_id(user_id);
        CompanyCtl.getInstance().SelectRecommendUserInfo(requestUserInfoMode, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                showContentView();
                // showContentView runs on every success, and an empty or null answer leaves the
                // earlier contacts in place.
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    contactList.clear();
                    contactList.addAll(arrayList);
                    adapter.setItems(contactList);
                }
            }

            @Override
            public void onFailure(ErrorMdel errorData) {
                ToastUtil
                        .showLongToast("网络连接错误");
                // After the toast, the error view is shown only for a no-network failure while the
                // grid is still empty.
                stopProgressDialog();
                if (errorData != null) {
                    if ("NotNetwork".equals(errorData.getErrorContent())) {
                        if (adapter.getCount() == 0) {
                            showError();
                        }
                    }
                }


            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is ignored when the list is empty or the entry at the tapped position is null.
        if (adapter != null && ValidateHelper.isNotEmptyCollection(contactList) && contactList.get(position) != null) {
            intent = new Intent(activity, PersonActivity.class);
            Bundle bundle = new Bundle();
            // The cast requires each ContactMode entry to be a User, which is passed as a
            // Serializable under the key toperson.
            bundle.putSerializable("toperson", (User) contactList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
