package com.braberel.xbg.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Carries a HashMap and a LinkedHashMap of strings through an Intent or Bundle. Both are null until set.
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> map;
	private LinkedHashMap<String, String> linkedMap;

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public LinkedHashMap<String, String> getLinkedMap() {
		return linkedMap;
	}

	public void setLinkedMap(LinkedHashMap<String, String> linkedMap) {
		this.linkedMap = linkedMap;
	}
}
