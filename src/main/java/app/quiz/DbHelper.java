/*
 * Stores quiz progress in two SQLite tables: icons, one row per quiz item with answer, skip, sync
 * and multiplayer flags and a difOrder position, and user, holding credits and score. Pages are
 * contiguous difOrder ranges sized by the settings' pageSize or by 50, depending on game mode, and
 * methods count, reset or search within them. Answer and skip handlers update an icon row, then
 * rewrite credits and score through saveUserStats after reading the current score with loadUser.
 * Every method shares the database field; those that use it directly rather than through
 * getDatabase need onCreate, onUpgrade or an earlier getDatabase call to have set it.
 */
package app.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belrora.euseilibrary.util.BaseApplication;
import com.belrora.euseilibrary.util.BillingErrors;

import java.util.Arrays;

//MyOpenHelper is an actual implementation of an SQLiteOpenHelper....
public abstract class DbHelper extends SQLiteOpenHelper 
{
	//Context is a global, constant reference to our application, usefull whenever 
	//we need something as general as a Toast to an application resource such as an AlertDialog
	private SQLiteDatabase database = null;
	/**
	 * Application context, cast to BaseApplication to read game settings and level ids, and passed
	 * to the error logger.
	 */
	protected Context context;


	/**
	 * The version is unboxed before it reaches SQLiteOpenHelper, so a null version throws
	 * NullPointerException.
	 */
	public DbHelper(Context context, String dbname, Integer version)
	{
		super(context,dbname, null,version.intValue()); 
	    this.context = context;
	} 

	/**
	 * Picks a random icon not yet used in multiplayer and marks it with multiplayerCount 1. When
	 * none match, every row is reset to 0 and the pick repeats; with no rows at all the Icon has a
	 * null id. SQL AND binds tighter than OR, so
	 * any row with multiplayerCount 0 matches whatever its description.
	 */
	public Icon pickMultiplayerIcon() {   

    	// Uses the same WHERE clause and arguments as the query below, so the random offset chosen
    	// from this count stays inside the matching rows.
    	Cursor cursor = database.rawQuery("SELECT count(1) from icons WHERE multiplayerCount=? OR multiplayerCount IS NULL AND (description =? OR description =?)", new String[]{String.valueOf(0),"Q_LYRICS","Q_MUSIC"});
    	cursor.moveToFirst();
    	int count = cursor.getInt(0);    	
    	cursor.close();
		Log.v("MyDbHelper","getIconForMultiplayer:count:"+count);    	
    	Icon icon = new Icon();
    	int random = 0;
    	
    	if(count > 0)
    	{
    		count--;
    		// With 5 matching rows, count becomes 4 and random is Math.random() * 5 truncated, one
    		// of 0..4. The limit "random,1" then skips that many rows and returns one.
    		random = (int) (Math.random() * (count + 1));
    		Log.v("MyDbHelper","getIconForMultiplayer:random:"+random);    	
        	cursor = getDatabase().query("icons", 
                    new String[] {"id", "description","tries","jump", "questionType", "answerType"},
                    "multiplayerCount=? OR multiplayerCount IS NULL AND (description =? OR description =?)",
                    new String[] {String.valueOf(0), "Q_LYRICS", "Q_MUSIC"},
                    null,
                    null,
                    null,
					String.valueOf(random) + ",1");
        	
	    	cursor.moveToFirst();
	    	icon.readFromCursor(cursor);
	    	cursor.close();

	        ContentValues values = new ContentValues();
	        values.put("multiplayerCount", "1");
	    	// Setting the count to 1 keeps this icon out of later picks until the reset below.
	    	database.update("icons", values, "id=?", new String[] {icon.getId().toString()});	
	                      		
    	}else if(countIcons() > 0){   
			ContentValues values = new ContentValues(); 
	        values.put("multiplayerCount","0");
	    	database.update("icons", values, null, null);    	
	    	icon = this.pickMultiplayerIcon();
    	}    		
		return icon;
    						
	}
	
	public int countIcons(){
    	Cursor cursor = database.rawQuery("SELECT count(1) from icons", null);
   		cursor.moveToFirst();
	   	int count = cursor.getInt(0);    	
    	cursor.close();
    	return count;
	}
	
