/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.cm.communitymanager.owner.activity;

public class OwnerSelectCompanyActivity {
}
