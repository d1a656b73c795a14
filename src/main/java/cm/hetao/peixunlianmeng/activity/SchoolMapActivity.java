package cm.hetao.peixunlianmeng.activity;

import android.os.Bundle;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位校区所在位置
 * 
 */
public class SchoolMapActivity extends BaseActivity {
	// MapView 是地图主控件
	public MapView mapView = null;
	public BaiduMap baiduMap = null;
	// 定位相关
	public LocationClient locationClient = null;
	BitmapDescriptor mCurrentMarker = null;
	boolean isFirstLoc = true; // 是否首次定位
	private Marker mMarkerA;
	String lnglat = "";//校区地理坐标
	LatLng SchoolLatLng = null;
	// 地址标注图片的显示
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_map);
		MyApplication.getInstance().addActivity(this);
		setCaption("学校位置");
		setStyle(STYLE_BACK);
		
		lnglat = getIntent().getStringExtra("lnglat");
		// A missing extra gives null here, not "". An empty one closes the screen before the map
		// is set up.
		if(lnglat.equals("")){	
			showToastText("参数错误，无法修改");
			onBack();
			return;
		}
		
		// The extra is read as "longitude,latitude", so index 1 is latitude and index 0 is
		// longitude for LatLng. A string with no comma fails at index 1 with an index error, and
		// either failure closes the screen before the map is set up.
		String[] lnglatParts = lnglat.split(",");
		try {
			SchoolLatLng = new LatLng(Double.parseDouble(lnglatParts[1]),Double.parseDouble(lnglatParts[0]));
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();

			showToastText("参数错误，无法修改");
			onBack();
			return;
		}
		findViews();

	}

    private void findViews() {
		mapView = (MapView) findViewById(R.id.Map);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locationClient = new LocationClient(getApplicationContext());

		locationClient.registerLocationListener(myListener); // 注册监听函数
		setLocationOption();
		locationClient.start();
        //设置校区标注点位置
		OverlayOptions ooA = new MarkerOptions().position(SchoolLatLng).icon(bd)
				.zIndex(9).draggable(true);
		// The school marker is placed and centred first. The first location fix later animates the
		// view to the device position at zoom 16.
		mMarkerA = (Marker) (baiduMap.addOverlay(ooA));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(SchoolLatLng);
		baiduMap.setMapStatus(u);

	}

	/**
	 * 定位SDK监听函数
	 */
	public BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;
				// Only the first fix moves the camera, and the client is stopped then. The 5000 ms
				// scan span therefore gives at most one camera move.
				locationClient.stop();

				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						16f);
				baiduMap.animateMapStatus(u);
			}
		}

	};
	

	@Override
	protected void onDestroy() {
		// A screen closed in onCreate for a bad extra has no map or client to release (nor to
		// resume or pause).
		if (mapView == null) {
			super.onDestroy();
			return;
		}
		// 退出时销毁定位
		locationClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		super.onDestroy();
		// The map view is destroyed after super.onDestroy(), and then cleared so late location
		// callbacks return early.
		mapView.onDestroy();
		mapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新绘制加载地图
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 暂停地图加载
		if (mapView != null)
			mapView.onPause();
	}

	/**
	 * 设置定位属性
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		// bd09ll is the coordinate type requested from the location client. The school coordinate
		// is used as given.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);// 设置定位间隔
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		option.setNeedDeviceDirect(true);// 设置返回结果包含手机的方向
		locationClient.setLocOption(option);
	}

}
