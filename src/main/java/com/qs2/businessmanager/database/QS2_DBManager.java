/*
 * Keeps a local SQLite store of downline members, one associate record with its corporate
 * contacts, upline contacts and personal contacts, and turns the rows of each table into contact
 * model objects and back. A caller creates the manager with a Context and must call open() before
 * any other method, because every insert, query, count and delete goes through the shared db
 * handle that open() sets. Inserts write columns by name, but reads rebuild objects by column
 * position, so those positions must match the column order in DBHelper.onCreate. List reads return
 * null, not an empty list, when a table has no rows.
 */
package com.qs2.businessmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qs2.businessmanager.contact.AssociateServicesResponse;
import com.qs2.businessmanager.contact.AssociateServicesResponseUpline;
import com.qs2.businessmanager.contact.Contact;
import com.qs2.businessmanager.contact.CorporateContact;
import com.qs2.businessmanager.contact.CorporateContactUpline;
import com.qs2.businessmanager.contact.CorporateInfo;
import com.qs2.businessmanager.contact.Downline;
import com.qs2.businessmanager.contact.Sponsor;

import java.util.ArrayList;
import java.util.List;

public class QS2_DBManager{
    /**
     * Table names shared by the queries below and by the CREATE and DROP statements in DBHelper,
     * so renaming one changes both the schema and every access to it.
     */
    public static final String Table_Downline = "downline";
    public static final String Table_Associate = "associate";
    public static final String Table_Associate_Contacts = "downline_contacts";
    public static final String Table_Upline_Contacts = "upline_contacts";
    public static final String Table_Contacts = "contacts";
    /**
     * File name passed to SQLiteOpenHelper; the database is stored under this name in the app's
     * private database storage.
     */
    public static final String DB_Name = "business";
	
    /**
     * Both stay null until open() runs; every data method dereferences db directly and needs
     * open() to have been called first.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private Context context;
 
    public QS2_DBManager(Context context){
        this.context = context;
    }
 
    /**
     * Builds the helper and writable database only when one of them is still null, so repeated
     * calls reuse the same connection. Returns this so it can be chained, for example new
     * QS2_DBManager(ctx).open().
     */
    public QS2_DBManager open() throws SQLException{
        if(dbHelper == null || db == null){
			dbHelper= new DBHelper(context);
        	db = dbHelper.getWritableDatabase();
        }
        return this;
    }
 
    /**
     * Closes the helper and then the database handle. The fields keep their references afterwards,
     * so open() sees them as non-null.
     */
    public void close(){
        dbHelper.close();
        db.close();
    	System.out.println("Closed");
    }
    
    /**
     * Looks up one downline row by its primary key and builds a Sponsor from it. Returns null when
     * no row has that _id.
     */
    public Sponsor findSponsorById(String id){
    	StringBuilder query = new StringBuilder();
    	query.append("_id=?");
    	
    	// Passing null as the column list selects every column in schema order, which the
    	// positional reads below rely on: 2 first_name, 3 last_name, 5 phone_mobile, 10 email.
    	Cursor cursor = db.query(Table_Downline, null,
                query.toString(), new String[]{id},
                null, null, null);
    	
    	Sponsor sponsor = null;
        if (cursor.moveToFirst()) {
        	
            sponsor = new Sponsor();
        	
        	sponsor.setId(id);
        	// The full name is first_name, a space, then last_name. With X and Y stored it gives
        	// "X Y". A null first or last name is appended as the text "null", because
        	// String.valueOf and StringBuilder.append both turn a null string into that word.
        	sponsor.setName(new StringBuilder(String.valueOf(cursor.getString(2))).append(" ").append(cursor.getString(3)).toString());
        	sponsor.setPhone(cursor.getString(5));
        	sponsor.setEmail(cursor.getString(10));
        }
        
        cursor.close();
        return sponsor;
    }
    
