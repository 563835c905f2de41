/*
 * Lets the user pick a location on a map and returns it to the caller as an activity result. A
 * location client takes the first device fix, centres the map there, and asks the geocoder for the
 * address and nearby points of interest. Releasing the map after a drag does the same for the map
 * centre, and tapping a list row moves the marker to that row's point. Each geocode request shows
 * a loading state and disables the confirm button; only a successful reverse-geocode result
 * enables it again. Confirming takes a map snapshot, saves it, and returns the coordinates,
 * address, map level and image path.
 */
package xyz.norrenix.globalbuy.ui.activity.chat.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.util.BitmapUtils;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class MapPickerActivity extends BaseActivity {

  /**
   * The first three keys match MapLocationActivity's extras; EXTRA_MAP_VIEW and EXTRA_PATH appear
   * only in this result.
   */
  public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
  public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";
  public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
  public static final String EXTRA_MAP_VIEW = "EXTRA_MAP_VIEW";
  public static final String EXTRA_PATH = "EXTRA_PATH";
  @BindView(R.id.leftItemIv) ImageView leftItemIv;
  @BindView(R.id.centerItemTv) TextView centerItemTv;
  @BindView(R.id.rightItemTv) TextView rightItemTv;
  @BindView(R.id.mapView) MapView mapView;
  @BindView(R.id.emptyLayout) EmptyLayout emptyLayout;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  private BaiduMap baiduMap;
  private PoiAdapter adapter;
  /**
   * Wraps the adapter and recycler view; calling setData on it replaces the rows shown.
   */
  private ListHelper<PoiInfo> selectableList;

  /**
   * Created in initLocation, started in initListeners, and stopped after the first accepted fix
   * and again in onDestroy.
   */
  public LocationClient locationClient = null;
  private MyLocationListener locationListener = new MyLocationListener();
  /**
   * Stays true until the first accepted fix, which is the only fix that recentres the map and
   * triggers the first geocode.
   */
  private boolean firstLocation = true;
  /**
   * Screen position of the map centre; the touch handler does nothing while this is null.
   */
  private Point screenPoint = null;
  private GeoCoder geoCoder = null;

  /**
   * The pair returned on confirm. Accepted fixes, successful reverse-geocode results and list
   * clicks all write it, so the latest of these wins.
   */
  private LatLng selectedLatLng;
  private String selectedAddress;
  /**
   * Reused for every result: each successful reverse geocode clears it and rebuilds it with the
   * current-location row first.
   */
  ArrayList<PoiInfo> poiList;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_map_picker;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData() {
    // initLocation creates the locationClient that initListeners starts, so initData must run
    // first. The confirm button starts disabled until a geocode succeeds.
    initAdapter();
    initMap();
    initLocation();
    setConfirmEnabled(false);
  }

  @Override
  protected void initListeners() {
    locationClient.start();
    emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
      @Override
      public void onClick() {
        // The retry geocodes the current map centre, wherever the marker is.
        geoCoder.reverseGeoCode(
            new ReverseGeoCodeOption().location(baiduMap.getMapStatus().target));
        showEmptyState();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  protected void onDestroy() {
    // Teardown runs before super: the map view is destroyed, location updates are stopped, the
    // listener is removed, and the geocoder is released.
    mapView.onDestroy();
    locationClient.stop();
    locationClient.unRegisterLocationListener(locationListener);
    geoCoder.destroy();
    super.onDestroy();
  }

  @OnClick({R.id.leftItemIv, R.id.rightItemTv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.leftItemIv:
        finish();
        break;
      case R.id.rightItemTv:
        // The click is ignored until there is both a coordinate and a non-empty address.
        if (selectedLatLng != null && !TextUtils.isEmpty(selectedAddress)) {
          // The snapshot arrives asynchronously, so the result uses whatever the selection holds
          // when the callback runs.
          baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
              if (bitmap != null) {
                String bitmapPath = BitmapUtils.saveBitmapNamed(MapPickerActivity.this, bitmap,
                    "location");
                Intent data = new Intent();
                data.putExtra(EXTRA_LATITUDE, selectedLatLng.latitude);
                data.putExtra(EXTRA_LONGITUDE, selectedLatLng.longitude);
                data.putExtra(EXTRA_ADDRESS, selectedAddress);
                // EXTRA_MAP_VIEW carries the map view's current map level, not an image; the image
                // travels as a path in EXTRA_PATH.
                data.putExtra(EXTRA_MAP_VIEW, mapView.getMapLevel());
                data.putExtra(EXTRA_PATH, bitmapPath);

                setResult(RESULT_OK, data);
                finish();
              } else {
                showToast("发生错误，请重试!");
              }
            }
          });
        }
        break;
    }
  }

  private void initAdapter() {
    adapter = new PoiAdapter(this);
    selectableList = new ListHelper.Builder<PoiInfo>(this)
        .setAdapter(adapter)
        .setRecyclerView(recyclerView)
        .setItemClickListener(new ListHelper.ItemClickListener<PoiInfo>() {
          @Override
          public void onItemClick(PoiInfo poiInfo, int position) {
            // A row click checks that row, clears the overlays, pans to the point and marks it,
            // then makes it the selection that confirm returns.
            adapter.setSelectedPosition(position);

            baiduMap.clear();
            PoiInfo item = adapter.getItem(position);
            LatLng l = item.location;
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(l);

            baiduMap.animateMapStatus(update);
            addMarker(l);

            selectedLatLng = item.location;
            selectedAddress = item.address;
          }
        })
        .build();
  }

  /**
   * The 0.4, 0.4 anchor pins the coordinate at 40% across and 40% down the icon.
   */
  private void addMarker(LatLng center) {
    //构建Marker图标
    BitmapDescriptor bitmap = BitmapDescriptorFactory
        .fromResource(R.drawable.picker_map_geo_icon);
    //构建MarkerOption，用于在地图上添加Marker
    MarkerOptions option = new MarkerOptions()
        .position(center).icon(bitmap).anchor(0.4f, 0.4f);
    //在地图上添加Marker，并显示
    baiduMap.addOverlay(option);
  }

  private void initMap() {
    baiduMap = mapView.getMap();
    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

    mapView.showZoomControls(false);
    MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(17);
    baiduMap.setMapStatus(update);
    baiduMap.setOnMapTouchListener(mapTouchListener);
    poiList = new ArrayList<>();
    // Remembers the centre's screen point so the touch handler can turn it back into coordinates;
    // selectedLatLng starts at the map's initial centre until a fix arrives.
    screenPoint = baiduMap.getMapStatus().targetScreen;
    selectedLatLng = baiduMap.getMapStatus().target;
    // Turns on the my-location layer that setMyLocationData feeds on each fix.
    baiduMap.setMyLocationEnabled(true);

    //隐藏logo
    int count = mapView.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = mapView.getChildAt(i);
      // Hides every direct ImageView or ZoomControls child of the map view at this point.
      if (child instanceof ImageView || child instanceof ZoomControls) {
        child.setVisibility(View.INVISIBLE);
      }
    }

    // 创建 GeoCoder 实例对象
    geoCoder = GeoCoder.newInstance();

    // 设置反地理编码位置坐标结果监听者
    geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
  }

  private void initLocation() {
    locationClient = new LocationClient(getApplicationContext());
    locationClient.registerLocationListener(locationListener);
    LocationClientOption option = new LocationClientOption();

    // Requests high-accuracy fixes in bd09ll coordinates every 3000 ms; they keep coming until the
    // first accepted one stops the client.
    option.setLocationMode(
        LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式

    option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型
    //bd09ll：百度经纬度坐标；

    option.setScanSpan(3000);//可选，设置发起定位请求的间隔，int类型，单位ms

    // Address data is requested so that getAddrStr can fill selectedAddress on each fix.
    option.setIsNeedAddress(true);
    option.setIsNeedLocationDescribe(true);
    option.setNeedDeviceDirect(true);
    option.setLocationNotify(false);
    option.setIgnoreKillProcess(true);
    option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息
    option.setIsNeedLocationPoiList(true);//可选，是否需要POI结果
    option.SetIgnoreCacheException(false);

    // These options take effect when initListeners starts the client.
    locationClient.setLocOption(option);
  }

  /**
   * 位置列表适配器
   */
  private class PoiAdapter extends BaseAdapter<PoiInfo> {

    /**
     * Data index of the checked row; after each geocode, 0 is the synthetic current-location row.
     */
    private int selectedPosition = 0;

    public PoiAdapter(@NonNull Context context) {
      super(context);
    }

    private void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
      // Rebinds every row so the previous check mark is cleared.
      notifyDataSetChanged();
    }

    @Override
    protected void bindItem(BaseViewHolder helper, PoiInfo item, int position) {
      helper.setText(R.id.titleTv, item.getName())
          .setText(R.id.subTitleTv, String.format("%s", item.getAddress()));
      // Adapter positions count header rows, so the header count is subtracted. With one header,
      // adapter position 3 is data row 2 and is checked when selectedPosition is 2.
      helper.setVisible(R.id.selectedIv,
          helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition);
    }

    @Override
    protected int getLayoutId(PoiInfo item) {
      return R.layout.recyclerview_item_map_picker;
    }
  }

  public class MyLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
      // Null and failed fixes are skipped. A null baiduMap means initMap has not run yet.
      if (location == null) {
        return;
      }
      // Only GPS, network, offline and cache fixes go on; any other type is dropped, and the
      // client keeps running until an accepted fix arrives.
      int locType = location.getLocType();
      if ((locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
          && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation)
          || baiduMap == null) {
        return;
      }

      MyLocationData locData = new MyLocationData.Builder()
          .accuracy(location.getRadius())
          .latitude(location.getLatitude())
          .longitude(location.getLongitude()).build();
      baiduMap.setMyLocationData(locData);

      // Each accepted fix overwrites the selection, even one set by a geocode or row click, until
      // the client stops.
      selectedAddress = location.getAddrStr();

      LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
      selectedLatLng = point;
      // Only the first accepted fix pans the map, shows the loading state and requests the reverse
      // geocode, and then it stops the client.
      if (firstLocation) {
        firstLocation = false;
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
        baiduMap.animateMapStatus(update);

        //显示空布局
        showEmptyState();

        // 发起反地理编码请求(经纬度->地址信息)
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(point);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);

        locationClient.stop();
      }
    }
  }

  /**
   * Loading state; confirm stays disabled until showResults runs.
   */
  private void showEmptyState() {
    emptyLayout.setVisibility(View.VISIBLE);
    emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
    setConfirmEnabled(false);
  }

  BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {

    @Override
    public void onTouch(MotionEvent motionEvent) {
      // Acts only when the finger lifts, after a drag or tap has settled the map.
      if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
        if (screenPoint != null) {
          // Maps the current centre's screen point back to coordinates, so the marker follows the
          // map centre, not the touch point.
          screenPoint = baiduMap.getMapStatus().targetScreen;
          LatLng point = baiduMap.getProjection().fromScreenLocation(screenPoint);
          baiduMap.clear();
          addMarker(point);
          // The selection is not changed here; it changes when the geocode result arrives, and
          // confirm is disabled until then.
          geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
          showEmptyState();
        }
      }
    }
  };

  OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
      if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
        //没有找到检索结果
        return;
      }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
      // A null result or any error code shows the error state with confirm disabled, and the
      // reload button retries.
      if (reverseGeoCodeResult != null
          && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
        //获取反向地理编码结果

        selectedLatLng = reverseGeoCodeResult.getLocation();
        selectedAddress = reverseGeoCodeResult.getAddress();

        // The geocoder's location and address become the selection, and the list is rebuilt as one
        // row for that point followed by any nearby POIs. For example, 5 POIs give 6 rows with row
        // 0 checked.
        poiList.clear();

        PoiInfo first = new PoiInfo();
        first.address = reverseGeoCodeResult.getAddress();
        first.location = reverseGeoCodeResult.getLocation();
        first.name = "[当前位置]";
        poiList.add(first);

        if (reverseGeoCodeResult.getPoiList() != null) {
          poiList.addAll(reverseGeoCodeResult.getPoiList());
        }

        selectableList.setData(poiList);
        // Moves the check mark back to row 0 to match the selection just set.
        adapter.setSelectedPosition(0);

        showResults();

      } else {
        showError("发生错误");
      }
    }
  };

  /**
   * Error state with a hint; confirm is disabled until a later geocode succeeds.
   */
  private void showError(String message) {
    emptyLayout.setVisibility(View.VISIBLE);
    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
    emptyLayout.setHintText(message);
    setConfirmEnabled(false);
  }

  private void showResults() {
    //隐藏布局
    emptyLayout.hide();
    setConfirmEnabled(true);
  }

  /**
   * Clickability, enabled state and background change together, so the button looks as usable as
   * it is.
   */
  private void setConfirmEnabled(boolean enabled) {
    if (enabled) {
      rightItemTv.setClickable(true);
      rightItemTv.setEnabled(true);
      rightItemTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
    } else {
      rightItemTv.setClickable(false);
      rightItemTv.setEnabled(false);
      rightItemTv.setBackgroundResource(R.drawable.im_loaction_6600cbcb_bg);
    }
  }
}
