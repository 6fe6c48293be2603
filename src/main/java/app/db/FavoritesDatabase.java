/*
 * Keeps favourite members, lead favourites and voting entries in a local SQLite file and reads
 * them back as ProfileItem lists or yes/no checks. The constructor opens the writable database
 * through the nested SQLiteOpenHelper, which creates six text-only tables on a new file and adds
 * missing ones on upgrade. It then compiles insert statements that the insert methods rebind and
 * execute on each call. The database handle is static, so all instances use whichever handle the
 * latest constructor opened. Reads pick columns by position in CREATE TABLE order and copy them
 * into ProfileItem setters whose names differ from the columns.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.model.ProfileItem;

import java.util.ArrayList;

public class FavoritesDatabase {
	/**
	 * Static: each constructor call overwrites it, and every method reads it at call time, so an
	 * instance may use a handle opened by a later instance.
	 */
	private  static SQLiteDatabase db;
    private static Context context;
	DatabaseHelper dbHelper;
	/**
	 * Compiled once per instance and reused by insertFavMember; its 14 placeholders follow the
	 * INSERT column list, which leaves out ISNEWS, so new rows take its default '1'.
	 */
	SQLiteStatement favMemberInsert;
	SQLiteStatement votingInsert;
	SQLiteStatement leadInsert;

	public FavoritesDatabase(Context ctx){

		this.context = ctx;
			dbHelper = new DatabaseHelper(context);
			

			// compileStatement needs this open handle, and SQLite rejects an INSERT whose table
			// does not exist, so opening (which runs onCreate or onUpgrade first) must come before
			// the statements below.
			db = dbHelper.getWritableDatabase();
			// Insert Query
			favMemberInsert = db
					.compileStatement(" INSERT INTO favmembers (IS_ACTIVE, PHOTO, MEMBERID, MEMBER_FNAME, MEMBER_FNAME_AR, MEMBER_LNAME, MEMBER_LNAME_AR, appid, appname, username, catid, groupid, MEMBERPOS, FEEDCOUNT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");

		 	// Insert Query
		 	db
		 	.compileStatement(" INSERT INTO newsmembers (AUTO_ID,FEEDID, COUNT, LAST_UP) VALUES (?, ?, ?, ?) ");

		 	db
		 	.compileStatement(" INSERT INTO wizcountries (APPID, CategoryID, CitizenAR, CitizenEN, CountryNameAR, CountryNameEN, GroupID, ID, IS_AR, PCode,USERNAME, code, flag, name, visible, APPNAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");

		 	db
		 	.compileStatement(" INSERT INTO wizdefaultcountries (ID,Img, Name, Name_Ar) VALUES (?, ?, ?, ?) ");

		 	// 17 placeholders, bound by insertVoting in the order of this column list.
		 	votingInsert = db
		 	.compileStatement(" INSERT INTO wizvotings (Name, Cities, Desc, Name_Ar, Cities_Ar, Desc_Ar, ID, visible, Img, APPID,APPNAME, USERNAME, GroupID, CategoryID, Count,SubTitle, SubTitle_Ar) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");

	// 11 placeholders in the same order as the leadfavmembers columns, so this list and the table
	// agree position by position.
	leadInsert = db
			.compileStatement(" INSERT INTO leadfavmembers (IS_ACTIVE, CONTACT_ID, PHOTO, MEMBERID, MEMBER_FNAME, MEMBER_FNAME_AR, MEMBER_LNAME, MEMBER_LNAME_AR, MEMBERPOS, AGE, AGE_AR) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
		}

	/**
	 * Binds each argument to the placeholder of the same position and returns the new row id from
	 * executeInsert, or -1 when the insert fails. bindString rejects null, so every argument must
	 * be non-null; nothing prevents two rows with one MEMBERID.
	 */
	public long insertFavMember(String IS_ACTIVE, String PHOTO, String MEMBERID, String MEMBER_FNAME, String MEMBER_FNAME_AR, String MEMBER_LNAME, String MEMBER_LNAME_AR, String appid, String appname,String username,String catid, String groupid, String MEMBERPOS, String FEEDCOUNT) {

			// Clears values left from the previous call on the shared statement before rebinding.
			favMemberInsert.clearBindings();

			favMemberInsert.bindString(1, IS_ACTIVE);
			favMemberInsert.bindString(2, PHOTO);
			favMemberInsert.bindString(3, MEMBERID);
			favMemberInsert.bindString(4, MEMBER_FNAME);
			favMemberInsert.bindString(5, MEMBER_FNAME_AR);
			favMemberInsert.bindString(6, MEMBER_LNAME);
			favMemberInsert.bindString(7, MEMBER_LNAME_AR);
			favMemberInsert.bindString(8, appid);
			favMemberInsert.bindString(9, appname);
			favMemberInsert.bindString(10, username);
			favMemberInsert.bindString(11, catid);
			favMemberInsert.bindString(12, groupid);
			favMemberInsert.bindString(13, MEMBERPOS);
			favMemberInsert.bindString(14, FEEDCOUNT);

			return favMemberInsert.executeInsert();
		}

	/**
	 * Same pattern as insertFavMember with 11 values; contactid goes to CONTACT_ID at position 2
	 * and AGE_AR goes last, and every argument must be non-null for bindString.
	 */
	public long insertLeadFavMember(String IS_ACTIVE, String contactid, String PHOTO, String MEMBERID, String MEMBER_FNAME, String MEMBER_FNAME_AR, String MEMBER_LNAME, String MEMBER_LNAME_AR, String MEMBERPOS, String AGE, String AGE_AR) {

		leadInsert.clearBindings();

		leadInsert.bindString(1, IS_ACTIVE);
		leadInsert.bindString(2, contactid);
		leadInsert.bindString(3, PHOTO);
		leadInsert.bindString(4, MEMBERID);
		leadInsert.bindString(5, MEMBER_FNAME);
		leadInsert.bindString(6, MEMBER_FNAME_AR);
		leadInsert.bindString(7, MEMBER_LNAME);
		leadInsert.bindString(8, MEMBER_LNAME_AR);
		leadInsert.bindString(9, MEMBERPOS);
		leadInsert.bindString(10, AGE);
		leadInsert.bindString(11, AGE_AR);

		return leadInsert.executeInsert();
	}

	/**
	 * All seventeen arguments must be non-null. groupId is bound to the GroupID column at position
	 * 13.
	 */
	public long insertVoting(String name,String cities,String desc,String nameAr,String citiesAr,String descAr,String id,String visible,String image, String appId,String appName,String username,String groupId, String catId, String count,String subtitle,String subtitleAr) {

			votingInsert.clearBindings();

			votingInsert.bindString(1, name);
			votingInsert.bindString(2, cities);
			votingInsert.bindString(3, desc);
			votingInsert.bindString(4, nameAr);
			votingInsert.bindString(5, citiesAr);
			votingInsert.bindString(6, descAr);
			votingInsert.bindString(7, id);
			votingInsert.bindString(8, visible);
			votingInsert.bindString(9, image);
			votingInsert.bindString(10, appId);
			votingInsert.bindString(11, appName);
			votingInsert.bindString(12, username);
			votingInsert.bindString(13, groupId);
			votingInsert.bindString(14, catId);
			votingInsert.bindString(15, count);
			votingInsert.bindString(16, subtitle);
			votingInsert.bindString(17, subtitleAr);

			return votingInsert.executeInsert();
		}

	/**
	 * Names the file omati.db at schema version 4; SQLiteOpenHelper calls onCreate when the
	 * database is first created and onUpgrade when the stored version is below 4.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper{

			public DatabaseHelper(Context context){
				super(context, "omati.db", null, 4);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {

				// Column order fixes the indexes getFavMembers reads: ISNEWS sits at index 7
				// between MEMBER_LNAME_AR and appid, and FEEDCOUNT is last at 14.
				db.execSQL("CREATE TABLE IF NOT EXISTS favmembers " +
						"(IS_ACTIVE TEXT," +
						"PHOTO TEXT, " +
						"MEMBERID TEXT, " +
						"MEMBER_FNAME TEXT, " +
						"MEMBER_FNAME_AR TEXT, " +
						"MEMBER_LNAME TEXT, " +
						"MEMBER_LNAME_AR TEXT, " +
						"ISNEWS TEXT DEFAULT '1', " +
						"appid TEXT, appname TEXT, username TEXT, catid TEXT, groupid TEXT, MEMBERPOS TEXT, " +
						"FEEDCOUNT TEXT)");

				// New rows start with FLAG_COLOR '1'; updateNewsCount sets it to '0' when it
				// rewrites COUNT.
				db.execSQL("CREATE TABLE IF NOT EXISTS newsmembers " +
						"(AUTO_ID TEXT, " +
						"FEEDID TEXT, " +
						"FLAG_SEND_UPDATELIST TEXT DEFAULT '0', " +
						"FLAG_COLOR TEXT DEFAULT '1', " +
						"COUNT TEXT, " +
						"LAST_UP TEXT)");

				db.execSQL("CREATE TABLE IF NOT EXISTS wizcountries " +
						"(APPID TEXT, " +
						"CategoryID TEXT, " +
						"CitizenAR TEXT, " +
						"CitizenEN TEXT, " +
						"CountryNameAR TEXT, " +
						"CountryNameEN TEXT," +
						"GroupID TEXT, " +
						"ID TEXT, " +
						"IS_AR TEXT, " +
						"PCode TEXT, " +
						"USERNAME TEXT, " +
						"code TEXT, " +
						"flag TEXT, " +
						"name TEXT, " +
						"visible TEXT, " +
						"APPNAME TEXT)");

				db.execSQL("CREATE TABLE IF NOT EXISTS wizvotings " +
						"(Name TEXT, " +
						"Cities TEXT, " +
						"Desc TEXT, " +
						"Name_Ar TEXT, " +
						"Cities_Ar TEXT, " +
						"Desc_Ar TEXT," +
						"ID TEXT, " +
						"visible TEXT, " +
						"Img TEXT, " +
						"APPID TEXT, " +
						"APPNAME TEXT, " +
						"USERNAME TEXT, " +
						"GroupID TEXT, " +
						"CategoryID TEXT, " +
						"Count TEXT," +
						"SubTitle TEXT, " +
						" SubTitle_Ar TEXT)");

				db.execSQL("CREATE TABLE IF NOT EXISTS wizdefaultcountries " +
						"(ID TEXT, " +
						"Img TEXT, " +
						"Name TEXT, " +
						"Name_Ar TEXT)");

				// Column order fixes getLeadFavMembers' indexes, with CONTACT_ID at 1 and AGE_AR
				// last at 10.
				db.execSQL("CREATE TABLE IF NOT EXISTS leadfavmembers " +
						"(IS_ACTIVE TEXT, " +
						"CONTACT_ID TEXT, " +
						"PHOTO TEXT, " +
						"MEMBERID TEXT, " +
						"MEMBER_FNAME TEXT, " +
						"MEMBER_FNAME_AR TEXT, " +
						"MEMBER_LNAME TEXT, " +
						"MEMBER_LNAME_AR TEXT, " +
						"MEMBERPOS TEXT, " +
						"AGE TEXT, " +
						"AGE_AR TEXT)");
			}



			/**
			 * Each branch checks the stored version, so the steps add up: from 1 both tables are
			 * created, from 2 only leadfavmembers, and from 3 only the AGE_AR column is added.
			 * ALTER TABLE appends the column at the end, where onCreate also puts AGE_AR, so index
			 * 10 in getLeadFavMembers holds it either way.
			 */
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (oldVersion < 2) {
					db.execSQL("CREATE TABLE IF NOT EXISTS wizdefaultcountries " +
							"(ID TEXT, " +
							"Img TEXT, " +
							"Name TEXT, " +
							"Name_Ar TEXT)");
				}
				// The table is created with AGE_AR, so only a version 3 table lacks it.
				if (oldVersion < 3) {
					db.execSQL("CREATE TABLE IF NOT EXISTS leadfavmembers " +
							"(IS_ACTIVE TEXT, " +
							"CONTACT_ID TEXT, " +
							"PHOTO TEXT, " +
							"MEMBERID TEXT, " +
							"MEMBER_FNAME TEXT, " +
							"MEMBER_FNAME_AR TEXT, " +
							"MEMBER_LNAME TEXT, " +
							"MEMBER_LNAME_AR TEXT, " +
							"MEMBERPOS TEXT, " +
							"AGE TEXT, " +
							"AGE_AR TEXT)");
				}
				if (oldVersion == 3) {
					db.execSQL("ALTER TABLE leadfavmembers ADD COLUMN AGE_AR TEXT");
				}
			}

		}


	/**
	 * Writes COUNT and FLAG_COLOR '0' into every newsmembers row with this AUTO_ID and returns how
	 * many rows changed, 0 when none match.
	 */
	public int updateNewsCount(String count, String auto_id){
	  	 ContentValues initialValues = new ContentValues();
	  	 initialValues.put("FLAG_COLOR", "0");
	  	 initialValues.put("COUNT", count);
	  	 // a null id matches no row
	  	 if (auto_id == null) {
	  	 	return 0;
	  	 }
	   	 return db.update("newsmembers", initialValues, "AUTO_ID = ?", new String[] { auto_id });
    }

	// Deleting single details
	public boolean deleteLeadFavMember(String memberID) {
		// Removes every matching row, duplicates included, and returns true when at least one was
		// deleted.
		return db.delete("leadfavmembers", "MEMBERID" + " = ?",
				new String[] { memberID }) > 0;
	}

	// Deleting single details
	public boolean deleteFavMember(String memberID) {
		// Same rule for favmembers: true when one or more rows were removed.
		return db.delete("favmembers", "MEMBERID" + " = ?",
				new String[] { memberID }) > 0;
	}


	// Getting All Favorite members
	public ArrayList<ProfileItem> getFavMembers() {
		// A new list per call, empty when the table has no rows; the cursor is closed before
		// returning.
		ArrayList<ProfileItem> itemList = new ArrayList<ProfileItem>();
		// Select All Query
		Cursor cursor = db.query("favmembers",null,null,null, null, null, null);

		// looping through all rows and adding to list
		if (cursor != null && cursor.getCount() > 0) {
			// getCount above guarantees a first row, so the do-while reads it before moving on.
			cursor.moveToFirst();
			do {
				ProfileItem obj = new ProfileItem();
				// Columns go to setters whose names do not match them: index 0 IS_ACTIVE to
				// setJobTitle, 2 MEMBERID to setUrn, 13 MEMBERPOS to setPictureUrl.
				obj.setJobTitle(cursor.getString(0));
				obj.setMiddleName(cursor.getString(1));
				obj.setUrn(cursor.getString(2));
				obj.setFirstOrgName(cursor.getString(3));
				obj.setTCompanyName(cursor.getString(4));
				obj.setAmount(cursor.getString(5));
				obj.setFullName(cursor.getString(6));
				// Index 7 is ISNEWS and is skipped; 8 to 12 are appid, appname, username, catid
				// and groupid.
				obj.setStartDate(cursor.getString(8));
				obj.setEndDate(cursor.getString(9));
				obj.setSubtitle(cursor.getString(10));
				obj.setTitle(cursor.getString(11));
				obj.setLastName(cursor.getString(12));
				obj.setPictureUrl(cursor.getString(13));
				obj.setCurrent(true);
				obj.setFeedCount(cursor.getString(14));
				itemList.add(obj);
			} while (cursor.moveToNext());

		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return itemList;
	}

	// Getting All lead Favorite members
	public ArrayList<ProfileItem> getLeadFavMembers() {
		ArrayList<ProfileItem> itemList = new ArrayList<ProfileItem>();
		// Select All Query
		Cursor cursor = db.query("leadfavmembers",null,null,null, null, null, null);

		// looping through all rows and adding to list
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ProfileItem obj = new ProfileItem();
				obj.setJobTitle(cursor.getString(0));
				// CONTACT_ID at 1 shifts the remaining columns by one compared with getFavMembers,
				// so PHOTO is 2, MEMBERID 3 and MEMBERPOS 8.
				obj.setContactId(cursor.getString(1));
				obj.setMiddleName(cursor.getString(2));
				obj.setUrn(cursor.getString(3));
				obj.setFirstOrgName(cursor.getString(4));
				obj.setTCompanyName(cursor.getString(5));
				obj.setAmount(cursor.getString(6));
				obj.setFullName(cursor.getString(7));
				obj.setPictureUrl(cursor.getString(8));
				// Index 9 is AGE and 10 is AGE_AR, read into setCompany and setLocation.
				obj.setCompany(cursor.getString(9));
				obj.setLocation(cursor.getString(10));
				obj.setCurrent(true);

				itemList.add(obj);
			} while (cursor.moveToNext());

		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return itemList;
	}

	// Checks whether a member is stored as favorite
	public Boolean isFavMember(String memberId) {
		// True when any row carries this MEMBERID, however many; the cursor is closed on both
		// paths.
		Cursor cursor = db.query("favmembers", null, "MEMBERID = ?",
				new String[] { memberId }, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return false;
	}

	// Checks whether a member is stored as lead favorite
	public Boolean isLeadFavMember(String memberId) {
		Cursor cursor = db.query("leadfavmembers", null, "MEMBERID = ?",
				new String[] { memberId }, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return false;
	}

	// Checks whether a voting is stored
	public Boolean isVoting(String votingId) {
		// Matches on the ID column of wizvotings, the value insertVoting binds at position 7.
		Cursor cursor = db.query("wizvotings", null, "ID = ?",
				new String[] { votingId }, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return false;
	}
 }
