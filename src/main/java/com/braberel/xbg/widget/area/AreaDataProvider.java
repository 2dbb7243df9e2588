package com.braberel.xbg.widget.area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the parsed areas into the names the wheels show. Each getXxxNames call also records the
 * codes of the names it returned, in the same order, so getProvinceCodes, getCityCodes and
 * getCountyCodes give the code behind each position of the wheel last filled.
 */
public class AreaDataProvider {

	private static AreaDataProvider instance;

	private final List<String> provinceCodes = new ArrayList<String>();
	private final List<String> cityCodes = new ArrayList<String>();
	private final List<String> countyCodes = new ArrayList<String>();

	private AreaDataProvider() {
	}

	public static synchronized AreaDataProvider getInstance() {
		if (instance == null) {
			instance = new AreaDataProvider();
		}
		return instance;
	}

	public ArrayList<String> getProvinceNames(List<Cityinfo> provinces) {
		return names(provinces, provinceCodes);
	}

	/** Names of the cities of the province with that code. */
	public ArrayList<String> getCityNames(HashMap<String, List<Cityinfo>> cities, String provinceCode) {
		return names(cities.get(provinceCode), cityCodes);
	}

	/** Names of the counties of the city with that code. */
	public ArrayList<String> getCountyNames(HashMap<String, List<Cityinfo>> counties, String cityCode) {
		return names(counties.get(cityCode), countyCodes);
	}

	public List<String> getProvinceCodes() {
		return provinceCodes;
	}

	public List<String> getCityCodes() {
		return cityCodes;
	}

	public List<String> getCountyCodes() {
		return countyCodes;
	}

	private static ArrayList<String> names(List<Cityinfo> areas, List<String> codes) {
		ArrayList<String> names = new ArrayList<String>();
		codes.clear();
		if (areas != null) {
			for (Cityinfo area : areas) {
				names.add(area.getCity_name());
				codes.add(area.getId());
			}
		}
		return names;
	}
}
