/*
 * An empty class in the owner activity package, with no members.
 */
package com.cm.communitymanager.owner.activity;

public class OwnerFinancialActivity {
	
}
