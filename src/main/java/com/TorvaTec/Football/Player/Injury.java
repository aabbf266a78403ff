/*
 * Plain holder for a player's injury status, body part and details.
 */
package com.TorvaTec.Football.Player;

public class Injury {
    public String status;
    public String bodyPart;
    public String details;

    public Injury() {
    }
}
