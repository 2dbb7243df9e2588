package com.braberel.xbg.lessor.activity;

import android.widget.TabHost;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

/**
 * TabHost as a device runs it, over Robolectric's shadow: the first tab added becomes the current
 * one, and selecting the tab that is already current calls no listener (the shadow calls it on
 * every selection).
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowTabHost {

	private Object field(String name, Object value) {
		try {
			Field f = ShadowTabHost.class.getDeclaredField(name);
			f.setAccessible(true);
			if (value != null)
				f.set(this, value);
			return f.get(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	@Implementation
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		if (getCurrentTab() < 0)
			field("currentTab", 0);
	}

	@Override
	@Implementation
	protected void setCurrentTab(int index) {
		if (index != getCurrentTab())
			super.setCurrentTab(index);
	}

	@Override
	@Implementation
	protected void setCurrentTabByTag(String tag) {
		List<?> specs = (List<?>) field("tabSpecs", null);
		for (int i = 0; i < specs.size(); i++)
			if (((TabHost.TabSpec) specs.get(i)).getTag().equals(tag))
				setCurrentTab(i);
	}
}
