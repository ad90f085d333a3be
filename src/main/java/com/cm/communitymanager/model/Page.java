/*
 * Declares an empty model class with no fields or methods.
 */
package com.cm.communitymanager.model;

public class Page{
}
