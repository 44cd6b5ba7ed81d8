/*
 * Lists the garage abilities passed in under the "value" extra in a ListView through
 * GarageValueAdapter; onBack closes the screen.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.GarageValueAdapter;
import com.soldenor.gsjy.model.GarageValueBean;

import java.util.ArrayList;

public class GarageValueActivity extends Activity {
    private ListView lv;
    private ArrayList<GarageValueBean> valuesDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_garage_value);
        valuesDatas = new ArrayList<>();
        // This replaces the empty list created just above, so that list is not kept if the extra
        // is absent.
        valuesDatas = (ArrayList<GarageValueBean>) getIntent().getSerializableExtra("value");
        lv = (ListView) findViewById(R.id.act_garage_value_lv);
        lv.setAdapter(new GarageValueAdapter(this, valuesDatas));
    }
    /**
     * Same (View) signature as a layout onClick handler needs.
     */
    public void onBack(View view) {
        finish();
    }
}
