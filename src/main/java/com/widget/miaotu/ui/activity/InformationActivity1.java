/*
 * Shows garden information articles as a tabbed pager, with one fragment per program loaded from
 * an init request, and overlays a search panel that keeps a persisted search history. onCreate
 * builds the views through initView and initSearch, and getInitInfo then calls the server. On
 * success it posts message 11 to the handler, which reads the tab programs from UserCtl and builds
 * the titles and fragments that InformationPagerAdapter serves. The title-bar search button sets
 * isSearch and swaps llContent for llSearchContent; the cancel button and the back key swap them
 * back. History strings live in list, are written to SystemParams as one string by saveData, and
 * are read back by getSystemData, which keeps the first five entries.
 */
package com.widget.miaotu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InfomationProgram;
import com.widget.miaotu.model.InformationSearchModel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.InformationSearchAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.InfomationFragment;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity1 extends BaseActivity implements View.OnClickListener {
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private LinearLayout llContent;
    private LinearLayout llSearchContent;
    private CompanySearchAdapter adapter;

    /**
     * titles and fragments are parallel lists, where index i of each belongs to the same program;
     * the pager adapter reads both by position, so they must be rebuilt together as
     * initInformationList does.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<InfomationProgram> programs = new ArrayList<>();
    private ArrayList<InfomationFragment> fragments = new ArrayList<>();

    private ProgressDialog progressDialog;

    /**
     * Search history strings, with the newest first after a keyboard search; saveData persists
     * them and getSystemData reloads them.
     */
    List<String> list = new ArrayList<>();
    private ScrollView scrollView;
    private LinearLayout llSearchList;
    private EditText etSearch;
    private LRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private IRecyclerView xRecyclerView;
    private InputMethodManager imm;
    /**
     * Holds the last query submitted from the keyboard; searches started from a history item do
     * not update it.
     */
    private String searchContent = "";
    private InformationSearchAdapter searchAdapter;
    private List<InformationSearchModel> searchModels = new ArrayList<>();
    private TextView tvCancle;
    private TextView tvClear;
    private ImageView ivDelete;
    InformationSearchModel informationSearchModel;

    //刷新接口，
    private final int GETINFO = 33;
    private final int dismissprogress = 22;
    /**
     * The handler is created with the activity on the main thread, so network callbacks post
     * message codes here and the views and dialog are touched only on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GETINFO:
                    getInitInfo();
                    break;
                case dismissprogress:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                // Message 11 is sent after a successful init load. If UserCtl holds exactly one
                // program the tab strip is hidden before the pages are built; an empty or null
                // program list leaves the pager as it was.
                case 11:
                    programs = UserCtl.getInstance().getInfomationTabs();
                    if (ValidateHelper.isNotEmptyCollection(programs)) {
                        if (programs.size() == 1) {
                            tabs.setVisibility(View.GONE);
                        }
                        initInformationList();
                    }
                    break;
            }
        }
    };

    /**
     * Counts init requests. It starts at 1 and getInitInfo increments it before each call, so the
     * first call runs with 2. Failures retry while it is at most 3, giving three attempts at 2, 3
     * and 4. Calls made later through onReLoadData keep counting, so they no longer schedule
     * retries.
     */
    private int index = 1;
    /**
     * True while the search panel is shown; onKeyDown checks it to turn a back press into closing
     * the panel.
     */
    private boolean isSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_information1);
        setTopicName("园林资讯");
        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the search panel on its history view rather than on results, reloads the history
        // from storage, focuses the field and toggles the soft keyboard.
        setRightButton(R.drawable.ic_garden_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearch = true;
                llContent.setVisibility(View.GONE);
                llSearchContent.setVisibility(View.VISIBLE);

                scrollView.setVisibility(View.VISIBLE);
                llSearchList.setVisibility(View.GONE);
                getSystemData();

                etSearch.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        //初始化搜索
        initSearch();

        llContent = (LinearLayout) findViewById(R.id.ll_information_content);
        llSearchContent = (LinearLayout) findViewById(R.id.ll_info_list_search);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.infomation_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager_infomation);

        // The tab strip and pager are looked up before the request starts, because its success
        // path builds pages into them.
        getInfoMationTabs();

        // imm is fetched last; it is only used from click, editor and key handlers, which run
        // after onCreate returns.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Builds one page for each program with a non-empty name and passes its program_id to the
     * fragment as the "programid" argument. A nameless program is skipped in both lists, so titles
     * and fragments stay aligned. A new adapter is set on each call, the pager returns to the
     * first page, and the tab strip is rebound.
     */
    private void initInformationList() {
        titles.clear();
        fragments.clear();
        for (InfomationProgram program : programs) {
            if (ValidateHelper.isNotEmptyString(program.getProgram_name())) {
                titles.add(program.getProgram_name());
                InfomationFragment fragment = new InfomationFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("programid", program.getProgram_id());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        viewPager.setAdapter(new InformationPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        tabs.setViewPager(viewPager);
    }

    public void getInfoMationTabs() {
        getInitInfo();
    }

    /**
     * The request address defaults to a new Address. For a logged-in user with a model, it is
     * replaced by the stored address when one exists and is always stamped with the user id.
     */
    private void getInitInfo() {
        index++;
        Address address = new Address();
        if (UserCtl.getInstance().isLogin()) {
            User userModel = UserCtl.getInstance().getUserModel();
            if (userModel != null) {
                if (null != userModel.getAddressInfo()) {
                    address = userModel.getAddressInfo();
                }
                address.setUser_id(userModel.getUser_id());
            }
        }
        UserCtl.getInstance().getInitInfo(address, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object data) {
                onInitLoaded((InitializationMdel) data);
            }

            public void onInitLoaded(InitializationMdel object) {
                // Both the dialog dismissal and showContentView run on every success; the tabs are
                // built only when the data is non-null, through message 11.
                handler.sendEmptyMessage(dismissprogress);
                showContentView();
                if (object != null) {
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onFailure(ErrorMdel errMsg) {
                handler.sendEmptyMessage(dismissprogress);
                showError();
                // Retries go through the handler rather than calling getInitInfo directly, so the
                // next attempt starts from the main thread's message queue.
                if (index <= 3) {
                    handler.sendEmptyMessage(GETINFO);
                }
            }

        });
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // Calls getInitInfo directly, which is the same work getInfoMationTabs does.
        getInitInfo();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel clears the query, restores the article pager and hides the keyboard for the
        // clicked view's window.
        if (id == R.id.tv_info_search_cancle) {
            isSearch = false;
            etSearch.setText("");
            llSearchContent.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (id == R.id.tv_info_search_clear) {
            // Clear empties the in-memory history, persists the empty list, and empties and
            // refreshes the history adapter.
            list.clear();
            saveData();
            adapter.clear();
            adapter.notifyDataSetChanged();
            YLog.E("list", list.size() + "");
        } else if (id == R.id.iv_info_delete_text) {
            etSearch.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry extras are handled. For result code 138, the result goes to the
        // fragment of the page now on screen; fragments indices match pager positions because the
        // adapter serves them by position.
        if (data == null || data.getExtras() == null) {
            return;
        }
        switch (resultCode) {
            case 138:
                int currentItem = viewPager.getCurrentItem();
                fragments.get(currentItem).infoOnActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }


    public void initSearch() {
        scrollView = (ScrollView) findViewById(R.id.sc_info_search_history_list);
        llSearchList = (LinearLayout) findViewById(R.id.ll_info_search_list_content);
        tvCancle = ((TextView) findViewById(R.id.tv_info_search_cancle));
        tvClear = ((TextView) findViewById(R.id.tv_info_search_clear));
        ivDelete = ((ImageView) findViewById(R.id.iv_info_delete_text));
        etSearch = ((EditText) findViewById(R.id.et_info_search_title_text));

        recyclerView = (LRecyclerView) findViewById(R.id.rv_fl_info_search_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CompanySearchAdapter(this, list);
        // The history adapter is wrapped in an LRecyclerViewAdapter with pull-to-refresh turned
        // off, and item clicks are taken from that wrapper.
        LRecyclerViewAdapter viewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(viewAdapter);
        viewAdapter.setPullRefreshEnabled(false);
        viewAdapter.setOnItemClickListener(new OnItemClickListener() {
                                               @Override
                                               public void onItemClick(View view, int position) {
                                                   // A history click fills the field, switches to the
                                                   // results view and searches that text; it neither
                                                   // reorders nor saves the history.
                                                   if (adapter != null && ValidateHelper.isNotEmptyCollection(list)) {
                                                       //点击之后，用户自动调用接口
                                                       etSearch.setText(list.get(position));
                                                       scrollView.setVisibility(View.GONE);
                                                       llSearchList.setVisibility(View.VISIBLE);
                                                       //调接口
                                                       searchInfoList(etSearch.getText().toString());
                                                       imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                                       xRecyclerView.requestFocus();
                                                   }
                                               }

                                               @Override
                                               public void onItemLongClick(View view, int position) {

                                               }
                                           }
        );

        xRecyclerView = (IRecyclerView) findViewById(R.id.lv_info_search_list);
        linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        searchAdapter = new InformationSearchAdapter(this, searchModels);
        xRecyclerView.setIAdapter(searchAdapter);
        tvClear.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        ivDelete.setOnClickListener(this);


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled, and only with non-empty text. The
                // method returns false, so the editor's default action handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (ValidateHelper.isNotEmptyString(etSearch.getText().toString())) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        searchContent = etSearch.getText().toString();
                        //调用接口
                        searchInfoList(searchContent);
                        // Earlier copies of the query are removed before it is inserted at the
                        // front. For example, ["a","b"] searched with "b" removes index 1, giving
                        // ["a"], and then becomes ["b","a"].
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(etSearch.getText().toString())) {
                                list.remove(i);
                            }
                        }
                        list.add(0, etSearch.getText().toString());
                        YLog.E("etSearch", list.size() + "----");
                        saveData();
                    } else {
                        ToastUtil.showLongToast("搜索不能为空");
                    }
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the field holds text.
                if (etSearch.getText().toString().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getSystemData();
    }

    /**
     * The stored string is split on "#" and at most the first five pieces are kept; for example,
     * "x#y#z#u#v#w" loads [x,y,z,u,v]. If nothing is stored, list and the adapter are left
     * untouched.
     */
    public void getSystemData() {
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("information_search_history_data"))) {
            String history = SystemParams.getInstance().getString("information_search_history_data");
            YLog.E("history", history);
            String[] content = history.split("#");
            list.clear();
            for (int i = 0; i < content.length; i++) {
                if (i < 5) {
                    list.add(content[i]);
                }
            }
            YLog.E("LIST", list.size() + "==");
            adapter.setDataList(list);
        }
    }

    public void saveData() {
        // The whole in-memory list is saved, which can hold more than five entries, but
        // getSystemData reloads only the first five.
        String object = MethordUtil.ListToString(list);
        YLog.E("saveData", object);
        SystemParams.getInstance().setString("information_search_history_data", object);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during a search closes the panel, clears the text and hides the keyboard; super is
        // not called, so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isSearch) {
            llSearchContent.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            isSearch = false;
            etSearch.setText("");
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void searchInfoList(String searchContent) {
        // The query carries only info_title. On success, searchModels, the list the search adapter
        // was built with, is cleared and refilled in place, and the adapter is then notified.
        informationSearchModel = new InformationSearchModel();
        informationSearchModel.setInfo_title(searchContent);
        InformationCtl.getInstance().searchInformationList(informationSearchModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                // An empty result shows an empty list; a failed one leaves the previous results
                // and panel visibility unchanged.
                scrollView.setVisibility(View.GONE);
                llSearchList.setVisibility(View.VISIBLE);
                searchModels.clear();
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    searchModels.addAll(list);
                }
                YLog.E("searchModels", searchModels.size() + "==");
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // The error is reported through Command as a toast; the views keep their current
                // state.
                Command.errorNoByShowToast(errorMdel, InformationActivity1.this);
            }
        });
    }


    /**
     * Serves the prebuilt fragment instances and titles by position instead of creating new
     * fragments in getItem.
     */
    class InformationPagerAdapter extends FragmentStatePagerAdapter {

        public InformationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }
}
