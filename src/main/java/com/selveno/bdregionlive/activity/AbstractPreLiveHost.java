/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.selveno.bdregionlive.activity;

public abstract class AbstractPreLiveHost {
}
