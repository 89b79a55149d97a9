package com.brilabex.drive.workmates;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brilabex.drive.workmates.exceptions.DbNotFoundException;
import com.brilabex.drive.workmates.exceptions.UserIdExistException;
import com.brilabex.drive.workmates.exceptions.UserLoginExistException;
import com.brilabex.drive.workmates.exceptions.UserNotExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateAddressExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateIdExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateNameExistException;
import com.brilabex.drive.workmates.exceptions.WorkmateNotExistException;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class WorkmatesDbAdapter {
	private static final String LOG_TAG =
		WorkmatesDbAdapter.class.getCanonicalName();

	private static final String MSG_READ_ONLY =
		"The database could not be opened for writing. " +
		"Read-only acces created.";

	private static final int ERR = -1;
  
	private static final String PREFS = "com.brilabex.drive.preferences";
	private static final String PREFS_PATH_DB = PREFS + ".PATH_DB";
  
	private static final long TIME_2001 =
		new GregorianCalendar(2001, 0, 1).getTimeInMillis();

	private final DbHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final int DB_VER = 1;
	private static final String TABLE_USER = "user";
	private static final String TABLE_WORKMATE = "friends";
	private static final String TABLE_ADDRESS = "friends_address";

	private static final String KEY_USER_LOGIN = "login";
	private static final String KEY_USER_WORKMATE_SYNC = "friendsync";
	private static final String KEY_USER_TWITTER = "twitter";
	private static final String KEY_USER_AVATAR = "avatar";
	private static final String KEY_USER_SHARE_POS = "sharepos";
	private static final String KEY_USER_ID = "id";
	private static final String KEY_USER_LOCATION = "location";
	private static final String KEY_USER_FIRST_NAME = "fname";
	private static final String KEY_USER_LAST_NAME = "lname";
	private static final String KEY_USER_PERS_MSG = "persmsg";
	private static final String KEY_USER_MSG_SYNC = "msgsync";
	private static final String KEY_USER_COUNTRY = "country";
	private static final String KEY_USER_GENDER = "gender";
	private static final String KEY_USER_BIRTHDAY = "birthday";
	private static final String KEY_USER_RECEIVE_INFO = "receiveinfo";
	
	private static final String KEY_WORKMATE_ID = "id";
	private static final String KEY_WORKMATE_NAME = "name";
	private static final String KEY_WORKMATE_STATUS = "status";
	private static final String KEY_WORKMATE_PERS_MSG = "persmsg";
	private static final String KEY_WORKMATE_TWITTER = "twitter";
	private static final String KEY_WORKMATE_AVATAR = "avatar";
	private static final String KEY_WORKMATE_USER_ID = "userID";
	private static final String KEY_WORKMATE_SYNC = "sync";
	private static final String KEY_WORKMATE_RELOAD_AVATAR = "reloadavatar";
	private static final String KEY_WORKMATE_FIRST_NAME = "fname";
	private static final String KEY_WORKMATE_LAST_NAME = "lname";
	private static final String KEY_WORKMATE_COUNTRY = "country";
	private static final String KEY_WORKMATE_GENDER = "gender";
	private static final String KEY_WORKMATE_BIRTHDAY = "birthday";
	private static final String KEY_WORKMATE_DELETED = "deleted";
	private static final String KEY_WORKMATE_MAP_ICON = "mapicon";
	
	private static final String KEY_ADDRESS_WORKMATE_ID = "friendid";
	private static final String KEY_ADDRESS_ADDR_TYPE = "addrType";
	private static final String KEY_ADDRESS_LAST_UPDATE = "lastUpdate";
	private static final String KEY_ADDRESS_DESC = "desc";
	private static final String KEY_ADDRESS_HOUSE_NUM = "houseNum";
	private static final String KEY_ADDRESS_STREET = "street";
	private static final String KEY_ADDRESS_POSTAL = "postal";
	private static final String KEY_ADDRESS_CITY = "city";
	private static final String KEY_ADDRESS_COUNTRY = "country";
	private static final String KEY_ADDRESS_STATE = "state";
	private static final String KEY_ADDRESS_POS_X = "posX";
	private static final String KEY_ADDRESS_POS_Y = "posY";

	/**
	 * Constructor.
	 *
	 * @param ctx Context
	 * @param pathToDb Path to SQLiteDatabase.
	 * @exception DbNotFoundException if path is null
	 */
	public WorkmatesDbAdapter(Context ctx, String pathToDb)
		throws DbNotFoundException
  {
		// A null path is rejected here so that DbHelper is never built without a file to open.
		if (pathToDb == null) throw new DbNotFoundException();
		mDbHelper = new DbHelper(ctx, pathToDb, null, DB_VER);
	}
  
  /**
   * Compute current time (seconds since 2001-01-01) for usage in
   * 'lastUpdate' and 'sync' fields.
   *
   * @return Long current time
   */
  private long currentTime() {
    // Seconds since 2001-01-01 00:00 in the device's default time zone, because GregorianCalendar
    // uses it for TIME_2001. Example: 90 000 ms after that instant gives (90 000 - 0) / 1000 = 90.
    return (System.currentTimeMillis() - TIME_2001) / 1000;
  }

	/**
	 * Opens the database file at the given path. onCreate creates the tables with the column names
	 * declared above unless the file already holds them; onUpgrade is empty.
	 */
	private class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context, String name, 
				SQLiteDatabase.CursorFactory factory, int version) 
		{
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER + " ("
					+ KEY_USER_LOGIN + " TEXT, " + KEY_USER_WORKMATE_SYNC + " TEXT, "
					+ KEY_USER_TWITTER + " INTEGER, " + KEY_USER_AVATAR + " TEXT, "
					+ KEY_USER_SHARE_POS + " INTEGER, " + KEY_USER_ID + " INTEGER, "
					+ KEY_USER_LOCATION + " TEXT, " + KEY_USER_FIRST_NAME + " TEXT, "
					+ KEY_USER_LAST_NAME + " TEXT, " + KEY_USER_PERS_MSG + " TEXT, "
					+ KEY_USER_MSG_SYNC + " TEXT, " + KEY_USER_COUNTRY + " TEXT, "
					+ KEY_USER_GENDER + " INTEGER, " + KEY_USER_BIRTHDAY + " TEXT, "
					+ KEY_USER_RECEIVE_INFO + " TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_WORKMATE + " ("
					+ KEY_WORKMATE_ID + " INTEGER, " + KEY_WORKMATE_NAME + " TEXT, "
					+ KEY_WORKMATE_STATUS + " INTEGER, " + KEY_WORKMATE_PERS_MSG + " TEXT, "
					+ KEY_WORKMATE_TWITTER + " INTEGER, " + KEY_WORKMATE_AVATAR + " TEXT, "
					+ KEY_WORKMATE_USER_ID + " INTEGER, " + KEY_WORKMATE_SYNC + " INTEGER, "
					+ KEY_WORKMATE_RELOAD_AVATAR + " INTEGER, " + KEY_WORKMATE_FIRST_NAME + " TEXT, "
					+ KEY_WORKMATE_LAST_NAME + " TEXT, " + KEY_WORKMATE_COUNTRY + " TEXT, "
					+ KEY_WORKMATE_GENDER + " INTEGER, " + KEY_WORKMATE_BIRTHDAY + " TEXT, "
					+ KEY_WORKMATE_DELETED + " INTEGER, " + KEY_WORKMATE_MAP_ICON + " TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ADDRESS + " ("
					+ KEY_ADDRESS_WORKMATE_ID + " INTEGER, " + KEY_ADDRESS_ADDR_TYPE + " INTEGER, "
					+ KEY_ADDRESS_LAST_UPDATE + " INTEGER, " + KEY_ADDRESS_DESC + " TEXT, "
					+ KEY_ADDRESS_HOUSE_NUM + " TEXT, " + KEY_ADDRESS_STREET + " TEXT, "
					+ KEY_ADDRESS_POSTAL + " TEXT, " + KEY_ADDRESS_CITY + " TEXT, "
					+ KEY_ADDRESS_COUNTRY + " TEXT, " + KEY_ADDRESS_STATE + " TEXT, "
					+ KEY_ADDRESS_POS_X + " INTEGER, " + KEY_ADDRESS_POS_Y + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}

	}
  
	/**
	 * Open connection to database.
	 *
	 * @exception SQLiteException
	 */
	public void open() throws SQLiteException {
		// If a writable handle cannot be obtained, a read-only one is tried. Any insert, update or
		// delete run afterwards then fails inside SQLite, not here.
		try {
			mDb = mDbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// If this call also throws, the exception leaves open() and mDb keeps its previous
			// value.
			mDb = mDbHelper.getReadableDatabase();
			if (mDb.isReadOnly()) 
				Log.i(LOG_TAG, MSG_READ_ONLY);
		}
	}

	/** Close opened database. */
	public void close() {
		// Requires a prior open(), because mDb is null until then.
		mDb.close();
	}
  
  /** 
   * Check if database is opened?
   *
   * @return boolean
   */
  public boolean isOpen() {
    // Also requires a prior open(). Calling this before open() throws a NullPointerException, not
    // false.
    return  mDb.isOpen();
  }

	// **************** LIST ALL USER/WORKMATE FUNCTIONS ****************

  /**
   * Return all user IDs.
   *
   * @return Integer[] all user IDs
   */
	public Integer[] listUserIds() {
    String col[] = { KEY_USER_ID };
		// DESC order makes the array run from the highest user ID to the lowest. An empty table
		// gives a zero-length array, never null.
		Cursor c = mDb.query(TABLE_USER, col, null, null, null, null, 
        		col[0] + " DESC");
    Integer res[] = new Integer[c.getCount()];
    int i = 0;
    if (c.moveToFirst()) {
      do {
        res[i++] = c.getInt(c.getColumnIndex(KEY_USER_ID));
      } while (c.moveToNext());
    }
    c.close();
    return res;
	}
  
  /**
   * Return all workmate IDs with belonging users.
   *
   * @return HashMap<Integer, List<Integer>> mapping from workmate ID to user IDs
   */
	public HashMap<Integer,List<Integer>> listWorkmatesWithUserIds() {
    String col[] = { KEY_WORKMATE_ID, KEY_WORKMATE_USER_ID };
		// The grouping below needs every row with the same workmate ID to be adjacent, which the
		// ORDER BY on col[0] provides. Without it, one ID would be put into the map twice and the
		// later list would replace the earlier one.
		Cursor c = mDb.query(TABLE_WORKMATE, col, null, null, null, null, 
        		col[0] + " DESC");
		HashMap<Integer,List<Integer>> res = new HashMap<Integer,List<Integer>>();
    List<Integer> userIds = new ArrayList<Integer>();
    if (c.moveToFirst()) {
      // Seeded from the first row so that this row joins the first list and does not flush an
      // empty list.
      Integer old = c.getInt(c.getColumnIndex(KEY_WORKMATE_ID));
      do {
        Integer id = 
					c.getInt(c.getColumnIndex(KEY_WORKMATE_ID));
        Integer userId =
					c.getInt(c.getColumnIndex(KEY_WORKMATE_USER_ID));
        // Rows (7,1), (7,3), (5,2) give {7=[1,3], 5=[2]}. A workmate ID can appear under several
        // users, so the values are lists.
        if (old.equals(id)) {
           userIds.add(userId);
        } else {
					res.put(old, userIds);
          userIds = new ArrayList<Integer>();
          userIds.add(userId);
        }
        old = id;
      } while (c.moveToNext());
      // The last group is never flushed inside the loop, so it is stored here. An empty table
      // skips this block and returns an empty map.
      res.put(old, userIds);
    }
    c.close();
		return res;
	}

  /**
   * Mapping function from Workmates to Users identified by Workmate IDs.
   *
   * @return Hashmap<Integer, Integer[]> Mapping from user ID to 
   * arrays of workmate ID.
   */
   public HashMap<Integer, Integer[]> listUsersWithWorkmateIds() {
    String col[] = { KEY_WORKMATE_ID, KEY_WORKMATE_USER_ID };
    Cursor c = mDb.query(TABLE_WORKMATE, col, null, null, null, null, 
              col[1] + " DESC");
    Integer old;
    HashMap<Integer, Integer[]> res = new HashMap<Integer, Integer[]>();
    ArrayList<Integer> ids = new ArrayList<Integer>();
    if (c.moveToFirst()) {
      old = c.getInt(c.getColumnIndex(KEY_WORKMATE_USER_ID));
      do {
        Integer id =
          c.getInt(c.getColumnIndex(KEY_WORKMATE_ID));
        Integer userId =
          c.getInt(c.getColumnIndex(KEY_WORKMATE_USER_ID));
        if (old.equals(userId)) {
          ids.add(id);
        } else {
          // The list is copied into a fresh array before clear(). This keeps each map value from
          // changing when ids is reused for the next user.
          Integer arr[] = new Integer[ids.size()];
          ids.toArray(arr);
          res.put(old, arr);
          ids.clear();
          ids.add(id);
        }
        old = userId;
      } while (c.moveToNext());
      // Stores the last user's group. Rows (1,9), (2,9), (3,4) give {9=[1,2], 4=[3]}.
      Integer arr[] = new Integer[ids.size()];
      ids.toArray(arr);
      res.put(old, arr);
    }
    c.close();
    return res;
  }

	// **************** CRUD ON USER ****************

  private ContentValues createUserValues(User usr) {
    ContentValues values = new ContentValues();
    
    values.put(KEY_USER_AVATAR, usr.getAvatar());
    values.put(KEY_USER_BIRTHDAY, usr.getBirthday());
    values.put(KEY_USER_COUNTRY, usr.getCountryIso());
    values.put(KEY_USER_FIRST_NAME, usr.getFirstName());
    values.put(KEY_USER_WORKMATE_SYNC, usr.getWorkmateSync());
    values.put(KEY_USER_GENDER, usr.getGender());
    values.put(KEY_USER_ID, usr.getId());
    values.put(KEY_USER_LAST_NAME, usr.getLastName());
    values.put(KEY_USER_LOCATION, usr.getLocations());
    values.put(KEY_USER_LOGIN, usr.getLogin());
    values.put(KEY_USER_MSG_SYNC, usr.getMessageSyng());
    values.put(KEY_USER_PERS_MSG, usr.getPersMsg());
    values.put(KEY_USER_RECEIVE_INFO, usr.getReceiveInfo());
    values.put(KEY_USER_SHARE_POS, usr.getSharePos());
    values.put(KEY_USER_TWITTER, usr.getTwitter());
    
    return values;
  }

	/**
	 * Function which checks if user entry (by login or id) exists.
   *
   * @param login Login which is tested, have to ne non null.
   * @param id Id which is tested, have to be > 0.
	 * @return boolean 
	 */
  private boolean existUser(String login, int id) {
		// Builds the WHERE clause from whichever criteria are given. If login is null and id <= 0,
		// the clause is empty and any row in the table counts as a match.
		StringBuilder sb = new StringBuilder();
    String col[] = { KEY_USER_ID };
    String args[] = login != null ? new String[] { login } : null;
		if (login != null)
       sb.append(KEY_USER_LOGIN + "=?");
		if (id > 0) {
			// Anything appended so far is at least six characters long ("login=?"), so a length
			// above five means a previous condition exists and needs " AND ".
			if (sb.length() > 5) sb.append(" AND ");
			sb.append(KEY_USER_ID + "='" + id + "'");
		}
    Cursor c = mDb.query(TABLE_USER, col, sb.toString(), args, null, null, null);
    boolean found = c.moveToFirst();
    c.close();
    return found;
	}

	/**
   * Function which inserts user to database.
   * If row with ID or Login exists throws an exception.
   * 
   * @param usr User object has to be given with non null ID and login.
   * @exception UserLoginExistException
   * @exception UserIdExistException
   * @return long inserted row id
	 */
  public long insertUser(User usr) 
    throws UserLoginExistException, UserIdExistException {
	  // Returns ERR (-1) without touching the table when the user, its ID or its login is missing.
	  if (usr == null || usr.getId() <= 0 || usr.getLogin() == null) return ERR;
    // Login and ID are checked separately, so a clash on either one is reported with its own
    // exception before anything is inserted.
    if (existUser(usr.getLogin(), 0)) 
      throw new UserLoginExistException();
    else if (existUser(null, usr.getId())) throw new UserIdExistException();

    ContentValues values = createUserValues(usr);
    return mDb.insert(TABLE_USER, null, values);
  }

	/**
	 * Removes user from database together with the user's workmates.
   *
   * @param login Login can be non-null
   * @param id Id can be > 0
	 * @return int number of deleted rows (0 / 1)
	 */
	public int removeUser(String login, int id) {
    // An id of 0 with a null login is refused. A negative id with a null login passes this check
    // and produces an empty WHERE clause.
    if (login == null && id == 0) return ERR;
		StringBuilder sb = new StringBuilder();
    String args[] = login != null ? new String[] { login } : null;
		if (login != null) sb.append(KEY_USER_LOGIN + "=?");
		if (id > 0) {
			if (sb.length() > 5) sb.append(" AND ");
			sb.append(KEY_USER_ID + "='" + id + "'");
		}
    // The user row is looked up, then deleted. Its workmates are then found by the id of that row,
    // whether it was named by login, by id or both; when no row matched, none are removed.
    User usr = findUser(login, id);
    int r = mDb.delete(TABLE_USER, sb.toString(), args);
    if (usr == null) return r;
    id = usr.getId();
    
    String selection = KEY_WORKMATE_USER_ID + "='" + id + "'";
    String col[] = { KEY_WORKMATE_ID };
    Cursor c = mDb.query(TABLE_WORKMATE, col, selection,
        null, null, null, null);
    if (c.moveToFirst()) {
      do {
        // Each workmate is removed only for this owner (userId = id). removeWorkmate deletes the
        // address only once no owner at all is left for that workmate ID.
        removeWorkmate(null, c.getInt(c.getColumnIndex(col[0])), id);
      } while (c.moveToNext());
    }
    c.close();
    return r;
	}

  /**
   * Modify user represented by ID or login.
   *
   * @param usr User object to be inserted has to have id > 0 and
   * login != null or id equal to modified object and login field 
   * could be null or different
   *
   * @exception UserLoginExistException if user with given login exists
   * @return int number of modified rows (0 / 1)
   */
  public int modifyUser(User usr) throws UserLoginExistException {
    if (usr == null) return ERR;
    String login = usr.getLogin();
    int id = usr.getId();
		// The update always targets the row by ID, so the ID cannot be changed through this
		// method. A new login is possible.
		String where = KEY_USER_ID + "='" + id + "'";

    // If login and ID already belong to the same row, the row is rewritten without a uniqueness
    // check on the login.
    if (login != null && id > 0 && existUser(login, id)) {
      ContentValues val = createUserValues(usr);
      return mDb.update(TABLE_USER, val, where, null);
    } else if (id > 0 && existUser(null, id)) {
      // Here the login differs from the stored one, so it must not belong to any other row. A null
      // login is not checked and leaves the stored login as it is.
      if (login != null && existUser(login, 0)) throw new UserLoginExistException();
      ContentValues val = createUserValues(usr);
      if (login == null) val.remove(KEY_USER_LOGIN);
      return mDb.update(TABLE_USER, val, where, null);
    } else return ERR;
  }

 /**
   * Find user using login or ID parameter.
   * 
   * @param login login (can be null) used to find user.
   * @param id id (> 0) used to find user.
   * @return User user with desiring ID
   */
  public User findUser(String login, int id) {
    // Returns null when neither criterion is given. When both are given, both must match the same
    // row.
    if (login == null && id == 0) return null;
		StringBuilder sb = new StringBuilder();
    String args[] = login != null ? new String[] { login } : null;
		if (login != null) sb.append(KEY_USER_LOGIN + "=?");
		if (id > 0) {
			if (sb.length() > 5) sb.append(" AND ");
			sb.append(KEY_USER_ID + "='" + id + "'");
		}
		Cursor c = mDb.query(TABLE_USER, null, sb.toString(), args, null,
            		null, null);
    // If no row matches, the cursor is closed and the method returns null.
    if (c.moveToFirst()) {
      User u = new User.Builder(
          c.getString(c.getColumnIndex(KEY_USER_LOGIN)), 
          c.getInt(c.getColumnIndex(KEY_USER_ID)))
        .avatar(c.getString(c.getColumnIndex(KEY_USER_AVATAR)))
        .birthday(c.getString(c.getColumnIndex(KEY_USER_BIRTHDAY)))
        .countryIso(c.getString(c.getColumnIndex(KEY_USER_COUNTRY)))
        .firstName(c.getString(c.getColumnIndex(KEY_USER_FIRST_NAME)))
        .workmateSync(c.getString(c.getColumnIndex(KEY_USER_WORKMATE_SYNC)))
        .gender(c.getInt(c.getColumnIndex(KEY_USER_GENDER)))
        .lastName(c.getString(c.getColumnIndex(KEY_USER_LAST_NAME)))
        .locations(c.getString(c.getColumnIndex(KEY_USER_LOCATION)))
        .messageSyng(c.getString(c.getColumnIndex(KEY_USER_MSG_SYNC)))
        .persMsg(c.getString(c.getColumnIndex(KEY_USER_PERS_MSG)))
        .receiveInfo(c.getString(c.getColumnIndex(KEY_USER_RECEIVE_INFO)))
        .sharePos(c.getInt(c.getColumnIndex(KEY_USER_SHARE_POS)))
        .twitter(c.getInt(c.getColumnIndex(KEY_USER_TWITTER)))
        .build();
      c.close();
      return u;
    } else { c.close(); return null; }
  }

  // **************** CRUD ON WORKMATE ****************
  
  private ContentValues createWorkmateValues(Workmate workmate, 
      boolean modify) {
    ContentValues values = new ContentValues();
    
    values.put(KEY_WORKMATE_AVATAR, workmate.getAvatar());
    values.put(KEY_WORKMATE_BIRTHDAY, workmate.getBirthday());
    values.put(KEY_WORKMATE_COUNTRY, workmate.getCountryIso());
    values.put(KEY_WORKMATE_DELETED, workmate.isDeleted());
    values.put(KEY_WORKMATE_FIRST_NAME, workmate.getFirstName());
    values.put(KEY_WORKMATE_GENDER, workmate.getGender());
    values.put(KEY_WORKMATE_ID, workmate.getId());
    values.put(KEY_WORKMATE_LAST_NAME, workmate.getLastName());
    values.put(KEY_WORKMATE_MAP_ICON, workmate.getMapIcon());
    values.put(KEY_WORKMATE_NAME, workmate.getName());
    values.put(KEY_WORKMATE_PERS_MSG, workmate.getPersMsg());
    values.put(KEY_WORKMATE_RELOAD_AVATAR, workmate.getReloadAvatar());
    values.put(KEY_WORKMATE_STATUS, workmate.getStatus());
    values.put(KEY_WORKMATE_SYNC, currentTime());
    values.put(KEY_WORKMATE_TWITTER, workmate.getTwitter());
    if (!modify) values.put(KEY_WORKMATE_USER_ID, workmate.getUserId());

    return values;
  }
  
	/**
	 * Function which checks if workmate entry exists.
   *
   * @param name Workmate name.
   * @param id Workmate id.
   * @param userId UserId workmate.
	 * @return int ID of found workmate or 0
	 */
	private int existWorkmate(String name, int id, int userId) {
		// Criteria follow the same pattern as existUser. "name=?" is six characters long, so a
		// length above five still signals an earlier condition. The method returns the ID from the
		// first matching row, or 0 if none match.
		StringBuilder sb = new StringBuilder();
    String col[] = { KEY_WORKMATE_ID };
    String args[] = name != null ? new String[] { name } : null;
		if (name != null) sb.append(KEY_WORKMATE_NAME + "=?");
		if (id > 0) {
			if (sb.length() > 5) sb.append(" AND ");
			sb.append(KEY_WORKMATE_ID + "='" + id + "'");
		}
    if (userId > 0) {
    	if (sb.length() > 5) sb.append(" AND ");
      sb.append(KEY_WORKMATE_USER_ID + "='" + userId + "'");
    }
    Cursor c = mDb.query(TABLE_WORKMATE, col, sb.toString(), args, null, null, null);
    if (c.moveToFirst()) {
      id = c.getInt(c.getColumnIndex(col[0]));
      c.close();
      return id;
    } else { c.close(); return 0; }
	}
	
  /**
   * Function which inserts workmate object.
   *
   * @param workmate Workmate object to be inserted.
   * @exception WorkmateExistException If object with id and name exist
   * @exception UserNotExistException If owner doesn't exist
   * @exception WorkmateNameExistException If different object with name exists
   * @exception WorkmateIdExistException different object with same ID exists.
   * @return long insert statment result primary key of inserted workmate
   */
  public long insertWorkmate(Workmate workmate) 
    throws WorkmateExistException, UserNotExistException, 
		WorkmateNameExistException, WorkmateIdExistException {
    if (workmate == null) return ERR;
    int id = workmate.getId();
    int userId = workmate.getUserId();
    String name = workmate.getName();

    // Returns ERR when the ID, name or owner is missing. All three are needed because a workmate
    // row is identified by them together.
    if (id > 0 && name != null && userId > 0) {
      if (!existUser(null, workmate.getUserId()))
        throw new UserNotExistException();
      // The exact same workmate is already stored under this owner.
      if (existWorkmate(name, id, userId) != 0) 
        throw new WorkmateExistException();

      // A name may be reused only by rows carrying this same ID. A different ID with the same name
      // is rejected.
      int foundId = existWorkmate(name, 0, 0);
      if (foundId != 0 && foundId != id) 
        throw new WorkmateNameExistException();

      // The same ID may be added for another owner only with the same name. Together with the
      // check above, this keeps ID and name paired one-to-one across rows.
      Workmate tmp = findWorkmate(null, id);
      if (tmp != null && !tmp.getName().equals(name))
        throw new WorkmateIdExistException();

      ContentValues values = createWorkmateValues(workmate, false);
      return mDb.insert(TABLE_WORKMATE, null, values);
    } else return ERR;
  }

  /**
   * Find workmate by name or ID.
   *
   * @param name Workmate name (can be null).
   * @param id Workmate ID (> 0).
   * @return Workmate found Object
   */
  public Workmate findWorkmate(String name, int id) {
    // findWorkmate matches across all owners and returns the first row found.
    if (name == null && id == 0) return null;
    StringBuilder sb = new StringBuilder();
    String args[] = name != null ? new String[] { name } : null;
    if (name != null) sb.append(KEY_WORKMATE_NAME + "=?");
    if (id > 0) {
      if (sb.length() > 5) sb.append(" AND ");
      sb.append(KEY_WORKMATE_ID + "='" + id + "'");
    }
    Cursor c = mDb.query(TABLE_WORKMATE, null, sb.toString(), args, null,
            		null, null);
    if (c.moveToFirst()) {
      Workmate wm = new Workmate.Builder(
          c.getString(c.getColumnIndex(KEY_WORKMATE_NAME)), 
          c.getInt(c.getColumnIndex(KEY_WORKMATE_ID)), 0)
        .avatar(c.getString(c.getColumnIndex(KEY_WORKMATE_AVATAR)))
        .birthday(c.getString(c.getColumnIndex(KEY_WORKMATE_BIRTHDAY)))
        .countryIso(c.getString(c.getColumnIndex(KEY_WORKMATE_COUNTRY)))
        .deleted(c.getInt(c.getColumnIndex(KEY_WORKMATE_DELETED)) != 0)
        .firstName(c.getString(c.getColumnIndex(KEY_WORKMATE_FIRST_NAME)))
        .gender(c.getInt(c.getColumnIndex(KEY_WORKMATE_GENDER)))
        .lastName(c.getString(c.getColumnIndex(KEY_WORKMATE_LAST_NAME)))
        .mapIcon(c.getString(c.getColumnIndex(KEY_WORKMATE_MAP_ICON)))
        .persMsg(c.getString(c.getColumnIndex(KEY_WORKMATE_PERS_MSG)))
        .reloadAvatar(c.getInt(c.getColumnIndex(KEY_WORKMATE_RELOAD_AVATAR)))
        .sync(c.getInt(c.getColumnIndex(KEY_WORKMATE_SYNC)))
        .twitter(c.getInt(c.getColumnIndex(KEY_WORKMATE_TWITTER)))
        .build();
      c.close();
      return wm;
    } else { c.close(); return null; }
  }

  /**
   * Modify workmate.
   *
   * @param workmate Workmate to be modified.
   * @exception WorkmateNameExistException if name isn't unique.
   * @return int modified / error
   */
  public int modifyWorkmate(Workmate workmate) 
    throws WorkmateNameExistException {
    if (workmate == null) return ERR;
    String name = workmate.getName();
    int id = workmate.getId();
		String where = KEY_WORKMATE_ID + "='" + id + "'";

    // The name already belongs to this ID, so it is a plain rewrite. The update hits every row
    // with this ID, across all owners.
    if (name != null && id > 0 && existWorkmate(name, id, 0) != 0) {
      ContentValues val = createWorkmateValues(workmate, true);
      return mDb.update(TABLE_WORKMATE, val, where, null);
    } else if (existWorkmate(null, id, 0) != 0) {
      // Renaming is allowed only to a name that no row uses. This also covers the case where the
      // name is null, because existWorkmate then applies no name criterion.
      if (existWorkmate(name, 0, 0) != 0) throw new WorkmateNameExistException();
      ContentValues val = createWorkmateValues(workmate, true);
      return mDb.update(TABLE_WORKMATE, val, where, null);
    } else return 0;
  }

  /**
   * Remove workmate from database.
   *
   * @param name Workmate name can be null, remove by id then.
   * @param id Workmate id 
	 * @param userId UserId workmate.
   * @return int number of deleted rows.
   */
  public int removeWorkmate(String name, int id, int userId) {
    if (name == null && id == 0) return ERR;
    StringBuilder sb = new StringBuilder();
    // Removal always needs a positive ID. This makes the lookup by name in the else branch below
    // unreachable.
    if (id <= 0) return ERR;
    String args[] = name != null ? new String[] { name } : null;
    if (name != null) sb.append(KEY_WORKMATE_NAME + "=?");
    if (id > 0) {
      if (sb.length() > 5) sb.append(" AND ");
      sb.append(KEY_WORKMATE_ID + "='" + id + "'");
    } else id = existWorkmate(name, 0, 0);
    // With userId <= 0, all rows with this ID (and name, if given) are removed, for every owner.
    if (userId > 0) {
      if (sb.length() > 5) sb.append(" AND ");
      sb.append(KEY_WORKMATE_USER_ID + "='" + userId + "'");
    }
    int i = mDb.delete(TABLE_WORKMATE, sb.toString(), args);
    // The address is keyed by workmate ID only, so it is deleted only when no row with that ID
    // remains for any owner.
    if (existWorkmate(null, id, 0) == 0) removeAddress(id);
    return i;
  }
 
  // **************** CRUD ON ADDRESS ****************
  
  private ContentValues createAddressValues(WorkmateAddress addr) {
    ContentValues values = new ContentValues();
    
    values.put(KEY_ADDRESS_ADDR_TYPE, addr.getAddrType());
    values.put(KEY_ADDRESS_CITY, addr.getCity());
    values.put(KEY_ADDRESS_COUNTRY, addr.getCountry());
    values.put(KEY_ADDRESS_DESC, addr.getDesc());
    values.put(KEY_ADDRESS_WORKMATE_ID, addr.getWorkmateId());
    values.put(KEY_ADDRESS_HOUSE_NUM, addr.getHouseNum());
    // lastUpdate is always stamped with the current time. Any value held by addr is ignored on
    // both insert and modify.
    values.put(KEY_ADDRESS_LAST_UPDATE, currentTime());
    values.put(KEY_ADDRESS_POS_X, addr.getPosX());
    values.put(KEY_ADDRESS_POS_Y, addr.getPosY());
    values.put(KEY_ADDRESS_POSTAL, addr.getPostal());
    values.put(KEY_ADDRESS_STATE, addr.getState());
    values.put(KEY_ADDRESS_STREET, addr.getStreet());

    return values;
  }

	/**
	 * Function which checks if address exists.
   *
   * @param id Workmate ID.
	 * @return boolean 
	 */
  private boolean existAddr(int id) {
		// At most one address is expected per workmate. insertAddress enforces this by refusing a
		// second one.
		String where = KEY_ADDRESS_WORKMATE_ID + "='" + id + "'";
    String col[] = { KEY_ADDRESS_WORKMATE_ID };
    Cursor c = mDb.query(TABLE_ADDRESS, col, where, null, null, null, null);
    if (c.moveToFirst()) {
      c.close();
      return true;
    } else { 
      c.close();
      return false;
    }
	}
  
  /**
   * Add address to database. 
   *
   * @param addr Address to be inserted (if already exists, throws the exception).
   * @return long insert statement result
   * @exception WorkmateAddressExistException
   * @exception WorkmateNotExistException
   */
  public long insertAddress(WorkmateAddress addr) 
    throws WorkmateAddressExistException, WorkmateNotExistException {
    // The duplicate check runs before the owner check. A missing workmate that still has an orphan
    // address is therefore reported as an address clash.
    if (addr == null || addr.getWorkmateId() <= 0) return ERR;
    if (existAddr(addr.getWorkmateId()))
      throw new WorkmateAddressExistException();
    if (findWorkmate(null, addr.getWorkmateId()) == null)
      throw new WorkmateNotExistException();
    ContentValues values = createAddressValues(addr);
    return mDb.insert(TABLE_ADDRESS, null, values);
  }

  /**
   * Find address of workmate.
   *
   * @param workmateId Owner of address.
   * @return WorkmateAddress object.
   */
  public WorkmateAddress findAddress(int workmateId) {
    // Only 0 is refused. A negative ID runs the query and, when no row matches, returns null.
    if (workmateId == 0) return null;
		String where = KEY_ADDRESS_WORKMATE_ID + "='" + workmateId + "'";
		Cursor c = mDb.query(TABLE_ADDRESS, null, where, null, null, null, null);
    // If no row matches, the cursor is closed and the method returns null.
    if (c.moveToFirst()) {
			WorkmateAddress wa = new WorkmateAddress.Builder(
          c.getInt(c.getColumnIndex(KEY_ADDRESS_WORKMATE_ID)))
        .city(c.getString(c.getColumnIndex(KEY_ADDRESS_CITY)))
        .country(c.getString(c.getColumnIndex(KEY_ADDRESS_COUNTRY)))
        .desc(c.getString(c.getColumnIndex(KEY_ADDRESS_DESC)))
        .houseNum(c.getString(c.getColumnIndex(KEY_ADDRESS_HOUSE_NUM)))
        .lastUpdate(c.getInt(c.getColumnIndex(KEY_ADDRESS_LAST_UPDATE)))
        .postal(c.getString(c.getColumnIndex(KEY_ADDRESS_POSTAL)))
        .posX(c.getInt(c.getColumnIndex(KEY_ADDRESS_POS_X)))
        .posY(c.getInt(c.getColumnIndex(KEY_ADDRESS_POS_Y)))
        .state(c.getString(c.getColumnIndex(KEY_ADDRESS_STATE)))
        .street(c.getString(c.getColumnIndex(KEY_ADDRESS_STREET)))
				.build();
      c.close();
      return wa;
	  } else { c.close(); return null; }
  }

  /**
   * Modify address in db.
   *
   * @param addr Modified address.
   * @return int number of modified rows (0 / 1)
   */
  public int modifyAddress(WorkmateAddress addr) {
    if (addr == null) return ERR;
    int id = addr.getWorkmateId();
		// The address row is selected by the workmate ID. Updating a workmate without an address
		// returns 0, and no row is created.
		String where = KEY_ADDRESS_WORKMATE_ID + "='" + id + "'";
    ContentValues val = createAddressValues(addr);
    return mDb.update(TABLE_ADDRESS, val, where, null);
  }

  /**
   * Remove address from database.
   *
   * @param workmateId Owner of address.
   * @return int number of deleted rows.
   */
  public int removeAddress(int workmateId) {
    // Only 0 returns ERR. Any other ID is passed to the delete, which returns the number of rows
    // removed.
    if (workmateId == 0) return ERR;
		String where = KEY_ADDRESS_WORKMATE_ID + "='" + workmateId + "'";
    return mDb.delete(TABLE_ADDRESS, where, null);
  }

	/**
	 * Dumps contents of database into log system (tag: LOG_TAG).
	 */
	private void debugDb() {
		// Logs the address, workmate and user rows in that order at debug level. Each query
		// reassigns c.
		Cursor c = mDb.query(TABLE_ADDRESS, null, null, null, null, null, null);
    if (c.moveToFirst()) {
      do {
        WorkmateAddress f = new WorkmateAddress.Builder(
            c.getInt(c.getColumnIndex(KEY_ADDRESS_WORKMATE_ID)))
          .city(c.getString(c.getColumnIndex(KEY_ADDRESS_CITY)))
          .country(c.getString(c.getColumnIndex(KEY_ADDRESS_COUNTRY)))
          .desc(c.getString(c.getColumnIndex(KEY_ADDRESS_DESC)))
          .houseNum(c.getString(c.getColumnIndex(KEY_ADDRESS_HOUSE_NUM)))
          .lastUpdate(c.getInt(c.getColumnIndex(KEY_ADDRESS_LAST_UPDATE)))
          .postal(c.getString(c.getColumnIndex(KEY_ADDRESS_POSTAL)))
          .posX(c.getInt(c.getColumnIndex(KEY_ADDRESS_POS_X)))
          .posY(c.getInt(c.getColumnIndex(KEY_ADDRESS_POS_Y)))
          .state(c.getString(c.getColumnIndex(KEY_ADDRESS_STATE)))
          .street(c.getString(c.getColumnIndex(KEY_ADDRESS_STREET)))
					.build();
				Log.d(LOG_TAG, f.toString());
      } while (c.moveToNext());
    }
		c = mDb.query(TABLE_WORKMATE, null, null, null, null, null, null);
    if (c.moveToFirst()) {
      do {
        // Unlike findWorkmate, this reads the owner column, so each logged workmate shows its user
        // ID.
        Workmate f = new Workmate.Builder(
            c.getString(c.getColumnIndex(KEY_WORKMATE_NAME)),
            c.getInt(c.getColumnIndex(KEY_WORKMATE_ID)), 
            c.getInt(c.getColumnIndex(KEY_WORKMATE_USER_ID)))
          .avatar(c.getString(c.getColumnIndex(KEY_WORKMATE_AVATAR)))
          .birthday(c.getString(c.getColumnIndex(KEY_WORKMATE_BIRTHDAY)))
          .countryIso(c.getString(c.getColumnIndex(KEY_WORKMATE_COUNTRY)))
          .deleted(c.getInt(c.getColumnIndex(KEY_WORKMATE_DELETED)) != 0)
          .firstName(c.getString(c.getColumnIndex(KEY_WORKMATE_FIRST_NAME)))
          .gender(c.getInt(c.getColumnIndex(KEY_WORKMATE_GENDER)))
          .lastName(c.getString(c.getColumnIndex(KEY_WORKMATE_LAST_NAME)))
          .mapIcon(c.getString(c.getColumnIndex(KEY_WORKMATE_MAP_ICON)))
          .persMsg(c.getString(c.getColumnIndex(KEY_WORKMATE_PERS_MSG)))
          .reloadAvatar(
              c.getInt(c.getColumnIndex(KEY_WORKMATE_RELOAD_AVATAR)))
          .sync(c.getInt(c.getColumnIndex(KEY_WORKMATE_SYNC)))
          .twitter(c.getInt(c.getColumnIndex(KEY_WORKMATE_TWITTER)))
					.build();
				Log.d(LOG_TAG, f.toString());
      } while (c.moveToNext());
    }
		c = mDb.query(TABLE_USER, null, null, null, null, null, null);
    if (c.moveToFirst()) {
			do {
				User u = new User.Builder(
						c.getString(c.getColumnIndex(KEY_USER_LOGIN)), 
						c.getInt(c.getColumnIndex(KEY_USER_ID)))
					.avatar(c.getString(c.getColumnIndex(KEY_USER_AVATAR)))
					.birthday(c.getString(c.getColumnIndex(KEY_USER_BIRTHDAY)))
					.countryIso(c.getString(c.getColumnIndex(KEY_USER_COUNTRY)))
					.firstName(c.getString(c.getColumnIndex(KEY_USER_FIRST_NAME)))
					.workmateSync(
							c.getString(c.getColumnIndex(KEY_USER_WORKMATE_SYNC)))
					.gender(c.getInt(c.getColumnIndex(KEY_USER_GENDER)))
					.lastName(c.getString(c.getColumnIndex(KEY_USER_LAST_NAME)))
					.locations(c.getString(c.getColumnIndex(KEY_USER_LOCATION)))
					.messageSyng(c.getString(c.getColumnIndex(KEY_USER_MSG_SYNC)))
					.persMsg(c.getString(c.getColumnIndex(KEY_USER_PERS_MSG)))
					.receiveInfo(
							c.getString(c.getColumnIndex(KEY_USER_RECEIVE_INFO)))
					.sharePos(c.getInt(c.getColumnIndex(KEY_USER_SHARE_POS)))
					.twitter(c.getInt(c.getColumnIndex(KEY_USER_TWITTER)))
					.build();
			 Log.d(LOG_TAG, u.toString());
			} while (c.moveToNext());
		}
    c.close();
	}
}
