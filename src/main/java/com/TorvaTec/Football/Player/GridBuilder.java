/*
 * Builds a bordered grid of text cells out of Android views. The constructor creates a horizontal
 * outer LinearLayout. addRow and insertRow create vertical LinearLayouts and keep them in rows, so
 * each "row" is drawn as a column beside the others. fillRow and fillRowPadded append monospace
 * cells to a row chosen by its index. Rows are attached to the container only when build runs, so
 * rows must be created and filled before that call.
 */
package com.TorvaTec.Football.Player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridBuilder {
	private LinearLayout container;
	private Context context;
	private Resources resources;
	private int cellPadding;
	
	public List rows = new ArrayList();
	
	public GridBuilder(Context ctx)
	{
		context = ctx;
		resources = context.getResources();
		// 5 dp converted to pixels for the current screen and truncated to int; at a density of
		// 2.0 this is 10 px. Cell and label margins are derived from it.
		cellPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, resources.getDisplayMetrics());
		
		container = new LinearLayout(context);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
		container.setOrientation(LinearLayout.HORIZONTAL);
		// A weight sum of 5, against the weight of 1 each row gets in insertRow, gives each of
		// five rows an equal share of the leftover width.
		container.setWeightSum(5);
		container.setBaselineAligned(true);
		container.setBackgroundDrawable(resources.getDrawable(R.drawable.gridbordersoutside));
	}

	
	public LinearLayout build()
	{
		// Rows are added in list order, so the order of the rows list is the left-to-right order
		// on screen.
		for (Iterator rowsIterator = rows.iterator(); rowsIterator.hasNext();) {
			container.addView((LinearLayout)rowsIterator.next());
		}
		return container;
	}
	
	public TextView createLabel(String labelText, int alignment)
	{
		// The label is not added to any row or to the container; the caller places it. Its top and
		// bottom margins are twice cellPadding.
		TextView container = new TextView(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		container.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		container.setTextColor(resources.getColor(R.color.Khaki));
		((LinearLayout.LayoutParams)container.getLayoutParams()).setMargins(0, cellPadding * 2, 0, cellPadding * 2);
		container.setGravity(alignment);
		container.setText(labelText);
		return container;
	}
	
	public int addRow (boolean canExpand, boolean isHeader)
	{
		// An index of -1 tells insertRow to append.
		return insertRow(canExpand, isHeader, -1);
	}
	
	
	/**
	 * Any index other than -1 goes to List.add(int, E), so it must be between 0 and rows.size().
	 * Inserting in the middle shifts later rows, which makes indices returned earlier point at
	 * different rows.
	 */
	public int insertRow(boolean canExpand, boolean isHeader, int idx)
	{			
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(cellPadding, 0, cellPadding, 0);

		if (isHeader == true) {
			row.setBackgroundDrawable(resources.getDrawable(R.drawable.gridbordersheader));
		} else {
			row.setBackgroundDrawable(resources.getDrawable(R.drawable.gridborders));
		}
		
		if(idx == -1)
		{
			rows.add(row);
		}
		else
		{
			rows.add(idx, row);
		}
		
		// The index is looked up after insertion, so it reflects where the row actually ended up.
		return rows.indexOf(row);
	}
	
	/**
	 * Appends one cell per value, in array order, to the row at that index.
	 */
	public void fillRow(int row, String[] values, int alignment, int cellWidth)
	{	
	
		LinearLayout curRow = (LinearLayout)rows.get(row);
		
		for (String v : values) {
			addCell(curRow, v, (int) alignment, (int)cellWidth);
		}
	}
	
	/**
	 * First adds cellPaddingCount blank cells, then the values from startIdx onward. For example,
	 * startIdx 1, cellPaddingCount 2 and four values give 2 blanks plus 3 values, which is 5
	 * cells.
	 */
	public void fillRowPadded(int row, String[] values, int alignment, int startIdx, int cellPaddingCount, int cellWidth)
	{
		LinearLayout curRow = (LinearLayout)rows.get(row);

		for(int i = 0;i < cellPaddingCount;i++)
		{
			addCell(curRow, "", (int)alignment, (int)cellWidth);
		}
		
		for(int x = startIdx;x < values.length;x++)
		{
			addCell(curRow, values[x], (int)alignment, (int)cellWidth);
		}
	}
	
	private void addCell(LinearLayout parenLayout, String text, int alignment, int cellWidth)
	{
		TextView container = new TextView(parenLayout.getContext());		
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		container.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		container.setTextColor(resources.getColor(R.color.White));
		((LinearLayout.LayoutParams)container.getLayoutParams()).setMargins(cellPadding, 0, cellPadding, cellPadding);
		container.setGravity(alignment);
		container.setTypeface(Typeface.MONOSPACE);
		// Text is left-padded to cellWidth. With the monospace typeface, padded cells of the same
		// width line up across rows.
		container.setText(CommonUtils.padLeft(text, (int)cellWidth));
		parenLayout.addView(container);
	}
}