	/**
	 * Returns per-page counts as a bracketed, comma-separated list ending in a 0 entry. A page
	 * holds 50 icons unless gameMode is "2", where pageSize applies. For length 120 at 50 per
	 * page, pageCount is 3 and the pages cover difOrder 0..49, 50..99 and 100..149, giving
	 * "[a,b,c,0]". A length of 0 gives "[0]".
	 */
	public String getAnsweredCounts(int length){
		BaseApplication appState = ((BaseApplication) context.getApplicationContext()); 
		int per = 50;
		if(String.valueOf(appState.getSettings().gameMode).equals("2")){
			per = appState.getSettings().pageSize;
		}
		int pageCount = (int) Math.ceil((double)length/(double)per);  
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");

		int start;
		int end;  
		for(int i=1;i<=pageCount;i++){
			start = i*per - per;
			end = start+per;
	    	// An icon counts when it is answered correctly ("1"), answered wrongly ("2") or
	    	// skipped.
	    	Cursor cursor = database.rawQuery("SELECT count(1) from icons WHERE (flagAnswered='1' OR flagAnswered='2' OR jump='yes') AND difOrder >= "+start+" AND difOrder < "+end, null);
			cursor.moveToFirst();
			stringBuilder.append(cursor.getString(0));
			stringBuilder.append(",");
	    	cursor.close();
		}  
		stringBuilder.append("0]") ; 
		return stringBuilder.toString();  
	}

