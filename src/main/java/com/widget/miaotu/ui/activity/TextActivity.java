/*
 * Edits one text field of a profile or company record and returns the text to the caller. The flag
 * extra selects which of three edit boxes is visible, the keyboard type, the number given to the
 * length watcher, the validation on confirm and the result code. Title and current content come in
 * as extras and prefill all three boxes; confirming trims the visible box's text and returns it
 * under textContent, while the back icon closes without a result.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.EditLengthChanged;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;

public class TextActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivSure;
    private TextView tvTitle;
    private EditText etContent;
    private EditText etContentMajor;
    private EditText etContentDes;
    String title;
    String receiveContent;
    Intent intent;
    /**
     * flag is the field key from the launching intent; content holds the text returned on confirm.
     */
    String flag,content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_text);
        hideBaseTitleBar();
        initView();

    }

    public void initView() {
        // All three extras must be present: a missing one makes the toString call throw and the
        // screen fails to open.
        title = getIntent().getStringExtra("title").toString();
        receiveContent = getIntent().getStringExtra("content").toString();
        flag = getIntent().getStringExtra("flag").toString();
        ivBack = (ImageView) this.findViewById(R.id.iv_text_back);
        ivSure = (ImageView) this.findViewById(R.id.iv_text_sure);
        tvTitle = (TextView) this.findViewById(R.id.tv_text_title);
        etContent = (EditText) this.findViewById(R.id.et_text_content);
        etContentMajor = (EditText) this.findViewById(R.id.et_text_contentMajor);
        etContentDes = (EditText) this.findViewById(R.id.et_text_content_des);
        ivBack.setOnClickListener(this);
        ivSure.setOnClickListener(this);
        tvTitle.setText(title);
        //大多数文本
        etContent.setHint("请输入" + title);
        etContent.setText(receiveContent);
        // The cursor goes to the end of the prefilled text in each box.
        etContent.setSelection(receiveContent.length());
        //重要文本
        etContentMajor.setText(receiveContent);
        etContentMajor.setHint("请输入" + title);
        etContentMajor.setSelection(receiveContent.length());
        //描述文本
        etContentDes.setText(receiveContent);
        etContentDes.setHint("请输入" + title);
        etContentDes.setSelection(receiveContent.length());
        //根据flag来填充不同内容;
        if (flag.equals("company") || flag.equals("email") || flag.equals("name") || flag.equals("job") || flag.equals("wechat")
                || flag.equals("qq") || flag.equals("department") || flag.equals("cShortName") || flag.equals("cAddress") || flag.equals("companywebsite")||flag.equals("workPosition")) {
            // These flags use the single-line box and hide the other two.
            etContent.setVisibility(View.VISIBLE);
            etContentMajor.setVisibility(View.GONE);
            etContentDes.setVisibility(View.GONE);
        } else if (flag.equals("phone") || flag.equals("mobile")) {
            // phone and mobile use the same box with a numeric keyboard.
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            etContent.setVisibility(View.VISIBLE);
            etContentMajor.setVisibility(View.GONE);
            etContentDes.setVisibility(View.GONE);
        } else if (flag.equals("major")||flag.equals("detailaddress")||flag.equals("comment")) {
            // major, detailaddress and comment use the second box.
            etContent.setVisibility(View.GONE);
            etContentMajor.setVisibility(View.VISIBLE);
            etContentDes.setVisibility(View.GONE);
        } else if (flag.equals("description")) {
            // Only description uses the third box.
            etContent.setVisibility(View.GONE);
            etContentMajor.setVisibility(View.GONE);
            etContentDes.setVisibility(View.VISIBLE);
        }
        // Each flag gets its own number for the watcher, for example name 5, phone 11, mobile 12,
        // major 60, comment 140, description 300; flags not listed get no watcher.
        if(flag.equals("name")){
            etContent.addTextChangedListener(new EditLengthChanged(this, etContent, 5));
        }
        if(flag.equals("mobile")){
            etContent.addTextChangedListener(new EditLengthChanged(this, etContent, 12));
        }
        if(flag.equals("cShortName")){
            etContent.addTextChangedListener(new EditLengthChanged(this, etContent, 8));
        }
        if(flag.equals("department")){
            etContent.addTextChangedListener(new EditLengthChanged(this, etContent, 6));
        }
        if(flag.equals("company")||flag.equals("workPosition")){
            etContent.addTextChangedListener(new EditLengthChanged(this, etContent, 20));
        }
        if(flag.equals("job")){
            etContent.addTextChangedListener(new EditLengthChanged(this, etContent, 8));
        }
        //职位;8字,工作单位:20字
        if(flag.equals("phone")){
            etContent.addTextChangedListener(new EditLengthChanged(this, etContent, 11));
        }
        if(flag.equals("major")){
            etContentMajor.addTextChangedListener(new EditLengthChanged(this, etContentMajor, 60));
        }
        if(flag.equals("description")){
            etContentDes.addTextChangedListener(new EditLengthChanged(this, etContentDes, 300));
        }
        if(flag.equals("comment")){
            etContentMajor.addTextChangedListener(new EditLengthChanged(this, etContentMajor, 140));
        }

    }


    @Override
    public void onClick(View v) {
        // The back icon only closes the screen; the confirm icon reads, checks and returns the
        // text.
        int id = v.getId();
        if (id == R.id.iv_text_back) {
                hideKeyBorad();
                finish();
        } else if (id == R.id.iv_text_sure) {
                // For name the text must pass checkNameChese, otherwise a toast is shown and the
                // screen stays open.
                if (flag.equals("name")){
                    content = etContent.getText().toString().trim();
                    if(!MethordUtil.checkNameChese(content)){
                        showToast("姓名只能输入汉字");
                        return;
                    }
                }else if (flag.equals("company") || flag.equals("phone") || flag.equals("email") ||flag.equals("job") || flag.equals("wechat")
                        || flag.equals("qq") || flag.equals("department")||flag.equals("cShortName") || flag.equals("cAddress") ||flag.equals("companywebsite")
                        ||flag.equals("mobile")||flag.equals("workPosition")||flag.equals("workName")) {
                    // The same list as the layout branch plus workName, so workName reads from the
                    // first box.
                    content = etContent.getText().toString().trim();
                    YLog.E("content", content+"---");
                } else if (flag.equals("major")||flag.equals("detailaddress")||flag.equals("comment")) {
                    content = etContentMajor.getText().toString().trim();
                } else if (flag.equals("description")) {
                    content = etContentDes.getText().toString().trim();
                }
                // The launching intent is reused, so the result also carries back title, content
                // and flag.
                intent = getIntent();
                intent.putExtra("textContent", content);
                // The result code identifies the field to the caller, for example company returns
                // 100 and email 400; phone and mobile both return 300.
                if (flag.equals("company")) {
                    setResult(100, intent);
                } else if (flag.equals("name")) {
                    setResult(900, intent);
                }else if (flag.equals("mobile")) {
                    setResult(300, intent);
                }else if (flag.equals("cShortName")) {
                    setResult(901, intent);
                }else if (flag.equals("companywebsite")) {
                    setResult(903, intent);
                }else if (flag.equals("cAddress")) {
                    setResult(902, intent);
                }else if (flag.equals("job")) {
                    setResult(1000, intent);
                } else if (flag.equals("department")) {
                    setResult(102, intent);
                } else if (flag.equals("phone")) {
                    setResult(300, intent);
                } else if (flag.equals("email")) {
                    setResult(400, intent);
                } else if (flag.equals("wechat")) {
                    setResult(401, intent);
                } else if (flag.equals("qq")) {
                    setResult(402, intent);
                } else if (flag.equals("major")) {
                    setResult(500, intent);
                } else if (flag.equals("description")) {
                    setResult(600, intent);
                }else if (flag.equals("detailaddress")) {
                    setResult(800, intent);
                }else if (flag.equals("comment")) {
                    setResult(1001, intent);
                }else if (flag.equals("workPosition")) {
                    setResult(199, intent);//职位
                }else if (flag.equals("workName")) {
                    setResult(200, intent);//工作单位
                }
                // The keyboard is hidden before finishing so it does not linger over the previous
                // screen.
                hideKeyBorad();
                finish();
        }
    }
}
