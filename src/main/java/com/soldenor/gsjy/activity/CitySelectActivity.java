/*
 * Shows a list of city names from a string array resource and returns the tapped name, or the word
 * "reset", to the caller under the Intent extra "result". The back button finishes without calling
 * setResult, so the caller then gets RESULT_CANCELED with null data and can tell it apart from a
 * choice by the missing Intent.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldenor.gsjy.R;

/**
 * 城市选择: 以 RESULT_CANCELED 返回 "result" = 城市名, 重置返回 "reset"; 按返回键不返回数据
 */
public class CitySelectActivity extends Activity {
	private String[] cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city_select);
		cities = getResources().getStringArray(R.array.date);
		ListView listView = (ListView) findViewById(R.id.act_city_select_lv);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_act_city_select, R.id.title, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same array the adapter was built from, so the returned name
				// matches the tapped row.
				back(cities[position]);
			}
		});
	}

	// 重置
	public void onReset(View view) {
		back("reset");
	}

	public void onBack(View view) {
		finish();
	}

	private void back(String result) {
		setResult(RESULT_CANCELED, new Intent().putExtra("result", result));
		finish();
	}
}
