/*
 * Holds a single user name field that other code sets.
 */
package com.quabetia.game;

class UserInfo
{
	String mUserName = "";
}
