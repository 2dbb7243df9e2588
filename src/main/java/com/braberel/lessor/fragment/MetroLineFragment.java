/*
 * Shows a two-level metro picker: lines from MenuDao in one list, and the stations of the
 * highlighted line in the other. Earlier choices arrive as two maps packed into the arguments, one
 * from line code to station code and one from line name to station name. SecondLevelClickListener
 * and SecondLevelSelectListener change these maps and both lists through package-level fields, and
 * refreshSelection redraws which lines hold a choice. The confirm button hands the maps to the
 * SelectionListener and pops the fragment off the back stack.
 */
package com.braberel.lessor.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.lessor.adapter.MetroLineAdapter;
import com.braberel.xbg.lessor.adapter.MetroStationAdapter;
import com.braberel.xbg.widget.ganded.MenuDao;
import com.braberel.xbg.widget.ganded.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class MetroLineFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Button backBtn;
    private TextView titleTv;
    private Button okBtn;

    private ListView firstListView;
    private ListView secondListView;

    /**
     * The adapter holds this same list, so the list is refilled in place rather than replaced.
     */
    ArrayList<MenuItem> firstLevelStations = new ArrayList<MenuItem>();
    MetroLineAdapter firstAdapter;

    /**
     * Station rows as maps with label, code and a select flag of "1" or "0"; secondAdapter shares
     * this list the same way.
     */
    ArrayList<HashMap<String, String>> secondLevelItems = new ArrayList<>();
    MetroStationAdapter secondAdapter;

    private MenuDao dataSource;

    /**
     * Maps line code to chosen station code, and its insertion order decides which line is
     * restored on open. It stays null until a choice is passed in or made.
     */
    LinkedHashMap<String, String> selectedCodes;
    /**
     * Maps line name to chosen station name and is changed together with selectedCodes.
     */
    HashMap<String, String> selectedNames;
    private ArrayList<String> selectedKeys = new ArrayList<String>();

    private SelectionListener listener;

    /**
     * Code and name of the highlighted line; the select listener uses them as keys into the two
     * maps.
     */
    String selectedFirstCode;
    String selectedFirstName;

    /**
     * Packs both maps into one SerializableMap under the key "serializMap", which onCreate reads
     * back.
     */
    public static MetroLineFragment newInstance(LinkedHashMap<String, String> selectedFirstMap,
            HashMap<String, String> selectedSecondMap) {
        MetroLineFragment fragment = new MetroLineFragment();
        Bundle bundle = new Bundle();
        SerializableMap samp = new SerializableMap();
        samp.setLinkedMap(selectedFirstMap);
        samp.setMap(selectedSecondMap);
        bundle.putSerializable("serializMap", samp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no packed map, both selection maps stay null, and the select
            // listener creates them on the first choice.
            SerializableMap samp = (SerializableMap) bundle.get("serializMap");
            if(samp!=null){
                selectedCodes = samp.getLinkedMap();
                selectedNames = samp.getMap();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once and then reused, while the lists below are
        // reloaded every time the view is requested.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.z_metro_fragment, container, false);
            backBtn = (Button) rootView.findViewById(R.id.btn_title_left);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(this);

            titleTv = (TextView) rootView.findViewById(R.id.tv_top_title);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("选择地铁线路");

            okBtn = (Button) rootView.findViewById(R.id.btn_metro_fragment_confirm);
            okBtn.setOnClickListener(this);

            firstListView = (ListView) rootView.findViewById(R.id.lv_metro_station_first);
            secondListView = (ListView) rootView.findViewById(R.id.lv_metro_station_second);

            firstAdapter = new MetroLineAdapter(getActivity(), firstLevelStations);
            firstListView.setAdapter(firstAdapter);

            secondAdapter = new MetroStationAdapter(getActivity(), secondLevelItems);
            secondListView.setAdapter(secondAdapter);
        }
        // Fixed type and city values passed to the menu query.
        String city=  "xbg";
        String type="dt";
        loadStations(type,city);
        return rootView;
    }

    /**
     * Fills the line list, marks the lines that have choices, then restores the line added last.
     * Example: selectedCodes {L1=S3, L2=S7} loads L2's stations with S7 flagged and highlights
     * L2's row.
     */
    private void loadStations(String type, String city){
        // The DAO is kept in a field because loadSecondLevel queries it later, so this method must
        // run before any line tap.
        dataSource = new MenuDao(getActivity());
        ArrayList<MenuItem> metroItems = dataSource.querySecondItems(type, city);
        if (firstLevelStations != null) firstLevelStations.clear();
        for (MenuItem tmp : metroItems) {
            firstLevelStations.add(tmp);
        }
        refreshSelection();
        if (selectedCodes != null) {
            ArrayList<String> keys = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            // Iteration follows insertion order, so the last key is the line that was added to the
            // map last.
            Iterator<String> iterator = selectedCodes.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                keys.add(key);
                values.add(selectedCodes.get(key));
            }
            if (keys.size() > 0) {
                String code = keys.get(keys.size() - 1);
                String label = values.get(keys.size() - 1);
                // Cleared here because loadSecondLevel appends to the list.
                secondLevelItems.clear();
                loadSecondLevel(code, label);
                if (firstLevelStations != null) {

                    for (int i = 0; i < firstLevelStations.size(); i++) {
                        // If the code matches no line, no row is highlighted and the selected line
                        // fields stay unset, although the stations were still loaded.
                        if (firstLevelStations.get(i).getCode().equals(code)) {
                            firstAdapter.setSelectedIndex(i);
                            firstAdapter.notifyDataSetInvalidated();
                            selectedFirstCode = code;
                            selectedFirstName = firstLevelStations.get(i).getLabel();
                            break;
                        }
                    }
                }
            }
        }
        // Listeners are attached after the lists are filled, and both reach back into this
        // fragment's fields.
        firstListView.setOnItemClickListener(new SecondLevelClickListener(this));
        secondListView.setOnItemClickListener(new SecondLevelSelectListener(this));
    }

    /**
     * Appends the stations of the given line and flags the one whose code equals selectedCode; a
     * null selectedCode flags none. Callers clear secondLevelItems first.
     */
    final void loadSecondLevel(String code, String selectedCode) {
        ArrayList<MenuItem> items = dataSource.queryThirdItems(code);
        for (int i = 0; i < items.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            MenuItem tmp = items.get(i);
            map.put("label", tmp.getLabel());
            map.put("code", tmp.getCode());
            if (tmp.getCode().equals(selectedCode)) {
                map.put("select", "1");
            } else {
                map.put("select", "0");
            }
            secondLevelItems.add(map);
        }
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds selectedKeys from the line codes in selectedCodes, so the line adapter can mark
     * every line that has a station chosen. Null selectedCodes yields an empty list. firstAdapter
     * must already exist, so this only works after onCreateView.
     */
    final void refreshSelection() {
        selectedKeys.clear();
        if (selectedCodes != null) {
            Iterator<String> iterator = selectedCodes.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                selectedKeys.add(key);
            }
        }
        firstAdapter.setSelectedStations(selectedKeys);
        firstAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        // Back pops the fragment without calling the listener.
        if (v == backBtn) {
            getFragmentManager().popBackStack();
        } else if (v == okBtn) {
            // The maps are passed as they are, and they are still null if nothing was ever chosen
            // or passed in.
            if (listener != null) {
                listener.onSelected(selectedCodes, selectedNames);
            }
            getFragmentManager().popBackStack();
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the line-to-station code map and name map when the user confirms.
     */
    public static interface SelectionListener {

        public void onSelected(LinkedHashMap<String, String> codes, HashMap<String, String> names);
    }
}
