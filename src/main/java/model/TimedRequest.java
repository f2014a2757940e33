/*
 * Abstract base whose only state is a public timeout field for subclasses.
 */
package model;

public abstract class TimedRequest {
	public int timeout; 

}
