/*
 * Collects a transport order's extra requirements and hands them back to the screen that opened
 * it. The dimension check boxes, road type, driver count and payment method are pre-filled from a
 * GoodsOtherParams passed in the intent. On submit, the same fields are read back into a new
 * GoodsOtherParams, which is put into the launching intent and returned. The strings written on
 * submit are the ones setInfo recognises, so the values round-trip.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.GoodsOtherParams;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class GoodsOtherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key used both for the incoming values and for the returned result.
     */
    public static final String GOODS_OTHER_INFO="goodsOtherInfo";
    private CheckBox rbGoodsOtherHeight;
    private CheckBox rbGoodsOtherWidth;
    private CheckBox rbGoodsOtherLong;
    private RadioGroup etGoodsPostGroup;
    private RadioButton rbGoodsOtherHiSpeed;
    private RadioButton rbGoodsOtherNoSpeed;
    private RadioButton rbGoodsOtherOne;
    private RadioButton rbGoodsOtherTwo;
    private RadioButton rbGoodsOtherReady;
    private RadioButton rbGoodsOtherCard;
    private Button sumbit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_goods_other);
        initView();
        setBackButton();
        setTopicName("其他需求");
        // A missing extra gives null, which setInfo ignores, leaving the form at its layout
        // defaults.
        GoodsOtherParams goodsOtherParams= (GoodsOtherParams) getValue4Intent(GOODS_OTHER_INFO);
        setInfo(goodsOtherParams);
    }

    public void initView() {
        rbGoodsOtherHeight = (CheckBox) findViewById(R.id.rb_goods_other_height);
        rbGoodsOtherWidth = (CheckBox) findViewById(R.id.rb_goods_other_width);
        rbGoodsOtherLong = (CheckBox) findViewById(R.id.rb_goods_other_long);
        etGoodsPostGroup = (RadioGroup) findViewById(R.id.et_goods_post_group);
        rbGoodsOtherHiSpeed = (RadioButton) findViewById(R.id.rb_goods_other_hi_speed);
        rbGoodsOtherNoSpeed = (RadioButton) findViewById(R.id.rb_goods_other_no_speed);
        rbGoodsOtherOne = (RadioButton) findViewById(R.id.rb_goods_other_one);
        rbGoodsOtherTwo = (RadioButton) findViewById(R.id.rb_goods_other_two);
        rbGoodsOtherReady = (RadioButton) findViewById(R.id.rb_goods_other_ready);
        rbGoodsOtherCard = (RadioButton) findViewById(R.id.rb_goods_other_card);
        sumbit = (Button) findViewById(R.id.rb_goods_other_sumbit);
        sumbit.setOnClickListener(this);
    }
    /**
     * The pattern is matched by substring, so "超高,超长" checks the height and length boxes. Road
     * type and payment use exact matches: any other non-empty value selects the alternative
     * button. Driver count sets a button only for exactly "1人" or "2人".
     */
    void setInfo(GoodsOtherParams goodsOtherParams){
        if (goodsOtherParams!=null){
            String pattern = goodsOtherParams.getPattern();
            if (ValidateHelper.isNotEmptyString(pattern)){
                if (pattern.contains("超高")){
                    rbGoodsOtherHeight.setChecked(true);
                }
                if (pattern.contains("超宽")){
                    rbGoodsOtherWidth.setChecked(true);
                }
                if (pattern.contains("超长")){
                    rbGoodsOtherLong.setChecked(true);
                }
            }

            String section = goodsOtherParams.getSection();
            if (ValidateHelper.isNotEmptyString(section)){
                // equals matters here: "非高速" contains "高速", so a contains check would wrongly
                // select the expressway option.
                if (section.equals("高速")){
                    rbGoodsOtherHiSpeed.setChecked(true);
                }else {
                    rbGoodsOtherNoSpeed.setChecked(true);
                }
            }
            String driverNumber = goodsOtherParams.getDriverNumber();
            if (ValidateHelper.isNotEmptyString(driverNumber)){
                if (driverNumber.equals("1人")){
                    rbGoodsOtherOne.setChecked(true);
                }else if (driverNumber.equals("2人")){
                    rbGoodsOtherTwo.setChecked(true);
                }
            }
            String paymentType = goodsOtherParams.getPaymentType();
            if (ValidateHelper.isNotEmptyString(paymentType)){
                if (paymentType.equals("现金")){
                    rbGoodsOtherReady.setChecked(true);
                }else {
                    rbGoodsOtherCard.setChecked(true);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rb_goods_other_sumbit) {
                // Builds a comma-separated list of the checked dimensions; for example, height
                // plus length gives "超高,超长", and with none checked it stays empty.
                String pattern = new String();
                if (rbGoodsOtherHeight.isChecked()) {
                    pattern += "超高";
                }
                if (rbGoodsOtherWidth.isChecked()) {
                    // A comma is added only after an earlier entry, so the result never starts
                    // with one.
                    pattern = (ValidateHelper.isNotEmptyString(pattern) ? (pattern + ",") : pattern) + "超宽";
                }
                if (rbGoodsOtherLong.isChecked()) {
                    pattern = (ValidateHelper.isNotEmptyString(pattern) ? (pattern + ",") : pattern) + "超长";
                }
                // If the expressway button is not checked, the result is "非高速", even when neither
                // button is selected.
                String section = rbGoodsOtherHiSpeed.isChecked() ? "高速" : "非高速";
                // Stays empty when neither driver-count option is selected.
                String driverNumber = "";
                if (rbGoodsOtherOne.isChecked()) {
                    driverNumber = "1人";
                } else if (rbGoodsOtherTwo.isChecked()) {
                    driverNumber = "2人";
                }
                // Anything other than cash, including no selection, is returned as bank transfer.
                String paymentType = rbGoodsOtherReady.isChecked() ? "现金" : "银行转账";

                GoodsOtherParams goodsOtherParams = new GoodsOtherParams();
                goodsOtherParams.setPattern(pattern);
                goodsOtherParams.setDriverNumber(driverNumber);
                goodsOtherParams.setSection(section);
                goodsOtherParams.setPaymentType(paymentType);

                // Reuses the launching intent, so its original extras go back too, with this extra
                // replaced.
                Intent intent = getIntent();
                intent.putExtra(GOODS_OTHER_INFO,goodsOtherParams);
                // The data comes back under RESULT_CANCELED, so the caller must read the extra
                // without checking for RESULT_OK.
                setResult(RESULT_CANCELED, intent);
                finish();
        }
    }
}
