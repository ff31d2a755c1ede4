/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.norvezo.berry.utils;

public class GestureImageView {
}
