/*
 * Shows one fixed location passed in by intent. The map is set to zoom level 17, a marker icon is
 * placed on the given coordinates, the map animates there, and the address text is shown.
 * initViews reads the extras into fields and initData draws from them, so initViews must run
 * first. The map view is driven through the activity's resume, pause and destroy callbacks.
 */
package xyz.norrenix.globalbuy.ui.activity.chat.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;

public class MapLocationActivity extends BaseActivity {

  /**
   * These keys use the same strings as MapPickerActivity's extras, so a picker result can be
   * handed straight to this screen.
   */
  public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
  public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";
  public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";

  @BindView(R.id.leftItemIv) ImageView leftItemIv;
  @BindView(R.id.centerItemTv) TextView centerItemTv;
  @BindView(R.id.mapView) MapView mapView;
  @BindView(R.id.addressTv) TextView addressTv;

  private BaiduMap baiduMap;

  public LocationClient locationClient = null;

  double latitude;
  double longitude;
  private String address;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_map_location;
  }

  @Override
  protected void initViews() {

    address = getIntent().getStringExtra(EXTRA_ADDRESS);
    // A missing coordinate defaults to 0, so an absent extra puts the marker at latitude 0,
    // longitude 0 instead of failing.
    latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
    longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
  }

  @Override
  protected void initData() {
    centerItemTv.setText("位置信息");
    initMap();

    addressTv.setText(address);

    LatLng l = new LatLng(latitude, longitude);

    // Removes any existing overlays so that only this marker is shown.
    baiduMap.clear();
    addMarker(l);
    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(l);
    baiduMap.animateMapStatus(update);
  }

  @Override
  protected void initListeners() {

  }

  @OnClick({R.id.leftItemIv})
  public void onViewClicked() {
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The map view is resumed and paused after the activity itself, but onDestroy destroys it
    // before the activity's own teardown.
    mapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  protected void onDestroy() {
    mapView.onDestroy();
    super.onDestroy();
  }

  private void initMap() {
    baiduMap = mapView.getMap();
    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

    mapView.showZoomControls(false);
    // Zoom is fixed before initData centres the marker, so the later animateMapStatus only pans
    // the map.
    MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(17);
    baiduMap.setMapStatus(update);

    //隐藏logo
    int count = mapView.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = mapView.getChildAt(i);
      // Hides every direct ImageView or ZoomControls child the map view holds at this point,
      // including its zoom buttons.
      if (child instanceof ImageView || child instanceof ZoomControls) {
        child.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * An anchor of 0.4, 0.4 pins the coordinate at 40% across and 40% down the icon image.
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
}