   	/**
   	 * Sizes pages by pageSize whatever the game mode, and counts only correct answers.
   	 */
   	public int countAnsweredInPage(int pageNumber) {    	 
 		BaseApplication appState = ((BaseApplication) context.getApplicationContext());  
		int per = appState.getSettings().pageSize;	
		int total = per * pageNumber;// for example 50 * 2 = 100 if pageNumber is 2
		int start = total - per; 
		int end = start + per;
    	Cursor cursor = database.rawQuery("SELECT count(1) from icons WHERE flagAnswered=\"1\" AND difOrder>="+start + " AND difOrder<"+end , null);
   		cursor.moveToFirst();
	   	int count = cursor.getInt(0);    	
    	cursor.close();
    	return count;
	}
    	
    
    /**
     * Reads only the first user row. When the table is empty or the query throws SQLiteException,
     * the returned User has a null id, so isNew is true; the error is logged with code 1001 and
     * not thrown.
     */
    public User loadUser(){
    	Cursor cursor = null;
    	User user = new User();
		try{
	    	cursor = getDatabase().query("user", 
	                new String[] {"uid", "name","email","credits","score"},
	                null,
	                new String[] {}, 
	                null,
	                null,
	                null,
	                null);
		   
	        if(cursor != null && cursor.getCount() > 0){
		    	cursor.moveToFirst();
	       		user.readFromCursor(cursor);
			}	        
		}catch(SQLiteException e){
		    BillingErrors.logBillingError(context, 1001); 
		}finally {

		    if ((cursor != null) && !cursor.isClosed()){
		        cursor.close();
		    } 

		}
    	return user;
	} 	
  	/**
  	 * Inserts or updates by id. difOrder is the icon's position in the application's level ids, or
  	 * -1 when the id is absent. An existing row keeps its answer flag, tries, skip and multiplayer
  	 * values; a new row starts unanswered.
  	 */
  	public void saveIcon(Icon icon) {
  		   
		SQLiteDatabase db = this.getDatabase();
		icon.setDifOrder(Arrays.asList(((BaseApplication) context.getApplicationContext()).getLevelIds().getIds()).indexOf(icon.getId()));
		boolean isInserted= false;
		Cursor cursor = getDatabase().query("icons", 
                new String[] {"id"},
                "id=?",
                new String[] {icon.getId().toString()}, 
                null,
                null,
                null,
                null);

		if(cursor != null && cursor.getCount() > 0){
			isInserted=true;
		}
		if(cursor != null){
			try{
				cursor.close();
			}catch (Exception e){  
				// A failing close is logged with code 1002 and the save goes on.
				BillingErrors.logBillingError(context, 1002); 
			}  
		} 
		if(isInserted){
			ContentValues values = new ContentValues();  
		        values.put("description", icon.getDescription());
		        values.put("difOrder", icon.getDifOrder());
		        values.put("questionType", icon.getQuestionType());
		        values.put("answerType", icon.getAnswerType());
				db.update("icons", values, "id=?", new String[] {icon.getId().toString()});  		
		}else{
			ContentValues values = new ContentValues();	
		    values.put("id", icon.getId()); 
		    values.put("flagAnswered", "0");
			values.put("description", icon.getDescription());
			values.put("tries", icon.getTries());
			values.put("difOrder", icon.getDifOrder());
			values.put("questionType", icon.getQuestionType());
		    values.put("answerType", icon.getAnswerType());
		    db.insert("icons", null, values); 				
		}			
  	}
  	/**
  	 * Stores tries and marks the icon skipped and unsynced. It then writes the given credits,
  	 * rereading the score so that the score stays unchanged.
  	 */
  	public void skipIcon(int id, int tries, int credits){  
	    ContentValues values = new ContentValues(); 
	    values.put("tries", tries); 
	    values.put("jump", "yes");
	    values.put("flagSynced", "0");
	 
	    this.database.update("icons", values, "id=?", new String[] {Integer.toString(id)}); 	
	    
	    int score = loadUser().getScore();
	    
	    saveUserStats(credits,score);// make sure that userscore stays
	    
	}
	/**
	 * A negative id marks the initial user, which starts with 30 credits whatever was set. Insert
	 * errors are logged, not thrown.
	 */
	public void insertUser(User user) {
			Log.d("MyDbHelper", "addUser with id: " + user.getId().toString());

 			if(user.getId().intValue() <0){//initialization
				user.setCredits(30);
			}
			
			Log.d("MyDbHelper", " ... addUser with credits:" + user.getCredits().toString());
			ContentValues values = new ContentValues();
			values.put("uid", user.getId());
			values.put("name", user.getName());
			values.put("email", user.getEmail());
			values.put("credits", user.getCredits()); 
			values.put("score", user.getScore());  
			try{
				this.getDatabase().insert("user", null, values);     
			}catch (Exception e){  
				Log.e("MyDbHelper", e.getMessage());     
 			}  

  	}  
	/**
	 * Sets flagAnswered back to "0" for one page. gameMode "1" uses 50 per page and any other mode
	 * uses pageSize. Page 3 at 50 per page resets difOrder 100..149; skip flags and tries stay as
	 * they are.
	 */
	public void resetPage(int pageNumber){
		BaseApplication appState = ((BaseApplication) context.getApplicationContext());  
		int per = appState.getSettings().pageSize;
		if(String.valueOf(appState.getSettings().gameMode).equals("1")){
			per = 50;
		}
	
		int start = pageNumber * per - per; 
		int end = start + per;
		
	    ContentValues values = new ContentValues();        
	    values.put("flagAnswered", "0");   
	      
	    this.database.update("icons", values, "difOrder>=? AND difOrder<?", new String[] {String.valueOf(start), String.valueOf(end)});  

		 
	}
  	/**
  	 * Updates every user row, since no WHERE clause is given. Only an exception from update leads
  	 * to inserting a user with id -1, and insertUser then replaces its credits with 30 because the
  	 * id is negative.
  	 */
  	public void saveUserStats(int credits, int score) {
		ContentValues values = new ContentValues();
		values.clear();

		values.put("credits", credits);
		values.put("score", score);
  		
		try {
 			database.update("user", values, null, new String[]{});

		}catch (Exception e){  
			Log.d("MyDbHelper", "saveUser : user does not exist");
			User user = new User();
			user.setId(-1); 
			user.setCredits(credits); 
			user.setScore(score);
			insertUser(user);
		}
	}  
	public void updateUserCredits(Integer credits){
		Log.d("MyDbHelper", "setUserCredits");

		User user = loadUser();
    	    
		ContentValues values = new ContentValues();
	        values.put("credits", credits);
    	database.update("user", values, "uid=?", new String[] {user.getId().toString()});
	
	} 
	
