/*
 * Keeps a local SQLite store of tasks, task assignments, awards and claimed awards, and converts
 * rows to and from Task, Task.Progress, Reminder and Reminder.Log2 objects. Most public methods
 * follow one pattern: openDatabase puts a writable connection in the shared database field, the
 * method queries or writes, and then it closes the helper before returning, including after an
 * exception that is printed and swallowed. deleteChildRecords and isAwardClaimed do not open the
 * connection themselves; saveClaimedAwards calls isAwardClaimed while its own connection is open.
 * The nested DatabaseHelper owns every table and column name and creates the schema. When awards
 * are saved, a highest-seen award id kept in the app preferences decides whether each award is
 * inserted or updated.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalmelia.child.controller.AppController;

import app.geo.AppPreferences;

import app.model.Reminder;
import app.model.Task;

import java.util.ArrayList;

/**
 * Every method on one instance shares a single connection field, so a close() in one method ends
 * the connection that another method opened.
 */
public class AwardDatabase {

  /**
   * getInstance fills this lazily and nothing resets it, so the shared instance keeps the first
   * context it was given.
   */
  public static AwardDatabase instance = null;


  /**
   * openDatabase assigns this and every query reads it; after close() it still refers to the
   * closed connection until openDatabase runs again.
   */
  public SQLiteDatabase database;
  /**
   * Application context, used to build the helper and to send the broadcast in saveClaimedAwards.
   */
  public final Context context;
  public DatabaseHelper helper;

  /**
   * Initialize all things necessary to create a new database instance
   *
   * @param context The context in which this database is operating.
   */
  public AwardDatabase(Context context) {
    // Using the application context keeps the long-lived shared instance from holding on to a
    // shorter-lived context such as an Activity.
    this.context = context.getApplicationContext();
    // Building the helper does not open the file; the tables are created on the first
    // getWritableDatabase call in openDatabase.
    helper = new DatabaseHelper(this.context);
  }

  public final AwardDatabase openDatabase() {
    // While the connection is open, getWritableDatabase returns the same connection again, so a
    // repeated openDatabase inside one method does not open a second one.
    database = helper.getWritableDatabase();
    // Returning this allows chained calls such as getInstance(ctx).openDatabase().
    return this;
  }

  public static AwardDatabase getInstance(Context context) {
    // Only the first call creates the instance; a context passed on any later call is ignored.
    if (instance == null) {
      instance = new AwardDatabase(context);
    }
    return instance;
  }


  public final void close() {
    // Closes the database the helper opened, which ends the connection in database for every user
    // of this instance.
    helper.close();
  }

    /**
     * Returns the entire list of awards
     * @return List of awards.
     */

