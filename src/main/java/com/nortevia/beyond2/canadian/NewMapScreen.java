/*
 * Declares an empty public class with no fields or methods.
 */
package com.nortevia.beyond2.canadian;

public class NewMapScreen {
}
