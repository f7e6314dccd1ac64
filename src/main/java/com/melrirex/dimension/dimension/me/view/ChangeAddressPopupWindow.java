/*
 * Reads the whole region tree once, in the constructor, and keeps it in mRegions. The wheels are
 * refilled in a cascade: fillCities rebuilds the city adapter from the selected province and then
 * calls fillAreas, which rebuilds the district adapter from the selected city. onChanged, fed by
 * listeners on the province and city wheels, drives this cascade after the user moves a wheel.
 * setAddress positions the wheels from outside. Either button dismisses the window, and the
 * confirm button first passes the three current names to the listener given to
 * setAddresskListener.
 */
package com.melrirex.dimension.dimension.me.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.wheelview.OnWheelChangedListener;
import com.melrirex.dimension.dimension.base.wheelview.WheelAdapter;
import com.melrirex.dimension.dimension.base.wheelview.WheelView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Region picker: province, city and district wheels over res/raw/region.json
 * ([{"n":province,"c":[{"n":city,"a":[districts]}]}]); "确定" reports the chosen names.
 */
public class ChangeAddressPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    private final WheelView mWvProvince;
    private final WheelView mWvCity;
    private final WheelView mWvArea;
    private JSONArray mRegions;
    private OnAddressCListener mListener;

    public ChangeAddressPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_change_address, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        mWvProvince = (WheelView) view.findViewById(R.id.wv_province);
        mWvCity = (WheelView) view.findViewById(R.id.wv_city);
        mWvArea = (WheelView) view.findViewById(R.id.wv_area);
        view.findViewById(R.id.btn_address_sure).setOnClickListener(this);
        view.findViewById(R.id.btn_address_cancel).setOnClickListener(this);
        InputStream in = context.getResources().openRawResource(R.raw.region);
        try {
            // The delimiter "\\A" matches only at the start of input, so next() returns the whole
            // resource as one string. Malformed JSON falls back to an empty array, which leaves
            // every wheel empty.
            mRegions = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (JSONException e) {
            mRegions = new JSONArray();
        }
        mWvProvince.setAdapter(new TextAdapter(names(mRegions)));
        // The district wheel gets no listener because nothing depends on it.
        mWvProvince.addChangingListener(this);
        mWvCity.addChangingListener(this);
        // Filled once here so the city and district wheels show the first province's data before
        // any change event.
        fillCities();
    }

    /** Moves the wheels to the given names; unknown names leave a wheel on its first item. */
    public void setAddress(String province, String city, String district) {
        // Each name is looked up in the adapter its wheel holds at that moment. The city and
        // district lists change only when fillCities or fillAreas runs.
        mWvProvince.setCurrentItem(indexOf(mWvProvince, province));
        mWvCity.setCurrentItem(indexOf(mWvCity, city));
        mWvArea.setCurrentItem(indexOf(mWvArea, district));
    }

    /** Shows 1 (province), 2 (+ city) or 3 (+ district) wheels. */
    public void setView(int levels) {
        // Hidden wheels keep their adapters, so confirm still reports their current names (or ""
        // when empty) even with fewer levels shown.
        mWvCity.setVisibility(levels >= 2 ? View.VISIBLE : View.GONE);
        mWvArea.setVisibility(levels >= 3 ? View.VISIBLE : View.GONE);
    }

    public void setAddresskListener(OnAddressCListener listener) {
        mListener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mWvProvince) {
            fillCities();
        } else if (wheel == mWvCity) {
            fillAreas();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm with no listener set, only dismisses.
        if (v.getId() == R.id.btn_address_sure && mListener != null) {
            mListener.onClick(current(mWvProvince), current(mWvCity), current(mWvArea));
        }
        dismiss();
    }

    private void fillCities() {
        mWvCity.setAdapter(new TextAdapter(names(cities())));
        fillAreas();
    }

    private void fillAreas() {
        // optJSONObject returns null for an index with no entry, which gives an empty district
        // list. Example: for [{"n":"A","c":[{"n":"B","a":["X","Y"]}]}] with province 0 and city 0,
        // the list becomes ["X","Y"].
        JSONArray areas = cities().optJSONObject(mWvCity.getCurrentItem()) == null ? new JSONArray()
                : cities().optJSONObject(mWvCity.getCurrentItem()).optJSONArray("a");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < areas.length(); i++) {
            list.add(areas.optString(i));
        }
        mWvArea.setAdapter(new TextAdapter(list));
    }

    private JSONArray cities() {
        // Returns a fresh empty array when the province index has no entry, for example when
        // mRegions is empty after a parse failure.
        return mRegions.optJSONObject(mWvProvince.getCurrentItem()) == null ? new JSONArray()
                : mRegions.optJSONObject(mWvProvince.getCurrentItem()).optJSONArray("c");
    }

    private static List<String> names(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Takes each entry's "n" value; optString gives "" when the key is missing.
            list.add(array.optJSONObject(i).optString("n"));
        }
        return list;
    }

    private static int indexOf(WheelView wheel, String name) {
        WheelAdapter adapter = wheel.getAdapter();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // A null or unknown name never matches, so the wheel falls back to index 0.
            if (adapter.getItem(i).equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static String current(WheelView wheel) {
        WheelAdapter adapter = wheel.getAdapter();
        // Returns "" for an empty wheel rather than index into an empty list.
        return adapter.getItemsCount() == 0 ? "" : adapter.getItem(wheel.getCurrentItem());
    }

    private static class TextAdapter implements WheelAdapter {
        private final List<String> items;

        TextAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            return items.get(index);
        }

        @Override
        public int getMaximumLength() {
            // Longest item length in characters; 0 for an empty list.
            int max = 0;
            for (String item : items) {
                max = Math.max(max, item.length());
            }
            return max;
        }
    }
}
