/*
 * Snapshot of the pairs found in one row, together with its row number.
 */
package barcode.rss;

import java.util.ArrayList;

public final class RowList {
	  public final ArrayList pairs;
	  public final int rowNumber;
	  public final boolean wasReversed;
	  public RowList( int rowNumber, ArrayList pairs )
	  {
	    // The list is copied, so later changes to the caller's list do not alter this row.
	    this.pairs = new ArrayList<>( pairs );
	    this.rowNumber = rowNumber;
	    // wasReversed is final and always false for rows built here.
	    wasReversed = false;
	    
	  }
	  @Override
	  public boolean equals( Object o )
	  {
	    if ( !( o instanceof RowList ) )
	    {
	      return false;
	    }
	    RowList that = ( RowList ) o;
	    // rowNumber plays no part in equality or hashing, so rows with equal pairs but different
	    // numbers are equal.
	    return pairs.equals( that.pairs ) && wasReversed == that.wasReversed;
	  }
	  @Override
	  public int hashCode()
	  {
	    return pairs.hashCode() ^ Boolean.valueOf( wasReversed ).hashCode();
	  }
	  @Override
	  public String toString()
	  {
	    return "{ " + pairs + " }";
	  }
}
