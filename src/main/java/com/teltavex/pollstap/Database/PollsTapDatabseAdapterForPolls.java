/*
 * Records which poll object ids a user has voted on, and which of the two options the vote went
 * to, in its own SQLite database file. insertData stores each boolean choice as 1 or 0. getData
 * reads every row back, turns the integers into booleans again and builds LikesSetterGetterClass
 * items. delete empties the table. The nested helper creates the table and recreates it on a
 * version change.
 */
package com.teltavex.pollstap.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;

import java.util.ArrayList;
import java.util.List;

public class PollsTapDatabseAdapterForPolls
{
	/**
	 * One helper per adapter instance. Its getWritableDatabase creates the userPolls table the
	 * first time it is opened.
	 */
	PollsTapDatabaseHelperUser helper=null;
	
	public PollsTapDatabseAdapterForPolls(Context con)
	{
		helper=new PollsTapDatabaseHelperUser(con);
	}
	
	/**
	 * Each flag is stored as 1 when true and 0 otherwise. Nothing checks that exactly one option
	 * is set, so two true or two false values are stored as given. Returns the row id, or -1 on
	 * failure.
	 */
	public long insertData(String objectIdPolled,String pollingUser,boolean option1Polled,boolean option2Polled )
	{
		int op1plld=0,op2plld=0;
		if(option1Polled)
		{
			op1plld=1;
		}
		if(option2Polled)
		{
			op2plld=1;
		}
		SQLiteDatabase db=helper.getWritableDatabase();
		ContentValues conValues=new ContentValues();
		// The column names are static constants reached through the helper instance. Because the
		// class is nested, its private fields are visible here.
		conValues.put(helper.OBJECT_ID_POLLED, objectIdPolled);
		conValues.put(helper.POLLED_USER, pollingUser);
		conValues.put(helper.OPTION1_POLLED, op1plld);
		conValues.put(helper.OPTION2_POLLED,op2plld);
		long id=db.insert(helper.TABLE_NAME, null, conValues);
		return id;
	}
	public List<LikesSetterGetterClass> getData()
	{
		SQLiteDatabase db=helper.getWritableDatabase();
		// The projection omits _id; indexes are resolved by name below.
		String[]columns={helper.OBJECT_ID_POLLED,helper.POLLED_USER,helper.OPTION1_POLLED,helper.OPTION2_POLLED};
		
		Cursor cursor=db.query(helper.TABLE_NAME, columns, null, null, null, null, null);
		
		List<LikesSetterGetterClass> LikesSetterGetterClassList=new ArrayList<LikesSetterGetterClass>();
		
		LikesSetterGetterClass lsetterGetter;
		while (cursor.moveToNext()) 
		{	
			int obIdIndex=cursor.getColumnIndexOrThrow(helper.OBJECT_ID_POLLED);
			int userIndex=cursor.getColumnIndexOrThrow(helper.POLLED_USER);
			int op1Index=cursor.getColumnIndexOrThrow(helper.OPTION1_POLLED);
			int op2Index=cursor.getColumnIndexOrThrow(helper.OPTION2_POLLED);
			
			String  obid=cursor.getString(obIdIndex);
			String  puser=cursor.getString(userIndex);
			
			boolean op1pd,op2pd; 
			// Only a stored 1 reads as true. A 0, any other number, or NULL (which getInt returns
			// as 0) reads as false.
			if(cursor.getInt(op1Index)==1)
				op1pd=true;
			else
				op1pd=false;
			
			
			if(cursor.getInt(op2Index)==1)
				op2pd=true;
			else
				op2pd=false;			
			
			
			lsetterGetter=new LikesSetterGetterClass();
			lsetterGetter.setObjectIdPolled(obid);
			lsetterGetter.setPolledUser(puser);
			lsetterGetter.setOption1Polled(op1pd);
			lsetterGetter.setOption2Polled(op2pd);
			
			LikesSetterGetterClassList.add(lsetterGetter);
		}
		cursor.close();
		return  LikesSetterGetterClassList;
	}
	
	public int delete()
	{
		SQLiteDatabase db=helper.getWritableDatabase();
		// A null where clause deletes every vote row and keeps the table.
		int success =db.delete(helper.TABLE_NAME, null,null);
		return success;	
	}


	/**
	 * Uses a database name separate from the polls cache, so each file has its own version number
	 * and upgrade path.
	 */
	static class PollsTapDatabaseHelperUser extends SQLiteOpenHelper
	{
	
		private static final int DATABASE_VERSION=1;
		private static final String DATABASE_NAME="ptDatataseUser";
		private static final String TABLE_NAME="userPolls";
		private static final String UID="_id";
		private static final String OBJECT_ID_POLLED="ObjectIdPolled";
		private static final String POLLED_USER="PolledUser";
		private static final String OPTION1_POLLED="Option1Polled";
		private static final String OPTION2_POLLED="Option2Polled";
		private static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+OBJECT_ID_POLLED+" VARCHAR(255),"+POLLED_USER+" VARCHAR(255),"+OPTION1_POLLED+" INT,"+OPTION2_POLLED+" INT);";
		private static final String UPGRADE_TABLE="DROP TABLE IF EXISTS "+TABLE_NAME;
		
		
		public PollsTapDatabaseHelperUser(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			Log.d("Webi", "onCreate of database");
			try
			{
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) 
			{
				e.printStackTrace();
				Log.d("Webi", "onCreate of database"+e.getMessage());
			}
			
			
		}

		/**
		 * The version arguments are ignored: any upgrade drops userPolls and recreates it empty
		 * through onCreate.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int pVer, int nVer) 
		{
			Log.d("Webi", "onUpgrade of database");
			try
			{
				db.execSQL(UPGRADE_TABLE);
				onCreate(db);
			} catch (SQLException e) 
			{
				e.printStackTrace();
				Log.d("Webi", "onCreate of database"+e.getMessage());
			}
			
			
			
		}
		
	}



}
