package com.TorvaTec.Football.Draft;

/**
 * Holds three pick counts.
 */
public class DraftPickCounts {  
	int first;
	int second;
	int third;
}
