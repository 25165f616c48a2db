/*
 * Holds the single user row. readFromCursor fills it in loadUser's column order, a null id means
 * no row was loaded, and credits and score read as 0 when unset.
 */
package app.quiz;

import android.database.Cursor;

public class User {
	private Integer id;
	private String name; 
	private String email; 
		 
	private Integer credits; 
	private Integer score;
 
	public Integer getCredits() {
		return credits == null ? 0 : credits;
	}
	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}
	 
	public Integer getScore() {
		return score == null ? 0: score;   
 	} 

 	public Integer getId() {
		return id;
	}
	public Boolean isNew(){
		return id==null;
	}
	  
	/**
	 * Columns are taken by position: uid, name, email, credits, score.
	 */
	public void readFromCursor(Cursor cursor){
		setId(cursor.getInt(0));
		setName(cursor.getString(1));
		setEmail(cursor.getString(2)); 
		setCredits(cursor.getInt(3));   
		setScore(cursor.getInt(4));  
	}
	public void setCredits(Integer credits) {
		this.credits = credits;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public void setId(Integer id) {
		this.id = id;
	} 

}