    /**
     * Writes or overwrites a single downline row. Any exception raised while binding or executing
     * is caught here and does not reach the caller.
     */
    public void insertDownline(Downline downline){
    	try{
    		DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, Table_Downline);
    	
    		// Replace mode runs INSERT OR REPLACE. A downline whose _id already exists overwrites
    		// the stored row instead of failing on the primary key.
    		inserter.prepareForReplace();
    		inserter.bind(inserter.getColumnIndex("_id"), downline.getId());
    		inserter.bind(inserter.getColumnIndex("updated_at"), downline.getUpdated_at());
    		inserter.bind(inserter.getColumnIndex("first_name"), downline.getFirst_name());
    		inserter.bind(inserter.getColumnIndex("last_name"), downline.getLast_name());
    		inserter.bind(inserter.getColumnIndex("phone_daytime"), downline.getPhone_daytime());
    		inserter.bind(inserter.getColumnIndex("phone_mobile"), downline.getPhone_mobile());
    		// The boolean is bound as 1 or 0 in the INTEGER column, and getDownline turns it back
    		// with getInt(6)==1.
    		inserter.bind(inserter.getColumnIndex("fna_complete"), downline.isFna_complete());
    		inserter.bind(inserter.getColumnIndex("city"), downline.getCity());
    		inserter.bind(inserter.getColumnIndex("state"), downline.getState());
    		inserter.bind(inserter.getColumnIndex("qs2_id"), downline.getQs2_id());
    		inserter.bind(inserter.getColumnIndex("email"), downline.getEmail());
    		inserter.bind(inserter.getColumnIndex("sponsor_id"), downline.getSponsor_id());
    	
    		inserter.execute();
    		
    	}catch(Exception e){
    		
    	}

    }
    
    /**
     * Bulk form of the single insert. It reuses one InsertHelper for every row, and unlike the
     * single form it has no try/catch, so an exception stops the loop and reaches the caller. An
     * empty list writes nothing.
     */
    public void insertDownline(List<Downline> downlines){
		DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, Table_Downline);
		
    	for(Downline downline: downlines){
    		
    		// Each row must be prepared again before binding, because execute() uses up the values
    		// bound for the previous row.
    		inserter.prepareForReplace();
    		inserter.bind(inserter.getColumnIndex("_id"), downline.getId());
    		inserter.bind(inserter.getColumnIndex("updated_at"), downline.getUpdated_at());
    		inserter.bind(inserter.getColumnIndex("first_name"), downline.getFirst_name());
    		inserter.bind(inserter.getColumnIndex("last_name"), downline.getLast_name());
    		inserter.bind(inserter.getColumnIndex("phone_daytime"), downline.getPhone_daytime());
    		inserter.bind(inserter.getColumnIndex("phone_mobile"), downline.getPhone_mobile());
    		inserter.bind(inserter.getColumnIndex("fna_complete"), downline.isFna_complete());
    		inserter.bind(inserter.getColumnIndex("city"), downline.getCity());
    		inserter.bind(inserter.getColumnIndex("state"), downline.getState());
    		inserter.bind(inserter.getColumnIndex("qs2_id"), downline.getQs2_id());
    		inserter.bind(inserter.getColumnIndex("email"), downline.getEmail());
    		inserter.bind(inserter.getColumnIndex("sponsor_id"), downline.getSponsor_id());
    	
    		inserter.execute();
    	}
    }
    
    /**
     * count(*) always returns exactly one row, so moveToFirst succeeds and column 0 holds the
     * total, which is 0 for an empty table.
     */
    public int getDownlineCount(){
    	Cursor mCount= db.rawQuery("select count(*) from downline", null);
    	mCount.moveToFirst();
    	int count= mCount.getInt(0);
    	mCount.close();
    	
    	return count;
    }
    
    public int getUplineCount(){
    	Cursor mCount= db.rawQuery("select count(*) from upline_contacts", null);
    	mCount.moveToFirst();
    	int count= mCount.getInt(0);
    	mCount.close();
    	
    	return count;
    }
    
    /**
     * The three public getters differ only in the ORDER BY text they pass: last name, first name,
     * or state, each ascending.
     */
    public List<Downline> getDownline(){
    	return getDownline("last_name ASC");
    }
    
    public List<Downline> getDownlineByFirstName(){
    	return getDownline("first_name ASC");
    }
    
    public List<Downline> getDownlineByState(){
    	return getDownline("state ASC");
    }
    
    /**
     * Reads every downline row in the given order. sort_by is placed into the query as the ORDER
     * BY clause, so it must be a valid SQL ordering term.
     */
    private List<Downline> getDownline(String sort_by){
    	
    	Cursor cursor = db.query(Table_Downline, null, null, null, null, null, sort_by);
    	// Stays null when the cursor is empty, so callers receive null rather than an empty list.
    	List<Downline> downlines = null;
    	if(cursor.moveToFirst()){
    		downlines = new ArrayList<Downline>();
    		do{
    			Downline downline = new Downline();
    			downline.setId(cursor.getString(0));
    			downline.setUpdated_at(cursor.getString(1));
    			downline.setFirst_name(cursor.getString(2));
    			downline.setLast_name(cursor.getString(3));
    			downline.setPhone_daytime(cursor.getString(4));
    			downline.setPhone_mobile(cursor.getString(5));
    			// fna_complete is stored as an INTEGER, and only the value 1 reads back as true.
    			downline.setFna_complete(cursor.getInt(6)==1);
    			downline.setCity(cursor.getString(7));
    			downline.setState(cursor.getString(8));
    			downline.setQs2_id(cursor.getString(9));
    			downline.setEmail(cursor.getString(10));
    			downline.setSponsor_id(cursor.getString(11));
    			
    			downlines.add(downline);
    		}
    		while(cursor.moveToNext());
    	}
    	
    	cursor.close();
    	
    	return downlines;
    }
    
