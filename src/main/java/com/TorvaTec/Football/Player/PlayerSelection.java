/*
 * Pairs a list slot index with its checked state; it has no behaviour.
 */
package com.TorvaTec.Football.Player;

public class PlayerSelection
{
	public int slot;
	public boolean checked;
}
