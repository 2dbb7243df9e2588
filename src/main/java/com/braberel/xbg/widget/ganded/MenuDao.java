/*
 * Reads and writes the three menu tables, FirstTable, SecondTable and ThirdTable, in the SQLite
 * file that DatabaseHelper opens. Each public entry method opens the database through the helper,
 * keeps the handle in the database field and closes it before returning, so no connection is held
 * between calls. deleteSecondTable and deleteThirdTable instead use that field as left open by
 * deleteFirstTable, which calls them between its own open and close. The three query methods turn
 * each cursor row into a MenuItem.
 */
package com.braberel.xbg.widget.ganded;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braberel.xbg.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuDao {
	private Context context;
	private DatabaseHelper databaseHelper;
	/**
	 * Handle set by each open call and shared with the two delete helpers.
	 */
	private SQLiteDatabase database;
	
	public MenuDao (Context context) {
		this.context = context;
		databaseHelper = new DatabaseHelper(context);
	}
	
	/**
	 * delete the rows with the given tag from all three tables
	 * @param deleteTag value of the deleteTag column
	 */
	public void deleteFirstTable(String deleteTag) {
		databaseHelper.open();
		database = databaseHelper.getDatabase();
		
		// Rows are matched on the deleteTag column; the count of removed rows is only logged.
		int i = database.delete("FirstTable", "deleteTag = ?", new String[] {deleteTag});
		Logger.logError("FirstTable delete===" + i);
		deleteSecondTable(deleteTag);
		deleteThirdTable(deleteTag);
	
		database.close();
		databaseHelper.close();
	}
	
	/**
	 * delete the rows with the given tag from SecondTable; the database must already be open
	 * @param deleteTag value of the deleteTag column
	 */
	public void deleteSecondTable(String deleteTag) {
		
		int i = database.delete("SecondTable", "deleteTag=?", new String[] {deleteTag});
		Logger.logError("SecondTable delete===" + i);
	}
	
	/**
	 * delete the rows with the given tag from ThirdTable; the database must already be open
	 * @param deleteTag value of the deleteTag column
	 */
	public void deleteThirdTable(String deleteTag) {
		int i = database.delete("ThirdTable", "deleteTag=?", new String[] {deleteTag});
		Logger.logError("ThirdTable delete===" + i);
	}

	/**
	 * insert main-menus into db
	 * 
	 * @param mainMenuTable rows, column name to value
	 */
	public void insertFirstTable(List<HashMap<String, String>> mainMenuTable) {
		// Opening copies the bundled database file first if it is absent, so inserts always target
		// an existing file.
		databaseHelper.open();
		database = databaseHelper.getDatabase();
		ContentValues cv = new ContentValues();
		
		// Each map becomes one row, its keys used as column names and its values as column text;
		// cv is cleared first so columns from the previous row don't carry over.
		for (HashMap<String, String> hashMap : mainMenuTable) {
			cv.clear();
			for (String key : hashMap.keySet()) {
				cv.put(key, hashMap.get(key));
				Logger.logError("FirstTable insert===" + hashMap.get(key));
			}
			
			database.insert("FirstTable", null, cv);
		}
		
		database.close();
		databaseHelper.close();
	}

	/**
	 * insert sub-menus into db
	 * 
	 * @param subMenuTable rows, column name to value
	 */
	public void insertSecondTable(List<HashMap<String, String>> subMenuTable) {
		databaseHelper.open();
		database = databaseHelper.getDatabase();
		ContentValues cv = new ContentValues();
		// Same row mapping as insertFirstTable, into SecondTable.
		for (HashMap<String, String> hashMap : subMenuTable) {
			cv.clear();
			for (String key : hashMap.keySet()) {
				cv.put(key, hashMap.get(key));
			}
	
			database.insert("SecondTable", null, cv);
		}
		
		database.close();
		databaseHelper.close();
	}
	
	/**
	 * insert third-menus into db
	 * 
	 * @param thirdMenuTable rows, column name to value
	 */
	public void insertThirdTable(List<HashMap<String, String>> thirdMenuTable) {
		databaseHelper.open();
		database = databaseHelper.getDatabase();
		ContentValues cv = new ContentValues();
		// Each map's keys are written as ThirdTable columns.
		for (HashMap<String, String> hashMap : thirdMenuTable) {
			for (String key : hashMap.keySet()) {
				cv.put(key, hashMap.get(key));
			}
		
			database.insert("ThirdTable", null, cv);
		}
		
		database.close();
		databaseHelper.close();
	}
	
	/**
	 * query main-menus from db
	 * @param sql select sql
	 * @return main-menus, or null on error
	 */
	public ArrayList<MenuItem> queryFirstItems(String sql) {
		// sql is run as given with no bind arguments, so the caller supplies the whole statement;
		// it must return the columns code, label, flag, leaseCode and cityCode.
		Cursor cursor = null;
		ArrayList<MenuItem> firstItems = new ArrayList<MenuItem>();
		
		try {
			databaseHelper.open();
			database = databaseHelper.getDatabase();
			
			cursor = database.rawQuery(sql, null);
			// With no rows the empty list is returned, and the finally block still closes cursor
			// and database.
			if (!cursor.moveToFirst()) {
				return firstItems;
			}
			// The loop reads every row except the last, and the block after it reads the last one;
			// a cursor of 3 rows yields two items from the loop and one after.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String label = cursor.getString(cursor.getColumnIndex("label"));
				String flag = cursor.getString(cursor.getColumnIndex("flag"));
				String leaseCode = cursor.getString(cursor.getColumnIndex("leaseCode"));
				String cityCode = cursor.getString(cursor.getColumnIndex("cityCode"));
				MenuItem menuItem = new MenuItem();
				menuItem.setLabel(label);
				menuItem.setCode(code);
				menuItem.setFlag(flag);
				menuItem.setLeaseCode(leaseCode);
				menuItem.setCityCode(cityCode);
				firstItems.add(menuItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			String label = cursor.getString(cursor.getColumnIndex("label"));
			String flag = cursor.getString(cursor.getColumnIndex("flag"));
			String leaseCode = cursor.getString(cursor.getColumnIndex("leaseCode"));
			String cityCode = cursor.getString(cursor.getColumnIndex("cityCode"));
			MenuItem menuItem = new MenuItem();
			menuItem.setLabel(label);
			menuItem.setCode(code);
			menuItem.setFlag(flag);
			menuItem.setLeaseCode(leaseCode);
			menuItem.setCityCode(cityCode);
			firstItems.add(menuItem);
		} catch (Exception e) {
			firstItems = null;
			Logger.logError(e.toString() + "one error====" + e.getMessage());
		}  finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs on every exit path, including the early return for an empty cursor.
			database.close();
			databaseHelper.close();
		}
		return firstItems;
	}
	/**
	 * query sub-menus from db
	 * @param firstMenuId code of the first-level item
	 * @param lease lease value
	 * @return sub-menus, or null on error
	 */
	public ArrayList<MenuItem> querySecondItems(String firstMenuId, String lease) {
		Cursor cursor = null;
		ArrayList<MenuItem> secondItems = new ArrayList<MenuItem>();
		
		try {
			databaseHelper.open();
			database = databaseHelper.getDatabase();
			// Rows are matched on both the parent first-level code and the lease value.
			String sql = "select * from SecondTable" + " where pointFirstCode = ? and pointFirstLease = ?";
			// String.valueOf turns a null argument into the text "null", so a null code or lease
			// matches only rows storing that text instead of failing the bind.
			cursor = database.rawQuery(sql, new String[] {String.valueOf(firstMenuId), String.valueOf(lease)});
			if (!cursor.moveToFirst()) {
				return secondItems;
			}
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String label = cursor.getString(cursor.getColumnIndex("label"));
				String pointFirstCode = cursor.getString(cursor.getColumnIndex("pointFirstCode"));
				String pointFirstLease = cursor.getString(cursor.getColumnIndex("pointFirstLease"));
				String single = cursor.getString(cursor.getColumnIndex("single"));
				
				MenuItem menuItem = new MenuItem();
				menuItem.setLabel(label);
				menuItem.setCode(code);
				menuItem.setPointFirstCode(pointFirstCode);
				menuItem.setPointFirstLease(pointFirstLease);
				menuItem.setSingle(single);
				secondItems.add(menuItem);
				cursor.moveToNext();
			}
			
			String code = cursor.getString(cursor.getColumnIndex("code"));
			String label = cursor.getString(cursor.getColumnIndex("label"));
			String pointFirstCode = cursor.getString(cursor.getColumnIndex("pointFirstCode"));
			String pointFirstLease = cursor.getString(cursor.getColumnIndex("pointFirstLease"));
			String single = cursor.getString(cursor.getColumnIndex("single"));
			MenuItem menuItem = new MenuItem();
			menuItem.setLabel(label);
			menuItem.setCode(code);
			menuItem.setPointFirstCode(pointFirstCode);
			menuItem.setPointFirstLease(pointFirstLease);
			menuItem.setSingle(single);
			secondItems.add(menuItem);
		} catch (Exception e) {
			secondItems = null;
			Logger.logError(e.toString() + "sec error====" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			databaseHelper.close();
		}
		
		return secondItems;
	}
	
	/**
	 * query third-menus from db
	 * @param secondCode code of the second-level item
	 * @return third-menus
	 */
	public ArrayList<MenuItem> queryThirdItems(String secondCode) {
		Cursor cursor = null;
		ArrayList<MenuItem> thirdItems = new ArrayList<MenuItem>();
		try {
			databaseHelper.open();
			database = databaseHelper.getDatabase();
			// Third-level rows are matched only on pointSecond, the code of the chosen
			// second-level item.
			String sql = "select * from ThirdTable where pointSecond = ?";
			cursor = database.rawQuery(sql, new String[] {String.valueOf(secondCode)});
			// Same last-row handling as queryFirstItems: the loop stops on the last row, which is
			// read after it.
			if (cursor.moveToFirst()) {
				while (!cursor.isLast()) {
					String code = cursor.getString(cursor.getColumnIndex("code"));
					String label = cursor.getString(cursor.getColumnIndex("label"));
					String pointSecond = cursor.getString(cursor.getColumnIndex("pointSecond"));
					String single = cursor.getString(cursor.getColumnIndex("single"));
					String cityCode = cursor.getString(cursor.getColumnIndex("cityCode"));
					MenuItem menuItem = new MenuItem();
					menuItem.setLabel(label);
					menuItem.setCode(code);
					menuItem.setPointSecond(pointSecond);
					menuItem.setCityCode(cityCode);
					menuItem.setSingle(single);
					thirdItems.add(menuItem);
					cursor.moveToNext();
				}
				
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String label = cursor.getString(cursor.getColumnIndex("label"));
				String pointSecond = cursor.getString(cursor.getColumnIndex("pointSecond"));
				String single = cursor.getString(cursor.getColumnIndex("single"));
				String cityCode = cursor.getString(cursor.getColumnIndex("cityCode"));
				MenuItem menuItem = new MenuItem();
				menuItem.setLabel(label);
				menuItem.setCode(code);
				menuItem.setPointSecond(pointSecond);
				menuItem.setCityCode(cityCode);
				menuItem.setSingle(single);
				thirdItems.add(menuItem);
			}
		} catch (Exception e) {
			Logger.logError(e.toString() + "three error====" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
			databaseHelper.close();
		}
		return thirdItems;
	}
}
