/*
 * Declares an empty class with no members or supertype.
 */
package com.evdatix.widget.preference;

public class ImageOptionPreference {
	
}
