package com.google.android.play.core.review;

/**
 * Stand-in for the store review API's review info.
 */
public class ReviewInfo {
}
