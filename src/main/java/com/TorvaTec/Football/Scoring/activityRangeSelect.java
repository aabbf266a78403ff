/*
 * Edits a list of scoring ranges handed in as a float array and returns the edited list in the
 * same form. onCreate unpacks the ranges with ScoringRange.fromFloats and shows them through
 * RangeAdapter. A tap on a row opens an edit dialog for that range, and a long press asks whether
 * to delete it. The menu adds a range or explains how to delete one. After every change
 * refreshRanges re-sorts the shared list and redraws it, and the back key flattens the list with
 * ScoringRange.toFloats and returns it as the result.
 */
package com.TorvaTec.Football.Scoring;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;

import java.util.Collections;
import java.util.List;

public class activityRangeSelect extends Activity implements
	android.content.DialogInterface.OnClickListener,
	AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener
{
	/**
	 * Built over the same list object as ranges, so any in-place sort or change to ranges is what
	 * the list view shows after notifyDataSetChanged.
	 */
	private RangeAdapter adapter;
	/**
	 * Working list of ScoringRange objects, built once in onCreate; add, remove and edits change
	 * it in place, and it is never replaced.
	 */
	private List ranges;
	/**
	 * selectedRange is the row chosen by a long press that is waiting for the delete confirmation;
	 * editedRange is the range last opened in the edit dialog, and onActivityResult writes into
	 * it.
	 */
	private ScoringRange selectedRange, editedRange;
	/**
	 * Unit label from the "UOM" extra, used both to decode ranges from floats and as the label of
	 * newly added ranges.
	 */
	private String unitOfMeasure;
	
	/**
	 * Sorts with RangeStartComparator before notifying the adapter, so the list stays ordered by
	 * start after each add, delete, edit and resume.
	 */
	final void refreshRanges(){
		Collections.sort(ranges, new RangeStartComparator(this));
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Only the points field gets this setting: with inputMode 1 it takes free text, otherwise it
	 * gets a signed decimal number keyboard.
	 */
	private void applyInputType(EditText text){
		if(GdmApp.instance.inputMode == 1)
		{
			text.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else 
			text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
	}
	
	/**
	 * Remembers the range in editedRange and fills the three fields and both unit labels from it.
	 * OK goes to RangeSaveListener, which is given the fields, the dialog and the range, and
	 * Cancel goes to DismissListener.
	 */
	private void showRangeDialog(ScoringRange range){
		editedRange = range;
		Dialog dialog = new Dialog(this);
		
	    dialog.setContentView(com.TorvaTec.Football.Pro.R.layout.range_setup);
	    dialog.setTitle(getString(com.TorvaTec.Football.Pro.R.string.range_modifyRange));
	    dialog.setCancelable(true);
	    
	    EditText rangeStartEdit = (EditText) dialog.findViewById(com.TorvaTec.Football.Pro.R.id.rangeedit_start);
	    rangeStartEdit.setText(String.valueOf(range.from));
	    EditText rangeEndEdit = (EditText) dialog.findViewById(com.TorvaTec.Football.Pro.R.id.rangeedit_finish);
	    rangeEndEdit.setText(String.valueOf(range.to));
	    EditText rangePointsEdit = (EditText) dialog.findViewById(com.TorvaTec.Football.Pro.R.id.rangeedit_points);
	    rangePointsEdit.setText(String.valueOf(range.points));
	    applyInputType(rangePointsEdit);
	    
	    TextView textview = (TextView) dialog.findViewById(com.TorvaTec.Football.Pro.R.id.rangeedit_unitofmeasure_1);
	    textview.setText(range.label);
	    textview = (TextView) dialog.findViewById(com.TorvaTec.Football.Pro.R.id.rangeedit_unitofmeasure_2);
	    textview.setText(range.label);
	    
	    Button button = (Button) dialog.findViewById(com.TorvaTec.Football.Pro.R.id.rangeedit_ok);
		button.setOnClickListener(
			new RangeSaveListener(
				this,
				rangeStartEdit,
				rangeEndEdit,
				rangePointsEdit,
				dialog,
				range
			)
		);
		button = (Button) dialog.findViewById(com.TorvaTec.Football.Pro.R.id.rangeedit_cancel);
		button.setOnClickListener(
			new DismissListener(this, dialog)
		);
		
	    dialog.show();
	}
	
	/**
	 * On RESULT_OK only the first range decoded from the returned "RangeValues" array is used, and
	 * its from, to and points overwrite editedRange in place. Any other result code leaves the
	 * ranges unchanged, but the list is re-sorted either way.
	 */
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK){
			List resultRanges = ScoringRange.fromFloats(
				data.getFloatArrayExtra("RangeValues"), 
				unitOfMeasure
			);
			editedRange.from = ((ScoringRange)resultRanges.get(0)).from;
			editedRange.to = ((ScoringRange)resultRanges.get(0)).to;
			editedRange.points = ((ScoringRange)resultRanges.get(0)).points;
		}
		refreshRanges();
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	
	/**
	 * Handles both buttons of the delete confirmation. Only the positive button removes
	 * selectedRange; the negative button just plays the sound.
	 */
	public void onClick(DialogInterface dialog, int which) {
		SoundManager.playSound(1, 0.0F);
		switch (which){
		case DialogInterface.BUTTON_POSITIVE :{
			ranges.remove(selectedRange);
			refreshRanges();
			break;
		}
		}
	}
	
	/**
	 * Expects the extras "UOM", "RangeValues" and "Title". An empty title keeps the layout's own
	 * heading, and any other title is rendered as HTML.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(com.TorvaTec.Football.Pro.R.layout.range_select);
		CommonUtils.applyScreenOrientation(this, 4);
		
		Bundle bundle = getIntent().getExtras();
		unitOfMeasure = bundle.getString("UOM");
		ranges = ScoringRange.fromFloats(bundle.getFloatArray("RangeValues"), unitOfMeasure);
		
		String title = bundle.getString("Title");
		if(!title.equals("")){
			TextView titleText = (TextView)findViewById(com.TorvaTec.Football.Pro.R.id.rs_title);
			titleText.setText(Html.fromHtml(title));
		}
		ListView rangeList = (ListView) findViewById(com.TorvaTec.Football.Pro.R.id.rs_rangelist);
		adapter = new RangeAdapter(ranges, this);
		rangeList.setAdapter(adapter);
		rangeList.setOnItemClickListener(this);
		rangeList.setOnItemLongClickListener(this);
		
	}

	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu){
		MenuItem menuItem;
		// Menu.FIRST is the add item and Menu.FIRST + 1 the delete item; onOptionsItemSelected
		// switches on these same ids.
		menuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(com.TorvaTec.Football.Pro.R.string.range_addrange));
		menuItem.setIcon(com.TorvaTec.Football.Pro.R.drawable.menuadd);
		menuItem = menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, getString(com.TorvaTec.Football.Pro.R.string.range_deleterange));
		menuItem.setIcon(com.TorvaTec.Football.Pro.R.drawable.menudelete);
		// Action-bar placement exists only from Honeycomb on, so the flag is set only when the
		// running API level is at least that.
		if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.HONEYCOMB){
			for(int i = 0; i<menu.size(); i++){
				menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
		return true;
	}

	/**
	 * Positions follow the sorted list, so the tapped row and ranges.get(position) refer to the
	 * same range.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		SoundManager.playSound(1, 0.0F);
		showRangeDialog((ScoringRange)ranges.get(position));
	}

	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		SoundManager.playSound(1, 0.0F);
		selectedRange = (ScoringRange)ranges.get(position);
		(new AlertDialog.Builder(this))
			.setMessage(getString(com.TorvaTec.Football.Pro.R.string.range_delete))
			.setPositiveButton("Yes", this) 
			.setNegativeButton("No", this) 
			.show();
		// Returning true consumes the long press, so the tap's edit dialog does not open too.
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){	
			Intent intent = new Intent();
			// The current ranges go back as a float array under the same "RangeValues" key the
			// caller used. The result code is RESULT_FIRST_USER, so the caller sees this value rather
			// than RESULT_OK.
			intent.putExtra("RangeValues", ScoringRange.toFloats(ranges));
			this.setResult(RESULT_FIRST_USER, intent);
			this.finish();
		}
		// The key event still goes on to the default handling after the result has been set.
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result = true;
		SoundManager.playSound(1, 0.0F);
		switch(item.getItemId()){
		case Menu.FIRST:
			// Add range;
			ScoringRange tempRange = new ScoringRange();
			// The new range is added and sorted before its dialog opens, so it already shows in
			// the list while it is being edited.
			tempRange.label = unitOfMeasure;
			ranges.add(tempRange);
			refreshRanges();
			showRangeDialog(tempRange);
			break;
		case Menu.FIRST + 1:
			// The delete item only shows a hint, because deleting is done with a long press on a
			// row.
			Toast.makeText(getBaseContext(), getString(com.TorvaTec.Football.Pro.R.string.range_pressandhold), Toast.LENGTH_SHORT).show();
			break;
		default:
			result = false;
		}
		return result;
	}
	
	/**
	 * Re-sorts and redraws each time the activity comes back to the foreground.
	 */
	protected void onResume(){
		refreshRanges();
		super.onResume();
	}	
}
