/*
 * Shows a full-screen dialog where the user picks one of four recharge amounts and a payment
 * method, then asks the listener to pay for the chosen item. The recharge list comes from a cached
 * JSON string in shared preferences when one exists. Otherwise it comes from a POST to the
 * recharge-list endpoint, whose result is appended to supplyMoneyList and cached for next time.
 * The four amount images map by position 1 to 4 onto supplyMoneyList indexes 0 to 3, so the list
 * order must follow the images. Taps on amounts and methods only change the selection; only the
 * pay button calls the listener.
 */
package com.melrirex.dimension.dimension.me.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.cathe.SharePreferenceUtil;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.supply.SupplyMoneyBean;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayForGameDialog extends Dialog implements View.OnClickListener {

    private OnPayClickListener mListener;
    private ImageView mImgPayAli;
    private ImageView mImgPayChat;
    private ImageView mImg100;
    private ImageView mImg50;
    private ImageView mImg20;
    private ImageView mImg10;
    private List<ImageView> mImgList;
    /**
     * One-based index of the chosen amount: 1 for the 10 image up to 4 for the 100 image.
     */
    private int mSelectPosition = 1;
    /**
     * 1表示支付宝 2表示微信支付
     */
    private int mPayType = 1;
    /**
     * Recharge items in the same order as the amount images; stays empty if the cache fails to
     * parse or the request hasn't returned yet.
     */
    private List<SupplyMoneyBean> supplyMoneyList;
    /**
     * Tracks pending requests by URL, so a repeat load can cancel the previous one and dismiss can
     * clear them.
     */
    private RequestMap requestMap = RequestMap.newInstance();
    private Context mContext ;

    public PayForGameDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
        initView();
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_pay_for_game);
        // Each call makes fresh lists, so rebuilding the view drops earlier entries before
        // reloading.
        supplyMoneyList = new ArrayList<>();
        mImgList = new ArrayList<>();
        String rechargeInfo = SharePreferenceUtil.getRechargeInfo(mContext);
        // An empty or absent cache triggers a network load, and the list then fills
        // asynchronously.
        if (TextUtils.isEmpty(rechargeInfo)){
            getRechargeListData();
        }else{
            // A malformed cached string is only logged, which leaves the list empty until the pay
            // button fetches again.
            try {
                JSONArray data = new JSONArray(rechargeInfo);
                supplyMoneyList.addAll(JsonUitl.stringToList(data.toString(), SupplyMoneyBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        mImg10 = (ImageView) findViewById(R.id.img_pay_10);
        mImg20 = (ImageView) findViewById(R.id.img_pay_20);
        mImg50 = (ImageView) findViewById(R.id.img_pay_50);
        mImg100 = (ImageView) findViewById(R.id.img_pay_100);
        mImgPayAli = (ImageView) findViewById(R.id.img_pay_ali);
        mImgPayChat = (ImageView) findViewById(R.id.img_pay_chat);

        mImgList.add(mImg10);
        mImgList.add(mImg20);
        mImgList.add(mImg50);
        mImgList.add(mImg100);

        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.view_pay_ali).setOnClickListener(this);
        findViewById(R.id.view_pay_chat).setOnClickListener(this);
        mImg10.setOnClickListener(this);
        mImg20.setOnClickListener(this);
        mImg50.setOnClickListener(this);
        mImg100.setOnClickListener(this);
        // Defaults are the 10 amount (mSelectPosition 1) and Alipay (mPayType 1).
        mImg10.setSelected(true);
        mImgPayAli.setSelected(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        requestMap.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // With no items loaded, a tap starts a fresh load instead of paying; the user must
                // tap again once the data arrives.
                if (supplyMoneyList==null || supplyMoneyList.isEmpty()){
                    getRechargeListData();
                    return;
                }
                if (mListener != null) {
                    // Converts the one-based position to a list index: position 3 (the 50 image)
                    // reads supplyMoneyList.get(2). The dialog stays open after this call.
                    mListener.onPayClick(supplyMoneyList.get(mSelectPosition -1).getId(),mPayType);
                }
                break;
            case R.id.img_pay_10:
                // The tapped image is selected before setNoSelect runs; setNoSelect still sees the
                // old mSelectPosition and so clears the previous choice. Updating the position
                // first would clear the image just selected. Example: from position 1, tapping 50
                // selects mImg50, clears mImg10, then sets 3. Tapping the image already chosen
                // changes nothing.
                if (!mImg10.isSelected()){
                    mImg10.setSelected(true);
                    setNoSelect();
                }
                mSelectPosition = 1;
                break;
            case R.id.img_pay_20:
                if (!mImg20.isSelected()){
                    mImg20.setSelected(true);
                    setNoSelect();
                }
                mSelectPosition = 2;
                break;
            case R.id.img_pay_50:
                if (!mImg50.isSelected()){
                    mImg50.setSelected(true);
                    setNoSelect();
                }
                mSelectPosition = 3;
                break;
            case R.id.img_pay_100:
                if (!mImg100.isSelected()){
                    mImg100.setSelected(true);
                    setNoSelect();
                }
                mSelectPosition = 4;
                break;
            case R.id.view_pay_ali:
                // The two payment methods follow the same pattern, with 1 for Alipay and 2 for
                // WeChat.
                if (!mImgPayAli.isSelected()){
                    mImgPayAli.setSelected(true);
                    mImgPayChat.setSelected(false);
                }
                mPayType=1;
                break;
            case R.id.view_pay_chat:
                if (!mImgPayChat.isSelected()){
                    mImgPayChat.setSelected(true);
                    mImgPayAli.setSelected(false);
                }
                mPayType=2;
                break;
            default:
                break;
        }
    }

    //设置没有选中的ImageView
    private void setNoSelect() {
        // Relies on mSelectPosition still holding the previous choice; a value outside 1 to 4
        // clears nothing.
        switch (mSelectPosition){
            case 1:
                mImg10.setSelected(false);
                break;
            case 2:
                mImg20.setSelected(false);
                break;
            case 3:
                mImg50.setSelected(false);
                break;
            case 4:
                mImg100.setSelected(false);
                break;
            default:

                break;
        }

    }


    public void getRechargeListData() {

        String url = URLManager.getRequestURL(URLManager.Method_Recharge_list);
        // Cancels any request still pending for this URL, so at most one recharge-list load is
        // tracked at a time.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body carries the current user id and token.
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Rewrites every quoted "null" string into an empty string before parsing, so
                    // those fields read as empty.
                    JSONObject json = new JSONObject(jsonObject.toString().replaceAll("\"null\"", "\"\""));
                    JSONArray data = json.optJSONArray("data");
                    // Appends to the current list, then caches the raw array string; the next
                    // initView reads that string instead of calling the network.
                    PayForGameDialog.this.supplyMoneyList.addAll(JsonUitl.stringToList(data.toString(), SupplyMoneyBean.class));
                    SharePreferenceUtil.setRechargeInfo(getContext(),data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // Shows the failure reason as a toast and leaves the list as it was.
                Toast.makeText(PayForGameDialog.this.mContext,error.getErrorReason(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onQuitApp(String errormsg) {
                super.onQuitApp(errormsg);
            }
        };

        // Keeping the returned request under its URL lets the next load or dismiss act on it.
        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        requestMap.add(url, request);
    }




    public interface OnPayClickListener {

        void onPayClick(int goodsId,int payType);
    }

}
