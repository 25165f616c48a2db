/*
 * Represents one quiz item. Its fields mirror an icons row read by readFromCursor, and its display
 * text comes from string resources named "ico_" plus the id, with suffixes such as "_text",
 * "_hint" or "_option". Most of these strings pass through decodeText, and a missing resource
 * yields an empty string.
 */
package app.quiz;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.util.Base64;
import android.util.Log;

import com.belrora.euseilibrary.util.BaseApplication;

import java.util.Arrays;

public class Icon {
	private Integer id = null;
	private String description;
	private Integer tries;
    private Integer difOrder;  
    private String jump;
    private String questionType;  
    private String answerType;  

    public Icon(){
    }	 
	public Icon(Integer inId, String inDescription) {
        setId(inId);
        setDescription(inDescription);
        setTries(0);
	}
	public Boolean hasId(){
		return id != null;
	}
	/**
	 * Keeps only the part before the first " (" when it appears after position 0, then uppercases
	 * it.
	 */
	public String getLabel(Context context) {
		String str = this.getResourceString(context,"ico_"+this.getId());
		int index = str.indexOf(" (");
		if(index > 0){
			return this.decodeText(str.substring(0,index)).toUpperCase();
		}else{
			return this.decodeText(str).toUpperCase();
		}
	}
	public String getAnswerType() {
		// A null answer type is reported as an empty string.
		return answerType == null ? "" : answerType;
	}	
	public String getDescription() {
		return description;
	}
	public String getDescriptionText(Context context) {
        // For "Q_INDIVIDUAL" the text is the icon's own decoded description resource. Any other
        // description is itself a resource name, read without decoding and uppercased.
        if(getDescription().equals("Q_INDIVIDUAL")){
        	return this.decodeText(this.getResourceString(context,"ico_"+getId().toString()+"_description"));
        }
       	return this.getResourceString(context,getDescription()).toUpperCase();
	}
	public String getGroup(Context context) {
		String[] groups = ((BaseApplication) context.getApplicationContext()).getLevelIds().getGroupNames();
		// The position of this id in getIds() selects the group, since group names are indexed
		// like the ids; an id not among them (-1) has no group.
		Integer groupIndex = Arrays.asList(((BaseApplication) context.getApplicationContext()).getLevelIds().getIds()).indexOf(this.getId());
		Log.v("Icon","groupList:"+ String.valueOf(groupIndex)+" - "+ String.valueOf(groups.length));
		if(groups.length > groupIndex && groupIndex >= 0){
			return groups[groupIndex];
		}else{
			return "";
		}
	}
    public String getHint(Context context, String string) {
        return this.decodeText(this.getResourceString(context,"ico_"+getId()+"_hint"+string));
	}
	public Integer getId() {
		return id;
	}
	public String getOption(Context context, String string) {
		return this.decodeText(this.getResourceString(context,"ico_"+getId()+"_option"+string));
	}
	public Integer getDifOrder() {
		return difOrder;
	}
	public String getQuestionType() {
		return questionType;
	}
	public String getText(Context context) {
		return this.decodeText(this.getResourceString(context,"ico_"+getId()+"_text"));
	}
	public Integer getTries() {
		return tries;
	}
	/**
	 * getIdentifier returns 0 for an unknown name and getString then throws, which the catch turns
	 * into an empty string.
	 */
	private String getResourceString(Context context,String name) {
	    try {
            // Use the context that has been passed in
            String packName = context.getPackageName();
            // Get the id for the string that we are interrogating
            int id = context.getResources().getIdentifier(name, "string", packName);
            // Get the String object for the id that we have.
            return context.getString(id);
	    } catch(Exception ex) {
	        // Return an empty string if it doesn't exist...
	        return "";
	    }
	}
	 /**
	  * Columns are read by position, so queries must select id, description, tries, jump,
	  * questionType and answerType in that order; difOrder is not read.
	  */
	 public void readFromCursor(Cursor cursor){
		 setId(cursor.getInt(0));
		 setDescription(cursor.getString(1));
		 setTries(cursor.getInt(2));
		 setJump(cursor.getString(3));
		 setQuestionType(cursor.getString(4));
		 setAnswerType(cursor.getString(5));
	 }
	public void setAnswerType(String answerType) {
		this.answerType = answerType ; 
	}
	public void setDescription(String description) {
        this.description = description;
	}
	public void setId(Integer id) {
        this.id = id;
	}
	public void setJump(String jump) {
        this.jump = jump;
	}
	 @Override
	 public String toString() {
		return "id:"+ this.getId();		
	  }
	public void setDifOrder(Integer difOrder) {
        this.difOrder = difOrder;
	}
	 public void setQuestionType(String questionType){
		 this.questionType = questionType;
	 }
	/**
	 * Base64-decodes the input as CP1252 text, or keeps the input unchanged when decoding fails.
	 * It then lowers every character code by one, with Math.abs turning code 0 into 1, and finally
	 * parses the result as HTML and returns its plain text.
	 */
	private String decodeText(String str){
		StringBuilder restXML = new StringBuilder();
		try {

			// base64 to binary
			str = new String(Base64.decode(str, Base64.DEFAULT), "CP1252"); 

		}  catch (Exception e) {
			Log.e("Icon", "error: "+ e.getMessage());
	  		
		}
		// shift every character back by one
		for(int i = 0;i < str.length();i++)
		{
			restXML.append((char) Math.abs(str.charAt(i) - 1));
		}
	  return Html.fromHtml(restXML.toString()) + "";
	}
	 public void setTries(Integer tries) {
        this.tries = tries;
	}
}
