/*
 * Takes the area picker's choice, stores the city name and code on the profile activity, marks
 * pending update type 5 and sends the code under cityKey through UpdateProfileTask.
 */
package com.braberel.xbg.activity;

import com.braberel.xbg.widget.area.AreaSelectorView;

/**
 * 区域
 */
class ProfileAreaSelectListener implements AreaSelectorView.AreaSelectListener {

    final ProfileActivity activity;

    ProfileAreaSelectListener(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Changes to the picker's enabled state are ignored.
     */
    @Override
    public void onEnableChanged(boolean arg0) {

    }

    @Override
    public void onAreaSelected(String cityName, String cityCode) {

        activity.cityName = cityName;
        activity.selectedAddress = cityCode;
        activity.pendingUpdateType = 5;
        activity.new UpdateProfileTask().execute(new String[]{activity.cityKey, activity.selectedAddress});
    }
}
