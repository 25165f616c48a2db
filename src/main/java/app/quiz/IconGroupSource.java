package app.quiz;

/**
 * Common interface for the data about the icons available for one level
 */
public interface IconGroupSource {
	/**
	 * Binds the database helper the level works with
	 */
	void bindDatabase(DbHelper db);


	/**
	 * Icon IDs which can then be used with the database query
	 */
	Integer[] getIds();

	/**
	 * a list of group names, indexed like {@link #getIds()}
	 */
	String[] getGroupNames();
}
