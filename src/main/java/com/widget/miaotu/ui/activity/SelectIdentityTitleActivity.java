/*
 * Lets the user pick a position type or an identity title from a dictionary list and hands the
 * choice back to the calling screen. The dicType extra read at launch drives every step: initView
 * builds the adapter for that type, getIdentityData fetches that dictionary through CompanyCtl and
 * fills the adapter, the adapter callbacks record the tapped tag, and the submit button puts the
 * recorded tag into the result. Type 1 means positions and type 2 means identities; any other
 * value builds no list and submit does nothing.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.IdentityTitle1Adapter;
import com.widget.miaotu.ui.adapter.PositionTitle1Adapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

public class SelectIdentityTitleActivity extends BaseActivity implements IdentityTitle1Adapter.IdentityItemListener , PositionTitle1Adapter.OnPositionItemClickListener{

    /**
     * Dictionary rows for type 1, replaced wholesale by each successful fetch.
     */
    private ArrayList<DicDataPositionModel> positions;
    private ArrayList<DicDataIdentitiyModel> identitys;
    private LRecyclerView recyclerView;
    /**
     * 1 selects positions, 2 selects identities; -1 when the launching intent carries no dicType
     * extra.
     */
    private int dicType;
    private IdentityTitle1Adapter IdentityAdapter;
    private PositionTitle1Adapter positionAdapter;
    /**
     * Last non-null tag reported by the identity adapter; stays null until a row is tapped, and
     * submit refuses to finish while it is null.
     */
    private IdentityTag identityTag;
    private PositionTag positionTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.listview);
        setBackButton();
        // Must be read before setRightButton and initView, because the submit handler, the list
        // setup and the fetch all switch on it.
        dicType = getIntent().getIntExtra("dicType",-1);
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so the caller gets its own extras
                // back plus the selected tag.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                switch (dicType){
                    case 1:
                        if(positionTag!=null){
                            bundle.putSerializable("position",positionTag);
                            intent.putExtras(bundle);
                            // Result code 197 marks a position result and 196 an identity result;
                            // the caller tells the two apart by these codes and by the keys
                            // "position" and "dentity".
                            setResult(197,intent);
                            finish();
                        }else{
                            showToast("请选择一个职业类型");
                        }
                        break;
                    case 2:
                        if(identityTag!=null){
                            bundle.putSerializable("dentity",identityTag);
                            intent.putExtras(bundle);
                            setResult(196,intent);
                            finish();
                        }else{
                            showToast("请选择一个身份头衔");
                        }
                        break;

                }
            }
        },0, Color.parseColor("#55c9c4"));
        initView();
    }

    private void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.rv_indentity_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only the adapter for the current type is created, so the other adapter field stays null;
        // getIdentityData relies on the same switch to touch only the one that exists.
        switch (dicType){
            case 1:
                setTopicName("职位类型");
                positionAdapter = new PositionTitle1Adapter<>(this, positions,this);
                LRecyclerViewAdapter  positionRecyclerView = new LRecyclerViewAdapter(this,positionAdapter);
                recyclerView.setAdapter(positionRecyclerView);
                positionRecyclerView.setPullRefreshEnabled(false);
                break;
            case 2:
                setTopicName("身份头衔");
                IdentityAdapter = new IdentityTitle1Adapter<>(this, identitys,this);
                LRecyclerViewAdapter  indentityRecyclerView = new LRecyclerViewAdapter(this,IdentityAdapter);
                recyclerView.setAdapter(indentityRecyclerView);
                indentityRecyclerView.setPullRefreshEnabled(false);
                break;
        }
        // The fetch is started after the adapter exists, because onSuccess writes straight into
        // it.
        getIdentityData();
    }
    private void getIdentityData(){
        // The request is keyed by dicType, and the response object is cast to a list of the
        // matching model type.
        CompanyCtl.getInstance().selectPublicDicInfo(dicType, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                if(o!=null){
                    switch (dicType){
                        case 1:
                            positions  = (ArrayList)o;
                            // An empty or null list leaves the adapter as it was, so the screen
                            // keeps whatever rows it already shows.
                            if (ValidateHelper.isNotEmptyCollection(positions)) {
                                positionAdapter.setDataList(positions);
                            }
                            break;
                        case 2:
                            identitys = (ArrayList)o;
                            if (ValidateHelper.isNotEmptyCollection(identitys)) {
                                IdentityAdapter.setDataList(identitys);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }
        });
    }

    /**
     * Identity rows report here; a null tag is ignored, so an earlier choice survives and each
     * later tap overwrites it.
     */
    @Override
    public void onItemClick(IdentityTag tag) {
        if(tag!=null){
            identityTag=tag;
        }

    }

    /**
     * Position counterpart of the identity callback, with the same rule that null leaves the
     * previous choice in place.
     */
    @Override
    public void onItemClick(PositionTag tag) {
        if(tag!=null){
            positionTag=tag;
        }
    }
}