	/**
	 * Tries are always written, and the icon row is updated after the user stats. A correct answer
	 * sets flagAnswered "1" and flagSynced "0"; in gameMode "1" it also adds a credit and 100
	 * points, so a score of 250 becomes 350. A wrong answer in gameMode "1" keeps the flag and
	 * subtracts 10 points; in any other mode it sets "2" and leaves credits and score alone.
	 */
	public void recordAnswer(String outcome, int id, int tries, int credits){
		
		ContentValues values = new ContentValues(); 
		values.put("tries", tries);

		User user = loadUser();
		BaseApplication appState = ((BaseApplication) context.getApplicationContext()); 
		String gamemode = String.valueOf(appState.getSettings().gameMode);		
   
    	if(outcome.equals("correct")){

			values.put("flagAnswered", "1");
			values.put("flagSynced", "0");
			if(gamemode.equals("1")){
				credits++;
			    saveUserStats(credits,user.getScore()+100);// make sure that userscore stays  			
			}
    	}else{
    		if(!gamemode.equals("1")){
				values.put("flagAnswered","2");
    		}else{
			    saveUserStats(credits,user.getScore()-10);// make sure that userscore stays    		
    		}
       	}
		 
    	database.update("icons", values, "id=?", new String[] {Integer.toString(id)});
	
	}
  
  	/**
  	 * Empties both tables and reruns onCreate. Its CREATE TABLE statements fail on the existing
  	 * tables and are only logged, then a new user with id -1 is inserted into the now empty user
  	 * table and the levels are synced again.
  	 */
  	public void clearDatabase() {
  		Log.d("MyDbHelper", "clear");
        SQLiteDatabase db = this.getDatabase();
        try{
			db.execSQL("DELETE FROM user");
			db.execSQL("DELETE FROM icons"); 
			onCreate(db); 

        }catch(SQLiteException e){
        	Log.e("MyDbHelper","error cleaning db "+ e.getMessage());    
		}
    } 
	public void updateUserScore(Integer score){
		Log.d("MyDbHelper", "setUserScore");
		User user = loadUser();
    	    
		ContentValues values = new ContentValues();
	        values.put("score", score);
    	database.update("user", values, "uid=?", new String[] {user.getId().toString()});
	}
	public int countAnswered() {    	 
    	Cursor cursor = database.rawQuery("SELECT count(1) from icons WHERE flagAnswered='1'", null);
   		cursor.moveToFirst();
	   	int count = cursor.getInt(0);    	
    	cursor.close();
    	return count;
	}
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("MyDbHelper", "onCreate"); 
		// Set first, so that loadUser and insertUser, which go through getDatabase, use this
		// handle instead of asking the helper for a database while it is still being created.
		this.database = db;  
		// Each CREATE is caught on its own, so an existing table, as when clearDatabase calls this
		// method, does not stop the later steps.
		try {   
			db.execSQL("CREATE TABLE user(uid INTEGER PRIMARY KEY, name TEXT, email TEXT, fbUid TEXT, credits INTEGER, score INTEGER, scoreTotal INTEGER, friends TEXT )");
	    }catch (Exception ex) {
			Log.e("MyDbHelper", ex.getMessage());
		}     
		try {  
			db.execSQL("CREATE TABLE icons(id INTEGER PRIMARY KEY, flagAnswered TEXT, flagSynced TEXT, description TEXT, tries INTEGER, friends TEXT, difOrder INTEGER, jump TEXT, questionType TEXT, answerType TEXT, multiplayerCount INTEGER)");

		} catch (Exception e){  
			Log.e("MyDbHelper", e.getMessage());

		}
		// On a fresh install the user table is empty, so loadUser returns a null id and a default
		// user is inserted.
		User user = this.loadUser();
		if(user.isNew()){
			Log.d("MyDbHelper","user does not exist");
			user = new User(); 
			user.setId(-1);
			this.insertUser(user); 
		}else{ 
			Log.d("MyDbHelper","user does exist with id:"+ user.getId().toString());
		}

