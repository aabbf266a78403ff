/*
 * Holds one bonus range: from, to, points and a unit label. It converts lists of ranges to and
 * from flat float arrays of (from, to, points) triples, the form sent through Intent extras. The
 * label is not stored in the array, so fromFloats stamps one label on every range it rebuilds.
 */
package com.TorvaTec.Football.Scoring;

import java.util.ArrayList;
import java.util.List;

public class ScoringRange {	
	public float from;
	public float to;
	public String label;
	public float points;

	public ScoringRange() {}

	public ScoringRange(float from, float to, float points, String label) {
		this.from = from;
		this.to = to;
		this.points = points;
		this.label = label;
	}
	
	/**
	 * data.length must be a multiple of three; a trailing partial triple throws
	 * ArrayIndexOutOfBoundsException. An empty array gives an empty list.
	 */
	public static List fromFloats(float[] data, String label) {
		List results = new ArrayList();
	
		for (int i=0; i < data.length; i+=3 ) {
			results.add(new ScoringRange(data[i+0], data[i+1], data[i+2], label));
		}
		
		return results;
	}

	public static float[] toFloats(List savedRanges) {
		float[] results = new float[savedRanges.size() * 3];			
		int index = 0;
		
		for (Object range : savedRanges) {
			results[index + 0] = ((ScoringRange)range).from;
			results[index + 1] = ((ScoringRange)range).to;
			results[index + 2] = ((ScoringRange)range).points;
			index += 3;
		}
		
		return results;
	}
	
	public String describe() {
		// Example: from 0, to 99.5, label Yards and points 2 give "0.0 to 99.5 Yards = 2.00
		// points".
		return String.format("%3.1f to %3.1f %s = %.2f points", from, to, label, points);
	}

}
