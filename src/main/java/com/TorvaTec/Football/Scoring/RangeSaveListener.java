/*
 * Validates and stores the edits from a range dialog. On click it parses min, max and points and
 * warns with a toast on bad input. Otherwise it writes the rounded values into the range object it
 * was given, asks the activity to refresh its range list and closes the dialog.
 */
package com.TorvaTec.Football.Scoring;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

class RangeSaveListener 
implements View.OnClickListener 
{
	final activityRangeSelect activity;
	final EditText minField, maxField, pointsField;
	final Dialog dialog;
	final ScoringRange rangeToSave;

	RangeSaveListener (
			activityRangeSelect activity,
			EditText minField,
			EditText maxField,
			EditText pointsField,
			Dialog dialog,
			ScoringRange rangeToSave) 
	{
		super();
		this.activity = activity;
		this.minField = minField;
		this.maxField = maxField;
		this.pointsField = pointsField;
		this.dialog = dialog;
		this.rangeToSave = rangeToSave;
	}

	@Override 
	public void onClick(View v) 
	{
		float min, max, points;
		
		try
		{
			// Float.valueOf throws NumberFormatException for empty or non-numeric text, which the
			// catch turns into a toast; the dialog stays open.
			min = Float.valueOf(minField.getEditableText().toString());
			max = Float.valueOf(maxField.getEditableText().toString());
			points = Float.valueOf(pointsField.getEditableText().toString());
		}
		catch (NumberFormatException nfe)
		{
			Toast	.makeText(dialog.getContext(), activity.getString(R.string.range_NaN), Toast.LENGTH_LONG)
					.show();
			return;
		}

		// Equal bounds pass; only min above max is refused, which again leaves the dialog open for
		// correction.
		if (min > max)
		{
			Toast	.makeText(dialog.getContext(), activity.getString(R.string.range_firstLessThanSecond), Toast.LENGTH_LONG)
					.show();
		}

		else
		{
			rangeToSave.from = (float) CommonUtils.roundDouble(min, 1, 4);
			rangeToSave.to = (float) CommonUtils.roundDouble(max, 1, 4);
			rangeToSave.points = (float) CommonUtils.roundDouble(points, 1, 4);
			activity.refreshRanges();

			try {dialog.dismiss();} catch (Exception e) {}
		}
	}
}
