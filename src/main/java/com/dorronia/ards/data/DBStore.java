/*
 * Access layer over the app's local SQLite file Ards.db, opened through CloudDataBaseHelper. The
 * constructor gets a writable database and then calls openDataBase, ignoring failures from either,
 * so mDb may stay null. Every query method checks mDb first and quietly returns a neutral value.
 * Message queries map each row's MessageId, MessageDtTm, Title, Message and IsRead columns, as
 * strings, into MessageItem objects, and getMessageInfo reuses that mapping to return only the
 * first row.
 */
package com.dorronia.ards.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorronia.cloudframework.CloudDataBaseHelper;
import com.dorronia.cloudframework.CloudUtils;

import java.util.ArrayList;

public class DBStore {

	public Context mContext;
	
	/**
	 * Directory passed to the helper together with the file name Ards.db.
	 */
	private static String packagePath = "/data/data/com.zalsafen.ards/databases/";
	CloudDataBaseHelper mDatabase;
	private SQLiteDatabase mDb;
	
	public DBStore(Context c) 
	{
		mContext=c;
		mDatabase = new CloudDataBaseHelper(mContext, packagePath, "Ards.db");		
		
		
		try {
			// An exception here leaves mDb null, which turns each query method into a no-op.
			mDb = mDatabase.getWritableDatabase();
		} catch (Exception ex) {
			
		}		
		try 
		{
			mDatabase.openDataBase();
		} 
		catch (SQLException e1) 
		{			
		}		
	}	
	
	public void close() 
	{
		if (mDatabase != null) 
		{
			mDatabase.close();
		}
	}
	
	/**
	 * SQL errors are shown to the user in a message box, not thrown. Without a database nothing
	 * runs.
	 */
	public void executeSQL(String query)
	{
		if(mDb == null)
		{
			return;
		}
		try
		{
			mDb.execSQL(query);
		}
		catch(SQLException sqle)
		{
			CloudUtils.showMsgBox(sqle.getLocalizedMessage(),mContext);
		}
	}	

	/**
	 * Reads the first column of the first row as an int, for a query such as SELECT COUNT(*). No
	 * database or no rows gives 0.
	 */
	public int getCount(String sqlQuery)
	{
		int nCount = 0;
		
		if(mDb == null)
		{
			return nCount;
		}
		else
		{
			Cursor cursor = mDb.rawQuery(sqlQuery, null);
			
			if (cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				
				nCount = cursor.getInt(0);
				
				cursor.close();
			}
			else 
			{
				if (cursor != null)
					cursor.close();
				nCount = 0;
			}
		}
		
		return nCount;
	}
	
	/**
	 * Returns the first mapped message, or null when there is no database, the cursor is null or
	 * no rows match.
	 */
	public MessageItem getMessageInfo(String sqlQuery)
	{
		ArrayList<MessageItem> list = null;
		
		MessageItem messageItem = null;
		
		list = getMessagesInfo(sqlQuery);
		
		if(list == null || list.size() == 0)
			return  messageItem;
		else
			messageItem = list.get(0);
		
		return messageItem;
	}
	
	/**
	 * Returns null without a database or with a null cursor, and an empty list when no rows match.
	 * The query must select all five named columns, or getColumnIndexOrThrow throws
	 * IllegalArgumentException.
	 */
	public ArrayList<MessageItem> getMessagesInfo(String sqlQuery)
	{
		ArrayList<MessageItem> list = null;
		
		if(mDb == null)
		{
			return list;
		}
		else
		{			
			list = new ArrayList<MessageItem>();
			
			Cursor cursor = mDb.rawQuery(sqlQuery, null);
			
			if (cursor != null)
			{
				if ( cursor.getCount() <=0)
				{
					cursor.close();
				
					return list;
				}
			}
			else
			{
				return null;
			}
			
			
			
			int MessageIdIndex = cursor.getColumnIndexOrThrow("MessageId");
			int MessageDtTmIndex  = cursor.getColumnIndexOrThrow("MessageDtTm");
			int TitleIndex  = cursor.getColumnIndexOrThrow("Title");
			int MessageIndex  = cursor.getColumnIndexOrThrow("Message");
			int IsReadIndex = cursor.getColumnIndexOrThrow("IsRead");
			
			// The row count was checked above as positive, so moveToFirst lands on a row and the
			// do-while reads it before advancing.
			cursor.moveToFirst();
			
			do
			{
				MessageItem i = new MessageItem(mContext);
				
				i.MessageId = cursor.getString(MessageIdIndex);
				i.MessageDtTm = cursor.getString(MessageDtTmIndex);
				i.Title = cursor.getString(TitleIndex);
				i.Message = cursor.getString(MessageIndex);
				i.IsRead = cursor.getString(IsReadIndex);
								
				list.add(i);				
			}
			while(cursor.moveToNext());
			
			cursor.close();
		}
		
		return list;
	}	
}
