/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.TorvaTec.Football.Scoring;

class ScoringPlaceholder {}
