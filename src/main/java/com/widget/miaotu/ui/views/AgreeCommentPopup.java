/*
 * Shows a small popup beside a product row's comment icon with two actions for one
 * AllProviderModel: toggle the current user's agree mark, or open the shared comment input. show()
 * rebinds the model, adapter and listener each time, so one instance can serve many rows. An agree
 * click sends a buy-side or sell-side request chosen by the model's type. A success posts a
 * message to the handler, which edits the model's click list and status, refreshes the label and
 * notifies the adapter. A comment reply goes through postBuyComment or postSellComment, whose
 * success appends the new comment to the model; failure paths cast the context to BaseActivity.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AllProductAdapter1;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

public class AgreeCommentPopup implements View.OnClickListener{
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * Set on each show() and may be null; in that case a comment click goes straight to the input
     * popup.
     */
    private OnAgreeCommentListener listener;
    public interface OnAgreeCommentListener {
        public void onCommentClick();
    }

    /**
     * Filled by getLocationOnScreen in show(): index 0 is the anchor's x and index 1 its y, in
     * screen pixels.
     */
    private int[] location;
    private Context context;

    private RelativeLayout agreeLayout,commentLayout;
    private TextView agreeText;
    private AllProviderModel providerModel;
    /**
     * Null until show() runs; every success path checks it before notifying, so the model is still
     * updated when there is no list to refresh.
     */
    private AllProductAdapter1 adapter;
    /**
     * Compared with providerModel.getType() to choose buy-side or sell-side requests; with any
     * other type the agree click only dismisses and a comment reply sends nothing.
     */
    final private int TYPE_BUY = 2;
    final private int TYPE_SELL = 1;
    /**
     * The what code the handler reacts to; it ignores messages with any other code.
     */
    private final int MSG_AGREE_UPDATE = 11;
    public AgreeCommentPopup(Context context, AllProviderModel model){
        this.context = context;
        this.providerModel = model;
        initPopup();
    }
    private void initPopup(){
        View view = View.inflate(context,R.layout.agree_comment_pop,null);
        // The final true makes the window focusable; together with the empty BitmapDrawable
        // background below, it lets a touch outside the popup close it.
        popupWindow = new PopupWindow(view,WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AgreeCommentPopAnimation);

        agreeLayout = (RelativeLayout) view.findViewById(R.id.rl_item_product_agree);
        commentLayout = (RelativeLayout) view.findViewById(R.id.rl_item_product_comment);
        agreeText = (TextView) view.findViewById(R.id.tv_agree);
        // Status 0 shows the label for adding an agree and 1 the label for withdrawing it; any
        // other value keeps the layout's default text. The same mapping is repeated in show() and
        // in the handler because the model can change between those points.
        if (providerModel.getClickStatus() == 0){
            agreeText.setText("赞");
        }else if(providerModel.getClickStatus() == 1){
            agreeText.setText("取消");
        }
        agreeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }
    public void dismissPopup(){
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
    /**
     * Sends a top-level comment (comment_type 0) on a want-to-buy item, with the item's poster as
     * the reply target. On success it copies the returned comment into a CommentInfosBean and
     * appends it to the model, so the row can show it without reloading. The result is cast to
     * PostComment, so the controller must deliver that type.
     */
    private void postBuyComment(String content){
        CommentModel model = new CommentModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setWant_buy_id(providerModel.getNews_id());
        model.setWant_buy_comment(content);
        model.setComment_type(0);
        model.setReply_user_id(providerModel.getUserInfo().getUser_id());
        ProductCtl.getInstance().buyPostComment(model, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                CommentInputPopup.getInstance(context).clearInput();
                PostComment comment = (PostComment) object;
                AllProviderModel.CommentInfosBean bean = new AllProviderModel.CommentInfosBean();
                bean.setComment_id(comment.getCommentInfo().getComment_id());
                bean.setUser_id(comment.getCommentInfo().getUserChildrenInfo().getUser_id());
                bean.setNickname(comment.getCommentInfo().getUserChildrenInfo().getNickname());
                bean.setComment_type(comment.getCommentInfo().getComment_type());
                bean.setReply_user_id(comment.getCommentInfo().getReply_user_id());
                bean.setComment_cotent(comment.getCommentInfo().getComment_cotent());
                // When the helper does not report the list as non-empty, a new ArrayList replaces
                // it, so the add below never meets a null list.
                if (!ValidateHelper.isNotEmptyCollection(providerModel.getCommentInfos())){
                    providerModel.setCommentInfos(new ArrayList<AllProviderModel.CommentInfosBean>());
                }
                providerModel.getCommentInfos().add(bean);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                YLog.E(String.valueOf(error));
                // Requires the context to be a BaseActivity; any other Context makes this cast
                // throw ClassCastException.
                Command.errorNoByShowToast(error,(BaseActivity)context);
            }
        });
    }
    /**
     * Same flow as postBuyComment, but it fills the supply fields instead of the want-to-buy ones;
     * a failure here is only logged and shows no toast.
     */
    private void postSellComment(String content){
        CommentModel model = new CommentModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setSupply_id(providerModel.getNews_id());
        model.setSupply_comment(content);
        model.setComment_type(0);
        model.setReply_user_id(providerModel.getUserInfo().getUser_id());
        ProductCtl.getInstance().sellPostComment(model, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                CommentInputPopup.getInstance(context).clearInput();
                PostComment comment = (PostComment) object;
                AllProviderModel.CommentInfosBean bean = new AllProviderModel.CommentInfosBean();
                bean.setComment_id(comment.getCommentInfo().getComment_id());
                bean.setUser_id(comment.getCommentInfo().getUserChildrenInfo().getUser_id());
                bean.setNickname(comment.getCommentInfo().getUserChildrenInfo().getNickname());
                bean.setComment_type(comment.getCommentInfo().getComment_type());
                bean.setReply_user_id(comment.getCommentInfo().getReply_user_id());
                bean.setComment_cotent(comment.getCommentInfo().getComment_cotent());
                if (!ValidateHelper.isNotEmptyCollection(providerModel.getCommentInfos())){
                    providerModel.setCommentInfos(new ArrayList<AllProviderModel.CommentInfosBean>());
                }
                providerModel.getCommentInfos().add(bean);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                YLog.E(String.valueOf(error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_item_product_agree:{
                // The current status is sent as the request type: 0 asks to add the agree and 1 to
                // withdraw it. The popup is dismissed at once, before any reply; the label and the
                // list change later, in the handler.
                int type = providerModel.getType();
                if (type == TYPE_BUY){
                    agreeBuy(providerModel.getClickStatus());

                }else if (type == TYPE_SELL){
                    agreeSell(providerModel.getClickStatus());
                }
                dismissPopup();
            }
            break;
            case R.id.rl_item_product_comment:{
                // The listener is told before the input popup opens.
                if (listener != null){
                    listener.onCommentClick();
                }

                // rootView comes from the holder passed to the last show(), so the input popup
                // anchors on that row; the model is passed along as well.
                CommentInputPopup.getInstance(context).show(rootView, new CommentInputPopup.ReplyListener() {
                    @Override
                    public void replySendListener(String reply, CommentInputPopup comment, Object[] arg) {
                        // The reply text is already held in reply, so the field can be emptied
                        // before the request goes out. The type is read when the reply is sent,
                        // not when the popup opened.
                        comment.inputEdit.setText("");
                        int type = providerModel.getType();
                        if (type == TYPE_BUY){
                            postBuyComment(reply);

                        }else if (type == TYPE_SELL){
                            postSellComment(reply);
                        }
                    }
                }, providerModel);

                dismissPopup();
            }
            break;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructs the popup. Request callbacks post here so that model and view changes run on
     * that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_AGREE_UPDATE:{
                    // arg1 is the status that was sent. With 0 the user just agreed, so the user
                    // is appended and the status becomes 1. With 1 the agree was withdrawn, so the
                    // status becomes 0 and entries with the user's id are removed.
                    int type = msg.arg1;
                    // obj is the model captured when the request started, which may differ from
                    // providerModel if show() ran again in the meantime.
                    AllProviderModel target = (AllProviderModel) msg.obj;
                    AllProviderModel.ClickUserInfosBean bean = new AllProviderModel.ClickUserInfosBean();
                    bean.setNickname(UserCtl.getInstance().getUserNickname());
                    bean.setUser_id(UserCtl.getInstance().getUserId());
                    if(type == 0){
                        if (ValidateHelper.isEmptyCollection(target.getClickUserInfos())){
                            target.setClickUserInfos(new ArrayList<AllProviderModel.ClickUserInfosBean>());
                        }
                        target.getClickUserInfos().add(bean);
                        target.setClickStatus(1);
                    }else if (type == 1){
                        target.setClickStatus(0);
                        for (int i = 0; i < target.getClickUserInfos().size(); i++){
                            if (target.getClickUserInfos().get(i).getUser_id() == bean.getUser_id()){
                                target.getClickUserInfos().remove(i);
                            }
                        }
                    }
                    // The label follows providerModel, the model bound at this moment, not target.
                    if (providerModel.getClickStatus() == 0){
                        agreeText.setText("赞");
                    }else if(providerModel.getClickStatus() == 1){
                        agreeText.setText("取消");
                    }
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    };
    /**
     * Sends an agree or a withdraw for a supply item. type is the status at click time and comes
     * back to the handler as arg1. target pins the model so the reply updates the row that was
     * clicked.
     */
    private void agreeSell(final int type){
        CollectModel collect = new CollectModel();
        collect.setUser_id(UserCtl.getInstance().getUserId());
        collect.setSupply_id(providerModel.getNews_id());
        final AllProviderModel target = providerModel;
        collect.setType(type);

        ProductCtl.getInstance().sellAgree(collect, new ResponseListener() {
            @Override
            public void onSuccess() {
                handler.obtainMessage(MSG_AGREE_UPDATE,type,0,target).sendToTarget();
            }

            @Override
            public void onFailure(ErrorMdel mdel) {
                // On failure the model and the label are left unchanged.
                Command.errorNoByShowToast(mdel, (BaseActivity) context);
            }
        });
    }
    /**
     * Same as agreeSell for a want-to-buy item; a failure is logged and also shown as a toast.
     */
    private void agreeBuy(final int type){
        CollectModel model = new CollectModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setWant_buy_id(providerModel.getNews_id());
        model.setType(type);
        final AllProviderModel target = providerModel;
        ProductCtl.getInstance().buyAgree(model, new ResponseListener() {
            @Override
            public void onSuccess() {
                handler.obtainMessage(MSG_AGREE_UPDATE,type,0,target).sendToTarget();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                YLog.E(String.valueOf(error));
                Command.errorNoByShowToast(error, (BaseActivity) context);
            }
        });
    }
    /**
     * Rebinds all per-row state, so it must run before the popup's buttons can work. The popup is
     * placed to the left of the row's comment icon and offset vertically around it using a 35dp
     * height.
     */
    public void show(AllProductAdapter1.ViewHolder holder, AllProductAdapter1 adapter, AllProviderModel model, OnAgreeCommentListener listener){
        this.adapter = adapter;
        this.listener = listener;
        this.providerModel = model;
        location = new int[2];
        if (providerModel.getClickStatus() == 0){
            agreeText.setText("赞");
        }else if(providerModel.getClickStatus() == 1){
            agreeText.setText("取消");
        }
        rootView = holder.rootView;
        View anchor = holder.ivComment;
        anchor.getLocationOnScreen(location);
        // Example: icon at x=600, y=500, 24px tall, with dp2px giving 340 for 170 and 70 for 35.
        // Then x = 600 - 340 = 260 and y = 500 - (70 - 24) / 2 = 477.
        popupWindow.showAtLocation(anchor,Gravity.NO_GRAVITY,location[0] - MethordUtil.dp2px(context,170),
                location[1] - (MethordUtil.dp2px(context,35) - anchor.getHeight()) / 2);
    }
}
