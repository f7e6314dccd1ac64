/*
 * Screen for creating a new delivery address or editing an existing one. A caller starts it for a
 * result, optionally passing an AddressInfo. initData reads that extra and switches the screen to
 * edit mode, and initView fills the form from it. onClick handles clearing the name, deleting,
 * picking a region and saving. Saving checks four inputs and then posts either an add or a change
 * request, while deleting posts a delete request. On success each returns RESULT_OK and finishes
 * the screen. Requests are tracked in mRequests by URL, so a repeated tap cancels the pending
 * request before sending a new one.
 */
package com.melrirex.dimension.dimension.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.Utils;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.AddressInfo;
import com.melrirex.dimension.dimension.me.view.ChangeAddressPopupWindow;
import com.melrirex.dimension.dimension.view.switchbutton.SwitchButton;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    /**
     * Becomes true only after a picker choice or after an existing address is loaded. The save
     * check relies on this flag rather than on the region fields, because those start with
     * non-empty defaults.
     */
    private boolean isInputAdrress = false;
    /**
     * Decided once, by initData: it stays true unless an AddressInfo extra was passed in.
     */
    private boolean isAdd = true;// true 添加 false 修改
    /**
     * Keyed by request URL, so each endpoint has at most one tracked request.
     */
    private RequestMap mRequests = RequestMap.newInstance();
    public static final String EXTRAS_ADDRESS_INFO = "address_info";
    /**
     * Only the picker's starting selection. A save cannot use these defaults, because it is
     * blocked until isInputAdrress is set, and by then the fields hold a chosen or loaded region.
     */
    private String mProvince = "浙江", mCity = "杭州", mDistrict = "西湖区";


    /**
     * No address extra is passed, so the screen opens in add mode.
     */
    public static void startActivity(Activity activity, int reqCode) {
        Bundle bundle = new Bundle();
        ActivityUtil.gotoActivityForResult(activity, AddAddressActivity.class, bundle, reqCode);
    }

    /**
     * Passing an address opens edit mode. If addressInfo is null, initData reads null back and the
     * screen stays in add mode.
     */
    public static void startActivity(Activity activity, AddressInfo addressInfo, int reqCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRAS_ADDRESS_INFO, addressInfo);
        ActivityUtil.gotoActivityForResult(activity, AddAddressActivity.class, bundle, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_add_address);
        // Binding must happen before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        setTitleText("添加地址");
        showRightTextBtn("完成");
        // Routes the right title button to this activity's onClick, where the save branch is keyed
        // to R.id.right_title_text_btn.
        setRightTextButtonClickListener(this);
        // initData must run before initView, because initView fills the form only when
        // mAddressInfo has been set.
        initData();
        initView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable gives null when the key is absent, in which case isAdd stays true.
            mAddressInfo = (AddressInfo) bundle.getSerializable(EXTRAS_ADDRESS_INFO);
            if (mAddressInfo != null) {
                isAdd = false;
            }
        }
    }

    @Bind(R.id.edt_input_name)
    EditText mEdtName;
    @Bind(R.id.edt_input_phone)
    EditText mEdtPhone;
    @Bind(R.id.tv_select_address)
    TextView mTvAddress;
    @Bind(R.id.edt_input_address_detail)
    EditText mEdtInputDetailAddress;
    @Bind(R.id.btn_set_address_default)
    SwitchButton mBtnSetDefault;
    @Bind(R.id.btn_delete_address)
    Button mBtnDeleteAddress;//删除按钮

    private AddressInfo mAddressInfo;

    private void initView() {
        ButterKnife.bind(this);
        mTvAddress.setOnClickListener(this);
        mBtnDeleteAddress.setOnClickListener(this);
        findViewById(R.id.img_delete_name).setOnClickListener(this);
        if (mAddressInfo != null) {
            mEdtName.setText(mAddressInfo.getName());
            mEdtPhone.setText(mAddressInfo.getPhone());
            mProvince = mAddressInfo.getProvince();
            mCity = mAddressInfo.getCity();
            mDistrict = mAddressInfo.getDist();
            // Each part is trimmed and then joined with two spaces, for example "浙江 ", "杭州", "西湖区"
            // becomes "浙江  杭州  西湖区". A null province, city or district from the stored address
            // would throw at this line.
            mTvAddress.setText(mProvince.trim() + "  " + mCity.trim() + "  " + mDistrict.trim());
            mTvAddress.setTextColor(getResources().getColor(R.color.unit_text_tv_title_1));
            mEdtInputDetailAddress.setText(mAddressInfo.getContent());
            // Marks the region as already given, so saving an unchanged address passes the region
            // check.
            isInputAdrress = true;
            // The switch is on only for exactly "YES", the same spelling reqEditAddress sends. Any
            // other value, or null, leaves it off.
            mBtnSetDefault.setChecked("YES".equals(mAddressInfo.getIs_default()));
            // The delete button is made visible only here, in edit mode, which is what guarantees
            // mAddressInfo is non-null in reqDeleteAddress.
            mBtnDeleteAddress.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_delete_name:
                //清理
                mEdtName.setText("");
                break;
            case R.id.btn_delete_address:
                //删除地址
                reqDeleteAddress();
                break;
            case R.id.right_title_text_btn:
                //验证数据。
                if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
                    toast("请输入您的姓名");
                    break;
                }
                if (TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
                    toast("请输入手机号");
                    break;
                }
                if (!isInputAdrress) {
                    toast("请输入所在地区");
                    break;
                }
                if (TextUtils.isEmpty(mEdtInputDetailAddress.getText().toString().trim())) {
                    toast("请输入详细街道地址");
                    break;
                }
                //请求网络保存数据
                reqEditAddress();
                break;
            case R.id.tv_select_address:
                // The keyboard is closed before the picker opens at the bottom of the screen.
                Utils.hideKeyboard(this);
                showChoseAddress();
                break;
        }
    }


    /**
     * 弹出选择地址的PopWindow
     */
    private void showChoseAddress() {
        ChangeAddressPopupWindow changeAddressPopupWindow = new ChangeAddressPopupWindow(this);
        // The picker starts at the current selection, which is the defaults in add mode or the
        // loaded address in edit mode.
        changeAddressPopupWindow.setAddress(mProvince, mCity, mDistrict);
        changeAddressPopupWindow.setView(3);
        changeAddressPopupWindow.showAtLocation(mTvAddress, Gravity.BOTTOM, 0, 0);
        // The callback overwrites all three region fields together and sets the flag that lets the
        // save check pass.
        changeAddressPopupWindow.setAddresskListener(new ChangeAddressPopupWindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                mProvince = province;
                mCity = city;
                mDistrict = area;
                mTvAddress.setText(mProvince + "  " + mCity + "  " + mDistrict);
                mTvAddress.setTextColor(getResources().getColor(R.color.unit_text_tv_title_1));
                isInputAdrress = true;
            }
        });

    }


    /**
     * 编辑地址请求
     */
    private void reqEditAddress() {
        String url;
        // The mode picks the endpoint; the body below differs only by address_id.
        if (isAdd) {
            url = URLManager.getRequestURL(URLManager.Method_Add_Address_list);
        } else {
            url = URLManager.getRequestURL(URLManager.Method_Change_Address_list);
        }
        // Any still-pending request to the same endpoint is dropped, so repeated taps leave only
        // the newest in flight.
        mRequests.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            // Only edit mode sends address_id; in that mode mAddressInfo is non-null, as set by
            // initData.
            if (!isAdd) {
                jsonObject.put("address_id", mAddressInfo.getId());
            }
            jsonObject.put("name", mEdtName.getText().toString().trim());
            jsonObject.put("phone", mEdtPhone.getText().toString().trim());
            jsonObject.put("province", mProvince);
            jsonObject.put("city", mCity);
            jsonObject.put("dist", mDistrict);
            jsonObject.put("content", mEdtInputDetailAddress.getText().toString().trim());
            // The switch is mapped to "YES" or "NO", matching what initView reads back.
            jsonObject.put("is_default", mBtnSetDefault.isChecked() ? "YES" : "NO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback httpRequestCallback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                Intent data = new Intent();
                // The returned Intent carries no extras, so the caller learns only that the save
                // succeeded.
                AddAddressActivity.this.setResult(RESULT_OK, data);
                AddAddressActivity.this.finish();
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                AddAddressActivity.this.toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String message) {
                // Runs when the response signals that the session should end: it logs the user out
                // of both the main screen and the user-info service, then shows the server's
                // message.
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                AddAddressActivity.this.toast(message);
            }
        };
        Request request = HttpService.doPost(url, jsonObject, httpRequestCallback, true, true, true);
        // The request is stored under its URL, so the next call to the same endpoint can cancel
        // it.
        mRequests.add(url, request);
    }


    /**
     * 删除地址请求
     */
    private void reqDeleteAddress() {
        String url = URLManager.getRequestURL(URLManager.Method_Delete_Address_list);
        // As with saving, an earlier delete that is still pending is cancelled first.
        mRequests.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            // The id is wrapped in a one-element JSON array and sent as that array's text, not as
            // a bare id.
            JSONArray array = new JSONArray();
            array.put(mAddressInfo.getId());
            jsonObject.put("address_id", array.toString());
            // The stored default flag is sent unchanged along with the delete.
            jsonObject.put("is_default", mAddressInfo.getIs_default());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback httpRequestCallback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                Intent data = new Intent();
                AddAddressActivity.this.setResult(RESULT_OK, data);
                AddAddressActivity.this.finish();
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                AddAddressActivity.this.toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                AddAddressActivity.this.toast(message);
            }
        };
        Request request = HttpService.doPost(url, jsonObject, httpRequestCallback, true, true, true);
        mRequests.add(url, request);
    }
}
