/*
 * Holds a tax entry's id, name, shortcut and ratio and exposes them only through getters. ratio is
 * a boxed Double and can be null.
 */
package melveno.reports;

public class taxsync {

	  private long id ;
	  private String name, shortcut;
	  private Double ratio;
	  
	  public long getID() {
	    return id;
	  }

	  public String getName() {
	    return name;
	  }

	  public Double getRatio() {
	    return ratio;
	  }

	  public String getShortcut() {
	    return shortcut;
	  }
}
