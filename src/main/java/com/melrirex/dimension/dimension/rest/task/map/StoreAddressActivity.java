/*
 * Shows a list of stores as markers on a Baidu map next to the device's own position, and lets the
 * user read a store's details and phone it. The store list arrives as a parcelable list in the
 * intent extras, put there by startActivity. onStart turns each entry into a marker that carries
 * that entry, and the marker click listener copies the entry into the info panel and into
 * storePhone. The location service from the application object feeds fixes to listener, which
 * records the current coordinates, centres the map on the first fix and moves the position marker.
 * The phone button checks the CALL_PHONE permission, asking for it when missing, before a dialog
 * offers to dial storePhone.
 */
package com.melrirex.dimension.dimension.rest.task.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.AlertDialogUtil;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.rest.task.TaskPositionBean;

import java.util.ArrayList;

/**
 * 地图展示门店
 */

public class StoreAddressActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set to null again by the
     * binder's unbind.
     */
    @Bind(R.id.mv_map)
    MapView mMapView;
    @Bind(R.id.tv_location_name)
    TextView tvLocationName;
    @Bind(R.id.tv_location_distance)
    TextView tvLocationDistance;
    @Bind(R.id.tv_location_detail)
    TextView tvLocationDetail;
    @Bind(R.id.tv_business_hours)
    TextView tvBusinessHours;
    @Bind(R.id.ll_location_info)
    LinearLayout llLocationInfo;
    /**
     * Set in initBaiduMap and used by every later map call, so initBaiduMap has to run before
     * initLocation starts fixes and before onStart adds markers.
     */
    private BaiduMap mBaiduMap;
    /**
     * Key of the store list in the intent extras; startActivity writes it and initData reads it
     * back.
     */
    public static final String TASK_POSITION_BEAN = "task_position_bean";

    public static void startActivity(Context context, ArrayList<TaskPositionBean> taskPositionBeans) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(TASK_POSITION_BEAN, taskPositionBeans);
        ActivityUtil.gotoActivity(context, StoreAddressActivity.class, bundle);
    }

    private LocationService locService;
    /**
     * Holds the last store marker added. It is non-null once initMarker has added at least one,
     * which onStart uses to avoid adding the markers twice. With an empty list it stays null, so
     * initData runs again on each onStart and adds nothing.
     */
    private Marker marker;
    /** The one marker at the device's position, moved by each later fix. */
    private Marker locationMarker;
    /**
     * Key under which each store marker's extra bundle keeps its TaskPositionBean.
     */
    public static final String MARKER = "marker";
    /**
     * Both coordinates stay 0 until the first fix arrives, so the back-to-location button pressed
     * before then animates to latitude 0, longitude 0.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Set when a store marker carrying an entry is clicked, and read by both call dialogs.
     */
    private String storePhone;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the CALL_PHONE request.
     */
    final int PERMISSION_CALL_PHONE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the views it looks up exist.
        setContentView(R.layout.activity_store_address);
        ButterKnife.bind(this);
        setTitleText("选择门店");
        initMapView();
        initBaiduMap();
        initLocation();
    }

    private void initMapView() {
        //隐藏比例尺
        mMapView.showScaleControl(false);
        //隐藏自带的原大小缩放控件
        mMapView.showZoomControls(false);
        //隐藏百度标志
        View child = mMapView.getChildAt(1);
        // The type check keeps the call from hiding some unrelated view if child index 1 holds
        // something else.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts at zoom level 15 with the my-location layer on; the first fix later zooms in to 18.
     */
    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 禁用指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        // 交通路线
        mBaiduMap.setTrafficEnabled(true);
        //地图状态
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));// 地图缩放级别
        // 设置是否在地图中显示定位图标，默认为 false
        // 定位数据，打开定位图
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * Cleared by the first fix, so only that fix moves the camera.
     */
    private boolean isFirstLocation = true;

    /**
     * The location service is shared through the application object. This activity registers
     * listener on it here and detaches and stops it in onDestroy.
     */
    private void initLocation() {
        // 建议：单例化Application，并在启动时初始化该对象
        locService = ((LPApplicationLike) getApplication()).locationService;
        // 注册监听器
        locService.registerListener(listener);
        // 启动locationservice
        locService.start();
    }

    BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stored for the back-to-location button, which has no location object of its own.
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            // Only the first fix moves the camera. Every fix still passes through
            // changeDefaultIcon, which moves the position marker.
            if (isFirstLocation) {
                isFirstLocation = false;
                setPosition2Center(mBaiduMap, location, true);
            }
            changeDefaultIcon(location);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before the service stops, then the map layer is switched off
        // and the MapView is destroyed and released.
        locService.unregisterListener(listener); //注销掉监听
        locService.stop(); //停止定位服务
        mBaiduMap.setMyLocationEnabled(false);  // 关闭定位图层
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart: the store markers are added once (marker is set from then on),
        // the click listeners are set each time the activity becomes visible.
        if (marker == null) {
            initData();
        }
        initOnClick();
    }

    /**
     * With no extras or no list under the key, the map keeps only the position marker.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<TaskPositionBean> taskPositionBeanList = bundle.getParcelableArrayList(TASK_POSITION_BEAN);
            if (taskPositionBeanList != null) {
                initMarker(taskPositionBeanList);
            }
        }
    }

    private void initOnClick() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker markerPop) {
                // The panel is made visible before the extra bundle is checked. Clicking the
                // position marker, which carries no extra info, therefore shows the panel with
                // whatever text it already held.
                if (markerPop.getZIndex() == markerPop.getZIndex()) {
                    llLocationInfo.setVisibility(View.VISIBLE);
                    Bundle extra = markerPop.getExtraInfo();
                    if (extra != null) {
                        TaskPositionBean mapMarker = extra.getParcelable(MARKER);
                        if (mapMarker != null) {
                            tvLocationName.setText(mapMarker.getStore_name());
                            tvBusinessHours.setText("营业时间 " + mapMarker.getBusiness_hours());
                            tvLocationDetail.setText(mapMarker.getAddress());
                            // The raw distance is shown with a metre suffix, e.g. 350 becomes
                            // "350m".
                            tvLocationDistance.setText(mapMarker.getDistance() + "m");
                            storePhone = mapMarker.getStore_phone();
                        }
                    }
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map away from any marker hides the panel again.
                llLocationInfo.setVisibility(View.GONE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }


    /**
     * One icon descriptor is shared by all store markers. Each marker's extra bundle keeps its own
     * entry under MARKER, which the click listener reads back, and the marker field ends up
     * holding the last marker added.
     */
    private void initMarker(ArrayList<TaskPositionBean> taskPositionBeanList) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.
                fromResource(R.mipmap.icon_store_location);
        for (TaskPositionBean taskPositionBean : taskPositionBeanList) {
            LatLng latLng = new LatLng(Double.valueOf(taskPositionBean.getStore_lat()), taskPositionBean.getStore_lon());
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            marker = (Marker) (mBaiduMap.addOverlay(option));
            Bundle bundle = new Bundle();
            bundle.putParcelable(MARKER, taskPositionBean);
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * 把本地图标作为位置图标
     */
    private void changeDefaultIcon(BDLocation myLocation) {
        // An option is built on every fix but is only used for the first one, when locationMarker
        // is still null.
        LatLng ll = new LatLng(myLocation.getLatitude(),
                myLocation.getLongitude());
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_big_location);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap);
        //在地图上添加Marker，并显示；之后的定位只移动它
        if (locationMarker == null) {
            locationMarker = (Marker) mBaiduMap.addOverlay(option);
        } else {
            locationMarker.setPosition(ll);
        }
    }

    /**
     * Always pushes the fix's accuracy, direction and position to the my-location layer, and
     * animates the camera to the fix at zoom 18 only when isShowLoc is true. isShowLoc is a boxed
     * Boolean, so passing null throws on unboxing.
     */
    public void setPosition2Center(BaiduMap map, BDLocation bdLocation,
                                   Boolean isShowLoc) {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        map.setMyLocationData(locData);

        if (isShowLoc) {
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                    .build()));
        }

    }

    @OnClick({R.id.iv_back_location, R.id.iv_location_phone, R.id.tv_location_navigation})
    public void onViewClicked(View view) {
        // Dispatches on the id of the view the binder wired to this method.
        switch (view.getId()) {
            case R.id.iv_back_location:
                // Recentres on the last recorded fix at the same zoom 18 used for the first fix.
                LatLng ll = new LatLng(currentLatitude, currentLongitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                        .build()));
                break;
            case R.id.iv_location_phone:
                getStorePhone();
                break;
            case R.id.tv_location_navigation:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void getStorePhone() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager
                .PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_PHONE);
        } else {
            // Confirming starts an ACTION_CALL intent for the "tel:" URI of storePhone; cancelling
            // does nothing.
            AlertDialogUtil.showDoubleOptionDialog(this, storePhone, "取消", "拨打", R.mipmap
                    .icon_score_mall_convert_tip, new AlertDialogUtil.DoubleDialogCallBack() {
                @SuppressLint("MissingPermission")
                @Override
                public void Sure() {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone));
                    startActivity(intent);
                }

                @Override
                public void Cancel() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets the activity's resume and pause so it can resume and pause its own
        // rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CALL_PHONE request is handled here; other request codes pass through untouched.
        if (requestCode == PERMISSION_CALL_PHONE) {
            // An empty result array, as when the request is interrupted, counts as a refusal and
            // leads to the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AlertDialogUtil.showDoubleOptionDialog(this, storePhone, "取消", "拨打", R.mipmap
                        .icon_score_mall_convert_tip, new AlertDialogUtil.DoubleDialogCallBack() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void Sure() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone));
                        startActivity(intent);
                    }

                    @Override
                    public void Cancel() {

                    }
                });
            } else {
                toast("用户拒绝了电话权限，请到设置手动开启");
            }
        }
    }
}
