/*
 * Declares an empty public class with no fields or methods.
 */
package com.teltavex.pollstap.View;

public class SmoothColoring  {
}
