/*
 * Refreshes locally stored metro filter data when the stored metro version differs from the last
 * one applied. checkUpdate compares two preference values, deletes the earlier rows, starts an
 * AsyncTask that posts a city code to the metro endpoint and records the new version. When the
 * response arrives on the main thread, one top-level row goes into the first MenuDao table.
 * parseFeedback then fills the second table with line rows and the third with station rows grouped
 * by line. The MenuDao helper is created lazily and shared by all of these steps.
 */
package com.braberel.xbg.fileupload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;
import com.braberel.xbg.utils.PreferenceStore;
import com.braberel.xbg.widget.ganded.MenuDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseDataUpdate {
	
	/**
	 * Written into every inserted row and passed to deleteFirstTable before a refresh, so the rows
	 * this class manages share one tag.
	 */
	private static final String DELETE_TAG = "metro";
	private Context context;
	/**
	 * Created on first use; each use site repeats the null check so whichever path runs first
	 * builds it.
	 */
	private MenuDao filterHelper;
	
	public BaseDataUpdate(Context context){
		this.context = context;
	}
	
	/**
	 * Both keys default to 1.0.0, so with neither stored nothing happens. Example: metroV 1.0.1
	 * against FILTER_METRO 1.0.0 clears the rows, starts a download and stores 1.0.1.
	 */
	public void checkUpdate() {
		PreferenceStore ps = PreferenceStore.getInstance(context);
		String metroV = ps.getString("metroV", "1.0.0");
		Logger.logError(metroV+"===" + ps.getString("FILTER_METRO", "1.0.0"));
		if (!metroV.equals(ps.getString("FILTER_METRO", "1.0.0"))) {
			if(filterHelper==null)filterHelper=new MenuDao(context);
			filterHelper.deleteFirstTable(DELETE_TAG);
			new BasicMetroDataUpdate().execute(new String[] { "45" });
			// Stored as soon as the task is started rather than when it succeeds, so after a
			// failed download the versions match and later checks do not start another one.
			ps.putString("FILTER_METRO",metroV);
		}
	}
	
	/**
	 * Expects feedback.result and, on success, feedback.content with a metroLine array and a
	 * metroStation object. A non-success result writes nothing and shows nothing, while any parse
	 * or database exception shows the generic operation error dialog.
	 */
	private void parseFeedback(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONObject feedbackObj = json.getJSONObject("feedback");
			String resultCode = feedbackObj.getString("result");
			if (!TextUtils.isEmpty(resultCode)&& "success".equalsIgnoreCase(resultCode)) {
				JSONObject jsonContent = feedbackObj.getJSONObject("content");
				JSONArray metroLineArray = jsonContent.getJSONArray("metroLine");
				List<HashMap<String,String>> list = parseMetroLines(metroLineArray);
				if(filterHelper==null)filterHelper=new MenuDao(context);
				// Lines are stored before stations are parsed, so a failure while reading stations
				// leaves the line rows in place without their stations.
				filterHelper.insertSecondTable(list);
				JSONObject metroStationObject = jsonContent.getJSONObject("metroStation");
				// Gets the same list, including the placeholder at index 0, so station groups
				// follow line order.
				List<HashMap<String,String>> mapList = parseMetroStations(metroStationObject,list);
				if(filterHelper==null)filterHelper=new MenuDao(context);
				filterHelper.insertThirdTable(mapList);
			}
		} catch (Exception ex) {
			CommonUtils.showErrorDialogByResId(context,R.string.operation_error);
		}
	}
	
	/**
	 * Puts a placeholder row (code xbg, label 不限) at index 0, then one row per array element, with
	 * its value stored as code. Example: an array of two lines gives three maps.
	 */
	private List<HashMap<String,String>> parseMetroLines(JSONArray metroLineArray) throws Exception{
		List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> aBeijing = new HashMap<String,String>();
		aBeijing.put("code", "xbg");
		aBeijing.put("label", "不限");
		aBeijing.put("pointFirstCode", "dt");
		aBeijing.put("pointFirstLease", "xbg");
		aBeijing.put("deleteTag", DELETE_TAG);
		list.add(0, aBeijing);
		for (int i = 0; i < metroLineArray.length(); i++) {
			HashMap<String,String> map = new HashMap<String,String>();
			JSONObject metroLineObj = metroLineArray.getJSONObject(i);
			String label = metroLineObj.getString("label");
			String code = metroLineObj.getString("value");
			map.put("label", label);
			map.put("code", code);
			map.put("pointFirstCode", "dt");
			map.put("pointFirstLease", "xbg");
			map.put("deleteTag", DELETE_TAG);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Starts at index 1 to skip the placeholder line. Each real line contributes its own 不限 row
	 * and then one row per station listed under its code; a code missing from metroStationObject
	 * throws and aborts the whole parse. Example: line A with 2 stations and line B with 3 give
	 * 1+2+1+3 = 7 rows.
	 */
	private List<HashMap<String,String>> parseMetroStations(JSONObject metroStationObject, List<HashMap<String,String>> metroLineList) throws Exception{
		List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		for (int j = 1; j < metroLineList.size(); j++) {
			String labelCode = metroLineList.get(j).get("code");
			JSONArray arr = metroStationObject.getJSONArray(labelCode);
			HashMap<String,String> map1 = new HashMap<String,String>();
			map1.put("code", "xbg");
			map1.put("label", "不限");
			map1.put("pointSecond", labelCode);
			map1.put("cityCode", "45");
			map1.put("deleteTag", DELETE_TAG);
			list.add(map1);
			for (int i = 0; i < arr.length(); i++) {
				HashMap<String,String> map = new HashMap<String,String>();
				JSONObject obj = arr.getJSONObject(i);
				String label = obj.getString("label");
				String code = obj.getString("value");
				map.put("code", code);
				map.put("label", label);
				map.put("pointSecond", labelCode);
				map.put("cityCode", "45");
				map.put("deleteTag", DELETE_TAG);
				list.add(map);
			}
		}
		return list;
	}
	
	
	/**
	 * The request runs on a background thread; onPostExecute runs on the main thread and does
	 * every database write there.
	 */
	private class BasicMetroDataUpdate extends AsyncTask<String, Object, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			Request request = Request.getInstant();
			// params[0] is the city code passed in by checkUpdate.
			request.setParameter("city", params[0]);
			result = ApiClient.postRentForText(context, "/common/base/data/location/metro.json",request, App.getInstance());
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty response shows the error dialog and writes nothing, after checkUpdate has
			// already deleted the earlier rows.
			if (TextUtils.isEmpty(result)) {
				CommonUtils.showErrorDialogByResId(context,R.string.operation_error);
			} else {
				// The top-level row with code dt, which line rows reference through
				// pointFirstCode, is inserted before parsing and so is kept even if parseFeedback
				// then finds a non-success result.
				List<HashMap<String,String>> bjBaseList = new ArrayList<HashMap<String,String>> ();
				HashMap<String,String> dtMap = new HashMap<String,String>();
				dtMap.put("code", "dt");
				dtMap.put("label", "地铁");
				dtMap.put("leaseCode", "xbg");
				dtMap.put("flag", "1");
				dtMap.put("cityCode", "45");
				dtMap.put("deleteTag", DELETE_TAG);
				bjBaseList.add(dtMap);
				if(filterHelper==null)filterHelper=new MenuDao(context);
				filterHelper.insertFirstTable(bjBaseList);
				parseFeedback(result);
				
			}
		}
	}
}
