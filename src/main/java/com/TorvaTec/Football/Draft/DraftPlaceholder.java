/*
 * An empty package-private class with no fields or methods.
 */
package com.TorvaTec.Football.Draft;

class DraftPlaceholder {
}
