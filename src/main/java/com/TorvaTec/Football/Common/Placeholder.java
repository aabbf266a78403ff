/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.TorvaTec.Football.Common;

class Placeholder
{

	
	
}