// BEGIN: Associate
	
	public long insertAssociates(AssociateServicesResponse associates){
		// Saves the associate record, taking corporate info and sponsor fields from nested
		// objects, then saves its corporate contacts. It returns the new row id, or -1 if the
		// insert failed, for example when a row with the same _id already exists.
		ContentValues cv = new ContentValues();
		cv.put("_id", associates.getId());
		cv.put("corporate_info_phone", associates.getCorporate_info().getPhone());
		cv.put("corporate_info_email", associates.getCorporate_info().getEmail());
		cv.put("sponsor_id", associates.getSponsor().getId());
		cv.put("sponsor_name", associates.getSponsor().getName());
		cv.put("sponsor_phone", associates.getSponsor().getPhone());
		cv.put("sponsor_email", associates.getSponsor().getEmail());
		cv.put("sponsor_thumbnail", associates.getSponsor().getThumbnail());
		
		long rowId = db.insert(Table_Associate, null, cv);
		
		// Corporate contacts are stored only when the associate row itself was inserted. On -1
		// nothing else is written.
		if(rowId != -1){
			insertAssociates(associates.getCorporate_contacts());
		}
		
		return rowId;
	}
	
	/**
	 * Adds each corporate contact as a new row. No _id is supplied, so the AUTOINCREMENT key
	 * assigns one, and the same contact inserted twice is stored twice. The rows carry no key
	 * linking them to an associate.
	 */
	public void insertAssociates(List<CorporateContact> associates){
		ContentValues cv = null;
		
		for(CorporateContact corporateContact: associates){
			cv = new ContentValues();
			cv.put("name", corporateContact.getName());
			cv.put("title", corporateContact.getTitle());
			cv.put("phone", corporateContact.getPhone());
			cv.put("email", corporateContact.getEmail());
			cv.put("photo", corporateContact.getPhoto());
			cv.put("thumb", corporateContact.getThumb());

			db.insert(Table_Associate_Contacts, null, cv);
		}
	}
	
	/**
	 * Takes the upline list out of the response and stores each entry. It works the same way as
	 * the list overload below.
	 */
	public void insertAssociatesUpline(AssociateServicesResponseUpline associates){
		List<CorporateContactUpline> corporate_contacts_upline= associates.getUpline();
		
		ContentValues cv = null;
		
		for(CorporateContactUpline corporateContactUpline: corporate_contacts_upline){
			cv = new ContentValues();
			// The caller's id is written into the AUTOINCREMENT key, so an id that is already
			// present makes db.insert return -1, and that row is skipped while the loop goes on.
			cv.put("_id", corporateContactUpline.getId());
			cv.put("first_name", corporateContactUpline.getFirst_name());
			cv.put("last_name", corporateContactUpline.getLast_name());
			cv.put("phone_daytime", corporateContactUpline.getPhone_daytime());
			cv.put("email", corporateContactUpline.getEmail());
			cv.put("phone_mobile", corporateContactUpline.getPhone_mobile());
			cv.put("thumbnail", corporateContactUpline.getThumbnail());

			// The printed value is the new rowid, or -1 when the insert was rejected.
			long Long_ID= db.insert(Table_Upline_Contacts, null, cv);
			System.out.println("after insertAssociatesUpline "+" Long ID : "+Long_ID);
		}
	}
	
	/**
	 * Same column mapping as the overload above, but it takes the list directly instead of a
	 * response wrapper.
	 */
	public void insertAssociatesUpline(List<CorporateContactUpline> corporate_contacts_upline){
		
		
		ContentValues cv = null;
		
		for(CorporateContactUpline corporateContactUpline: corporate_contacts_upline){
			cv = new ContentValues();
			cv.put("_id", corporateContactUpline.getId());
			cv.put("first_name", corporateContactUpline.getFirst_name());
			cv.put("last_name", corporateContactUpline.getLast_name());
			cv.put("phone_daytime", corporateContactUpline.getPhone_daytime());
			cv.put("email", corporateContactUpline.getEmail());
			cv.put("phone_mobile", corporateContactUpline.getPhone_mobile());
			cv.put("thumbnail", corporateContactUpline.getThumbnail());

			long Long_ID= db.insert(Table_Upline_Contacts, null, cv);
			System.out.println("after insertAssociatesUpline "+" Long ID : "+Long_ID);
		}
	}
	
	/**
	 * Rebuilds the associate response from the first row of the associate table, or returns null
	 * if that table is empty. Any further rows are ignored.
	 */
	public AssociateServicesResponse getAssociateInfo(){
    	
		AssociateServicesResponse associates = null;
		
		Cursor cursor = db.query(Table_Associate, null, null, null, null, null, null);
		System.out.println("in getAssociateInfo() : " + cursor.getCount());
		
		if(cursor.moveToFirst()){
			associates = new AssociateServicesResponse();
			associates.setId(cursor.getString(0));
			associates.setCorporate_info(new CorporateInfo(cursor.getString(1), cursor.getString(2)));
			// Columns 3 to 7 are passed in schema order: sponsor id, name, phone, email,
			// thumbnail.
			associates.setSponsor(new Sponsor(cursor.getString(3), cursor.getString(4), 
						cursor.getString(5), cursor.getString(6), cursor.getString(7)));
			// Attaches every row of the corporate contacts table, since those rows have no link to
			// a particular associate. This is null when that table is empty.
			associates.setCorporate_contacts(getAssociates());
		}
		
		cursor.close();
    	
		return associates;
	}
	
	/**
	 * Reads all corporate contact rows in storage order. Column 0, the generated key, is skipped,
	 * so the model objects carry no id.
	 */
	public List<CorporateContact> getAssociates(){
    	Cursor cursor = db.query(Table_Associate_Contacts, null, null, null, null, null, null);
    	List<CorporateContact> associates = null;
    	if(cursor.moveToFirst()){
    		associates = new ArrayList<CorporateContact>();
    		do{
    			CorporateContact associate = new CorporateContact();
    			associate.setName(cursor.getString(1));
    			associate.setTitle(cursor.getString(2));
    			associate.setPhone(cursor.getString(3));
    			associate.setEmail(cursor.getString(4));
    			associate.setPhoto(cursor.getString(5));
    			associate.setThumb(cursor.getString(6));
    			
    			associates.add(associate);
    		}
    		while(cursor.moveToNext());
    	}
    	
    	cursor.close();
    	
    	return associates;
    }
	
	/**
	 * Always returns a non-null wrapper, but its upline list is null when no upline rows are
	 * stored.
	 */
	public AssociateServicesResponseUpline getAssociateInfoUpline(){
    	
		AssociateServicesResponseUpline assoc_upline= new AssociateServicesResponseUpline();
		
		assoc_upline.setUpline(getAssociatesUpline());
		
		return assoc_upline;
	}
	
	/**
	 * Reads all upline contacts in storage order with no ORDER BY. Returns null when the table is
	 * empty.
	 */
	public List<CorporateContactUpline> getAssociatesUpline(){
    	Cursor cursor= db.query(Table_Upline_Contacts, null, null, null, null, null, null);
    	System.out.println("List<CorporateContactUpline> getAssociatesUpline() : "+cursor.getCount());
    	List<CorporateContactUpline> associatesUpline= null;
    	if(cursor.moveToFirst()){
    		associatesUpline= new ArrayList<CorporateContactUpline>();
    		do{
    			CorporateContactUpline corporateContactUpline= new CorporateContactUpline();
    			// The INTEGER key is read with getString, which SQLite returns as its decimal
    			// text, for example 42 becomes "42".
    			corporateContactUpline.setId(cursor.getString(0));
    			corporateContactUpline.setFirst_name(cursor.getString(1));
    			corporateContactUpline.setLast_name(cursor.getString(2));
    			corporateContactUpline.setPhone_daytime(cursor.getString(3));
    			corporateContactUpline.setEmail(cursor.getString(4));
    			corporateContactUpline.setPhone_mobile(cursor.getString(5));
    			corporateContactUpline.setThumbnail(cursor.getString(6));
    			associatesUpline.add(corporateContactUpline);
    		}while(cursor.moveToNext());
    	}
    	cursor.close();
    	return associatesUpline;
    }
