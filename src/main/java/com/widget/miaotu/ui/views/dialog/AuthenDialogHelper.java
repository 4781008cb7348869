/*
 * Builds and shows a dialog explaining what a chosen credential type requires for verification,
 * through one shared helper instance. show stores the context and type, fills the type-to-texts
 * map, inflates the layout, and bindViews fills the image, the title and one numbered row per text
 * resource before the dialog is displayed. Once shown, the helper clears its context, dialog and
 * view fields so the shared instance keeps nothing from the calling screen, while the dialog
 * itself stays open.
 */
package com.widget.miaotu.ui.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.views.NumTextLinearLayout;

import java.util.HashMap;

/**
 * getInstance creates the instance on first call with an unsynchronized null check, so every
 * caller then shares the same object and its fields across show calls.
 */
public class AuthenDialogHelper {

    /**
     * Set at the start of show and cleared at its end, so it is non-null only while show runs.
     */
    private Context context;

    // 弹窗，辅助类单例
    private static AuthenDialogHelper instance;

    // 设置弹窗
    private AlertDialog dialog;

    // 布局文件中的控件
    private ImageView authenImage;
    private LinearLayout detailLayout;
    private TextView titleView;

    /**
     * -1 means no type; bindViews then leaves the image, title and rows as the layout defines
     * them.
     */
    private int cardType = -1;

    // 证件类型的id
    private Integer[] typeIds = {1, 2, 3, 4};

    // 证件类型 对应的 图片id
    private Integer[] typeImageIds = {R.drawable.img_work_card,
            R.drawable.img_business_card, R.drawable.img_business_license,
            R.drawable.img_proof_service};

    // 类型的名字
    private String[] typeNames = {"工牌", "名片", "营业执照", "在职证明"};

    // 工牌弹窗的内容
    private Integer[] workCardTextIds = {R.string.authen_dialog_work_card1,
            R.string.authen_dialog_work_card2,
            R.string.authen_dialog_work_card3,
            R.string.authen_dialog_work_card4};

    // 名片弹窗的内容
    private Integer[] businessCardTextIds = {R.string.authen_dialog_business_card1,
            R.string.authen_dialog_business_card2,
            R.string.authen_dialog_business_card3,
            R.string.authen_dialog_business_card4,
            R.string.authen_dialog_business_card5};

    // 营业执照的弹窗内容
    private Integer[] businessLicenceTextIds = {R.string.authen_dialog_business_licence1,
            R.string.authen_dialog_business_licence2};

    // 在职证明的弹窗内容
    private Integer[] proofServiceTextIds = {R.string.authen_dialog_proof_service1,
            R.string.authen_dialog_proof_service2,
            R.string.authen_dialog_proof_service3};


    // 各个证件类型，对应的 描述数组
    private HashMap<Integer, Integer[]> textIdsByType = new HashMap<>();

    /**
     * 获取单例对象
     */
    public static AuthenDialogHelper getInstance() {
        if (instance == null) {
            instance = new AuthenDialogHelper();
        }
        return instance;
    }


    /**
     * 展示对话框
     */
    public void show(Context context, int cardType) {

        this.context = context;
        this.cardType = cardType;

        // The same four entries are put on every call, so after the first call the map does not
        // change.
        initTextMap();

        // 初始化
        dialog = new AlertDialog.Builder(context).create();

        View view = View.inflate(context, R.layout.dialog_authen_detail, null);

        // 绑定控件
        bindViews(view);
        // The content is set on the window after show(), so the inflated view replaces the
        // AlertDialog's own layout instead of being installed before the window is set up.
        dialog.show();
        dialog.getWindow().setContentView(view);

        dialog.setCanceledOnTouchOutside(true);

        // 弹窗已显示，单例不再持有页面相关引用
        this.context = null;
        // Only the helper's references are dropped; the shown dialog keeps its own window and
        // view, so this does not close it.
        dialog = null;
        authenImage = null;
        detailLayout = null;
        titleView = null;
    }

    /**
     * 证件类型和描述关联起来
     */
    private void initTextMap() {
        textIdsByType.put(typeIds[0], workCardTextIds);
        textIdsByType.put(typeIds[1], businessCardTextIds);
        textIdsByType.put(typeIds[2], businessLicenceTextIds);
        textIdsByType.put(typeIds[3], proofServiceTextIds);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        authenImage = (ImageView) view.findViewById(R.id.img_authen_dialog);
        detailLayout = (LinearLayout) view.findViewById(R.id.ll_tvdetail);
        titleView = (TextView) view.findViewById(R.id.authen_dialog_title);

        // Any value other than -1 must be 1 to 4, because it indexes the arrays as cardType - 1;
        // for example 2 gives index 1, the business card image, the title "名片认证须知" and five rows.
        if (cardType != -1) {
            // 赋值
            authenImage.setImageResource(typeImageIds[cardType - 1]);
            titleView.setText(typeNames[cardType - 1] + "认证须知");
            // Row count is the text array length for the type: 4, 5, 2 or 3.
            for (int i = 0; i < textIdsByType.get(cardType).length; i++) {
                NumTextLinearLayout textLinearLayout = new NumTextLinearLayout(context);
                // The expression evaluates left to right, so i = 0 yields the label "1" rather
                // than a string concatenation of "0" and "1".
                textLinearLayout.setTexts(i + 1 + "",
                        context.getResources().getString(textIdsByType.get(cardType)[i]));
                detailLayout.addView(textLinearLayout);
            }
        }

    }


}
