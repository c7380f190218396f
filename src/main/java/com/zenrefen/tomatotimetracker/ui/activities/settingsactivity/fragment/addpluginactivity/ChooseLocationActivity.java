/*
 * Lets the user pick a place in two ways: by searching points of interest, or by using a one-shot
 * location fix. Both text edits and the keyboard search key go through searchPoi. searchPoi hides
 * the list for empty input and drops a query equal to the previous one. Otherwise it starts an
 * asynchronous search, whose callback replaces the adapter's list and, when nothing is found,
 * retries with the detected city prefixed. The location callback stores city, location and address
 * and then reveals the my-location option. Row taps go to MultiClickListener with code 3, and the
 * my-location text goes to DialogActionListener with code 8.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;
import com.zenrefen.tomatotimetracker.MultiClickListener;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;

import app.helpers.DensityCache;
import app.helpers.ImmersiveLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationActivity extends LightStatusBarActivity {

    public PoiSearch poiSearch;
    public RecyclerView recyclerView;
    public TextView myLocationText;

    /**
     * Filled wholesale from each successful search result.
     */
    public LocationSelectHandler poiAdapter;

    /**
     * Used as the page number for every query, so only the first page is ever requested.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Last keyword actually sent to the search. It lets repeated triggers with the same text skip
     * a new request.
     */
    public String lastKeyword;

    /**
     * Set only by a successful location fix and null until then. city is also what the
     * empty-result retry prefixes to the input.
     */
    public String city;
    public com.amap.api.maps2d.model.LatLng location;
    public String address;

    private AMapLocationClient mLocationClient;

    /**
     * Empty or null input only hides the list and sends no request. Other input is sent as a query
     * of at most 20 results on page 0, with no category or city restriction. The result arrives
     * later in onPoiSearched. Because of the lastKeyword check, text changes and the keyboard
     * action firing for the same text cause one request, not two.
     */
    public static void searchPoi(ChooseLocationActivity activity, String searchString) {
        if(TextUtils.isEmpty(searchString)){
            activity.recyclerView.setVisibility(View.INVISIBLE);
        }
        else{
            if(!searchString.equals(activity.lastKeyword)){
                activity.lastKeyword = searchString;
                PoiSearch.Query query = new PoiSearch.Query(searchString, "", "");
                query.setPageSize(20);
                query.setPageNum(DEFAULT_STATE);
                activity.poiSearch.setQuery(query);
                activity.poiSearch.searchPOIAsyn();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersiveLayoutHelper layoutHelper = ImmersiveLayoutHelper.create(this);
        layoutHelper.statusBarEnabled = true;
        layoutHelper.setContentLayout(R.layout.activity_choose_location);
        ImmersiveLayoutHelper.WindowConfig windowState = layoutHelper.configureWindow();

        // 沉浸式时为状态栏留出顶部空间
        View mainLayout = findViewById(R.id.layout_main);
        // Top padding equals the status bar height only when the window reports a status bar
        // inset, otherwise 0. Bottom padding is forced to 0 and the sides keep their layout
        // values.
        mainLayout.setPadding(mainLayout.getPaddingLeft(),
                windowState.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                mainLayout.getPaddingRight(), 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("选择位置");

        recyclerView = findViewById(R.id.recycler_view);

        //输入框
        EditText editText = findViewById(R.id.edit_search);
        editText.requestFocus();

        //POI搜索
        try {
            // Construction can throw AMapException; the catch below swallows it.
            poiSearch = new PoiSearch(this, null);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // A failed search or a null result is ignored, so the previously shown list
                    // stays as it was.
                    if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
                        return;
                    }
                    List<PoiItem> items = poiResult.getPois();
                    // The list is hidden when there are zero results and shown otherwise. The
                    // adapter's data is replaced and fully redrawn.
                    recyclerView.setVisibility(items.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                    poiAdapter.pois = items;
                    poiAdapter.notifyDataSetChanged();

                    //若无结果，加上所在城市再搜索一次
                    if(items.size()==0){
                        String inputText = editText.getText().toString();
                        if(!TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(city)){
                            searchPoi(ChooseLocationActivity.this, city + inputText);
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                    poiItem.toString();
                }
            });
        }
        catch (AMapException e){
            e.toString();
        }

        //键盘回车监听
        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Handles the soft keyboard's search action and IME_NULL, as sent by a hardware Enter
            // key. Returning true consumes the event; any other action falls through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_NULL) {
                String searchString = textView.getText().toString();
                searchPoi(ChooseLocationActivity.this, searchString);
                return true;
            }
            return false;
        });

        // 添加 TextWatcher 监听输入框内容变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, making the search live as the user types.
                String searchString = editable.toString();
                searchPoi(ChooseLocationActivity.this, searchString);
            }
        });

        // Zero height with weight 1 makes the results area fill the remaining vertical space. The
        // bottom margin equals the navigation bar height, and the dp margins are converted to
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        layoutParams.bottomMargin = ImmersiveLayoutHelper.getNavigationBarHeight(this);;
        layoutParams.leftMargin = DensityCache.dpToPx(this, 36.33f);
        layoutParams.rightMargin = DensityCache.dpToPx(this, 19.33f);
        layoutParams.topMargin = DensityCache.dpToPx(this, 13.33f);
        findViewById(R.id.layout_locs).setLayoutParams(layoutParams);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new LocationSelectHandler();
        recyclerView.setAdapter(poiAdapter);

        myLocationText = findViewById(R.id.text_choose_my_location);
        SpannableString ss = new SpannableString(myLocationText.getText().toString());
        // The underline span covers the whole text, from index 0 to its length.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        myLocationText.setText(ss);
        myLocationText.setOnClickListener(new DialogActionListener(8, this));

        //高德
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Requests a single fix instead of continuous updates.
        mLocationOption.setOnceLocation(true);
        //初始化定位
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            // Any construction failure is rethrown unchecked, so the activity fails instead of
            // running without a location client.
            throw new RuntimeException(e);
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only error code 0 counts as a fix. On any other code nothing is stored and the
                // my-location option is not made visible here.
                if (aMapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    String result = "";
                    result += aMapLocation.getLocationType();
                    result += aMapLocation.getLatitude();
                    result += aMapLocation.getLongitude();
                    result += aMapLocation.getAccuracy();
                    String city = aMapLocation.getCity();

                    // Stores the fix for later use. Here city is the local variable and
                    // ChooseLocationActivity.this.city is the field.
                    ChooseLocationActivity.this.city = city;
                    ChooseLocationActivity.this.location
                            = new com.amap.api.maps2d.model.LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    ChooseLocationActivity.this.address = aMapLocation.getAddress();

                    myLocationText.setVisibility(View.VISIBLE);
                }
            }
        });
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        // Stops and releases the location client, then nulls the field so the block cannot run
        // twice.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Raw adapter over pois, binding each point of interest to one inflated row.
     */
    public final class LocationSelectHandler extends RecyclerView.Adapter {

        public List<PoiItem> pois = new ArrayList<>();

        /** The activity this list belongs to (CompositeCallback finishes it with the pick). */
        public final ChooseLocationActivity activity = ChooseLocationActivity.this;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_location_hint, parent, false);
            return new PoiViewHolder(view);
        }

        /**
         * ViewHolder充当者holder和findViewById的角色
         */
        public final class PoiViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView, locView;
            public final View lineView;

            public PoiViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.text_title);
                locView = itemView.findViewById(R.id.text_loc);
                lineView = itemView.findViewById(R.id.view_line);
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PoiViewHolder holder = (PoiViewHolder) viewHolder;

            // The divider is hidden on the last row only.
            holder.lineView.setVisibility(holder.getBindingAdapterPosition() == pois.size()-1 ? View.INVISIBLE : View.VISIBLE);
            PoiItem poiItem = pois.get(holder.getBindingAdapterPosition());
            String title = poiItem.getTitle();
            holder.titleView.setText(title);

            // Builds the location line from province, city (only if it differs from province),
            // district, and snippet (only if it differs from district). Example: province "A",
            // city "A", district "B", snippet "C" gives "ABC".
            String loc = poiItem.getProvinceName();
            if(!poiItem.getProvinceName().equals(poiItem.getCityName())){
                loc += poiItem.getCityName();
            }
            loc += poiItem.getAdName();
            if(!poiItem.getAdName().equals(poiItem.getSnippet())){
                loc += poiItem.getSnippet();
            }

            holder.locView.setText(loc);

            // Each bind creates a new listener carrying this adapter, action code 3 and the row's
            // POI. Through the adapter, the listener can reach activity.
            MultiClickListener listener = new MultiClickListener(this, 3, poiItem);
            holder.itemView.setOnClickListener(listener);
        }

        @Override
        public final int getItemCount() {
            return pois.size();
        }

    }

}