// END: Associate
    
//  BEGIN: Contacts
		public void insertContact(Contact contact){
		    	// Inserts one personal contact. Any exception raised while binding or executing is
		    	// caught here and does not reach the caller.
		    	try{
		    		DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, Table_Contacts);
		    		// Plain insert mode, not replace, so a contact whose id already exists fails
		    		// on the primary key instead of overwriting the stored row.
		    		inserter.prepareForInsert();

		    		inserter.bind(inserter.getColumnIndex("id"), contact.getId());
		    		inserter.bind(inserter.getColumnIndex("first_name"), contact.getFirst_name());
		    		inserter.bind(inserter.getColumnIndex("last_name"), contact.getLast_name());
		    		inserter.bind(inserter.getColumnIndex("email"), contact.getEmail());
		    		inserter.bind(inserter.getColumnIndex("phone"), contact.getPhone());
		    		inserter.bind(inserter.getColumnIndex("address"), contact.getAddress());
		    		inserter.bind(inserter.getColumnIndex("address2"), contact.getAddress2());
		    		inserter.bind(inserter.getColumnIndex("city"), contact.getCity());
		    		inserter.bind(inserter.getColumnIndex("state"), contact.getState());
		    		inserter.bind(inserter.getColumnIndex("zip"), contact.getZip());
		    		inserter.bind(inserter.getColumnIndex("comment"), contact.getComment());
		    		inserter.bind(inserter.getColumnIndex("longitude"), contact.getLongitude());
		    		inserter.bind(inserter.getColumnIndex("latitude"), contact.getLatitude());

		    		inserter.execute();

		    	}catch(Exception e){

		    	}
		}
	    
	    /**
	     * Inserts a list of contacts one row at a time without an explicit transaction, so each
	     * insert is committed on its own.
	     */
	    public void insertContacts(List<Contact> contacts){
	    	ContentValues cv = null;
	    	for(Contact contact: contacts){
	    		cv = new ContentValues();
	    		cv.put("id", contact.getId());
	    		cv.put("first_name", contact.getFirst_name());
	    		cv.put("last_name", contact.getLast_name());
	    		cv.put("email", contact.getEmail());
	    		cv.put("phone", contact.getPhone());
	    		cv.put("address", contact.getAddress());
	    		cv.put("address2", contact.getAddress2());
	    		cv.put("city", contact.getCity());
	    		cv.put("state", contact.getState());
	    		cv.put("zip", contact.getZip());
	    		cv.put("comment", contact.getComment());
	    		cv.put("longitude", contact.getLongitude());
	    		cv.put("latitude", contact.getLatitude());

	    		// db.insert returns -1 on a duplicate id or other failure, and the loop moves on,
	    		// so the rows before and after that one are still saved.
	    		db.insert(Table_Contacts, null, cv);
	    	}
	    }
		
	    /**
	     * Returns the number of stored contacts. The single count row means moveToFirst always
	     * succeeds.
	     */
	    public int getContactsCount(){
	    	Cursor mCount= db.rawQuery("select count(*) from contacts", null);
	    	mCount.moveToFirst();
	    	int count= mCount.getInt(0);
	    	mCount.close();
	    	
	    	return count;
	    }
	    
	    public List<Contact> getContacts(){
	    	return getContacts("last_name ASC");
	    }
	    
	    public List<Contact> getContactsByFirstName(){
	    	return getContacts("first_name ASC");
	    }
	    
	    public List<Contact> getContactsByState(){
	    	return getContacts("state ASC");
	    }
	    
	    /**
	     * Reads all contacts ordered by the given ORDER BY text, with columns read by their
	     * position in the schema. Returns null when no contacts are stored.
	     */
	    private List<Contact> getContacts(String sort_by){
	    	
	    	Cursor cursor = db.query(Table_Contacts, null, null, null, null, null, sort_by);
	    	List<Contact> contacts = null;
	    	if(cursor.moveToFirst()){
	    		contacts = new ArrayList<Contact>();
	    		do{
	    			Contact contact = new Contact();
	    			contact.setId(cursor.getString(0));
	    			contact.setFirst_name(cursor.getString(1));
	    			contact.setLast_name(cursor.getString(2));
	                contact.setEmail(cursor.getString(3));
	                contact.setPhone(cursor.getString(4));
	                contact.setAddress(cursor.getString(5));
	                contact.setAddress2(cursor.getString(6));
	                contact.setCity(cursor.getString(7));
	                contact.setState(cursor.getString(8));
	                contact.setZip(cursor.getString(9));
	                contact.setComment(cursor.getString(10));
	                contact.setLatitude(cursor.getDouble(11));
	                contact.setLongitude(cursor.getDouble(12));
	    			
	    			contacts.add(contact);
	    		}
	    		while(cursor.moveToNext());
	    	}
	    	
	    	cursor.close();
	    	
	    	return contacts;
	    }
	    
	    /**
	     * A null where clause deletes every row while keeping the table and its schema.
	     */
	    public void deleteContacts() {
			db.delete(Table_Contacts, null, null);
	    }
		
	    //	END: Contacts
	    
	    public void deleteDownline() {
			// Removes every downline row. Other tables are left as they are.
			db.delete(Table_Downline, null, null);
        }
    
	/**
	 * Empties the downline, associate, corporate contacts and personal contacts tables in one
	 * pass. Each delete runs as a separate statement without a surrounding transaction.
	 */
	public void clear() { 
		db.delete(Table_Downline, null, null);
		db.delete(Table_Associate, null, null);
		db.delete(Table_Associate_Contacts, null, null);
		db.delete(Table_Contacts, null, null);
	}
    
    /**
     * Opens the business database file, creating the tables on first use and rebuilding them
     * whenever the schema version goes up.
     */
    private static class DBHelper extends SQLiteOpenHelper {
 
        public DBHelper(Context context) {
            // Schema version 6. Raising it makes the next open run onUpgrade on devices that
            // already hold a lower version.
            super(context, DB_Name, null, 6);
        }
        
        /**
         * Runs once, when getWritableDatabase finds no database file. The column order of each
         * CREATE TABLE statement sets the cursor positions used by the read methods above.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        	// Downline Table            
            db.execSQL("CREATE TABLE "+Table_Downline+ " ("+
            		"_id TEXT PRIMARY KEY, " +
            		"updated_at TEXT, " +
            		"first_name TEXT, " +
            		"last_name TEXT, " +
            		"phone_daytime TEXT, " +
            		"phone_mobile TEXT, " +
            		"fna_complete INTEGER, " +
            		"city TEXT, " +
            		"state TEXT, " +
            		"qs2_id TEXT, " +
            		"email INTEGER, " +
            		"sponsor_id TEXT"+
            		");");            
            
            // Associate Table
            db.execSQL("CREATE TABLE "+Table_Associate+ " ("
            		+"_id TEXT PRIMARY KEY,"
            		+"corporate_info_phone TEXT,"
            		+"corporate_info_email TEXT,"
            		+"sponsor_id TEXT,"
            		+"sponsor_name TEXT,"
            		+"sponsor_phone TEXT,"
            		+"sponsor_email TEXT,"
            		+"sponsor_thumbnail TEXT);");
            
            // Downline Contacts Table
            db.execSQL("CREATE TABLE "+Table_Associate_Contacts + " ("
            		+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    +"name TEXT," 
                    +"title TEXT,"
                    +"phone TEXT,"
                    +"email TEXT,"
                    +"photo TEXT,"
                    +"thumb TEXT);");
            
            // Upline Contacts Table
            db.execSQL("CREATE TABLE "+Table_Upline_Contacts + " ("
            		+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            		+"first_name TEXT,"
            		+"last_name TEXT,"
            		+"phone_daytime TEXT,"
                    +"email TEXT," 
                    +"phone_mobile TEXT,"
                    +"thumbnail TEXT);");
            
            // Contacts Table            
            db.execSQL("CREATE TABLE "+Table_Contacts+ " ("+
            		"id TEXT PRIMARY KEY, " +
            		"first_name TEXT, " +
            		"last_name TEXT, " +
            		"email TEXT, " +
            		"phone TEXT, " +
            		"address TEXT, " +
            		"address2 TEXT, " +
            		"city TEXT, " +
            		"state TEXT, " +
            		"zip TEXT, " +
            		"comment TEXT, " +
            		"longitude REAL, " +
            		"latitude REAL);");
        }
 
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// The upgrade drops all five tables whatever the old and new versions are, so every
        	// stored row is lost before the schema is recreated.
        	db.execSQL("DROP TABLE IF EXISTS "+Table_Downline+";");
        	db.execSQL("DROP TABLE IF EXISTS "+Table_Associate+";");
            db.execSQL("DROP TABLE IF EXISTS "+Table_Associate_Contacts+";");
            db.execSQL("DROP TABLE IF EXISTS "+Table_Upline_Contacts+";");
            db.execSQL("DROP TABLE IF EXISTS "+Table_Contacts+";");
            
            // Recreates the current schema on the now empty database, the same way a fresh install
            // does.
            onCreate(db);
        }
    }
}
