/*
 * Keeps a local SQLite copy of polls, with each row holding a question, two options, the posting
 * user, a post time, hit counts and a remote object id. Every adapter method asks the nested
 * helper for a writable database, then inserts, reads, updates or deletes rows in the single polls
 * table. The helper owns the table and column names, so the adapter's queries follow whatever the
 * constants say. Raising DATABASE_VERSION makes the helper drop and recreate the table, which
 * discards every stored poll.
 */
package com.teltavex.pollstap.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import java.util.ArrayList;
import java.util.List;

public class PollsTapDatabseAdapter
{
	/**
	 * Created once per adapter, so all methods share one SQLiteOpenHelper; the database file is
	 * created or upgraded on the first getWritableDatabase call.
	 */
	PollsTapDatabaseHelper helper=null;
	
	public PollsTapDatabseAdapter(Context con)
	{
		helper=new PollsTapDatabaseHelper(con);
	}
	
	/**
	 * Returns the new row's _id, or -1 if SQLite rejects the insert. ObjectId has no unique
	 * constraint, so inserting the same objectId twice leaves two rows, and update and
	 * deleteOnePost then act on both.
	 */
	public long insertData(String question,String option1,String option2,long time,String user,int totalhits,int option1hit,int option2hit,String objectId )
	{
		SQLiteDatabase db=helper.getWritableDatabase();
		ContentValues conValues=new ContentValues();
		conValues.put(PollsTapDatabaseHelper.QUESTION, question);
		conValues.put(PollsTapDatabaseHelper.OPTION1, option1);
		conValues.put(PollsTapDatabaseHelper.OPTION2, option2);
		conValues.put(PollsTapDatabaseHelper.USER, user);
		conValues.put(PollsTapDatabaseHelper.TIME, time);
		conValues.put(PollsTapDatabaseHelper.TOTALHITS,  totalhits);
		conValues.put(PollsTapDatabaseHelper.OPTION1HIT, option1hit);
		conValues.put(PollsTapDatabaseHelper.OPTION2HIT, option2hit);
		conValues.put(PollsTapDatabaseHelper.OBJECT_ID, objectId);		
		long id=db.insert(PollsTapDatabaseHelper.TABLE_NAME, null, conValues);
		return id;
	}
	/**
	 * Reads every row with no selection and no ordering, so the list follows SQLite's row order.
	 * An empty table gives an empty list.
	 */
	public List<SetterGetterClass> getData()
	{
		SQLiteDatabase db=helper.getWritableDatabase();
		// The projection leaves out _id, so callers only see polls by their object id.
		String[]columns={PollsTapDatabaseHelper.QUESTION,PollsTapDatabaseHelper.OPTION1,PollsTapDatabaseHelper.OPTION2,PollsTapDatabaseHelper.USER,PollsTapDatabaseHelper.TIME,PollsTapDatabaseHelper.TOTALHITS,PollsTapDatabaseHelper.OPTION1HIT,PollsTapDatabaseHelper.OPTION2HIT,PollsTapDatabaseHelper.OBJECT_ID};
		Cursor cursor=db.query(PollsTapDatabaseHelper.TABLE_NAME, columns, null, null, null, null, null);
		
		List<SetterGetterClass> SetterGetterClassList=new ArrayList<SetterGetterClass>();
		
		SetterGetterClass setterGetter;
		while (cursor.moveToNext()) 
		{
		// Indexes are looked up by name because the projection order is not relied on.
		// getColumnIndexOrThrow throws if a name is missing from the projection.
		int queIndex=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.QUESTION);
		int opt1Index=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.OPTION1);
		int opt2Index=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.OPTION2);
		int timeIndex=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.TIME);
		int userIndex=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.USER);
		int totalIndex=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.TOTALHITS);
		int op1hitIndex=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.OPTION1HIT);
		int op2hitIndex=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.OPTION2HIT);
		int objectIndex=cursor.getColumnIndexOrThrow(PollsTapDatabaseHelper.OBJECT_ID);

		String question= cursor.getString(queIndex);
		String option1=cursor.getString(opt1Index);
		String option2=cursor.getString(opt2Index);
		long time=cursor.getLong(timeIndex);
		String user=cursor.getString(userIndex);
		// The three hit columns are declared BIGINT but are read with getInt, matching the int
		// parameters of insertData and update.
		int totalHits=cursor.getInt(totalIndex);
		int option1hit=cursor.getInt(op1hitIndex);
		int option2hit=cursor.getInt(op2hitIndex);
		String objectId=cursor.getString(objectIndex);


		setterGetter=new SetterGetterClass();
		setterGetter.setUser(user);
		setterGetter.setQuestion(question);
		setterGetter.setOption1(option1);
		setterGetter.setOption2(option2);				
		setterGetter.setOption1Hit(option1hit);
		setterGetter.setOption2Hit(option2hit);
		setterGetter.setImageUrl("blah blah");
		setterGetter.setPostTime(time);
		setterGetter.setPostId(objectId);
		setterGetter.setTotalHit(totalHits);
		
		SetterGetterClassList.add(setterGetter);
		}
		cursor.close();
		return  SetterGetterClassList;
	}
	/**
	 * Rewrites only the three count columns of rows whose ObjectId equals objectId, with the id
	 * bound as an argument. The other columns are left unchanged. A return of 0 means no local row
	 * has that id.
	 */
	public int update( String objectId,int hit1,int hit2,int totalHit )
	{
		SQLiteDatabase db=helper.getWritableDatabase();
		ContentValues conValues=new ContentValues();
		
		conValues.put(PollsTapDatabaseHelper.OPTION1HIT,  hit1);
		conValues.put(PollsTapDatabaseHelper.OPTION2HIT,  hit2);
		conValues.put(PollsTapDatabaseHelper.TOTALHITS,  totalHit);
		String[] whereArgs={objectId};
int success =db.update(PollsTapDatabaseHelper.TABLE_NAME, conValues,PollsTapDatabaseHelper.OBJECT_ID+" =? ",whereArgs);
		
		return success;
		
	}
	/**
	 * A null where clause matches every row, so this empties the polls table but keeps the table
	 * and the database.
	 */
	public int delete()
	{
		SQLiteDatabase db=helper.getWritableDatabase();
		int success =db.delete(PollsTapDatabaseHelper.TABLE_NAME, null,null);
		return success;	
	}
	public int deleteOnePost(String post_id)
	{
		SQLiteDatabase db=helper.getWritableDatabase();
		
		String[] whereArgs={post_id};
// Removes the rows whose ObjectId matches post_id, which can be zero, one or several because
// ObjectId is not unique.
int success =db.delete(PollsTapDatabaseHelper.TABLE_NAME, PollsTapDatabaseHelper.OBJECT_ID+"=?",whereArgs);
		return success;
	}


	/**
	 * Defines the schema and its lifecycle. The constants are private, but the enclosing adapter
	 * can still reach them because the class is nested.
	 */
	static class PollsTapDatabaseHelper extends SQLiteOpenHelper
	{
	
		/**
		 * When this is higher than the version stored on the device, SQLiteOpenHelper calls
		 * onUpgrade on the next open.
		 */
		private static final int DATABASE_VERSION=11;
		private static final String DATABASE_NAME="ptDatatase";
		private static final String TABLE_NAME="polls";
		private static final String UID="_id";
		private static final String QUESTION="Question";
		private static final String OPTION1="Option1";
		private static final String OPTION2="Option2";
		private static final String TIME="Time";
		private static final String USER="User";
		private static final String TOTALHITS="TotalHit";
		private static final String OPTION1HIT="Option1Hit";
		private static final String OPTION2HIT="Option2Hit";
		private static final String OBJECT_ID="ObjectId";
		private static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+QUESTION+" TEXT,"+OPTION1+" TEXT,"+OPTION2+" TEXT,"+USER+" VARCHAR(255),"+TIME+" BIGINT,"+TOTALHITS+" BIGINT,"+OPTION1HIT+" BIGINT,"+OPTION2HIT+" BIGINT,"+OBJECT_ID+" VARCHAR(255));";
		private static final String UPGRADE_TABLE="DROP TABLE IF EXISTS "+TABLE_NAME;
		
		
		public PollsTapDatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
		}

		/**
		 * Runs once, when the database file is first created. A failed CREATE is logged and not
		 * rethrown.
		 */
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
		 * pVer and nVer are ignored. Any upgrade drops the polls table and rebuilds it through
		 * onCreate, so all cached rows are lost.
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
