/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.TorvaTec.Football.Player;

class PlayerPlaceholder {
}
