/*
 * Searches users by nickname and lists them with their identity data; tapping a row opens
 * PersonActivity for that user. A click on the search button, or onReLoadData, calls
 * getLatLngByUsers, which sends the reused LocationMdel request to UserCtl and merges the response
 * into users and userIdentiKeyList before handing both to the adapter. initViews must run before
 * addListener, because addListener uses the views that initViews looks up.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityModel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.UserContactsAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchContactsFragment extends BaseFragment implements View.OnClickListener, ListView.OnItemClickListener {

    private BaseActivity activity;
    private View view;
    private ListView listView;
    /**
     * Request object reused by every search. Its size (10), page (0) and version ("2") are set
     * once in initData, and only the nickname changes per search.
     */
    private LocationMdel location = new LocationMdel();
    private ArrayList<User> users = new ArrayList<>();
    private UserContactsAdapter adapter;
    /**
     * Identity lists keyed by string, merged with putAll, so a later entry with the same key
     * replaces the earlier one.
     */
    private Map<String, ArrayList<IdentityModel>> userIdentiKeyList = new HashMap<>();
    private EditText etSearch;
    private ImageButton btnSearch;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_contacts;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        listView = (ListView) this.view.findViewById(R.id.lv_contacts_search_list);
        etSearch = (EditText) this.view.findViewById(R.id.et_contacts_search_editView);
        btnSearch = (ImageButton) this.view.findViewById(R.id.btn_contacts_search);
        // The adapter starts with no data; it receives users and userIdentiKeyList through
        // updateData.
        adapter = new UserContactsAdapter(activity, null, null, "");
        listView.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        btnSearch.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void initData() {
        location.setNum(10);
        location.setPage(0);
        location.setVersion("2");
    }

    /**
     * 按昵称搜索用户
     *
     * @param isLoadMore 为 false 时先清空已有结果
     */
    private void getLatLngByUsers(final boolean isLoadMore) {
        // The keyword is trimmed, so whitespace-only input counts as empty: the results are
        // cleared and no request is sent.
        String keyword = etSearch.getText().toString().trim();
        if (ValidateHelper.isNotEmptyString(keyword)) {
            location.setNickname(keyword);
            UserCtl.getInstance().getLatLngByUser(location, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object o) {
                    userModel((UserListModel) o);
                }

                // Both callers in this class pass false, so each search replaces the previous
                // results instead of adding to them.
                public void userModel(UserListModel listModel) {
                    showContentView();
                    if (!isLoadMore) {
                        users.clear();
                        userIdentiKeyList.clear();
                    }
                    if (listModel != null) {
                        if (ValidateHelper.isNotEmptyCollection(listModel.getUserList())) {
                            users.addAll(listModel.getUserList());
                        }
                        if (listModel.getUserIdentiKeyList() != null) {
                            userIdentiKeyList.putAll(listModel.getUserIdentiKeyList());
                        }
                    }
                    // The adapter gets the same list and map instances on every update.
                    adapter.updateData(users, userIdentiKeyList);
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    stopProgressDialog();
                    // The error view is shown only for a "NotNetwork" failure while the list is
                    // empty. Any other failure keeps the current results on screen.
                    if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent())) {
                        if (adapter.getCount() == 0)
                            showError();
                    }
                }
            });
        } else {
            users.clear();
            userIdentiKeyList.clear();
            adapter.updateData(users, userIdentiKeyList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MethordUtil.isNetworkConnected(activity)) {
            if (adapter != null && ValidateHelper.isNotEmptyCollection(users)) {
                // The row position indexes users directly, because the adapter was filled from
                // that same list.
                User userModel = users.get(position);
                if (userModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", userModel);
                    activity.startActivityByClass(PersonActivity.class, bundle);
                }
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_contacts_search) {
            // The keyboard is hidden before the search reads the text field.
            activity.hideKeyBorad();
            getLatLngByUsers(false);
        }
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // Runs the search again with the text currently in the field, replacing the results.
        getLatLngByUsers(false);
    }
}