		((BaseApplication) context.getApplicationContext()).syncLevels();

  	}

	// adds the columns that older schemas are missing
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("MyDbHelper", "onUpgrade");  
		Cursor res = null;
		try{
			// The query fails when the column is missing, which leads to adding the columns.
			res = db.query("icons", new String[] {"questionType"}, null, new String[] {}, null, null, null, null);
   	        if(res == null){
				db.execSQL("ALTER TABLE icons ADD COLUMN questionType TEXT"); 
				db.execSQL("ALTER TABLE icons ADD COLUMN answerType TEXT;"); 
   	        }
        }catch(Exception ex){
   	    	// Both columns are added together, which treats an old table as lacking both.
   	    	db.execSQL("ALTER TABLE icons ADD COLUMN questionType TEXT"); 
			db.execSQL("ALTER TABLE icons ADD COLUMN answerType TEXT;"); 
        }finally{
			if ((res != null) && !res.isClosed()){
       	        res.close();
       	    }
        } 
	    try{
            // The same probe for multiplayerCount, which pickMultiplayerIcon reads and writes, and
            // below for scoreTotal on the user table.
            res = db.query("icons", new String[] {"multiplayerCount"}, null, new String[] {}, null, null, null, null);
       	    if(res == null){
				db.execSQL("ALTER TABLE icons ADD COLUMN multiplayerCount INTEGER"); 
        	}	            
        }catch(Exception ex){
			db.execSQL("ALTER TABLE icons ADD COLUMN multiplayerCount INTEGER"); 
        }finally{
			if ((res != null) && !res.isClosed()){
       	        res.close();
       	    } 
        }  
        try{
            res = db.query("user", new String[] {"scoreTotal"}, null, new String[] {}, null, null, null, null);
       	    if(res == null){
				db.execSQL("ALTER TABLE user ADD COLUMN scoreTotal INTEGER"); 
        	}	            
        }catch(Exception ex){
			db.execSQL("ALTER TABLE user ADD COLUMN scoreTotal INTEGER"); 
        }finally{
			if ((res != null) && !res.isClosed()){
       	        res.close();
       	    } 
        } 
 		// Keeps the upgraded handle for the methods that read the field directly.
 		this.database = db;  
	}  
 
	/**
	 * Pages are sized as in resetPage. First it takes the unanswered, unskipped icon with the
	 * lowest difOrder at or after the page start, so icons on later pages also qualify. If there
	 * is none, it falls back to the icons before the start and takes the one with the highest
	 * difOrder via moveToLast. With no candidate at all, the Icon keeps a null id.
	 */
	public Icon getNextIcon(int pageNumber) {   
		BaseApplication app = ((BaseApplication) context.getApplicationContext());  
		int per = app.getSettings().pageSize;
		if(String.valueOf(app.getSettings().gameMode).equals("1")){
			per =50;
		}

		int total = per * pageNumber;// for example 50 * 2 = 100 if pageNumber is 2
		int start = total - per; 
		
    	Icon icon = new Icon();
		Cursor cursor = this.getDatabase().query("icons", 
                new String[] {"id", "description","tries","jump", "questionType", "answerType"},
                "flagAnswered=? AND (jump !=? OR jump IS NULL) AND difOrder>="+start, 
                new String[] {"0","yes"},
                null,
                null,
                "difOrder ASC ",
                "1");
     	if(cursor != null){
		    if(cursor.getCount() > 0){
		    	cursor.moveToFirst();
		    	icon.readFromCursor(cursor);
		    }
 		    cursor.close();
		}
       	if(cursor == null || cursor.getCount() == 0){ // no icon in the same page, looking for another level...
	    	if(cursor != null){		
	 		    cursor.close();	 			
 	    	}
			
			cursor = this.getDatabase().query("icons", 
	                new String[] {"id", "description","tries","jump", "questionType", "answerType"},
	                "flagAnswered=? AND (jump !=? OR jump IS NULL) AND difOrder<"+start, 
	                new String[] {"0","yes"},
	                null,
	                null,
 					"difOrder ASC "); 

 	    	if(cursor != null){
			    if(cursor.getCount() > 0){
			    	cursor.moveToLast();
			    	icon.readFromCursor(cursor);
				}
 			    cursor.close();
			}  	 
		}   
		 
		return icon;
	}
   	/**
   	 * Opens the writable database on first use and caches it in the shared field.
   	 */
   	public SQLiteDatabase getDatabase() {
        if(this.database == null  ) {
        	this.database = this.getWritableDatabase();
        }
        return this.database;
    }
}