  public ArrayList getAwards() {
    // Reads every row of user_awards into Task objects, with each row's webid stored as the task's
    // rank; the list is empty when the table is empty or after an error.
    ArrayList awardsList = new ArrayList();
    try {
      openDatabase();
      // The null arguments select every column and row in storage order, with no filter and no
      // sorting.
      Cursor cursor = database.query("user_awards", null, null, null, null, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          int awardid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_WEBID));
          int parentid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_PARENTID));
          int childid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_CHILDID));
          int points = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_POINTS));
          int approved = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_APPROVED));
          String desc = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_DESCRIPTION));

          Task award = new Task(desc, parentid, childid, points, approved);

          // The server id travels in the rank field; saveAwards reads it back through getRank to
          // choose between insert and update.
          award.setRank(awardid);

          awardsList.add(award);
        }
        cursor.close();
      } else {
        // Nothing stored: the cursor and helper are closed before the list is returned
        if (cursor != null) {
          cursor.close();
        }
        close();
        return awardsList;
      }

    } catch (Exception e) {
      e.printStackTrace();
      // After an error the helper is closed here, and the close below runs as well.
      close();
    }
    close();
    return awardsList;
  }


  /**
   * Deletes a child's task assignments and claimed awards over the existing connection without
   * calling openDatabase, so database must be open when this is called. The result is true only
   * when at least one assignment row was deleted. A child that has only claimed awards therefore
   * yields false even though rows were removed.
   */
  public boolean deleteChildRecords(String childId) {
    boolean result = false;

    try {
      // childId is bound as an argument to the placeholder, so it is compared against the childid
      // column and never spliced into the SQL.
      int deletetask = database.delete("user_tasks_assignments", "childid = ?", new String[] { childId });
      database.delete("user_claimed_awards", "childid = ?", new String[] { childId });

      if (deletetask > 0) {
        result = true;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }


  /**
   * Looks up one award by its webid and returns it as a Task with the webid in its rank, or null
   * when no row matches or on error.
   */
  public Task getAward(int taskid) {
    Task taskModel = null;
    Log.e("taskid id:", taskid + "");
    try {
      openDatabase();
      // webid is the primary key of user_awards, so at most one row matches and the loop below
      // runs at most once.
      Cursor cursor = database.query("user_awards", null, "webid=?", new String[]{taskid + ""}, null, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          int awardid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_WEBID));
          int parentid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_PARENTID));
          int childid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_CHILDID));
          int points = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_POINTS));
          int approved = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_APPROVED));
          String desc = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_AWARD_DESCRIPTION));

          taskModel = new Task(desc, parentid, childid, points, approved);
          taskModel.setRank(awardid);
          // The cursor and helper are closed here because the return skips the close calls that
          // follow the try block.
          cursor.close();
          close();
          return taskModel;
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
      close();
    }
    close();
    return taskModel;
  }


  /**
   * Store all awards present in the list to the database.
   *
   * @param awards List of awards to store in the database.
   * @return The row id of the last inserted award, or 0 if none was inserted.
   */

  public long saveAwards(ArrayList awards) {
    // Stays 0 when nothing is inserted; otherwise it holds the result of the last insert, which
    // SQLite reports as -1 when that insert fails.
    long lastRowId = 0;

    // The preference holds the highest award id inserted so far; an entry at or below it is sent
    // down the update path.
    AppPreferences pref= AppController.getInstance().getPreferences();

    // Read once before the loop, so every entry in the batch is compared against the same stored
    // value. Example: stored max 10 and ranks 8, 12, 11. 8 is updated, 12 and 11 are both
    // inserted, and the preference ends at 12, the highest one inserted.
    int previousmax=pref.getMaxAwardId();

    try
    {
      openDatabase();

      for (Object entry: awards) {
        ContentValues cv = new ContentValues();
        Task taskModel = (Task) entry;

        // rank carries the award's server id (webid), as getAwards and getAward set it.
        int currentid = taskModel.getRank();
        // When the rank is not positive, the webid column is left out, so an insert lets SQLite
        // assign the next row id for the INTEGER PRIMARY KEY.
        if (taskModel.getRank() > 0) {
          cv.put(DatabaseHelper.KEY_AWARD_WEBID, taskModel.getRank());
        }

        cv.put(DatabaseHelper.KEY_AWARD_PARENTID, taskModel.getParentId());
        cv.put(DatabaseHelper.KEY_AWARD_DESCRIPTION, taskModel.getDescription());
        cv.put(DatabaseHelper.KEY_AWARD_POINTS, taskModel.getPoints());
        cv.put(DatabaseHelper.KEY_AWARD_CHILDID, taskModel.getChildId());
        cv.put(DatabaseHelper.KEY_AWARD_APPROVED, taskModel.getApproved());

        Log.e("Current:award previous:",previousmax +"::"+currentid);

        // Example with a stored max of 10: an award with rank 7 is updated through "webid = 7". If
        // no row has that webid, the update changes nothing and the award is not stored.
        if(currentid>previousmax) {
          // New entry to be added here
          lastRowId = database.insert(DatabaseHelper.USER_AWARDS_TABLE, null, cv);

          // the highest stored server id is kept in the preferences
          if (currentid > pref.getMaxAwardId()) {
            // The new highest id is written back at once, so the next saveAwards call updates this
            // award instead of inserting it.
            pref.setMaxAwardId(currentid);
          }
        }
        else
        {
          // Update entry to be added here
          database.update(DatabaseHelper.USER_AWARDS_TABLE, cv, "webid = ?", new String[] {""+currentid});

        }
      }


    }
    catch (Exception e)
    {
      e.printStackTrace();
      close();
    }
    close();
    return lastRowId;
  }

  /**
   * Inserts or updates all entries from the passed in collection in the database.
   *
   * @param awardLogs - The collection containing all the entries to be stored.
   */
  public void saveClaimedAwards(ArrayList awardLogs)
  {

    // Inserts or updates each Task.Progress as a claimed-award row keyed by its level, which is
    // stored as webid. The getters map to columns as steps to awardid, current to parentid, total
    // to childid, goal to status and bonus to points.
    try
    {
      openDatabase();
      for (Object entry: awardLogs)
      {
        Task.Progress log = (Task.Progress) entry;
        log.getTotal();
        log.getSteps();
        ContentValues cv = new ContentValues();

        cv.put(DatabaseHelper.KEY_CLAIMED_AWARD_AWARDID, log.getSteps());
        cv.put(DatabaseHelper.KEY_CLAIMED_AWARD_PARENTID,log.getCurrent());
        cv.put(DatabaseHelper.KEY_CLAIMED_AWARD_CHILDID,log.getTotal());
        cv.put(DatabaseHelper.KEY_CLAIMED_AWARD_APPROVAL_STATUS, log.getGoal());
        cv.put(DatabaseHelper.KEY_CLAIMED_AWARD_POINTS,log.getBonus());
        cv.put(DatabaseHelper.KEY_CLAIMED_AWARD_WEBID, log.getLevel());

        // isAwardClaimed runs on the connection opened above, so it must run between openDatabase
        // and the close at the end of this method.
        if(!isAwardClaimed(log.getLevel())){

          // New claims take their time from AppController.getTimestamp rather than from the column
          // default.
          cv.put(DatabaseHelper.KEY_CLAIMED_AWARD_TIMESTAMP, AppController.getTimestamp());
          database.insert(DatabaseHelper.USER_CLAIMED_AWARDS_TABLE, null, cv);
        }
        else
        {
          Log.e("already claimed award","so updating");
          // On update, the stored time is kept when the label is the text "null"; otherwise the
          // label replaces time_stamp.
          if(!log.getLabel().equals("null")) {
            cv.put(DatabaseHelper.KEY_CLAIMED_AWARD_TIMESTAMP, log.getLabel());
          }
          // Matches on webid, the same key isAwardClaimed checked, and webid is the primary key,
          // so at most one row is updated.
          database.update(DatabaseHelper.USER_CLAIMED_AWARDS_TABLE, cv, "webid=?", new String[] {""+log.getLevel()});
        }

      }

      // The broadcast goes out only when every entry was written without an exception; a failure
      // anywhere in the loop skips it.
      context.sendBroadcast(new Intent("new_tasks_awards"));
    } catch (Exception e)
    {
      e.printStackTrace();
      close();
    }
    close();
  }


  /**
   * Sums the points of all task assignments for one child; the result is 0 on error.
   */
  public int getTotalPoints(int childid){
    ArrayList taskList = new ArrayList();
    int totalPoints=0;
    try{
      openDatabase();
      // An aggregate without GROUP BY always yields one row, so the loop below runs once; with no
      // matching rows that row's sum is NULL. Example: assignments worth 5 and 10 points give 15.
      String LogQuery="SELECT  sum(user_tasks_assignments.points) as ta_sumpoints FROM user_tasks_assignments WHERE " +
              "user_tasks_assignments.childid=?";
      // The child id is bound to the placeholder as a string argument.
      Cursor res  = database.rawQuery(LogQuery,new String[]{""+childid});
      if (res != null)
        Log.e("",""+res.getCount());
       if(res!=null && res.getCount() > 0) {
        while (res.moveToNext()) {
          // Remember not to use DatabaseHelper lines here, since its a computed field.
          totalPoints = res.getInt(res.getColumnIndex("ta_sumpoints"));
          Log.e("Total points for:",""+totalPoints);
        }
      }
      if (res != null) {
        res.close();
      }
     }
    catch (Exception e)
    {
      e.printStackTrace();
      close();
    }
    close();
    return totalPoints;
  }
  /**
   * Returns the record of a specific task assignment by task-id and child id.
   * @param taskid The value of the taskid as it was set in user_task_assignments table.
   * @param childid The id of the child the task is assigned to.
   *
   * @return tasklog object, if found,  null if not found or on error.
   */
  public Reminder.Log2 getTaskAssignment(int taskid,int childid)
  {
    // Returns the first assignment that matches both the task id and the child id as a
    // Reminder.Log2, or null when none matches or on error.
    ArrayList taskList = new ArrayList();
    Reminder.Log2 log0=null;
    try
    {
      openDatabase();
      // Only serial is unique in this table, not the task and child pair, so several rows can
      // match; only the first row the cursor returns is used.
      Cursor cursor = database.query(DatabaseHelper.USER_TASKS_ASSIGNMENTS_TABLE, null, "taskid = ?"+" AND "+DatabaseHelper.KEY_TASKASSIGN_CHILDID+" = ?", new String[]{taskid+"",childid+""}, null, null, null);
      if(cursor!=null&&cursor.getCount()>0)
      {
        while (cursor.moveToNext())
        {

          int localtaskid= cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_TASKID));
          int parentId= cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_PARENTID));
          int famid=cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_FAMILYID));
          int serial=cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_SERIALID));
          int chid=cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_CHILDID));
          int status=cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_STATUS));
          int photoid=cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_PHOTOID));
          int points=cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_POINTS));
          String ts=cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_TIMESTAMP));
          // Columns are passed in the order serial, task id, parent, child, family, status,
          // points, photo, timestamp, the same fields saveTasks writes for assignments.
          log0= new Reminder.Log2(serial,localtaskid,parentId,chid,famid,status,points,photoid,ts);
          cursor.close();
          close();
          return log0;
        }
      }
      if (cursor != null) {
        cursor.close();
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
      close();
    }
    close();
    return null;
  }

  /**
   * Loads one task by its serial as a Reminder, or null when no row matches or on error.
   */
  public Reminder getTask(int id)
  {

    Reminder entry = null;
    Log.e("taskid id:", id + "");
    try
    {
      openDatabase();

      // serial is the primary key of user_tasks, so at most one row matches.
      Cursor cursor = database.query(DatabaseHelper.USER_TASKS_TABLE, null, "serial=?", new String[]{id + ""}, null, null, null);
      if (cursor != null && cursor.getCount() > 0)
      {
        while (cursor.moveToNext())
        {
          cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASK_SERIALID));
          int parentId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASK_PARENTID));
          int familyId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASK_FAMILYID));
          int rewardPoints = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASK_REWARDPOINT));
          int recurring = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASK_RECURRING));
          String description = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_TASK_DESCRPTION));

           // The final constructor argument is the constant 1, not a value read from the row.
           entry = new Reminder(description, parentId, recurring, familyId, rewardPoints, 1);
           // The serial goes back into retries, the field saveTasks writes to the serial column,
           // so a loaded task can be saved again under the same key.
           entry.setRetries(id);
           cursor.close();
           close();
           return entry;
        }
      }

    } catch (Exception e)
    {
      e.printStackTrace();
      close();
    }
    close();
    return entry;
  }

  // Expects the database to be opened by the caller.
  public final boolean isAwardClaimed(int level){
    // Returns true when a claimed-award row with this webid exists, and false when none does or
    // the query throws.
    try{
      Cursor res = database.query(DatabaseHelper.USER_CLAIMED_AWARDS_TABLE, null, "webid = ?", new String[]{level + ""}, null, null, null);
      if (res != null && res.getCount() > 0) {
        res.close();
        return true;
      }
      if (res != null) {
        res.close();
      }
    }catch (Exception e){
      e.printStackTrace();
      close();
    }
    return false;
  }

  // NOTE: Please use webID instead of serial here.
  public Task.Progress getClaimedAwardByWebId(int id){

    // Returns the claimed award with the given webid as a Progress, with that webid put back into
    // its level, or null when absent or on error.
    Task.Progress progress = null;
    Log.e("claimedAwardid id:", id + "");
    try {
      openDatabase();

      Cursor cursor = database.query(DatabaseHelper.USER_CLAIMED_AWARDS_TABLE, null, "webid=?", new String[]{id + ""}, null, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          int awardid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_AWARDID));
          int parentid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_PARENTID));
          int webID = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_WEBID));
          int childid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_CHILDID));
          int approvalStatus = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_APPROVAL_STATUS));
          int rewardPoints = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_POINTS));
          String timeStamp = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_TIMESTAMP));

          // Arguments go in the order parentid, childid, awardid, points, status, timestamp; the
          // webid goes into level, the field saveClaimedAwards uses as the key.
          progress = new Task.Progress(parentid,childid,awardid,rewardPoints,approvalStatus,timeStamp);
          progress.setLevel(webID);
          cursor.close();
          close();
          return progress;
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
      close();
    }
    close();
    return progress;
  }

  /**
   * Lists one child's claimed awards whose status is 1 or 2, each with its webid in level; the
   * list is empty when none match or on error.
   */
  public ArrayList getApprovalAwards(int childId) {
    ArrayList awardsList = new ArrayList();
    try {
      openDatabase();
      // The two statuses are fixed bound arguments, so claims with any other status are left out
      // of the list.
      Cursor res = database.query(DatabaseHelper.USER_CLAIMED_AWARDS_TABLE, null, "childid = ? AND status IN(?,?)", new String[]{childId + "","1","2"}, null, null, null);
      if (res != null && res.getCount() > 0) {
        Log.e("approval award list",""+res.getCount());
        while (res.moveToNext()) {
          int awardid = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_AWARDID));
          int parentid = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_PARENTID));
          int webID = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_WEBID));
          int childid = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_CHILDID));
          int approvalStatus = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_APPROVAL_STATUS));
          int rewardPoints = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_POINTS));
          String timeStamp = res.getString(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_TIMESTAMP));

          Task.Progress awardLog = new Task.Progress(parentid,childid,awardid,rewardPoints,approvalStatus,timeStamp);
          awardLog.setLevel(webID);
          awardsList.add(awardLog);
        }
      }
      if (res != null) {
        res.close();
      }

    } catch (Exception e) {
      e.printStackTrace();
      close();
    }
    close();
    return awardsList;
  }

  // Returns the most recent claim (highest webid) of the given award.
  public Task.Progress getClaimedAwardByAwardId(int awardid){

    // Returns null when the award has no claims or on error.
    Task.Progress progress = null;
    try {
      openDatabase();
      // Ordering by webid descending makes the first row read the claim with the highest webid;
      // the rows after it are ignored.
      Cursor res = database.query(DatabaseHelper.USER_CLAIMED_AWARDS_TABLE, null, "awardid = ?", new String[]{awardid + ""}, null, null, "webid desc");
      if (res != null && res.getCount() > 0) {
        Log.e("claimed award list",""+res.getCount());
        if (res.moveToNext()) {
          int awardid1 = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_AWARDID));
          int parentid = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_PARENTID));
          res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_WEBID));
          int childid = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_CHILDID));
          int approvalStatus = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_APPROVAL_STATUS));
          int rewardPoints = res.getInt(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_POINTS));
          String timeStamp = res.getString(res.getColumnIndex(DatabaseHelper.KEY_CLAIMED_AWARD_TIMESTAMP));

          Log.e("timestapm:::", timeStamp);
          // Unlike getClaimedAwardByWebId, this method does not set the webid as the result's
          // level.
          progress = new Task.Progress(parentid,childid,awardid1,rewardPoints,approvalStatus,timeStamp);
        }
      }
      if (res != null) {
        res.close();
      }

    } catch (Exception e) {
      e.printStackTrace();
      close();
    }
    close();
    return progress;
  }



  /**
   * Returns list child ids to whom this task is assigned.
   *
   * @param taskid ID of the task.
   * @return A list of child ids assigned to this task
   *  - empty list to indicate no assigned children
   *  or on error as well.
   */


  public ArrayList getAssignedChildIds(int taskid)
  {
    // Collects the childid of every assignment row for the task. A child assigned through several
    // rows appears once per row, because only serial is unique.
    ArrayList childlist = new ArrayList();
    try
    {
      openDatabase();
      Cursor cursor = database.query(DatabaseHelper.USER_TASKS_ASSIGNMENTS_TABLE, null, "taskid=?", new String[]{"" + taskid}, null, null, null);
      Log.e("", "");

      if (cursor != null && cursor.getCount() > 0)
      {
        while (cursor.moveToNext())
        {
          int childId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_TASKASSIGN_CHILDID));
          Log.e("Childid::", "" + childId);
          // The int is boxed into the raw list as an Integer.
          childlist.add(childId);
        }
      }
      if (cursor != null) {
        cursor.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      close();
    }
    close();
    return childlist;
  }

  /**
   * Stores tasks (Reminder: retries = serial, title, parentId, when, childId = family id, points)
   * and task assignments (Reminder.Log2: kind = serial, taskId, ordinal = parent, childId, flags =
   * family, length = status, weight = points, rating = photo, timestamp), replacing by serial.
   */
  public void saveTasks(ArrayList tasks, ArrayList assignments) {
    // Writes tasks first and then assignments with CONFLICT_REPLACE, so a row whose serial already
    // exists is deleted and written again rather than duplicated.
    try {
      openDatabase();
      // No transaction wraps the loops, so rows written before an exception stay stored and the
      // remaining entries are skipped.
      for (Object entry : tasks) {
        Reminder t = (Reminder) entry;
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.KEY_TASK_SERIALID, t.retries);
        cv.put(DatabaseHelper.KEY_TASK_PARENTID, t.parentId);
        cv.put(DatabaseHelper.KEY_TASK_FAMILYID, t.childId);
        cv.put(DatabaseHelper.KEY_TASK_DESCRPTION, t.title);
        cv.put(DatabaseHelper.KEY_TASK_REWARDPOINT, t.points);
        cv.put(DatabaseHelper.KEY_TASK_RECURRING, t.when);
        // Every save marks the task as not edited, overwriting any earlier value.
        cv.put(DatabaseHelper.KEY_TASK_ISEDITED, 0);
        // Columns missing from cv, such as recurring, fall back to their defaults on each replace,
        // because the old row is removed first.
        database.insertWithOnConflict(DatabaseHelper.USER_TASKS_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
      }
      for (Object entry : assignments) {
        Reminder.Log2 a = (Reminder.Log2) entry;
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.KEY_TASKASSIGN_SERIALID, a.kind);
        cv.put(DatabaseHelper.KEY_TASKASSIGN_TASKID, a.taskId);
        cv.put(DatabaseHelper.KEY_TASKASSIGN_PARENTID, a.ordinal);
        cv.put(DatabaseHelper.KEY_TASKASSIGN_CHILDID, a.childId);
        cv.put(DatabaseHelper.KEY_TASKASSIGN_FAMILYID, a.flags);
        cv.put(DatabaseHelper.KEY_TASKASSIGN_STATUS, a.length);
        cv.put(DatabaseHelper.KEY_TASKASSIGN_POINTS, a.weight);
        cv.put(DatabaseHelper.KEY_TASKASSIGN_PHOTOID, a.rating);
        // The timestamp column is NOT NULL, so a missing timestamp is written as "0" instead of
        // making the insert fail.
        cv.put(DatabaseHelper.KEY_TASKASSIGN_TIMESTAMP, a.timestamp == null ? "0" : a.timestamp);
        database.insertWithOnConflict(DatabaseHelper.USER_TASKS_ASSIGNMENTS_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The helper is closed only here, because this catch block, unlike the ones in the other save
    // methods, does not close it.
    close();
  }

  /**
   * Open helper that also holds the database table and column names. Provides easy consistency.
   */
  public static class DatabaseHelper extends SQLiteOpenHelper {

    // Table for storing all tasks
    public static final String USER_TASKS_TABLE = "user_tasks";
    /**
     * Columns of user_tasks; serial is its INTEGER PRIMARY KEY, looked up by getTask and used as
     * the replace key in saveTasks.
     */
    public static final String KEY_TASK_SERIALID = "serial";
    public static final String KEY_TASK_PARENTID = "parentid";
    public static final String KEY_TASK_FAMILYID = "familyid";
    public static final String KEY_TASK_REWARDPOINT = "rewardpoint";
    public static final String KEY_TASK_RECURRING = "when_repeat";
    public static final String KEY_TASK_DESCRPTION = "description";
    public static final String KEY_TASK_ISEDITED = "edited";


    // Table for storing assigned tasks
    public static final String USER_TASKS_ASSIGNMENTS_TABLE = "user_tasks_assignments";
    /**
     * Columns of user_tasks_assignments; serial is its only unique key, so one task and child pair
     * can appear in more than one row.
     */
    public static final String KEY_TASKASSIGN_TASKID = "taskid";
    public static final String KEY_TASKASSIGN_PARENTID = "parentid";
    public static final String KEY_TASKASSIGN_CHILDID = "childid";
    public static final String KEY_TASKASSIGN_FAMILYID = "familyid";
    public static final String KEY_TASKASSIGN_SERIALID = "serial";
    public static final String KEY_TASKASSIGN_STATUS = "status";
    public static final String KEY_TASKASSIGN_POINTS = "points";
    public static final String KEY_TASKASSIGN_PHOTOID = "photoid";
    public static final String KEY_TASKASSIGN_TIMESTAMP = "time_stamp";

    //Table for storing all awards
    public static final String USER_AWARDS_TABLE = "user_awards";
    /**
     * In user_awards, webid is the INTEGER PRIMARY KEY and holds the server award id that Task
     * carries as its rank.
     */
    public static final String KEY_AWARD_WEBID = "webid";
    public static final String KEY_AWARD_PARENTID= "parentid";
    public static final String KEY_AWARD_CHILDID = "childid";
    public static final String KEY_AWARD_POINTS= "points";
    public static final String KEY_AWARD_DESCRIPTION = "description";
    public static final String KEY_AWARD_APPROVED = "approved";


    //Table for storing claimed awards
    public static final String USER_CLAIMED_AWARDS_TABLE = "user_claimed_awards";
    /**
     * Columns of user_claimed_awards; webid is the primary key matched by isAwardClaimed, while
     * awardid is not unique, so one award can have several claims.
     */
    public static final String KEY_CLAIMED_AWARD_AWARDID = "awardid";
    public static final String KEY_CLAIMED_AWARD_PARENTID= "parentid";
    public static final String KEY_CLAIMED_AWARD_CHILDID = "childid";
    public static final String KEY_CLAIMED_AWARD_POINTS= "points";
    //NOTE this webid is for the table user_claimed_awards
    public static final String KEY_CLAIMED_AWARD_WEBID = "webid";
    //this status is the approval status of claimed awards.
    public static final String KEY_CLAIMED_AWARD_APPROVAL_STATUS = "status";
    public static final String KEY_CLAIMED_AWARD_TIMESTAMP = "time_stamp";

    public DatabaseHelper(Context c) {
      // Opens the database file "TASK_AND_AWARDS" at schema version 1 with the default cursor
      // factory.
      super(c, "TASK_AND_AWARDS", null, 1);
    }

    /**
     * Runs once, when the first getWritableDatabase call creates the file; IF NOT EXISTS keeps
     * each statement from failing if its table is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
      String table_task="CREATE TABLE IF NOT EXISTS "+DatabaseHelper.USER_TASKS_TABLE+" ("+
              "`"+KEY_TASK_SERIALID+"` INTEGER PRIMARY KEY, "+
              "`"+KEY_TASK_PARENTID+"` INTEGER NOT NULL, "+
              "`"+KEY_TASK_FAMILYID+"` INTEGER NOT NULL, "+
              "`"+KEY_TASK_DESCRPTION+"` TEXT, "+
              "`"+KEY_TASK_REWARDPOINT+"` INTEGER NOT NULL, "+
              "`"+KEY_TASK_RECURRING+"` INTEGER NOT NULL, "+
              "`recurring` INTEGER NOT NULL DEFAULT 1, "+
              "`"+KEY_TASK_ISEDITED+"` INTEGER NOT NULL)";

      String table_task_assignment="CREATE TABLE IF NOT EXISTS "+DatabaseHelper.USER_TASKS_ASSIGNMENTS_TABLE+" ("+
              "`"+KEY_TASKASSIGN_SERIALID+"` INTEGER PRIMARY KEY, "+
              "`"+KEY_TASKASSIGN_TASKID+"` INTEGER NOT NULL, "+
              "`"+KEY_TASKASSIGN_PARENTID+"` INTEGER NOT NULL, "+
              "`"+KEY_TASKASSIGN_CHILDID+"` INTEGER NOT NULL, "+
              "`"+KEY_TASKASSIGN_FAMILYID+"` INTEGER NOT NULL, "+
              "`"+KEY_TASKASSIGN_STATUS+"` INTEGER NOT NULL, "+
              "`"+KEY_TASKASSIGN_POINTS+"` INTEGER NOT NULL, "+
              "`"+KEY_TASKASSIGN_PHOTOID+"` INTEGER NOT NULL, "+
              "`"+KEY_TASKASSIGN_TIMESTAMP+"` timestamp NOT NULL DEFAULT 0)";


      // In user_awards and user_claimed_awards, every column except the claimed time_stamp may be
      // NULL, so rows with missing fields are accepted.
      String table_award= "CREATE TABLE IF NOT EXISTS "+DatabaseHelper.USER_AWARDS_TABLE+" ( "+
              "`webid`    INTEGER PRIMARY KEY ,"+
              "        `parentid`    INTEGER,"+
              "        `childid`    INTEGER,"+
              "        `points`    INTEGER,"+
              "        `description`    TEXT,"+
              "        `approved`    INTEGER"+
              "        )";

      // time_stamp defaults to the current time, but saveClaimedAwards always supplies a value
      // when it inserts.
      String table_claimed_award="CREATE TABLE IF NOT EXISTS "+DatabaseHelper.USER_CLAIMED_AWARDS_TABLE+" ( "+
              "`webid`    INTEGER PRIMARY KEY ,"+
              "        `parentid`    INTEGER,"+
              "        `childid`    INTEGER,"+
              "        `points`    INTEGER,"+
              "        `awardid`    INTEGER,"+
              "        `status`      INTEGER,"+
              "        `time_stamp` timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP)";
      db.execSQL(table_task);
      db.execSQL(table_task_assignment);
      db.execSQL(table_award);
      db.execSQL(table_claimed_award);
      }

    /**
     * The body is empty, so raising the version passed to the constructor would change no schema;
     * existing tables stay as onCreate built them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }

}
