/*
 * Form screen for creating or editing a consignee address. `initView` reads the mode from the
 * "data" extra. Mode 2 means edit: it swaps the buttons and fetches the stored address to prefill
 * the form. Any other mode is create. The area chosen in the wheel picker is kept in
 * `selectedArea` and joined to the detail text with a comma when sent; `loadAddress` splits on the
 * first comma to undo this. Save and change pass through `validateForm` first, and delete passes
 * through a confirmation dialog. A server reply with code 1 shows a toast and finishes the screen;
 * any other code shows the server's `msg`.
 */
package com.selbetix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.domain.AddressEntity;
import com.selbetix.domain.BaseBean;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyWheelView;

import java.util.HashMap;

public class CreatEditAddressActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.tv_address_code)
    TextView tvAddressCode;
    @BindView(R.id.et_address_code)
    EditText etAddressCode;
    @BindView(R.id.bt_save_address)
    Button btSaveAddress;
    @BindView(R.id.bt_delect_address)
    Button btDelectAddress;
    @BindView(R.id.bt_change_address)
    Button btChangeAddress;
    /**
     * Province/city/area picker; its ensure callback is the only place a freshly picked area is
     * written into `selectedArea` and `tvAddress`.
     */
    private MyWheelView addressPicker;
    /**
     * Area part of the address, sent before the comma; set either by the picker or by the loaded
     * address, always together with `tvAddress`.
     */
    private String selectedArea;
    /**
     * 2 means edit and anything else means create; it is 1 when the intent carries no "data"
     * extra.
     */
    private int editMode;
    /**
     * Id of the address being edited, sent by the load, update and delete requests.
     */
    private String addressId;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_creat_edit_address);
        ButterKnife.bind(this);
        editMode = getIntent().getIntExtra("data", 1);
        addressId = getIntent().getStringExtra("id");
        // Edit mode shows delete and change and hides save, so a loaded address is updated rather
        // than added a second time.
        if (editMode == 2) {
            btDelectAddress.setVisibility(View.VISIBLE);
            btChangeAddress.setVisibility(View.VISIBLE);
            btSaveAddress.setVisibility(View.GONE);
            showTitle("修改地址");
            // The request is asynchronous, so the fields stay empty until the response arrives.
            loadAddress();
        } else {
            showTitle("新增地址");
        }
        addressPicker = new MyWheelView(this, 0);
        addressPicker.setOnEnSureListener(new MyWheelView.OnEnSureListener() {
            @Override
            public void onEnsure(String province, String city, String area) {
                // Parts are joined with single spaces, e.g. province "A", city "B", area "C" gives
                // "A B C".
                selectedArea = province + " " + city + " " + area;
                tvAddress.setText(selectedArea);
            }
        });
    }

    /**
     * One handler serves all four clickable views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.ll_address, R.id.bt_save_address, R.id.bt_delect_address, R.id.bt_change_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                addressPicker.show(llAddress);
                break;
            case R.id.bt_save_address:
                // Save and change run only after validation passes; delete skips validation
                // because it sends only the id.
                if (validateForm())
                    saveNewAddress();
                break;
            case R.id.bt_delect_address:
                confirmDelete();
                break;
            case R.id.bt_change_address:
                if (validateForm())
                    updateAddress();
                break;
        }
    }

    /**
     * Checks fields in screen order and stops at the first empty one, so only one toast appears at
     * a time. The area is judged by `tvAddress`'s text, which the picker and `loadAddress` set
     * together with `selectedArea`.
     */
    private boolean validateForm() {
        if (StringUtils.isNullOrEmptyString(etName.getText().toString())) {
            ToastUtils.showToast(context, "收件人不可为空");
            return false;
        } else if (StringUtils.isNullOrEmptyString(etPhone.getText().toString())) {
            ToastUtils.showToast(context, "手机号不可为空");
            return false;
        } else if (StringUtils.isNullOrEmptyString(tvAddress.getText().toString())) {
            ToastUtils.showToast(context, "所在地区不可为空");
            return false;
        } else if (StringUtils.isNullOrEmptyString(etAddressDetail.getText().toString())) {
            ToastUtils.showToast(context, "详细地址不可为空");
            return false;
        } else if (StringUtils.isNullOrEmptyString(etAddressCode.getText().toString())) {
            ToastUtils.showToast(context, "邮政编码不可为空");
            return false;
        }
        return true;
    }

    private void loadAddress() {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", addressId);
        requestWithCache(true, true, new RequestParams2("https://app.pointsshop.example/auth/memberPoints/consigneeAddressById", context, data, AddressEntity.class), new Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleAddress((AddressEntity) obj);
            }

            @Override
            public void onFailed() {

            }

            public void handleAddress(AddressEntity entity) {
                // Code 1 is treated as success; anything else shows the server message and leaves
                // the form unchanged.
                if (entity.code == 1) {
                    etName.setText(entity.obj.consignee);
                    etPhone.setText(entity.obj.mobile);
                    etAddressCode.setText(entity.obj.postal_code);
                    // the stored address is "area,detail"
                    String[] addressParts = entity.obj.address.split(",", 2);
                    // Splitting into at most two parts keeps later commas inside the detail, e.g.
                    // "A B C,Room 5, Bldg 2" gives area "A B C" and detail "Room 5, Bldg 2".
                    selectedArea = addressParts[0];
                    tvAddress.setText(selectedArea);
                    // With no comma the whole string becomes the area and the detail is left
                    // empty.
                    etAddressDetail.setText(addressParts.length > 1 ? addressParts[1] : "");
                } else {
                    ToastUtils.showToast(context, entity.msg);
                }
            }

        });
    }

    private void saveNewAddress() {
        HashMap<String, String> data = new HashMap<>();
        // Area and detail are joined with a comma, the same format `loadAddress` splits apart.
        data.put("address", selectedArea + "," + etAddressDetail.getText().toString());
        data.put("consignee", etName.getText().toString());
        data.put("mobile", etPhone.getText().toString());
        // New addresses are always sent with "isMain" as "0".
        data.put("isMain", "0");
        data.put("postalCode", etAddressCode.getText().toString());
        requestWithCache(true, true, new RequestParams2("https://app.pointsshop.example/auth/memberPoints/addConsigneeAddress", context, data, BaseBean.class), new Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleSaveResult((BaseBean) obj);
            }

            @Override
            public void onFailed() {

            }

            public void handleSaveResult(BaseBean bean) {
                if (bean.code == 1) {
                    ToastUtils.showToast(context, "新增成功");
                    // Closing on success returns to the previous screen; on failure the form stays
                    // open so the user can retry.
                    finish();
                } else
                    ToastUtils.showToast(context, bean.msg);
            }
        });

    }

    private void deleteAddress() {
        HashMap<String, String> data = new HashMap<>();
        // Only the id is needed; the form contents are not sent.
        data.put("id", addressId);
        requestWithCache(true, true, new RequestParams2("https://app.pointsshop.example/auth/memberPoints/delConsigneeAddress", context, data, BaseBean.class), new Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleSaveResult((BaseBean) obj);
            }

            @Override
            public void onFailed() {

            }

            public void handleSaveResult(BaseBean bean) {
                if (bean.code == 1) {
                    ToastUtils.showToast(context, "删除地址成功");
                    finish();
                } else
                    ToastUtils.showToast(context, bean.msg);
            }
        });

    }

    private void updateAddress() {
        HashMap<String, String> data = new HashMap<>();
        // Builds the same fields as `saveNewAddress`, plus the id that selects which stored
        // address to overwrite.
        data.put("address", selectedArea + "," + etAddressDetail.getText().toString());
        data.put("consignee", etName.getText().toString());
        data.put("mobile", etPhone.getText().toString());
        data.put("isMain", "0");
        data.put("postalCode", etAddressCode.getText().toString());
        data.put("id", addressId);
        requestWithCache(true, true, new RequestParams2("https://app.pointsshop.example/auth/memberPoints/upConsigneeAddress", context, data, BaseBean.class), new Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleSaveResult((BaseBean) obj);
            }

            @Override
            public void onFailed() {

            }

            public void handleSaveResult(BaseBean bean) {
                if (bean.code == 1) {
                    ToastUtils.showToast(context, "保存成功");
                    finish();
                } else
                    ToastUtils.showToast(context, bean.msg);
            }
        });

    }

    private void confirmDelete() {
        // `deleteAddress` runs only from the dialog's action callback, so no request is sent until
        // the user confirms.
        DialogHelper.showTwoButtonDialog(this, "", "确认要删除该地址吗？", "取消", "确定", 0, 0, null,
                new DialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        deleteAddress();
                    }
                });
    }
}
